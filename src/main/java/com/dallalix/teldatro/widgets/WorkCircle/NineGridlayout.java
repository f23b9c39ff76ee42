/*
 * Shows a list of pictures as square cells in a grid with a 4 dp gap. setImagesData rebuilds one
 * CustomImageView per shown picture and uses two columns for exactly four pictures, three
 * otherwise; a tap reports the picture's index, the full list and the tapped view. onMeasure sizes
 * every cell and derives the height from the row count, and onLayout places the cells row by row.
 * isShowMode only takes effect from the next setImagesData, whereas showAll rebuilds at once.
 */
package com.dallalix.teldatro.widgets.WorkCircle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dallalix.teldatro.listener.ImageClickListener;
import com.dallalix.teldatro.model.handover.PicBo;

import java.util.List;

/**
 * The picture grid of a work-circle entry: three columns (two for exactly four pictures) of
 * square pictures. In show mode at most nine are shown unless showAll(true). A tap reports the
 * picture's index with the whole list.
 */
public class NineGridlayout extends ViewGroup {

    private static final int MAX_COUNT = 9;

    private List<PicBo> imagesData;
    /**
     * When true and showAll is false, at most MAX_COUNT pictures get views.
     */
    private boolean showMode = false;
    private boolean showAll = false;
    private int gap;
    private int columns = 3;
    private ImageClickListener clickedListener;

    public NineGridlayout(Context context) {
        this(context, null);
    }

    public NineGridlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    public void isShowMode(boolean showMode) {
        this.showMode = showMode;
    }

    public void showAll(boolean showAll) {
        this.showAll = showAll;
        if (imagesData != null) {
            setImagesData(imagesData);
        }
    }

    public void setClickedListener(ImageClickListener clickedListener) {
        this.clickedListener = clickedListener;
    }

    private int getShownCount() {
        if (imagesData == null) {
            return 0;
        }
        // E.g. 12 pictures: 9 in show mode, 12 otherwise or with showAll.
        return showMode && !showAll ? Math.min(imagesData.size(), MAX_COUNT) : imagesData.size();
    }

    public void setImagesData(List<PicBo> lists) {
        imagesData = lists;
        removeAllViews();
        int count = getShownCount();
        columns = count == 4 ? 2 : 3;
        for (int i = 0; i < count; i++) {
            final int index = i;
            CustomImageView imageView = new CustomImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageUrl(lists.get(i).getUrl());
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickedListener != null) {
                        // Passes the full list, not only the shown part; the index counts from its
                        // start.
                        clickedListener.OnImageClicked(index, imagesData, v);
                    }
                }
            });
            addView(imageView);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        // The cell is always a third of the inner width less two gaps, even with two columns; e.g.
        // a 330 px inner width and an 8 px gap give (330 - 16) / 3 = 104 px cells.
        int cell = (width - getPaddingLeft() - getPaddingRight() - gap * 2) / 3;
        // Ceiling division: 4 pictures in 2 columns give 2 rows, and 7 in 3 give 3.
        int rows = (count + columns - 1) / columns;
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
        }
        // With no pictures the height is zero, and no padding is added.
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * gap + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int cell = child.getMeasuredWidth();
            int left = getPaddingLeft() + (i % columns) * (cell + gap);
            int top = getPaddingTop() + (i / columns) * (cell + gap);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
