/*
 * Shows one user's profile header and a pageable list of that user's handover books, and handles
 * actions on the list items. initData reads USER_ID, sets up the pull-to-refresh RecyclerView and
 * calls loadUserInfo after a 500 ms delay; a successful user load fills the header through
 * showUserInfo and then calls loadHandoverBooks(true). Each successful page is added to
 * handoverBooks (cleared first on a pull-down), and handler message 4097 or 4098 copies that list
 * into the adapter in onHandleMessage. Item callbacks arrive through handoverListener, which
 * either posts to the server and patches the adapter's list, or opens detail and comment screens
 * whose results come back in onActivityResult. pageIndex, totalCount, handoverBooks and the
 * adapter's own list are the state these paths share.
 */
package com.dallalix.teldatro.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.display.BackgroundColor;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.listener.HandoverBookActionListener;
import com.dallalix.teldatro.listener.SelectionListener;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.model.handover.HandoverBookBo;
import com.dallalix.teldatro.model.handover.HandoverBookCommentBo;
import com.dallalix.teldatro.model.handover.HandoverBookDialogModel;
import com.dallalix.teldatro.model.handover.HandoverBookGradeUserBo;
import com.dallalix.teldatro.model.handover.PicBo;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.ui.adapter.WorkCircleAdapter;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.util.AppNavigator;
import com.dallalix.teldatro.util.HandoverBookConverter;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.widgets.CircleTextView;
import com.dallalix.teldatro.widgets.LiveListDividerItemDecoration;
import com.dallalix.teldatro.widgets.StateView;
import com.dallalix.teldatro.widgets.WorkCircle.WorkCircleProgressDialog;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.p2r.PullToRefreshBase;
import com.teldatro.framework.p2r.PullToRefreshRecycleView;
import com.teldatro.framework.util.DateUtils;
import com.teldatro.framework.util.ToastUtils;
import com.r0adkll.slidr.model.SlidrConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PersonalInfoActivity extends ToolbarActivity {

    @Bind(R.id.app_bar_layout)
    AppBarLayout appBarLayout;


    @Bind(R.id.personal_list_stateview)
    StateView mListStateview;

    @Bind(R.id.personal_handover_list)
    PullToRefreshRecycleView mP2rLayout;

    @Bind(R.id.personal_user_image)
    ImageView mUserImage;

    @Bind(R.id.personal_user_image_text)
    CircleTextView mUserImageText;

    @Bind(R.id.personal_name)
    TextView mPersonName;

    @Bind(R.id.personal_role)
    TextView mPersonRole;

    @Bind(R.id.personal_mobile)
    TextView mMobile;

    @Bind(R.id.personal_mail)
    TextView mMail;

    @Bind(R.id.personal_mail_layout)
    LinearLayout mMailLayout;

    @Bind(R.id.personal_mobile_layout)
    LinearLayout mMobileLayout;

    @Bind(R.id.toolbar_layout)
    CollapsingToolbarLayout mCollapsingToolbarLayout;

    @Bind(R.id.personal_toolbar_fake_title)
    TextView mFakeTitle;


    private SlidrConfig slideHelper;


    /**
     * Id of the profile shown, read from the USER_ID extra; 0 means none was passed, and initData
     * then finishes the activity.
     */
    private int userId = 0;
    /**
     * Zero-based page counter; the request offset is pageIndex * pageSize, so page 2 asks for
     * index 20 with num 10. Pull-down resets it to 0, pull-up increments it before loading, and a
     * failed pull-up decrements it again so the next attempt retries the same page.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    /**
     * Total number of books reported by the last successful page response; it is compared with the
     * adapter's item count to decide whether pulling up for more is still offered.
     */
    private int totalCount = 0;
    /**
     * Accumulated, converted books across all loaded pages, cleared only on a pull-down load. The
     * adapter keeps its own list, which is refilled from this one on each page message.
     */
    private List<HandoverBookBo> handoverBooks = new ArrayList<>();
    private RecyclerView recyclerView;
    private WorkCircleAdapter adapter;
    private User user;


    /**
     * Routes item actions from WorkCircleAdapter to this activity's network calls, dialogs and
     * screens.
     */
    private HandoverBookActionListener handoverListener = new HandoverBookActionListener() {

        private SelectionListener selectionListener = new SelectionListener() {
            @Override
            public void onSelected(int selectedId) {

            }
        };

        @Override
        public void onStatusChanged(int handoverBookId) {
            deleteHandoverBook(handoverBookId);
        }

        // Shows a cancelable dialog whose only button copies the given text to the system
        // clipboard as plain text labelled Comment.
        @Override
        public void onTextChanged(final String content) {

            AlertDialog dialog = new AlertDialog.Builder(PersonalInfoActivity.this).setCancelable(true).setNegativeButton(PersonalInfoActivity.this.getString(R.string.handover_copy), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    ClipData mClipData = ClipData.newPlainText("Comment", content);
                    cm.setPrimaryClip(mClipData);
                    dialog.dismiss();
                }
            }).create();

            dialog.show();
        }

        // Opens a book through markReadAndOpen, which records it as read on the server first and
        // navigates only if that succeeds.
        @Override
        public void onProgressChanged(int handoverBookId, int index) {
            markReadAndOpen(handoverBookId, index);
        }

        // Opens the comment screen with request code 21, so the comments it returns are merged in
        // onActivityResult.
        @Override
        public void onBookAction(HandoverBookBo workCircleInfoBo, int index) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("HANDBOOK_MODEL", workCircleInfoBo);
            openActivityForResultWithExtras(WorkCircleCommentActivity.class, 21, bundle);
        }

        // Handles a tap on a comment. If userId equals the current user's id, a confirmation
        // dialog deletes the comment: index selects the comment inside workCircleInfoBo and
        // position selects the book in the adapter's list. Otherwise the comment screen opens as a
        // reply, carrying commentId under REPLY_USER_ID together with the author's name.
        @Override
        public void onBookUpdated(final String userName, final int userId, final HandoverBookBo workCircleInfoBo, final int index, final int position, final int commentId) {
            if (userId == getCurrentUser().getId()) {
                final AlertDialog alertDialog = new AlertDialog.Builder(PersonalInfoActivity.this).setMessage(getString(R.string.handover_delete_msg)).setCancelable(true).setNegativeButton(PersonalInfoActivity.this.getString(R.string.handover_delete_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(PersonalInfoActivity.this.getString(R.string.handover_delete_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteComment(workCircleInfoBo.getComment().get(index).getId(), position);
                        dialog.dismiss();
                    }
                }).create();
                alertDialog.show();
            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable("HANDBOOK_MODEL", workCircleInfoBo);
                bundle.putInt("REPLY_USER_ID", commentId);
                bundle.putString("REPLY_USER_NAME", userName);
                openActivityForResultWithExtras(WorkCircleCommentActivity.class, 21, bundle);
            }
        }

        @Override
        public void onBookClick(HandoverBookBo workCircleInfoBo) {
            // Goes through openHandoverDetail, so the edited book returns under request code 20.
            openHandoverDetail(workCircleInfoBo.getId());
        }

        @Override
        public void onPageChanged(int userId) {
        }

        // Shows a WorkCircleProgressDialog for the given sources and category, wired to
        // selectionListener.
        @Override
        public void onBooksChanged(List<HandoverBookDialogModel> sources, int category) {
            WorkCircleProgressDialog progressDialog = new WorkCircleProgressDialog(PersonalInfoActivity.this, sources, category, selectionListener);
            progressDialog.show();
        }

        // Opens the picture viewer for sources starting at index, passing the tapped view.
        @Override
        public void onImagesClick(List<PicBo> sources, int index, boolean canDownload, View view) {
            AppNavigator.showPicBoDetail(PersonalInfoActivity.this, view, sources, true, index);
        }

        // Favour toggles are applied to the list first and then sent to the server in
        // updateFavorState.
        @Override
        public void onFlagChanged(boolean isFavor, int index, int handoverBookId) {
            updateFavorState(index, handoverBookId, isFavor);
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_info;
    }

    @Override
    public void initListeners() {
        // Pull-down reloads from the first page and replaces the list; pull-up requests the next
        // page and appends it.
        mP2rLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                mP2rLayout.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getCurrentDateTime());
                pageIndex = 0;
                loadHandoverBooks(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // 上拉加载更多
                pageIndex++;
                loadHandoverBooks(false);
            }
        });


        // Ties header collapse to the fake title and the pull directions. Fully expanded (offset
        // 0), the title is hidden and both directions are allowed; fully collapsed, the title is
        // opaque, the back icon changes and only pulling from the end is allowed. In between, the
        // title alpha follows the collapsed fraction once it reaches half: offset -150 of a 300
        // range gives 0.5, while -90 gives 0.3 and leaves the alpha unchanged. Modes set here and
        // in onHandleMessage overwrite each other, and whichever runs last wins.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == 0) {
                    if (!"com.example.app.partner".equals("com.example.apppartner")) {
                        toolbar.setNavigationIcon(R.drawable.land_back);
                    }
                    mFakeTitle.setAlpha(0.0f);
                    mP2rLayout.setMode(PullToRefreshBase.Mode.BOTH);
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    mFakeTitle.setAlpha(1.0f);

                    if (!"com.example.app.partner".equals("com.example.apppartner")) {
                        toolbar.setNavigationIcon(R.drawable.back_selector);
                    }


                    mP2rLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

                } else {
                    float y = (float) Math.abs(verticalOffset) / (float) appBarLayout.getTotalScrollRange();
                    if (y >= 0.5) {
                        mFakeTitle.setAlpha(y);
                    }
                }
            }
        });
    }


    @Override
    protected void initData() {
        userId = getIntent().getIntExtra("USER_ID", 0);
        // A missing or zero USER_ID finishes the activity and returns before any list setup.
        if (userId == 0) {
            this.finish();
            return;
        }

        mP2rLayout.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getCurrentDateTime());
        mP2rLayout.setPullToRefreshOverScrollEnabled(false);
        mP2rLayout.setAlpha(1.0f);
        mP2rLayout.setMode(PullToRefreshBase.Mode.BOTH);
        //获取RecyclerView对象
        recyclerView = mP2rLayout.getRefreshableView();
        //创建分割线
        LiveListDividerItemDecoration decoration = new LiveListDividerItemDecoration(this, R.color.main_bg_color, R.dimen.dp05);
        //创建线性布局
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(gridLayoutManager);
        //为RecyclerView设置分割线
        recyclerView.addItemDecoration(decoration);
        recyclerView.setNestedScrollingEnabled(true);

        // The state view shows a loading message until the first page message calls showContent or
        // showEmpty.
        mListStateview.showLoadingWithMsg(R.string.dialog_load_message);
        // The adapter starts empty, and its list is filled only from onHandleMessage.
        adapter = new WorkCircleAdapter(this, handoverListener);
        recyclerView.setAdapter(adapter);


        // loadUserInfo runs 500 ms later on the activity's handler; the book list is requested
        // only after the user has loaded.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadUserInfo();
            }
        }, 500);

    }


    /**
     * Fills the header from user, which must be non-null; loadUserInfo calls this only after
     * checking that.
     */
    private void showUserInfo() {
        //user img
        if (!StringUtils.isEmpty(user.getThumbUrl())) {
            mUserImage.setVisibility(View.VISIBLE);
            mUserImageText.setVisibility(View.GONE);
            ImageLoader.loadCircleImageWithPlaceholder(this, user.getThumbUrl(), R.drawable.my_face, mUserImage);
        } else {
            mUserImage.setVisibility(View.GONE);
            mUserImageText.setVisibility(View.VISIBLE);
            mUserImageText.setText(user.getShortName());
            mUserImageText.setBackgroundColor(Color.parseColor(BackgroundColor.getColorByCode(StringUtils.lastDigit(String.valueOf(user.getId())))));
        }

        // The mail and mobile rows are made visible only when their values are non-empty;
        // otherwise they keep the visibility the layout gives them.
        if (!StringUtils.isEmpty(user.getEmail())) {
            mMailLayout.setVisibility(View.VISIBLE);
            mMail.setText(user.getEmail());
        }

        if (!StringUtils.isEmpty(user.getShowName())) {
            mPersonName.setText(user.getShowName());
        }

        if (!StringUtils.isEmpty(user.getTel())) {
            mMobileLayout.setVisibility(View.VISIBLE);
            mMobile.setText(user.getTel());
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void initView() {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType result) {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 加载HandoverBooks（日志分享列表）
     */
    private void loadHandoverBooks(final boolean isDown) {
        // isDown true means the first load or a pull-down, which replaces the list; false means a
        // pull-up, which appends to it.
        RequestParams params = new RequestParams(this);

        // index is an item offset, not a page number: pageIndex 3 with pageSize 10 sends index 30
        // and num 10.
        params.put("index", String.valueOf(pageIndex * pageSize));
        params.put("num", String.valueOf(pageSize));
        params.put("userIds", userId);
        if (getCurrentUser() != null) {
            params.put("token", getCurrentUser().getToken());
        }

        HttpClient.post("queryNewAllHandoverBooks.action", params, new JsonResponseHandler() {

            @Override
            protected void onSuccess(Object response) {
                handleResponse((String) response);
            }


            @Override
            public void onStart() {
                super.onStart();
            }

            protected void handleResponse(String response) {
                ApiResult<HandoverBookBo> responseData = ResponseParser.getInstance().parseHandoverBookList(PersonalInfoActivity.this, response);

                // Only status 24577 takes the path that reads the page. Any other status shows the
                // server message, undoes a pull-up's page increment and ends the refresh spinner.
                if (responseData.getStatusCode() == 24577) {
                    totalCount = responseData.getResult().getTotalCount();
                    List<HandoverBookBo> temBos = responseData.getResult().getDataList();
                    // 下拉刷新从第一页重新加载，先清空旧数据
                    if (isDown) {
                        handoverBooks.clear();
                    }
                    // Each item goes through HandoverBookConverter before it is stored; the view
                    // update is posted to the handler instead of being done here.
                    for (HandoverBookBo bo : temBos) {
                        handoverBooks.add(HandoverBookConverter.convert(bo));
                    }
                    // 4097 and 4098 select the refresh or the load-more handling in
                    // onHandleMessage.
                    if (isDown) {
                        handler.sendEmptyMessage(4097);
                    } else {
                        handler.sendEmptyMessage(4098);
                    }
                } else {
                    ToastUtils.showToast(PersonalInfoActivity.this, responseData.getResult().getMessage());
                    if (!isDown) {
                        pageIndex--;
                    }
                    mP2rLayout.onRefreshComplete();
                }
            }


            @Override
            public void onFailure(int statusCode, String error_msg) {
                super.onFailure(statusCode, error_msg);
                if (!isDown) {
                    pageIndex--;
                }
                try {
                    mP2rLayout.onRefreshComplete();
                } catch (Exception e) {

                }
            }
        });

    }

    /**
     * Both page messages copy the whole handoverBooks list into the adapter, not only the new
     * page, so the adapter mirrors the accumulated list after each load.
     */
    @Override
    protected void onHandleMessage(Message msg) {

        switch (msg.what) {
            case 4097:
                if (mListStateview != null) {
                    mP2rLayout.onRefreshComplete();
                    adapter.getHandoverBooks().clear();
                    adapter.getHandoverBooks().addAll(handoverBooks);
                    adapter.notifyDataSetChanged();
                    // When everything is loaded, for example 10 items of totalCount 10, only
                    // pull-down stays available; 10 of 25 keeps both directions.
                    if (adapter.getItemCount() >= totalCount) {
                        mP2rLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        mP2rLayout.setMode(PullToRefreshBase.Mode.BOTH);
                    }


                    // showContent runs first so the list replaces the loading message; an empty
                    // result then switches to the empty state.
                    mListStateview.showContent();
                    if (adapter.getItemCount() == 0) {
                        mListStateview.showEmpty();
                    }
                }
                break;

            case 4098:

                // 上拉加载更多
                mP2rLayout.onRefreshComplete();
                adapter.getHandoverBooks().clear();
                adapter.getHandoverBooks().addAll(handoverBooks);
                adapter.notifyDataSetChanged();
                // After the last page, pull-up is disabled and the no-more-data flag is set;
                // unlike 4097, this case does not reset the mode to BOTH when more pages remain.
                if (adapter.getItemCount() >= totalCount) {
                    mP2rLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    mP2rLayout.setHasNoMoreData(true);
                }
                if (adapter.getItemCount() == 0) {
                    mListStateview.showEmpty();
                }
                break;

            // Message 34 only redraws the adapter.
            case 34:
                adapter.notifyDataSetChanged();
                break;
            default:

                break;
        }

    }


    /**
     * Loads the profile for userId. A null user, or any exception while parsing, finishes the
     * activity with a data error toast. On success the header is filled and the first page of
     * books is requested, so the list never loads without a user.
     */
    private void loadUserInfo() {
        RequestParams params = new RequestParams(this);

        params.put("id", userId);
        if (getCurrentUser() != null) {
            params.put("token", getCurrentUser().getToken());
        }

        HttpClient.post("getUserInfo.action", params, new JsonResponseHandler() {

            @Override
            protected void onSuccess(Object response) {
                handleResponse((String) response);
            }


            @Override
            public void onStart() {
                super.onStart();
            }

            protected void handleResponse(String response) {

                try {
                    ApiResult<User> responseData = ResponseParser.parseUserLogin(PersonalInfoActivity.this, response);
                    user = responseData.getResult().getData();

                    if (user != null) {
                        showUserInfo();
                        loadHandoverBooks(true);
                    } else {
                        ToastUtils.showToast(PersonalInfoActivity.this, getString(R.string.handover_data_exception));

                        finish();
                    }

                } catch (Exception e) {
                    ToastUtils.showToast(PersonalInfoActivity.this, getString(R.string.handover_data_exception));
                    finish();
                }

            }


            @Override
            public void onFailure(int statusCode, String error_msg) {
                super.onFailure(statusCode, error_msg);
            }
        });

    }

    /**
     * Changes the book at index in the adapter's list before the request is sent. Unfavouring
     * lowers gradeSize by one, so 4 becomes 3, and removes the current user's first entry from
     * gradeUsers. Favouring raises gradeSize by one and appends an entry for the current user with
     * id -1.
     */
    private void updateFavorState(final int index, final int handoverBookId, final boolean isChanged) {
        adapter.getHandoverBooks().get(index).setIsGrade(isChanged ? 1 : 0);
        if (!isChanged) {
            adapter.getHandoverBooks().get(index).setGradeSize(adapter.getHandoverBooks().get(index).getGradeSize() - 1);
            for (HandoverBookGradeUserBo userBo : adapter.getHandoverBooks().get(index).getGradeUsers()) {
                if (userBo.getUserId().equals(getCurrentUser().getId())) {
                    // The break right after remove is required, because continuing the for-each
                    // loop over the modified list would throw ConcurrentModificationException.
                    adapter.getHandoverBooks().get(index).getGradeUsers().remove(userBo);
                    break;
                }
            }
        } else {
            adapter.getHandoverBooks().get(index).setGradeSize(adapter.getHandoverBooks().get(index).getGradeSize() + 1);
            adapter.getHandoverBooks().get(index).getGradeUsers().add(new HandoverBookGradeUserBo(-1, 1, new Date(), getCurrentUser().getId(), getCurrentUser().getShowName(), getCurrentUser().getThumbUrl(), getCurrentUser().getShortName()));
        }
        adapter.notifyDataSetChanged();

        RequestParams params = new RequestParams(this);

        params.put("handoverBookId", handoverBookId);
        // gradeType 1 is sent only with saveGrade; cancelGrade gets just the book id and the
        // token.
        if (isChanged) {
            params.put("gradeType", 1);
        }
        if (getCurrentUser() != null) {
            params.put("token", getCurrentUser().getToken());
        }

        HttpClient.post(isChanged ? "saveGrade.action" : "cancelGrade.action", params, new JsonResponseHandler() {

            @Override
            protected void onSuccess(Object response) {
                handleResponse((String) response);
            }


            @Override
            public void onStart() {
                super.onStart();
            }

            protected void handleResponse(String response) {

            }


            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                super.onFailure(statusCode, error_msg);
            }
        });
    }

    /**
     * Deletes one comment by its id; position is the index of the owning book in the adapter's
     * list.
     */
    private void deleteComment(final int replyId, final int position) {
        RequestParams params = new RequestParams(this);

        params.put("handoverBookCommentId", replyId);

        if (getCurrentUser() != null) {
            params.put("token", getCurrentUser().getToken());
        }

        HttpClient.post("deleteHandoverBookCommentById.action", params, new JsonResponseHandler() {

            @Override
            protected void onSuccess(Object response) {
                handleResponse((String) response);
            }


            @Override
            public void onStart() {
                super.onStart();
            }

            protected void handleResponse(String response) {
                // The result string decides the outcome, compared case-sensitively: EXPIRE and
                // FAILED show their own messages, ok removes the comment locally, and any other
                // value shows a generic submit failure.
                JSONObject object = JSONObject.parseObject(response);
                if (object.getString("result").equals("EXPIRE")) {
                    ToastUtils.showToast(PersonalInfoActivity.this, getString(R.string.handover_delete_expire));
                } else if (object.getString("result").equals("ok")) {
                    // Removes the first comment whose id matches; the break ends the loop at once
                    // so the modified list is not iterated further.
                    for (HandoverBookCommentBo commentBo : adapter.getHandoverBooks().get(position).getComment()) {
                        if (commentBo.getId() == replyId) {
                            adapter.getHandoverBooks().get(position).getComment().remove(commentBo);
                            break;
                        }
                    }

                    adapter.notifyDataSetChanged();
                } else if (object.getString("result").equals("FAILED")) {
                    ToastUtils.showToast(PersonalInfoActivity.this, getString(R.string.handover_delete_fail));
                } else {
                    ToastUtils.showToast(PersonalInfoActivity.this, getString(R.string.handover_submit_fail));
                }

            }


            @Override
            public void onFailure(int statusCode, String error_msg) {
                super.onFailure(statusCode, error_msg);
            }
        });
    }

    /**
     * Opens the detail screen with request code 20 and ABLE_ENTER_PERSONAL set to false; the
     * edited book comes back in onActivityResult and replaces the list entry.
     */
    private void openHandoverDetail(int handoverBookId) {
        Bundle bundle = new Bundle();
        bundle.putInt("HANDOVER_BOOK_ID", handoverBookId);
        bundle.putBoolean("ABLE_ENTER_PERSONAL", false);
        openActivityForResultWithExtras(WorkCircleDetailActivity.class, 20, bundle);
    }

    /**
     * Deletes a whole book. On status 24577 the list is put into its refreshing state rather than
     * edited locally; any other status shows the delete timeout message.
     */
    private void deleteHandoverBook(int handoverBookId) {
        RequestParams params = new RequestParams(this);

        params.put("handoverBookId", String.valueOf(handoverBookId));

        if (getCurrentUser() != null) {
            params.put("token", getCurrentUser().getToken());
        }

        HttpClient.post("deleteHandoverBookById.action", params, new JsonResponseHandler() {

            @Override
            protected void onSuccess(Object response) {
                handleResponse((String) response);
            }


            @Override
            public void onStart() {
                super.onStart();
            }

            protected void handleResponse(String response) {
                ApiResult<HandoverBookBo> responseData = ResponseParser.getInstance().parseSimpleResult(response);

                if (responseData.getStatusCode() == 24577) {
                    mP2rLayout.setRefreshing();
                } else {
                    ToastUtils.showToast(PersonalInfoActivity.this, getString(R.string.handover_delete_timeout));
                }
            }


            @Override
            public void onFailure(int statusCode, String error_msg) {
                super.onFailure(statusCode, error_msg);
            }
        });
    }


    /**
     * Marks a book read on the server. On status 24577 it sets isRead on the adapter's item at
     * index and opens the detail screen; any other status shows the server message and does not
     * navigate.
     */
    private void markReadAndOpen(final int handoverBookId, final int index) {
        RequestParams params = new RequestParams(this);

        params.put("handoverBookId", String.valueOf(handoverBookId));

        if (getCurrentUser() != null) {
            params.put("token", getCurrentUser().getToken());
        }

        HttpClient.post("hasReadCertainBook.action", params, new JsonResponseHandler() {

            @Override
            protected void onSuccess(Object response) {
                handleResponse((String) response);
            }


            @Override
            public void onStart() {
                super.onStart();
            }

            protected void handleResponse(String response) {
                ApiResult<HandoverBookBo> responseData = ResponseParser.getInstance().parseSimpleResult(response);


                if (responseData.getStatusCode() == 24577) {
                    adapter.getHandoverBooks().get(index).setIsRead(1);
                    adapter.notifyDataSetChanged();
                    openHandoverDetail(handoverBookId);
                } else {
                    ToastUtils.showToast(PersonalInfoActivity.this, responseData.getResult().getMessage());
                }
            }


            @Override
            public void onFailure(int statusCode, String error_msg) {
                super.onFailure(statusCode, error_msg);
            }
        });
    }


    /**
     * Only RESULT_OK results are handled, and each case runs in a try block, so a missing data
     * intent or missing extras are ignored. Code 20 replaces the book returned by the detail
     * screen, 21 copies the returned comment list onto every adapter book with the same id, and 22
     * puts the list into its refreshing state.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 20: {
                    try {
                        HandoverBookBo handoverBookBo = (HandoverBookBo) data.getExtras().getSerializable("HANDBOOK_MODEL");
                        if (handoverBookBo != null) {
                            replaceHandoverBook(handoverBookBo);
                        }
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                    }
                }
                break;
                case 21: {
                    try {
                        if (data.getExtras().getSerializable("result") != null) {
                            HandoverBookBo handoverBookBo = (HandoverBookBo) data.getExtras().getSerializable("result");
                            if (handoverBookBo != null) {
                                for (HandoverBookBo bookBo : adapter.getHandoverBooks()) {
                                    // Ids are compared through intValue because getId returns an
                                    // object, and == would compare references.
                                    if (bookBo.getId().intValue() == handoverBookBo.getId().intValue()) {
                                        bookBo.setComment(handoverBookBo.getComment());
                                    }
                                }

                            }
                        }
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                    }
                }
                break;
                case 22: {
                    try {
                        mP2rLayout.setRefreshing();
                    } catch (Exception e) {
                    }
                }
                break;
            }
        }
    }

    /**
     * 替换掉原来的
     */
    private void replaceHandoverBook(HandoverBookBo bo) {
        for (int i = 0; i < adapter.getHandoverBooks().size(); i++) {
            HandoverBookBo temBo = adapter.getHandoverBooks().get(i);
            if (temBo.getId().intValue() == bo.getId().intValue()) {
                adapter.getHandoverBooks().set(i, bo);
                break;
            }
        }
    }


}
