/*
 * Holds one tab's title and its selected/unselected icon resource ids, and returns them through
 * the tab-layout library's entry interface.
 */
package com.dallalix.teldatro.ui.base;

import android.content.Context;

public class TabItem implements com.flyco.tablayout.listener.CustomTabEntity {
    private String title;
    private int selectedIcon;
    private int unselectedIcon;

    /**
     * The title is resolved once, at construction. With this constructor or the title-only one,
     * both icon ids stay 0.
     */
    public TabItem(Context context, int stringRes) {
        title = context.getResources().getString(stringRes);
    }

    public TabItem(String title) {
        this.title = title;
    }

    public TabItem(String title, int selectedIcon, int unSelectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unSelectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unselectedIcon;
    }
}
