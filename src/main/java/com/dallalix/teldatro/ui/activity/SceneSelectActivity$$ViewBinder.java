/*
 * Binds the three views of SceneSelectActivity's layout into its fields through the ButterKnife
 * finder, and unbind clears them again. Each lookup uses findRequiredView, so bind needs a source
 * that already holds all three ids; one missing id stops binding with an error naming the field.
 */
package com.dallalix.teldatro.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

public class SceneSelectActivity$$ViewBinder<T extends SceneSelectActivity> implements ButterKnife.ViewBinder<T>{
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.stateview_scene, "field 'stateviewScene'");
        target.stateviewScene = finder.castView(view, R.id.stateview_scene, "field 'stateviewScene'");
        view = finder.findRequiredView(source, R.id.rv_scene_list, "field 'rvSceneList'");
        target.rvSceneList = finder.castView(view, R.id.rv_scene_list, "field 'rvSceneList'");
        view = finder.findRequiredView(source, R.id.shop_choose_search_edit, "field 'shopChooseSearchEdit'");
        target.shopChooseSearchEdit = finder.castView(view, R.id.shop_choose_search_edit, "field 'shopChooseSearchEdit'");
    }

    @Override
    public void unbind(T target) {
        // After unbind the activity keeps no reference to the views, so they can go away with the
        // layout.
        target.stateviewScene = null;
        target.rvSceneList = null;
        target.shopChooseSearchEdit = null;
    }
}
