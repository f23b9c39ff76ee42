package com.dallalix.teldatro.listener;

import android.view.View;

import com.dallalix.teldatro.model.handover.PicBo;
import com.dallalix.teldatro.widgets.WorkCircle.WorkCircleCommentView;

import java.util.List;

/**
 * Callbacks raised by work-circle item views for comment taps, links, media text, images and
 * removal; onItemRemoved receives the item's index.
 */
public interface WorkCircleListener {

    /**
     * 空间秀评论长按回调
     * @param view 评论内容
     */
    void onCommentClick(WorkCircleCommentView view);

    /**
     * 文本链接点击回调
     * @param url 链接地址
     */
    void onTextClick(String url);

    /**
     * 媒体文本区域点击回调
     * @param type 点赞/评论
     * @param id 被操作的id
     * @param visibilityType 0,公开、1，私密
     */
    void onMediaClick(String type,int authorId, int id, int visibilityType, int messageId);

    /**
     * 点击图片
     * @param picBoList 图片数据源
     * @param position 点击的图片列表位置
     * @param view 点击的图片
     */
    void onImagesClick(List<PicBo> picBoList, int position, View view);

    /**
     * 删除
     */
    void onItemRemoved(int index);

}
