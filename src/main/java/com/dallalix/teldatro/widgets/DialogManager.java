/*
 * Owns one recording dialog built in code: showDialog creates a fresh Dialog holding an icon and a
 * horizontal bar, and the other methods switch the icon and the bar for the current state.
 * wantToCancel, tooShort, setVoiceLevel and dismissDialog act only while the dialog is showing, so
 * before showDialog or after dismissDialog they do nothing.
 */
package com.dallalix.teldatro.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dallalix.teldatro.R;

/**
 * The floating dialog shown while a voice message is recorded: a microphone with the voice level
 * while recording, a cancel sign while the finger is outside the button, a warning when the
 * recording was too short.
 */
public class DialogManager {

    /**
     * Levels come from AudioRecorder.getAmplitudeLevel(7), so 1 to 7.
     */
    private static final int MAX_LEVEL = 7;

    private Context mContext;
    private Dialog mDialog;
    private ImageView mIcon;
    private ProgressBar mLevel;

    public DialogManager(Context context) {
        this.mContext = context;
    }

    public void showDialog() {
        // Each call builds a new dialog and replaces the field, so an earlier one is no longer
        // reachable through this manager.
        mDialog = new Dialog(mContext, R.style.CommonDialog);
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 24dp in pixels; the bar width reuses it four times over, 96dp.
        int padding = (int) (24 * mContext.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        mIcon = new ImageView(mContext);
        mLevel = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
        // The bar's range matches the level range, so level 7 fills it.
        mLevel.setMax(MAX_LEVEL);
        layout.addView(mIcon);
        layout.addView(mLevel, new LinearLayout.LayoutParams(padding * 4, LinearLayout.LayoutParams.WRAP_CONTENT));
        mDialog.setContentView(layout);
        // Runs before show(), so it takes the branch that sets only the icon; the new bar is
        // already visible by default.
        showRecording();
        mDialog.show();
    }

    public void showRecording() {
        if (mDialog != null && mDialog.isShowing()) {
            mIcon.setImageResource(android.R.drawable.ic_btn_speak_now);
            mLevel.setVisibility(View.VISIBLE);
        } else if (mDialog != null) {
            mIcon.setImageResource(android.R.drawable.ic_btn_speak_now);
        }
    }

    public void wantToCancel() {
        if (mDialog != null && mDialog.isShowing()) {
            mIcon.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
            // The bar is hidden here and shown again by showRecording.
            mLevel.setVisibility(View.GONE);
        }
    }

    public void tooShort() {
        if (mDialog != null && mDialog.isShowing()) {
            mIcon.setImageResource(android.R.drawable.ic_dialog_alert);
            mLevel.setVisibility(View.GONE);
        }
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            // Cleared so later calls do nothing until showDialog runs again.
            mDialog = null;
        }
    }

    public void setVoiceLevel(int level) {
        if (mDialog != null && mDialog.isShowing()) {
            // ProgressBar itself limits the progress to the range 0 to max.
            mLevel.setProgress(level);
        }
    }
}
