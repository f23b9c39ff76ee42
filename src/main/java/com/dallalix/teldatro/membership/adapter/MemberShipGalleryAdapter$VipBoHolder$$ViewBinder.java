/*
 * Fills the four view fields of a VipBoHolder from an item view and clears them again. Each view
 * is looked up by its id and cast to the field's declared type, and the field name is passed along
 * so that ButterKnife's error names the field when the id is absent.
 */
package com.dallalix.teldatro.membership.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

@SuppressWarnings("All")
public class MemberShipGalleryAdapter$VipBoHolder$$ViewBinder<T extends MemberShipGalleryAdapter.VipBoHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Views are searched within source, which is the item view that VipBoHolder passes to
     * ButterKnife.bind in its constructor.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.item_gallery_image, "field 'mImage'");
        target.mImage = finder.castView(view, R.id.item_gallery_image, "field 'mImage'");
        view = (View) finder.findRequiredView(source, R.id.item_gallery_select, "field 'mSelect'");
        target.mSelect = finder.castView(view, R.id.item_gallery_select, "field 'mSelect'");
        view = (View) finder.findRequiredView(source, R.id.item_gallery_select_layout, "field 'mSelectLayout'");
        target.mSelectLayout = finder.castView(view, R.id.item_gallery_select_layout, "field 'mSelectLayout'");
        view = (View) finder.findRequiredView(source, R.id.item_gallery_text, "field 'mGalleryTxt'");
        target.mGalleryTxt = finder.castView(view, R.id.item_gallery_text, "field 'mGalleryTxt'");
    }

    /**
     * Nulls every field that bind set, so the holder keeps no view references after unbinding.
     */
    @Override public void unbind(T target) {
        target.mImage = null;
        target.mSelect = null;
        target.mSelectLayout = null;
        target.mGalleryTxt = null;
    }
}
