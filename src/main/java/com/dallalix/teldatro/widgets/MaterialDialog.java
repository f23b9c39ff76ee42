/*
 * Holds every setting in fields until the first show(), which builds the AlertDialog from them and
 * keeps it for later shows. After that first build, title, message, cancelable, touch-outside and
 * dismiss-listener setters also act on the live dialog at once. The view and the buttons are read
 * only at that build, so changing them later has no effect. Button listeners are attached after
 * each show(), because the dialog creates its buttons only when it is shown.
 */
package com.dallalix.teldatro.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

/**
 * A message dialog set up through chained setters. The AlertDialog behind it is built on the first
 * show(). The button listeners get the click only: they dismiss the dialog themselves.
 */
public class MaterialDialog {

    private Context mContext;
    private AlertDialog mAlertDialog;

    private CharSequence mTitle;
    private CharSequence mMessage;
    private View mView;
    private CharSequence mPositiveText;
    private View.OnClickListener mPositiveListener;
    private CharSequence mNegativeText;
    private View.OnClickListener mNegativeListener;
    private boolean mCancelable = true;
    private boolean mCanceledOnTouchOutside = false;
    private DialogInterface.OnDismissListener mOnDismissListener;

    public MaterialDialog(Context context) {
        this.mContext = context;
    }

    /**
     * Resource overloads turn the id into text with the stored context and pass it on.
     */
    public MaterialDialog setTitle(int resId) {
        return setTitle(mContext.getString(resId));
    }

    public MaterialDialog setTitle(CharSequence title) {
        mTitle = title;
        if (mAlertDialog != null) {
            mAlertDialog.setTitle(title);
        }
        return this;
    }

    public MaterialDialog setMessage(int resId) {
        return setMessage(mContext.getString(resId));
    }

    public MaterialDialog setMessage(CharSequence message) {
        mMessage = message;
        if (mAlertDialog != null) {
            mAlertDialog.setMessage(message);
        }
        return this;
    }

    /**
     * Only counts before the first show().
     */
    public MaterialDialog setView(View view) {
        mView = view;
        return this;
    }

    public MaterialDialog setContentView(View view) {
        return setView(view);
    }

    public MaterialDialog setPositiveButton(int resId, View.OnClickListener listener) {
        return setPositiveButton(mContext.getString(resId), listener);
    }

    /**
     * Text and listener are read only when the dialog is first built; later calls change nothing
     * on screen.
     */
    public MaterialDialog setPositiveButton(CharSequence text, View.OnClickListener listener) {
        mPositiveText = text;
        mPositiveListener = listener;
        return this;
    }

    public MaterialDialog setNegativeButton(int resId, View.OnClickListener listener) {
        return setNegativeButton(mContext.getString(resId), listener);
    }

    public MaterialDialog setNegativeButton(CharSequence text, View.OnClickListener listener) {
        mNegativeText = text;
        mNegativeListener = listener;
        return this;
    }

    public MaterialDialog setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        if (mAlertDialog != null) {
            mAlertDialog.setCancelable(cancelable);
        }
        return this;
    }

    public MaterialDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        mCanceledOnTouchOutside = canceledOnTouchOutside;
        if (mAlertDialog != null) {
            mAlertDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
        return this;
    }

    public MaterialDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
        if (mAlertDialog != null) {
            mAlertDialog.setOnDismissListener(listener);
        }
        return this;
    }

    public void show() {
        // Built once; later calls show the same dialog again.
        if (mAlertDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            if (mTitle != null) {
                builder.setTitle(mTitle);
            }
            if (mMessage != null) {
                builder.setMessage(mMessage);
            }
            if (mView != null) {
                builder.setView(mView);
            }
            // The real listeners are set on the buttons after show, so a click does not dismiss.
            if (mPositiveText != null) {
                builder.setPositiveButton(mPositiveText, null);
            }
            // A button appears only if its text was set.
            if (mNegativeText != null) {
                builder.setNegativeButton(mNegativeText, null);
            }
            // Touching outside the dialog does not close it unless setCanceledOnTouchOutside(true)
            // was called.
            mAlertDialog = builder.create();
            mAlertDialog.setCancelable(mCancelable);
            mAlertDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            if (mOnDismissListener != null) {
                mAlertDialog.setOnDismissListener(mOnDismissListener);
            }
        }
        // show() must come first: the dialog's buttons do not exist until then, and getButton
        // would return null.
        mAlertDialog.show();
        Button positive = mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // Without a listener, the button keeps the dialog's own click handling, which closes the
        // dialog.
        if (positive != null && mPositiveListener != null) {
            positive.setOnClickListener(mPositiveListener);
        }
        Button negative = mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (negative != null && mNegativeListener != null) {
            negative.setOnClickListener(mNegativeListener);
        }
    }

    /**
     * False before the first show(), when no dialog exists yet.
     */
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
     * cancel() closes the dialog like dismiss() but counts as a cancel, which a plain dismiss()
     * does not.
     */
    public void cancel() {
        if (mAlertDialog != null) {
            mAlertDialog.cancel();
        }
    }
}
