/*
 * A DrawerLayout that writes a fixed debug log marker whenever a drawer-closing method is called
 * or the back key goes down or up. It then hands each call unchanged to DrawerLayout, so drawer
 * behaviour matches the base class.
 */
package com.dallalix.teldatro.widgets;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.orhanobut.logger.Logger;

public class CustomDrawerLayout extends DrawerLayout {

    public CustomDrawerLayout(Context context) {
        super(context);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each close override logs before delegating, so the log records close requests even when no
     * drawer is open.
     */
    @Override
    public void closeDrawers() {
        Logger.d(">ace<");
        super.closeDrawers();
    }

    @Override
    public void closeDrawer(int gravity) {
        Logger.d(">ace<");
        super.closeDrawer(gravity);
    }

    @Override
    public void closeDrawer(View drawerView) {
        Logger.d(">ace<");
        super.closeDrawer(drawerView);
    }

    @Override
    public void closeDrawer(int gravity, boolean animate) {
        Logger.d(">ace<");

        super.closeDrawer(gravity, animate);
    }

    @Override
    public void closeDrawer(View drawerView, boolean animate) {
        Logger.d(">ace<");

        super.closeDrawer(drawerView, animate);
    }

    /**
     * Back-key events are only logged here. The return value still comes from DrawerLayout, which
     * decides whether the event is consumed.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.d(">ace<");

        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.d(">ace<");

        }
        return super.onKeyDown(keyCode, event);
    }
}
