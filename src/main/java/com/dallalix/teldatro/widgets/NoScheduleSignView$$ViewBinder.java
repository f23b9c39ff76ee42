/*
 * Fills the seven view fields of a NoScheduleSignView by resource id from the given source,
 * casting each one to its field's type, and unbind sets them all back to null. setData reads these
 * fields, so binding has to happen before setData is used.
 */
package com.dallalix.teldatro.widgets;

import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

public class NoScheduleSignView$$ViewBinder<T extends NoScheduleSignView> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with a message that names the field when the id is not in the
        // layout. The quoted text is used only for that message.
        view = finder.findRequiredView(source, R.id.tv_sign_time, "field 'tvSignTime'");
        target.tvSignTime = finder.castView(view, R.id.tv_sign_time, "field 'tvSignTime'");
        view = finder.findRequiredView(source, R.id.tv_sign_status, "field 'tvSignStatus'");
        target.tvSignStatus = finder.castView(view, R.id.tv_sign_status, "field 'tvSignStatus'");
        view = finder.findRequiredView(source, R.id.tv_sign_address, "field 'tvSignAddress'");
        target.tvSignAddress = finder.castView(view, R.id.tv_sign_address, "field 'tvSignAddress'");
        view = finder.findRequiredView(source, R.id.tv_sign_store, "field 'tvSignStore'");
        target.tvSignStore = finder.castView(view, R.id.tv_sign_store, "field 'tvSignStore'");
        view = finder.findRequiredView(source, R.id.item_sign_detail_in_photo, "field 'itemSignDetailInPhoto'");
        target.itemSignDetailInPhoto = finder.castView(view, R.id.item_sign_detail_in_photo, "field 'itemSignDetailInPhoto'");
        view = finder.findRequiredView(source, R.id.item_sign_detail_item_layout, "field 'itemSignDetailItemLayout'");
        target.itemSignDetailItemLayout = finder.castView(view, R.id.item_sign_detail_item_layout, "field 'itemSignDetailItemLayout'");
        view = finder.findRequiredView(source, R.id.view_blank, "field 'viewBlank'");
        // The field is a plain View, so no cast is needed.
        target.viewBlank = view;
    }

    @Override
    public void unbind(T target) {
        // After this, any setData call on the same target would dereference null fields.
        target.tvSignTime = null;
        target.tvSignStatus = null;
        target.tvSignAddress = null;
        target.tvSignStore = null;
        target.itemSignDetailInPhoto = null;
        target.itemSignDetailItemLayout = null;
        target.viewBlank = null;
    }
}
