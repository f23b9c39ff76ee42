/*
 * Callback for a tap on one image, with its index, the PicBo list and the tapped view.
 */
package com.dallalix.teldatro.listener;

import android.view.View;

import com.dallalix.teldatro.model.handover.PicBo;

import java.util.List;

public interface ImageClickListener {

    void OnImageClicked(int index, List<PicBo> imageList, View entity);
}
