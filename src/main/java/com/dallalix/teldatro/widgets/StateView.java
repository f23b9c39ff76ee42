/*
 * Covers its area with one state view at a time, built fresh on each show call. show clears the
 * old view, then inflates the layout set for the state or builds a default column. It writes the
 * message into the first TextView found depth-first, makes a retry view clickable, adds the view
 * and shows the frame. showContent removes the view and hides the frame. Layouts and the empty
 * message and image are set beforehand and read at each show, so a change takes effect on the next
 * one.
 */
package com.dallalix.teldatro.widgets;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows the state of the list beside it: loading, empty or retry (a failed load; tapping it
 * calls the OnRetryClickListener). showContent hides the state view. Each state shows the layout
 * set for it, or a plain default (a spinner, an image and a text); a message (an HTML text, shown
 * styled) goes to the first TextView of the state's layout.
 */
public class StateView extends FrameLayout {

    /**
     * Which of the four states was shown last; only isShowLoading reads it.
     */
    private static final int STATE_CONTENT = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_EMPTY = 2;
    private static final int STATE_RETRY = 3;

    /**
     * Layout resources per state; 0 means the built-in default view is used.
     */
    private int loadingResource = 0;
    private int emptyResource = 0;
    private int retryResource = 0;
    private CharSequence emptyMessage;
    /**
     * -1 means no image; the default view shows an image only for a value above 0.
     */
    private int emptyDrawable = -1;
    private int state = STATE_CONTENT;
    private OnRetryClickListener onRetryClickListener;

    public StateView(Context context) {
        this(context, null);
    }

    public StateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Hidden until the first show call.
        setVisibility(GONE);
    }

    public void setOnRetryClickListener(OnRetryClickListener listener) {
        onRetryClickListener = listener;
    }

    public void setLoadingResource(int layoutRes) {
        loadingResource = layoutRes;
    }

    public void setEmptyResource(int layoutRes) {
        emptyResource = layoutRes;
    }

    public void setRetryResource(int layoutRes) {
        retryResource = layoutRes;
    }

    /**
     * The layout shown for a failed load; it is the retry state.
     */
    public void setErrorResource(int layoutRes) {
        // Writes the same field as setRetryResource, so the later of the two calls wins.
        retryResource = layoutRes;
    }

    /**
     * The message of the empty state, shown by the next showEmpty.
     */
    public void setEmptyWithMsg(int msgRes) {
        // Keeps whatever image was set before.
        emptyMessage = getContext().getString(msgRes);
    }

    /**
     * The message and image (-1: none) of the empty state, shown by the next showEmpty.
     */
    public void setEmptyWithMsg(int msgRes, int drawableRes) {
        emptyMessage = getContext().getString(msgRes);
        emptyDrawable = drawableRes;
    }

    public boolean isShowLoading() {
        return state == STATE_LOADING;
    }

    public void showContent() {
        state = STATE_CONTENT;
        // Drops the state view, so the next show builds a new one.
        removeAllViews();
        setVisibility(GONE);
    }

    public void showLoading() {
        show(STATE_LOADING, loadingResource, null, -1);
    }

    public void showLoadingWithMsg(int msgRes) {
        show(STATE_LOADING, loadingResource, getContext().getString(msgRes), -1);
    }

    public void showEmpty() {
        // Uses the message and image stored by setEmptyWithMsg; either may still be unset.
        show(STATE_EMPTY, emptyResource, emptyMessage, emptyDrawable);
    }

    public void showEmptyWithMsg(int msgRes) {
        show(STATE_EMPTY, emptyResource, getContext().getString(msgRes), emptyDrawable);
    }

    public void showEmptyWithMsg(CharSequence msg) {
        show(STATE_EMPTY, emptyResource, msg, emptyDrawable);
    }

    public void showRetry() {
        // Retry never shows an image in the default view, because -1 is passed.
        show(STATE_RETRY, retryResource, null, -1);
    }

    public void showRetryWithMsg(CharSequence msg) {
        show(STATE_RETRY, retryResource, msg, -1);
    }

    private void show(int newState, int layoutRes, CharSequence message, int drawableRes) {
        state = newState;
        removeAllViews();
        // Inflated with this frame as the parent so the layout's params are read, but not attached
        // yet; addView below attaches it.
        View stateView = layoutRes != 0
                ? LayoutInflater.from(getContext()).inflate(layoutRes, this, false)
                : createDefaultView(newState, drawableRes);
        // A null or empty message leaves the layout's own text unchanged.
        if (message != null && message.length() > 0) {
            TextView textView = findFirstTextView(stateView);
            if (textView != null) {
                // The message is parsed as HTML, so any tags in it style the text.
                textView.setText(Html.fromHtml(message.toString()));
            }
        }
        if (newState == STATE_RETRY) {
            // The whole retry view is the click target. The listener is read at click time, so
            // setting it later still takes effect.
            stateView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRetryClickListener != null) {
                        onRetryClickListener.onRetryClick();
                    }
                }
            });
        }
        addView(stateView);
        setVisibility(VISIBLE);
    }

    private View createDefaultView(int newState, int drawableRes) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        // Loading gets a spinner; the other states get an image only when drawableRes is above 0.
        if (newState == STATE_LOADING) {
            layout.addView(new ProgressBar(getContext()));
        } else if (drawableRes > 0) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(drawableRes);
            layout.addView(imageView);
        }
        // Every default view ends with this TextView, which is where the message goes.
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        layout.addView(textView);
        return layout;
    }

    private static TextView findFirstTextView(View view) {
        // Searches depth-first in child order. Button and EditText are TextViews too, so they
        // count as matches.
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findFirstTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        // With no TextView anywhere, the message is dropped.
        return null;
    }

    public interface OnRetryClickListener {
        void onRetryClick();
    }
}
