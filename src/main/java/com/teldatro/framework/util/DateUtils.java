/*
 * Converts between Date objects and local date strings in yyyy-MM-dd, yyyy-MM-dd HH:mm:ss and
 * HH:mm forms, and compares date-time strings. Formatting builds strings from the Date's
 * deprecated field getters, with padTwoDigits adding leading zeros. Parsing creates a new
 * SimpleDateFormat on each call, logs a ParseException through LogUtils and returns null.
 * toHourMinute chains parseDateTime and formatHourMinute, so it accepts the same partial times
 * that parseDateTime pads.
 */
package com.teldatro.framework.util;

import android.annotation.SuppressLint;

import com.oblaria.okhttplib.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressWarnings("deprecation")
public class DateUtils {
	/**
	 * 格式化日期
	 * 
	 * @param date
	 *            Date 对象
	 * @return yyyy-MM-dd
	 */
	public static String formatDate(Date date) {
		StringBuffer myDate = new StringBuffer();
		// getYear counts from 1900 and getMonth from 0, so both are shifted: 5 March 2024 gives
		// 124+1900 and 2+1, which formats as 2024-03-05.
		myDate.append(date.getYear() + 1900).append("-")
				.append(padTwoDigits(date.getMonth() + 1)).append("-")
				.append(padTwoDigits(date.getDate()));

		return myDate.toString();
	}

	/**
	 * 格式化日期时间
	 * 
	 * @param date
	 *            Date 对象
	 * @return yyyy-MM-dd HH:mm:ss
	 */
	public static String formatDateTime(Date date) {
		StringBuffer myDate = new StringBuffer();
		myDate.append(date.getYear() + 1900).append("-")
				.append(padTwoDigits(date.getMonth() + 1)).append("-")
				.append(padTwoDigits(date.getDate())).append(" ")
				.append(padTwoDigits(date.getHours())).append(":")
				.append(padTwoDigits(date.getMinutes())).append(":")
				.append(padTwoDigits(date.getSeconds()));

		return myDate.toString();
	}

	/**
	 * 解析日期
	 * 
	 * @param dateFormat
	 *            yyyy-MM-dd 格式的字符串
	 * @return Date 对象，解析失败时为 null
	 */
	@SuppressLint("SimpleDateFormat")
	public static Date parseDate(String dateFormat) {
		// A new instance per call avoids sharing SimpleDateFormat, which is not thread-safe.
		SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			// parse reads from the start and ignores trailing text, so "2024-03-05 10:00" still
			// yields midnight of 5 March.
			date = myFmt.parse(dateFormat);
		} catch (ParseException e) {
			LogUtils.e("=== DataFormate Exception ===", e.getMessage());
		}

		return date;
	}

	/**
	 * 解析日期时间，缺少的时、分、秒补 0
	 * 
	 * @param dateFormat
	 *            yyyy-MM-dd HH:mm:ss 格式的字符串
	 * @return Date 对象，解析失败时为 null
	 */
	@SuppressLint("SimpleDateFormat")
	public static Date parseDateTime(String dateFormat) {
		// Slashes become dashes so 2024/03/05 is accepted; a null argument throws here rather than
		// returning null.
		dateFormat = dateFormat.replaceAll("/", "-").trim();
		String[] times = dateFormat.split("\\ ");
		// Without a space only a date is present, so a midnight time is appended.
		if (times.length == 1) {
			dateFormat = new StringBuffer(dateFormat).append(" 00:00:00")
					.toString();
		} else {
			// Splitting on colons counts the time parts: "2024-03-05 10" gives one piece and
			// becomes 10:00:00, "2024-03-05 10:30" gives two and gets ":00", and three pieces are
			// left unchanged.
			times = dateFormat.split("\\:");
			if (times.length == 1) {
				dateFormat = new StringBuffer(dateFormat).append(":00:00")
						.toString();
			} else if (times.length == 2) {
				dateFormat = new StringBuffer(dateFormat).append(":00")
						.toString();
			}
		}

		SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = myFmt.parse(dateFormat);
		} catch (ParseException e) {
			LogUtils.e("=== DataFormate Exception ===", e.getMessage());
		}

		return date;
	}

	/**
	 * Adds a leading zero below 10, so 7 gives "07" and 12 gives "12".
	 */
	private static String padTwoDigits(int value) {
		return (value < 10 ? new StringBuffer("0").append(value).toString()
				: Integer.toString(value));
	}

	// 计算2个日期段 是否重叠
	@SuppressLint("SimpleDateFormat")
	public static boolean isTimeOverlap(String beginTime1, String endTime1,
			String beginTime2, String endTime2) {
		// All four strings need yyyy-MM-dd HH:mm; any seconds are ignored as trailing text.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		try {
			Date dt1 = df.parse(beginTime1);
			Date dt2 = df.parse(endTime1);
			Date dt3 = df.parse(beginTime2);
			Date dt4 = df.parse(endTime2);
			if ((dt1.getTime() < dt3.getTime() && dt3.getTime() < dt2.getTime())
					|| (dt1.getTime() < dt4.getTime() && dt3.getTime() < dt2
							.getTime())) {
				return true;
			} else {
				return false;
			}

		} catch (Exception ex) {
			LogUtils.e("=== DataFormate Exception ===", ex.getMessage());
			// Any failure, including unparseable or null input, is logged and treated as no
			// overlap.
			return false;
		}
	}

	// 获取当前日期时间精确到分
	@SuppressLint("SimpleDateFormat")
	public static String getCurrentDateTime() {
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Reads the device clock and formats it in the default time zone.
		Date now = new Date(System.currentTimeMillis());
		return sf.format(now);
	}

	// 格式化为 HH:mm
	@SuppressLint("SimpleDateFormat")
	public static String formatHourMinute(Date date) {
		return new SimpleDateFormat("HH:mm").format(date);
	}

	public static String toHourMinute(String time) {
		if (StringUtils.isEmpty(time))
			return "";
		// An ISO-style "2024-03-05T10:30" becomes "2024-03-05 10:30", is padded to seconds, and
		// formats as "10:30".
		Date date = DateUtils.parseDateTime(time.replace("T", " "));
		if (date != null)
			return DateUtils.formatHourMinute(date);
		// Unparseable input gives an empty string rather than null, the same as empty input.
		return "";
	}

    /***
     * 判断是否是今天
     * @param date
     * @return
     */
    public static boolean isSameDay(Date date) {
        Date now = new Date();
        // Comparing yyyyMMdd strings checks the calendar day in the default time zone and ignores
        // the time of day.
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd");
        String nowDay = sf.format(now);
        String day = sf.format(date);
        return day.equals(nowDay);
    }
}
