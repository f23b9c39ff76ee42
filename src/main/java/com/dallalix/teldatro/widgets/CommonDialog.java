/*
 * Wraps an Android Dialog built from a fixed layout. The dialog has a title, a message, and either
 * one button, a positive/negative pair, or no buttons, as chosen by DlgStyle. The basic
 * constructor inflates the layout, looks up the views and fills in the texts. It also wires each
 * button to call the matching OnDlgClkListener method and then dismiss the dialog. The larger
 * constructor runs the basic one first and then applies optional styling, where zero in any
 * argument means keep the layout's own value. Builder collects those arguments and passes them all
 * to it; after construction, setters change texts, the listener and cancel behaviour, and show()
 * displays the dialog.
 */
package com.dallalix.teldatro.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.teldatro.framework.util.DensityUtils;

public class CommonDialog {

    protected Dialog mDialog;

    protected LayoutInflater mInflater;

    protected TextView mTitleText;
    protected TextView mMessageText;

    protected Button mPositiveBtn;
    protected Button mNegativeBtn;

    protected Button mOneBtn;

    protected ImageView mDivider;

    protected LinearLayout mMoreBtnLayout;

    protected LinearLayout llRoot;

    /**
     * Each handler reads this field when it is clicked rather than capturing it, so a listener set
     * later through setOnDlgBtnClkListener takes effect on the next click. While it is null, the
     * buttons only dismiss the dialog.
     */
    protected OnDlgClkListener mOnDlgClkListener = null;

