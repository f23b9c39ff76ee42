/*
 * Turns a server response holding one day of recordings into time ranges for a time ruler view.
 * Both methods parse the response with Gson into DayDataInfo and read its nested data string.
 * parseVideoTimeRanges then reads that string as a JSON array of [start, end] pairs in epoch
 * seconds and clips the ranges to one local day.
 */
package com.dallalix.teldatro.util;

import android.util.Log;

import com.google.gson.Gson;
import com.dallalix.teldatro.model.DayDataInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

import timerulers.yongxiang.com.timerulerslib.views.VideoTimeInfo;

/**
 * 提供解析视频时间信息的静态方法
 *
 */
public class DayVideoTimeParser {

    /**
     * 获取视频数据json
     */
    public static String getVideoDataJson(String gmsHttpStringResult) {

        Gson gson = new Gson();
        DayDataInfo dayDataInfo = gson.fromJson(gmsHttpStringResult, DayDataInfo.class);
        // Returns the nested string as it is; a null nested value stays null.
        if (dayDataInfo.getData().getData() == null) {
            return null;
        } else {
            return dayDataInfo.getData().getData();
        }
    }

    /**
     * 解析一天的录像时间段生成list数据
     */
    public static ArrayList<VideoTimeInfo> parseVideoTimeRanges(String gmsHttpStringResult) {
        ArrayList<VideoTimeInfo> videoTimeInfosList = new ArrayList<>();
        Gson gson = new Gson();
        DayDataInfo dayDataInfo = gson.fromJson(gmsHttpStringResult, DayDataInfo.class);

        //结果为空时不作解析
        if (dayDataInfo.getData().getData() == null || dayDataInfo.getData().getData().length() == 0) {
            // A null or empty data string gives null rather than an empty list, while "[]" gives
            // an empty list.
            videoTimeInfosList = null;
        } else {
            try {
                JSONArray jsonArray = new JSONArray(dayDataInfo.getData().getData());
                //找出那一天的日期
                long mdayBegin = 0;
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat mformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element is a two-item array of epoch-second strings; parseTimestamp
                    // multiplies by 1000, so "3600" becomes 3600000 ms.
                    long nowstart = parseTimestamp(jsonArray.getJSONArray(i).getString(0));
                    long nowend = parseTimestamp(jsonArray.getJSONArray(i).getString(1));

                    //如果是当前日期第一个视频时间段
                    if (i == 0) {
                        //找出那一天
                        String mnow = format.format(nowend);
                        //找到那天00:00:00点
                        String mnow_ = mnow + " 00:00:00";
                        //时间戳
                        mdayBegin = mformat.parse(mnow_).getTime();

                        // The day comes from the first range's end in the default time zone, so a
                        // first range from 23:50 to 00:10 across midnight is clipped to start at
                        // 00:00 of the later day.
                        nowstart = nowstart >= mdayBegin ? nowstart : mdayBegin;
                    }

                    //如果是倒数第一个
                    if (i == jsonArray.length() - 1) {

                        //拿到mdayBegin 距后一天 的时间戳
                        long mdayEnd = mdayBegin + 24 * 3600 * 1000 - 1000;
                        // mdayEnd is 86,400,000 − 1,000 ms after midnight, which is 23:59:59 of
                        // that day; with a single range, both clips apply to it.
                        nowend = nowend <= mdayEnd ? nowend : mdayEnd;
                    }

                    VideoTimeInfo timeInfo = new VideoTimeInfo(nowstart, nowend);
                    //处理完后添加到list中
                    videoTimeInfosList.add(timeInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("Tag", "解析一天录像时间信息异常");
            } catch (ParseException ee) {
                ee.printStackTrace();
            }
        }
        // After a JSON or date parse error the list holds only the ranges added before the
        // failure.
        return videoTimeInfosList;
    }

    private static long parseTimestamp(String timestamp) {
        // A non-numeric string throws NumberFormatException, which neither catch block handles, so
        // it reaches the caller.
        Date date = new Date(Long.parseLong(timestamp) * 1000);
        return date.getTime();
    }

}
