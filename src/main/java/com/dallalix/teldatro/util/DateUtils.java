package com.dallalix.teldatro.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.module.cruiseshop.model.DateTimeResult;
import com.teldatro.framework.util.LogUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @描述: 时间日期处理工具类
 */
@SuppressLint("SimpleDateFormat")
public class DateUtils {

	/**
	 * 获取日期对应的描述
	 * @param context
	 * 			上下文
	 * @param date
	 * 			时间日期，格式yyyy-MM-dd HH:mm:ss
	 * @return
	 */
	public static String getFriendlyDateTime(Context context,String date) {
		return (TextUtils.isEmpty(date)) ? "" : formatRelativeDateTime(context, date, DateUtils.getNowDateTime());
	}

	/**
	 * Returns null when the text is empty or has no dash. The text must have at least three
	 * dash-separated parts: the third is wrapped in <big> as the day and the second is shown as
	 * the month.
	 */
	public static Spanned toDayHtml(Context context,String date,String differentString){
		Spanned dayHtml = null;
		if (!TextUtils.isEmpty(date) && date.contains("-")) {
			StringBuilder builder = new StringBuilder();
			String[] split = date.split("-");
			builder.append("<big>").append(split[2]).append("</big>").append(" ").append(split[1]).append(context.getString(R.string.month));
			if (!TextUtils.isEmpty(differentString)) {
				builder.append(differentString);
			}
			dayHtml = Html.fromHtml(builder.toString());
		}
		return dayHtml;
	}

	public static Spanned toDateHtml(Context context,String date){
		Spanned dateHtml = null;
		if (!TextUtils.isEmpty(date) && date.contains("-")) {
			StringBuilder builder = new StringBuilder();
			try {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
				builder.append(new SimpleDateFormat("yyyy/MM/dd").format(format.parse(date)));
			}catch (Exception e) {
			}
			dateHtml = Html.fromHtml(builder.toString());
		}
		return dateHtml;
	}


    /**
     * 格式化日期为相对的描述
     * @param context 上下文
     * @param inDate 待格式化的时间
     * @param systemDate 当前时间
     * @return
     */
    private static String formatRelativeDateTime(Context context, String inDate, String systemDate) {
        // Input without a space is returned unchanged. With a space, the result is today or
        // yesterday plus HH:mm, or else only the date part.
        String formattedDateTime = inDate;
        if (TextUtils.isEmpty(inDate)) {
			return "";
		}
        if (inDate.contains(" ")) {
			String splitOne = inDate.split(" ")[0];
			String splitTwo = inDate.split(" ")[1];
			splitTwo = splitTwo.split(":")[0] + ":" + splitTwo.split(":")[1];//yyyy-MM-dd HH:mm:ss
			// Both values are cut to yyyy-MM-dd first, so the division counts whole calendar days
			// and ignores the time of day.
			Date dateTmp = parseWithStyle(normalizeDate(inDate),DateStyle.YYYY_MM_DD);
	        Date sysDateTmp = parseWithStyle(normalizeDate(systemDate), DateStyle.YYYY_MM_DD);
	        // When either side can't be parsed, -1 is used, which falls through to the date-only
	        // branch. Future dates give a negative count and land there too.
	        long num = (dateTmp != null) && (sysDateTmp != null) ? (sysDateTmp.getTime() - dateTmp.getTime()) / 86400000L : -1;
	        if(num == 0){//当天
	        	formattedDateTime = context.getString(R.string.today) + splitTwo;
	        } else if (num > 0 && num < 2) {//昨天
	        	formattedDateTime = context.getString(R.string.yesterday) + splitTwo;
			}else{//昨天之前
				formattedDateTime = splitOne;
			}
		}
        return formattedDateTime;
    }

	/**
	 * 获取时间相对当前时间的描述，如刚刚、几分钟前、几小时前、几天前
	 * @param inDate 时间日期，格式yyyy-MM-dd HH:mm:ss
	 * @return
	 */
	public static String getTimeAgo(Context context,String inDate){

		String formattedDateTime = inDate;

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Now is formatted and parsed back so both sides share the same pattern and carry no
		// milliseconds.
		String nowText = format.format(new Date());
		String returnText = null;

		if (inDate.contains(" ")) {
			String splitOne = inDate.split(" ")[0];

			try {
				long from = format.parse(inDate).getTime();
				long to = format.parse(nowText).getTime();
				// Truncating division: 23h59m still counts as 0 days.
				int days = (int) ((to - from) / (1000 * 60 * 60 * 24));

				if (days == 0) {//当天

					int hours = (int) ((to - from) / (1000 * 60 * 60));
					if (hours == 0) {

						int minutes = (int) ((to - from) / (1000 * 60));
						if (minutes == 0) {
							returnText = context.getString(R.string.date_des_justsecond);
						}else {
							returnText = String.format(context.getString(R.string.date_des_minute), minutes);
						}

					}else if(hours > 0){
						returnText = String.format(context.getString(R.string.date_des_hour), hours);
					}

				}else if (days >= 1 && days < 8) {//七天之内
					returnText = String.format(context.getString(R.string.date_des_day), days);
				}else{//七天之外
					returnText = splitOne;
				}

			} catch (ParseException e) {
				e.printStackTrace();
			}
			// If parsing failed, returnText is still null and null is returned. Input without a
			// space is returned unchanged.
			formattedDateTime = returnText;
		}




		return formattedDateTime;

	}

