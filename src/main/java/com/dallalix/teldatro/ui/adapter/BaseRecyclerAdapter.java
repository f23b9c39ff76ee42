package com.dallalix.teldatro.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.teldatro.framework.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base RecyclerView adapter holding the data list and the activity used for inflating. Rows whose
 * view has this adapter as click listener report taps to the AdapterItemClickListener: the base
 * onBindViewHolder tags each row view with its position.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    public List<T> mList = new ArrayList<T>();
    public Activity mActivity;
    public RecyclerView mRecyclerView;
    private AdapterItemClickListener onItemClickListener;

    public BaseRecyclerAdapter(Activity activity) {
        mActivity = activity;
    }

    public void setOnItemClickListener(AdapterItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setTag(position);
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null && v.getTag() instanceof Integer) {
            onItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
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
        return position;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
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
     * Same as setList: the rows become the given list and the view is refreshed.
     */
    public void refreshList(List<T> list) {
        setList(list);
    }

    public List<T> getList() {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        return mList;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public LayoutInflater getLayoutInflater() {
        return mActivity.getLayoutInflater();
    }

    public interface AdapterItemClickListener {
        void onItemClick(View view, int position);
    }
}
