package com.teldatro.framework.adapter;

import android.view.LayoutInflater;
import android.view.View;

/**
 * One row of a BaseListAdapter: createView builds the row's view once, showData fills it for
 * each position the row is used for.
 *
 * @param <T> type of the list items
 */
public abstract class BaseViewHolder<T> {

    public abstract View createView(LayoutInflater layoutInflater);

    public abstract void showData(int position, T itemData);
}
