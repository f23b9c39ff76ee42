/*
 * Adds an optional single header view and an optional single footer view around a list of items
 * for a RecyclerView, leaving item rows to subclasses. The item count adds one row for each extra
 * view present. getItemViewType and onBindViewHolder use the same case split to turn an adapter
 * position into a data index before calling the subclass hooks. Header and footer rows reuse the
 * one view given for each, item rows come from createItemViewHolder, and clicks reach an
 * OnItemClickListener through the position tag written on each bound row.
 */
package com.dallalix.teldatro.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.orhanobut.logger.Logger;
import com.teldatro.framework.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class HeaderFooterAdapter<T> extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Subclass item types must avoid -100 and -101, or onCreateViewHolder would give those rows
     * the header or footer view.
     */
    public static final int TYPE_HEADER = -100;
    public static final int TYPE_FOOTER = -101;

    public List<T> items = new ArrayList<T>();
    public RecyclerView recyclerView;

    private View headerView;
    private View footerView;

    private OnItemClickListener itemClickListener = null;

    public Activity activity;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The tag is the adapter position with the header counted, and onClick passes this value
        // to the listener unchanged.
        holder.itemView.setTag(position);
        // Worked case with header, footer and three items: the count is 5. Position 0 binds the
        // header, positions 1 to 3 bind items 0 to 2, and position 4 binds the footer.
        if (headerView != null && footerView == null) {
            if (position == 0) {
                bindHeader(headerView);
            } else {
                bindItemViewHolder(holder, position - 1);
            }

        } else if (headerView == null && footerView != null) {
            // With only a footer, data indices equal positions, and the last position is the
            // footer.
            if (position == getItemCount() - 1) {
                bindFooter(footerView);
            } else {
                bindItemViewHolder(holder, position);
            }

        } else if (headerView != null && footerView != null) {
            if (position == 0) {
                bindHeader(headerView);

            } else if (position == getItemCount() - 1) {
                bindFooter(footerView);

            } else {
                bindItemViewHolder(holder, position - 1);
            }
        } else {
            bindItemViewHolder(holder, position);
        }
    }

    protected abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    protected abstract void bindHeader(View headerView);

    protected abstract void bindFooter(View footerView);

    public HeaderFooterAdapter(Activity activity) {
        this.activity = activity;
    }

    public void clear() {
        if (!CollectionUtils.isEmpty(items)) {
            items.clear();
        }
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        int dataCount = getDataCount();
        int headerCount = headerView != null ? 1 : 0;
        int footerCount = footerView != null ? 1 : 0;
        // A header alone turns 4 items into 5 rows, and adding a footer makes 6.
        return dataCount + headerCount + footerCount;
    }

    /**
     * 重置设置列表。
     */
    public void setList(List<T> resultList) {
        // A null or empty list is ignored and the previous items stay, so updateList is the way to
        // empty the adapter.
        if (!CollectionUtils.isEmpty(resultList)) {
            clear();
            items.addAll(resultList);
            RecyclerView recyclerView = getRecyclerView();
            if (recyclerView != null) {
                // Setting the adapter again forces a full rebind. Without a RecyclerView given
                // through setRecyclerView, no refresh happens here.
                recyclerView.setAdapter(this);
            }
        }
    }

    /**
     * 替换列表数据并刷新，不重新设置适配器。
     */
    public void updateList(List<T> resultList){
        // Unlike setList, an empty list is accepted and clears the items; only null is ignored.
        if (resultList != null) {
            items.clear();
            items.addAll(resultList);
            this.notifyDataSetChanged();
        }
    }

    public void setList(T[] a) {
        List<T> lst = new ArrayList<T>(a.length);
        for (T i : a)
            lst.add(i);
        setList(lst);
    }

    public List<T> getList() {
        return items;
    }

    /**
     * 设置RecyclerView。
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        if (recyclerView != null) {
            this.recyclerView = recyclerView;
        }
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public View inflate(int layoutId) {
        // The view is inflated without a parent, so the layout attributes on the XML root are not
        // applied.
        return getLayoutInflater().inflate(layoutId, null);
    }

    public LayoutInflater getLayoutInflater() {
        return activity.getLayoutInflater();
    }

    /**
     * 设置条目监听器。
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            Object tag = v.getTag();
            // Rows bound through onBindViewHolder carry their position as an Integer tag, and any
            // other tag type would fail the cast below. A view with no tag only logs and skips the
            // listener.
            if (tag == null) {
                Logger.e("tag 为 null");
                return;
            }
            itemClickListener.onItemClick(v, (int) tag);
        }
    }

    /**
     * 设置headerView
     */
    public void setHeaderView(View headerView) {
        // No change is signalled, so rows already laid out keep the old count until the list is
        // refreshed or the adapter is set again.
        this.headerView = headerView;
    }

    /**
     * 设置FooterView
     */
    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    public int getDataCount() {
        return items == null ? 0 : items.size();
    }


    @Override
    public int getItemViewType(int position) {

        int type = TYPE_HEADER;
        if (headerView != null && footerView == null) {
            if (position == 0) {
                type = TYPE_HEADER;
            } else {
                // Subclasses receive the data index, already shifted past the header row.
                type = getItemType(position - 1);
            }

        } else if (footerView != null && headerView == null) {

            if (position == getItemCount() - 1) {
                type = TYPE_FOOTER;
            } else {
                type = getItemType(position);
            }

        } else if (footerView != null && headerView != null) {
            if (position == 0) {
                type = TYPE_HEADER;
            } else if (position == getItemCount() - 1) {
                type = TYPE_FOOTER;
            } else {
                type = getItemType(position - 1);
            }
        } else {
            type = getItemType(position);
        }

        return type;
    }

    protected abstract int getItemType(int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every holder of the header or footer type wraps the same stored view object.
        if (viewType == TYPE_HEADER) {
            return new SimpleViewHolder(headerView);
        } else if (viewType == TYPE_FOOTER) {
            return new SimpleViewHolder(footerView);
        } else {
            return createItemViewHolder(parent, viewType);
        }
    }

    protected abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);


    /**
     * Wraps the stored header or footer view. Those rows are filled by bindHeader and bindFooter,
     * not by the holder.
     */
    private class SimpleViewHolder extends RecyclerView.ViewHolder {

        SimpleViewHolder(View itemView) {
            super(itemView);

        }
    }

    /**
     * 条目监听器。
     */
    public interface OnItemClickListener {

        /**
         * Receives the clicked view and its adapter position, which counts the header row when one
         * is set.
         */
        void onItemClick(View view, int position);
    }
}
