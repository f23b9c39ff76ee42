/*
 * Shows category names in a popup list and colours the row at selectedPosition with the yellow
 * theme colour and every other row black; each row's view holder is cached in its tag so reused
 * rows skip findViewById.
 */
package com.dallalix.teldatro.module.alarm.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.Category;
import com.dallalix.teldatro.ui.adapter.BaseListAdapter;

public class CategoryPopupAdapter extends BaseListAdapter<Category> {

    /**
     * Starts at 0, so the first row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition;

    public CategoryPopupAdapter(Activity context) {
        super(context);
    }

    class ViewHolder {
        TextView nameView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = getLayoutInflater().inflate(R.layout.list_item_shop_popupwindow2, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.list_item_shop_popupwindow_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Category obj = mList.get(position);
        holder.nameView.setText(obj.getName());

        // Both branches set a colour because a reused row would otherwise keep its old highlight.
        if (position == selectedPosition) {
            holder.nameView.setTextColor(mActivity.getResources().getColor(R.color.main_text_yellow_color));
        } else {
            holder.nameView.setTextColor(Color.parseColor("#FF000000"));
        }
        return convertView;
    }


    public void setSelectedPosition(int position) {
        // Only stores the index; rows are recoloured the next time getView runs for them.
        this.selectedPosition = position;
    }
}
