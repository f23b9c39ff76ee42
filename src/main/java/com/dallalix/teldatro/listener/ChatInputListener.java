package com.dallalix.teldatro.listener;

import android.view.View;

import com.dallalix.teldatro.model.handover.PicBo;

import java.util.List;

/**
 * 会话聊天界面交互回调接口
 */
public interface ChatInputListener {
    /**
     * 拍照回调
     * @param inputFlag 切换弹框flag
     * @param type 图片/视频
     */
    void OnCameraClick (int inputFlag, int type);

    /**
     * 相册回调
     * @param inputFlag 切换弹框flag
     * @param from 选择来源
     */
    void OnCalendarClick (int inputFlag, View view, int from);

    /**
     * AT人回调
     * @param inputFlag 切换弹框flag
     * @param count 已@人数
     * @param isMultiChoose 是否允许多选
     */
    void OnAtPersonClick(int inputFlag, boolean isMultiChoose, int count, boolean isContainAll);

    /**
     * 聊天列表图片点击
     * @param picBoList   图片源
     * @param index       当前点击图片位置
     * @param entity      当前点击图片View
     * @param cutHeight   超出50%屏幕高度的margin值
     */
    void OnImageClicked(List<PicBo> picBoList, int index, View entity, int cutHeight);

}
