package com.dallalix.teldatro.tencentlive.session;

import android.content.Context;

import com.teldatro.framework.util.LogUtils;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMUser;

/**
 * Logs the current user into the live SDK's IM account, with the id and signature the server
 * issued (getTlsSignature), and out again.
 */
public class LiveRoom {

    private static final String TAG = LiveRoom.class.getSimpleName();
    /**
     * The app id and account type LiveSdkHelper initialises the SDK with.
     */
    private static final int SDK_APP_ID = 1400012218;
    private static final int ACCOUNT_TYPE = 6444;

    private Context context;
    private LiveRoomCallback callback;

    public LiveRoom(Context context) {
        this.context = context;
    }

    /**
     * callback may be null when the caller does not wait for the outcome.
     */
    public void login(String userId, String userSig, LiveRoomCallback loginCallback) {
        this.callback = loginCallback;
        TIMUser user = new TIMUser();
        user.setAccountType(String.valueOf(ACCOUNT_TYPE));
        user.setAppIdAt3rd(String.valueOf(SDK_APP_ID));
        user.setIdentifier(userId);
        TIMManager.getInstance().login(SDK_APP_ID, user, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                LogUtils.e(TAG, "login failed: " + code + " " + desc);
                if (callback != null) {
                    callback.onLoginFailed();
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onLoginSuccess();
                }
            }
        });
    }

    /**
     * Logs out and clears the IM state of the user (see LiveSdkHelper.logout).
     */
    public void logout() {
        LiveSdkHelper.logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                LogUtils.e(TAG, "logout failed: " + code + " " + desc);
            }

            @Override
            public void onSuccess() {
                LogUtils.debug(TAG, "logout");
            }
        });
    }

    /**
     * Drops the callback, so a login still under way reports to nobody.
     */
    public void release() {
        callback = null;
        context = null;
    }

    /**
     * Outcome of login.
     */
    public interface LiveRoomCallback {
        void onLoginSuccess();

        void onLoginFailed();
    }
}
