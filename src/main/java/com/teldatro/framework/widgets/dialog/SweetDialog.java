package com.teldatro.framework.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldatro.framework.util.DensityUtils;

/**
 * 提示对话框
 * <p>
 * A title, a message and a confirm button; a cancel button too once it has a text. The confirm
 * button calls its listener, or closes the dialog when there is none; cancel closes it. A dialog
 * of the custom view type shows only the view given by setCustomView.
 */
public class SweetDialog extends Dialog {

    /**
     * The alert type that shows only the custom view. Other types show the title, message and
     * buttons.
     */
    public static final int CUSTOM_VIEW_TYPE = 6;

    private final int alertType;
    private TextView titleView;
    private TextView contentView;
    private FrameLayout customContainer;
    private LinearLayout buttonRow;
    private TextView cancelButton;
    private TextView confirmButton;
    private OnSweetClickListener confirmClickListener;

    public SweetDialog(Context context, int alertType) {
        super(context);
        this.alertType = alertType;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        buildViews(context);
    }

    private void buildViews(Context context) {
        int padding = DensityUtils.dpToPx(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setMinimumWidth(DensityUtils.dpToPx(context, 280));

        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(padding, padding, padding, 0);
        titleView.setVisibility(View.GONE);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentView = new TextView(context);
        contentView.setTextSize(15);
        contentView.setTextColor(Color.parseColor("#666666"));
        contentView.setGravity(Gravity.CENTER);
        contentView.setPadding(padding, padding, padding, 0);
        contentView.setVisibility(View.GONE);
        root.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        customContainer = new FrameLayout(context);
        root.addView(customContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        buttonRow = new LinearLayout(context);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setPadding(padding, padding, padding, padding);
        cancelButton = createButton(context, Color.parseColor("#999999"));
        cancelButton.setVisibility(View.GONE);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        confirmButton = createButton(context, Color.parseColor("#3399ff"));
        confirmButton.setText(android.R.string.ok);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmClickListener != null) {
                    confirmClickListener.onClick(SweetDialog.this);
                } else {
                    dismissDialog();
                }
            }
        });
        buttonRow.addView(cancelButton, new LinearLayout.LayoutParams(0, DensityUtils.dpToPx(context, 44), 1.0f));
        buttonRow.addView(confirmButton, new LinearLayout.LayoutParams(0, DensityUtils.dpToPx(context, 44), 1.0f));
        root.addView(buttonRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (alertType == CUSTOM_VIEW_TYPE) {
            buttonRow.setVisibility(View.GONE);
        }
        setContentView(root);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private TextView createButton(Context context, int textColor) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(16);
        button.setTextColor(textColor);
        return button;
    }

    public SweetDialog setTitleText(String text) {
        titleView.setText(text);
        titleView.setVisibility(alertType == CUSTOM_VIEW_TYPE || text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public SweetDialog setContentText(String text) {
        contentView.setText(text);
        contentView.setVisibility(alertType == CUSTOM_VIEW_TYPE || text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public SweetDialog setConfirmText(String text) {
        confirmButton.setText(text);
        return this;
    }

    /**
     * Gives the cancel button its text and shows it.
     */
    public SweetDialog setCancelText(String text) {
        cancelButton.setText(text);
        cancelButton.setVisibility(View.VISIBLE);
        return this;
    }

    public SweetDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmClickListener = listener;
        return this;
    }

    /**
     * Shows view in the dialog, below the message.
     */
    public SweetDialog setCustomView(View view) {
        customContainer.removeAllViews();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        customContainer.addView(view);
        return this;
    }

    public void dismissDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

    public interface OnSweetClickListener {
        void onClick(SweetDialog sweetDialog);
    }
}
