/*
 * Builds a title bar in code from three children: a square back button pinned left, a single-line
 * centred title, and a square right-hand image that stays hidden until setMoreImg gives it an
 * image. The side squares are 48 dp wide. The title has equal side margins of that size, so a long
 * title ends in an ellipsis instead of running under either square.
 */
package com.dallalix.teldatro.widgets;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallalix.teldatro.R;

/**
 * A title bar: a back button at the left that finishes the activity, the title in the middle and
 * an optional "more" image at the right.
 */
public class TemplateTitle extends FrameLayout {

    private ImageView mBackView;
    private TextView mTitleView;
    private ImageView mMoreView;

    public TemplateTitle(Context context) {
        this(context, null);
    }

    public TemplateTitle(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // 48 dp in pixels, e.g. 144 at density 3; it sets both square sizes and both title
        // margins.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        mBackView = new ImageView(context);
        mBackView.setImageResource(R.drawable.back);
        mBackView.setScaleType(ImageView.ScaleType.CENTER);
        mBackView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes only when the view was created with an Activity context; with any other
                // context the tap does nothing.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        addView(mBackView, new LayoutParams(size, size, Gravity.LEFT | Gravity.CENTER_VERTICAL));

        mTitleView = new TextView(context);
        mTitleView.setSingleLine(true);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        // The unit is sp, the default unit of setTextSize(float).
        mTitleView.setTextSize(18);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        titleParams.leftMargin = size;
        titleParams.rightMargin = size;
        addView(mTitleView, titleParams);

        mMoreView = new ImageView(context);
        mMoreView.setScaleType(ImageView.ScaleType.CENTER);
        mMoreView.setVisibility(GONE);
        addView(mMoreView, new LayoutParams(size, size, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
    }

    public void setTitleText(String text) {
        mTitleView.setText(text);
    }

    public void setTitleMaxLength(InputFilter[] filters) {
        // Replaces any filters already on the title rather than adding to them.
        mTitleView.setFilters(filters);
    }

    public void setMoreImg(int resId) {
        mMoreView.setImageResource(resId);
        mMoreView.setVisibility(VISIBLE);
    }

    public void setMoreAction(View.OnClickListener listener) {
        mMoreView.setOnClickListener(listener);
    }
}
