/*
 * Shows a loading dialog for the duration of a request. Each constructor creates the dialog with a
 * message and a cancellable flag, onStart shows it, and every success, error, failure and finish
 * callback delegates to the parent first and then dismisses it. Only the URL constructor adds a
 * cancel listener, which cancels the request through HttpClient. The code matches
 * LoadingDialogCallback, plus one constructor that takes both a cancellable flag and a message
 * resource.
 */
package com.dallalix.teldatro.api.net;

import android.app.Activity;
import android.content.DialogInterface;

import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.callback.RequestCallback;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.widgets.MaterialLoadingDialog;

/**
 * 普通等待提醒
 */
public class ProgressDialogCallback<T> extends RequestCallback<T> {
    /**
     * Null after the no-argument constructor or if dialog creation threw; show and dismiss then do
     * nothing.
     */
    private MaterialLoadingDialog loadingDialog;

    private void showLoading(Activity activity, String message, final String url, boolean isCancel) {
        try {
            if (loadingDialog == null) {
                loadingDialog = new MaterialLoadingDialog(activity);
                // The flag comes from the constructor; every constructor except the two that take
                // isCancel passes true.
                loadingDialog.setCancelable(isCancel);
            }
            loadingDialog.setMessage(message);
            if (!StringUtils.isBlank(url)) {
                loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        HttpClient.cancel(url);
                    }
                });
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so a failed dialog never stops the callback
            // from being built.
            e.printStackTrace();
        }
    }

    public ProgressDialogCallback(Activity activity, String url, int messageId) {
        this.showLoading(activity, activity.getString(messageId), url, true);
    }

    public ProgressDialogCallback(Activity activity, int messageId) {
        this.showLoading(activity, activity.getString(messageId), null, true);
    }

    public ProgressDialogCallback(Activity activity, String message) {
        this.showLoading(activity, message, null, true);
    }

    public ProgressDialogCallback(Activity activity) {
        this.showLoading(activity, activity.getString(R.string.dialog_wait_message), null, true);
    }

    public ProgressDialogCallback(Activity activity, boolean isCancel) {
        this.showLoading(activity, activity.getString(R.string.dialog_wait_message), null, isCancel);
    }

    public ProgressDialogCallback(Activity activity, boolean isCancel, int messageId) {
        // The message resource is resolved with activity.getString before showLoading runs, so an
        // unknown id throws from the constructor, outside showLoading's try.
        this.showLoading(activity, activity.getString(messageId), null, isCancel);
    }
    
    public ProgressDialogCallback() {}

    private void show() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    private void dismiss() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        show();
    }

    @Override
    protected void onSuccess(T data) {
        super.onSuccess(data);
        dismiss();
    }
    
    @Override
    protected void onSuccessError(String errorCode, String errorMsg){
    	super.onSuccessError(errorCode, errorMsg);
        dismiss();
    }
    
    @Override
    protected void onSuccess(T data, Integer totals) {
        super.onSuccess(data, totals);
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
