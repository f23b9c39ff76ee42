/*
 * Connects HomeConversationActivity's four view fields to its layout: bind looks up each id in
 * source through the Finder, whose findRequiredView fails when the id is absent, and unbind sets
 * the same four fields back to null so the activity no longer holds its views.
 */
package com.dallalix.teldatro.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.teldatro.framework.xpager.XViewPager;

public class HomeConversationActivity$$ViewBinder<T extends HomeConversationActivity>
        implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.home_container, "field 'mContainer'");
        // castView checks that the home_container view really is an XViewPager before the field
        // takes it.
        target.mContainer = (XViewPager) finder.castView(view, R.id.home_container, "field 'mContainer'");
        view = finder.findRequiredView(source, R.id.view_tab_0, "field 'viewTab0'");
        target.viewTab0 = view;
        view = finder.findRequiredView(source, R.id.view_tab_1, "field 'viewTab1'");
        target.viewTab1 = view;
        view = finder.findRequiredView(source, R.id.view_tab_2, "field 'viewTab2'");
        target.viewTab2 = view;
    }
    
    @Override
    public void unbind(T target)
    {
        target.mContainer = null;
        target.viewTab0 = null;
        target.viewTab1 = null;
        target.viewTab2 = null;
    }
}
