/*
 * Connects each view field of PosTypeManageActivity to its layout view by resource id, and clears
 * those fields again. bind must run before the activity touches any of these fields, and unbind
 * undoes it. The two methods cover the same eleven fields.
 */
package com.dallalix.teldatro.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.StateView;
import com.teldatro.framework.p2r.PullToRefreshRecycleView;
import com.teldatro.framework.widgets.XEditText;

public class PosTypeManageActivity$$ViewBinder<T extends PosTypeManageActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each field is filled in two steps: findRequiredView looks the id up in the source and fails
     * with the quoted field description if it is absent, then castView converts the found view to
     * the field's declared type. A layout that lacks any of these ids therefore fails here rather
     * than later with a null field.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.pos_manage_addtype, "field 'llAddType'");
        target.llAddType = finder.castView(view, R.id.pos_manage_addtype, "field 'llAddType'");
        view = finder.findRequiredView(source, R.id.pos_manage_recy, "field 'mPullToRefreshRecycleView'");
        target.mPullToRefreshRecycleView = finder.castView(view, R.id.pos_manage_recy, "field 'mPullToRefreshRecycleView'");
        view = finder.findRequiredView(source, R.id.llbottom, "field 'llBottom'");
        target.llBottom = finder.castView(view, R.id.llbottom, "field 'llBottom'");
        view = finder.findRequiredView(source, R.id.tvchosedes, "field 'tvDes'");
        target.tvDes = finder.castView(view, R.id.tvchosedes, "field 'tvDes'");
        view = finder.findRequiredView(source, R.id.tvmutidelete, "field 'tvMutidelete'");
        target.tvMutidelete = finder.castView(view, R.id.tvmutidelete, "field 'tvMutidelete'");
        view = finder.findRequiredView(source, R.id.tvfinish, "field 'tvFinish'");
        target.tvFinish = finder.castView(view, R.id.tvfinish, "field 'tvFinish'");
        view = finder.findRequiredView(source, R.id.tvaddname, "field 'tvAddCategory'");
        target.tvAddCategory = finder.castView(view, R.id.tvaddname, "field 'tvAddCategory'");
        view = finder.findRequiredView(source, R.id.popwindow_live_search_edit, "field 'etSearch'");
        target.etSearch = finder.castView(view, R.id.popwindow_live_search_edit, "field 'etSearch'");
        view = finder.findRequiredView(source, R.id.tv_total_num, "field 'tvTotal'");
        target.tvTotal = finder.castView(view, R.id.tv_total_num, "field 'tvTotal'");
        view = finder.findRequiredView(source, R.id.live_comment_list_stateview, "field 'mListStateview'");
        target.mListStateview = finder.castView(view, R.id.live_comment_list_stateview, "field 'mListStateview'");
        view = finder.findRequiredView(source, R.id.tv_add_icon, "field 'tvAddIcon'");
        target.tvAddIcon = finder.castView(view, R.id.tv_add_icon, "field 'tvAddIcon'");
    }

    /**
     * Nulls every field that bind assigned, so the activity no longer holds these views after
     * unbinding. A new bound field must be added both here and in bind.
     */
    @Override
    public void unbind(T target) {
        target.llAddType = null;
        target.mPullToRefreshRecycleView = null;
        target.llBottom = null;
        target.tvDes = null;
        target.tvMutidelete = null;
        target.tvFinish = null;
        target.tvAddCategory = null;
        target.etSearch = null;
        target.tvTotal = null;
        target.mListStateview = null;
        target.tvAddIcon = null;
    }
}