	/**
	 * 把yyyy-MM-dd HH:mm:ss时间格式转为时间戳
	 * @param time
	 * @return
	 */
	public static long toIntTimestamp(String time) {
		// Stays -1 when the text can't be parsed.
		long timestamp = -1;
		SimpleDateFormat simpleDateFormat = getCachedFormat("yyyy-MM-dd HH:mm:ss");
		try {
			timestamp = simpleDateFormat.parse(time).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timestamp;
	}

	/**
	 * 把缺少月份的日期格式转化为完全的格式
	 * 例如2016-3-10将转化为2016-03-10
	 * @param date
	 * 			日期需要转化正常
	 * @return
	 */
	public static String padMonth(String date){
		// Only the month is padded; the day is rebuilt from its int value, so a month of 3 becomes
		// 03 while a day of 5 stays 5.
		int month = Integer.valueOf(date.split("-")[1]);
		int day = Integer.valueOf(date.split("-")[2]);
		return date.split("-")[0] + "-" +((month < 10) ? "0" + month : month) + "-" +day;
	}

	/**
	 * 获取数据对应的DateTimeResult对象
	 * @param times
	 * 			时间描述
	 * @return
	 */
	public static DateTimeResult toDurationResult(long times){
		// Splits a count of seconds; for example, 4000 gives hour 1, minute 6 and second 40. Below
		// 60 only seconds are set, and below 3600 no hour is set.
		DateTimeResult result = new DateTimeResult();
		if (times >= 60) {
			long second = times % 60;
			long minute = times / 60;
			if (minute >= 60) {
				minute = (times / 60) % 60;
				long hour = times / 60 / 60;
				result.setMinute((int)Math.ceil(minute));
				result.setHour((int)Math.ceil(hour));
			}else{
				result.setMinute((int)Math.ceil(minute));
			}
			result.setSecond((int)second);
		}else{
			result.setSecond((int)times);
		}
		return result;
	}

	/**
	 * 时长转化，例如，把4000秒转化为66分钟40秒
	 * @param context
	 * 			上下文
	 * @param times
	 * 			时间描述
	 * @return
	 */
	public static String formatDuration(Context context, long times){
		// Thresholds are strict, so 60 stays as seconds and 3600 prints as 60 minutes 0 seconds.
		// 4000 gives 1 hour 6 minutes 40 seconds, and 90061 gives 1 day 1 hour 1 minute 1 second.
		String timeStr = times + context.getString(R.string.second);
		if (times > 60) {
			long second = times % 60;
			long minute = times / 60;
			timeStr = minute + context.getString(R.string.minute) + second + context.getString(R.string.second) ;
			if (minute > 60) {
				minute = (times / 60) % 60;
				long hour = times / 60 / 60;
				timeStr = hour + context.getString(R.string.hour) + minute + context.getString(R.string.minute) + second + context.getString(R.string.second);
				if (hour > 24) {
					hour = (times / 60 / 60) % 24;
					long day = times / 60 / 60 / 24;
					timeStr = day + context.getString(R.string.day) + hour + context.getString(R.string.hour) + minute + context.getString(R.string.minute) + second + context.getString(R.string.second);
				}
			}
		}
		return timeStr;
	}

	/**
	 * 获取当前时期，格式为yyyy-MM-dd HH:mm:ss
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getNowDateTime() {
		return formatWithStyle(new Date(System.currentTimeMillis()),DateStyle.YYYY_MM_DD_HH_MM_SS);
	}

	/**
	 * 获取当前格式化日期
	 * @param style
	 * 			日期格式
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getNowFormatted(DateStyle style){
		return formatWithStyle(new Date(System.currentTimeMillis()), style);
	}

	/**
	 * 获取当前时期的偏移
	 * @param style 格式
	 * @param day 偏移量
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getDayOffsetString(DateStyle style,int day){
		GregorianCalendar gc = new GregorianCalendar();
		Date sysDate = getCurrentDate();
		gc.setTime(sysDate);
		// 5 is Calendar.DATE, so day shifts the date by whole days; negative values move
		// backwards.
		gc.add(5, day);
		return formatWithStyle(gc.getTime(), style);
	}

	/**
	 * 获取系统当前时期
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static Date getCurrentDate() {
		return new Date(System.currentTimeMillis());
	}

	/**
	 * 时间是否昨天之前
	 * @param dateTime
	 * 			时间日期
	 * @return
	 */
	public static boolean isBeforeYesterday(String dateTime) {
		Boolean beYesterday = false;
		GregorianCalendar gc = new GregorianCalendar();
		Date sysDate = getCurrentDate();
		gc.setTime(sysDate);
		// The cut-off is exactly one day before now at the same time of day, not the start of
		// yesterday.
		gc.add(Calendar.DAY_OF_MONTH, -1);
		sysDate = gc.getTime();
		Date dt = parseDate(dateTime);
		// Text whose style can't be detected yields false.
		if ((dt != null) && dt.before(sysDate)) {
			beYesterday = true;
		}
		return beYesterday;
	}

	/**
	 * 时间与当前时间做对比，如果在当前时间之后则为true
	 * @param dateTime
	 * @return
	 */
	public static boolean isAfterNow(String dateTime) {
		Boolean afterNow = false;
		Date sysDate = getCurrentDate();
		Date dt = parseDate(dateTime);
		if ((dt != null) && dt.after(sysDate)) {
			afterNow = true;
		}
		return afterNow;
	}

	/**
	 * 比较两个日期的前后时间(格式为yyyy-MM-dd)
	 * @param time1
	 * @param time2
	 * @return -2 标识日期转化异常，-1 time1 <time2, 0 time1 = time2, 1 time1 >time2
	 */
	public static int compareDates(String time1, String time2) {
		return compareDates(time1, time2, DateStyle.YYYY_MM_DD);
	}

	/**
	 * 比较两个日期的前后时间
	 * @param time1
	 * @param time2
	 * @param dateStyle 日期的格式，例如yyyy-MM-dd
	 * @return -2 标识日期转化异常，-1 time1 <time2, 0 time1 = time2, 1 time1 >time2
	 */
	public static int compareDates(String time1, String time2, DateStyle dateStyle) {
		// Returns -2 for empty input or a parse failure; otherwise Date.compareTo gives -1, 0 or
		// 1.
		if (TextUtils.isEmpty(time1) || TextUtils.isEmpty(time2)) {
			return -2;
		}
		SimpleDateFormat df = new SimpleDateFormat(dateStyle.getPattern());
		Date dt1 = null;
		Date dt2 = null;
		int resultFlag = -2;// -2 表示日期转化出异常
		try {
			dt1 = df.parse(time1);
			dt2 = df.parse(time2);
			resultFlag = dt1.compareTo(dt2);
		} catch (Exception e) {
			LogUtils.e("=== DataFormate Exception ===",e.getMessage());
		}
		return resultFlag;
	}

	/**
	 * Get the last day of the given month, formatted as yyyy-MM-dd
	 *
	 * @param year
	 * @param month
	 * @return
	 */
	public static String getMonthLastDay(int year, int month) {
		Calendar cal = Calendar.getInstance();
		// From the 29th on, today's day would roll a shorter month over into the next one.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		//Set year
		cal.set(Calendar.YEAR, year);
		//Set months
		cal.set(Calendar.MONTH, month - 1);
		//Get the maximum number of days in the calendar
		int lastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		//Set the maximum number of days
		cal.set(Calendar.DAY_OF_MONTH, lastDay);
		SimpleDateFormat sdf = getCachedFormat("yyyy-MM-dd");
		return sdf.format(cal.getTime());
	}

	/**
	 * Get the first day of the given month, formatted as yyyy-MM-dd
	 *
	 * @param year
	 * @param month
	 * @return
	 */
	public static String getMonthFirstDay(int year, int month) {
		Calendar cal = Calendar.getInstance();
		//Set year
		cal.set(Calendar.YEAR, year);
		//Set months
		cal.set(Calendar.MONTH, month - 1);
		//Set the first day of the month
		cal.set(Calendar.DAY_OF_MONTH, 1);
		SimpleDateFormat sdf = getCachedFormat("yyyy-MM-dd");
		return sdf.format(cal.getTime());
	}

	/**
	 * Week enumeration
	 *
	 */
	public enum Weekday {
		/**
		 * number runs from 1 for Monday to 7 for Sunday. This differs from Calendar.DAY_OF_WEEK,
		 * where Sunday is 1.
		 */
		MONDAY("星期一", "Monday", "Mon.", 1), TUESDAY("星期二", "Tuesday", "Tues.", 2), WEDNESDAY("星期三", "Wednesday", "Wed.", 3), THURSDAY("星期四", "Thursday", "Thur.", 4), FRIDAY("星期五", "Friday", "Fri.", 5), SATURDAY(
				"星期六", "Saturday", "Sat.", 6), SUNDAY("星期日", "Sunday", "Sun.", 7);

		Weekday(String name_cn, String name_en, String name_enShort, int number) {
			this.nameCn = name_cn;
			this.nameEn = name_en;
			this.nameEnShort = name_enShort;
			this.number = number;
		}

		String nameCn;
		String nameEn;
		String nameEnShort;
		int number;

		public String getNameCn() {
			return nameCn;
		}

		public String getNameEn() {
			return nameEn;
		}

		public String getNameEnShort() {
			return nameEnShort;
		}

		public int getNumber() {
			return number;
		}
	}

	/**
	 * Date format enumeration
	 *
	 */
	public enum DateStyle {
		/**
		 * Styles whose second argument is true are skipped by detectDateStyle, so they are only
		 * used when named explicitly for parsing or formatting.
		 */
		YYYY_MM("yyyy-MM", false),

		YYYY_MM_DD("yyyy-MM-dd", false),

		YYYY_MM_DD_HH_MM("yyyy-MM-dd HH:mm", false),

		YYYY_MM_DD_HH_MM_SS("yyyy-MM-dd HH:mm:ss", false),

		YYYY_MM_EN("yyyy/MM", false),

		YYYY_MM_DD_EN("yyyy/MM/dd", false),

		YYYY_MM_DD_HH_MM_EN("yyyy/MM/dd HH:mm", false),

		YYYY_MM_DD_HH_MM_SS_EN("yyyy/MM/dd HH:mm:ss", false),

		YYYY_MM_CN("yyyy年MM月", false),

		YYYY_MM_DD_CN("yyyy年MM月dd日", false),

		YYYY_MM_DD_HH_MM_CN("yyyy年MM月dd日 HH:mm", false),

		YYYY_MM_DD_HH_MM_SS_CN("yyyy年MM月dd日 HH:mm:ss", false),

		HH_MM("HH:mm", true),

		HH_MM_SS("HH:mm:ss", true),

		HH_MM_SS_SSS("HH:mm:ss.SSS", true),

		MM_DD("MM-dd", true),

		MM_DD_HH_MM("MM-dd HH:mm", true),

		MM_DD_HH_MM_SS("MM-dd HH:mm:ss", true),

		MM_DD_EN("MM/dd", true),

		MM_DD_HH_MM_EN("MM/dd HH:mm", true),

		MM_DD_HH_MM_SS_EN("MM/dd HH:mm:ss", true),
		
		MM_DD_CN("MM月dd日", true),

		MM_DD_HH_MM_CN("MM月dd日 HH:mm", true),

		MM_DD_HH_MM_SS_CN("MM月dd日 HH:mm:ss", true);

		private String pattern;
		private boolean showOnly;

		DateStyle(String value, boolean isShowOnly) {
			this.pattern = value;
			this.showOnly = isShowOnly;
		}

		public String getPattern() {
			return pattern;
		}
		public boolean isShowOnly() {
			return showOnly;
		}
	}

	/**
	 * Holds one SimpleDateFormat per thread, since that class keeps mutable parse state.
	 */
	private static final ThreadLocal<SimpleDateFormat> formatCache = new ThreadLocal<SimpleDateFormat>();

	private static final Object lock = new Object();

	/**
	 * SimpleDateFormat非线程安全，避免解析错乱用ThreadLocal包装
	 *
	 * @param pattern
	 * @return
	 * @throws RuntimeException
	 */
	private static SimpleDateFormat getCachedFormat(String pattern) throws RuntimeException {
		// The same instance is reused for every pattern on a thread, so a caller must finish with
		// it before calling getCachedFormat again on that thread.
		SimpleDateFormat dateFormat = formatCache.get();
		if (dateFormat == null) {
			synchronized (lock) {
				dateFormat = new SimpleDateFormat(pattern);
				// Non-lenient, so out-of-range fields such as month 13 fail instead of rolling
				// over.
				dateFormat.setLenient(false);
				formatCache.set(dateFormat);
			}
		}
		// The pattern is re-applied on every call because the cached instance may have last been
		// used with another pattern.
		dateFormat.applyPattern(pattern);
		return dateFormat;
	}

	/**
	 * Get date time and minute, get specific year, month, day, time, minute and other time
	 *
	 * @param date
	 * @param dateType
	 * @return
	 */
	private static int getDateField(Date date, int dateType) {
		// Returns 0 for a null date; getMonth then adds 1 to that.
		int num = 0;
		Calendar calendar = Calendar.getInstance();
		if (date != null) {
			calendar.setTime(date);
			num = calendar.get(dateType);
		}
		return num;
	}

	/**
	 * Date plus date / time, to get a new date / time
	 *
	 *
	 * @param date 待处理的日期
	 * @param dateType 添加/减少日期的时间单位，如减少一年（-1），加一月（1）
	 * @param amount 数量
	 * @return
	 */
	private static String addToDate(String date, int dateType, int amount) {
		String dateString = null;
		// The detected style is reused for output, so the result keeps the input's format. It is
		// null when no style matches.
		DateStyle dateStyle = detectDateStyle(date);
		if (dateStyle != null) {
			Date myDate = parseWithStyle(date, dateStyle);
			myDate = addToDate(myDate, dateType, amount);
			dateString = formatWithStyle(myDate, dateStyle);
		}
		return dateString;
	}

	/**
	 * Date plus date / time, to get a new date get
	 * @param myDate 待处理的日期
	 * @param dateType 添加/减少日期的时间单位，如减少一年（-1），加一月（1）
	 * @param amount 数量
	 * @return
	 */
	private static Date addToDate(Date myDate, int dateType, int amount) {
		Date result = null;
		if (myDate != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(myDate);
			calendar.add(dateType, amount);
			result = calendar.getTime();
		}
		return result;
	}

	/**
	 * The closest point in time, Param dateString can not be 0
	 *
	 * @param dateString
	 * @return
	 */
	private static Date pickClosestDate(List<Long> dateString) {
		// Candidates are epoch millis, one per style that parsed the text. With one candidate,
		// that one is returned. Otherwise the pair with the smallest absolute gap is found, and
		// the larger of the two is taken.
		Date date = null;
		long tmp = 0;
		Map<Long, long[]> map = new HashMap<Long, long[]>();
		long minuend = 0;
		long subtrahend = 0;
		List<Long> subNumber = new ArrayList<Long>();
		if (dateString != null && dateString.size() > 0) {
			if (dateString.size() > 1) {
				for (int i = 0; i < dateString.size(); i++) {
					for (int j = i + 1; j < dateString.size(); j++) {
						subtrahend = dateString.get(i) - dateString.get(j);
						subtrahend = Math.abs(subtrahend);
						subNumber.add(subtrahend);
						long[] longTmp = { dateString.get(i), dateString.get(j) };
						// Keyed by the gap, so when pairs tie on the same gap the later pair
						// overwrites the earlier.
						map.put(subtrahend, longTmp);
					}
				}
				minuend = -1;
				if (!subNumber.isEmpty()) {
					minuend = subNumber.get(0);
					for (int i = 1; i < subNumber.size(); i++) {
						if (minuend > subNumber.get(i)) {
							minuend = subNumber.get(i);
						}
					}
				}
				if (minuend != -1) {
					long[] timestampsLastTmp = map.get(minuend);
					long dateOne = timestampsLastTmp[0];
					long dateTwo = timestampsLastTmp[1];
					// With exactly two candidates there is only one gap, so tmp stays 0 and null
					// is returned.
					if (subNumber.size() > 1) {
						tmp = Math.abs(dateOne) > Math.abs(dateTwo) ? dateOne : dateTwo;
					}
				}
			} else {
				tmp = dateString.get(0);
			}
		}
		// A result of 0 is treated as "none", so epoch zero itself can't be returned.
		if (tmp != 0) {
			date = new Date(tmp);
		}
		return date;
	}

	/**
	 * Determine whether the date
	 *
	 * @param date
	 * @return
	 */
	public static boolean isDate(String date) {
		boolean isDate = false;
		if (date != null) {
			if (detectDateStyle(date) != null) {
				isDate = true;
			}
		}
		return isDate;
	}

	/**
	 * Analysis date style
	 *
	 * @param date
	 * @return
	 */
	public static DateStyle detectDateStyle(String date) {
		DateStyle dateStyle = null;
		Map<Long, DateStyle> map = new HashMap<Long, DateStyle>();
		List<Long> dateStyleCount = new ArrayList<Long>();
		// Each style must consume the whole string: the ParsePosition check rejects a match that
		// leaves trailing text.
		for (DateStyle style : DateStyle.values()) {
			if (!style.isShowOnly()) {
				Date dateTmp = null;
				if (date != null) {
					try {
						ParsePosition pos = new ParsePosition(0);
						dateTmp = getCachedFormat(style.getPattern()).parse(date, pos);
						if (pos.getIndex() != date.length()) {
							dateTmp = null;
						}
					} catch (Exception e) {
					}
				}
				if (dateTmp != null) {
					dateStyleCount.add(dateTmp.getTime());
					// Equal millis from several styles map to the last style tried.
					map.put(dateTmp.getTime(), style);
				}
			}

		}
		Date accurateDate = pickClosestDate(dateStyleCount);
		if (accurateDate != null) {
			dateStyle = map.get(accurateDate.getTime());
		}
		return dateStyle;
	}

	/**
	 * Parsing Date
	 *
	 * @param date
	 * @return
	 */
	public static Date parseDate(String date) {
		DateStyle dateStyle = detectDateStyle(date);
		return parseWithStyle(date, dateStyle);
	}

	/**
	 * For standard date format string chart
	 *
	 * @param date
	 * @param pattern
	 * @return
	 */
	public static Date parseWithPattern(String date, String pattern) {
		Date myDate = null;
		if (date != null) {
			try {
				// Unlike detectDateStyle, DateFormat.parse(String) accepts trailing text after a
				// match. Null input or a failed parse gives null.
				myDate = getCachedFormat(pattern).parse(date);
			} catch (Exception e) {
			}
		}
		return myDate;
	}

	/**
	 * For standard date format string chart
	 *
	 * @param date
	 * @param dateStyle
	 * @return
	 */
	public static Date parseWithStyle(String date, DateStyle dateStyle) {
		Date myDate = null;
		if (dateStyle != null) {
			myDate = parseWithPattern(date, dateStyle.getPattern());
		}
		return myDate;
	}

	/**
	 * To format the date
	 *
	 * @param date
	 * @param pattern
	 * @return
	 */
	public static String formatWithPattern(Date date, String pattern) {
		String dateString = null;
		if (date != null) {
			try {
				// Gives null for a null date or an invalid pattern.
				dateString = getCachedFormat(pattern).format(date);
			} catch (Exception e) {
			}
		}
		return dateString;
	}

	/**
	 * To format the date
	 *
	 * @param date
	 * @param dateStyle
	 * @return
	 */
	public static String formatWithStyle(Date date, DateStyle dateStyle) {
		String dateString = null;
		if (dateStyle != null) {
			dateString = formatWithPattern(date, dateStyle.getPattern());
		}
		return dateString;
	}

	/**
	 * Time date format from the date style to another date format style the date
	 *
	 * @param date
	 * @param newPattern
	 * @return
	 */
	public static String reformatDate(String date, String newPattern) {
		DateStyle oldDateStyle = detectDateStyle(date);
		return reformatDate(date, oldDateStyle, newPattern);
	}


	/**
	 * Time date format from the date style to another date format style the date
	 *
	 * @param date
	 * @param newDateStyle
	 * @return
	 */
	public static String reformatDate(String date, DateStyle newDateStyle) {
		DateStyle oldDateStyle = detectDateStyle(date);
		return reformatDate(date, oldDateStyle, newDateStyle);
	}

	/**
	 * Time date format from the date style to another date format style the date
	 *
	 * @param date
	 * @param olddPattern
	 * @param newPattern
	 * @return
	 */
	public static String reformatDate(String date, String olddPattern, String newPattern) {
		return formatWithPattern(parseWithPattern(date, olddPattern), newPattern);
	}

	/**
	 * Time date format from the date style to another date format style the date
	 *
	 * @param date
	 * @param olddDteStyle
	 * @param newParttern
	 * @return
	 */
	public static String reformatDate(String date, DateStyle olddDteStyle, String newParttern) {
		String dateString = null;
		if (olddDteStyle != null) {
			dateString = reformatDate(date, olddDteStyle.getPattern(), newParttern);
		}
		return dateString;
	}

	/**
	 * Time date format from the date style to another date format style the date
	 * @param date
	 * @param olddPattern
	 * @param newDateStyle
	 * @return
	 */
	public static String reformatDate(String date, String olddPattern, DateStyle newDateStyle) {
		String dateString = null;
		if (newDateStyle != null) {
			dateString = reformatDate(date, olddPattern, newDateStyle.getPattern());
		}
		return dateString;
	}

	/**
	 * Time date format from the date style to another date format style the date
	 *
	 * @param date
	 * @param olddDteStyle
	 * @param newDateStyle
	 * @return
	 */
	public static String reformatDate(String date, DateStyle olddDteStyle, DateStyle newDateStyle) {
		String dateString = null;
		// Returns null unless both styles are known.
		if ((olddDteStyle != null) && (newDateStyle != null)) {
			dateString = reformatDate(date, olddDteStyle.getPattern(), newDateStyle.getPattern());
		}
		return dateString;
	}

	/**
	 * Date plus / minus years, get a new date string
	 *
	 *
	 * @param date
	 * @param yearAmount 添加/减少的年份
	 * @return
	 */
	public static String addYears(String date, int yearAmount) {
		return addToDate(date, Calendar.YEAR, yearAmount);
	}

	/**
	 * Date plus / minus years, the acquired date
	 *
	 * @param date
	 * @param yearAmount 添加/减少的年份
	 * @return
	 */
	public static Date addYears(Date date, int yearAmount) {
		return addToDate(date, Calendar.YEAR, yearAmount);
	}

	/**
	 *  Date plus subtraction, a new date string
	 *
	 *
	 * @param date
	 * @param monthAmount 添加/减少的月数
	 * @return
	 */
	public static String addMonths(String date, int monthAmount) {
		return addToDate(date, Calendar.MONTH, monthAmount);
	}

	/**
	 * Date plus subtraction, a new date
	 *
	 * @param date
	 * @param monthAmount
	 * @return
	 */
	public static Date addMonths(Date date, int monthAmount) {
		return addToDate(date, Calendar.MONTH, monthAmount);
	}

	/**
	 * Date plus / minus the number of days
	 *
	 *
	 * @param date
	 * @param dayAmount 添加/减少的天数
	 * @return
	 */
	public static String addDays(String date, int dayAmount) {
		return addToDate(date, Calendar.DATE, dayAmount);
	}

	/**
	 * Date plus / minus the number of days
	 *
	 * @param date
	 * @param dayAmount 添加/减少的天数
	 * @return
	 */
	public static Date addDays(Date date, int dayAmount) {
		return addToDate(date, Calendar.DATE, dayAmount);
	}

	/**
	 * Date plus / minus the time
	 *
	 *
	 * @param date
	 * @param hourAmount 添加/减少的小时
	 * @return
	 */
	public static String addHours(String date, int hourAmount) {
		return addToDate(date, Calendar.HOUR_OF_DAY, hourAmount);
	}

	/**
	 * Date plus / minus the time
	 *
	 * @param date
	 * @param hourAmount 添加/减少的小时
	 * @return
	 */
	public static Date addHours(Date date, int hourAmount) {
		return addToDate(date, Calendar.HOUR_OF_DAY, hourAmount);
	}

	/**
	 * Date plus / minus points
	 *
	 *
	 * @param date
	 * @param minuteAmount 添加/减少的分钟数
	 * @return
	 */
	public static String addMinutes(String date, int minuteAmount) {
		return addToDate(date, Calendar.MINUTE, minuteAmount);
	}

	/**
	 * Date plus / minus points
	 *
	 * @param date
	 * @param minuteAmount 添加/减少的分钟
	 * @return
	 */
	public static Date addMinutes(Date date, int minuteAmount) {
		return addToDate(date, Calendar.MINUTE, minuteAmount);
	}

	/**
	 * Date plus / minus seconds
	 *
	 * @param date
	 * @param secondAmount 添加/减少的秒数
	 * @return
	 */
	public static String addSeconds(String date, int secondAmount) {
		return addToDate(date, Calendar.SECOND, secondAmount);
	}

	/**
	 * Date plus / minus seconds, get the new date
	 *
	 * @param date
	 * @param secondAmount 添加/减少的秒数
	 * @return
	 */
	public static Date addSeconds(Date date, int secondAmount) {
		return addToDate(date, Calendar.SECOND, secondAmount);
	}

	/**
	 * Get the year of the date
	 *
	 * @param date
	 * @return 年份
	 */
	public static int getYear(String date) {
		return getYear(parseDate(date));
	}

	public static int getYear(Date date) {
		return getDateField(date, Calendar.YEAR);
	}

	/**
	 * Get the month of the date (1-12)
	 *
	 * @param date
	 * @return 月份
	 */
	public static int getMonth(String date) {
		return getMonth(parseDate(date));
	}

	public static int getMonth(Date date) {
		// Calendar months are 0-based, so 1 is added to give 1 to 12.
		return getDateField(date, Calendar.MONTH) + 1;
	}

	/**
	 * Get the day of the month of the date
	 *
	 * @param date
	 * @return
	 */
	public static int getDay(String date) {
		return getDay(parseDate(date));
	}

	public static int getDay(Date date) {
		return getDateField(date, Calendar.DATE);
	}

	/**
	 * Get the hours of the specific date - 24 hours
	 *
	 * @param date
	 * @return
	 */
	public static int getHour(String date) {
		return getHour(parseDate(date));
	}

	public static int getHour(Date date) {
		return getDateField(date, Calendar.HOUR_OF_DAY);
	}

	/**
	 * Date 的分钟
	 *
	 * @param date
	 * @return
	 */
	public static int getMinute(String date) {
		return getMinute(parseDate(date));
	}

	public static int getMinute(Date date) {
		return getDateField(date, Calendar.MINUTE);
	}

	/**
	 * Date 的秒钟
	 *
	 * @param date
	 * @return
	 */
	public static int getSecond(String date) {
		return getSecond(parseDate(date));
	}

	public static int getSecond(Date date) {
		return getDateField(date, Calendar.SECOND);
	}

	/**
	 * Normal date format is yyyy-MM-dd
	 *
	 * @param date
	 * @return
	 */
	public static String normalizeDate(String date) {
		return reformatDate(date, DateStyle.YYYY_MM_DD);
	}

	/**
	 * Normal date format is yyyy-MM-dd
	 *
	 * @param date
	 * @return
	 */
	public static String formatDate(Date date) {
		return formatWithStyle(date, DateStyle.YYYY_MM_DD);
	}

	/**
	 * Normal date time normal format is HH:mm:ss
	 *
	 * @param date
	 * @return
	 */
	public static String normalizeTime(String date) {
		return reformatDate(date, DateStyle.HH_MM_SS);
	}

	/**
	 * The normal format of date time normal, the format HH:mm:ss
	 *
	 * @param date
	 * @return
	 */
	public static String formatTime(Date date) {
		return formatWithStyle(date, DateStyle.HH_MM_SS);
	}

	/**
	 * Get the history of the day of the week
	 *
	 * @param date
	 * @return
	 */
	public static Weekday getWeekday(String date) {
		Weekday week = null;
		DateStyle dateStyle = detectDateStyle(date);
		if (dateStyle != null) {
			Date myDate = parseWithStyle(date, dateStyle);
			week = getWeekday(myDate);
		}
		return week;
	}

	/**
	 * Get the history of the day of the week
	 *
	 * @param date
	 * @return
	 */
	public static Weekday getWeekday(Date date) {
		Weekday week = null;
		Calendar calendar = Calendar.getInstance();
		// The date must not be null; Calendar.setTime rejects null.
		calendar.setTime(date);
		// DAY_OF_WEEK is 1 for Sunday, so after subtracting 1, 0 maps to SUNDAY.
		int weekNumber = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		switch (weekNumber) {
			case 0:
				week = Weekday.SUNDAY;
				break;
			case 1:
				week = Weekday.MONDAY;
				break;
			case 2:
				week = Weekday.TUESDAY;
				break;
			case 3:
				week = Weekday.WEDNESDAY;
				break;
			case 4:
				week = Weekday.THURSDAY;
				break;
			case 5:
				week = Weekday.FRIDAY;
				break;
			case 6:
				week = Weekday.SATURDAY;
				break;
			default:
				break;
		}
		return week;
	}

	/**
	 * Number of days between two dates
	 *
	 * @param date
	 * @param otherDate
	 * @return
	 */
	public static int daysBetween(String date, String otherDate) {
		return daysBetween(parseDate(date), parseDate(otherDate));
	}


	/**
	 * Two points in time (no hours, minutes, only the year, month, day) between the distance spans
	 *
	 * @param date
	 * @param otherDate
	 * @return
	 */
	public static int daysBetween(Date date, Date otherDate) {
		int num = -1;
		// Round-tripping through yyyy-MM-dd drops the time, so only calendar days are counted.
		// Returns -1 if either date is missing.
		Date dateTmp = parseWithStyle(formatDate(date), DateStyle.YYYY_MM_DD);
		Date otherDateTmp = parseWithStyle(formatDate(otherDate), DateStyle.YYYY_MM_DD);
		if ((dateTmp != null) && (otherDateTmp != null)) {
			// Absolute value, so the argument order doesn't matter.
			long time = Math.abs(dateTmp.getTime() - otherDateTmp.getTime());
			num = (int) (time / (24 * 60 * 60 * 1000));
		}
		return num;
	}

	/**
	 * Calculate the time between the two dates
	 *
	 * @param time1
	 * @param time2
	 * @return
	 */
	public static int hoursBetween(String time1, String time2) {
		int num = -1;
		// Only HH:mm text is accepted, and the gap is absolute and truncated; 09:30 and 11:15 give
		// 1.
		Date dateTmp = parseWithStyle(time1, DateStyle.HH_MM);
		Date otherDateTmp = parseWithStyle(time2, DateStyle.HH_MM);
		if ((dateTmp != null) && (otherDateTmp != null)) {
			long time = Math.abs(dateTmp.getTime() - otherDateTmp.getTime());
			num = (int) (time / (1000 * 60 * 60));
		}
		return num;
	}

	/**
	 * Format the number of seconds as HH:mm:ss, capped at 99:59:59
	 * @param seconds
	 * 		秒数
	 * @return
	 */
	public static String formatSeconds(int seconds) {
		String secondsString = "00:00:00";
		// Zero and negative inputs both give 00:00:00.
		if (seconds<=0) {
			return secondsString;
		} else {
			int minute = seconds / 60;
			if (minute < 60) {
				int second = seconds % 60;
				secondsString = "00:" + padTwoDigits(minute) + ":" + padTwoDigits(second);
				return secondsString;
			} else {
				// For example, 3725 seconds gives 62 minutes, then hour 1, minute 2 and second 5,
				// shown as 01:02:05.
				int hour = minute / 60;
				// Capped only once the hour passes 99, so 360000 seconds or more prints 99:59:59.
				if (hour > 99)
					return "99:59:59";
				minute = minute % 60;
				int second = seconds - hour * 3600 - minute * 60;
				secondsString = padTwoDigits(hour) + ":" + padTwoDigits(minute) + ":" + padTwoDigits(second);
				return secondsString;
			}
		}
	}

	public static String padTwoDigits(int i) {
		String retStr = "";
		// Only 0 to 9 get a leading zero; negative values are returned as is.
		if (i >= 0 && i < 10) {
			retStr = "0" + Integer.toString(i);
		} else {
			retStr = "" + i;
		}
		return retStr;
	}

	/**
	 * Get the first day of the month
	 * @param time
	 * 		时间描述
	 * @return
	 */
	public static String getFirstDayOfMonth(String time) {
		// Keeps the first two dash-separated parts and replaces the day with 01, so a yyyy-MM-dd
		// input becomes the first of its month.
		String[] times = time.split("-");
		return times[0] + "-" + times[1] + "-01";
	}

	/**
	 * 获取指定日期的本周第一天
	 * @param time
	 * 			时间日期
	 * @return
	 */
	public static String getWeekStart(String time) {
		return findMonday(parseWithStyle(time, DateStyle.YYYY_MM_DD));
	}

	private static String findMonday(Date time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		cal.setTime(time);
		int dayWeek = cal.get(Calendar.DAY_OF_WEEK);
		// A Sunday is first moved back to Saturday, so it counts as the last day of the preceding
		// Monday-based week.
		if (1 == dayWeek) {
			cal.add(Calendar.DAY_OF_MONTH, -1);
		}
		cal.setFirstDayOfWeek(Calendar.MONDAY);
		int day = cal.get(Calendar.DAY_OF_WEEK);
		// With Monday as the first day of the week, DAY_OF_WEEK of Monday is 2. A Saturday (7)
		// therefore moves by 2 - 7 = -5 days to its Monday.
		cal.add(Calendar.DATE, cal.getFirstDayOfWeek() - day);
		return sdf.format(cal.getTime());
	}
	
    /** 计算两个时间的时间差，格式如X小时X分钟X秒，time的格式是yyyy-MM-dd HH:mm:ss */
    public static String getTimeDifference(String time_system,String time){
        String diff = "";
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long day = 0;
        long hour = 0;
        long min = 0;
        long sec = 0;
    
            Date one;
            Date two;
           
                try {
                    one = df.parse(time_system);
                    two = df.parse(time);
            
            long time1 = one.getTime();
            long time2 = two.getTime();
            long diffTime;
            // The difference is absolute, so the argument order doesn't matter.
            if (time1 < time2) {
                diffTime = time2 - time1;
            } else {
                diffTime = time1 - time2;
            }
            // For example, 90061000 ms gives day 1, hour 1, min 1 and sec 1.
            day = diffTime / (24 * 60 * 60 * 1000);
            hour = (diffTime / (60 * 60 * 1000) - day * 24);
            min = ((diffTime / (60 * 1000)) - day * 24 * 60 - hour * 60);
            sec = (diffTime / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
        }catch(ParseException e){
            // On a parse failure every part stays 0, and an empty string is returned.
            e.printStackTrace();
        }

        StringBuilder sb = new StringBuilder();
        // Days are folded into hours, so the example above reads 25 hours, 1 minute, 1 second.
        // Zero parts are left out, and equal times give an empty string.
        if (hour!=0 || day!=0) {
            sb.append(hour+24*day+BaseApplication.getAppContext().getResources().getString(R.string.hour));
        }
        if (min!=0) {
            sb.append(min+BaseApplication.getAppContext().getResources().getString(R.string.minute));
        }
        if (sec!=0) {
            sb.append(sec+BaseApplication.getAppContext().getResources().getString(R.string.second));
        }
        diff =sb.toString().trim();
        return diff;
    }
}
