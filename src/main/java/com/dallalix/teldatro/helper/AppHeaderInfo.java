/*
 * Collects client name, app version, saved language and time zone into static fields and turns
 * them into one header string. init must run before getHeadInfo so the fields hold values.
 * getHeadInfo strips whitespace from each field, joins the fields with single spaces after a
 * leading space, and escapes every character outside printable ASCII. The singleton instance only
 * adds getters and setters over the same static fields, so any setter changes what every later
 * getHeadInfo call returns.
 */
package com.dallalix.teldatro.helper;

import android.content.Context;

import com.dallalix.teldatro.util.LanguageUtils;
import com.dallalix.teldatro.util.StringUtils;

import java.util.TimeZone;

public class AppHeaderInfo {
    private static String timeZone;
    private static String client;
    private static String version;
    private static String lang;

    private volatile static AppHeaderInfo instance = null;

    private AppHeaderInfo() {

    }

    public static AppHeaderInfo getInstance(){
        synchronized (AppHeaderInfo.class){
            if(null == instance){
                instance = new AppHeaderInfo();
            }
            return instance;
        }
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }


    public static void init(Context context){
        version = "3.19.02_release";
        lang = LanguageUtils.getSavedLanguage(context);
        client = "Android";
        timeZone = currentTimeZoneName();
    }

    /**
     * Stripping whitespace inside each field keeps the single spaces as the only separators. For
     * example, client Android, lang en and time zone GMT+08:00 produce " Android <version> en
     * GMT+08:00".
     */
    public static String getHeadInfo(){
        StringBuilder sb = new StringBuilder();
        sb.append(" ");
        sb.append(StringUtils.removeWhitespace(client));
        sb.append(" ");
        sb.append(StringUtils.removeWhitespace(version));
        sb.append(" ");
        sb.append(StringUtils.removeWhitespace(lang));
        sb.append(" ");
        sb.append(StringUtils.removeWhitespace(timeZone));

        return encodeUnicode(sb.toString());
    }

    /**
     * 将字符串中非可打印ASCII的字符转为Unicode转义形式
     *
     * @param value 要转换的字符串
     * @return 转换后的字符串
     */
    private static  String encodeUnicode(String value) {
        StringBuilder builder = new StringBuilder();
        char ch;
        for (int i = 0, len = value.length(); i < len; i++) {
            ch = value.charAt(i);
            if (ch > 31 && ch < 127) {
                builder.append(ch);
                continue;
            }
            builder.append(String.format("\\u%04x", (int) ch));
        }
        return builder.toString();
    }

    public static String currentTimeZoneName() {
        TimeZone tz = TimeZone.getDefault();
        // The false argument picks the standard-time name, in short form, even while daylight
        // saving is in effect.
        return tz.getDisplayName(false, TimeZone.SHORT);
    }
}
