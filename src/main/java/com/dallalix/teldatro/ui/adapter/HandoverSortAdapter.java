/*
 * Lists categories for a handover sort chooser, pairing each category name with a label taken by
 * position from the handover_sort_category string array. The first row shows its label in orange
 * and keeps the icon's visibility as defined in the layout. Every other row restores the label's
 * original colour and always shows the icon. Each holder records those original values at
 * inflation so that recycled rows can be reset.
 */
package com.dallalix.teldatro.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.Category;

import java.util.ArrayList;
import java.util.List;

public class HandoverSortAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    
    private int selectedPosition;
    
    private Context context;
    
    private List<Category> categories = new ArrayList<>();
    
    /**
     * Labels are indexed by row position, so the array needs at least as many entries as there are
     * categories, or getView throws ArrayIndexOutOfBoundsException.
     */
    private String[] sortCategories = new String[] {};
    
    public void setSelectedPosition(int selectedPosition)
    {
        this.selectedPosition = selectedPosition;
    }
    
    public HandoverSortAdapter(Context context, List<Category> mCategoryListData)
    {
        this.context = context;
        // Keeps the caller's list itself rather than a copy; a null list gives a count of zero.
        this.categories = mCategoryListData;
        inflater = LayoutInflater.from(this.context);
        sortCategories = context.getResources().getStringArray(R.array.handover_sort_category);
    }
    
    class CategoryViewHolder
    {
        TextView typeText;
        
        TextView nameText;
        
        ImageView icon;
        
        /**
         * Text colours and icon visibility captured from the freshly inflated layout, used to
         * restore the defaults on recycled rows.
         */
        ColorStateList defaultTypeColor;
        
        int defaultIconVisibility;
    }
    
    public int getCount()
    {
        return categories != null ? categories.size() : 0;
    }
    
    public Object getItem(int position)
    {
        // Returns the position itself rather than the category at that position.
        return position;
    }
    
    public long getItemId(int position)
    {
        return position;
    }
    
    public View getView(int position, View convertView, ViewGroup parent)
    {
        CategoryViewHolder viewHolder;
        
        if (convertView == null)
        {
            viewHolder = new CategoryViewHolder();
            convertView = inflater.inflate(R.layout.list_item_handover_sort, null);
            viewHolder.typeText = (TextView)convertView.findViewById(R.id.list_item_shop_popupwindow_type);
            viewHolder.icon = (ImageView)convertView.findViewById(R.id.list_item_shop_popupwindow_icon);
            viewHolder.nameText = (TextView)convertView.findViewById(R.id.list_item_shop_popupwindow_name);
            viewHolder.defaultTypeColor = viewHolder.typeText.getTextColors();
            viewHolder.defaultIconVisibility = viewHolder.icon.getVisibility();
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (CategoryViewHolder)convertView.getTag();
        }
        
        // A category with id -2 has its name cleared on the list object itself, so the row shows
        // an empty name and the change stays for later readers of the list.
        if (categories.get(position).getId() == -2)
        {
            categories.get(position).setName("");
        }
        
        viewHolder.nameText.setText(!TextUtils.isEmpty(categories.get(position).getName())
            ? categories.get(position).getName()
            : "");
        viewHolder.typeText.setText(sortCategories[position]);
        
        // Example: row 0 shows sortCategories[0] in orange with the icon as laid out; row 1 shows
        // sortCategories[1] in the original colour with the icon visible.
        if (position == 0)
        {
            viewHolder.typeText.setTextColor(context.getResources().getColor(R.color.message_orange));
            viewHolder.icon.setVisibility(viewHolder.defaultIconVisibility);
        }
        else
        {
            viewHolder.typeText.setTextColor(viewHolder.defaultTypeColor);
            viewHolder.icon.setVisibility(View.VISIBLE);
        }
        
        return convertView;
    }
}
