package com.teldatro.framework.settingview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.teldatro.framework.settingview.item.BasicItemViewH;
import com.teldatro.framework.settingview.model.SettingItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置项列表
 * <p>
 * setAdapter builds one row per SettingItemData, in list order, from the item's own view. A click
 * on a row reports its index and the tag id of its SettingData.
 */
public class SettingView extends LinearLayout {

    private List<SettingItemData> mItems = new ArrayList<SettingItemData>();
    private SettingViewItemClickListener mItemClickListener;

    public SettingView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public SettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * The rows are built at once from a copy of the list, so the caller may reuse the list
     * afterwards.
     */
    public void setAdapter(List<SettingItemData> items) {
        removeAllViews();
        mItems = new ArrayList<SettingItemData>(items);
        for (int i = 0; i < mItems.size(); i++) {
            final int index = i;
            final SettingItemData item = mItems.get(i);
            BasicItemViewH itemView = item.getItemView();
            itemView.bind(item);
            if (itemView.getParent() != null) {
                ((ViewGroup) itemView.getParent()).removeView(itemView);
            }
            addView(itemView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(index, item.getData() == null ? 0 : item.getData().getTagId());
                    }
                }
            });
            if (item.isShowDivider()) {
                View divider = new View(getContext());
                divider.setBackgroundColor(Color.parseColor("#e5e5e5"));
                addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
            }
        }
    }

    public void setOnSettingViewItemClickListener(SettingViewItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * @return the item at index, or null when there is none
     */
    public SettingItemData getItem(int index) {
        if (index < 0 || index >= mItems.size()) {
            return null;
        }
        return mItems.get(index);
    }

    /**
     * @return the row view at index, or null when there is none
     */
    public BasicItemViewH getItemView(int index) {
        SettingItemData item = getItem(index);
        return item == null ? null : item.getItemView();
    }

    public void setItemSubTitle(String subtitle, int index) {
        getItemView(index).setSubtitle(subtitle);
    }

    /**
     * @param colorRes a colour resource id
     */
    public void setItemSubTitleColor(int colorRes, int index) {
        getItemView(index).setSubtitleColor(getResources().getColor(colorRes));
    }

    /**
     * Colours the title of the row at index.
     *
     * @param colorRes a colour resource id
     */
    public void setItemTextColor(int colorRes, int index) {
        getItemView(index).setTitleColor(getResources().getColor(colorRes));
    }

    public void setItemVisibility(int index, int visibility) {
        getItemView(index).setVisibility(visibility);
    }

    /**
     * @see SettingView#setOnSettingViewItemClickListener
     */
    public interface SettingViewItemClickListener {
        void onItemClick(int position, int tagId);
    }
}
