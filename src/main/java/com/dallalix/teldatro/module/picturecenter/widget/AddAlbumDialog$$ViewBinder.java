/*
 * Binds AddAlbumDialog's six view fields from the dialog layout and clears them again. bind finds
 * each view by id in the source, using the field name in the error message if the view is missing,
 * then casts it to the field's type. unbind sets all six fields to null, so the target no longer
 * holds the views.
 */
package com.dallalix.teldatro.module.picturecenter.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.teldatro.framework.widgets.XEditText;

public class AddAlbumDialog$$ViewBinder<T extends AddAlbumDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when an id is absent, so every id here must exist in the inflated
        // dialog view.
        view = finder.findRequiredView(source, R.id.dialog_addalbum_et_name, "field 'etName'");
        // castView converts the view to the field's declared type, here XEditText.
        target.etName = finder.castView(view, R.id.dialog_addalbum_et_name, "field 'etName'");
        view = finder.findRequiredView(source, R.id.dialog_addalbum_tv_ok, "field 'tvOk'");
        target.tvOk = finder.castView(view, R.id.dialog_addalbum_tv_ok, "field 'tvOk'");
        view = finder.findRequiredView(source, R.id.dialog_addalbum_tv_cancel, "field 'tvCancel'");
        target.tvCancel = finder.castView(view, R.id.dialog_addalbum_tv_cancel, "field 'tvCancel'");
        view = finder.findRequiredView(source, R.id.dialog_addalbum_ll_add, "field 'llAdd'");
        target.llAdd = finder.castView(view, R.id.dialog_addalbum_ll_add, "field 'llAdd'");
        view = finder.findRequiredView(source, R.id.dialog_addalbum_ll_delete, "field 'llDelete'");
        target.llDelete = finder.castView(view, R.id.dialog_addalbum_ll_delete, "field 'llDelete'");
        view = finder.findRequiredView(source, R.id.dialog_addalbum_tv_content, "field 'tvContent'");
        target.tvContent = finder.castView(view, R.id.dialog_addalbum_tv_content, "field 'tvContent'");
    }

    @Override
    public void unbind(T target) {
        // After this, the dialog's click handlers must not run, since they read these fields.
        target.etName = null;
        target.tvOk = null;
        target.tvCancel = null;
        target.llAdd = null;
        target.llDelete = null;
        target.tvContent = null;
    }
}
