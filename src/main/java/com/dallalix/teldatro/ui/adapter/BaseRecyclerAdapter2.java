/*
 * Base RecyclerView adapter that keeps its rows in a public list and holds the Activity for layout
 * inflation. It can also hold a RecyclerView, which setList reattaches the adapter to. Subclasses
 * supply view holder creation and binding, while item count and ids come from the list size and
 * the position.
 */
package com.dallalix.teldatro.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.teldatro.framework.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter2<T, S extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<S> {

    public List<T> mList = new ArrayList<T>();
    public Activity mActivity;
    public RecyclerView mRecyclerView;

    public BaseRecyclerAdapter2(Activity activity) {
        mActivity = activity;
    }

    public void clearList() {
        if (!CollectionUtils.isEmpty(mList)) {
            mList.clear();
        }
    }

    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an item's id changes when items are inserted or
        // removed before it.
        return position;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public void toNotifyItemChanged(int position) {
        try {
            // Out-of-range positions, such as -1 or anything at or past the count, are ignored
            // rather than passed to RecyclerView.
            if (position >= 0 && position < getItemCount()) {
                notifyItemChanged(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重置设置列表。
     */
    public void setList(List<T> list) {
        // An empty or null list only logs and leaves the current data untouched.
        if (CollectionUtils.isEmpty(list)) {
            com.teldatro.framework.util.LogUtils.e("BaseRecyclerViewHolderAdapter", "list is null");
        } else {
            // Items are added after any already held, so clearList has to run first for setList to
            // replace the data.
            mList.addAll(list);
            RecyclerView recyclerView = getRecyclerView();
            if (recyclerView != null) {
                // Setting the adapter again makes the RecyclerView drop and rebind every row. No
                // notify call is made, so without a RecyclerView set, new items appear only on a
                // later refresh.
                recyclerView.setAdapter(this);
            }
        }
    }

    public void setList(T[] a) {
        // A null array throws here, and an empty array ends in the empty-list branch of setList.
        List<T> lst = new ArrayList<T>(a.length);
        for (T i : a)
            lst.add(i);
        setList(lst);
    }

    public List<T> getList() {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        return mList;
    }

    /**
     * 设置RecyclerView。
     */
    public void setListView(RecyclerView recyclerView) {
        if (recyclerView == null) {
            // setList relies on this field, so a null view is rejected at once.
            throw new NullPointerException("ListView view is null!");
        }
        mRecyclerView = recyclerView;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public View getView(int layoutId) {
        return getLayoutInflater().inflate(layoutId, null);
    }

    public LayoutInflater getLayoutInflater() {
        return mActivity.getLayoutInflater();
    }
}
