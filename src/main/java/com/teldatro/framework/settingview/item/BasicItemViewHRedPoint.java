/*
 * Adds a red-point image to a BasicItemViewH row through the addEndViews hook. The image starts
 * hidden, and callers show or hide it through getIvRedPoint.
 */
package com.teldatro.framework.settingview.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.teldatro.framework.R;
import com.teldatro.framework.util.DensityUtils;

/**
 * A BasicItemViewH with a red point after the title, hidden until the caller shows it.
 */
public class BasicItemViewHRedPoint extends BasicItemViewH {

    private ImageView mIvRedPoint;

    public BasicItemViewHRedPoint(Context context) {
        super(context);
    }

    public BasicItemViewHRedPoint(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void addEndViews(Context context) {
        mIvRedPoint = new ImageView(context);
        mIvRedPoint.setImageResource(R.drawable.settingview_red_point);
        // GONE rather than INVISIBLE, so the point takes no layout space until a caller makes it
        // visible.
        mIvRedPoint.setVisibility(GONE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A 6 dp gap from the preceding view, converted to pixels for the screen density.
        params.leftMargin = DensityUtils.dpToPx(context, 6);
        addView(mIvRedPoint, params);
    }

    /**
     * Null until addEndViews has run, because that is the only place the field is set.
     */
    public ImageView getIvRedPoint() {
        return mIvRedPoint;
    }
}
