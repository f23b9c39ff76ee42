package com.dallalix.teldatro.ui.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base ListView adapter holding the data list, the activity used for inflating, and an optional
 * handler that rows can post to.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected List<T> mList = new ArrayList<T>();
    protected Activity mActivity;
    protected Handler mHandler;

    public BaseListAdapter(Activity activity) {
        this.mActivity = activity;
    }

    public BaseListAdapter(Activity activity, Handler handler) {
        this.mActivity = activity;
        this.mHandler = handler;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<T> getList() {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        return mList;
    }

    /**
     * Replaces the rows with the given list; null leaves no rows.
     */
    public void setList(List<T> list) {
        getList().clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends the given list after the rows already shown, as a further page does; null adds none.
     */
    public void load(List<T> list) {
        if (list != null) {
            getList().addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clearList() {
        getList().clear();
        notifyDataSetChanged();
    }

    public LayoutInflater getLayoutInflater() {
        return mActivity.getLayoutInflater();
    }
}
