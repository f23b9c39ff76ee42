package com.dallalix.teldatro.widgets;

import android.graphics.Bitmap;

/**
 * One row of a FlipShareView: its title, the title's color, the row's background color and an
 * optional icon.
 */
public class ShareItem {

    public String title;
    public int titleColor;
    public int bgColor;
    public Bitmap icon;

    public ShareItem(String title, int titleColor, int bgColor, Bitmap icon) {
        this.title = title;
        this.titleColor = titleColor;
        this.bgColor = bgColor;
        this.icon = icon;
    }
}
