/*
 * Shows courses as one flat RecyclerView list with no header rows. Every position inflates the
 * same live-list item layout. Binding goes to the shared bindLiveItem in LiveListAdapter, which
 * reads mList and reports taps through itemClickListener.
 */
package com.dallalix.teldatro.tencentlive.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.listener.PositionClickListener;
import com.dallalix.teldatro.model.CourseInfor;

public class AllLiveListAdapter extends LiveListAdapter<CourseInfor>{

    private final String allLiveTag = "alllive";


    public AllLiveListAdapter(Activity activity) {
        super(activity);
        // A zero offset makes the adapter position equal the list index, so bindLiveItem reads
        // mList.get(position) and click callbacks report that same index.
        headerOffset = 0;
    }

    public void setItemClickListener(PositionClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_livelist, parent, false);
        return new LiveItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindLiveItem((LiveItemViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
