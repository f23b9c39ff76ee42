/*
 * Contract through which a presenter pushes instant-messaging conversations, group details, single
 * messages, errors, status changes and loading or sync progress to a screen.
 */
package com.dallalix.teldatro.ui.fragment.contract;

import com.dallalix.teldatro.ui.base.mvp.view.MvpView;
import com.tencent.TIMConversation;
import com.tencent.TIMGroupCacheInfo;
import com.tencent.TIMMessage;

import java.util.List;

public interface ConversationView extends MvpView {

    void showStatusChange(int status,Object data);

    void showGroupInfo(TIMGroupCacheInfo groupCacheInfo);

    void showMessage(TIMMessage timMessage);

    void showErrorMessage(String error);

    void showConversations(List< TIMConversation > conversations);

    void showLoading();

    void hideLoading();

    void onSyncFinished();
}
