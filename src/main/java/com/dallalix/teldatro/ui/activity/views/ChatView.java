/*
 * Declares the MVP view methods of a chat screen. Some take a list of TIMMessage, a single
 * message, a TIMMessageDraft or a refresh flag. Others are actions: picking images or files,
 * taking a photo, and sending text, voice, video or typing status.
 */
package com.dallalix.teldatro.ui.activity.views;

import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.dallalix.teldatro.ui.base.mvp.view.MvpView;

import java.util.List;

/**
 * Chat view contract. onSendMessageFail reports a result code and description together with the
 * message it concerns.
 */
public interface ChatView extends MvpView {
    void showMessages(List<TIMMessage> messages);

    void clearAllMessage();

    void showDraft(TIMMessageDraft draft);

    void setSmartRefreshing(boolean refreshing);

    void sendVideo(String content);

    void onSendMessageFail(int code, String desc, TIMMessage message);

    void showMessage(TIMMessage message);

    void onNewMessage(TIMMessage locator);

    void pickImages();

    void takePhoto();

    void sendText();

    void pickFile();

    void sendTypingStatus();

    void sendVoice(String version, long percentage);
}
