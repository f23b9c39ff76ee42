/*
 * Reserves space before items that start a header group, above them in vertical lists and to their
 * left in horizontal ones, and paints headers over the list. getItemOffsets asks HeaderProvider
 * for the measured header view and pads the item by its size plus margins. onDrawOver walks the
 * attached children, lets StickyHeaderDecoration decide which ones get a header and where, and
 * draws the cached view at those bounds. Both passes share the header cache in HeaderProvider,
 * which only invalidateHeaders clears.
 */
package com.oblaria.stickyrecyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.oblaria.stickyrecyclerview.dimension.DimensionCalculator;
import com.oblaria.stickyrecyclerview.orientation.OrientationProvider;
import com.oblaria.stickyrecyclerview.provider.HeaderProvider;

/**
 * Recyclerview的悬浮头部.每个分组的第一行上方留出头部的位置并画出头部,
 * 第一个可见分组的头部停在列表顶部,直到被下一个头部顶走.
 * 数据变化后调用invalidateHeaders.
 */
public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {

    private final StickyHeaderAdapter adapter;
    //网格的列数,列表为1
    private final int spanCount;
    private final OrientationProvider orientationProvider = new OrientationProvider();
    private final DimensionCalculator dimensionCalculator = new DimensionCalculator();
    private final HeaderProvider headerProvider;
    private final StickyHeaderDecoration headerDecoration;
    /**
     * Scratch Rects are reused on every call, so layout and drawing allocate nothing per item.
     * Their contents hold only until the next call overwrites them.
     */
    private final Rect headerMargins = new Rect();
    private final Rect headerBounds = new Rect();

    /**
     * List form: with one span, only positions the header decoration reports as header positions
     * get an offset.
     */
    public StickyRecyclerHeadersDecoration(StickyHeaderAdapter adapter) {
        this(adapter, 1);
    }

    /**
     * 用于GridLayoutManager,每个分组的第一行都留出头部的位置.
     *
     * @param spanCount 网格的列数.
     */
    public StickyRecyclerHeadersDecoration(StickyHeaderAdapter adapter, int spanCount) {
        this.adapter = adapter;
        this.spanCount = spanCount;
        this.headerProvider = new HeaderProvider(adapter, orientationProvider);
        // The provider and the decoration share the adapter and the orientation helper, so both
        // work from the same layout direction.
        this.headerDecoration = new StickyHeaderDecoration(adapter, headerProvider, orientationProvider,
                dimensionCalculator);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION is reported for views being removed or not yet bound. Those views get no
        // extra space, and neither do items outside a group's first row.
        if (position == RecyclerView.NO_POSITION || !isInFirstRowOfGroup(parent, position)) {
            return;
        }
        View header = headerProvider.getHeader(parent, position);
        dimensionCalculator.initMargins(headerMargins, header);
        if (orientationProvider.getOrientation(parent) == LinearLayoutManager.VERTICAL) {
            // The gap is the header's size plus its margins. For example, a 48px header with 4px
            // top and bottom margins pushes the item down 56px; horizontal lists use width and the
            // left side instead.
            outRect.top = header.getHeight() + headerMargins.top + headerMargins.bottom;
        } else {
            outRect.left = header.getWidth() + headerMargins.left + headerMargins.right;
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        int childCount = parent.getChildCount();
        // Nothing is drawn while no children are attached or the adapter is empty.
        if (childCount <= 0 || adapter.getItemCount() <= 0) {
            return;
        }
        boolean reverse = orientationProvider.isReverseLayout(parent);
        int orientation = orientationProvider.getOrientation(parent);
        for (int i = 0; i < childCount; i++) {
            View itemView = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(itemView);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            // Only the first attached child can carry the pinned header, whatever its adapter
            // position.
            boolean sticky = i == 0 && headerDecoration.isAtStickyEdge(itemView, orientation, position);
            if (sticky || headerDecoration.isHeaderPosition(position, reverse)) {
                View header = headerProvider.getHeader(parent, position);
                headerDecoration.getHeaderBounds(headerBounds, parent, header, itemView, sticky);
                canvas.save();
                // HeaderProvider lays every header out at (0,0), so the canvas is moved to the
                // computed bounds before drawing. It is restored afterwards so the next header
                // starts from an unshifted canvas.
                canvas.translate(headerBounds.left, headerBounds.top);
                header.draw(canvas);
                canvas.restore();
            }
        }
    }

    /**
     * 数据变化后清空已创建的头部.
     */
    public void invalidateHeaders() {
        headerProvider.invalidate();
    }

    /**
     * In a grid, every cell of a group's first row is offset, so the whole row sits below the
     * header, not just its first cell.
     */
    private boolean isInFirstRowOfGroup(RecyclerView parent, int position) {
        if (spanCount <= 1) {
            return headerDecoration.isHeaderPosition(position, orientationProvider.isReverseLayout(parent));
        }
        long headerId = adapter.getHeaderId(position);
        // A negative id means the item has no header, so no space is reserved for it.
        if (headerId < 0) {
            return false;
        }
        int groupStart = position;
        // Walks back while the previous item shares the id, so each call costs time in proportion
        // to the group's length.
        while (groupStart > 0 && adapter.getHeaderId(groupStart - 1) == headerId) {
            groupStart--;
        }
        // Example with 3 columns and a group starting at 10: positions 10, 11 and 12 are 0 to 2
        // away and count as first row, while 13 is 3 away and does not.
        return position - groupStart < spanCount;
    }
}
