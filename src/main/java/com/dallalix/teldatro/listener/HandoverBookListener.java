/*
 * Callbacks from a handover-book image list: taps on an image, list changes after an image is
 * removed, item selection, and range changes. A range change carries start, end, min and max.
 */
package com.dallalix.teldatro.listener;

import android.view.View;

import com.dallalix.teldatro.model.handover.HandoverBookDialogModel;
import com.dallalix.teldatro.model.handover.PicBo;

import java.util.List;

public interface HandoverBookListener {

    /**
     *  点击图片
     */
    void onImagesClick(List<PicBo> picBoList, int position, View view);

    /**
     * 图片删除
     * @param imageList 图片数据源
     * @param pos 图片位置
     */
    void onBooksChanged(List<HandoverBookDialogModel> imageList, int pos);

    /**
     * 选中
     */
    void onSelected(int position);

    /**
     * 范围变化
     */
    void onRangeChanged(int start,int end,int min,int max);
}
