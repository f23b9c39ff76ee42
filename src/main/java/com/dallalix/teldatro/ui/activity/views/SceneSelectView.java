/*
 * MVP view contract that receives cached SceneBean lists, and loaded lists together with a flag
 * named hasCollected.
 */
package com.dallalix.teldatro.ui.activity.views;

import com.dallalix.teldatro.model.SceneBean;
import com.dallalix.teldatro.ui.base.mvp.view.MvpView;

import java.util.ArrayList;

public interface SceneSelectView extends MvpView {
    void showCachedScenes(ArrayList<SceneBean> scenes);
    void onScenesLoaded(boolean hasCollected, ArrayList<SceneBean> sceneEx);
}
