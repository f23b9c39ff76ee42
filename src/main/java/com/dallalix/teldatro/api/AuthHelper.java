/*
 * Registers the user's token as an "authenticator" header on the shared HttpManager, loading the
 * stored user when none is passed in.
 */
package com.dallalix.teldatro.api;

import android.content.Context;
import android.text.TextUtils;

import com.oblaria.okhttplib.okhttp.HttpManager;
import com.dallalix.teldatro.helper.AppHeaderInfo;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.session.CookieUserStore;

/**
 * Authentication helper.
 */
public class AuthHelper {

    public static void applyAuthToken(final Context context, User user) {
        try {
            if (null == user) {
                // A null argument falls back to the user saved in CookieUserStore, and that lookup
                // may also yield null, in which case nothing is added.
                user = CookieUserStore.getInstance(context).loadUser(context);
            }

            if (null != user) {
                // set auth header
                if (!TextUtils.isEmpty(user.getToken())) {
                    // The header value is the token with the app header info appended: token "abc"
                    // and info "X" give "abcX". An empty token adds no header.
                    HttpManager.getInstance().addHeader("authenticator", user.getToken() + AppHeaderInfo.getHeadInfo());
                }
            }
        } catch (Exception e) {
            // Any failure from the load or the header step is only printed, so it does not reach
            // the caller.
            e.printStackTrace();
        }
    }
}
