/*
 * Holds one day of attendance data for one user and turns it into display state for a list
 * adapter. After the fields are filled, initDate4Adapter must run once. It derives the short date,
 * the hour-minute schedule times and the today flag. It then builds firstSignEntity and
 * lastSignEntity, from the signss list for today or from the flat firstSign and lastSign fields
 * for other days, sets their signType codes and builds an HTML leave summary. compareTo sorts on
 * the short date that initDate4Adapter sets, so sorting before that call leaves every pair equal.
 */
package com.dallalix.teldatro.model;

import android.support.annotation.NonNull;

import com.dallalix.teldatro.util.SignTypeFormatter;
import com.dallalix.teldatro.util.StringUtils;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.DateUtils;
import com.teldatro.framework.util.ToastUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SignDetailV2Entity implements Comparable {

    public int id;
    public String tjDate;//YYYY-mm-dd 需要去掉后面的 T00:00:00.000 这一串
    public String tjDateNeedShow = "";// 截取头部数据显示用
    public String startWork;
    public String afterWork;
    public String firstSign;
    public String first_describet = "";
    public String lastSign;
    public String last_describet = "";
    public String firstUrl;
    public String lastUrl;
    public String address;//签到地点
    public String addressDepName;//签到门店
    public String userNumber;
    public String userName;
    public String describet;
    public int attendanceNum;
    public int lateNum;
    public int lateTime;//迟到时间，分钟
    public int leaveEarlyNum;
    public int leaveEarlyTime;//早退时间 分钟
    public String realAttendanceNum;
    public int realAttendanceTime;
    public int absenteeismTime;//旷工，包括未签到
    public int attendanceTime;
    public int enterpriseId;
    public String enterpriseName;
    public int userId; //用户
    public int overworkTime;//分钟  加班时间
    public int leaveTime;//请假时间
    /**
     * Read only for today's record: element 0 becomes firstSignEntity and element 1, if present,
     * becomes lastSignEntity; further elements are ignored.
     */
    public List<SignEntity> signss;
    public String startWork4Show = "";// 显示上班时间,保证时间比较，只显示时分
    public String endWork4Show = "";// 显示下班时间,保证时间比较，只显示时分
    public Object userNumberX;

    public String signs; //保持方式 正常打卡，出差打卡，外勤打卡
    /**
     * Only the value 1 is checked; it triggers the placeholder and type-4 handling in
     * initDate4Adapter.
     */
    public int noSigninNum;
    public int noSigninTime;

    public List<SignLeaveEntity> applyLeaveDates;//申请的请假
    public List<SignLeaveEntity> applyOffDates;
    public boolean isToday = false;//是否是当天的打卡数据
    public int specialType;// 0正常，1出差,2外勤
    public String dayType;
    public int firstSignType;//第一次的打卡方式
    public int lastSignType;//最后一次的打卡方式
    public boolean isNoSchedule = false;//门店没有排班
    /**
     * Built or replaced by initDate4Adapter; it stays null on a past day with no first sign and no
     * missing-sign count.
     */
    public SignEntity firstSignEntity;
    public SignEntity lastSignEntity;

    /**
     * Stays empty unless applyLeaveDates or applyOffDates has entries on a past day, and then
     * holds an HTML string.
     */
    public String leaveStatus = "";//请假状态

    /**
     * 初始化数据，主要针对字段的一些处理
     */
    public void initDate4Adapter() {
        // The length check means a date of ten characters or fewer leaves tjDateNeedShow at its
        // prior value, so compareTo treats an empty one as blank.
        if (!StringUtils.isBlank(tjDate) && tjDate.length() > 10) {
            tjDateNeedShow = tjDate.substring(0, 10);
        }
        // Only when the start and end times are both missing is the day marked unscheduled; one
        // missing time is not enough.
        isNoSchedule = StringUtils.isBlank(startWork) && StringUtils.isBlank(afterWork);
        startWork4Show = DateUtils.toHourMinute(startWork);
        endWork4Show = DateUtils.toHourMinute(afterWork);
        isToday = isToday(tjDate);
        if (isToday) {
            // For today, a missing sign is pre-filled with a placeholder carrying the scheduled
            // start time. If signss has entries below, firstSignEntity is then replaced by the
            // real first sign.
            if (noSigninNum == 1) {
                //当天需要签下班时间
                if (null == firstSignEntity) {
                    firstSignEntity = new SignEntity();
                }
                firstSignEntity.signType = 9;
                firstSignEntity.retroactiveTime = startWork;
                firstSignEntity.isShowSignStatus = true;

                //判断当前时间是不是已经过了下班时间了，如果没有过的话就展示上班打开，下班未打卡
                try {
                    // Times are compared as HHmm integers. With an end time of 18:30 and a current
                    // time of 17:05, 1705 < 1830, so the last entry is flagged as not yet at end
                    // of work. A parse failure leaves that flag unset.
                    int endWorkTime = Integer.parseInt(endWork4Show.replace(":", ""));
                    int nowTime = Integer.parseInt(DateUtils.formatHourMinute(new Date(System.currentTimeMillis())).replace(":", ""));
                    if (nowTime < endWorkTime) {
                        if (null == lastSignEntity) {
                            lastSignEntity = new SignEntity();
                        }
                        lastSignEntity.isNoToEndWorkTime = true;
                    }
                } catch (Exception e) {
                }
            }

            if (!CollectionUtils.isEmpty(signss)) {
                firstSignEntity = signss.get(0);
                // signType is overwritten only for entries whose depId is blank; see
                // dealTodayWorkOutStatus.
                dealTodayWorkOutStatus(specialType, firstSignEntity);
                if (signss.size() > 1) {
                    lastSignEntity = signss.get(1);
                    lastSignEntity.isNoToEndWorkTime = false;//如果下班打卡了，就无所谓了
                    dealTodayWorkOutStatus(specialType, lastSignEntity);
                }

                // Any entry whose signType is not 1 has its status shown; type 1 stays unmarked.
                if (firstSignEntity.signType != 1) {
                    firstSignEntity.isShowSignStatus = true;
                }

                if (null != lastSignEntity) {
                    if (lastSignEntity.signType != 1) {
                        lastSignEntity.isShowSignStatus = true;
                    }
                }
            }
        } else {
            // On past days, entities are built from the flat fields, and only when the matching
            // sign time is present.
            if (!StringUtils.isBlank(firstSign)) {
                firstSignEntity = new SignEntity();
                firstSignEntity.signTime = firstSign;
                firstSignEntity.url = firstUrl;
                firstSignEntity.describet = first_describet;
            }

            if (!StringUtils.isBlank(lastSign)) {
                lastSignEntity = new SignEntity();
                lastSignEntity.signTime = lastSign;
                lastSignEntity.url = lastUrl;
                lastSignEntity.describet = last_describet;
            }

            if (!StringUtils.isBlank(address)) {
                // The address holds up to two parts joined by '/'. For 'A/B' the first entity gets
                // A and the last gets B; with no slash only the first entity is set. A part whose
                // entity was not built is dropped.
                String[] split = address.split("/");
                if (split.length > 0 && null != firstSignEntity) {
                    firstSignEntity.address = split[0];
                }
                if (split.length > 1 && null != lastSignEntity) {
                    lastSignEntity.address = split[1];
                }
            }

            if (!StringUtils.isBlank(addressDepName)) {
                // Same split rule as the address, applied to the store names.
                String[] split = addressDepName.split("/");
                if (split.length > 0 && null != firstSignEntity) {
                    firstSignEntity.depName = split[0];
                }
                if (split.length > 1 && null != lastSignEntity) {
                    lastSignEntity.depName = split[1];
                }
            }

            // Late and early minutes set types 2 and 3. The missing-sign and specialType steps
            // below run afterwards and can overwrite them.
            if (lateTime > 0) {
                firstSignEntity.signType = 2;
                firstSignEntity.isShowSignStatus = true;
            }

            if (leaveEarlyTime > 0) {
                lastSignEntity.signType = 3;
                lastSignEntity.isShowSignStatus = true;
            }

            if (noSigninNum == 1) {
                // A blank sign time gets a new placeholder of type 9 carrying the scheduled time
                // as retroactiveTime. An entity that already exists keeps its type but still
                // receives the time.
                if (!isToday) {
                    //表示这天没有打上班开，肯定补签了上班卡
                    //table中保存的就是预先设定的上下班时间
                    if (StringUtils.isBlank(firstSign)) {
                        if (null == firstSignEntity) {
                            firstSignEntity = new SignEntity();
                            firstSignEntity.signType = 9;
                        }
                        firstSignEntity.retroactiveTime = startWork;
                        firstSignEntity.isShowSignStatus = true;
                    }

                    if (StringUtils.isBlank(lastSign)) {
                        if (null == lastSignEntity) {
                            lastSignEntity = new SignEntity();
                            lastSignEntity.signType = 9;
                        }
                        lastSignEntity.retroactiveTime = afterWork;
                        lastSignEntity.isShowSignStatus = true;
                    }
                }

                // Every entity not marked 9 by the step above becomes type 4, so with noSigninNum
                // 1 a day with both signs present shows type 4 on both.
                if (null != firstSignEntity) {
                    if (firstSignEntity.signType != 9) {
                        firstSignEntity.signType = 4;
                        firstSignEntity.isShowSignStatus = true;
                    }
                }
                if (null != lastSignEntity) {
                    if (lastSignEntity.signType != 9) {
                        lastSignEntity.signType = 4;
                        lastSignEntity.isShowSignStatus = true;
                    }
                }
            }

            StringBuilder sb = null;
            if (!CollectionUtils.isEmpty(applyLeaveDates)) {
                if (null == null)
                    sb = new StringBuilder();
                for (SignLeaveEntity lState : applyLeaveDates) {
                    // Each leave becomes one line: its start and end as hour-minute in black, then
                    // the leave type text in green, followed by a newline.
                    sb.append("<font color=\"#000000\" >" + DateUtils.toHourMinute(lState.starttime) + "-"
                            + DateUtils.toHourMinute(lState.aftertime) + "  " + "</font>" + "<font color=\"#8acc47\" >" +
                            SignTypeFormatter.getLeaveTypeText(lState.leavetype) + "</font>");
                    sb.append("\n");
                }
            }

            // Off entries are appended to the same builder, so both lists share one summary.
            if (!CollectionUtils.isEmpty(applyOffDates)) {
                if (null == sb)
                    sb = new StringBuilder();
                for (SignLeaveEntity lState : applyOffDates) {
                    sb.append("<font color=\"#000000\" >" + DateUtils.toHourMinute(lState.starttime) + "-"
                            + DateUtils.toHourMinute(lState.aftertime) + "  " + "</font>" + "<font color=\"#8acc47\" >" +
                            SignTypeFormatter.getLeaveTypeText(lState.leavetype) + "</font>");
                    sb.append("\n");
                }
            }

            if (null != sb && sb.length() > 0) {
                // Removes the trailing newline of the last entry before wrapping the text in html
                // and body tags. With both lists empty, leaveStatus keeps its previous value.
                sb.deleteCharAt(sb.length() - 1);
                leaveStatus = "<html><body>" + sb.toString() + "</body></html>";
            }


            // Runs last, so for specialType 1 or 2 the type chosen here replaces any late, early
            // or type-4 value. The choice depends on whether firstSignType or lastSignType equals
            // 1.
            if (specialType == 1) {
                //出差打卡记录
                if (!StringUtils.isBlank(firstSign)) {

                    firstSignEntity.signType = firstSignType == 1 ? 5 : 6;
                    firstSignEntity.isShowSignStatus = true;
                }

                if (!StringUtils.isBlank(lastSign)) {
                    lastSignEntity.signType = lastSignType == 1 ? 5 : 6;
                    lastSignEntity.isShowSignStatus = true;
                }
            } else if (specialType == 2) {
                if (!StringUtils.isBlank(firstSign)) {
                    firstSignEntity.signType = firstSignType == 1 ? 7 : 8;
                    firstSignEntity.isShowSignStatus = true;
                }

                if (!StringUtils.isBlank(lastSign)) {
                    lastSignEntity.signType = lastSignType == 1 ? 7 : 8;
                    lastSignEntity.isShowSignStatus = true;
                }
            }
        }
    }


    /**
     * Null entries and entries with a non-blank depId keep their type; otherwise the type follows
     * stype, with 6 for any value other than 1 or 2.
     */
    private void dealTodayWorkOutStatus(int stype, SignEntity signEntity) {
        if (null != signEntity) {
            if (!StringUtils.isBlank(signEntity.depId)) {
                return;
            }
            if (stype == 1) {
                signEntity.signType = 5;
            } else if (stype == 2) {
                signEntity.signType = 7;
            } else {
                signEntity.signType = 6;

            }
        }
    }

    /**
     * Replaces the 'T' separator so DateUtils can parse the value, then compares the formatted day
     * with today's; blank or unparsable input gives false.
     */
    private boolean isToday(String time) {
        boolean flag = false;
        if (!StringUtils.isBlank(time)) {
            Date date = DateUtils.parseDateTime(time.replace("T", " "));
            if (null != date) {
                String tmp = DateUtils.formatDate(date);
                flag = tmp.equals(DateUtils.formatDate(Calendar.getInstance().getTime()));
            }
        }

        return flag;
    }

    /**
     * Splits the count by 60: 135 gives 2 and 15, each passed through padTwoDigits and joined with
     * a colon. There is no wrap at 24, so 1500 gives 25 and 0.
     */
    public String convertTime(int timeSecond) {
        String hour = timeSecond / 60 + "";
        String second = timeSecond % 60 + "";
        return ToastUtils.padTwoDigits(Integer.parseInt(hour)) + ":" + ToastUtils.padTwoDigits(Integer.parseInt(second));
    }



    /**
     * Orders by tjDateNeedShow read as a yyyyMMdd number, with later dates first. Returns 0 for
     * other types or when either date is blank.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        int result = 0;
        if (o instanceof SignDetailV2Entity) {
            SignDetailV2Entity entity = (SignDetailV2Entity) o;
            if (!StringUtils.isBlank(entity.tjDateNeedShow) && !StringUtils.isBlank(tjDateNeedShow)) {
                // Dashes are removed so the date reads as a yyyyMMdd number. A positive difference
                // means the other entity is later, and returning 1 places this one after it, which
                // gives newest-first order. Non-numeric text makes parseLong throw.
                long t1 = Long.parseLong(entity.tjDateNeedShow.replace("-", ""));
                long t2 = Long.parseLong(tjDateNeedShow.replace("-", ""));
                long d = t1 - t2;
                if (d > 0) {
                    result = 1;
                } else if (d < 0) {
                    result = -1;
                }
            }
        }
        return result;
    }
}
