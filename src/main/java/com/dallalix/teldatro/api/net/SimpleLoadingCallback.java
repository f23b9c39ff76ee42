/*
 * String-result request callback that shows a cancellable loading dialog from onStart until
 * success, failure or finish. The showDialog flag, true by default, lets a caller build the dialog
 * but never show it.
 */
package com.dallalix.teldatro.api.net;

import android.app.Activity;

import com.oblaria.okhttplib.okhttp.callback.StringRequestCallback;
import com.dallalix.teldatro.widgets.MaterialLoadingDialog;

public class SimpleLoadingCallback extends StringRequestCallback {

    private MaterialLoadingDialog loadingDialog;

    private boolean showDialog = true;

    @Override
    protected void onSuccess(Object o) {
        // Every success value is cast to String and handed to onSuccess(String); a value that is
        // not a String throws ClassCastException.
        onSuccess((String) o);
    }
    
    public SimpleLoadingCallback() {

    }

    public SimpleLoadingCallback(Activity activity, int messageId) {
        this.showLoading(activity, activity.getString(messageId));
    }

    public SimpleLoadingCallback(Activity activity, int messageId, boolean showDialog) {
        this.showLoading(activity, activity.getString(messageId));
        // Set after showLoading, which does not read it, so the dialog is still created when
        // showDialog is false; show then skips it.
        this.showDialog = showDialog;
    }

    public SimpleLoadingCallback(Activity activity, String message) {
        this.showLoading(activity, message);
    }

    private void showLoading(Activity activity, String message) {
        try {
            if (loadingDialog == null) {
                loadingDialog = new MaterialLoadingDialog(activity);
                // Always cancellable; no cancel listener is attached.
                loadingDialog.setCancelable(true);
            }
            loadingDialog.setMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void show() {
        if (loadingDialog != null && showDialog) {
            loadingDialog.show();
        }
    }

    private void dismiss() {
        // Also checks isShowing, so with showDialog false, or after an earlier dismiss, nothing is
        // dismissed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        show();
    }

    protected void onSuccess(String data) {
        super.onSuccess(data);
        dismiss();
    }
    
    @Override
    public void onFailure(int code, String msg) {
        super.onFailure(code, msg);
        dismiss();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        dismiss();
    }

}
