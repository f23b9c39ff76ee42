/*
 * Wraps a Dialog that shows a single message from operate_dialog on a transparent window, sized to
 * half the screen width by one third of the width. The two constructors differ only in what
 * happens on cancel: the first dismisses the dialog and finishes the host activity, while the
 * second calls the onDialogCancelListener if one is set. A touch outside never cancels;
 * isCanCancel controls whether cancelling is allowed at all.
 */
package com.dallalix.teldatro.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.dallalix.teldatro.R;

public class OperateDialog {

	public interface onDialogCancelListener {
		public void onCancel();
	}

	/**
	 * Only the three-argument constructor's cancel handler reads this field. A dialog built with
	 * the two-argument constructor finishes the activity whatever listener is set.
	 */
	private onDialogCancelListener mDialogCancelListener = null;
	protected Dialog mDialog;
	protected LayoutInflater mInflater;
	protected TextView    mMessageText;

	public OperateDialog(final Activity activity, String message) {
		// Screen metrics are read only to size the content view below.
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		mDialog = new Dialog(activity);
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling closes the screen that opened the dialog as well as the dialog
				// itself.
				dialog.dismiss();
				activity.finish();
			}
		});
		mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.operate_dialog, null);
		Window window = mDialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Both sides are taken from the width: a 1080 px wide screen gives a 540 x 360 px box.
		window.setContentView(view, new ViewGroup.LayoutParams(dm.widthPixels / 2,dm.widthPixels / 3));
		mMessageText = (TextView)view.findViewById(R.id.loading_msg);
		mMessageText.setText(message);
	}

	public OperateDialog(final Activity activity, String message, onDialogCancelListener listener) {
		this.mDialogCancelListener = listener;
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		mDialog = new Dialog(activity);
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// With no listener, the cancel only closes the dialog.
				if(mDialogCancelListener!=null){
					mDialogCancelListener.onCancel();
				}

			}
		});
		mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.operate_dialog, null);
		Window window = mDialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setContentView(view, new ViewGroup.LayoutParams(dm.widthPixels / 2,dm.widthPixels / 3));
		mMessageText = (TextView)view.findViewById(R.id.loading_msg);
		mMessageText.setText(message);
	}

	public void dismiss(){
		// mDialog is set by both constructors, so this guard matters only if it is cleared
		// elsewhere.
		if (mDialog != null){
			mDialog.dismiss();
		}
	}

	public void show(){
		if(mDialog!=null){
			mDialog.show();
		}
	}
	
	
	public boolean isShowing(){
		return this.mDialog.isShowing();
	}

	/**
	 * Passing false stops back-key cancellation, so neither cancel handler runs.
	 */
	public void isCanCancel(boolean isCanCancel){
		if (isCanCancel){
			this.mDialog.setCancelable(true);
		}else{
			this.mDialog.setCancelable(false);
		}
	}
	
	public void setOnDialogCancelListener(onDialogCancelListener listener){
		this.mDialogCancelListener = listener;
	}

	/**
	 * Can be called while the dialog is showing to change the text in place.
	 */
	public void setMessage(String msg) {
		this.mMessageText.setText(msg);
	}
}
