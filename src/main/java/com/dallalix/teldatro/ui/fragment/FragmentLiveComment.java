/*
 * Shows a paged list of comments for the current live course and lets a viewer who is not the host
 * post a new one. initData hides the input row for the host, wires an endless scroll listener and
 * the adapter, then starts loadComments(true) after a short delay; scrolling to the end calls
 * loadComments(false). loadComments requests a page by offset and size, stores the parsed page in
 * comments and totalCount, and sends a message (4097 to replace, 4098 to append, 4099 on failure)
 * that onHandleMessage turns into adapter and state view updates. onViewClicked checks the typed
 * text and calls submitComment, which reloads from page 0 once the server accepts the comment.
 */
package com.dallalix.teldatro.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.PositionHolder;
import com.dallalix.teldatro.listener.EndlessScrollListener;
import com.dallalix.teldatro.model.CommentModel;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.tencentlive.live.LiveRoomState;
import com.dallalix.teldatro.ui.adapter.LiveCommentAdapter;
import com.dallalix.teldatro.ui.base.BaseFragment2;
import com.dallalix.teldatro.util.EditableUtils;
import com.dallalix.teldatro.util.SnackbarUtils;
import com.dallalix.teldatro.util.ToastUtils;
import com.dallalix.teldatro.widgets.DividerItemDecoration;
import com.dallalix.teldatro.widgets.StateView;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentLiveComment extends BaseFragment2 {
    @Bind(R.id.live_comment_des)
    EditText mCommentEt;
    @Bind(R.id.live_comment_commit)
    Button mSaveBt;
    @Bind(R.id.live_comment_list)
    RecyclerView mCommentRecycleView;
    @Bind(R.id.live_comment_list_stateview)
    StateView mListStateview;
    @Bind(R.id.live_comment_layout)
    LinearLayout mCommentLayout;

    /**
     * Shared by the RecyclerView and the endless scroll listener, which reads the scroll position
     * from it.
     */
    private LinearLayoutManager layoutManager;

    /**
     * Kept across onCreateView calls so the same inflated tree is returned when the fragment's
     * view is created again.
     */
    private View rootView;
    private String TAG = FragmentLiveComment.class.getSimpleName();
    private LiveCommentAdapter commentAdapter;
    /**
     * Holds only the latest page from the server, not the whole list; the adapter keeps the
     * accumulated items.
     */
    private List<CommentModel> comments = new ArrayList<CommentModel>();
    /**
     * Total reported by the server; onLoadMore stops requesting once the adapter holds this many
     * items.
     */
    private int totalCount;
    private int pageSize = 5;
    /**
     * Page counter that sets the request offset as pageIndex * pageSize: after the first page
     * loads it is 1, so the next request asks for index 5, num 5.
     */
    private int pageIndex = 0;

    private EndlessScrollListener scrollListener;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_livecomment, container, false);

        }
        // A view can have only one parent, so the cached root is detached from its previous
        // container before being returned for reuse.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    protected void onHandleMessage(Message message) {
        switch (message.what) {
            // Refresh result: replaces the adapter's items with the new page, resets the scroll
            // listener's previous total for the new list and posts totalCount on EventBus as a
            // PositionHolder.
            case 4097:
                if (!CollectionUtils.isEmpty(comments)) {
                    if (mListStateview != null) {
                        mListStateview.showContent();
                        // pageIndex moves forward only when a non-empty page arrives, keeping the
                        // next offset in step with what was loaded.
                        pageIndex += 1;
                        commentAdapter.clearList();
                        commentAdapter.setList(comments);
                        commentAdapter.notifyDataSetChanged();
                        scrollListener.setPreviousTotal(0);
                        org.greenrobot.eventbus.EventBus.getDefault().post(new PositionHolder(totalCount));
                    }


                } else {
                    if (mListStateview != null) {
                        mListStateview.showEmpty();
                    }

                }
                break;
            case 4099:
                // isAdded guards getString, which throws when the fragment is not attached to an
                // activity.
                if (isAdded()) {
                    mListStateview.showEmptyWithMsg(getString(R.string.load_failed));
                }

                break;
            // Load-more result: appends the page to the adapter's list; an empty page means
            // nothing is left and shows a snackbar instead.
            case 4098:
                if (!CollectionUtils.isEmpty(comments)) {
                    pageIndex += 1;
                    commentAdapter.getList().addAll(comments);
                    commentAdapter.notifyDataSetChanged();
                } else if (isAdded()) {
                    SnackbarUtils.showSnackbar(mCommentRecycleView, getString(R.string.not_more_comment));
                }
                break;
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Hides the comment input when the current user is the room's host; if either the host id
        // or the user is null, the layout's own visibility stays.
        if (LiveRoomState.getHostId() != null && getCurrentUser() != null) {
            if (LiveRoomState.getHostId().equals(getCurrentUser().getUserName())) {
                mCommentLayout.setVisibility(View.GONE);
            } else {
                mCommentLayout.setVisibility(View.VISIBLE);
            }
        }

        layoutManager = new LinearLayoutManager(getActivity());

        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                // The page argument is ignored because loadComments reads pageIndex, and no
                // request is made once every item the server reported is shown.
                if (commentAdapter.getList().size() < totalCount) {
                    loadComments(false);

                }
            }
        };
        mCommentRecycleView.addOnScrollListener(scrollListener);
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        mCommentRecycleView.setLayoutManager(layoutManager);
        mCommentRecycleView.setHasFixedSize(true);
        ((SimpleItemAnimator) mCommentRecycleView.getItemAnimator()).setSupportsChangeAnimations(false);
        commentAdapter = new LiveCommentAdapter(activity);
        mCommentRecycleView.addItemDecoration(divider);
        mCommentRecycleView.setAdapter(commentAdapter);

        mListStateview.setEmptyWithMsg(R.string.not_comment, R.drawable.error_no_file);
        mListStateview.showLoadingWithMsg(R.string.dialog_load_message);
        // The first load resets pageIndex and runs through the handler 200 ms after initData
        // returns, while the state view already shows the loading message.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageIndex = 0;
                loadComments(true);
            }
        }, 200);

        setRefreshing(true);
    }

    @Override
    protected void onFragmentVisible() {

    }

    @Override
    protected void onFragmentInvisible() {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType netType) {

    }

    @Override
    public void reload() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefreshData() {
        // Pull-to-refresh and a successful submit both restart from page 0 and replace the list
        // through message 4097.
        super.onRefreshData();
        pageIndex = 0;
        loadComments(true);
    }

    /**
     * Does nothing without a logged-in user. Example: pageIndex 2 sends index 10, num 5, which
     * with pageSize 5 is the third page.
     */
    private void loadComments(final boolean refresh) {

        RequestParams params = new RequestParams();
        if (getCurrentUser() != null) {
            params.put("token", getCurrentUser().getToken());
            params.put("trainingId", LiveRoomState.getCourseId());
            params.put("index", pageIndex * pageSize);
            params.put("num", pageSize);
            HttpClient.post(false, "getTrainingComments.action", params, new JsonResponseHandler() {

                @Override
                public void onSuccess(Object o) {
                    handleResult((String) o);

                }

                public void handleResult(String result) {
                    LogUtils.d(TAG, result);
                    ApiResult<CommentModel> responseData = ResponseParser.getInstance().parseCommentModelList(activity, result);
                    // Only this status code counts as success; any other code sends 4099 and
                    // leaves comments and totalCount unchanged.
                    if (responseData.getStatusCode() == 24577) {
                        // These fields are written here and read in onHandleMessage. The UI is only
                        // touched through handler messages.
                        comments = responseData.getResponseEntity().getDataList();
                        totalCount = responseData.getResponseEntity().getTotalCount();
                        if (refresh) {
                            handler.sendEmptyMessage(4097);
                        } else {
                            handler.sendEmptyMessage(4098);
                        }
                    } else {
                        handler.sendEmptyMessage(4099);
                    }

                    // Refreshing is turned off on both branches here and in onFailure, so the
                    // indicator started in initData ends.
                    setRefreshing(false);
                }

                @Override
                public void onFailure(int failureCode, String msg) {
                    LogUtils.d(TAG, "code --> " + failureCode + " msg --> " + msg);
                    setRefreshing(false);
                    handler.sendEmptyMessage(4099);
                }
            });
        }
    }

    /**
     * Posts the trimmed input text for the current course; without a user nothing is sent and no
     * loading dialog appears.
     */
    private void submitComment() {
        RequestParams params = new RequestParams();
        if (getCurrentUser() != null) {
            showLoading(getString(R.string.message_submit_ing));
            params.put("token", getCurrentUser().getToken());
            params.put("trainingId", LiveRoomState.getCourseId());
            params.put("content", mCommentEt.getText().toString().trim());
            HttpClient.post(false, "saveTrainingComment.action", params, new JsonResponseHandler() {

                @Override
                public void onSuccess(Object o) {
                    handleResult((String) o);

                }

                public void handleResult(String result) {
                    LogUtils.d(TAG, result);
                    // Parsed with the comment list parser, but only the status code is used here.
                    ApiResult<CommentModel> responseData = ResponseParser.getInstance().parseCommentModelList(activity, result);
                    if (responseData.getStatusCode() == 24577) {
                        // On success the list reloads from page 0 so the new comment shows, then
                        // the input is cleared; the loading dialog is dismissed on every path.
                        onRefreshData();
                        mCommentEt.setText("");
                    } else {
                        SnackbarUtils.showSnackbar(mCommentRecycleView, getString(R.string.comment_failed_please_re_submit));
                    }
                    dismissLoadingDialogs();
                }

                @Override
                public void onFailure(int failureCode, String msg) {
                    LogUtils.d(TAG, "code --> " + failureCode + " msg --> " + msg);
                    dismissLoadingDialogs();
                    SnackbarUtils.showSnackbar(mCommentRecycleView, getString(R.string.comment_failed_please_re_submit));
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @OnClick(R.id.live_comment_commit)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.live_comment_commit:
                String comment = mCommentEt.getText().toString().trim();
                if (TextUtils.isEmpty(comment)) {
                    com.teldatro.framework.util.ToastUtils.showToast(activity, getString(R.string.enter_info_can_not_empty));
                    return;
                }

                if (EditableUtils.containsEmoji(comment)) {
                    ToastUtils.showToast(activity, getString(R.string.not_support_expression));
                    return;
                }

                submitComment();

                break;
            default:
                break;
        }
    }
}
