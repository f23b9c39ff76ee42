/*
 * Switches a frame between its own children and a built-in state panel. The panel, a centered
 * column of spinner, image, title, text and button, is built in the constructor but joins the
 * layout only on the first state change. Each show method then hides the children, shows the panel
 * and picks which of the panel's five views are visible. showContent does the reverse, and
 * showError is the empty state plus a visible button.
 */
package com.dallalix.teldatro.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows its own children as the content, or instead of them one of three states: loading (a
 * spinner), empty (image, title, text) and error (image, title, text and a retry button).
 */
public class ProgressTypeLayout extends FrameLayout {

    private LinearLayout mStateLayout;
    private ProgressBar mProgressBar;
    private ImageView mImageView;
    private TextView mTitleView;
    private TextView mContentView;
    private Button mButton;

    public ProgressTypeLayout(Context context) {
        this(context, null);
    }

    public ProgressTypeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressTypeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mStateLayout = new LinearLayout(context);
        mStateLayout.setOrientation(LinearLayout.VERTICAL);
        mStateLayout.setGravity(Gravity.CENTER);
        mProgressBar = new ProgressBar(context);
        mImageView = new ImageView(context);
        mTitleView = new TextView(context);
        mContentView = new TextView(context);
        mButton = new Button(context);
        mTitleView.setGravity(Gravity.CENTER);
        mContentView.setGravity(Gravity.CENTER);
        // The first view takes these params itself; each later view gets its own copy.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mStateLayout.addView(mProgressBar, lp);
        mStateLayout.addView(mImageView, new LinearLayout.LayoutParams(lp));
        mStateLayout.addView(mTitleView, new LinearLayout.LayoutParams(lp));
        mStateLayout.addView(mContentView, new LinearLayout.LayoutParams(lp));
        mStateLayout.addView(mButton, new LinearLayout.LayoutParams(lp));
        // Hidden until a show method adds it and reveals it.
        mStateLayout.setVisibility(GONE);
    }

    private void setContentVisible(boolean visible) {
        // Every child except the panel follows the requested state; the panel is skipped so it is
        // not hidden along with the content.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mStateLayout) {
                child.setVisibility(visible ? VISIBLE : GONE);
            }
        }
        // Added once, the first time any state is shown, as the last child filling the frame;
        // later calls find it attached and skip this step.
        if (mStateLayout.getParent() == null) {
            addView(mStateLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mStateLayout.setVisibility(visible ? GONE : VISIBLE);
    }

    private static void setText(TextView view, String text) {
        view.setText(text);
        // A null text hides the view, while an empty string still shows it.
        view.setVisibility(text == null ? GONE : VISIBLE);
    }

    public void showContent() {
        setContentVisible(true);
    }

    public void showLoading() {
        // Only the spinner stays visible inside the panel.
        setContentVisible(false);
        mProgressBar.setVisibility(VISIBLE);
        mImageView.setVisibility(GONE);
        mTitleView.setVisibility(GONE);
        mContentView.setVisibility(GONE);
        mButton.setVisibility(GONE);
    }

    public void showEmpty(Drawable emptyImageDrawable, String emptyTextTitle, String emptyTextContent) {
        setContentVisible(false);
        mProgressBar.setVisibility(GONE);
        mImageView.setImageDrawable(emptyImageDrawable);
        // A null drawable hides the image, as a null string hides a text view.
        mImageView.setVisibility(emptyImageDrawable == null ? GONE : VISIBLE);
        setText(mTitleView, emptyTextTitle);
        setText(mContentView, emptyTextContent);
        mButton.setVisibility(GONE);
    }

    public void showError(Drawable errorImageDrawable, String errorTextTitle, String errorTextContent,
                          String errorButtonText, View.OnClickListener onClickListener) {
        // Reuses the empty layout, then sets the button's text and listener and reveals it; the
        // spinner stays hidden.
        showEmpty(errorImageDrawable, errorTextTitle, errorTextContent);
        mButton.setText(errorButtonText);
        mButton.setOnClickListener(onClickListener);
        mButton.setVisibility(VISIBLE);
    }
}
