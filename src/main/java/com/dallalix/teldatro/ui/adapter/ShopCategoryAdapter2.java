/*
 * Shows product category names in a list and colours the selected position yellow, the rest black.
 * Data is copied in through setCategories, which refreshes; the selected position is stored
 * separately and only applied on the next bind.
 */
package com.dallalix.teldatro.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品类别列表Adapter
 */
public class ShopCategoryAdapter2 extends BaseAdapter {

    /**
     * Starts empty and is only cleared and refilled, never replaced.
     */
    private List<Category> categories = new ArrayList<Category>();
    private LayoutInflater inflater;
    private int selectedPosition;

    public ShopCategoryAdapter2() {
        // Inflates from the application context rather than an activity's.
        inflater = LayoutInflater.from(BaseApplication.getAppContext());
    }

    /**
     * 设置列表数据并刷新
     *
     * @param list
     */
    public void setCategories(List<Category> list) {
        // A null list is ignored and the current categories stay shown.
        if (list != null) {
            categories.clear();
            categories.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * 设置选中项
     *
     * @param position
     */
    public void setSelectedPosition(int position) {
        // Does not refresh the list; the new colours appear only after the caller triggers a
        // rebind.
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return (categories != null) ? categories.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer, not the Category.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CategoryViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new CategoryViewHolder();
            convertView = inflater.inflate(R.layout.list_item_shop_popupwindow2, null);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.list_item_shop_popupwindow_name);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CategoryViewHolder) convertView.getTag();
        }

        // An empty name clears whatever text the reused row already had.
        if (!TextUtils.isEmpty(categories.get(position).getName())) {
            viewHolder.nameView.setText(categories.get(position).getName());
        } else {
            viewHolder.nameView.setText("");
        }

        // The selection starts at 0, so the first row is highlighted until another position is
        // set.
        if (position == selectedPosition) {
            viewHolder.nameView.setTextColor(BaseApplication.getAppContext().getResources().getColor(R.color.main_text_yellow_color));
        } else {
            viewHolder.nameView.setTextColor(BaseApplication.getAppContext().getResources().getColor(R.color.black));
        }

        return convertView;
    }

    class CategoryViewHolder {
        TextView nameView;
    }
}
