/*
 * Builds and caches one measured, laid-out header view per header id, which the decoration sizes
 * against and draws. On a cache miss it asks the adapter for a new holder, binds it with the
 * requesting position, measures it against the list size and padding, and lays it out at the
 * origin; a hit returns the stored view untouched. Binding happens only on a miss, so a header
 * keeps its first-bound content until invalidate clears the map.
 */
package com.oblaria.stickyrecyclerview.provider;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.oblaria.stickyrecyclerview.StickyHeaderAdapter;
import com.oblaria.stickyrecyclerview.orientation.OrientationProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * 根据位置取出头部View.头部按头部id缓存,创建时由adapter绑定内容并测量布局.
 */
public class HeaderProvider {

    private final StickyHeaderAdapter adapter;
    private final OrientationProvider orientationProvider;
    /**
     * Keyed by header id rather than position, so every item of a group gets the same view object.
     * The map grows with each distinct id until it is cleared.
     */
    private final Map<Long, View> headerViews = new HashMap<>();

    public HeaderProvider(StickyHeaderAdapter adapter, OrientationProvider orientationProvider) {
        this.adapter = adapter;
        this.orientationProvider = orientationProvider;
    }

    /**
     * 获取position所在分组的头部View.
     *
     * @param parent   列表.
     * @param position item在adapter中的位置.
     * @return 已测量布局的头部View.
     */
    @SuppressWarnings("unchecked")
    public View getHeader(RecyclerView parent, int position) {
        long headerId = adapter.getHeaderId(position);
        View header = headerViews.get(headerId);
        if (header == null) {
            RecyclerView.ViewHolder viewHolder = adapter.onCreateHeaderViewHolder(parent);
            adapter.onBindHeaderViewHolder(viewHolder, position);
            header = viewHolder.itemView;
            // getChildMeasureSpec below reads these params, so a header without any gets
            // match-parent width and wrap-content height here.
            if (header.getLayoutParams() == null) {
                header.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            int widthSpec;
            int heightSpec;
            // The cross axis is fixed to the list size and the scrolling axis is left UNSPECIFIED,
            // so the header takes its natural size along the scroll. A vertical list thus gets
            // full-width headers of their own height.
            if (orientationProvider.getOrientation(parent) == LinearLayoutManager.VERTICAL) {
                widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
                heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
            } else {
                widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.UNSPECIFIED);
                heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.EXACTLY);
            }
            // List padding is subtracted. For example, a 1080px-wide list with 16px padding on
            // each side and a MATCH_PARENT header measures the header EXACTLY 1048px wide.
            int childWidth = ViewGroup.getChildMeasureSpec(widthSpec,
                    parent.getPaddingLeft() + parent.getPaddingRight(), header.getLayoutParams().width);
            int childHeight = ViewGroup.getChildMeasureSpec(heightSpec,
                    parent.getPaddingTop() + parent.getPaddingBottom(), header.getLayoutParams().height);
            header.measure(childWidth, childHeight);
            // Laid out at (0,0) with its measured size, which is why the decoration translates the
            // canvas before drawing it.
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            headerViews.put(headerId, header);
        }
        return header;
    }

    //数据变化后清空缓存,头部重新创建
    public void invalidate() {
        // Cleared views are rebuilt and rebound only on the next getHeader, so new header content
        // or sizes appear only after this runs.
        headerViews.clear();
    }
}
