/*
 * Converts between the language name stored in the "language" preference of TELDATRO_APP.prefs, a
 * type name, a Locale and a server language code. Stored names are display strings such as
 * "English" or "繁體中文（台灣）". Any name a converter does not list, including the default "DEFAULT",
 * falls back to simplified Chinese.
 */
package com.dallalix.teldatro.util;

import android.content.Context;
import android.os.Build;

import com.teldatro.framework.util.PreferenceHelper;

import java.util.Locale;

/**
 * 语言工具类
 */
public class LanguageUtils {

	/**
	 * 获取保存的语言对应的语言类型名
	 */
	public static String getSavedLanguage(Context context) {
		String language = (String) PreferenceHelper.getInstance("TELDATRO_APP.prefs").get(context, "language", "DEFAULT");
		switch (language) {
		case "简体中文":
			language = "SIMPLIFIED_CHINESE";
			break;
		// "繁體中文" is listed only here; toLocale and getLanguageCode send it to their simplified
		// Chinese defaults.
		case "繁體中文":
			language = "TRADITIONAL_CHINESE";
			break;
		case "繁體中文（台灣）":
			language = "TAIWAN";
			break;
		case "English":
			language = "English";
			break;
		default:
			language = "SIMPLIFIED_CHINESE";
			break;
		}
		return language;
	}

	/**
	 * 获取系统语言
	 */
	public static String getSystemLanguage(Context context) {
		Locale locale = null;
		// From Android 7.0 the configuration holds an ordered locale list, and its first entry is
		// the primary locale.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			locale = context.getResources().getConfiguration().getLocales().get(0);
		} else {
			locale = context.getResources().getConfiguration().locale;
		}
		// Builds strings such as "zh-TW" or "en-US". Any en locale gives English, zh-TW gives the
		// Taiwan name, and every other locale gives the simplified Chinese name.
		String language = locale.getLanguage() + "-" + locale.getCountry();
		if (language.equalsIgnoreCase("zh")) {
			language = "简体中文";
		} else if (locale.getLanguage().equalsIgnoreCase("en")) {
			language = "English";
		} else if (language.equalsIgnoreCase("zh-tw")) {
			language = "繁體中文（台灣）";
		} else {
			language = "简体中文";
		}
		return language;
	}

	/**
	 * 将语言名转换成地区型的语言
	 */
	public static Locale toLocale(String language) {
		Locale locale;
		switch (language) {
		case "简体中文":
			locale = Locale.SIMPLIFIED_CHINESE;
			break;
		case "English":
			locale = Locale.ENGLISH;
			break;
		case "繁體中文（台灣）":
			locale = Locale.TAIWAN;
			break;
		default:
			locale = Locale.SIMPLIFIED_CHINESE;
			break;
		}
		return locale;
	}

	/**
	 * 将保存的语言转换成接口规定的localecode
	*/
	public static String getLanguageCode(Context context) {
		String language = (String) PreferenceHelper.getInstance("TELDATRO_APP.prefs").get(context, "language", "DEFAULT");
		// For example, "繁體中文（台灣）" becomes "zh-tw", while "简体中文" and any unlisted name both become
		// "cn".
		switch (language) {
		case "English":
			language = "en";
			break;
		case "繁體中文（台灣）":
			language = "zh-tw";
			break;
		case "简体中文":
			language = "cn";
			break;
		default:
			language = "cn";
			break;
		}
		return language;
	}
	
}
