/*
 * Builds a list whose first positions belong to the header callbacks and whose remaining positions
 * map to groups, offset by the header count. Each header gets its own view type, so a header's
 * holder is never reused for a group row or another header. Example: 2 headers and 3 groups give 5
 * items with view types 1000, 1001, 0, 0, 0, and position 2 shows group 0.
 */
package com.dallalix.teldatro.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallalix.teldatro.model.ScheduleDetailGroupBean;
import com.teldatro.framework.widgets.recycler.ViewHolderCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The attendance detail list: the header views first (made by their ViewHolderCallbacks), then
 * one row per group with its title and subtitle.
 */
public class ScheduleDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_GROUP = 0;
    /**
     * Header i has the view type TYPE_HEADER_BASE + i.
     */
    private static final int TYPE_HEADER_BASE = 1000;

    private List<ViewHolderCallback> headers = new ArrayList<>();
    private List<ScheduleDetailGroupBean> groups = new ArrayList<>();

    public ScheduleDetailAdapter() {
    }

    /**
     * Adds a header above the rows; refresh redraws the list at once.
     */
    public void addHeaderView(ViewHolderCallback callback, boolean refresh) {
        // Without refresh the new header appears only after a later notify, such as the one
        // setData makes.
        headers.add(callback);
        if (refresh) {
            notifyDataSetChanged();
        }
    }

    public void setData(List<ScheduleDetailGroupBean> data) {
        // The rows are copied into this adapter's own list, so later changes to the caller's list
        // show only after another setData.
        groups.clear();
        if (data != null) {
            groups.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return position < headers.size() ? TYPE_HEADER_BASE + position : TYPE_GROUP;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER_BASE) {
            // Subtracting the base recovers the header's index, the inverse of getItemViewType.
            return headers.get(viewType - TYPE_HEADER_BASE).createViewHolder(parent);
        }
        // GroupHolder reads text1 and text2, the two text views of this platform layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        return new GroupHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < headers.size()) {
            headers.get(position).bindViewHolder(holder);
            return;
        }
        // Group rows come after the headers, so their index is shifted back by the header count.
        ScheduleDetailGroupBean group = groups.get(position - headers.size());
        GroupHolder groupHolder = (GroupHolder) holder;
        groupHolder.title.setText(group.title);
        groupHolder.subTitle.setText(group.subTitle);
    }

    @Override
    public int getItemCount() {
        return headers.size() + groups.size();
    }

    static class GroupHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView subTitle;

        GroupHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(android.R.id.text1);
            subTitle = (TextView) itemView.findViewById(android.R.id.text2);
        }
    }
}
