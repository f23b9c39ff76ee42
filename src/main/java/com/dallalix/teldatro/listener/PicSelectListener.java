package com.dallalix.teldatro.listener;

import android.support.annotation.Nullable;
import android.view.View;

import com.dallalix.teldatro.model.handover.PicBo;

import java.util.List;

/**
 * Picture-selection callbacks; onImagesClick passes border and offset in addition to the list,
 * index and tapped view.
 */
public interface PicSelectListener {

    /**
     *  更新图片数量
     */
    void onToggled(boolean show);

    /**
     * 图片删除
     * @param number 图片数量
     */
    void onIndexChanged(int number);

    /**
     *  点击图片
     * @param index 图片
     * @param imageList 图片数据源
     * @param entity 图片视图
     */
    void onImagesClick(List<PicBo> imageList, int index, View entity, int border, @Nullable int offset);

}
