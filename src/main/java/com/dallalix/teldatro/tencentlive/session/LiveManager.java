package com.dallalix.teldatro.tencentlive.session;

import android.content.Context;

import com.dallalix.teldatro.tencentlive.callback.LogoutListener;
import com.tencent.TIMManager;
import com.tencent.TIMUserStatusListener;

/**
 * Watches the IM login of a screen: when the account is logged in elsewhere or its signature has
 * expired, the screen's LogoutListener is told. The newest manager replaces the listener of an
 * earlier one; destroy only drops the screen, so a later manager keeps its place.
 */
public class LiveManager implements TIMUserStatusListener {

    private Context context;
    private LogoutListener logoutListener;

    public LiveManager(Context context, LogoutListener logoutListener) {
        this.context = context;
        this.logoutListener = logoutListener;
        TIMManager.getInstance().setUserStatusListener(this);
    }

    @Override
    public void onForceOffline() {
        if (logoutListener != null) {
            logoutListener.onLogout();
        }
    }

    @Override
    public void onUserSigExpired() {
        if (logoutListener != null) {
            logoutListener.onLogout();
        }
    }

    public void destroy() {
        logoutListener = null;
        context = null;
    }
}
