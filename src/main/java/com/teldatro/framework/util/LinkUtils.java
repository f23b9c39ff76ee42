package com.teldatro.framework.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 链接工具类
 */
public class LinkUtils {

    private LinkUtils() {
    }

    /**
     * Hands the link (http:, tel:, mailto: ...) to the app that views it. An empty link, or one
     * no app can open, does nothing.
     */
    public static void open(Context context, String link) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.e("LinkUtils", "no app opens " + link);
        }
    }
}
