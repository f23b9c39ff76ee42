/*
 * Shows one child view per adapter item and rebuilds every child from scratch when the adapter is
 * replaced or reports its data changed or invalidated; FlowLayout decides where the children go.
 */
package com.dallalix.teldatro.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.BaseAdapter;

/**
 * A FlowLayout filled from an adapter: one tag per item, rebuilt whenever the adapter's data
 * changes.
 */
public class TagCloudLayout extends FlowLayout {

    private BaseAdapter mAdapter;
    /**
     * Registered only with the current adapter, so notifyDataSetChanged on it triggers a full
     * rebuild.
     */
    private DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            bindViews();
        }

        @Override
        public void onInvalidated() {
            bindViews();
        }
    };

    public TagCloudLayout(Context context) {
        super(context);
    }

    public TagCloudLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(BaseAdapter adapter) {
        if (mAdapter != null) {
            // Unregistering first stops a replaced adapter from still rebuilding this view.
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        bindViews();
    }

    private void bindViews() {
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // convertView is null, so each rebuild asks the adapter for new views and none are
            // reused.
            addView(mAdapter.getView(i, null, this));
        }
    }
}
