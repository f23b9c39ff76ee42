/*
 * Pairs a display name with an int icon resource id, both public fields assigned by the
 * constructor.
 */
package com.dallalix.teldatro.tencentlive.live;

public class ToolItem {
    public ToolItem(String name, int iconRes) {
        this.name = name;
        this.iconRes = iconRes;
    }

    public String name;
    public int iconRes;
}
