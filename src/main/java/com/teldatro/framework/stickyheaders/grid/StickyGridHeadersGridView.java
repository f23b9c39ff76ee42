package com.teldatro.framework.stickyheaders.grid;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 带分组头的GridView
 * <p>
 * Given a StickyGridHeadersSimpleAdapter, each group of items starts on a new row under a header
 * that spans the whole width, and the header of the group at the top stays pinned there while the
 * group scrolls. Item clicks report the position in the caller's adapter.
 */
public class StickyGridHeadersGridView extends GridView {

    private static final int ENTRY_ITEM = 0;
    private static final int ENTRY_HEADER = 1;
    private static final int ENTRY_HEADER_FILLER = 2;
    private static final int ENTRY_ITEM_FILLER = 3;

    /**
     * Set by setNumColumns, which GridView's constructor already calls, so no initializer here.
     */
    private int mRequestedColumns;
    private boolean mHeadersIgnorePadding;
    private HeaderAdapter mHeaderAdapter;
    private View mStickyHeader;

    public StickyGridHeadersGridView(Context context) {
        super(context);
        setClipChildren(false);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
    }

    /**
     * With true, headers fill the grid from edge to edge, over its left and right padding.
     */
    public void setHeadersIgnorePadding(boolean headersIgnorePadding) {
        mHeadersIgnorePadding = headersIgnorePadding;
        setClipToPadding(!headersIgnorePadding);
        requestLayout();
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        mRequestedColumns = numColumns;
        if (mHeaderAdapter != null) {
            mHeaderAdapter.rebuild();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mHeaderAdapter != null) {
            mHeaderAdapter.release();
            mHeaderAdapter = null;
        }
        if (adapter instanceof StickyGridHeadersSimpleAdapter) {
            mHeaderAdapter = new HeaderAdapter((StickyGridHeadersSimpleAdapter) adapter);
            super.setAdapter(mHeaderAdapter);
        } else {
            super.setAdapter(adapter);
        }
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mHeaderAdapter != null) {
                    position = mHeaderAdapter.dataPosition(position);
                }
                listener.onItemClick(parent, view, position, id);
            }
        });
    }

    private int getColumns() {
        if (mRequestedColumns > 0) {
            return mRequestedColumns;
        }
        return getNumColumns() > 0 ? getNumColumns() : 1;
    }

    private int getHeaderWidth() {
        return mHeadersIgnorePadding ? getWidth() : getWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderAdapter == null || getChildCount() == 0 || getWidth() == 0) {
            return;
        }
        View first = getChildAt(0);
        if (first instanceof HeaderCell && first.getTop() >= 0) {
            // The group's own header is fully in place.
            return;
        }
        int groupStart = mHeaderAdapter.dataPosition(getFirstVisiblePosition());
        if (groupStart < 0) {
            return;
        }
        mStickyHeader = mHeaderAdapter.getInner().getHeaderView(groupStart, mStickyHeader, this);
        int width = getHeaderWidth();
        mStickyHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = mStickyHeader.getMeasuredHeight();
        mStickyHeader.layout(0, 0, width, height);

        // The next group's header pushes the pinned one up as it arrives.
        int offset = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof HeaderCell && child.getTop() > 0) {
                if (child.getTop() < height) {
                    offset = child.getTop() - height;
                }
                break;
            }
        }
        canvas.save();
        canvas.translate(mHeadersIgnorePadding ? 0 : getPaddingLeft(), offset);
        mStickyHeader.draw(canvas);
        canvas.restore();
    }

    /**
     * A grid cell that holds a group header. It takes one column but measures and lays out the
     * header at the width of the grid; the grid does not clip children, so the header shows across
     * the row, whose other cells are empty.
     */
    private class HeaderCell extends FrameLayout {

        HeaderCell(Context context) {
            super(context);
            setClipChildren(false);
        }

        View getHeader() {
            return getChildCount() > 0 ? getChildAt(0) : null;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            View header = getHeader();
            int height = 0;
            if (header != null) {
                header.measure(MeasureSpec.makeMeasureSpec(getHeaderWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = header.getMeasuredHeight();
            }
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            View header = getHeader();
            if (header != null) {
                // The cell sits at the grid's left padding; ignoring padding moves the header back
                // to the grid's edge.
                int x = mHeadersIgnorePadding ? -StickyGridHeadersGridView.this.getPaddingLeft() : 0;
                header.layout(x, 0, x + header.getMeasuredWidth(), header.getMeasuredHeight());
            }
        }
    }

    /**
     * Lays the caller's items out in rows: for each group a header cell, empty cells to the end
     * of the header row, the group's items, and empty cells to the end of the last item row.
     */
    private class HeaderAdapter extends BaseAdapter {

        private final StickyGridHeadersSimpleAdapter mInner;
        private final List<int[]> mEntries = new ArrayList<int[]>();
        private final DataSetObserver mObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                rebuild();
            }

            @Override
            public void onInvalidated() {
                rebuild();
            }
        };

        HeaderAdapter(StickyGridHeadersSimpleAdapter inner) {
            mInner = inner;
            mInner.registerDataSetObserver(mObserver);
            build();
        }

        StickyGridHeadersSimpleAdapter getInner() {
            return mInner;
        }

        void release() {
            mInner.unregisterDataSetObserver(mObserver);
        }

        void rebuild() {
            build();
            notifyDataSetChanged();
        }

        private void build() {
            mEntries.clear();
            int columns = getColumns();
            int count = mInner.getCount();
            for (int i = 0; i < count; i++) {
                if (i == 0 || mInner.getHeaderId(i) != mInner.getHeaderId(i - 1)) {
                    while (mEntries.size() % columns != 0) {
                        mEntries.add(new int[]{ENTRY_ITEM_FILLER, i - 1});
                    }
                    mEntries.add(new int[]{ENTRY_HEADER, i});
                    for (int c = 1; c < columns; c++) {
                        mEntries.add(new int[]{ENTRY_HEADER_FILLER, i});
                    }
                }
                mEntries.add(new int[]{ENTRY_ITEM, i});
            }
        }

        /**
         * The caller's position behind a grid position; for a header it is the group's first
         * position, and -1 when there is none.
         */
        int dataPosition(int position) {
            if (position < 0 || position >= mEntries.size()) {
                return -1;
            }
            return mEntries.get(position)[1];
        }

        @Override
        public int getCount() {
            return mEntries.size();
        }

        @Override
        public Object getItem(int position) {
            int[] entry = mEntries.get(position);
            return entry[0] == ENTRY_ITEM ? mInner.getItem(entry[1]) : null;
        }

        @Override
        public long getItemId(int position) {
            int[] entry = mEntries.get(position);
            return entry[0] == ENTRY_ITEM ? mInner.getItemId(entry[1]) : -1;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int[] entry = mEntries.get(position);
            return entry[0] == ENTRY_ITEM && mInner.isEnabled(entry[1]);
        }

        @Override
        public int getViewTypeCount() {
            return mInner.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            int[] entry = mEntries.get(position);
            switch (entry[0]) {
                case ENTRY_ITEM:
                    return mInner.getItemViewType(entry[1]);
                case ENTRY_HEADER:
                    return mInner.getViewTypeCount();
                default:
                    return mInner.getViewTypeCount() + 1;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int[] entry = mEntries.get(position);
            switch (entry[0]) {
                case ENTRY_ITEM:
                    return mInner.getView(entry[1], convertView, parent);
                case ENTRY_HEADER: {
                    HeaderCell cell = convertView instanceof HeaderCell
                            ? (HeaderCell) convertView : new HeaderCell(parent.getContext());
                    View oldHeader = cell.getHeader();
                    View header = mInner.getHeaderView(entry[1], oldHeader, parent);
                    if (header != oldHeader) {
                        cell.removeAllViews();
                        cell.addView(header);
                    }
                    return cell;
                }
                default:
                    return convertView != null ? convertView : new View(parent.getContext());
            }
        }
    }
}
