/*
 * Builds a sectioned course list where header rows and course rows live in the same list. An entry
 * with a non-null course type is drawn as a section header; any other entry is drawn as a course
 * card bound by LiveListAdapter. When the RecyclerView uses a grid, headers span the full row and
 * cards take one column. Each header's title and divider colour come from its course type, and its
 * "more" link passes that type to the CourseMoreListener.
 */
package com.dallalix.teldatro.tencentlive.adapters;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.listener.CourseMoreListener;
import com.dallalix.teldatro.listener.PositionClickListener;
import com.dallalix.teldatro.model.CourseInfor;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class LiveCategoryAdapter extends LiveListAdapter<CourseInfor> {
    private CourseMoreListener clickListener;

    private final String allLiveTag = "alllive";



    public static final int TYPE_HEADER = 3;
    public static final int TYPE_LIVE = 4;

    /**
     * headerOffset keeps its default of 0, because headers are themselves entries of mList. Course
     * rows therefore read mList.get(position) directly, and item clicks report the adapter
     * position.
     */
    public LiveCategoryAdapter(Activity activity) {
        super(activity);
    }

    /**
     * Only the reference is replaced and no change notification is sent, so callers must refresh
     * the view themselves.
     */
    public void setCourseList(List<CourseInfor> list){
        this.mList = list;
    }

    public void setClickListeners(CourseMoreListener moreListener, PositionClickListener onLiveItemClickListener) {
        this.clickListener = moreListener;
        this.itemClickListener = onLiveItemClickListener;


    }


    @Override
    public int getItemViewType(int position) {
        // Any non-null course type marks a header, even an empty string.
        if(mList.get(position).getCourseType() != null){
            return TYPE_HEADER;
        }else {
            return TYPE_LIVE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        RecyclerView.ViewHolder holder = null;
        // Only these two types can come from getItemViewType, so holder is set for every call.
        switch (viewType) {
            case TYPE_LIVE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_livelist, parent, false);
                holder = new LiveItemViewHolder(view);
                break;
            case TYPE_HEADER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alllivelist_head,parent,false);
                holder = new CategoryViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class. The holder was created from the view type that
        // getItemViewType gave for this position.
        if(holder instanceof CategoryViewHolder){
            bindCategoryHeader((CategoryViewHolder) holder, position);
        } else {
            bindLiveItem((LiveItemViewHolder) holder, position);
        }

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Other layout managers get no span lookup.
        if(manager instanceof GridLayoutManager){
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // In a two-column grid, a header returns 2 and fills its row. Each course card
                    // returns 1, so two cards sit side by side.
                    int type = getItemViewType(position);
                    switch (type){
                        case TYPE_HEADER:
                            return gridManager.getSpanCount();
                        case TYPE_LIVE:
                            return 1;
                        default:
                            return 2;
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private void bindCategoryHeader(CategoryViewHolder viewHolder, final int position) {

        // type is final so the click consumer below can capture it.
        final String type = mList.get(position).getCourseType();
        // Matching is exact and case-sensitive; a type such as "live" falls through to the last
        // branch.
        if("NEW".equals(type)){
            viewHolder.titleView.setText(mActivity.getString(R.string.course_new));
            viewHolder.dividerView.setBackgroundColor(mActivity.getResources().getColor(R.color.view_color_new));
        } else if("RECOMMEND".equals(type)){
            viewHolder.titleView.setText(mActivity.getString(R.string.course_recommend));
            viewHolder.dividerView.setBackgroundColor(mActivity.getResources().getColor(R.color.view_color_recommend));
        } else if("LIVE".equals(type)){
            viewHolder.titleView.setText(mActivity.getString(R.string.course_living));
            viewHolder.dividerView.setBackgroundColor(mActivity.getResources().getColor(R.color.view_color_living));
        } else if("APPOINTMENT".equals(type)){
            viewHolder.titleView.setText(mActivity.getString(R.string.course_order));
            viewHolder.dividerView.setBackgroundColor(mActivity.getResources().getColor(R.color.view_color_order));
        } else {
            // Any other type string is shown as-is, with the view_color_time divider.
            viewHolder.titleView.setText(type);
            viewHolder.dividerView.setBackgroundColor(mActivity.getResources().getColor(R.color.view_color_time));
        }

        // If no CourseMoreListener is set when the row binds, the "more" view gets no click
        // handling for that bind.
        if(clickListener != null){
            // throttleFirst passes the first tap and drops further taps for two seconds.
            RxView.clicks(viewHolder.moreView).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(@NonNull Object o) throws Exception {
                    clickListener.onClickMoreCoures(type);
                }
            });
        }
    }

    /**
     * Holds a header row's title, "more" link and coloured divider views.
     */
    private class CategoryViewHolder extends RecyclerView.ViewHolder{
        private TextView titleView;
        private TextView moreView;
        private View dividerView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_typename);
            moreView = (TextView) itemView.findViewById(R.id.tv_more);
            dividerView = itemView.findViewById(R.id.view_smallrect);
        }
    }
}
