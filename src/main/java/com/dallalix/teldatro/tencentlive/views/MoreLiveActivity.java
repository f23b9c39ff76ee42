/*
 * Shows a paged list of courses of one kind, chosen by an intent extra, with pull-down refresh,
 * pull-up paging and a tap that opens a course screen. initData reads the extras, sets the title,
 * prepares the recycler view and adapter, then starts the first request; initView hooks retry and
 * both pull gestures to loadData. Each request's callback stores the returned page in courseList
 * and posts a message code to the handler, and onHandleMessage then replaces or appends the
 * adapter rows. pageNumber is shared by the gestures and the callbacks: gestures set or advance it
 * before a request, and a failed load-more moves it back.
 */
package com.dallalix.teldatro.tencentlive.views;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.DummyEntity;
import com.dallalix.teldatro.listener.PositionClickListener;
import com.dallalix.teldatro.model.CourseInfor;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.tencentlive.adapters.AllLiveListAdapter;
import com.dallalix.teldatro.tencentlive.animation.ContentUriResolver;
import com.dallalix.teldatro.tencentlive.live.LiveSession;
import com.dallalix.teldatro.tencentlive.session.LiveRoom;
import com.dallalix.teldatro.tencentlive.callback.LogoutListener;
import com.dallalix.teldatro.ui.LoginActivity;
import com.dallalix.teldatro.ui.activity.CourseInfoChangeActivity;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.widgets.StateView;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.p2r.PullToRefreshBase;
import com.teldatro.framework.p2r.PullToRefreshRecycleView;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.xutils.DbManager;
import com.teldatro.framework.xutils.DbManagerFactory;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MoreLiveActivity extends ToolbarActivity implements
        PositionClickListener, LogoutListener {

    private final String tag = MoreLiveActivity.class.getSimpleName();

    private Context context;
    private DbManager dbUtils;
    private LiveRoom presenter;
    private String listType;
    /**
     * Zero means no category filter, so loadData adds navId only when this is nonzero.
     */
    private int typeId = 0;
    RecyclerView recyclerView;
    private AllLiveListAdapter adapter;
    /**
     * Holds only the most recent page from the server; the adapter keeps the accumulated rows.
     */
    private List<CourseInfor> courseList = new ArrayList<CourseInfor>();
    @Bind(R.id.morelive_stateview)
    StateView mListStateview;

    @Bind(R.id.pulltorefresh_live)
    PullToRefreshRecycleView mPullToRefreshRecycleView;
    /**
     * One-based page sent as page.pageNumber. It is reset to 1 on refresh or retry and advanced
     * before a load-more.
     */
    private int pageNumber = 1;
    private int pageSize = 20;
    private int totalCount = 0;

    /**
     * Codes posted from the HTTP callback so that list and view updates run in onHandleMessage.
     */
    private static final int MSG_REFRESH_OK = 0x1001;
    private static final int MSG_LOAD_MORE_OK = 0x1002;
    private static final int MSG_REQUEST_ERR = 0x1003;

    @Override
    protected void initView() {

        // Retry always starts over from the first page in refresh mode.
        mListStateview.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                // 重新获取数据
                pageNumber = 1;
                loadData(true);
            }
        });


        mPullToRefreshRecycleView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                pageNumber = 1;
                loadData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // The page is advanced before the request. For example, after page 1 a pull-up
                // asks for page 2, and if that fails the callback returns pageNumber to 1.
                pageNumber += 1;
                loadData(false);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is created in initData, so it may still be null here.
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case MSG_REFRESH_OK:
                mPullToRefreshRecycleView.onRefreshComplete();
                if (mListStateview != null) {
                    mListStateview.showContent();
                    // Only a non-empty page replaces the rows. setAdapter runs on every refresh,
                    // and it is also what first attaches the adapter, because initData only
                    // creates it.
                    if (courseList.size() > 0) {
                        adapter.clearList();
                        adapter.setList(courseList);
                        recyclerView.setAdapter(adapter);
                    }
                }

                break;
            case MSG_LOAD_MORE_OK:
                // An empty page on load-more is treated as the end of the list, and
                // setHasNoMoreData stops further pull-ups. A non-empty page is appended to the
                // adapter's own list.
                if (courseList != null && !courseList.isEmpty()) {
                    mPullToRefreshRecycleView.onRefreshComplete();
                    mListStateview.showContent();
                    adapter.getList().addAll(courseList);
                    adapter.notifyDataSetChanged();
                } else {
                    mPullToRefreshRecycleView.setHasNoMoreData(true);
                    mPullToRefreshRecycleView.onRefreshComplete();
                }
                break;
            // Only the spinner is stopped here; the callback has already shown the retry view and
            // rolled back the page.
            case MSG_REQUEST_ERR:
                mPullToRefreshRecycleView.onRefreshComplete();
                break;
            default:
                break;
        }

    }

    @Override
    protected void initData() {
        context = this;
        getBaseApp();
        dbUtils = DbManagerFactory.getDb(BaseApplication.dbConfig);
        presenter = new LiveRoom(getApplicationContext());
        // typemore sets both the request's type parameter and the title. The four known keys map
        // to string resources, and any other value is shown as the title itself.
        listType = getIntent().getStringExtra("typemore");
        typeId = getIntent().getIntExtra("TYPE_ID", 0);
        if ("NEW".equals(listType)) {
            setTitle(getString(R.string.course_new));
        } else if ("RECOMMEND".equals(listType)) {
            setTitle(getString(R.string.course_recommend));
        } else if ("APPOINTMENT".equals(listType)) {
            setTitle(getString(R.string.course_order));
        } else if ("LIVE".equals(listType)) {
            setTitle(getString(R.string.course_living));
        } else {
            setTitle(listType);
        }

        // BOTH enables the pull-down and pull-up gestures that the listener in initView handles.
        mPullToRefreshRecycleView.setMode(PullToRefreshBase.Mode.BOTH);
        recyclerView = mPullToRefreshRecycleView.getRefreshableView();
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);

        adapter = new AllLiveListAdapter(this);
        adapter.setItemClickListener(this);

        // The loading state stays until a response arrives; the error path switches it to retry.
        mListStateview.showLoadingWithMsg(R.string.dialog_load_message);
        loadData(true);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType type) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_live;
    }

    /**
     * A true mRefreshFlag means the page replaces the list, and false means it is appended. The
     * flag picks the message code posted and whether pageNumber is rolled back on error. With no
     * current user nothing is sent, so the loading state remains.
     */
    private void loadData(final boolean mRefreshFlag) {

        final RequestParams params = new RequestParams();
        if (getCurrentUser() != null) {
            params.put("token", getCurrentUser().getToken());
            params.put("page.pageSize", pageSize);
            params.put("page.pageNumber", pageNumber);
            params.put("type", listType);
            if (typeId != 0) {
                params.put("navId", typeId);
            }

            HttpClient.post(false, "getTrainingDetailByPage.action", params, new JsonResponseHandler() {

                @Override
                public void onSuccess(Object response) {
                    handleResponse((String) response);
                }

                public void handleResponse(String result) {
                    ApiResult<CourseInfor> mResponseData = ResponseParser.getInstance()
                            .parseCourseInfoList(context, result);

                    // Any status other than 24577 is handled like a failure: it shows a toast with
                    // the server message, then the retry view.
                    if (mResponseData.getStatusCode() == 24577) {
                        courseList = mResponseData.getData().getList();
                        totalCount = mResponseData.getData().getTotalCount();
                        if (mRefreshFlag) {
                            handler.sendEmptyMessage(MSG_REFRESH_OK);
                        } else {
                            handler.sendEmptyMessage(MSG_LOAD_MORE_OK);
                        }
                    } else {
                        // This undoes the load-more increment, so the same page is asked for
                        // again. For example, if page 3 fails, pageNumber goes back to 2 and the
                        // next pull-up requests 3 again.
                        if (!mRefreshFlag) {
                            pageNumber -= 1;
                        }
                        ToastUtils.showToast(context, mResponseData.getData().getMessage());
                        mListStateview.showRetry();
                        handler.sendEmptyMessage(MSG_REQUEST_ERR);
                    }
                }

                @Override
                public void onFailure(int failureCode, String msg) {
                    if (!mRefreshFlag) {
                        pageNumber -= 1;
                    }
                    mListStateview.showRetry();
                    handler.sendEmptyMessage(MSG_REQUEST_ERR);
                }
            });
        }
    }

    @Override
    public void onItemClick(int position) {
        // position indexes the adapter's accumulated list, not courseList, which holds only the
        // last page.
        CourseInfor mCurentCourse = adapter.getList().get(position);
        Intent intent_room_live;
        intent_room_live = new Intent(context, CourseInfoChangeActivity.class);
        intent_room_live.putExtra("id_status", 0);

        // The session is loaded from preferences first, then overwritten with status 0, not
        // creating a room, and this course's id as the room number before the next screen starts.
        LiveSession.getInstance().loadFromPreferences(context.getApplicationContext());
        LiveSession.getInstance().setIdStatus(0);
        LiveSession.getInstance().setCreatingRoom(false);
        LiveSession.getInstance().setRoomNum(mCurentCourse.getId());
        ContentUriResolver.setCurrentCourse(mCurentCourse);
        startActivity(intent_room_live);
    }

    @Override
    public void onLogout() {
        // The event is posted before logout, so subscribers hear of it while the user is still
        // set.
        EventBus.getDefault().post(new DummyEntity());
        getBaseApp().logout();
        openActivity(LoginActivity.class);
    }
}
