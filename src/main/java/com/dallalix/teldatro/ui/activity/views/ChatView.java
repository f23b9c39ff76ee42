package com.dallalix.teldatro.ui.activity.views;

import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.dallalix.teldatro.ui.base.mvp.view.MvpView;

import java.util.List;

/**
 * Chat view contract. onMessageSent reports a result code and description together with the
 * message it concerns.
 */
public interface ChatView extends MvpView {
    void showMessages(List<TIMMessage> messages);

    void clearInput();

    void showDraft(TIMMessageDraft draft);

    void setRefreshing(boolean refreshing);

    void showNotice(String content);

    void onMessageSent(int code, String desc, TIMMessage message);

    void onMessageReceived(TIMMessage message);

    void onMessageRevoked(TIMMessage locator);

    void scrollToBottom();

    void showEmptyState();

    void hideEmptyState();

    void onConnected();

    void onDisconnected();

    void onProgress(String version, long percentage);
}
