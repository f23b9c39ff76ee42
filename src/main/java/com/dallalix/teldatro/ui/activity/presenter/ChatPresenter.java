/*
 * Drives one chat screen on top of an IM SDK conversation that the constructor picks by type and
 * peer id. startChat subscribes the presenter to three shared notifiers, loads the newest page of
 * messages and shows any saved draft; stopChat has to be called to unsubscribe, or the notifiers
 * keep a reference to this presenter and keep updating its view. Notifications come in through
 * update, which routes new messages, refresh requests and group events to the view. Sending,
 * paging, read reporting and draft saving all go to the same conversation object.
 */
package com.dallalix.teldatro.ui.activity.presenter;

import android.support.annotation.Nullable;

import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.im.listener.GroupNotifier;
import com.dallalix.teldatro.im.listener.MessageNotifier;
import com.dallalix.teldatro.im.listener.RefreshNotifier;
import com.dallalix.teldatro.model.conversation.GroupInfo;
import com.dallalix.teldatro.session.SessionManager;
import com.dallalix.teldatro.ui.activity.views.ChatView;
import com.dallalix.teldatro.ui.base.mvp.presenter.BasePresenter;
import com.orhanobut.logger.Logger;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMMessageOfflinePushSettings;
import com.tencent.TIMValueCallBack;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ChatPresenter extends BasePresenter<ChatView> implements Observer {

	private TIMConversation conversation;
	/**
	 * Number of messages requested per getMessage call, for the first load and for every later
	 * page.
	 */
	private final int pageSize = 20;

	public ChatPresenter(String identify, TIMConversationType type){
		// The conversation is looked up once; every later send, load, draft and read call in this
		// class uses this same object.
		conversation = TIMManager.getInstance().getConversation(type, identify);
	}
	
	@Override
	public void initialize() {
		
	}


	/**
	 * 开始聊天
	 */
	public void startChat() {
		/** 初始化*/
		MessageNotifier.getInstance().addObserver(this);
		RefreshNotifier.getInstance().addObserver(this);
		GroupNotifier.getInstance().addObserver(this);
		Logger.d(this.toString() + "ace----startChat(开始)");
		
		/** 获得缓存的和老的消息*/
		loadMessages(null);
		
		/**判断有没有草稿*/
		if (conversation.hasDraft()){
			// A failure to show the draft is only printed, so startChat still finishes normally.
			try {
				getView().showDraft(conversation.getDraft());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 停止聊天
	 */
	public void stopChat() {
		Logger.d(this.toString() + "ace----stopChat");
		// Removes exactly the three observers added in startChat.
		MessageNotifier.getInstance().deleteObserver(this);
		RefreshNotifier.getInstance().deleteObserver(this);
		GroupNotifier.getInstance().deleteObserver(this);
	}

	/**
	 * 获得会话
	 *
	 * @return
	 */
	public TIMConversation getConversation() {
		return conversation;
	}


	/**
	 * 发送消息
	 *
	 * @param message
	 */
	public void sendMessage(final TIMMessage message) {
		// Every message sent this way gets offline push turned on, with the localized
		// receive_new_msg text as description and, on Android, the current user's display name as
		// title in Custom notify mode.
		TIMMessageOfflinePushSettings settings = new TIMMessageOfflinePushSettings();
		/** 开启离线推送*/
		settings.setEnabled(true);
		/** 离线推送消息*/
		settings.setDescr(BaseApplication.getAppContext().getResources().getString(R.string.receive_new_msg));
		/** 离线推送扩展信息*/
		TIMMessageOfflinePushSettings.AndroidSettings androidSettings = new TIMMessageOfflinePushSettings.AndroidSettings();
		/** 离线推送扩展标题*/
		androidSettings.setTitle(SessionManager.getCurrentUser().getShowName());
		/** 通知栏提示模式*/
		androidSettings.setNotifyMode(TIMMessageOfflinePushSettings.NotifyMode.Custom);
		settings.setAndroidSettings(androidSettings);

		TIMMessageOfflinePushSettings.IOSSettings iosSettings = new TIMMessageOfflinePushSettings.IOSSettings();
		// 是否允许ios端接受角标推送。
		iosSettings.setBadgeEnabled(true);

		// The push settings must be attached before sendMessage, since that call hands the message
		// to the SDK.
		message.setOfflinePushSettings(settings);
		// On success the notifier fires with null, which update treats as belonging to this
		// conversation, so the view gets showMessage(null) and the conversation is marked read.
		conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
			@Override
			public void onError(int code, String desc) {
				// The original message is passed back with the code so the view can mark that
				// exact item as failed.
				try {
					getView().onSendMessageFail(code, desc,message);
				} catch (Exception e) {
				}
			}

			@Override
			public void onSuccess(TIMMessage msg) {
				MessageNotifier.getInstance().notifyMessage(null);
			}
		});
		// The message is broadcast to observers right after the send starts, without waiting for
		// the callback, so it appears in the view at once and later callbacks only report failure
		// or trigger the null refresh.
		MessageNotifier.getInstance().notifyMessage(message);
	}

	/**
	 * Sends without offline push settings and without notifying observers, so nothing is added to
	 * the view locally; only an error reaches the view.
	 */
	public void sendOnlineMessage(final TIMMessage message) {
		conversation.sendOnlineMessage(message, new TIMValueCallBack<TIMMessage>() {
			@Override
			public void onError(int i, String s) {
				try {
					getView().onSendMessageFail(i,s,message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSuccess(TIMMessage message) {

			}
		});
	}


	/**
	 * 监听事件分发
	 *
	 * @param observable
	 * @param data
	 */
	@Override
	public void update(Observable observable, Object data) {
		// MessageNotifier data is either a TIMMessage or null, and null is used as a plain refresh
		// signal.
		if (observable instanceof MessageNotifier) {
			/** 消息*/
			TIMMessage msg = (TIMMessage) data;
			if(msg != null){
				Logger.d(this.toString() + "ace----当前的peer：" + conversation.getPeer() + "---------消息接受的peer:" + msg.getConversation().getPeer());
			}else{
				Logger.d(this.toString() + "ace----当前的msg为空");
			}
			// A null message, or one whose peer and conversation type both match this
			// conversation, is shown and marks the conversation read; a message with the same peer
			// but a different type, or from any other chat, is ignored.
			if (msg == null || (msg.getConversation().getPeer().equals(conversation.getPeer()) && msg.getConversation().getType() == conversation.getType())) {
				try {
					getView().showMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
				/** 当前会话已读*/
				markRead();
			}

		} else if (observable instanceof RefreshNotifier) {
			/** 刷新*/
			Logger.d(this.toString() + "ace----RefreshEvent");
			try {
				// The refresh path clears the view first and then reloads the newest page;
				// loadMessages does nothing while an earlier load is still in flight.
				getView().clearAllMessage();
			} catch (Exception e) {
				e.printStackTrace();
			}
			loadMessages(null);
		} else if (observable instanceof GroupNotifier) {
			/** 群*/
			Logger.d(this.toString() + "ace----GroupEvent");
			try {
				// A group event only switches on the view's refreshing indicator and loads nothing
				// itself.
				getView().setSmartRefreshing(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Guards against overlapping fetches: it is set before getMessage and cleared in both
	 * callbacks, so each call made while a request is pending is dropped and not queued.
	 */
	private boolean loading = false;

	/**
	 * 读取消息
	 *
	 * @param message 当前显示的最后一条消息
	 */
	public void loadMessages(@Nullable final TIMMessage message) {
		if (!loading) {
			loading = true;

			// The message argument is the paging anchor; startChat and the refresh path pass null.
			conversation.getMessage(pageSize, message, new TIMValueCallBack<List<TIMMessage>>() {
				@Override
				public void onError(int code, String desc) {
					loading = false;
					Logger.e("get message error" + desc);
				}

				@Override
				public void onSuccess(List<TIMMessage> timMessages) {
					loading = false;
					try {
						getView().showMessages(timMessages);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * 已读上报
	 */
	public void markRead() {
		// update calls this for every message shown for this conversation, including the null
		// refresh after a send.
		conversation.setReadMessage();
	}

	public void saveDraft(TIMMessage message){
		// The old draft is cleared first, so a null or element-less message simply removes the
		// draft; otherwise every element is copied in order into a new draft.
		conversation.setDraft(null);
		if (null != message && message.getElementCount() > 0) {
			TIMMessageDraft draft = new TIMMessageDraft();
			for (int i = 0; i < message.getElementCount(); i++) {
				draft.addElem(message.getElement(i));
			}
			conversation.setDraft(draft);
		}
	}

	/**
	 * 判断是否是群主
	 * @param groupId
	 * @param userId
	 * @return
	 */
	public boolean isGroupOwner(String groupId, String userId){
		// Answered by the GroupInfo singleton.
		return GroupInfo.getInstance().getRoleIsOwner(groupId, userId);
	}
}
