/*
 * Works out the rectangle where a RecyclerView section header is drawn and how far the next
 * section's header pushes the sticky one out of the way. getHeaderBounds places the header just
 * before the first view of its section, clamped to the list's leading edge, and for the sticky
 * header checks whether the first child not covered by it starts a new section whose header would
 * overlap; if so applyPushOffset moves the rectangle back. A position has a header only when the
 * adapter gives it a header id of 0 or more. The two Rect fields are scratch space overwritten by
 * each helper through DimensionCalculator.initMargins, so a helper must finish with them before
 * another is called.
 */
package com.oblaria.stickyrecyclerview;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.oblaria.stickyrecyclerview.dimension.DimensionCalculator;
import com.oblaria.stickyrecyclerview.orientation.OrientationProvider;
import com.oblaria.stickyrecyclerview.provider.HeaderProvider;

/**
 * 该类用于计算Recyclerview中悬浮头部的位置,以及下一个头部把当前悬浮头部顶起时的偏移.
 */
public class StickyHeaderDecoration {

    //根据位置取出头部View.
    private final HeaderProvider headerProvider;
    //提供每个位置的头部id和item数量.
    private final StickyHeaderAdapter adapter;
    //头部的Margin,计算时复用.
    private final Rect headerMargins = new Rect();
    //获取列表的方向以及是否反向布局.
    private final OrientationProvider orientationProvider;
    //计算View的Margin,写入一个Rect.
    private final DimensionCalculator dimensionCalculator;
    //当前粘性头部的Margin,粘性头部有可能被下个头部挤走,计算时与headerMargins分开使用.
    private final Rect stickyHeaderMargins = new Rect();

    /**
     * 自定义的构造方法,进行了构造信息初始化.
     * 参数adapter:绑定的adapter相关.
     * 参数headerProvider:根据位置取出头部View.
     * 参数orientationProvider:recylerview的方向处理.
     * 参数dimensionCalculator:Margin的计算.
     */
    public StickyHeaderDecoration(StickyHeaderAdapter adapter, HeaderProvider headerProvider,
                                  OrientationProvider orientationProvider,
                                  DimensionCalculator dimensionCalculator) {
        super();
        this.adapter = adapter;
        this.headerProvider = headerProvider;
        this.orientationProvider = orientationProvider;
        this.dimensionCalculator = dimensionCalculator;
    }

    /**
     * 判断item是否到达了粘性头部的边缘.
     *
     * @param v           需要测量的对象.
     * @param orientation 滑行的方向.
     * @param position    item在adapter中的位置.
     * @return item到达边缘并且该位置有头部时返回true.
     */
    public boolean isAtStickyEdge(View v, int orientation, int position) {
        // The margins read here belong to v itself, not to a header view.
        dimensionCalculator.initMargins(headerMargins, v);
        int offset;
        int margin;
        if (orientation == LinearLayoutManager.VERTICAL) {
            offset = v.getTop();
            margin = headerMargins.top;
        } else {
            offset = v.getLeft();
            margin = headerMargins.left;
        }
        // Example, vertical with a top margin of 0: an item at top 0 or scrolled to top -30 is at
        // the edge, one at top 5 is not, provided the position has a header id.
        return offset <= margin && adapter.getHeaderId(position) >= 0;
    }

    /**
     * 判断当前的索引是不是头部的索引.
     *
     * @param pos       当前的索引值.
     * @param isReverse 是不是反向.
     * @return 是不是头部的位置.
     */
    public boolean isHeaderPosition(int pos, boolean isReverse) {
        boolean isHeader = false;
        if (!isOutOfBounds(pos)) {
            long headerId = adapter.getHeaderId(pos);
            if (headerId >= 0) {
                int nextPos;
                // Compares with the neighbour that comes before in layout order: pos - 1 normally,
                // pos + 1 when reversed. Example with header ids [0, 0, 1, 1], not reversed:
                // position 2 differs from position 1 and is a header, position 1 matches position
                // 0 and is not.
                if (isReverse) {
                    nextPos = pos + 1;
                } else {
                    nextPos = pos - 1;
                }
                // -1 for an out-of-range neighbour never equals a valid id of 0 or more, so the
                // first position in layout order is a header as well.
                long nextItemHeaderId = -1;
                if (!isOutOfBounds(nextPos)) {
                    nextItemHeaderId = adapter.getHeaderId(nextPos);
                }
                int bound = 0;
                if (isReverse) {
                    bound = adapter.getItemCount() - 1;
                }
                isHeader = (pos == bound ||
                        headerId != nextItemHeaderId);
            }
        }
        return isHeader;
    }

