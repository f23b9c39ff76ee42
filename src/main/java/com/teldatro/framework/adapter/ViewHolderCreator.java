package com.teldatro.framework.adapter;

/**
 * Makes the holder for each new row of a BaseListAdapter.
 *
 * @param <T> type of the list items
 */
public interface ViewHolderCreator<T> {

    BaseViewHolder<T> createViewHolder();
}
