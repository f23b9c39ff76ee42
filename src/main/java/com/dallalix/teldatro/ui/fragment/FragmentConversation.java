package com.dallalix.teldatro.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import com.dallalix.teldatro.ActivityStack;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.DummyEntity;
import com.dallalix.teldatro.event.FlagEntity;
import com.dallalix.teldatro.event.GroupHolder;
import com.dallalix.teldatro.event.NullEntity;
import com.dallalix.teldatro.event.StartFlag;
import com.dallalix.teldatro.event.WsMessageHolder;
import com.dallalix.teldatro.display.MessageGrouper;
import com.dallalix.teldatro.display.NotifyTypes;
import com.dallalix.teldatro.helper.ContactLauncher;
import com.dallalix.teldatro.helper.ContactSelectCallback;
import com.dallalix.teldatro.listener.UnreadCountListener;
import com.dallalix.teldatro.session.SessionManager;
import com.dallalix.teldatro.ui.base.toolbar.ToolbarHolder;
import com.dallalix.teldatro.ui.base.mvp.BaseRefreshMvpFragment;
import mvp.MvpPresenter;
import com.dallalix.teldatro.ui.fragment.contract.ConversationView;
import com.dallalix.teldatro.ui.fragment.contract.FriendView;
import com.dallalix.teldatro.ui.fragment.contract.GroupPendencyView;
import com.dallalix.teldatro.ui.fragment.presenter.ImConversationHelper;
import com.dallalix.teldatro.ui.fragment.presenter.MessagePresenter;
import com.dallalix.teldatro.util.ConversationStore;
import com.dallalix.teldatro.util.GroupDialogApi;
import com.dallalix.teldatro.util.GroupPortraitManager;
import com.dallalix.teldatro.util.ServiceUtils;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.util.UserInfoManager;
import com.dallalix.teldatro.model.ConversationAndMsgBaseEntity;
import com.dallalix.teldatro.model.ConversationMessageEntity;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.model.WdzMessageListEntity;
import com.dallalix.teldatro.model.conversation.Conversation;
import com.dallalix.teldatro.model.conversation.FriendshipConversation;
import com.dallalix.teldatro.model.conversation.GroupInfo;
import com.dallalix.teldatro.model.conversation.GroupManageConversation;
import com.dallalix.teldatro.model.conversation.MessageFactory;
import com.dallalix.teldatro.model.conversation.NomalConversation;
import com.dallalix.teldatro.result.GetMessageResult;
import com.dallalix.teldatro.result.WSMessageResult;
import com.dallalix.teldatro.result.listobj.GetMessageListObj;
import com.dallalix.teldatro.services.WebSocketService;
import com.dallalix.teldatro.ui.activity.ChatActivity;
import com.dallalix.teldatro.ui.activity.ContactV2Activity;
import com.dallalix.teldatro.ui.activity.ProblemEditActivity;
import com.dallalix.teldatro.ui.adapter.MessageAdapter;
import com.dallalix.teldatro.widgets.CommonPopupWindow;
import com.dallalix.teldatro.widgets.StateView;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.ToastUtils;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendFutureItem;
import com.tencent.TIMFriendStatus;
import com.tencent.TIMGroupCacheInfo;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupPendencyItem;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Conversation tab screen. It merges IM conversations (conversationList) and grouped server
 * notifications (wdzMessageList) into one sorted list. Every change to either source goes through
 * onSyncFinished, so list rebuilds are batched on the handler.
 */
