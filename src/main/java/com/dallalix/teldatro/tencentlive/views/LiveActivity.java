package com.dallalix.teldatro.tencentlive.views;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.LiveMessageEvent;
import com.dallalix.teldatro.helper.ContactLauncher;
import com.dallalix.teldatro.helper.ContactSelectCallback;
import com.dallalix.teldatro.model.CourseInfor;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.tencentlive.callback.StatusListener;
import com.dallalix.teldatro.tencentlive.helper.LiveHelper;
import com.dallalix.teldatro.tencentlive.live.ChatMessage;
import com.dallalix.teldatro.tencentlive.live.LiveRoomState;
import com.dallalix.teldatro.tencentlive.live.LiveSession;
import com.dallalix.teldatro.tencentlive.session.LiveChatManager;
import com.dallalix.teldatro.tencentlive.views.customviews.MemberDialog;
import com.dallalix.teldatro.ui.adapter.MemberListAdapter;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.ToastUtils;
import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.view.AVRootView;
import com.tencent.livesdk.ILVLiveManager;
import com.tencent.livesdk.ILVLiveRoomOption;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间: the live room of a course, whose IM group is the room number in LiveSession. The
 * "id_status" extra is 1 for the host (who created or opened the course) and 0 for the audience.
 * The host creates the room and its group, the audience joins them; the room shows the host's stream,
 * the course title and host, the room's chat, and its members. The host can add, remove or remind
 * members and closes the room on leaving, which ends it for the audience as well. A live invite
 * (push type 6) takes the room to the invited course.
 */
public class LiveActivity extends ToolbarActivity implements TIMMessageListener, StatusListener {

    private static final int MSG_NEW_MESSAGES = 0x2001;

    private TextView titleView;
    private TextView hostView;
    private AVRootView videoView;
    private Button membersButton;
    private ListView chatList;
    private EditText chatInput;
    private Button sendButton;
    private Button quitButton;

    private boolean isHost = false;
    private String roomId;

    private List<ChatMessage> messages = new ArrayList<>();
    private List<String> messageTexts = new ArrayList<>();
    private ArrayAdapter<String> chatAdapter;

    private LiveChatManager chatManager;
    private MemberDialog memberDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isHost = getIntent().getIntExtra("id_status", LiveSession.getInstance().getIdStatus()) == 1;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onHandleMessage(Message msg) {
        if (msg.what == MSG_NEW_MESSAGES) {
            messageTexts.clear();
            for (ChatMessage message : messages) {
                messageTexts.add(message.getSendName() + ": " + message.getContext());
            }
            chatAdapter.notifyDataSetChanged();
            chatList.setSelection(messageTexts.size() - 1);
        }
    }

