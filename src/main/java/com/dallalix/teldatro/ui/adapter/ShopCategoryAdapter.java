/*
 * Lists shop category names for a ListView and colors one of them as selected. getView reuses rows
 * through a holder stored in the view tag. It compares each position with selectedPosition, which
 * setSelectedPosition changes.
 */
package com.dallalix.teldatro.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.ShopCategory;

public class ShopCategoryAdapter extends BaseListAdapter<ShopCategory> {

    /**
     * Starts at 0, so the first category is highlighted until another position is set.
     */
    private int selectedPosition;

    class ShopCategoryViewHolder {
        TextView nameView;
    }

    public ShopCategoryAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShopCategoryViewHolder holder;
        // A new row stores its holder as the view tag, and a recycled row gets it back from the
        // tag without looking up its child again.
        if (convertView == null) {
            holder = new ShopCategoryViewHolder();
            convertView = getLayoutInflater().inflate(R.layout.list_item_shop_popupwindow, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.list_item_shop_popupwindow_name);
            convertView.setTag(holder);
        } else {
            holder = (ShopCategoryViewHolder) convertView.getTag();
        }
        // 给View绑定数据
        ShopCategory obj = mList.get(position);
        holder.nameView.setText(obj.getTagName());
        // The color is set in both branches because a recycled row may have been the highlighted
        // one.
        if (position == selectedPosition) {
            holder.nameView.setTextColor(mActivity.getResources().getColor(R.color.main_text_yellow_color));
        } else {
            holder.nameView.setTextColor(Color.parseColor("#FF000000"));
        }
        return convertView;
    }

    /**
     * This only stores the position. Rows already on screen keep their colors until the list binds
     * them again, for example after notifyDataSetChanged.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

}
