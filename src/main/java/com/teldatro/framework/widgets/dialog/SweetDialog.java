/*
 * Builds a dialog without a title bar entirely in code: a white padded column with a title, a
 * message, a container for a custom view and a row of cancel and confirm buttons. The constructor
 * fixes from alertType which buttons show; the chained setters then fill in text, each returning
 * the dialog so calls can be strung together. Title and message stay hidden until a non-null text
 * is given. The confirm listener is read from its field at click time, so it may be set before or
 * after show.
 */
package com.teldatro.framework.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示对话框: a title, a message and a confirm button, or a custom view.
 * <p>
 * The type sets what is shown: NORMAL_TYPE shows the confirm button (and a cancel button once a
 * cancel text is set), WARNING_TYPE always adds the cancel button, CUSTOM_VIEW_TYPE shows only
 * the view given to setCustomView. Without a confirm listener the confirm button just closes the
 * dialog; the cancel button always closes it.
 */
public class SweetDialog extends Dialog {

    /**
     * Values other than WARNING_TYPE and CUSTOM_VIEW_TYPE behave like NORMAL_TYPE, since the
     * constructor tests only for those two.
     */
    public static final int NORMAL_TYPE = 0;

    public static final int WARNING_TYPE = 3;

    public static final int CUSTOM_VIEW_TYPE = 6;

    private final TextView titleView;

    private final TextView contentView;

    private final FrameLayout customContainer;

    private final LinearLayout buttonBar;

    private final Button cancelButton;

    private final Button confirmButton;

    private OnSweetClickListener confirmClickListener;

    public SweetDialog(Context context, int alertType) {
        super(context);
        // Must come before setContentView, because Dialog throws when a window feature is
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        float density = context.getResources().getDisplayMetrics().density;
        // 20dp in pixels; e.g. at density 2 this is 40 px, and the message gets half, 20 px, above
        // and below.
        int padding = (int) (20 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);

        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        titleView.setVisibility(View.GONE);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        contentView = new TextView(context);
        contentView.setTextSize(14);
        contentView.setTextColor(Color.DKGRAY);
        contentView.setGravity(Gravity.CENTER);
        contentView.setPadding(0, padding / 2, 0, padding / 2);
        contentView.setVisibility(View.GONE);
        root.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        customContainer = new FrameLayout(context);
        root.addView(customContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        buttonBar = new LinearLayout(context);
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        buttonBar.setGravity(Gravity.CENTER);

        cancelButton = new Button(context);
        cancelButton.setText(android.R.string.cancel);
        // Only a warning dialog starts with cancel shown; setCancelText shows it for any type
        // later.
        cancelButton.setVisibility(alertType == WARNING_TYPE ? View.VISIBLE : View.GONE);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Width 0 with weight 1 splits the row evenly between visible buttons; a hidden one takes
        // no space, so a lone confirm spans the row.
        buttonBar.addView(cancelButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        confirmButton = new Button(context);
        confirmButton.setText(android.R.string.ok);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener set, closing the dialog is up to it, since dismiss is only
                // called when there is none.
                if (confirmClickListener != null) {
                    confirmClickListener.onClick(SweetDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        buttonBar.addView(confirmButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // Hides the whole button row for a custom view dialog.
        buttonBar.setVisibility(alertType == CUSTOM_VIEW_TYPE ? View.GONE : View.VISIBLE);
        root.addView(buttonBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        if (getWindow() != null) {
            // Transparent window background, so only the white root shows and not the default
            // dialog frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public SweetDialog setTitleText(String text) {
        titleView.setText(text);
        // Only null hides the title.
        titleView.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public SweetDialog setContentText(String text) {
        contentView.setText(text);
        contentView.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public SweetDialog setConfirmText(String text) {
        confirmButton.setText(text);
        return this;
    }

    /**
     * Sets the cancel button's text and shows the button.
     */
    public SweetDialog setCancelText(String text) {
        cancelButton.setText(text);
        cancelButton.setVisibility(View.VISIBLE);
        return this;
    }

    public SweetDialog setConfirmClickListener(OnSweetClickListener listener) {
        this.confirmClickListener = listener;
        return this;
    }

    /**
     * Replaces the custom view. A view that still sits in another parent is taken out of it.
     */
    public SweetDialog setCustomView(View view) {
        // Called with null, it only clears the container.
        customContainer.removeAllViews();
        if (view != null) {
            // A view may have just one parent and addView throws while it still has one, so it is
            // first taken out of its old parent.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            customContainer.addView(view);
        }
        return this;
    }

    public interface OnSweetClickListener {
        void onClick(SweetDialog sweetDialog);
    }
}
