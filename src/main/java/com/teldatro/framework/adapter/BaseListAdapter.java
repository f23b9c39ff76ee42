package com.teldatro.framework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose rows come from holders made by a ViewHolderCreator.
 * <p>
 * The data list is changed in place through getDataList(); call notifyDataSetChanged() after.
 *
 * @param <T> type of the list items
 */
public class BaseListAdapter<T> extends BaseAdapter {

    private final ViewHolderCreator<T> viewHolderCreator;

    private final LayoutInflater layoutInflater;

    private final List<T> dataList = new ArrayList<>();

    public BaseListAdapter(ViewHolderCreator<T> viewHolderCreator, Context context) {
        this.viewHolderCreator = viewHolderCreator;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * The adapter's own list, never null.
     */
    public List<T> getDataList() {
        return dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A recycled row keeps its holder in the view's tag; a new row gets a new holder.
     */
    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder<T> holder;
        if (convertView == null) {
            holder = viewHolderCreator.createViewHolder();
            convertView = holder.createView(layoutInflater);
            convertView.setTag(holder);
        } else {
            holder = (BaseViewHolder<T>) convertView.getTag();
        }
        holder.showData(position, getItem(position));
        return convertView;
    }
}
