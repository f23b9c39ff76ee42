/*
 * Bottom-sheet dialog fragment whose buttons are built in code from arguments that the Builder
 * stores in a Bundle. The Builder collects the titles, the outside-tap flag and a listener. Its
 * show() then adds a new fragment by tag through the fragment manager. onCreateDialog reads the
 * arguments back and lays out one 48 dp row per other title, then the cancel row 8 dp below them.
 * The isCancel field links the two callbacks: a button tap clears it before dismissing, and
 * onDismiss passes it on.
 */
package com.teldatro.framework.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldatro.framework.util.DensityUtils;

/**
 * 底部操作菜单
 * <p>
 * A column of buttons at the bottom of the screen with a cancel button under them, built with
 * create(...).setXxx(...).show(). A tap on a button reports its index and closes the sheet; every
 * close is reported with whether it was a cancel.
 */
public class ActionSheet extends DialogFragment {

    /**
     * Bundle keys written by Builder.show and read back in onCreateDialog.
     */
    private static final String ARG_CANCEL_TITLE = "cancel_title";
    private static final String ARG_OTHER_TITLES = "other_titles";
    private static final String ARG_CANCELABLE = "cancelable";

    /**
     * Builder.show sets this directly on the new instance; it is not kept in the arguments.
     */
    private ActionSheetListener listener;
    /**
     * Whether the sheet closes as a cancel. Only a tap on one of the other buttons makes it false.
     */
    private boolean isCancel = true;

    public static Builder create(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        Bundle args = getArguments();
        // A plain Dialog with no title bar. Its window is made transparent and bottom-aligned
        // further down, so only the panel shows.
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        // This light grey shows through the 1 px gaps between rows and the 8 dp gap above cancel,
        // so it draws the dividers.
        panel.setBackgroundColor(Color.parseColor("#f0f0f0"));

        String[] titles = args.getStringArray(ARG_OTHER_TITLES);
        if (titles != null) {
            for (int i = 0; i < titles.length; i++) {
                // Copied into a final local so each listener reports the position of its own row.
                final int index = i;
                TextView button = createButton(context, titles[i]);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cleared before the sheet is dismissed, so the onDismiss that follows the
                        // dismissal reports false.
                        isCancel = false;
                        dismissAllowingStateLoss();
                        if (listener != null) {
                            // The click is reported after the dismiss is requested. With titles a
                            // and b, a tap on b gives index 1.
                            listener.onOtherButtonClick(ActionSheet.this, index);
                        }
                    }
                });
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 48));
                // The first row has no margin above it; each later row sits 1 px lower, leaving a
                // divider line.
                params.topMargin = i == 0 ? 0 : 1;
                panel.addView(button, params);
            }
        }

        TextView cancelButton = createButton(context, args.getString(ARG_CANCEL_TITLE));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Just dismisses, leaving isCancel true, so the listener gets onDismiss with true
                // and no button click.
                dismissAllowingStateLoss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 48));
        cancelParams.topMargin = DensityUtils.dpToPx(context, 8);
        panel.addView(cancelButton, cancelParams);

        dialog.setContentView(panel);
        // The Builder's setCancelable reaches only this outside-tap setting.
        dialog.setCanceledOnTouchOutside(args.getBoolean(ARG_CANCELABLE));
        Window window = dialog.getWindow();
        // The transparent background and match-parent width make the panel span the bottom edge
        // with no dialog frame around it.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    private TextView createButton(Context context, String title) {
        TextView button = new TextView(context);
        button.setText(title);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(16);
        button.setTextColor(Color.parseColor("#333333"));
        button.setBackgroundColor(Color.WHITE);
        return button;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss(this, isCancel);
        }
    }

    public static class Builder {

        private final FragmentManager fragmentManager;
        private String cancelButtonTitle;
        private String[] otherButtonTitles;
        /**
         * Defaults to true, so outside taps close the sheet unless this is turned off.
         */
        private boolean cancelable = true;
        private ActionSheetListener listener;

        private Builder(Context context, FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            cancelButtonTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            otherButtonTitles = titles;
            return this;
        }

        /**
         * Whether a tap beside the buttons closes the sheet, as a cancel.
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setActionSheetListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call makes a new fragment, and every sheet is added under the same fixed tag.
         */
        public ActionSheet show() {
            ActionSheet actionSheet = new ActionSheet();
            Bundle args = new Bundle();
            args.putString(ARG_CANCEL_TITLE, cancelButtonTitle);
            args.putStringArray(ARG_OTHER_TITLES, otherButtonTitles);
            args.putBoolean(ARG_CANCELABLE, cancelable);
            actionSheet.setArguments(args);
            actionSheet.listener = listener;
            // This commit is allowed even after the activity state has been saved, instead of
            // throwing.
            fragmentManager.beginTransaction().add(actionSheet, "actionSheet").commitAllowingStateLoss();
            return actionSheet;
        }
    }

    /**
     * onOtherButtonClick comes only from the rows above cancel; onDismiss comes for every close.
     */
    public interface ActionSheetListener {

        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }
}