    /**
     * 判断是不是越界.
     *
     * @param pos 当前的索引值.
     * @return 是否越界.
     */
    private boolean isOutOfBounds(int pos) {
        return pos < 0 || pos >= adapter.getItemCount();
    }

    /**
     * 计算头部的矩形位置,如果下一个头部把当前头部顶起,再加上偏移.
     *
     * @param headerOffset  保存头部位置的Rect.
     * @param recyclerView  父类视图.
     * @param header        需处理的头部对象view.
     * @param view          头部下面的第一个视图对象.
     * @param hasStickyType 是否是第一个(粘性)头部.
     */
    public void getHeaderBounds(Rect headerOffset, RecyclerView recyclerView,
                                View header, View view, boolean hasStickyType) {
        int headerPosition = orientationProvider.getOrientation(recyclerView);
        calculateHeaderBounds(headerOffset, recyclerView, header, view,
                headerPosition);
        // The push check only runs for the sticky header; other headers keep the plain position
        // from calculateHeaderBounds, which must run first because applyPushOffset adds to that
        // rectangle.
        if (hasStickyType && hasPushingNextHeader(recyclerView, header)) { // 下一个头部将此头部顶起
            View firstViewUnderHeader = findFirstViewUnderHeader(recyclerView, header);
            int firstViewUnderHeaderPosition = recyclerView
                    .getChildAdapterPosition(firstViewUnderHeader);
            // The header for the first item not covered by the sticky header is the one doing the
            // pushing.
            View nextHeader = headerProvider.getHeader(recyclerView,
                    firstViewUnderHeaderPosition);
            applyPushOffset(recyclerView,
                    orientationProvider.getOrientation(recyclerView), headerOffset, header,
                    firstViewUnderHeader, nextHeader); // 改变偏移量以处理前推头
        }

    }