    /**
     * Builds the dialog ready to show, and the activity supplies both the dialog's context and the
     * inflater service. A null or empty title or message leaves the layout's own text in place.
     */
    public CommonDialog(Activity activity, DlgStyle style, String titleContent, String messageContent, OnDlgClkListener dlgClkListener) {

        mDialog = new Dialog(activity, R.style.CommonDialog);

        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = mInflater.inflate(R.layout.common_dialog, null);
        Window window = mDialog.getWindow();
        // Uses a fully transparent window background, so only the inflated layout draws what is
        // visible of the dialog.
        window.setBackgroundDrawable(new ColorDrawable(0));
        // The width is fixed at 255 dp, converted to pixels for the screen's density, and the
        // height follows the content.
        window.setContentView(dialogView, new ViewGroup.LayoutParams(DensityUtils.dpToPx(activity, 255.0F), ViewGroup.LayoutParams.WRAP_CONTENT));
        window.setGravity(Gravity.CENTER);
        mTitleText = (TextView) dialogView.findViewById(R.id.common_dialog_title);
        mMessageText = (TextView) dialogView.findViewById(R.id.common_dialog_content);

        mPositiveBtn = (Button) dialogView.findViewById(R.id.common_dialog_positive_btn);
        mNegativeBtn = (Button) dialogView.findViewById(R.id.common_dialog_negative_btn);
        mOneBtn = (Button) dialogView.findViewById(R.id.common_dialog_one_btn);
        mDivider = (ImageView) dialogView.findViewById(R.id.divider_dlg);
        mMoreBtnLayout = (LinearLayout) dialogView.findViewById(R.id.common_dialog_two_btn_layout);
        llRoot = (LinearLayout) dialogView.findViewById(R.id.common_dialog_root);

        if (!TextUtils.isEmpty(titleContent)) {
            mTitleText.setText(titleContent);
        }

        if (!TextUtils.isEmpty(messageContent)) {
            mMessageText.setText(messageContent);
        }
        // Picks which button row is shown. Only NONE also hides the divider. A null style matches
        // no branch, so the layout's default visibilities stay.
        if (style == DlgStyle.ONE_BTN) {
            mOneBtn.setVisibility(View.VISIBLE);
            mMoreBtnLayout.setVisibility(View.GONE);
        } else if (style == DlgStyle.TWO_BTN) {
            mOneBtn.setVisibility(View.GONE);
            mMoreBtnLayout.setVisibility(View.VISIBLE);
        } else if (style == DlgStyle.NONE) {
            mOneBtn.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
            mMoreBtnLayout.setVisibility(View.GONE);
        }
        // Each button handler calls its own listener method first and dismisses afterwards, so the
        // dialog is still showing while the listener runs.
        mPositiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDlgClkListener != null) {
                    mOnDlgClkListener.onDlgPositiveBtnClk();
                }
                mDialog.dismiss();
            }
        });

        mNegativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDlgClkListener != null) {
                    mOnDlgClkListener.onDlgNegativeBtnClk();
                }
                mDialog.dismiss();
            }
        });

        mOneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDlgClkListener != null) {
                    mOnDlgClkListener.onDlgOneBtnClk();
                }
                mDialog.dismiss();
            }
        });
        // Called when the dialog is cancelled, by the back key or by an outside touch when that is
        // enabled. The listener is notified only when one is set.
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mOnDlgClkListener != null) {
                    mOnDlgClkListener.onCancel();
                    mDialog.dismiss();
                }
            }
        });
        // This is assigned after the handlers are created, which still works because they read the
        // field at click time.
        mOnDlgClkListener = dlgClkListener;
    }

    /**
     * Extended constructor used by Builder. It calls the basic constructor first so that every
     * view field exists, then applies each styling argument only when it is non-zero. For example,
     * a titleSize of 0 keeps the layout's size, while 18 calls setTextSize(18), which Android
     * reads as sp. A colour of 0, which is transparent, is likewise treated as unset and keeps the
     * layout colour.
     */
    public CommonDialog(int dialogBg, String titleContent, float titleSize, int titleColor, String messageContent, float contentSize, int contentColor, int contentGravity, int negtiveBtnText, float negtiveBtnTextSize, int negtiveBtnTextColor, int posBtnText, float posBtnTextSize, int posBtnTextColor, Activity activity, DlgStyle style, OnDlgClkListener dlgClkListener) {
        this(activity, style, titleContent, messageContent, dlgClkListener);

        if (dialogBg != 0) {
            llRoot.setBackgroundResource(dialogBg);
        }

        if (titleSize != 0) {
            mTitleText.setTextSize(titleSize);
        }

        if (titleColor != 0) {
            mTitleText.setTextColor(titleColor);
        }

        if (contentSize != 0) {
            mMessageText.setTextSize(contentSize);
        }

        if (contentColor != 0) {
            mMessageText.setTextColor(contentColor);
        }

        if (contentGravity != 0) {
            mMessageText.setGravity(contentGravity);
        }

        // negtiveBtnText and posBtnText are string resource ids, so setText(int) resolves them.
        // Android never issues 0 as a resource id, so 0 keeps the layout's label.
        if (negtiveBtnText != 0) {
            mNegativeBtn.setText(negtiveBtnText);
        }

        if (negtiveBtnTextColor != 0) {
            mNegativeBtn.setTextColor(negtiveBtnTextColor);
        }

        if (negtiveBtnTextSize != 0) {
            mNegativeBtn.setTextSize(negtiveBtnTextSize);
        }

        if (posBtnText != 0) {
            mPositiveBtn.setText(posBtnText);
        }

        if (posBtnTextSize != 0) {
            mPositiveBtn.setTextSize(posBtnTextSize);
        }

        if (posBtnTextColor != 0) {
            mPositiveBtn.setTextColor(posBtnTextColor);
        }

    }

    /**
     * Selects which buttons the dialog shows: the single button, the positive/negative pair, or
     * none.
     */
    public enum DlgStyle {
        ONE_BTN, TWO_BTN, NONE;
    }

    public void setTitleText(CharSequence cs) {
        mTitleText.setText(cs);
    }

    public void setPositiveText(CharSequence cs) {
        mPositiveBtn.setText(cs);
    }

    public void setNegativeText(CharSequence cs) {
        mNegativeBtn.setText(cs);
    }

    public void setMessageText(CharSequence cs) {
        mMessageText.setText(cs);
    }

    public void setOnDlgBtnClkListener(OnDlgClkListener dlgClkListener) {
        mOnDlgClkListener = dlgClkListener;
    }

    /**
     * Passing false stops the back key from cancelling the dialog, so onCancel is not reached that
     * way.
     */
    public void setIsCanCancel(boolean isCan) {
        mDialog.setCancelable(isCan);
    }

    /**
     * Controls whether touching outside the dialog cancels it, and so whether that touch reaches
     * onCancel.
     */
    public void setIsCanCancelOutSide(boolean isCan) {
        mDialog.setCanceledOnTouchOutside(isCan);

    }

    /**
     * Callbacks from the dialog. Each button calls only its own method, and onCancel reports
     * cancellation rather than any button press.
     */
    public interface OnDlgClkListener {
        void onDlgNegativeBtnClk();

        void onDlgPositiveBtnClk();

        void onDlgOneBtnClk();

        void onCancel();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    public boolean isShowing() {

        return mDialog.isShowing();
    }

    /**
     * Collects optional settings for the extended constructor. Any field that is never set stays 0
     * or null, which that constructor treats as keeping the layout default; a null style leaves
     * the button rows as the layout has them. activity must be set before builder(), because the
     * dialog and its inflater come from it.
     */
    public static class Builder {

        private int dialogBg;
        private String content;
        private float contentSize;
        private int contentColor;
        private int contentGravity;
        private OnDlgClkListener mOnDlgClkListener = null;
        private DlgStyle style;
        private Activity activity;
        private String title;
        private float titleSize;
        private int titleColor;
        private int negtiveBtnText;
        private float negtiveBtnTextSize;
        private int negtiveBtnTextColor;
        private int posBtnText;
        private float posBtnTextSize;
        private int posBtnTextColor;

        public Builder setDialogBg(int dialogBg) {
            this.dialogBg = dialogBg;
            return this;
        }

        public Builder setStyle(DlgStyle style) {
            this.style = style;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitleSize(float titleSize) {
            this.titleSize = titleSize;
            return this;
        }

        public Builder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setContentSize(float contentSize) {
            this.contentSize = contentSize;
            return this;
        }

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setContentColor(int contentColor) {
            this.contentColor = contentColor;
            return this;
        }

        public Builder setContentGravity(int contentGravity) {
            this.contentGravity = contentGravity;
            return this;
        }

        public Builder setNegtiveBtnTextSize(float negtiveBtnTextSize) {
            this.negtiveBtnTextSize = negtiveBtnTextSize;
            return this;
        }

        public Builder setNegtiveBtnTextColor(int negtiveBtnTextColor) {
            this.negtiveBtnTextColor = negtiveBtnTextColor;
            return this;
        }

        public Builder setNegtiveBtnText(int negtiveBtnText) {
            this.negtiveBtnText = negtiveBtnText;
            return this;
        }

        public Builder setPosBtnText(int posBtnText) {
            this.posBtnText = posBtnText;
            return this;
        }

        public Builder setPosBtnTextSize(float posBtnTextSize) {
            this.posBtnTextSize = posBtnTextSize;
            return this;
        }

        public Builder setPosBtnTextColor(int posBtnTextColor) {
            this.posBtnTextColor = posBtnTextColor;
            return this;
        }

        public Builder setmOnDlgClkListener(OnDlgClkListener mOnDlgClkListener) {
            this.mOnDlgClkListener = mOnDlgClkListener;
            return this;
        }

        /**
         * Each call creates a new CommonDialog from the current values, so one Builder can produce
         * several dialogs.
         */
        public CommonDialog builder() {
            return new CommonDialog(dialogBg, title, titleSize, titleColor, content, contentSize, contentColor, contentGravity, negtiveBtnText, negtiveBtnTextSize, negtiveBtnTextColor, posBtnText, posBtnTextSize, posBtnTextColor, activity, style, mOnDlgClkListener);
        }

    }

    public void setPositiveBtnTextColor(int color) {
        mPositiveBtn.setTextColor(color);
    }
}
