package com.dallalix.teldatro.listener;

import com.dallalix.teldatro.widgets.WorkCircle.WorkCircleAttachmentDisplayView;

/**
 * Attachment callbacks; onAttachmentChanged passes both the old and the new text of the entry.
 */
public interface AttachmentListener {

    /**
     * 点击item回调
     * @param attachmentDisplayView 附件内容
     */
    void onAttachmentClick(WorkCircleAttachmentDisplayView attachmentDisplayView);

    /**
     * 复制回调
     * @param text 文本内容
     * @param type 是否复制足迹，0，否；1，是；-1，无。
     */
    void onAttachmentAction(String text,int type);

    /**
     * 文本内容更新
     * @param originText 旧内容
     * @param newText 新内容
     *
     */
    void onAttachmentChanged(String originText,String newText);
}