    private void calculateHeaderBounds(Rect header, RecyclerView recyclerView,
                                       View headerView, View firstView, int orientation) {
        // headerMargins now holds the header's own margins, used below for both axes.
        dimensionCalculator.initMargins(headerMargins, headerView); // 重置头部偏移量
        //获取Margin的参数,进行赋值.
        ViewGroup.LayoutParams layoutParams = firstView.getLayoutParams();
        int leftMargin = 0;
        int topMargin = 0;
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) layoutParams;
            leftMargin = margin.leftMargin;
            topMargin = margin.topMargin;
        }
        int left;
        int top;
        if (orientation == LinearLayoutManager.VERTICAL) {
            left = firstView.getLeft() - leftMargin + headerMargins.left;
            // Example, vertical, margins 0, header height 50, top offset 0: a first view at top
            // 200 gives top 150, right above it; at top 30 the value -20 is clamped to 0, which
            // keeps the header stuck at the top.
            top = Math.max(firstView.getTop() - topMargin
                            - headerView.getHeight() - headerMargins.bottom,
                    getHeaderTopOffset(recyclerView) + headerMargins.top);
        } else {
            top = firstView.getTop() - topMargin + headerMargins.top;
            left = Math.max(firstView.getLeft() - leftMargin
                            - headerView.getWidth() - headerMargins.right,
                    getHeaderLeftOffset(recyclerView) + headerMargins.left);
        }

        // The rectangle keeps the header view's own width and height; only its position is
        // computed.
        header.set(left, top, headerView.getWidth() + left,
                headerView.getHeight() + top);
    }

    /**
     * 判断下一个头部是否已经顶到了当前的粘性头部.
     *
     * @param recyclerView  父类视图.
     * @param stickyHeader  当前的粘性头部View对象.
     * @return 下一个头部是否在顶起当前粘性头部.
     */
    private boolean hasPushingNextHeader(RecyclerView recyclerView,
                                         View stickyHeader) {
        boolean result = false;
        View firstViewUnderHeader = findFirstViewUnderHeader(recyclerView,
                stickyHeader);
        int firstViewUnderHeaderPosition = recyclerView
                .getChildAdapterPosition(firstViewUnderHeader);
        // A child with no adapter position cannot push.
        if (firstViewUnderHeaderPosition == RecyclerView.NO_POSITION) {
            return false;
        }
        boolean reverseLayout = orientationProvider.isReverseLayout(recyclerView);
        // Position 0 is skipped since nothing precedes it to be pushed.
        if (firstViewUnderHeaderPosition > 0
                && isHeaderPosition(firstViewUnderHeaderPosition, reverseLayout)) {
            View nextHeader = headerProvider.getHeader(recyclerView,
                    firstViewUnderHeaderPosition);
            dimensionCalculator.initMargins(headerMargins, nextHeader);
            dimensionCalculator.initMargins(stickyHeaderMargins, stickyHeader);
            if (orientationProvider.getOrientation(recyclerView) == LinearLayoutManager.VERTICAL) {
                // Despite its name this is where the next header's leading edge would sit: the
                // item's top minus the next header's height and margins. Example: item top 90,
                // header height 50, margins and padding 0 gives 40, less than the sticky header's
                // bottom of 50, so it is pushing; at item top 120 it would be 70 and not.
                int bottomOfPushingHeader = firstViewUnderHeader.getTop()
                        - headerMargins.bottom - nextHeader.getHeight()
                        - headerMargins.top;
                int topOfStickyHeader = recyclerView.getPaddingTop()
                        + stickyHeader.getBottom() + stickyHeaderMargins.top
                        + stickyHeaderMargins.bottom;
                if (bottomOfPushingHeader < topOfStickyHeader) {
                    result = true;
                }
            } else {
                int rightOfPushingHeader = firstViewUnderHeader.getLeft()
                        - headerMargins.right - nextHeader.getWidth()
                        - headerMargins.left;
                int leftOfStickyHeader = recyclerView.getPaddingLeft()
                        + stickyHeader.getRight() + stickyHeaderMargins.left
                        + stickyHeaderMargins.right;
                if (rightOfPushingHeader < leftOfStickyHeader) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * 计算下一个头部把当前粘性头部顶起的偏移量,并修改头部的Rect.
     * 参数recyclerView:当前父类视图绑定对象.
     * 参数orientation:视图的滑行方向.
     * 参数headerOffset:头部Rect的偏移量.
     * 参数currentHeader:当前的头部对象.
     * 参数firstViewUnderHeader:下一个头部下面的第一个视图.
     * 参数nextHeader:当前粘性头部对应的下一个头部对象.
     */
    private void applyPushOffset(RecyclerView recyclerView, int orientation,
                                 Rect headerOffset, View currentHeader, View firstViewUnderHeader,
                                 View nextHeader) {
        dimensionCalculator.initMargins(headerMargins, nextHeader);
        dimensionCalculator.initMargins(stickyHeaderMargins, currentHeader);
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Example, vertical with offset and margins 0: item top 90 and both headers 50 high
            // give 90 - 50 - 50 - 0 = -10, which is below 0, so the rectangle moves up by 10
            // pixels.
            int topOfStickyHeader = getHeaderTopOffset(recyclerView)
                    + stickyHeaderMargins.top + stickyHeaderMargins.bottom;
            int shiftFromNextHeader = firstViewUnderHeader.getTop()
                    - nextHeader.getHeight() - headerMargins.bottom
                    - headerMargins.top - currentHeader.getHeight()
                    - topOfStickyHeader;
            // Only a shift smaller than the resting edge is applied; otherwise the rectangle stays
            // where calculateHeaderBounds placed it.
            if (shiftFromNextHeader < topOfStickyHeader) {
                headerOffset.top += shiftFromNextHeader;
            }
        } else {
            int leftOfStickyHeader = getHeaderLeftOffset(recyclerView)
                    + stickyHeaderMargins.left + stickyHeaderMargins.right;
            int shiftFromNextHeader = firstViewUnderHeader.getLeft()
                    - nextHeader.getWidth() - headerMargins.right
                    - headerMargins.left - currentHeader.getWidth()
                    - leftOfStickyHeader;
            if (shiftFromNextHeader < leftOfStickyHeader) {
                headerOffset.left += shiftFromNextHeader;
            }
        }
    }

    /**
     * 遍历所有子View,找到第一个不在当前粘性头部下面的View就返回.
     *
     * @param parent     父类视图.
     * @param stickyView 当前需要处理的粘性头部.
     * @return 第一个不在当前粘性头部下面的view对象,没有则返回null.
     */
    private View findFirstViewUnderHeader(RecyclerView parent,
                                          View stickyView) {
        boolean reverseLayout = orientationProvider.isReverseLayout(parent);
        int start = 0;
        int increment = 1;
        // Walks children in layout order, from the last child when the layout is reversed; the
        // loop bounds stop it at either end.
        if (reverseLayout) {
            start = parent.getChildCount() - 1;
            increment = -1;
        }
        for (int i = start; i >= 0 && i <= parent.getChildCount() - 1; i += increment) {
            View child = parent.getChildAt(i);
            if (!isItemUnderHeader(parent, child, stickyView,
                    orientationProvider.getOrientation(parent))) {
                return child;
            }
        }
        // null when every child lies under the sticky header.
        return null;
    }

    /**
     * 判断当前遍历的单个item是否在当前的头部下面.
     * 只有该item对应的头部就是传入的头部时,才比较item的上边(左边)和头部的下边(右边).
     *
     * @param parent        父类视图索引.
     * @param item          要判断的item.
     * @param headerView    头部View对象.
     * @param orientation   滑行的方向.
     * @return 当前item在头部下面.
     */
    private boolean isItemUnderHeader(RecyclerView parent, View item,
                                     View headerView, int orientation) {
        boolean result = false;

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) item
                .getLayoutParams();

        // headerMargins is overwritten on each call, so callers cannot rely on its earlier
        // contents afterwards.
        dimensionCalculator.initMargins(headerMargins, headerView);
        int adapterPosition = parent.getChildAdapterPosition(item);
        // Identity comparison: only items for which the provider returns this very View object
        // count, so an item of another section is never under this header and ends the search in
        // findFirstViewUnderHeader.
        if (adapterPosition != RecyclerView.NO_POSITION
                && headerProvider.getHeader(parent, adapterPosition) == headerView) {
            if (orientation == LinearLayoutManager.VERTICAL) {

                // The empty branch leaves result false: an item whose top, minus its own top
                // margin, reaches or passes the header's bottom plus margins and offset is clear
                // of the header.
                if (item.getTop() - layoutParams.topMargin >= getHeaderTopOffset(
                        parent) + headerView.getBottom() + headerMargins.bottom
                        + headerMargins.top) {
                } else {
                    result = true;
                }
            } else {
                if (item.getLeft() - layoutParams.leftMargin >= getHeaderLeftOffset(
                        parent) + headerView.getRight() + headerMargins.right
                        + headerMargins.left) {
                } else {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * 获取头部的上方偏移: LayoutManager裁剪padding时为父类视图的paddingTop,否则为0.
     *
     * @param parent    父类视图.
     * @return 上方偏移量.
     */
    private int getHeaderTopOffset(RecyclerView parent) {
        int offset = 0;
        // getLayoutManager must not be null here. With clipToPadding on, content is clipped below
        // the padding, so the header rests at paddingTop; with it off, at 0.
        if (parent.getLayoutManager().getClipToPadding()) {
            offset = parent.getPaddingTop();
        }
        return offset;
    }

    /**
     * 获取头部的左侧偏移: LayoutManager裁剪padding时为父类视图的paddingLeft,否则为0.
     *
     * @param parent    父类视图.
     * @return 左侧偏移量.
     */
    private int getHeaderLeftOffset(RecyclerView parent) {
        int offset = 0;
        // Same rule on the horizontal axis with paddingLeft.
        if (parent.getLayoutManager().getClipToPadding()) {
            offset = parent.getPaddingLeft();
        }
        return offset;
    }
}
