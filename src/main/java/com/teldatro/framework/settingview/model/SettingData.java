package com.teldatro.framework.settingview.model;

import android.graphics.drawable.Drawable;

/**
 * 设置项的内容: icon, title, the subtitle shown at the right end, their colours, the tag id
 * reported on click and the state of a switch item.
 * <p>
 * Colours and size of 0 keep the item view's defaults.
 */
public class SettingData {

    private Drawable icon;
    private String title;
    private String subtitle;
    private int subTitleColor;
    private int textColor;
    private int textSize;
    private int tagId;
    private boolean checked;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getSubTitleColor() {
        return subTitleColor;
    }

    /**
     * @param subTitleColor a colour value, not a resource id
     */
    public void setSubTitleColor(int subTitleColor) {
        this.subTitleColor = subTitleColor;
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * @param textColor the title's colour value, not a resource id
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    /**
     * @param textSize the title's size in sp
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
