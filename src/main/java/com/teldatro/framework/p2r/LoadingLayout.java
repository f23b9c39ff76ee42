/*
 * Builds in code a horizontal row centred in its space: a small indeterminate spinner followed by
 * a grey 12sp label whose text callers set through setLastUpdatedLabel.
 */
package com.teldatro.framework.p2r;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Header and footer of a PullToRefreshBase: a spinner and the last-updated label, centred. The
 * container sets its height while pulling and refreshing.
 */
public class LoadingLayout extends LinearLayout {

    private TextView mLastUpdatedLabel;

    public LoadingLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mLastUpdatedLabel = new TextView(context);
        mLastUpdatedLabel.setTextSize(12);
        mLastUpdatedLabel.setTextColor(Color.GRAY);
        LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The gap between spinner and label is the spinner's left padding plus 16 raw pixels, not
        // dp, so it looks narrower on denser screens.
        labelParams.leftMargin = progressBar.getPaddingLeft() + 16;
        addView(mLastUpdatedLabel, labelParams);
    }

    public void setLastUpdatedLabel(CharSequence label) {
        mLastUpdatedLabel.setText(label);
    }
}
