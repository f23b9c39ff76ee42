/*
 * Draws up to nine items as square tiles in a square view whose side equals the given width.
 * setImagesData trims the list, picks 1, 2 or 3 columns from the count, and has the adapter build
 * and fill one tile per item. onMeasure sizes each tile to one cell, and onLayout centres the rows
 * vertically and each row horizontally. setAdapter must come before setImagesData; without an
 * adapter no tiles are made.
 */
package com.dallalix.teldatro.widgets.groupimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A square group portrait made of up to nine tiles: one tile fills it, two to four are laid out
 * two by two, five to nine three by three; a last row that is not full is centred.
 */
public class NineGridImageView<T> extends ViewGroup {

    private static final int MAX_SIZE = 9;

    private NineGridImageViewAdapter<T> mAdapter;
    private List<T> mImagesData;
    private int mColumnCount;
    private int mGap;

    public NineGridImageView(Context context) {
        this(context, null);
    }

    public NineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGap = (int) (2 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(NineGridImageViewAdapter<T> adapter) {
        mAdapter = adapter;
    }

    public void setImagesData(List<T> lists) {
        removeAllViews();
        if (lists == null || lists.isEmpty() || mAdapter == null) {
            mImagesData = null;
            return;
        }
        // Longer lists are cut to their first nine items through a subList view.
        mImagesData = lists.size() > MAX_SIZE ? lists.subList(0, MAX_SIZE) : lists;
        int count = mImagesData.size();
        mColumnCount = count == 1 ? 1 : (count <= 4 ? 2 : 3);
        for (int i = 0; i < count; i++) {
            View itemView = mAdapter.generateItemView(getContext(), mImagesData, i);
            mAdapter.onDisplayImage(getContext(), itemView, mImagesData.get(i));
            addView(itemView);
        }
        requestLayout();
    }

    private int getCellSize(int width) {
        // Splits the inner width, less the gaps between columns, by the column count; the max
        // guards against a zero count before any data is set.
        return (width - getPaddingLeft() - getPaddingRight() - mGap * (mColumnCount - 1)) / Math.max(mColumnCount, 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = getCellSize(width);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, width);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int width = r - l;
        int cell = getCellSize(width);
        int rows = (count + mColumnCount - 1) / mColumnCount;
        // E.g. width 300, no padding, 5 tiles and a 4 px gap: the cell is 97 and there are 2 rows,
        // so top = (300 - 194 - 4) / 2 = 51; the two-tile last row also starts 51 px from the
        // left.
        int top = getPaddingTop() + (width - rows * cell - (rows - 1) * mGap) / 2;
        for (int i = 0; i < count; i++) {
            int row = i / mColumnCount;
            // Only the last row can hold fewer than mColumnCount tiles.
            int inRow = row == rows - 1 ? count - row * mColumnCount : mColumnCount;
            int left = getPaddingLeft() + (width - inRow * cell - (inRow - 1) * mGap) / 2 + (i % mColumnCount) * (cell + mGap);
            int y = top + row * (cell + mGap);
            getChildAt(i).layout(left, y, left + cell, y + cell);
        }
    }
}
