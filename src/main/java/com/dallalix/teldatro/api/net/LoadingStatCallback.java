/*
 * Shows and hides a loading dialog over a request's lifecycle. It is built on StatRequestCallback,
 * so its success and error handlers also receive a Stat. onStart shows the dialog, and every
 * success variant, onSuccessError, onFailure and onFinish call the parent first and then dismiss
 * it. The dialog is always cancellable, and a non-blank URL makes cancelling it cancel that
 * request.
 */
package com.dallalix.teldatro.api.net;

import android.app.Activity;
import android.content.DialogInterface;

import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.callback.StatRequestCallback;
import com.oblaria.okhttplib.okhttp.platform.Stat;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.widgets.MaterialLoadingDialog;

/**
 * 等待+详细统计信息
 */
public class LoadingStatCallback<T> extends StatRequestCallback<T> {
	/**
	 * Stays null with the no-argument constructor, which makes show and dismiss no-ops.
	 */
	private MaterialLoadingDialog loadingDialog;

	private void showLoading(Activity activity, String message, final String url) {
		// Failures while building the dialog are printed and swallowed, so the constructor still
		// completes.
		try {
			if (loadingDialog == null) {
				loadingDialog = new MaterialLoadingDialog(activity);
				loadingDialog.setCancelable(true);
			}
			loadingDialog.setMessage(message);
			// With a blank or null URL, no cancel listener is set.
			if (!StringUtils.isBlank(url)) {
				loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						HttpClient.cancel(url);
					}
				});
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public LoadingStatCallback(Activity activity, String url, int messageId) {
		this.showLoading(activity, activity.getString(messageId), url);
	}

	public LoadingStatCallback(Activity activity, int messageId) {
		this.showLoading(activity, activity.getString(messageId), null);
	}

	public LoadingStatCallback(Activity activity, String message) {
		this.showLoading(activity, message, null);
	}

	public LoadingStatCallback() {
	}

	private void show() {
		if (this.loadingDialog != null) {
			this.loadingDialog.show();
		}
	}

	private void dismiss() {
		if (this.loadingDialog != null) {
			this.loadingDialog.dismiss();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		this.show();
	}

	@Override
	protected void onSuccess(T data) {
		super.onSuccess(data);
		this.dismiss();
	}

	@Override
	protected void onSuccess(T data, Stat stat) {
		super.onSuccess(data, stat);
		this.dismiss();
	}

	@Override
	protected void onSuccessError(Stat stat) {
		// A server-reported error ends the dialog the same way a success does.
		super.onSuccessError(stat);
		this.dismiss();
	}

	@Override
	protected void onSuccess(T data, Stat stat, Integer totals) {
		super.onSuccess(data, stat, totals);
		this.dismiss();
	}

	@Override
	public void onFailure(int code, String msg) {
		super.onFailure(code, msg);
		this.dismiss();
	}

	@Override
	public void onFinish() {
		super.onFinish();
		this.dismiss();
	}
}
