/*
 * Base for sticky-header lists whose rows all use one layout and are filled through the generic
 * ViewHolder of the zhy adapter library. Holder creation asks getLayoutId for the layout, builds
 * the holder, then calls onItemViewCreated once for it. Binding fetches the item by position and
 * passes it to bindData. Header rows are inflated from a fixed layout whose root is used as a
 * TextView and filled with getHeaderText.
 */
package com.dallalix.teldatro.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * Single-layout adapter whose item holders are ViewHolder instances built from getLayoutId(). It also
 * supplies header rows through the sticky-header methods below.
 */
public abstract class StickyHeaderAdapter<T> extends BaseRecyclerAdapter2<T,RecyclerView.ViewHolder> implements com.oblaria.stickyrecyclerview.StickyHeaderAdapter<RecyclerView.ViewHolder> {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder builds every row holder as this ViewHolder type.
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    public StickyHeaderAdapter(Activity activity) {
        super(activity);
    }

    protected abstract int getLayoutId();

    public ViewHolder createHolder(ViewGroup parent, int viewType) {

        // viewType is ignored, so every row uses the same layout.
        int layoutId = getLayoutId();

        ViewHolder vh = ViewHolder.createViewHolder(mActivity, parent, layoutId);
        onItemViewCreated(vh, vh.getConvertView());

        return vh;
    }

    /**
     * Hook for one-time setup of a new row. It runs once per created holder, before any binding.
     */
    protected void onItemViewCreated(ViewHolder viewHolder, View view) {

    }

    public void bindViewHolder(ViewHolder viewHolder, int position) {

        final T data = mList.get(position);

        bindData(viewHolder, data, position);
    }

    protected abstract void bindData(ViewHolder viewHolder, T item, int position);


    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyleview_header, parent, false);
        // An empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(v) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The root view of the header layout must be a TextView for this cast to succeed.
        TextView textView = (TextView) viewHolder.itemView;
        try {
            // If getHeaderText throws, the trace is printed and the header keeps its previous
            // text.
            textView.setText(getHeaderText(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract String getHeaderText(int position);
}
