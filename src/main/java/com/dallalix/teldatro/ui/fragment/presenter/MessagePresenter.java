/*
 * Presenter for the conversation list that turns IM notifier events into calls on the
 * ConversationView. It hides messages that should not be shown and loads each conversation's
 * latest visible message. loadConversations polls the IM core every 500 ms through the caller's
 * Handler until the core is ready and returns a non-empty conversation list. The retriesLeft field
 * is the retry budget those polls share. isMessageVisible chains several filters, and each filter
 * calls remove() on any message it hides. loadUndoneMessages and deleteMessages post HTTP
 * requests; only the first reports its progress to the view, as status codes 0, 1 and 2.
 */
package com.dallalix.teldatro.ui.fragment.presenter;

import android.os.Handler;

import com.oblaria.okhttplib.okhttp.ResultCallback;
import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.orhanobut.logger.Logger;
import com.dallalix.teldatro.event.GroupHolder;
import com.dallalix.teldatro.im.listener.ChatCache;
import com.dallalix.teldatro.im.listener.GroupNotifier;
import com.dallalix.teldatro.im.listener.MessageNotifier;
import com.dallalix.teldatro.im.listener.RefreshNotifier;
import com.dallalix.teldatro.session.SessionManager;
import com.dallalix.teldatro.ui.base.mvp.presenter.BasePresenter;
import com.dallalix.teldatro.ui.fragment.contract.ConversationView;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.model.UserEasyEntity;
import com.dallalix.teldatro.model.WdzMessageListEntity;
import com.dallalix.teldatro.model.conversation.CustomIpcMsg;
import com.dallalix.teldatro.model.conversation.CustomTypingMsg;
import com.dallalix.teldatro.model.conversation.GroupTipMessage;
import com.dallalix.teldatro.model.conversation.Message;
import com.dallalix.teldatro.model.conversation.MessageFactory;
import com.dallalix.teldatro.result.GetMessageResult;
import com.dallalix.teldatro.result.listobj.GetMessageListObj;
import com.teldatro.framework.util.CollectionUtils;
import com.tencent.IMCoreWrapper;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMGroupCacheInfo;
import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMGroupTipsElemGroupInfo;
import com.tencent.TIMGroupTipsGroupInfoType;
import com.tencent.TIMGroupTipsType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 关于消息的MVP
 *
 */
public class MessagePresenter extends BasePresenter<ConversationView> implements Observer {

    /**
     * Budget that retriesLeft is reset to. A call finding retriesLeft at 5, 4, 3, 2, 1 or 0 still
     * schedules a retry, so a run that never succeeds makes six delayed retries, seven calls in
     * all, before giving up.
     */
    private final int maxRetries = 5;
    /**
     * 允许获取会话列表的次数
     */
    private int retriesLeft = maxRetries;

    /**
     * Subscribes to the message, refresh and group notifiers so that their events reach update().
     */
    @Override
    public void registerObservers() {
        MessageNotifier.getInstance().addObserver(this);
        RefreshNotifier.getInstance().addObserver(this);
        GroupNotifier.getInstance().addObserver(this);
    }

    /**
     * After the base release, clears the ChatCache singleton's contents.
     */
    @Override
    public void release() {
        super.release();
        ChatCache.getInstance().clear();
    }

