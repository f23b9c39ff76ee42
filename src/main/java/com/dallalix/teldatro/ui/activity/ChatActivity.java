/*
 * Runs the screen for one conversation, chosen by the identify, name and type extras that start()
 * packs and parseArguments() reads back. ChatPresenter loads history into showMessages, which
 * prepends older pages, and delivers live or just-sent messages to onNewMessage, which appends
 * them. The send actions wrap user input in Message subclasses and hand the underlying TIMMessage
 * to the presenter's sendMessage. The messages list is shared with ChatMessageAdapter and read by
 * the context menu by position, so every change is followed by notifyDataSetChanged. Sender names
 * and avatars are filled in asynchronously through UserInfoManager, and the list is redrawn again
 * when they arrive.
 */
package com.dallalix.teldatro.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;

import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.RefreshRequest;
import com.dallalix.teldatro.glide.GalleryHelper;
import com.dallalix.teldatro.model.IpcCustomMsgEntity;
import com.dallalix.teldatro.model.IpcEntity;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.model.conversation.CustomIpcMsg;
import com.dallalix.teldatro.model.conversation.CustomTypingMsg;
import com.dallalix.teldatro.model.conversation.FileMessage;
import com.dallalix.teldatro.model.conversation.GroupInfo;
import com.dallalix.teldatro.model.conversation.ImageMessage;
import com.dallalix.teldatro.model.conversation.Message;
import com.dallalix.teldatro.model.conversation.MessageFactory;
import com.dallalix.teldatro.model.conversation.TextMessage;
import com.dallalix.teldatro.model.conversation.VideoMessage;
import com.dallalix.teldatro.model.conversation.VoiceMessage;
import com.dallalix.teldatro.model.handover.PicBo;
import com.dallalix.teldatro.services.BackgroundPlayService;
import com.dallalix.teldatro.session.Constants;
import com.dallalix.teldatro.session.SessionManager;
import com.dallalix.teldatro.tencentlive.live.LiveSession;
import com.dallalix.teldatro.ui.activity.views.ChatView;
import com.dallalix.teldatro.ui.activity.presenter.ChatPresenter;
import com.dallalix.teldatro.ui.adapter.ChatMessageAdapter;
import com.dallalix.teldatro.ui.base.mvp.BaseMvpActivity;
import mvp.MvpPresenter;
import com.dallalix.teldatro.ui.fragment.presenter.MessagePresenter;
import com.dallalix.teldatro.util.AppNavigator;
import com.dallalix.teldatro.util.FileUtils;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.util.UserInfoManager;
import com.dallalix.teldatro.widgets.ChatInput;
import com.dallalix.teldatro.widgets.CommonPopupWindow;
import com.dallalix.teldatro.widgets.IpcSettingView;
import com.dallalix.teldatro.widgets.TemplateTitle;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.AudioPlayerManager;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.PreferenceHelper;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.widgets.dialog.SweetDialog;
import com.teldatro.framework.xutils.common.util.FileUriUtils;
import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMMessageStatus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatActivity extends BaseMvpActivity implements ChatView {

    @Bind(R.id.chat_title)
    TemplateTitle chatTitle;
    @Bind(R.id.input_panel)
    ChatInput input;
    @Bind(R.id.list)
    ListView listView;

    /**
     * Intent extra keys written by start() and read by parseArguments(); the two must stay in
     * step.
     */
    private static final String EXTRA_NAME = "name";
    private static final String EXTRA_IDENTIFY = "identify";
    private static final String EXTRA_TYPE = "type";

    private ChatMessageAdapter adapter;
    /**
     * Backing list of the adapter, ordered oldest first; the context menu uses list positions as
     * indexes into it directly.
     */
    private List<Message> messages = new ArrayList<>();
    /**
     * Handler message code that onHandleMessage answers by redrawing the list.
     */
    private final int refreshWhat = 7;
    private TIMConversationType conversationType;
    private String identify;
    /**
     * Scratch list of sender ids shared by onNewMessage and showMessages; each of them clears it
     * before filling it and passing it to UserInfoManager.
     */
    private List<String> senderIds = new ArrayList<>();
    private String name;
    /**
     * REQUEST_IMAGE is the code under which the photo preview returns its chosen pictures, and
     * REQUEST_FILE is used by pickFile; all of these codes are matched in onActivityResult.
     */
    private static final int REQUEST_IMAGE = 100;
    private static final int REQUEST_UNUSED = 200;
    private static final int REQUEST_FILE = 300;
    private static final int REQUEST_GALLERY = 400;
    /**
     * Gallery results that arrive less than 1000 ms after the last accepted one are dropped; the
     * time comes from elapsedRealtime and is stored as a float.
     */
    private final float throttleInterval = 1000f;
    private float lastClickTime = 0f;
    /**
     * Item ids for the context menu: copy, delete, resend and save, read back in
     * onContextItemSelected.
     */
    private final int VALUE_ONE = 1;
    private final int VALUE_TWO = 2;
    private final int VALUE_THREE = 3;
    private final int VALUE_FOUR = 4;
    /**
     * Set by openCamera; photoPath is read when the camera result arrives under request code 33.
     */
    private File photoFile;
    private String photoPath;
    /**
     * Built once on the first IPC popup and reused afterwards, while popupWindow is rebuilt on
     * each show.
     */
    private IpcSettingView ipcSettingView;
    private CommonPopupWindow popupWindow;
    /**
     * Built but not shown in initData; it is shown from the IPC confirm callback when the
     * float-window permission is missing.
     */
    private SweetDialog permissionDialog;

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * A null context falls back to the application context. When called from an Activity, only
     * CLEAR_TOP is set. Any other context also needs NEW_TASK, because starting an activity from
     * outside an activity requires a new task. If the first start throws, the start is retried
     * once with NEW_TASK alone; an exception from the retry propagates.
     */
    public static void start(Context context, String identify, String name, TIMConversationType type) {
        if (context == null) {
            context = BaseApplication.getAppContext();
        }
        try {
            Intent intent = new Intent(context, ChatActivity.class);
            intent.putExtra(EXTRA_IDENTIFY, identify);
            intent.putExtra(EXTRA_NAME, name);
            intent.putExtra(EXTRA_TYPE, type);
            if (context instanceof Activity) {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);//finish already create activity
            }
            context.startActivity(intent);
        } catch (Exception e) {

            // Fallback start without CLEAR_TOP, built from the same three extras.
            Intent intent = new Intent(context, ChatActivity.class);
            intent.putExtra(EXTRA_IDENTIFY, identify);
            intent.putExtra(EXTRA_NAME, name);
            intent.putExtra(EXTRA_TYPE, type);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        }
    }

    /**
     * Only handler messages whose what equals refreshWhat (7) redraw the list, and only once the
     * adapter exists.
     */
    @Override
    protected void onHandleMessage(android.os.Message msg) {
        if (msg.what == refreshWhat) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Reads identify and conversationType, so it must run after parseArguments has filled them;
     * otherwise the presenter gets nulls.
     */
    public ChatPresenter newPresenter() {
        return new ChatPresenter(identify, conversationType);
    }

    @Override
    protected void onViewClick(View view) {

    }

    /**
     * Ignores the bundle argument and reads everything from the launching intent. The type extra
     * is effectively required, because initData switches on conversationType.
     */
    @Override
    public void parseArguments(Bundle bundle) {
        identify = getIntent().getStringExtra(EXTRA_IDENTIFY);
        name = getIntent().getStringExtra(EXTRA_NAME);
        conversationType = (TIMConversationType) getIntent().getSerializableExtra(EXTRA_TYPE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initView() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //默认隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Group chats start a non-forced member fetch here, so that the title can show the group
        // name and member count.
        if (conversationType == TIMConversationType.Group) {
            setSmartRefreshing(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        // Only builds the permission dialog, so that the IPC confirm callback can show it later.
        showPermissionDialog();
        input.setChatView(this);

        // Only the group owner sees the IPC button. INVISIBLE rather than GONE keeps its space in
        // the input panel layout.
        boolean isManager = ((ChatPresenter) getPresenter()).isGroupOwner(identify, SessionManager.getCurrentUser().getUserName());
        input.setIpcVisible(isManager ? View.VISIBLE : View.INVISIBLE);
        input.setClickActionCallBack(new ChatInput.ClickActionCallBack() {
            @Override
            public void doIpc() {
                // The IPC popup opens only while no IPC video setting is stored in preferences;
                // any stored value shows an error toast instead.
                String data = (String) PreferenceHelper.getPreferences("TELDATRO_APP.prefs").get(BaseApplication.getAppContext(), "IPC_VIDEO_SETTING_DATA", "");
                if (StringUtils.isBlank(data)) {
                    showIpcPopup();
                } else {
                    ToastUtils.show(BaseApplication.getAppContext(), BaseApplication.getAppContext().getString(R.string.open_ipc_video_error));
                }
            }
        });

        // Tapping an avatar opens that sender's profile, with a flag telling whether this is a
        // one-to-one chat.
        adapter = new ChatMessageAdapter(this, R.layout.item_message, messages, new ChatMessageAdapter.OnAvatarClickListener() {
            @Override
            public void onAvatarClick(String senderIdentify) {
                MineImActivity.start(ChatActivity.this, senderIdentify, conversationType == TIMConversationType.C2C);
            }
        });
        listView = (ListView) findViewById(R.id.list);
        adapter.setListView(listView);
        listView.setAdapter(adapter);
        // With NORMAL transcript mode the list scrolls to new items on data change only when its
        // last row is already visible.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        // Any touch-down on the list collapses the input panel. Returning false leaves the event
        // to the list, so scrolling and row clicks still work.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        input.setInputMode(ChatInput.InputMode.NONE);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // When scrolling stops with the first row at the top, the presenter is asked for older
        // messages. The oldest loaded TIMMessage is passed as the anchor, or null when the list is
        // empty. firstVisible is kept up to date by onScroll.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            private int firstVisible;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && firstVisible == 0) {
                    ((ChatPresenter) getPresenter()).loadMessages(messages.size() > 0 ? messages.get(0).getMessage() : null);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                firstVisible = firstVisibleItem;
            }
        });
        // Long-pressing a row opens the menu built in onCreateContextMenu.
        registerForContextMenu(listView);
        // One-to-one chats show the passed name as the title. Group titles are filled in later by
        // setSmartRefreshing. The presenter is started only after the adapter and list are wired,
        // because its results land in showMessages and onNewMessage.
        switch (conversationType) {
            case C2C: //单聊
                chatTitle.setMoreImg(R.drawable.im_person);
                chatTitle.setMoreAction(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ProfileSettingActivity.start(ChatActivity.this, identify);
                    }
                });
                chatTitle.setTitleText(name);
                break;
            case Group: //群聊
                // Caps the title at 15 characters for groups, whose title carries the group name
                // plus a member count.
                chatTitle.setTitleMaxLength(new InputFilter[]{new InputFilter.LengthFilter(15)});
                chatTitle.setMoreImg(R.drawable.im_group);
                chatTitle.setMoreAction(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ProfileSettingActivity.startGroup(ChatActivity.this, identify);
                    }
                });
                break;
            default:
                break;
        }
        ((ChatPresenter) getPresenter()).startChat();

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Non-empty input is saved as the conversation draft and an empty field clears it with
        // null. showDraft appends the draft back into the field when it is loaded.
        if (input.getText().length() > 0) {
            Message message = new TextMessage(input.getText());
            ((ChatPresenter) getPresenter()).saveDraft(message.getMessage());
        } else {
            ((ChatPresenter) getPresenter()).saveDraft(null);
        }
        //退出聊天界面时将该会话中所有未读消息标记已读
        ((ChatPresenter) getPresenter()).markRead();
        //退出聊天界面时停止播放音频
        AudioPlayerManager.getInstance().stop();
    }

    /**
     * stopChat runs before super.onDestroy, while the presenter is still reachable.
     */
    @Override
    protected void onDestroy() {
        ((ChatPresenter) getPresenter()).stopChat();
        super.onDestroy();
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType error) {

    }

    @Override
    public void onNewMessage(final TIMMessage message) {
        // A null message only redraws the list, without adding anything.
        if (message == null) {
            adapter.notifyDataSetChanged();
            return;
        }
        final Message mMessage = MessageFactory.getMessage(message);
        if (mMessage != null) {
            // A typing notice swaps the title for 3000 ms. Removing the pending reset first
            // restarts the timer, so repeated notices keep the typing title up until they stop.
            if (mMessage instanceof CustomTypingMsg) {
                //显示正在输入
                chatTitle.setTitleText(getString(R.string.chat_typing));
                handler.removeCallbacks(titleResetRunnable);
                handler.postDelayed(titleResetRunnable, 3000);
            } else if (mMessage instanceof CustomIpcMsg) {
                // IPC messages are appended only if the filter accepts them, and they skip the
                // time flag and sender lookup done for ordinary messages.
                boolean isNeedShow = MessagePresenter.filterIpcMessage(mMessage, false);
                if (isNeedShow) {
                    messages.add(mMessage);
                    adapter.notifyDataSetChanged();
                    listView.setSelection(adapter.getCount() - 1);
                }
            } else if (MessagePresenter.filterGroupTip(mMessage)) {

                //是否显示时间
                if (messages.size() == 0) {
                    // The time flag is set by comparing with the last message already shown; the
                    // first message has nothing to compare against and gets null.
                    mMessage.setHasTime(null);
                } else {
                    mMessage.setHasTime(messages.get(messages.size() - 1).getMessage());
                }
                // The message is appended and shown right away, and then redrawn once the sender's
                // name and avatar arrive. A blank sender just redraws and scrolls to the end.
                final String sender = mMessage.getSender();
                messages.add(mMessage);
                if (!StringUtils.isBlank(sender)) {
                    senderIds.clear();
                    senderIds.add(sender);
                    UserInfoManager.getInstance().getUserInfos(senderIds, new UserInfoManager.UserInfoCallback() {
                        @Override
                        public void getUserInfosSuccess(List<User> users) {
                            mMessage.initMsgNameAndAvatar(users);
                            adapter.notifyDataSetChanged();
                            listView.setSelection(adapter.getCount() - 1);
                        }
                    });
                } else {
                    adapter.notifyDataSetChanged();
                    listView.setSelection(adapter.getCount() - 1);
                }
            }
        }
    }

    /**
     * Restores the title to the passed name after a typing notice. Nothing happens once the title
     * view is unbound or when the name is blank.
     */
    private Runnable titleResetRunnable = new Runnable() {
        @Override
        public void run() {
            if (chatTitle != null && !StringUtils.isBlank(name)) {
                chatTitle.setTitleText(name);
            }
        }
    };

    @Override
    public void showMessages(List<TIMMessage> message) {
        // Each page is processed in the given order and every kept message is inserted at index 0,
        // so the page is treated as newest first. For example, a page [m3, m2, m1] ends up as [m1,
        // m2, m3, ...older rows]. For the same reason each message's time flag compares against
        // the next entry, i.e. the one just older.
        senderIds.clear();
        int newMsgNum = 0;
        for (int i = 0; i < message.size(); i++) {
            Message mMessage = MessageFactory.getMessage(message.get(i));
            // Rows are skipped for unknown message types, deleted messages, typing notices, IPC
            // messages rejected by the filter, and anything filterGroupTip rejects.
            if (mMessage == null || message.get(i).status() == TIMMessageStatus.HasDeleted) {
                continue;
            }
            if (mMessage instanceof CustomTypingMsg) {
                continue;
            }
            if (mMessage instanceof CustomIpcMsg) {
                boolean isNeedShow = MessagePresenter.filterIpcMessage(mMessage, false);
                if (!isNeedShow) {
                    continue;
                }
            }
            // newMsgNum counts only inserted rows. Selecting that position afterwards keeps in
            // view the row that was on top before the page was prepended.
            if (MessagePresenter.filterGroupTip(mMessage)) {
                newMsgNum++;
                if (i != message.size() - 1) {
                    mMessage.setHasTime(message.get(i + 1));
                    messages.add(0, mMessage);
                } else {
                    mMessage.setHasTime(null);
                    messages.add(0, mMessage);
                }
                if (mMessage.isNeedInitMsgNameAndAvatar()) {
                    String sender = mMessage.getSender();
                    if (!StringUtils.isBlank(sender)) {
                        senderIds.add(sender);
                    }
                }
            }
        }
        // With no senders to look up, the list redraws at once. Otherwise it redraws once, after
        // the user info returns.
        if (CollectionUtils.isEmpty(senderIds)) {
            adapter.notifyDataSetChanged();
            listView.setSelection(newMsgNum);
        } else {
            final int finalNewMsgNum = newMsgNum;
            UserInfoManager.getInstance().getUserInfos(senderIds, new UserInfoManager.UserInfoCallback() {
                @Override
                public void getUserInfosSuccess(List<User> users) {
                    // Names and avatars are re-applied to every message in the list, not just the
                    // new page; an empty result leaves them unchanged.
                    if (!CollectionUtils.isEmpty(users)) {
                        for (Message message : messages) {
                            message.initMsgNameAndAvatar(users);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    listView.setSelection(finalNewMsgNum);
                }
            });
        }
    }

    /**
     * Only empties the list; nothing is redrawn here.
     */
    @Override
    public void clearAllMessage() {
        messages.clear();
    }

    /**
     * Goes through onNewMessage, so a just-sent message is filtered, time-flagged and appended
     * like an incoming one.
     */
    @Override
    public void showMessage(TIMMessage message) {
        //添加消息成功，刷新界面
        onNewMessage(message);
    }

    /**
     * 消息发送失败
     */
    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage message) {
        // Failed sends are matched by unique message id. Every matching row gets the code-specific
        // description, a toast showing the code in brackets, and a redraw.
        long id = message.getMsgUniqueId();
        for (Message msg : messages) {
            if (msg.getMessage().getMsgUniqueId() == id) {
                switch (code) {
                    case 80001:
                        //发送内容包含敏感词
                        msg.setDesc(getString(R.string.chat_content_bad));
                        break;
                    default:
                        break;
                }
                ToastUtils.show(BaseApplication.getAppContext(), "【" + code + "】" + getString(R.string.send_failed));
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void pickImages() {
        // Allows up to 9 images plus the original-image option.
        GalleryHelper.selectImagesWithOptions(9, true, 5.0F, new cn.oblaria.gallery.GalleryPicker.ResultCallback() {
            @Override
            public void onHandlerSuccess(int requestCode, final boolean isOriginal, List<cn.oblaria.gallery.model.GalleryImage> resultList) {

                // The throttle check uses the time this result arrives, not the time of a tap.
                float currentTime = SystemClock.elapsedRealtime();
                if ((currentTime - lastClickTime) < throttleInterval) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                for (final cn.oblaria.gallery.model.GalleryImage entity : resultList) {
                    // Each chosen image is sent from its own runnable posted with the same 100 ms
                    // delay, so they run one after another in selection order.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendImage(entity.getPath(), isOriginal);
                        }
                    }, 100);
                }
            }

            @Override
            public void onHandlerFailure(int requestCode, String errorMsg) {

            }
        });
    }

    public void sendImage(String path, boolean isOri) {
        File file = new File(path);
        // Missing or empty files give the not-exist toast, and files over 10485760 bytes give the
        // too-large toast. Only files that pass both checks are sent.
        if (file.exists() && file.length() > 0) {
            if (file.length() > 10485760L) {
                ToastUtils.show(this, getString(R.string.chat_file_too_large));
            } else {
                Message message = new ImageMessage(path, isOri);
                ((ChatPresenter) getPresenter()).sendMessage(message.getMessage());
            }
        } else {
            ToastUtils.show(this, getString(R.string.chat_file_not_exist));
        }
    }

    @Override
    public void takePhoto() {
        openCamera();
    }

    private void showPermissionDialog() {
        // The confirm button dismisses the dialog and opens the system float-window permission
        // settings for this app.
        permissionDialog = new SweetDialog(this, SweetDialog.NORMAL_TYPE)
                .setTitleText(getString(R.string.prompt))
                .setContentText(getString(R.string.open_app_float_permission, getResources().getString(R.string.app_name)))
                .setConfirmText(getString(R.string.confirm))
                .setConfirmClickListener(new SweetDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetDialog sweetAlertDialog) {
                        permissionDialog.dismiss();
                        ezy.assist.permission.FloatWindowPermission.openSettings(ChatActivity.this);
                    }
                });
    }

    /**
     * The file name is the user id, a 14-digit yyyyMMddHHmmss stamp and ".jpg", so two photos
     * taken in the same second share a name. On any exception no camera screen opens and a toast
     * is shown.
     */
    private void openCamera() {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            String data = dateFormat.format(new Date());
            String filename = LiveSession.getInstance().getUserId() + data + ".jpg";
            photoFile = new File(Constants.StoragePaths.CACHE_DIR, filename);
            photoPath = Constants.StoragePaths.CACHE_DIR + filename;
            // The camera writes to photoFile through a content URI from FileUriUtils. Request code
            // 33 is matched in onActivityResult, which then reads photoPath.
            Intent intent_photo = new Intent("android.media.action.IMAGE_CAPTURE");
            intent_photo.putExtra(MediaStore.EXTRA_OUTPUT, FileUriUtils.getUriForFile(ChatActivity.this, photoFile));
            startActivityForResult(intent_photo, 33);
        } catch (Exception e) {
            // Any failure while building the file, the URI or the intent, including a missing
            // camera app, ends here.
            ToastUtils.show(ChatActivity.this, getString(R.string.chat_file_not_exist));
        }
    }

    @Override
    public void sendText() {
        Message message = new TextMessage(input.getText());
        ((ChatPresenter) getPresenter()).sendMessage(message.getMessage());
        // The input is cleared after the message is handed over, so a later onPause saves a null
        // draft.
        input.setText("");
    }

    @Override
    public void pickFile() {
        //选择文件
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Accepts any MIME type. The returned URI is turned into a file path under REQUEST_FILE in
        // onActivityResult.
        intent.setType("*/*");
        startActivityForResult(intent, REQUEST_FILE);
    }

    /**
     * Duration and file path are passed to the voice wrapper, which builds the TIMMessage handed
     * to the presenter.
     */
    @Override
    public void sendVoice(String path, long time) {
        Message message = new VoiceMessage(time, path);
        ((ChatPresenter) getPresenter()).sendMessage(message.getMessage());
    }

    @Override
    public void sendVideo(String fileName) {
        Message message = new VideoMessage(fileName);
        ((ChatPresenter) getPresenter()).sendMessage(message.getMessage());
    }

    @Override
    public void sendTypingStatus() {
        // Typing notices go only to one-to-one chats, as online messages through
        // sendOnlineMessage.
        if (conversationType == TIMConversationType.C2C) {
            Message message = new CustomTypingMsg();
            ((ChatPresenter) getPresenter()).sendOnlineMessage(message.getMessage());
        }
    }

    /**
     * The draft text is appended to whatever is already in the input field.
     */
    @Override
    public void showDraft(TIMMessageDraft draft) {
        input.getText().append(TextMessage.getString(draft.getElems(), this));
    }

    @Override
    public void setSmartRefreshing(boolean refresh) {
        // Runs only for groups and only once the title view is bound. refresh is passed on to
        // GroupInfo as its refresh flag.
        if (chatTitle != null && conversationType == TIMConversationType.Group) {
            GroupInfo.getInstance().getGroupMembers(identify, refresh, new GroupInfo.GetGroupMembersCallBack() {
                @Override
                public void getMembersResult(List<User> data) {
                    // A null or empty member list gives count 0, which leaves the count out of the
                    // title. Example: 12 members gives "Name（12）" with full-width parentheses.
                    int count = 0;
                    if (!CollectionUtils.isEmpty(data)) {
                        count = data.size();
                    }
                    String title = GroupInfo.getInstance().getGroupName(identify);
                    if (chatTitle != null) {
                        chatTitle.setTitleText(title + (count == 0 ? "" : "（" + count + "）"));
                    }
                    // Keeps the IPC popup's default title in step with the group name.
                    if (ipcSettingView != null) {
                        ipcSettingView.setDefaultTitle(title);
                    }
                }
            });
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // The menu position is used directly as an index into messages, so list rows must map
        // one-to-one onto that list.
        Message message = messages.get(acmi.position);
        if (message instanceof TextMessage) {
            menu.add(0, VALUE_ONE, 0, getString(R.string.copy));
        }
        menu.add(0, VALUE_TWO, 0, getString(R.string.chat_del));
        // Delete is always offered, copy only for text, resend only for failed sends, and save
        // only for images and files.
        if (message.isSendFail()) {
            menu.add(0, VALUE_THREE, 0, getString(R.string.chat_resend));
        }
        if (message instanceof ImageMessage || message instanceof FileMessage) {
            menu.add(0, VALUE_FOUR, 0, getString(R.string.chat_save));
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        final Message message = messages.get(acmi.position);
        switch (item.getItemId()) {
            case VALUE_ONE: //复制
                message.copy();
                break;
            // Delete removes the message from storage via remove() and from the list by the same
            // position, then redraws.
            case VALUE_TWO: //删除
                message.remove();
                messages.remove(acmi.position);
                adapter.notifyDataSetChanged();
                break;
            case VALUE_THREE: //重发
                // Resend drops the old row from the list without redrawing and passes the same
                // TIMMessage back to sendMessage.
                messages.remove(message);
                ((ChatPresenter) getPresenter()).sendMessage(message.getMessage());
                break;
            case VALUE_FOUR: //保存
                message.save();
                break;
            default:
                break;
        }
        // The base class's result is returned even when an item was handled here.
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // A captured photo first opens the image preview, which returns its pictures under
                // REQUEST_IMAGE.
                case 33:
                    //拍照返回
                    AppNavigator.showImageWithOptions(ChatActivity.this, null, photoPath, true, true, REQUEST_IMAGE);
                    break;
                case REQUEST_IMAGE:
                    //图片选择
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        // The preview returns its chosen pictures as a serialized PicBo list under
                        // this key; each is sent as an original image, posted 100 ms later like
                        // the gallery picks.
                        List<PicBo> picBos = (List<PicBo>) bundle.getSerializable("IMAGE_DETAIL_VIEWS");
                        if (picBos != null && picBos.size() > 0) {
                            for (final PicBo entity : picBos) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendImage(entity.getPath(), true);
                                    }
                                }, 100);
                            }
                        }
                    }
                    break;
                case REQUEST_FILE:
                    // The picked URI is resolved to a file path before sendFile checks it.
                    sendFile(FileUtils.getPath(data.getData(), ChatActivity.this));
                    break;
                case REQUEST_GALLERY:
                    //图片选择
                    boolean isOri = data.getBooleanExtra("isOri", false);
                    // Applies the same existence, empty-file and size checks as sendImage to the
                    // returned path, and sends it with the returned isOri flag.
                    String path = data.getStringExtra("path");
                    File file = new File(path);
                    if (file.exists() && file.length() > 0) {
                        if (file.length() > 10485760L) {
                            ToastUtils.show(ChatActivity.this, getString(R.string.chat_file_too_large));
                        } else {
                            Message mMessage = new ImageMessage(path, isOri);
                            ((ChatPresenter) getPresenter()).sendMessage(mMessage.getMessage());
                        }
                    } else {
                        ToastUtils.show(ChatActivity.this, getString(R.string.chat_file_not_exist));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 发送文件
     */
    private void sendFile(String path) {
        // A null path is ignored without a toast. Unlike sendImage, an existing empty file passes
        // these checks and is sent.
        if (path != null) {
            File file = new File(path);
            if (!file.exists()) {
                Toast.makeText(this, getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
            } else if (file.length() > 10485760L) {
                Toast.makeText(this, getString(R.string.chat_file_too_large), Toast.LENGTH_SHORT).show();
            } else {
                //构造一条消息
                Message message = new FileMessage(path);
                ((ChatPresenter) getPresenter()).sendMessage(message.getMessage());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshRequest event) {
        if (event == null) {
            return;
        }
        // Only refresh requests for this conversation's identify are handled, using the event's
        // forceRefresh flag.
        if (event.identify.equals(identify)) {
            setSmartRefreshing(event.forceRefresh);
        }
    }

    private void showIpcPopup() {
        // Nothing happens while the popup is already showing.
        if (popupWindow == null || !popupWindow.isShowing()) {
            // The setting view and its callbacks are created once. Later opens call restore() on
            // the same view instead.
            if (ipcSettingView == null) {
                ipcSettingView = new IpcSettingView(this, identify, GroupInfo.getInstance().getGroupName(identify));
                ipcSettingView.setCallBack(new IpcSettingView.IpcCallBack() {
                    @Override
                    public void cancel() {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                    }

                    @Override
                    public void confirm(IpcCustomMsgEntity entity) {
                        // With float-window permission, confirming closes the popup, sends the IPC
                        // message and starts background playback. Without it, the permission
                        // dialog is shown, built first if it is missing.
                        if (ezy.assist.permission.FloatWindowPermission.hasPermission(ChatActivity.this)) {
                            if (popupWindow != null) {
                                popupWindow.dismiss();
                            }
                            CustomIpcMsg message = new CustomIpcMsg(entity);
                            // The video URL and group id for playback are parsed from the entity's
                            // actionParam.
                            IpcEntity ipcEntity = IpcEntity.stringToBean(entity.actionParam);
                            ((ChatPresenter) getPresenter()).sendMessage(message.getMessage());
                            BackgroundPlayService.start(ipcEntity.videoUrl, ipcEntity.groupIdentity);
                        } else  {
                            if(permissionDialog != null){
                                permissionDialog.show();
                            } else {
                                showPermissionDialog();
                                permissionDialog.show();
                            }
                        }
                    }
                });
            } else {
                ipcSettingView.restore();
            }
            // Group members are fetched again on every open, whether the view is new or reused.
            ipcSettingView.getGroupMembers();

            // A new full-screen popup that slides in from the bottom is built on every open,
            // wrapping the same setting view.
            popupWindow = new CommonPopupWindow.Builder(this)
                    .setView(ipcSettingView.getRoot())
                    .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    .setAnimationStyle(R.style.AnimFromBottom)
                    .setOutsideTouchable(true)
                    .create();
            // The popup is anchored at the bottom centre of the root layout.
            popupWindow.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }
}
