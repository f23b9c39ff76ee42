package com.teldatro.framework.widgets.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A ViewHolder that only holds its root view.
 */
public class RootViewHolder extends RecyclerView.ViewHolder {

    public RootViewHolder(View itemView) {
        super(itemView);
    }
}