    @Override
    protected void initView() {
        titleView = (TextView) findViewById(R.id.live_title);
        hostView = (TextView) findViewById(R.id.live_host);
        videoView = (AVRootView) findViewById(R.id.live_video);
        membersButton = (Button) findViewById(R.id.live_members);
        chatList = (ListView) findViewById(R.id.live_chat_list);
        chatInput = (EditText) findViewById(R.id.live_chat_input);
        sendButton = (Button) findViewById(R.id.live_chat_send);
        quitButton = (Button) findViewById(R.id.live_quit);

        chatAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, messageTexts);
        chatList.setAdapter(chatAdapter);
        ILVLiveManager.getInstance().setAvVideoView(videoView);
    }

    @Override
    protected void initData() {
        TIMManager.getInstance().addMessageListener(this);
        chatManager = new LiveChatManager(this, this);
        chatManager.init();
        // A room opened for an invite (HomeActivity) enters the invited course's room instead.
        LiveMessageEvent invite = EventBus.getDefault().getStickyEvent(LiveMessageEvent.class);
        if (invite != null) {
            isHost = false;
            onLiveInvite(invite);
        } else {
            enterRoom(LiveRoomState.getTitle(), LiveRoomState.getHostName(), LiveRoomState.getHostId());
        }
    }

    /**
     * The host creates the room of LiveSession's room number, with its IM group of the same id; the
     * audience joins them. The room shows the course's title and host, and its view the host's
     * stream; a room that can't be entered is told and left.
     */
    private void enterRoom(String title, String hostName, String hostId) {
        roomId = String.valueOf(LiveSession.getInstance().getRoomNum());
        setTitle(title);
        titleView.setText(title);
        hostView.setText(hostName);
        ILiveCallBack callBack = new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtils.showToast(LiveActivity.this, errMsg);
                finish();
            }
        };
        ILVLiveRoomOption option = new ILVLiveRoomOption(hostId);
        if (isHost) {
            ILVLiveManager.getInstance().createRoom(LiveSession.getInstance().getRoomNum(), option, callBack);
        } else {
            ILVLiveManager.getInstance().joinRoom(LiveSession.getInstance().getRoomNum(), option, callBack);
        }

        if (memberDialog != null) {
            memberDialog.release();
        }
        memberDialog = new MemberDialog(this, isHost, new MemberListAdapter.OnAddAndKickListener() {
            @Override
            public void onAdd() {
                ContactLauncher.startContactSelect(LiveActivity.this, "CONTACT_MUTI", false, false, true, null, new ContactSelectCallback() {
                    @Override
                    public void onContactsSelected(String tag, List<User> users, boolean atAllMember, int selectViewIndex) {
                        inviteMembers(users);
                    }
                });
            }

            @Override
            public void onKick(int position, String uid, String name) {
                kickMember(position, name);
            }
        });
    }

    @Override
    public void initListeners() {
        membersButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        quitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == membersButton && memberDialog != null) {
            memberDialog.show();
        } else if (v == sendButton) {
            sendText(chatInput.getText().toString().trim());
        } else if (v == quitButton) {
            leaveRoom();
        }
    }

    @Override
    public void onBackPressed() {
        leaveRoom();
    }

    /**
     * The host's leaving closes the room for everyone.
     */
    private void leaveRoom() {
        if (isHost) {
            chatManager.closeRoom(roomId);
        }
        finish();
    }

    /**
     * A live invite (push type 6, posted sticky as the room may only be starting): the invited
     * course is loaded, then the user leaves the room entered before, if any, and joins the
     * course's as audience. LiveRoomState, which an open course page goes live from, stays as it
     * was. A course that can't be loaded is told; a room without one closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveInvite(LiveMessageEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        RequestParams params = new RequestParams(this);
        params.put("token", getCurrentUser().getToken());
        params.put("id", event.getMessage().getContent().getId());
        HttpClient.post("getTraining.action", params, new JsonResponseHandler<String>() {
            @Override
            public void onSuccess(String result) {
                ApiResult<CourseInfor> responseData = ResponseParser.getInstance().parseCourseInfoList(LiveActivity.this, result);
                if (responseData.getStatusCode() == 24577 && !CollectionUtils.isEmpty(responseData.getResponseEntity().getList())) {
                    if (roomId != null) {
                        if (isHost) {
                            chatManager.closeRoom(roomId);
                        }
                        ILVLiveManager.getInstance().quitRoom(null);
                    }
                    CourseInfor course = responseData.getResponseEntity().getList().get(0);
                    LiveSession.getInstance().setIdStatus(0);
                    LiveSession.getInstance().setRoomNum(course.getId());
                    isHost = false;
                    messages.clear();
                    handler.sendEmptyMessage(MSG_NEW_MESSAGES);
                    enterRoom(course.getTitle(), course.getSpeaker(), course.getAnnouncer());
                } else {
                    onFailure(responseData.getStatusCode(), responseData.getResponseEntity().getMessage());
                }
            }

            @Override
            public void onFailure(int failureCode, String msg) {
                ToastUtils.showToast(LiveActivity.this, msg);
                if (roomId == null) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        ILVLiveManager.getInstance().quitRoom(null);
        TIMManager.getInstance().removeMessageListener(this);
        if (chatManager != null) {
            chatManager.release();
        }
        if (memberDialog != null) {
            memberDialog.release();
        }
        super.onDestroy();
    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType errorType) {

    }

    private void sendText(final String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        TIMManager.getInstance().getConversation(TIMConversationType.Group, roomId).sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                ToastUtils.showToast(LiveActivity.this, desc);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                chatInput.setText("");
                addMessage(LiveSession.getInstance().getNickName(), text);
            }
        });
    }

    private void addMessage(String sender, String text) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setSendName(sender);
        chatMessage.setContext(text);
        messages.add(chatMessage);
        handler.sendEmptyMessage(MSG_NEW_MESSAGES);
    }

    /**
     * Text messages of the room's group from others join the chat list; control messages are left
     * to LiveChatManager.
     */
    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        boolean handled = false;
        for (TIMMessage msg : msgs) {
            if (msg.isSelf() || msg.getConversation() == null || msg.getConversation().getType() != TIMConversationType.Group
                    || !msg.getConversation().getPeer().equals(roomId)) {
                continue;
            }
            for (int i = 0; i < msg.getElementCount(); i++) {
                TIMElem elem = msg.getElement(i);
                if (elem.getType() == TIMElemType.Text) {
                    String sender = msg.getSenderProfile() != null && !TextUtils.isEmpty(msg.getSenderProfile().getNickName())
                            ? msg.getSenderProfile().getNickName() : msg.getSender();
                    addMessage(sender, ((TIMTextElem) elem).getText());
                    handled = true;
                }
            }
        }
        return handled;
    }

    /**
     * The host closed the room.
     */
    @Override
    public void onClose() {
        if (!isHost) {
            ToastUtils.showToast(this, getString(R.string.live_room_closed));
            finish();
        }
    }

    @Override
    public void onOpen() {
    }

    /**
     * Invites the chosen people into the course: the server adds them and sends each the live
     * invitation.
     */
    private void inviteMembers(List<User> users) {
        if (CollectionUtils.isEmpty(users)) {
            return;
        }
        StringBuilder userIds = new StringBuilder();
        for (User user : users) {
            userIds.append(userIds.length() > 0 ? "," : "").append(user.getId());
        }
        LiveHelper.getInstance().sendAlarm(userIds.toString(), null);
    }

    /**
     * Removes the member (memberId, the server's user id) from the course.
     */
    private void kickMember(final int position, String memberId) {
        User user = getCurrentUser();
        if (user == null) {
            return;
        }
        RequestParams params = new RequestParams(this);
        params.put("token", user.getToken());
        params.put("trainingId", LiveRoomState.getCourseId());
        params.put("userIds", memberId);
        HttpClient.post("kickTrainingUser.action", params, new JsonResponseHandler<String>() {
            @Override
            public void onSuccess(String result) {
                memberDialog.removeMember(position);
            }

            @Override
            public void onFailure(int failureCode, String msg) {
                ToastUtils.showToast(LiveActivity.this, msg);
            }
        });
    }
}
