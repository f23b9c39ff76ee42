/*
 * Shows the user's pending messages grouped by type, keeps them current from the web socket and
 * shows notices above the list. A full load posts to getUndoneMessages.action, groups the reply
 * with MessageGrouper and hands it to the handler as MSG_GETDATA, which fills MessageListAdapter
 * or shows the empty view. Live updates arrive as EventBus events on the main thread and are
 * applied both to mMessageStore and to the adapter, so the two must stay in step. After these
 * changes the item count goes to the ToggleListener. The first onResume starts the load and the
 * web socket service.
 */
package com.dallalix.teldatro.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;

import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.ResultCallback;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.display.MessageGrouper;
import com.dallalix.teldatro.display.NotifyTypes;
import com.dallalix.teldatro.event.DummyEntity;
import com.dallalix.teldatro.event.FlagEntity;
import com.dallalix.teldatro.event.NetworkState;
import com.dallalix.teldatro.event.StartFlag;
import com.dallalix.teldatro.event.WsMessageHolder;
import com.dallalix.teldatro.listener.ToggleListener;
import com.dallalix.teldatro.result.GetMessageResult;
import com.dallalix.teldatro.result.WSMessageResult;
import com.dallalix.teldatro.result.listobj.GetMessageListObj;
import com.dallalix.teldatro.services.WebSocketService;
import com.dallalix.teldatro.ui.activity.ProblemEditActivity;
import com.dallalix.teldatro.ui.adapter.MessageListAdapter;
import com.dallalix.teldatro.ui.base.BaseFragment;
import com.dallalix.teldatro.util.ServiceUtils;
import com.dallalix.teldatro.widgets.FlipShareView;
import com.dallalix.teldatro.widgets.ShareItem;
import com.dallalix.teldatro.widgets.StupidHeaderLayout;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageFragment extends BaseFragment {

    public static final String TAG = MessageFragment.class.getSimpleName();

    /**
     * Handler what-codes, both read in handleHandlerMessage, so showing a notice and refilling the
     * list run from the handler rather than inside the network or event callbacks.
     */
    private static final int MSG_NOTICE = 0x1000;
    private static final int MSG_GETDATA = 0x1001;

    @Bind(R.id.shop_header_layout)
    StupidHeaderLayout mHeaderLayout;
    @Bind(R.id.fragment_message_list)
    RecyclerView mRecyclerView;
    @Bind(R.id.fragment_message_notice_layout)
    LinearLayout noticeLayout;
    @Bind(R.id.fragment_message_notice)
    TextView notice;

    @Bind(R.id.none_all_container)
    LinearLayout mNoneLayout;
    @Bind(R.id.none_all_refresh_btn)
    Button mNoneBt;
    @Bind(R.id.fragment_message_none)
    ScrollView mNoneTextView;
    private FlipShareView mShareView;

    private MessageListAdapter mAdapter;
    /**
     * Groups from the last full load, one inner list per group as built by MessageGrouper.group;
     * it is replaced, not merged, on each successful load and is what MSG_GETDATA gives the
     * adapter.
     */
    private List<List<GetMessageListObj>> mMessageGroups = new ArrayList<>();

    /**
     * Holds the messages by type between loads; web socket updates add and remove here and then
     * copy the affected type's list into the adapter, and a DummyEntity event clears it.
     */
    private MessageGrouper mMessageStore = new MessageGrouper();

    /**
     * Set from a web socket notice just before MSG_NOTICE is sent; the handler reads it when it
     * shows the notice bar.
     */
    private String noticeContent;

    /**
     * Told the adapter's item count after a full load and after web socket changes; it may be
     * null, and each use checks.
     */
    private ToggleListener mCallback;

    /**
     * True until the first onResume, so the load and the service start happen once per instance
     * rather than on every resume.
     */
    private boolean mNeedLoad = true;

    public static MessageFragment newInstance(ToggleListener callback) {
        MessageFragment fragment = new MessageFragment();
        fragment.mCallback = callback;
        return fragment;
    }

    @Override
    protected void handleHandlerMessage(Message message) {
        switch (message.what) {
            case MSG_NOTICE:
                // The view may already be unbound when this message is handled, and then nothing
                // is shown.
                if (notice != null) {
                    notice.setText(noticeContent);
                    // Slides the bar in from an offset of header height minus bar height to its
                    // place over 400 ms; with a 120 px header and a 40 px bar it starts 80 px
                    // down.
                    final TranslateAnimation enterAnimation = new TranslateAnimation(0, 0, mHeaderLayout.getHeight() - noticeLayout.getHeight(), 0);
                    enterAnimation.setDuration(400);
                    noticeLayout.setAnimation(enterAnimation);
                    noticeLayout.setVisibility(View.VISIBLE);
                    notice.requestFocus();
                    // Hides the bar again after 30 s; the runnable checks for an unbound view, and
                    // onDestroy drops it if still pending.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (noticeLayout != null) {
                                noticeLayout.setVisibility(View.GONE);
                            }
                        }
                    },30000);
                }
                break;
            case MSG_GETDATA:
                if (mAdapter != null) {
                    // A non-empty result replaces the adapter's list wholesale and hides both
                    // empty views; an empty one clears the list and shows only mNoneTextView,
                    // leaving mNoneLayout as it was.
                    if (!CollectionUtils.isEmpty(mMessageGroups)) {
                        mNoneLayout.setVisibility(View.GONE);
                        mNoneTextView.setVisibility(View.GONE);
                        mAdapter.clearList();
                        mAdapter.setList(mMessageGroups);
                        mAdapter.notifyDataSetChanged();

                    } else {
                        mAdapter.clearList();
                        mAdapter.notifyDataSetChanged();
                        mNoneTextView.setVisibility(View.VISIBLE);
                    }
                } else {
                    mNoneTextView.setVisibility(View.VISIBLE);
                }

                // The count is reported after either branch, so the listener also learns when a
                // reload emptied the list.
                if (mCallback != null) {
                    mCallback.onCountChanged(mAdapter.countItems());
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_change;
    }

    @Override
    protected void initView() {
        // mNoneLayout is what a failed load shows; the button hides it and retries the same full
        // load.
        mNoneBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNoneLayout.setVisibility(View.GONE);
                loadUndoneMessages();
            }
        });
    }

    @Override
    protected void initData() {
        mHeaderLayout.initRightMoreStyle(getString(R.string.tab_message));
        mHeaderLayout.setOnHeaderClickListener(new StupidHeaderLayout.onHeaderClickListener() {
            @Override
            public void onLeftDtClick() {
            }

            @Override
            public void onRightDtClick() {
                // A new popup is built on each press of the right header button, anchored to it,
                // with a single item; choosing that item opens ProblemEditActivity with
                // INTENT_SOURCE_TYPE set to create.
                mShareView = new FlipShareView.Builder(getActivity(), mHeaderLayout.getRightAddBtn()).addItem(new ShareItem(getString(R.string.message_pop_problem), 0xFF333333, Color.WHITE,
                        BitmapFactory.decodeResource(getResources(), R.drawable.gl_dbd))).setBackgroundColor(0x60000000).setItemDuration(500).setSeparateLineColor(0x30000000).setAnimType(2).create();
                mShareView.setOnFlipClickListener(new FlipShareView.OnFlipClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        Bundle extras = new Bundle();
                        extras.putInt("INTENT_SOURCE_TYPE", ProblemEditActivity.SOURCE_TYPE_CREATE);
                        openActivity(ProblemEditActivity.class, extras);
                    }

                    @Override
                    public void dismiss() {
                    }
                });
            }

            @Override
            public void onDoubleClick() {

            }

            @Override
            public void onFavorClick(boolean selected) {

            }

            @Override
            public void onSearchClick() {

            }
        });

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        final DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setHasFixedSize(true);

        // The delete callback shows the empty view once the adapter's list has no groups left.
        mAdapter = new MessageListAdapter(getActivity(), new MessageListAdapter.OnMessageDeleteListener() {
            @Override
            public void onDeleted() {
                if (mAdapter.getList().size() == 0) {
                    mNoneTextView.setVisibility(View.VISIBLE);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // Refresh is on and the second flag is false; loadUndoneMessages fetches everything in one
        // request of up to 5000 messages, so there are no later pages to load.
        setRefreshAndLoadMoreEnabled(true, false);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Open swipe rows are closed before the reload, so none stay open over rows that may be
        // replaced.
        mAdapter.closeSwipeItems();
        loadUndoneMessages();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FlagEntity flagEntity) {
        LogUtils.log(TAG, TAG);
        if (flagEntity != null) {
            if (mNoneLayout != null) {
                mNoneLayout.setVisibility(View.GONE);
            }
            loadUndoneMessages();
            startWebSocketService(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DummyEntity dummyEntity) {
        if (dummyEntity != null) {
            EventBus.getDefault().post(new StartFlag(false));
            mMessageGroups.clear();
            mMessageStore.clearAll();
            mAdapter.clearList();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NetworkState networkState) {
    }

    /**
     * Each socket message reaches handleWsMessage on the main thread, where the store and adapter
     * are changed together.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WsMessageHolder holder) {
        if (holder != null) {
            handleWsMessage(holder.getMessage());
        }
    }

    /**
     * When the service is not running it is started, and only with init false is StartFlag(false)
     * posted 1000 ms later; with init true nothing is posted. When it is running, StartFlag
     * carries init straight through. Every call shown passes true.
     */
    private void startWebSocketService(boolean init) {
        final Context context = activity.getApplicationContext();
        final boolean isServiceRunning = ServiceUtils.isServiceRunning(context, "com.dallalix.teldatro.services.WebSocketService");
        if (!isServiceRunning) {
            startService(context);
            if (!init) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new StartFlag(false));
                    }
                }, 1000);
            }
        } else {
            if (init) {
                EventBus.getDefault().post(new StartFlag(true));
            } else {
                EventBus.getDefault().post(new StartFlag(false));
            }
        }
    }

    private void startService(Context context) {
        final Intent intent = new Intent(context, WebSocketService.class);
        ServiceUtils.startService(context, intent);
    }

    private void stopWebSocketService(Context context) {
        final boolean isServiceRunning = ServiceUtils.isServiceRunning(context, "com.dallalix.teldatro.services.WebSocketService");
        if (isServiceRunning) {
            context.stopService(new Intent(context, WebSocketService.class));
        }
    }

    private void loadUndoneMessages() {
        // The token is added only when getCurrentUser returns a user; index 0 and num 5000 ask for
        // one batch starting at the first message.
        RequestParams params = new RequestParams(this);

        if (getCurrentUser() != null) {
            params.put("token", getCurrentUser().getToken());
        }

        params.put("index", 0);
        params.put("num", 5000);

        HttpClient.post("getUndoneMessages.action", params, new ResultCallback<GetMessageResult>() {
            @Override
            protected void onSuccess(GetMessageResult result) {
                handleUndoneMessages(result);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            protected void handleUndoneMessages(GetMessageResult result) {
                super.onSuccess(result);
                setRefreshing(false);
                if (result.isSucceed(getActivity())) {

                    mMessageGroups.clear();
                    // Grouping works on the whole reply and its result replaces mMessageGroups;
                    // the list is then shown through MSG_GETDATA on the handler.
                    mMessageGroups = mMessageStore.group(getActivity(), result.getData().getData(), true);
                    handler.sendEmptyMessage(MSG_GETDATA);
                } else {
                    // A reply that is not a success shows mNoneLayout, whose button retries; the
                    // refresh spinner was already stopped above.
                    mNoneLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                super.onFailure(errCode, errMsg);
                setRefreshing(false);
                mNoneLayout.setVisibility(View.VISIBLE);
            }

        });
    }

    private void handleWsMessage(WSMessageResult result) {
        // The type code from the object type is set on the message before the switch, so the store
        // and the adapter both file it under that type.
        GetMessageListObj message = result.getMsg();

        final int type = NotifyTypes.getTypeCode(message.getObjectType());
        message.setMessageType(type);

        switch (result.getMsgType()) {
            case 1000://接受到新的业务
                // The message goes into the store first, then the whole list for its type is
                // copied into the adapter's row for that type, and the empty view is hidden if
                // shown.
                mMessageStore.addMessage(message);
                mAdapter.updateGroup(mMessageStore.getMessagesByType(type), type);
                if (mNoneTextView != null && mNoneTextView.getVisibility() == View.VISIBLE) {
                    mNoneTextView.setVisibility(View.GONE);
                }
                break;
            case 1002://公告信息
                // Only the text is kept here; the handler shows it, and a second notice arriving
                // before the handler runs replaces the text.
                noticeContent = message.getContent();
                handler.sendEmptyMessage(MSG_NOTICE);
                break;
            case 1006:
                // Removal runs only when the adapter has a row for this type; otherwise the method
                // returns before reporting a count and the store is left as it was.
                final int i = mAdapter.indexOfType(type);
                if (i != -1) {
                    mMessageStore.removeMessage(message);
                    // A null or empty group removes its row, and the empty view is shown when no
                    // groups remain.
                    if (mMessageStore.getMessagesByType(type) == null || mMessageStore.getMessagesByType(type).size() == 0) {
                        // The row is removed by index straight from the adapter's list, so i must
                        // still match the row found above.
                        mAdapter.getList().remove(i);
                        mAdapter.notifyDataSetChanged();
                        if (mAdapter.getList().size() == 0 && mNoneTextView != null) {
                            mNoneTextView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mAdapter.updateGroup(mMessageStore.getMessagesByType(type), type);
                    }
                } else {
                    return;
                }
                break;
        }
        // Every path except the early return ends here, including msgType values no case matches,
        // so the listener sees the count after each change.
        if (mCallback != null) {
            mCallback.onCountChanged(mAdapter.countItems());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Later reloads come from refresh, FlagEntity events or the retry button, not from
        // resuming.
        if (mNeedLoad) {
            mNeedLoad = false;
            loadUndoneMessages();
            startWebSocketService(true);
        }
    }

    @Override
    protected void onInvisibleToUser() {
        
    }

    @Override
    protected void onVisibleToUser() {
        
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, not just while its view exists, so event
        // handlers check views for null.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending handler work, such as the delayed notice hide, is dropped before events stop
        // arriving.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }
}
