/*
 * Shows a number counting up from 0. The withNumber calls and the setters only store values, and
 * start builds a fresh animator from them. That animator sets the formatted intermediate value on
 * each frame and the final number or text when it ends.
 */
package com.teldatro.framework.rise;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * 数字增长动画
 * <p>
 * withNumber sets the number to count up to from 0; start runs the count for the duration
 * (1 s unless set). Whole numbers count in whole steps, others with two decimals. A text given
 * with the number, or by setSpannableText, is shown when the count ends.
 */
public class RiseNumberTextView extends TextView {

    private float number;
    private boolean wholeNumber;
    private CharSequence finalText;
    private long duration = 1000L;
    /**
     * Kept so that a new start can stop a count still running.
     */
    private ValueAnimator animator;

    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RiseNumberTextView withNumber(int number) {
        this.number = number;
        this.wholeNumber = true;
        // Clears any text from an earlier call, so a plain number ends on its own formatted value.
        this.finalText = null;
        return this;
    }

    public RiseNumberTextView withNumber(float number) {
        this.number = number;
        this.wholeNumber = false;
        this.finalText = null;
        return this;
    }

    public RiseNumberTextView withNumber(float number, String text) {
        // Calls the float form first because that form clears finalText; setting the text
        // afterwards keeps it.
        withNumber(number);
        this.finalText = text;
        return this;
    }

    public RiseNumberTextView setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public RiseNumberTextView setSpannableText(CharSequence text) {
        this.finalText = text;
        return this;
    }

    public void start() {
        if (animator != null) {
            // Cancelling also ends the old animator, whose end listener sets its final text; the
            // new count then overwrites it.
            animator.cancel();
        }
        // Counting from 0 to a negative number runs downward.
        animator = ValueAnimator.ofFloat(0, number);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setText(format((Float) animation.getAnimatedValue()));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs on cancel as well as on normal completion, so the view always finishes on
                // the target or the given text.
                setText(finalText != null ? finalText : format(number));
            }
        });
        animator.start();
    }

    private String format(float value) {
        if (wholeNumber) {
            // The cast truncates toward zero, so 41.7 shows as 41.
            return String.valueOf((int) value);
        }
        // Uses the device locale, so the decimal separator may be a comma.
        return String.format(Locale.getDefault(), "%.2f", value);
    }
}
