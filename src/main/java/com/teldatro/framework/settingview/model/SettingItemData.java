package com.teldatro.framework.settingview.model;

import com.teldatro.framework.settingview.item.BasicItemViewH;

/**
 * 一个设置项: its content and the view that shows it. The content is kept by reference, not
 * copied.
 */
public class SettingItemData {

    private SettingData data;
    private BasicItemViewH itemView;
    private boolean clickable = false;
    private boolean showDivider = false;
    private boolean arrowVisible = true;

    public SettingData getData() {
        return data;
    }

    public void setData(SettingData data) {
        this.data = data;
    }

    public BasicItemViewH getItemView() {
        return itemView;
    }

    public void setItemView(BasicItemViewH itemView) {
        this.itemView = itemView;
    }

    public boolean isClickable() {
        return clickable;
    }

    /**
     * A clickable item shows a pressed state. Clicks are reported either way.
     */
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    public boolean isArrowVisible() {
        return arrowVisible;
    }

    public void setArrowVisible(boolean arrowVisible) {
        this.arrowVisible = arrowVisible;
    }
}
