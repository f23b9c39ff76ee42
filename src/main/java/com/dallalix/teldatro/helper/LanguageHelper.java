/*
 * Sets the given locale as the JVM default and returns a context whose resources resolve strings
 * in it.
 */
package com.dallalix.teldatro.helper;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

/**
 * Gives screens a context whose resources use the chosen locale.
 */
public class LanguageHelper {

    public static Context wrapContext(Context context, Locale locale) {
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
            return context.createConfigurationContext(configuration);
        }
        // Below API 17 there is no configuration context, so the passed context's own resources
        // are updated in place and that same context is returned.
        configuration.locale = locale;
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        return context;
    }
}