public class FragmentConversation extends BaseRefreshMvpFragment implements ContactSelectCallback, ConversationView, FriendView,
        GroupPendencyView, CommonPopupWindow.ViewInterface {

	@Bind(R.id.recycleview)
	RecyclerView mRecyclerView;
	@Bind(R.id.stateview)
	StateView stateview;
	@Bind(R.id.toolbar)
	Toolbar toolbar;
	@Bind(R.id.toolbar_left_image_btn)
	ImageButton toolbarLeftImageBtn;
	@Bind(R.id.toolbar_right_image_btn)
	ImageButton toolbarRightImageBtn;
	@Bind(R.id.fragment_message_notice_layout)
	LinearLayout noticeLayout;
	@Bind(R.id.fragment_message_notice)
	TextView notice;
	/**
	 * This is set only in newInstance. A fragment the system recreates through the no-arg
	 * constructor has it null, so every call site checks for null first.
	 */
	private UnreadCountListener unreadCountListener;
	private String lastTitle;

	private CommonPopupWindow popupWindow;
	private View firstItemView;
	private View secondItemView;

	/**
	 * Cleared and rebuilt from conversationList plus wdzMessageList on each refreshRunnable run,
	 * and not edited anywhere else.
	 */
	private List<ConversationAndMsgBaseEntity> displayList = new ArrayList<ConversationAndMsgBaseEntity>();
	private MessageAdapter adapter;
	/**
	 * Holds one entry per message type, because indexOfMessageType returns the first match only.
	 * updateMessageList removes an existing entry before inserting its replacement, and
	 * showStatusChange clears the list before rebuilding it.
	 */
	private List<WdzMessageListEntity> wdzMessageList = new ArrayList<WdzMessageListEntity>();


	/**
	 * Entries are removed through iterators while scanning and then re-added at the end. Display
	 * order does not depend on position here, because refreshRunnable sorts.
	 */
	private List<Conversation> conversationList = new LinkedList<>();
	/**
	 * Created lazily on the first friend request and reused after that, so the list holds at most
	 * one such row.
	 */
	@Nullable
	private FriendshipConversation friendshipConversation;
	/**
	 * Created lazily on the first group pendency and reused after that, so the list holds at most
	 * one such row.
	 */
	@Nullable
	private GroupManageConversation groupManageConversation;
	/**
	 * Size of the last type 17 notification group that countUnread saw. It is reported to the
	 * unread listener alongside the total.
	 */
	private int type17Count = 0;

	private MessageGrouper messageListHelper = new MessageGrouper();

	private ImConversationHelper imPresenter;
	/**
	 * Blocks overlapping loadConversations calls. Only refreshRunnable clears it.
	 */
	private boolean requesting = false;

	private List<User> selectedUsers = new ArrayList<>();

	public static FragmentConversation newInstance(UnreadCountListener unreadCountListener) {
		FragmentConversation fragment = new FragmentConversation();
		fragment.unreadCountListener = unreadCountListener;
		return fragment;
	}


	@Override
	public MvpPresenter createPresenter() {
		return newPresenter();
	}

	public MessagePresenter newPresenter() {
		return new MessagePresenter();
	}

	@Override
	protected boolean tryLazyLoad() {
		return false;
	}

	@Override
	protected void onLazyLoad() {

	}

	@Override
    protected int getLayoutId() {
        return R.layout.fragment_conversation;
    }

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the unregister in onDestroy, so the subscription spans view recreation.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
		return view;
	}

    @Override
    protected void onRetry() {
		stateview.showLoading();
        if(getPresenter() != null) {
            ((MessagePresenter) getPresenter()).loadConversations(handler);
        }
    }

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops any pending poll, refresh or delayed group-creation runnable so none of them runs
		// after the fragment is destroyed.
		handler.removeCallbacksAndMessages(null);
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void initContent() {
		super.initContent();
		((MessagePresenter) getPresenter()).registerObservers();

		// Starts the WebSocket service if it is not running, otherwise posts StartFlag(true) to
		// it.
		toggleSocketService(true);

		initToolbar();

        setRefreshEnabled(true, false);
        mStateView.setEmptyWithMsg(R.string.msg_none);

        // Reused if initContent runs again for this fragment instance.
        if(imPresenter == null){
            imPresenter = new ImConversationHelper();
            imPresenter.init(activity);
            imPresenter.attachView(this);
        }
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.addItemDecoration(dividerItemDecoration);
		mRecyclerView.setHasFixedSize(true);

		adapter = new MessageAdapter(getActivity(), new MessageAdapter.OnMessageActionListener() {
			@Override
			public void onConversationClick(Conversation conversation) {
				conversation.navToDetail(getActivity());
				// Opening the group-management row reloads pending group requests so that row's
				// count is refreshed.
				if(conversation instanceof GroupManageConversation) {
					imPresenter.loadGroupPendency();
				}
			}

			@Override
			public void onWdzMessageClick(WdzMessageListEntity wdzMessageListEntity) {
				((MessagePresenter) FragmentConversation.this.getPresenter()).deleteMessages(FragmentConversation.this, wdzMessageListEntity);
				if(adapter.getList().size() == 0) {
					stateview.showEmpty();
				}
				if(FragmentConversation.this.wdzMessageList != null) {
					FragmentConversation.this.wdzMessageList.remove(wdzMessageListEntity);
				}

				if(unreadCountListener != null) {
					unreadCountListener.onUnreadCountChanged((int)countUnread(), type17Count);
				}
			}

			@Override
			public void onConversationDelete(Conversation conversation) {
				if(conversation != null) {
					if (conversation instanceof NomalConversation) {
						NomalConversation item = (NomalConversation) conversation;
						if (item != null) {
							((MessagePresenter) getPresenter()).deleteConversation(item.getType(), item.getIdentify());
							FragmentConversation.this.conversationList.remove(item);
						}
					}
					if(unreadCountListener != null) {
						unreadCountListener.onUnreadCountChanged((int)countUnread(), type17Count);
					}
				}
			}
		});
		mRecyclerView.setAdapter(adapter);
		//obtain data
        stateview.showLoading();
		
		// Initial load of IM conversations and server notifications. Both results end up in
		// onSyncFinished.
		loadConversations();
		
        ((MessagePresenter) getPresenter()).loadUndoneMessages(this);

    }

	@Override
    protected void onRefresh() {
       loadConversations();
        ((MessagePresenter) getPresenter()).loadUndoneMessages(this);
    }

    @Override
    protected void onLoadMore() {

    }

	/**
	 * Loads IM conversations only while logged into IM. While "GetPeopleService" is running it
	 * retries every 2 s (2 * 1000 ms) instead of loading. Removing before posting keeps a single
	 * pending poll.
	 */
	public void loadConversations() {
		boolean isImLogin = SessionManager.isImState();
		if(isImLogin) {
			boolean isRunning = ServiceUtils.isServiceRunning(activity, "GetPeopleService");
			if(isRunning) {
				// try again later while the contact service is still running
				handler.removeCallbacks(pollRunnable);
				handler.postDelayed(pollRunnable, 2 * 1000);
			} else {
				List<String> userMe = new ArrayList<>();
				userMe.add(SessionManager.getCurrentUser().getUserName());
				UserInfoManager.getInstance().getUserInfos(userMe, null);
				// requesting stays true until refreshRunnable runs, so calls made before the first
				// result is shown are dropped.
				if(getPresenter() != null && !requesting) {
                    requesting = true;
					((MessagePresenter) getPresenter()).loadConversations(handler);
				}
			}
		}
	}

	private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            loadConversations();
        }
    };
	/**
	 * Rebuild order: wrap conversations, append notification groups, sort by the entities'
	 * compareTo, switch between empty and content, then hand the list to the adapter. countUnread
	 * reads adapter.getList(), so it must run after refreshList.
	 */
	private Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
            requesting = false;
			Logger.d("刷新！" + conversationList.size());
			displayList.clear();
			for (Conversation conversation : conversationList) {
				ConversationMessageEntity conversationEntity = new ConversationMessageEntity(conversation);
				displayList.add(conversationEntity);
			}
			
			if (wdzMessageList.size() > 0) {
				displayList.addAll(wdzMessageList);
			}
			
			Collections.sort(displayList);
			//check empty
			if(displayList.size() == 0) {
				stateview.showEmpty();
			}else{
				stateview.showContent();
			}
			adapter.refreshList(displayList);
			setRefreshingDefault(false);

			if(unreadCountListener != null) {
				unreadCountListener.onUnreadCountChanged((int)countUnread(), type17Count);
			}
		}
	};
	/**
	 * noticeLayout is nulled on unbind. The check lets this run after onDestroyView.
	 */
	private Runnable hideNoticeRunnable = new Runnable() {
		@Override
		public void run() {
			if(noticeLayout != null) {
				noticeLayout.setVisibility(View.GONE);
			}
		}
	};
	
	private void initToolbar() {
        //set toolbar
        onToolbarCreated(toolbar);
        ToolbarHolder toolbarHelper = getToolbarHolder();
        if(toolbarHelper != null) {
        	toolbarHelper.setLeftImageButton(R.drawable.im_txl, this);
        	toolbarHelper.setRightImageButton(R.drawable.im_jh, this);
			toolbarHelper.setTitle(R.string.tab_message);
        }
	}
	
    @Override
    protected void onFastClick(final View view) {
        if (view == toolbarLeftImageBtn) {
			ContactV2Activity.start(getActivity(), true);
		}else if (view == toolbarRightImageBtn) {
			// A new popup is built only when none is showing, so repeated taps do not stack
			// windows. Each new popup reassigns firstItemView and secondItemView through
			// getChildView.
			if (popupWindow == null || !(popupWindow.isShowing())) {
				popupWindow = new CommonPopupWindow.Builder(getActivity())
						.setView(R.layout.pop_window_conversation)
						.setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
						.setAnimationStyle(R.style.AnimDown)
						.setViewOnclickListener(this)
						.setOutsideTouchable(true)
						.create();
				popupWindow.showAsDropDown(toolbarRightImageBtn);
			}
		}else if(view == firstItemView){
			// The selection comes back through onUsersSelected.
			ContactLauncher.startContactSelect(getActivity(),
					"CONTACT_MUTI",
					false, true, true, null, this);
			popupWindow.dismiss();
		}else if(view == secondItemView){
			Bundle bundle = new Bundle();
			bundle.putInt("INTENT_SOURCE_TYPE", ProblemEditActivity.SOURCE_TYPE_CREATE);
			navigateTo(ProblemEditActivity.class, bundle);
			popupWindow.dismiss();
		}
    }

	protected void navigateTo(Class<?> clazz, Bundle bundle) {
		Intent intent = new Intent(getActivity(), clazz);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	// sums the unread counts shown in the list and remembers the size of the type 17 messages
	private long countUnread() {
		// Example: conversations with 3 and 2 unread plus a type 17 group of 4 messages gives 9,
		// and type17Count becomes 4. A notification group counts every message it holds.
		long num = 0;
		for (ConversationAndMsgBaseEntity data :
		adapter.getList()) {
			if (data instanceof ConversationMessageEntity) {
				num += ((ConversationMessageEntity)data).conversation.getUnreadNum();
			}else if (data instanceof WdzMessageListEntity) {
				num += ((WdzMessageListEntity)data).list.size();
				if (((WdzMessageListEntity) data).type == 17) {
					type17Count = ((WdzMessageListEntity) data).list.size();
				}
			}
		}
		return num;
	}
	
	@Override
	public void showConversations(List<TIMConversation> conversations) {

	}

	@Override
	public void showLoading() {

	}

	@Override
	public void showMessage(TIMMessage message) {

        // A null message only repaints the existing rows.
        if (message == null) {
            adapter.notifyDataSetChanged();
        } else {
            // System-type conversations are not listed; they only trigger a group-pendency reload.
            if (message.getConversation().getType() == TIMConversationType.System) {
				imPresenter.loadGroupPendency();
                return;
            }
			// Removes the equal conversation if present, then appends the updated one with its
			// last message. refreshRunnable's sort sets where it shows.
			NomalConversation conversation = new NomalConversation(message.getConversation());
			Iterator<Conversation> iterator = conversationList.iterator();
			while (iterator.hasNext()) {
				Conversation c = iterator.next();
				if (conversation.equals(c)) {
					iterator.remove();
					break;
				}
			}
			conversation.setLastMessage(MessageFactory.getMessage(message));
			conversationList.add(conversation);
			onSyncFinished();
        }
	}

	@Override
	public void hideLoading() {

	}

	@Override
	public void showErrorMessage(String identify) {
		// Posts the identify, then drops the first conversation with that identify. A refresh is
		// scheduled only if a conversation was removed.
		EventBus.getDefault()
				.post(new GroupHolder(identify));
		Iterator<Conversation> iterator = conversationList.iterator();
		while(iterator.hasNext()){
			Conversation conversation = iterator.next();
			if(conversation.getIdentify() != null){
				if(conversation.getIdentify().equals(identify)){
					iterator.remove();
					onSyncFinished();
					break;
				}
			}
		}
	}

	@Override
	public void showGroupInfo(TIMGroupCacheInfo info) {
		for (Conversation conversation : conversationList) {
			TIMGroupDetailInfo timGroupDetailInfo = info.getGroupInfo();
            // Handles only the first matching conversation. The avatar is replaced only when the
            // face URL is not blank.
            if(conversation.getIdentify() != null && conversation.getIdentify().equals(timGroupDetailInfo.getGroupId())){
                if(!StringUtils.isBlank(timGroupDetailInfo.getFaceUrl())){
                    updateGroupAvatar(timGroupDetailInfo.getGroupId(), timGroupDetailInfo.getFaceUrl());
                }
                adapter.notifyDataSetChanged();
                break;
            }
        }
	}

    /**
     * Sets avatarUrl on the first adapter row whose conversation identify equals groupId, then
     * stops scanning.
     */
    private void updateGroupAvatar(String groupId, String faceUrl) {
        if(StringUtils.isBlank(faceUrl)){
            return;
        }
        List<ConversationAndMsgBaseEntity> list = adapter.getList();
        if(!CollectionUtils.isEmpty(list)){
            boolean isFind = false;
            for(int i = 0; i < list.size() && !isFind; i++){
                ConversationAndMsgBaseEntity entity = list.get(i);
                if(entity instanceof ConversationMessageEntity){
                    ConversationMessageEntity conversationMessageEntity = (ConversationMessageEntity) entity;
                    if(conversationMessageEntity.conversation.getIdentify().equals(groupId)){
                        isFind = true;
                        conversationMessageEntity.conversation.avatarUrl = faceUrl;
                    }
                }
            }

        }
    }

    @Override
	public void onSyncFinished() {
		handler.removeCallbacks(refreshRunnable);
		handler.postDelayed(refreshRunnable, 300);
	}

	@Override
	public void showFriendStatus(TIMFriendStatus result) {

	}

	@Override
	public void showUpdatedStatus(TIMFriendStatus status) {

	}

	@Override
	public void showFriendStatusWithRemark(TIMFriendStatus status, String groupName) {
	}

	@Override
	public void showFriendRequest(TIMFriendFutureItem message, long n) {
		if(friendshipConversation == null){
			friendshipConversation = new FriendshipConversation(message);
			conversationList.add(friendshipConversation);
		}else{
			friendshipConversation.setLastMessage(message);
		}
		// The row's count is replaced with n, not added to.
		friendshipConversation.setUnreadCount(n);
		Logger.d("refresh");
		onSyncFinished();
	}

	@Override
	public void showFriendRequests(List<TIMFriendFutureItem> items) {

	}

	@Override
	public void showFriendProfiles(List<TIMUserProfile> profiles) {

	}

	@Override
	public void showGroupDetails(List<TIMGroupDetailInfo> groupInfos) {

	}

	@Override
	public void showGroupPendency(TIMGroupPendencyItem message, long n) {
		if(groupManageConversation == null){
			groupManageConversation = new GroupManageConversation(message);
			conversationList.add(groupManageConversation);
		}else{
			groupManageConversation.setLastMessage(message);
		}
		groupManageConversation.setUnreadCount(n);
		Logger.d("refresh");
		onSyncFinished();
	}

	@Override
	public void showGroupPendencies(List<TIMGroupPendencyItem> items) {

	}

	@Override
	public void showStatusChange(int status, Object data) {
		 switch (status) {
             case 0x001:
				 GetMessageResult getMessageResult = (GetMessageResult) data;
                 if (getMessageResult.isSucceed(getActivity())) {
					 // Runs only on success; a failed result leaves the previous groups in place.
					 // Empty groups are skipped because get(0) supplies the group's type.
					 wdzMessageList.clear();
					 List<List<GetMessageListObj>> listTemp = messageListHelper.group(getActivity(),getMessageResult.getData().getData(),
							 false);
					 for (List<GetMessageListObj> entity :
							 listTemp) {
						 if (!CollectionUtils.isEmpty(entity)) {
							 wdzMessageList.add(new WdzMessageListEntity(entity.get(0).getMessageType(), entity));
						 }
					 }

					 onSyncFinished();
                 }
             default:
                 break;
         }
	}

	@Override
	public void getChildView(View view, int layoutResId) {
		firstItemView = view.findViewById(R.id.ll_item1);
		secondItemView = view.findViewById(R.id.ll_item2);
		setClickListeners(new View[]{firstItemView, secondItemView});
	}

	@Override
	public void onContactsSelected(String type, List<User> selectUsersTemp, boolean isAtAll, int requestViewIndex) {
		User userMine = SessionManager.getCurrentUser();
		if(userMine != null && !CollectionUtils.isEmpty(selectUsersTemp)) {
			if(selectUsersTemp.size() == 1) {
				User user = selectUsersTemp.get(0);
				ChatActivity.start(activity, user.getUserName(), user.getShowName(), TIMConversationType.C2C);
			}else{
				StringBuilder builder = new StringBuilder();
				for(User user : selectUsersTemp) {
					builder.append(user.getId() + ",");
				}
				// With at least two users the builder ends in a comma. Ids 5 and 8 give "5,8".
				builder.deleteCharAt(builder.length() - 1);
				createChatGroup(selectUsersTemp, builder.toString().trim());
				selectedUsers.clear();
				// The member list used for the group portrait is the current user plus the
				// selection.
				selectedUsers.add(userMine);
				selectedUsers.addAll(selectUsersTemp);
			}
		}
	}

	private void createChatGroup(List<User> users, final String ids) {
		int memberCount = users.size() + 1;
		ImConversationHelper.createGroup(users, "Private", new TIMValueCallBack() {
			@Override
			public void onSuccess(Object result) {
				onGroupCreated((String) result);
			}

			@Override
			public void onError(int code, String desc) {
				// Code 80001 shows the create_group_fail_because_wording text; any other code
				// shows the generic failure.
				if(code == 80001) {
					ToastUtils.show(FragmentConversation.this.getActivity(),
							FragmentConversation.this.getString(R.string.create_group_fail_because_wording));
				}else{
					ToastUtils.show(FragmentConversation.this.getActivity(),
							FragmentConversation.this.getString(R.string.create_group_fail));
				}
			}

			public void onGroupCreated(final String groupId) {
				ToastUtils.show(FragmentConversation.this.getActivity(),
						FragmentConversation.this.getString(R.string.create_group_succeed));
				ActivityStack.getInstance().finishActivityAt(ActivityStack.getInstance().getActivityCount() - 2);
				// selectedUsers is filled in onUsersSelected after createChatGroup returns. It is
				// read here, in a posted runnable, rather than directly in onGroupCreated.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						ConversationStore.saveConversation(groupId, 1);
						GroupDialogApi.saveGroupDialog(GroupInfo.getInstance().getGroupName(groupId), groupId, "", "1", "", "", ids);
						ChatActivity.start(activity, groupId, "", TIMConversationType.Group);
						GroupPortraitManager.getInstance().updateGroupPortrait(selectedUsers, groupId);
					}
				}, 600);
			}
		});
	}

	/**
	 * If the service is not running it is started. A disconnect request is then posted 1000 ms
	 * later as StartFlag(false), while a connect request posts nothing. If the service is already
	 * running, the flag is posted at once.
	 */
	private void toggleSocketService(boolean connect){
		Context context = BaseApplication.getAppContext();
		boolean run = ServiceUtils.isServiceRunning(context, "com.dallalix.teldatro.services.WebSocketService");
		if(!run){
			startWebSocketService(context);
			if(!connect){
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						StartFlag startFlag = new StartFlag(false);
						EventBus.getDefault().post(startFlag);
					}
				}, 1000);
			}
		}else {
			EventBus.getDefault().post(new StartFlag(connect));
		}
	}

	private void startWebSocketService(Context context) {
		Intent intent = new Intent(context, WebSocketService.class);
		ServiceUtils.startService(context, intent);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(WsMessageHolder event) {
		if(event != null) {
			handleWsMessage(event.getMessage());
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(DummyEntity entity) {
		if(entity != null) {
			EventBus.getDefault().post(new StartFlag(false));
			adapter.clearList();
			adapter.notifyDataSetChanged();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(FlagEntity entity) {
		if(entity != null) {
			((MessagePresenter) getPresenter()).loadUndoneMessages(this);
			toggleSocketService(true);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NullEntity entity){
        if(entity != null){
            loadConversations();
        }
    }

	/**
	 * The message type code is derived from the object type. msgType 1000 adds the message to its
	 * group. 1006 removes it only when a group of that type is present; otherwise the method
	 * returns without recounting unread.
	 */
	private void handleWsMessage(WSMessageResult result) {
		GetMessageListObj messageObj = result.getMsg();
		int type = NotifyTypes.getTypeCode(messageObj.getObjectType());

		messageObj.setMessageType(type);
		switch (result.getMsgType()) {
			case 1000:
				messageListHelper.addMessage(messageObj);
				updateMessageList(messageListHelper.getMessagesByType(type), type);
				stateview.showContent();
				break;
			case 1006:
				if(indexOfMessageType(type) != -1) {
					messageListHelper.removeMessage(messageObj);
					updateMessageList(messageListHelper.getMessagesByType(type), type);
					stateview.showContent();
				}else{
					return;
				}
				break;
			default:
				break;
		}

		if(unreadCountListener != null) {
			unreadCountListener.onUnreadCountChanged((int)countUnread(), type17Count);
		}
	}

	/**
	 * An empty list removes the type's group. A non-empty list replaces it, or inserts it at index
	 * 0 if none exists. Either way a debounced refresh follows.
	 */
	public void updateMessageList(List<GetMessageListObj> messages, int type){
		int position = indexOfMessageType(type);
		if(CollectionUtils.isEmpty(messages)){
			if(position > -1){
				wdzMessageList.remove(position);
			}
		}else{
			if(position > -1){
				wdzMessageList.remove(position);
				wdzMessageList.add(0, new WdzMessageListEntity(messages.get(0).getMessageType(), messages));
			}else{
				wdzMessageList.add(0, new WdzMessageListEntity(messages.get(0).getMessageType(), messages));
			}
		}
		onSyncFinished();
	}

	/**
	 * Returns the index of the first group with this type, or -1 if there is none.
	 */
	public int indexOfMessageType(int type){
		for(int i = 0; i < wdzMessageList.size(); i++){
			Object o = wdzMessageList.get(i);
			if(o instanceof WdzMessageListEntity){
				WdzMessageListEntity messageEntity = (WdzMessageListEntity) o;
				if(type == (messageEntity).type){
					return i;
				}
			}
		}
		return -1;
	}

}
