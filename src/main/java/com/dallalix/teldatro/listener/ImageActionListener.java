package com.dallalix.teldatro.listener;

import android.view.View;

import com.dallalix.teldatro.model.handover.PicBo;
import com.dallalix.teldatro.widgets.WorkCircle.WorkCircleImageView;

/**
 * OnClicked passes a plain View and index; OnDelete passes the image view and its PicBo.
 */
public interface ImageActionListener {

    /**
     *  点击图片
     * @param view view
     * @param position 位置
     */
    void OnClicked(View view, int position);

    /**
     * 删除图片
     * @param view 图片视图
     * @param data 数据
     */
    void OnDelete(WorkCircleImageView view, PicBo data);

}
