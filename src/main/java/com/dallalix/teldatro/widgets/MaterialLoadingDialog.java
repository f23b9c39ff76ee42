/*
 * Keeps the message, cancelable flag and both listeners in fields. Each show() applies them to a
 * dialog built from the loading layout on the first call. Because show() sets every value again,
 * setter calls take effect at the latest on the next show, whether they come before or after the
 * build. The dialog and its message view are created together and kept for later shows.
 */
package com.dallalix.teldatro.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dallalix.teldatro.R;

/**
 * A spinner with a message, set up through chained setters. The AlertDialog behind it is built on
 * the first show(); isNull() tells that it has not been built yet.
 */
public class MaterialLoadingDialog {

    private Context mContext;
    private AlertDialog mAlertDialog;
    private TextView mMessageView;

    private CharSequence mMessage;
    private boolean mCancelable = true;
    private DialogInterface.OnCancelListener mOnCancelListener;
    private DialogInterface.OnDismissListener mOnDismissListener;

    public MaterialLoadingDialog(Context context) {
        this.mContext = context;
    }

    public MaterialLoadingDialog setMessage(CharSequence message) {
        mMessage = message;
        // Updates the text on screen if the view exists; otherwise it is applied at show().
        if (mMessageView != null) {
            mMessageView.setText(message);
        }
        return this;
    }

    public MaterialLoadingDialog setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        if (mAlertDialog != null) {
            mAlertDialog.setCancelable(cancelable);
        }
        return this;
    }

    public MaterialLoadingDialog setOnCancelListener(DialogInterface.OnCancelListener listener) {
        mOnCancelListener = listener;
        if (mAlertDialog != null) {
            mAlertDialog.setOnCancelListener(listener);
        }
        return this;
    }

    public MaterialLoadingDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
        if (mAlertDialog != null) {
            mAlertDialog.setOnDismissListener(listener);
        }
        return this;
    }

    public void show() {
        if (mAlertDialog == null) {
            // Inflated without a parent, because the dialog's own frame becomes its container.
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_material_loading, null);
            mMessageView = (TextView) view.findViewById(R.id.material_loading_message);
            mAlertDialog = new AlertDialog.Builder(mContext).setView(view).create();
            // Touching outside never closes this dialog; only the back key can, and only when
            // cancelable.
            mAlertDialog.setCanceledOnTouchOutside(false);
        }
        mMessageView.setText(mMessage);
        mAlertDialog.setCancelable(mCancelable);
        // Listeners still null are set as null, so the dialog has no cancel or dismiss callback.
        mAlertDialog.setOnCancelListener(mOnCancelListener);
        mAlertDialog.setOnDismissListener(mOnDismissListener);
        mAlertDialog.show();
    }

    /**
     * True until the first show() has built the dialog.
     */
    public boolean isNull() {
        return mAlertDialog == null;
    }

    public boolean isShowing() {
        return mAlertDialog != null && mAlertDialog.isShowing();
    }

    /**
     * Does nothing before the first show().
     */
    public void dismiss() {
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
    }

    /**
     * Triggers the cancel listener, then closes the dialog; does nothing before the first show().
     */
    public void cancel() {
        if (mAlertDialog != null) {
            mAlertDialog.cancel();
        }
    }
}
