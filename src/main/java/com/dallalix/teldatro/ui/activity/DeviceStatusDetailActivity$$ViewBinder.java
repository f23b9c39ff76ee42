/*
 * Connects the four views of DeviceStatusDetailActivity to its fields after the base binder has
 * bound the inherited ones. bind looks each view up by its layout id, casts it to the field's type
 * and assigns it, and unbind sets the same four fields back to null. Every lookup is a required
 * one, so the layout must hold all four ids.
 */
package com.dallalix.teldatro.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.ui.base.mvp.view.BaseRefreshMvpActivity$$ViewBinder;
import com.teldatro.framework.widgets.XEditText;

public class DeviceStatusDetailActivity$$ViewBinder<T extends DeviceStatusDetailActivity> extends BaseRefreshMvpActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = (View) finder.findRequiredView(source, R.id.xedit_search, "field 'xedit'");
        target.xedit = finder.castView(view, R.id.xedit_search, "field 'xedit'");
        view = (View) finder.findRequiredView(source, R.id.tv_search, "field 'tvSearch'");
        target.tvSearch = finder.castView(view, R.id.tv_search, "field 'tvSearch'");
        view = (View) finder.findRequiredView(source, R.id.tv_remind, "field 'tvRemind'");
        target.tvRemind = finder.castView(view, R.id.tv_remind, "field 'tvRemind'");
        view = (View) finder.findRequiredView(source, R.id.recycleview, "field 'recycleview'");
        target.recycleview = finder.castView(view, R.id.recycleview, "field 'recycleview'");
    }

    @Override
    public void unbind(T target) {
        // Base fields are released first, then these four, so the target keeps no views after
        // unbinding.
        super.unbind(target);
        target.xedit = null;
        target.tvSearch = null;
        target.tvRemind = null;
        target.recycleview = null;
    }
}
