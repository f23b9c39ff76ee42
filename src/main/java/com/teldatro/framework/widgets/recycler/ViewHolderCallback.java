package com.teldatro.framework.widgets.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Makes and fills the ViewHolder of one extra row of a RecyclerView adapter, such as a header.
 */
public interface ViewHolderCallback {

    RecyclerView.ViewHolder createViewHolder(ViewGroup parent);

    void bindViewHolder(RecyclerView.ViewHolder viewHolder);
}
