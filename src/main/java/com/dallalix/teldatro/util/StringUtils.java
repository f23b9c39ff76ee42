package com.dallalix.teldatro.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ScaleXSpan;

import com.dallalix.teldatro.R;
import com.teldatro.framework.util.ObjectUtils;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    private StringUtils() {
        throw new AssertionError();
    }

    /**
     * 半角转全角
     * @param input String.
     * @return 全角字符串.
     */
    public static String toFullWidth(String input) {
        // 65248 is the offset between ASCII and the full-width forms: '!' (33) becomes U+FF01
        // (65281). A space maps to the ideographic space U+3000 instead.
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == ' ') {
                c[i] = '\u3000';
            } else if (c[i] > ' ' && c[i] < '\177') {
                c[i] = (char) (c[i] + 65248);

            }
        }
        return new String(c);
    }

    /**
     * 全角转半角
     * @param input String.
     * @return 半角字符串
     */
    public static String toHalfWidth(String input) {
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
                c[i] = (char) (c[i] - 65248);

            }
        }
        String returnString = new String(c);

        return returnString;
    }

    /**
     * 去除字符串中的标点符号
     * @param str
     */
    public static String cleanText(String str) {
        str = str.replaceAll("【","[").replaceAll("】","]").replaceAll("！","!");//替换中文标号
        str = str.replaceAll("：", ":");
        String regEx="[『』]"; //清除掉特殊字符
        String aa="";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll(aa).trim();
    }

    /**
     * 判断字符串是否为空(null or "")
     * @param str
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
    public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}
	public static boolean isEqual(String src, String dest) {
		return ObjectUtils.isEquals(src, dest);
	}
    public static int length(CharSequence str) {
		return str == null ? 0 : str.length();
	}
    /**
     * null Object to empty string
     * @param str
     */
    public static String toStringSafe(Object str) {
		return str == null ? "" : (str instanceof String) ? (String) str
				: str.toString();
	}
    public static String capitalize(String str) {
		if (!isEmpty(str)) {
			char c = str.charAt(0);
			if (Character.isLetter(c) && !Character.isUpperCase(c)) {
				StringBuilder sb = new StringBuilder(str.length());
				sb.append(Character.toUpperCase(c)).append(str.substring(1));
				str = sb.toString();
			}
		}
		return str;
	}
	/**
	 * URLEncode a string if it contains multi-byte characters
	 */
	public static String urlEncodeIfNeeded(String unencoded) {
		// With the platform's default charset, the byte count differs from the char count only
		// when some character needs more than one byte. Plain ASCII is returned unencoded.
		if (!isEmpty(unencoded) && unencoded.getBytes().length != unencoded.length()) {
			try {
				return URLEncoder.encode(unencoded, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(
						"UnsupportedEncodingException occurred. ", e);
			}
		}
		return unencoded;
	}
	public static String urlEncodeOrDefault(String unencoded,
			String defultReturn) {
		// defultReturn is returned only when encoding throws. Otherwise the result is the encoded
		// or unchanged input.
		if (!isEmpty(unencoded) && unencoded.getBytes().length != unencoded.length()) {
			try {
				defultReturn = URLEncoder.encode(unencoded, "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
		} else {
			defultReturn = unencoded;
		}
		return defultReturn;
	}
    /**
	 * Extracts the text inside an a tag
	 * 
	 * @param thread
	 *            text that may contain an a tag
	 * @return the text of the a tag, or the input if there is none
	 */
	public static String extractAnchorText(String thread) {
		if (isEmpty(thread)) {
			return "";
		}
		// . does not match a newline, so multi-line input is returned unchanged. The greedy
		// leading .* picks the last anchor: "<a>x</a><a>y</a>" gives "y".
		Pattern threadPattern = Pattern.compile(
				".*<[\\s]*a[\\s]*.*>(.+?)<[\\s]*/a[\\s]*>.*",
				Pattern.CASE_INSENSITIVE);
		Matcher threadMatcher = threadPattern.matcher(thread);
		if (threadMatcher.matches()) {
			thread = threadMatcher.group(1);
		}
		return thread;
	}
   /**
	 * Un-escape common HTML entities: &lt;, &gt;, &amp;, &quot;
	 */
	public static String unescapeHtml(String unescaped) {
		if (!isEmpty(unescaped)) {
			// &amp; is replaced after &lt; and &gt;, so "&amp;lt;" becomes "&lt;" and not "<".
			return unescaped.replaceAll("&lt;", "<").replaceAll("&gt;", ">")
					.replaceAll("&amp;", "&").replaceAll("&quot;", "\"");
		}
		return unescaped;
	}
	/***
	 * 全角转半角
	 * @param s
	 * @return
	 */
	public static String toHalfWidthIfNotEmpty(String s) {
		if (!isEmpty(s)) {
			char[] source = s.toCharArray();
			for (int i = 0; i < source.length; i++) {
				// 12288 is U+3000, the ideographic space. 65281 to 65374 is the full-width copy of
				// ASCII 33 to 126.
				if (source[i] == 12288) {
					source[i] = ' ';
				} else if (source[i] >= 65281 && source[i] <= 65374) {
					source[i] = (char) (source[i] - 65248);
				} else {
					source[i] = source[i];
				}
			}
			s = new String(source);
		}
		return s;
	}
	

	/***
	 * 半角转全角
	 * @param s
	 * @return
	 */
	public static String toFullWidthIfNotEmpty(String s) {
		if (!isEmpty(s)) {
			char[] source = s.toCharArray();
			for (int i = 0; i < source.length; i++) {
				if (source[i] == ' ') {
					source[i] = (char) 12288;
				} else if (source[i] >= 33 && source[i] <= 126) {
					source[i] = (char) (source[i] + 65248);
				} else {
					source[i] = source[i];
				}
			}
			s = new String(source);
		}
		return s;
	}

	/**
	 * Needs at least 11 characters: "13812345678" gives "138****5678". Characters 3 to 6 and
	 * anything past 11 are dropped.
	 */
	public static String maskMobile(String mobile){
		String head = mobile.substring(0,3);
		String end = mobile.substring(7,11);
		return head+"****"+end;
	}

	public static Date parseDate(String str){
		// A new formatter is made on every call because SimpleDateFormat keeps state. Returns null
		// when parsing fails.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date =null;
		try {
			 date = sdf.parse(str);
		}catch (ParseException e){
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * @param str
	 * @return str like "2016.10.09 17:32"
	 */
	public static String formatTime(String str){
		if(str == null){
			return null;
		}
		else return str.replace("T"," ").replace("-",".");
	}

	public static boolean isOk(String status){
		if(isEmpty(status)){
			return false;
		}
		else return status.equalsIgnoreCase("ok");
	}

	public static int lastDigit(String str){
		int digit = 0;
		if (!isEmpty(str)) {
			// Throws NumberFormatException when the last character is not a digit.
			digit = Integer.parseInt(str.substring(str.length() - 1));
		}

		return digit;
	}

	public static String formatPrice(String str , Context context){
		double d = Double.valueOf(str);
		// Values up to 10000 return the input text unchanged. Larger values are divided by 10000
		// and rounded to one decimal: "12345" gives "1.2" plus R.string.million.
		if (d<=10000){
			return String.valueOf(str);
		}else{
			d = d/10000;
			double rounded = Math.round(d*10)/10.0;
			return String.valueOf(rounded)+context.getResources().getString(R.string.million);
		}
	}
	
	public static String formatPrice(int price, Context context) {
		String s;
		if (price <= 10000) {
			s = String.valueOf(price);
		} else {
			double d = price / 10000.0;
			double result = Math.round(d * 10) / 10.0;
			s = String.valueOf(result) + context.getResources().getString(R.string.million);
		}
		
		return s;
	}

	public static SpannableStringBuilder spaceOutText(String str, int len) {
		SpannableStringBuilder tvText = new SpannableStringBuilder();
		if (!TextUtils.isEmpty(str)) {
			char[] chars = str.toCharArray();
			// Pads to a visual width of len characters by putting scaled full-width spaces between
			// the characters. "AB" with len 4 gives one space scaled 2x. A single character is
			// skipped because l - 1 would be zero.
			if ( chars.length < len && chars.length != 1) {
				int l = chars.length;
				float scale = (float)(len - l)/(l - 1);
				for (int i = 0; i < l; i++) {
					tvText.append(chars[i]);
					if (i != l - 1) {
						SpannableString s = new SpannableString("　");
						ScaleXSpan ssp = new ScaleXSpan(scale);
						s.setSpan(ssp, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						tvText.append(s);
					}
				}
			} else {
				tvText = tvText.append(str);
			}
		} 
		return tvText;
	}

	public static SpannableStringBuilder highlightFormatted(Context context, int allString, int color, String... formStrings) {
		return highlightFormatted(context, context.getString(allString), new int[]{color} ,formStrings);
	}
	public static SpannableStringBuilder highlightFormatted(Context context, String allString, int color, String... formStrings) {
		return highlightFormatted(context, allString, new int[]{color}, formStrings);
	}

	/**
	 * 格式化字符串
	 *
	 * @param context Context
	 * @param allString 原始格式字符串
	 * @param colors 部分需要特殊处理的颜色数组，
	 *               数量不足时，剩余字符串全部使用最后一个颜色
	 * @param formStrings 部分需要处理的格式字符串
	 * @return
	 */
	public static SpannableStringBuilder highlightFormatted(Context context, String allString, int[] colors, String... formStrings) {
		for (String formString : formStrings) {
			allString = String.format(allString, formString);
		}
		StringBuffer sb = new StringBuffer(allString);
		SpannableStringBuilder builder = new SpannableStringBuilder(sb);
		for (int i = 0; i < formStrings.length; i++) {
			// Each argument is coloured at its first occurrence only. When there are fewer colours
			// than arguments, the last colour repeats, so colors must not be empty. Colours are
			// resource ids.
			builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(i < colors.length ? colors[i] : colors[colors.length - 1])), sb
					.indexOf(formStrings[i]), sb.indexOf(formStrings[i]) + formStrings[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}
	
	public static String formatScore(String score) {
		String str ;
		if (StringUtils.isBlank(score)) {
			str = "0";
		} else {
			double d = Double.parseDouble(score);
			int i = (int) Math.floor(d);
			// A whole score has no decimals and any other score gets one: "4.0" gives "4" and
			// "4.56" gives "4.6".
			str = formatDecimal(d, d > i ? 1 : 0);
		}
		return str;
	}

	/**
	 * Formats the given string according to the given decimal scale.
	 * 
	 * @param data
	 *            String representation of a decimal data.
	 * @param decimalCount
	 *            The number of digits after the decimal point: 1 to 3; any other value allows up to 4.
	 * @return formatted string.
	 */
	public static String formatDecimal(String data, int decimalCount) {
		String ret;
		if(data == null)
		{
			ret =  "0";
		}
		else
		{
			Double d = null;
			try
			{
				d = Double.valueOf(data);
			}
			catch(NumberFormatException ne)
			{
				
			}
			
			ret =  d == null ? "0" : decimalFormatFor(decimalCount).format(d); 
		}
		
		return ret;
	}

	/**
	 *
	 * @param data
	 *            Decimal data.
	 * @param decimalCount
	 *            The number of digits after the decimal point: 1 to 3; any other value allows up to 4.
	 * @return formatted string.
	 */
	public static String formatDecimal(Double data, int decimalCount) {
		return data == null ? "0" : decimalFormatFor(decimalCount).format(
				data);
	}

	/**
	 *
	 * @param data
	 *            Decimal data.
	 * @param decimalCount
	 *            The number of digits after the decimal point: 1 to 3; any other value allows up to 4.
	 * @return formatted string.
	 */
	public static String formatDecimal(Float data, int decimalCount) {
		return data == null ? "0" : decimalFormatFor(decimalCount).format(
				data);
	}

	/**
	 * "#" patterns drop trailing zeros, so 2.50 with a count of 2 gives "2.5". A new instance each
	 * call means none is shared between threads.
	 */
	private static DecimalFormat decimalFormatFor(int decimalCount) {
		DecimalFormat df;
		if (decimalCount == 1) {
            df = new DecimalFormat("#.#");
        } else if (decimalCount == 2) {
            df = new DecimalFormat("#.##");
        } else if (decimalCount == 3) {
            df = new DecimalFormat("#.###");
        } else {
            df = new DecimalFormat("#.####");
        }
		return df;
	}

	/**
	 * If the given number string is a decimal, removes trailing zeros, or removes the
	 * decimal point and digits after that if the decimal part after trailing zero removal
	 * is empty.
	 *
	 * @param data a number string
	 * @return the given number string with trailing zeros removed, if it is a decimal; or
	 *         the given number string as is, if the decimal point is not found
	 */
	public static String trimTrailingZeros(String data) {
		String ret = null;
		if(data == null)
		{
			ret = null; 
		}
		else
		{
			// indexOf > 0 leaves strings starting with "." alone. "1.500" gives "1.5", and "2.00"
			// goes to "2." and then "2".
			if(data.indexOf(".") > 0){
	            data = data.replaceAll("0+?$", "");//去掉多余的0
	            data = data.replaceAll("[.]$", "");//如最后一位是.则去掉
	        }
			ret = data; 
		}
		
		return ret;
		
	}
	
	/**
     * 去除字符串之间的空格、换行符，制表符等
     * 
     * @param str
     * @return
     */
    public static String removeWhitespace(String str) {
        String dest = "";
        if (str != null) {
            // \s already covers tab, CR and LF.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    /**
     * Returns true for tab, LF, CR and the characters XML allows from U+0020 to U+D7FF and
     * U+E000 to U+FFFD; false for other control characters and for surrogate halves (emoji).
     * @param ch
     * @return
     */
    public static boolean isValidXmlChar(char ch)
    {
        return ch == 0x9 || ch == 0xA || ch == 0xD
                || (ch >= 0x20 && ch <= 0xD7FF)
                || (ch >= 0xE000 && ch <= 0xFFFD)
                || (ch >= 0x10000 && ch <= 0x10FFFF);
    }

    /**
     * Rounds the given double number to 2 decimal places.
     *
     * @param number The number to round
     * @return The rounded number, with only 2 decimal places option
     */
    public static double roundTo2(double number) {
        // new BigDecimal(double) takes the exact binary value, so 1.005 (stored just below) rounds
        // to 1.0.
        return new BigDecimal(number).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static String formatMoney(double d, Context context, boolean cost) {

        // Amounts up to 10000 are shown as they are, truncated toward zero when cost is set. Up to
        // 100000000 they are shown in units of 10000 (123456 gives "12.35" plus million). Beyond
        // that they are shown in units of 100000000 with R.string.yi.
        if (d <= 10000) {
            return cost ? String.valueOf((int)(d)) : String.valueOf(d);
        } else if (d > 10000 && d < 100000000) {
            d = d / 10000;
            return formatDecimal(d,2) + context.getResources().getString(R.string.million);
        } else {
            d = d / 100000000;
            return formatDecimal(d,2) + context.getResources().getString(R.string.yi);
        }
    }

    public static String formatMoney(String str, Context ctx, boolean isInt){
        double price = Double.valueOf(str);
        return formatMoney(price, ctx,isInt);
    }

	/***
	 * 格式化时间
	 * @param t
	 * @return
	 */
	public static String formatDuration(long t){

		// t is in seconds: 3725 gives "01:02:05", and 125 gives "02:05" because a zero hour is
		// dropped. Hours of 100 or more print in full.
		long h = t/(60*60);
		long m = ( t%(3600))/60;
		long s = ( t%(3600))%60 ;
		String hs;
		if(h<10){
			hs = "0" + h;
		}else{
			hs = ""+h;
		}
		String ms;
		if(m<10){
			 ms = "0"+m;
		}else{
			 ms = ""+m;
		}
		String ss;
		if(s<10){
			ss = "0"+s;
		}else{
			ss = ""+s;
		}
		if(hs.equals("00")){
			return ms+":"+ss ;
		}else{
			return hs+":"+ms+":"+ss;
		}
	}
}
