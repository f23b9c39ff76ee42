package com.dallalix.teldatro.util;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Disables a button for a number of seconds and shows the seconds left on it, then enables it
 * again with its text.
 */
public class CountDownButtonHelper {

    private Button button;

    private CountDownTimer countDownTimer;

    private OnFinishListener listener;

    /**
     * @param text     the button text, shown again when the countdown ends
     * @param max      seconds to count down
     * @param interval seconds between two updates of the text
     */
    public CountDownButtonHelper(final Button button, final String text, int max, int interval) {
        this.button = button;
        // A little less than the interval, so the last tick is not skipped.
        countDownTimer = new CountDownTimer(max * 1000L, interval * 1000L - 10) {
            @Override
            public void onTick(long millisUntilFinished) {
                button.setText(text + "(" + ((millisUntilFinished + 15) / 1000) + ")");
            }

            @Override
            public void onFinish() {
                button.setEnabled(true);
                button.setText(text);
                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    public void start() {
        button.setEnabled(false);
        countDownTimer.start();
    }

    public interface OnFinishListener {
        void onFinish();
    }
}