    /**
     * Dispatches on the type of the notifier that fired. Every view call is wrapped in try/catch,
     * so an exception from getView() or the view is printed and dropped instead of reaching the
     * notifier.
     */
    @Override
    public void update(Observable observable, Object data)
    {
        if (observable instanceof MessageNotifier)
        {
            final TIMMessage msg = (TIMMessage) data;
            // Null messages go straight to the view. Non-null ones must pass isMessageVisible,
            // which also removes any message it hides.
            if (msg == null || isMessageVisible(msg)) // 过滤不需显示的消息
            {
                try
                {
                    getView().showMessage(msg);
                }
                catch (Exception e1)
                {
                    e1.printStackTrace();
                }
            }
        }
        else if (observable instanceof ChatCache)
        {
            final ChatCache.ConversationAction cmd = (ChatCache.ConversationAction) data;
            // Only ADD_REQ, READ_MSG and ADD hide the loading indicator; every other cache action
            // is ignored.
            switch (cmd.action)
            {
                case ADD_REQ:
                case READ_MSG:
                case ADD:
                    try
                    {
                        getView().hideLoading();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
        else if (observable instanceof GroupNotifier)
        {
            final GroupNotifier.ChangeEvent cmd = (GroupNotifier.ChangeEvent) data;
            try
            {
                // Events for live-chat-room groups ("AVChatRoom") and for string identifiers
                // beginning with "100" are dropped before the switch. If this check throws, for
                // example on missing group info, the empty catch lets the event be handled
                // normally.
                if (cmd.data != null)
                {
                    if (cmd.data instanceof TIMGroupCacheInfo)
                    {
                        final TIMGroupCacheInfo group = (TIMGroupCacheInfo) cmd.data;
                        if (group.getGroupInfo().getGroupType().equals("AVChatRoom")) // 直播聊天室不处理
                        {
                            return;
                        }
                    }
                    else if (cmd.data instanceof String)
                    {
                        final String identify = (String) cmd.data;
                        if (identify.startsWith("100"))
                        {
                            return;
                        }
                    }
                }
            }
            catch (Exception e)
            {
                // 判断失败时照常处理
            }
            // ADD and UPDATE cast the payload to TIMGroupCacheInfo, and DEL casts it to String. A
            // payload of another type throws ClassCastException, which is caught and printed.
            // Other change types do nothing.
            switch (cmd.type)
            {
                case ADD:
                case UPDATE:
                    try
                    {
                        getView().showGroupInfo((TIMGroupCacheInfo) cmd.data);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    break;
                case DEL:
                    try
                    {
                        getView().showErrorMessage((String) cmd.data);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    break;
            }
            return;
        }
        else if (observable instanceof RefreshNotifier) {
            try
            {
                getView().onSyncFinished();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

    }

    /**
     * mHandler decides which thread runs the retries, because each retry reposts this same method
     * on it after 500 ms.
     */
    public void loadConversations(final Handler mHandler) {
        // The budget is used up. The method shows the loading state, restores the full budget for
        // the next caller and schedules nothing more, which ends the polling chain.
        if (retriesLeft < 0) {
            try {
                getView().showLoading();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            retriesLeft = maxRetries;
        }
        else {

            Logger.t("IM_MODULE").d("IMCoreWrapper.get().isReady()--" + IMCoreWrapper.get().isReady());
            boolean isReadyVal = IMCoreWrapper.get().isReady();

            // The IM core is not ready yet, so the method tries again in 500 ms and spends one
            // unit of budget.
            if (!isReadyVal)
            {
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        loadConversations(mHandler);
                    }
                }, 500);
                retriesLeft--;
                return;
            }
            final List<TIMConversation> list = TIMManager.getInstance().getConversionList();
            // An empty or null conversation list is handled like a core that is not ready: it
            // retries after 500 ms and uses up budget.
            if (CollectionUtils.isEmpty(list)) {
                Logger.d("重新拉取一遍---getConversationMethodCount:" + retriesLeft);
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        loadConversations(mHandler);
                    }
                }, 500);
                retriesLeft--;
                return;
            }
            // A successful load restores the full budget, so a later call starts again with five
            // retries.
            retriesLeft = maxRetries;
            final List<TIMConversation> result = new ArrayList<>();

            Logger.t("IM_MODULE").d("getConversation()--" + list.size());
            for (TIMConversation conversation : list) {
                // System conversations are skipped; only the other conversations are collected and
                // have their messages fetched.
                if (conversation.getType() != TIMConversationType.System) {
                    result.add(conversation);

                    // Asks for up to five messages, with null as the starting message. The
                    // callback runs asynchronously, once per conversation, so showMessage calls
                    // can arrive in any order across conversations.
                    conversation.getMessage(5, null, new TIMValueCallBack<List<TIMMessage>>() {
                        @Override
                        public void onError(int code, String desc) {
                            Logger.e("get message error" + desc);
                        }

                        @Override
                        public void onSuccess(List<TIMMessage> timMessages) {
                            handleMessages(timMessages);
                        }

                        public void handleMessages(List<TIMMessage> messages)
                        {
                            List<TIMMessage> finalMsgs = new ArrayList<>();
                            boolean isFindFirstItem = false;
                            // Scans in the order the SDK returned and stops at the first null or
                            // visible message. Example: for [typing, image, text] the typing
                            // message fails the filter and is removed, the image is shown, and the
                            // text is never checked.
                            for (int i = 0, size = messages.size(); i < size && !isFindFirstItem; ++i)
                            {
                                final TIMMessage item = messages.get(i);
                                if (item == null || isMessageVisible(item))
                                {
                                    isFindFirstItem = true;
                                    finalMsgs.add(item);
                                }
                            }
                            // Only the single first qualifying message is shown, so each
                            // conversation updates the view at most once per load.
                            if (isFindFirstItem && finalMsgs.size() > 0)
                            {
                                try
                                {
                                    getView().showMessage(finalMsgs.get(0));
                                }
                                catch (Exception e1)
                                {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Checks the raw message first. Only if that check passes is it converted through
     * MessageFactory and run through the typing, IPC and group-tip filters. Because &&
     * short-circuits, the filters after the first one that hides a message never run, and only
     * that filter's remove() fires.
     */
    public boolean isMessageVisible(TIMMessage msg)
    {
        boolean isVisible = true;
        // 过滤自定义消息
        isVisible = filterCustomElement(msg);
        if (isVisible)
        {
            final Message message = MessageFactory.getMessage(msg);

            // 过滤正在输入消息
            isVisible = filterTypingMessage(message)
                    // 过滤IPC消息
                    && filterIpcMessage(message,true)
                    // 过滤 某些群的更改通知
                    && filterGroupTip(message);
        }
        return isVisible;
    }

    private boolean filterCustomElement(TIMMessage timMessage)
    {
        boolean isVisible = true;
        // Only the message's first element is checked, and only a custom element can be filtered
        // here.
        TIMElem elem = timMessage.getElement(0);
        if (elem != null && elem instanceof TIMCustomElem)
        {
            TIMCustomElem e = (TIMCustomElem) elem;

            // Custom elements that MessageNotifier marks as filtered cause the whole message to be
            // removed and hidden.
            if (MessageNotifier.isFilteredElem(e))
            {
                timMessage.remove();
                return isVisible = false;
            }
        }
        return isVisible;
    }

    /**
     * IPC messages stay visible if the current user sent them, or if the current user's account id
     * matches an entry in the invite list. Any other IPC message is removed. Messages that are not
     * IPC messages pass unchanged.
     */
    public static boolean filterIpcMessage(Message message,boolean isNeedSenndIPCVideoClosedEvent)
    {
        boolean isVisible = true;

        if (message instanceof CustomIpcMsg)
        {

            // 自己发的不用过滤
            isVisible = message.isSelf();
            if(!isVisible)
            {
                final CustomIpcMsg ipcMessage = (CustomIpcMsg) message;
                if(ipcMessage != null && ipcMessage.entity != null && ipcMessage.ipcEntity != null && !CollectionUtils.isEmpty(ipcMessage.ipcEntity.invitePeoples))
                {
                    User userMe = SessionManager.getCurrentUser();
                    UserEasyEntity userTemp;
                    // The !isVisible condition ends the loop at the first matching invitee, so the
                    // event below is posted at most once per message.
                    for(int j = 0,countPeople = ipcMessage.ipcEntity.invitePeoples.size(); j< countPeople && !isVisible; ++j)
                    {
                        userTemp = ipcMessage.ipcEntity.invitePeoples.get(j);
                        // 是我的消息
                        if(!StringUtils.isBlank(userTemp.accountId) && userTemp.accountId.equals(userMe.getUserName()))
                        {
                            isVisible = true;
                            // The GroupHolder event is posted only when the caller asks for it,
                            // the message was shown because of the invite list, and the entity's
                            // userAction equals 258. isMessageVisible always passes true.
                            if(isNeedSenndIPCVideoClosedEvent &&
                                    ipcMessage.entity.userAction == 258 )
                            {
                                EventBus.getDefault().post(new GroupHolder(ipcMessage.ipcEntity.groupIdentity));
                            }
                        }
                    }
                }
            }
            if (!isVisible)
            {
                message.remove();
                return false;
            }
        }
        return isVisible;
    }

    /**
     * Typing indicators are never shown; each one is removed as soon as it is seen.
     */
    private boolean filterTypingMessage(Message mMessage)
    {
        boolean isVisible = true;

        if (mMessage instanceof CustomTypingMsg)
        {
            mMessage.remove();
            isVisible = false;
        }
        return isVisible;
    }

    /**
     * Hides group tips of type ModifyGroupInfo that include any face-URL change, even when other
     * fields also changed. Example: a tip that changes both the name and the face URL is hidden
     * completely. A tip that only changes the name stays visible.
     */
    public static boolean filterGroupTip(Message mMessage)
    {
        boolean isVisible = true;

        if (mMessage instanceof GroupTipMessage)
        {
            final GroupTipMessage groupTipMessage = (GroupTipMessage) mMessage;
            final TIMMessage msg = groupTipMessage.getMessage();
            if(msg != null && msg.getElementCount() > 0)
            {
                TIMElem elem = msg.getElement(0);
                if(elem instanceof TIMGroupTipsElem)
                {
                    final TIMGroupTipsElem tipsElem = (TIMGroupTipsElem) elem;
                    if(tipsElem.getTipsType() == TIMGroupTipsType.ModifyGroupInfo )
                    {
                        List<TIMGroupTipsElemGroupInfo> groupInfoList = tipsElem.getGroupInfoList();
                        // There is no break, but once isVisible turns false nothing sets it back,
                        // so the result is the same.
                        for(TIMGroupTipsElemGroupInfo info: groupInfoList)
                        {//头像更换过滤，其他更新需要显示
                            if(info.getType() == TIMGroupTipsGroupInfoType.ModifyFaceUrl)
                            {
                                isVisible = false;
                            }
                        }
                    }
                }
            }
            if (!isVisible)
            {
                mMessage.remove();
                return false;
            }
        }
        return isVisible;
    }


    /**
     * Deletes the conversation together with its local messages and returns the SDK's boolean
     * result unchanged.
     */
    public boolean deleteConversation(TIMConversationType type, String identify)
    {
        return TIMManager.getInstance().deleteConversationAndLocalMsgs(type, identify);
    }


    /**
     * The token is added only when a user is logged in; otherwise the request goes without it. The
     * request uses index 0 and num 5000.
     */
    public void loadUndoneMessages(TaggedRequest taggedRequest) {

        final RequestParams params = new RequestParams(taggedRequest);
        if (SessionManager.getCurrentUser() != null) {
            params.put("token",
                    SessionManager.getCurrentUser().getToken());
        }
        params.put("index",0);
        params.put("num",5000);
        HttpClient.post("getUndoneMessages.action", params,
                new ResultCallback<GetMessageResult>() {

                    @Override
                    protected void onSuccess(GetMessageResult object) {
                        // Success is routed through onResult, which calls the base handler first
                        // and then reports status 1 with the result.
                        onResult(object);
                    }

                    @Override
                    public void onStart() {
                        // The view gets status 0 with no payload before the request runs.
                        super.onStart();
                        try {
                            // 0：开始加载
                            getView().showStatusChange(0, null);
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }

                    protected void onResult(final GetMessageResult result) {

                        super.onSuccess(result);

                        try {
                            // 1：加载成功
                            getView().showStatusChange(1, result);
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        // After the base failure handling, the view gets status 2 with no payload.
                        // The error number and message are not passed on.
                        super.onFailure(errorNo, strMsg);
                        try {
                            // 2：加载失败
                            getView().showStatusChange(2, null);
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Joins the ids of entity.list with commas; for example, ids 3 and 7 become "3,7". The list
     * must not be empty, because with no ids deleteCharAt(-1) throws
     * StringIndexOutOfBoundsException before any request is made.
     */
    public void deleteMessages(TaggedRequest taggedRequest,WdzMessageListEntity entity){

        StringBuilder buffer = new StringBuilder();

        for(GetMessageListObj obj : entity.list){

            buffer.append(obj.getId()+",");

        }
        buffer.deleteCharAt(buffer.length()-1);

        final RequestParams params = new RequestParams(taggedRequest);
        if (SessionManager.getCurrentUser() != null) {
            params.put("token",
                    SessionManager.getCurrentUser().getToken());
        }
        params.put("ids",buffer.toString());
        // Every callback only calls the base class, so the view gets no feedback on whether the
        // deletion succeeded or failed.
        HttpClient.post("deleteMessages.action", params,
                new ResultCallback<GetMessageResult>() {

                    @Override
                    protected void onSuccess(GetMessageResult object) {
                        onResult(object);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    protected void onResult(final GetMessageResult result) {

                        super.onSuccess(result);

                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                    }
                });
    }

    /**
     * Detaches from four notifiers, ChatCache included. java.util.Observable.deleteObserver does
     * nothing for an observer that was never added.
     */
    @Override
    public void unregisterObservers() {
        super.unregisterObservers();
        MessageNotifier.getInstance().deleteObserver(this);
        RefreshNotifier.getInstance().deleteObserver(this);
        ChatCache.getInstance().deleteObserver(this);
        GroupNotifier.getInstance().deleteObserver(this);
    }
}
