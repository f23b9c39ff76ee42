/*
 * Builds a single-choice dialog of the months of the current year, from January up to the current
 * month. Each month's label and last day are computed once, at construction. Picking a month hands
 * the callback a start and end timestamp, a start and end date, and the chosen index.
 */
package com.dallalix.teldatro.widgets;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;

import java.util.Calendar;

public class CalenderMonthDialog {
    private AlertDialog mAlertDialog;
    private Activity mActivity;
    private Calendar calendar;
    /**
     * mNowMonth and finaDay are indexed by 0-based month; selectMonth starts at the current month
     * and later holds the last pick, so a reopened dialog preselects it.
     */
    private String[] mNowMonth;
    private ISelectCallback callback;
    private String startTime;
    private String finTime;
    private String startDate;
    private String endDate;
    private String[] finaDay;
    private int selectMonth = 0;

    public interface ISelectCallback {
        void onSelectMonth(String startTime, String finTime,String startDate,String endDate, int selectMonth);
    }

    public CalenderMonthDialog(Activity activity,ISelectCallback callback) {
        this.mActivity = activity;
        this.callback = callback;
        initCalendar();
    }

    private void initCalendar() {
        calendar = Calendar.getInstance();
        int nowYear =calendar.get(Calendar.YEAR);
        selectMonth = calendar.get(Calendar.MONTH);
        // Arrays have one slot per month up to the current one; in March the index is 2, giving
        // three slots.
        mNowMonth = new String[selectMonth+1];
        finaDay = new String[selectMonth+1];
        calendar.set(Calendar.YEAR, nowYear);
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // The loop walks every day of the year one at a time and stops when the year rolls over,
        // but it only records the first day of each month up to selectMonth.
        while (true) {
            int year = calendar.get(Calendar.YEAR);
            if (year != nowYear) {
                //如果跟当前时间的年不一致，跳出
                break;
            }
            int day =calendar.get(Calendar.DAY_OF_MONTH);
            if (day==1&&calendar.get(Calendar.MONTH)<=selectMonth){
                int month =calendar.get(Calendar.MONTH)+1;
                // The label is the year, a dash and the month without zero padding, such as year-3
                // for March; finaDay then holds "31".
                mNowMonth[calendar.get(Calendar.MONTH)]=nowYear+"-"+month;
                //得到某月的最大天数
                int maxday=calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                finaDay[calendar.get(Calendar.MONTH)] ="" +maxday;
            }
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }

    }

    public void show() {
        mAlertDialog = new AlertDialog.Builder(mActivity)
                .setSingleChoiceItems(mNowMonth, selectMonth, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        selectMonth=i;

                        // For a February of a non-leap year this gives year-2-1 00:00:00 to
                        // year-2-28 23:59:59.
                        startTime=mNowMonth[i]+"-1 00:00:00";
                        finTime=mNowMonth[i]+"-"+finaDay[i]+" 23:59:59";
                        startDate = mNowMonth[i]+"-1";
                        endDate = mNowMonth[i]+"-"+finaDay[i];
                        if (callback!=null){
                            callback.onSelectMonth(startTime,finTime,startDate,endDate,selectMonth);
                        }
                    }
                }).create();
        mAlertDialog.show();

        // More than six entries (July onward) limits the dialog to half the screen height so the
        // list scrolls.
        if(mNowMonth.length>6){
            if (mAlertDialog.getWindow()!=null){
                WindowManager.LayoutParams p = mAlertDialog.getWindow().getAttributes();
                DisplayMetrics d = new DisplayMetrics();
                mActivity.getWindowManager().getDefaultDisplay().getMetrics(d);
                int screenHeight = d.heightPixels;
                p.height = (screenHeight / 2); //高度设置为屏幕的一半
                p.gravity= Gravity.CENTER;
                mAlertDialog.getWindow().setAttributes(p);
            }
        }
    }
}
