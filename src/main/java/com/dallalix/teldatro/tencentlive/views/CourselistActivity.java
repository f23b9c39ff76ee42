/*
 * Shows a category's courses in a pull-to-refresh list with section headers. The first page comes
 * from one request that returns courses grouped by kind, and groupCoursesByType flattens them into
 * a single list in which a header entry precedes each non-empty group. Pulling up fetches further
 * pages of one type and appends them. The network callbacks parse the response, update fields and
 * send the codes that onHandleMessage switches on: 4097 for a fresh first page, 4098 for an
 * appended page and 4099 to end the refresh after a failure. mCourseInfoList, mType and
 * mCurrentPage are shared by both loaders.
 */
package com.dallalix.teldatro.tencentlive.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.DummyEntity;
import com.dallalix.teldatro.listener.CourseMoreListener;
import com.dallalix.teldatro.listener.PositionClickListener;
import com.dallalix.teldatro.model.CourseInfor;
import com.dallalix.teldatro.model.HomeTrain;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.tencentlive.adapters.LiveCategoryAdapter;
import com.dallalix.teldatro.tencentlive.animation.ContentUriResolver;
import com.dallalix.teldatro.tencentlive.live.LiveSession;
import com.dallalix.teldatro.tencentlive.session.LiveRoom;
import com.dallalix.teldatro.tencentlive.callback.LogoutListener;
import com.dallalix.teldatro.ui.LoginActivity;
import com.dallalix.teldatro.ui.activity.CourseInfoChangeActivity;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.widgets.SearchCoursePopWindow;
import com.dallalix.teldatro.widgets.StateView;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.p2r.PullToRefreshBase;
import com.teldatro.framework.p2r.PullToRefreshRecycleView;
import com.teldatro.framework.xutils.DbManager;
import com.teldatro.framework.xutils.DbManagerFactory;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播课程列表
 */
public class CourselistActivity extends ToolbarActivity implements CourseMoreListener, PositionClickListener, LogoutListener {

    private final String TAG = CourselistActivity.class.getSimpleName();

    private Context mContext;
    /**
     * Category id from the TYPE_ID extra, 0 when absent. It is sent as navId with every request
     * and passed to the search popup and the more-courses screen.
     */
    private int mTypeId;
    /**
     * Sent as keyWord with both list requests.
     */
    private String mKeyWord;
    /**
     * Course type for paged loads. groupCoursesByType sets it from the last group whose type is
     * outside the four named ones, each successful page response then replaces it, and it is sent
     * back as the type parameter.
     */
    private String mType;
    private DbManager mImageLoader;
    private LiveRoom courseLiveRoom;
    @Bind(R.id.pulltorefresh_live)
    PullToRefreshRecycleView mPullToRefreshRecycleView;
    private LiveCategoryAdapter mAdapter;
    RecyclerView mRecyclerView;
    @Bind(R.id.courselist_stateview)
    StateView mListStateview;
    @Bind(R.id.fragment_livelist_title_serche)
    TextView tvSearch;
    @Bind(R.id.liveliset_serach_live)
    View mPopView;
    private SearchCoursePopWindow mPopWindow;
    /**
     * Holds the grouped first page after loadFirstPage, but loadCourseList replaces it with the
     * latest page alone. onHandleMessage reads whichever was stored last.
     */
    private List<CourseInfor> mCourseInfoList = new ArrayList<>();
    /**
     * Next page number for loadCourseList. A successful first-page load resets it to 1, and it
     * advances only when a page returns entries.
     */
    private int mCurrentPage = 1;
    private int mPageSize = 4;
    /**
     * Total count from the latest successful response.
     */
    private int mAllSize = 0;
    private List<HomeTrain> mHomeTrainList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course;
    }

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            // First-page result: the grouped list replaces the adapter's contents and the adapter
            // is set again on the RecyclerView. An empty list shows the empty state instead.
            case 4097:
                mPullToRefreshRecycleView.onRefreshComplete();
                if (mListStateview != null) {
                    if (mCourseInfoList.size() > 0) {
                        mListStateview.showContent();
                        mAdapter.setCourseList(mCourseInfoList);
                        mRecyclerView.setAdapter(mAdapter);

                        // 表示加载成功
                        mListStateview.showContent();
                    } else {
                        mListStateview.showEmpty();
                    }
                }
                break;
            // Next-page result: entries are appended to the adapter's own list, so earlier pages
            // stay. An empty page marks the list as having no more data.
            case 4098:
                if (mCourseInfoList != null && !mCourseInfoList.isEmpty()) {
                    mPullToRefreshRecycleView.onRefreshComplete();
                    mListStateview.showContent();
                    mAdapter.getList().addAll(mCourseInfoList);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // 置为加载到底部，没有更多
                    mPullToRefreshRecycleView.setHasNoMoreData(true);
                    mPullToRefreshRecycleView.onRefreshComplete();
                }
                break;
            // A failure in either request only ends the refresh animation here, because the
            // callbacks handle the state view themselves.
            case 4099:
                mPullToRefreshRecycleView.onRefreshComplete();
                break;

            default:
                break;
        }
    }

    @Override
    protected void initView() {
        mListStateview.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                // Retry reloads the first page, which replaces whatever was shown.
                loadFirstPage();
            }
        });

        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each time the popup opens it gets this category's id and, when a user is logged
                // in, that user's token.
                mPopWindow.show(mPopView);
                mPopWindow.setTypeId(mTypeId);
                if (getCurrentUser() != null) {
                    mPopWindow.setToken(getCurrentUser().getToken());
                }
            }
        });

        // Both pull directions are handled because initData sets Mode.BOTH: pulling down reloads
        // page one and pulling up fetches the next page.
        mPullToRefreshRecycleView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // 下拉刷新
                loadFirstPage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // 上啦加载更多
                loadCourseList();
            }
        });
    }

    @Override
    protected void initData() {
        this.mContext = this;
        getBaseApp();
        mImageLoader = DbManagerFactory.getDb(BaseApplication.dbConfig);
        courseLiveRoom = new LiveRoom(getApplicationContext());
        mPopWindow = new SearchCoursePopWindow(this, SearchCoursePopWindow.LIVECHILD); // popupwindow

        // Missing extras give id 0 and a null title.
        mTypeId = getIntent().getIntExtra("TYPE_ID", 0);
        String mTypeName = getIntent().getStringExtra("TYPE_NAME");
        setTitle(mTypeName);

        mPullToRefreshRecycleView.setMode(PullToRefreshBase.Mode.BOTH);
        // mRecyclerView is set here, before the first request, because message 4097 sets the
        // adapter on it.
        mRecyclerView = mPullToRefreshRecycleView.getRefreshableView();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);

        mAdapter = new LiveCategoryAdapter(this);
        // This activity receives both the "more" clicks and the item clicks from the adapter.
        mAdapter.setClickListeners(this, this);

        // 先加载课程列表
        mListStateview.showLoadingWithMsg(R.string.dialog_load_message);
        loadFirstPage();
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType errorType) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The LiveRoom created in initData is released together with the activity.
        if (courseLiveRoom != null) {
            courseLiveRoom.release();
        }
    }

    /**
     * 请求分类下的课程首页数据
     */
    private void loadFirstPage() {
        // Posts the category's first-page request. Nothing is sent when there is no current user.
        RequestParams params = new RequestParams();
        if (getCurrentUser() != null) {
            params.put("token", getCurrentUser().getToken());
            params.put("navId", mTypeId);
            params.put("keyWord", mKeyWord);
            HttpClient.post(false, "getHomeTraining.action", params, new JsonResponseHandler() {

                @Override
                public void onSuccess(Object o) {
                    handleResponse((String) o);
                }

                public void handleResponse(final String response) {
                    final ApiResult<HomeTrain> homeTrainResult = ResponseParser.getInstance().parseHomeTrainList(mContext, response);
                    // Only status 24577 takes the data path. Any other status toasts the server's
                    // message and shows the retry view.
                    if (homeTrainResult.getStatusCode() == 24577) {
                        mAllSize = homeTrainResult.getResponseEntity().getTotalCount();
                        mHomeTrainList = homeTrainResult.getResponseEntity().getDataList();

                        // The list is cleared and the page counter reset before regrouping, so a
                        // pull-down rebuilds the list instead of adding to it. The next pull-up
                        // then asks for page 1 with whatever type mType holds.
                        mCourseInfoList.clear();
                        mCurrentPage = 1;
                        groupCoursesByType();
                        handler.sendEmptyMessage(4097);
                    } else {
                        ToastUtils.showToast(mContext, homeTrainResult.getResponseEntity().getMessage());
                        // 表示数据加载失败
                        mListStateview.showRetry();
                        handler.sendEmptyMessage(4099);
                    }
                }

                @Override
                public void onFailure(int statusCode, String message) {
                    // 表示数据加载失败
                    mListStateview.showRetry();
                    handler.sendEmptyMessage(4099);
                }
            });
        }
    }

    /**
     * Fetches the next page of type mType in this category using mCurrentPage and mPageSize, and
     * hands the result to message 4098. Nothing is sent without a current user.
     */
    private void loadCourseList() {
        Log.v(TAG, "加载。。。");
        RequestParams params = new RequestParams();
        if (getCurrentUser() != null) {
            params.put("token", getCurrentUser().getToken());
            params.put("page.pageSize", mPageSize);
            params.put("page.pageNumber", mCurrentPage);
            params.put("navId", mTypeId);
            params.put("keyWord", mKeyWord);
            params.put("type", mType);
            HttpClient.post(false, "getTrainingByTypeAndPage.action", params, new JsonResponseHandler() {

                @Override
                public void onSuccess(Object o) {
                    handleResponse((String) o);
                }

                public void handleResponse(final String response) {
                    final ApiResult<CourseInfor> courselistResult = ResponseParser.getInstance().parseCourseByType(mContext, response);
                    if (courselistResult.getStatusCode() == 24577) {
                        mAllSize = courselistResult.getResponseEntity().getTotalCount();
                        // The page replaces mCourseInfoList rather than joining it, and message
                        // 4098 appends it to the adapter's list.
                        mCourseInfoList = courselistResult.getResponseEntity().getDataList();
                        mType = courselistResult.getResponseEntity().getType();
                        // 只在第一位置添加Type.
                        if (mCourseInfoList.size() != 0) {
                            // On page 1 a header entry carrying the response type goes in front of
                            // the entries, and later pages add none. Example: page 1 with 4
                            // courses yields 5 entries, and mCurrentPage becomes 2.
                            if (mCurrentPage == 1) {
                                CourseInfor courseInfor = new CourseInfor();
                                courseInfor.setCourseType(mType);
                                mCourseInfoList.add(0, courseInfor);
                            }
                            // An empty page leaves mCurrentPage unchanged, so the next pull-up
                            // asks for the same page again.
                            mCurrentPage++;
                        }
                        handler.sendEmptyMessage(4098);
                    } else {
                        ToastUtils.showToast(mContext, courselistResult.getResponseEntity().getMessage());
                        // 表示数据加载失败
                        handler.sendEmptyMessage(4099);
                    }
                }

                @Override
                public void onFailure(int statusCode, String message) {
                    // A network failure here shows the retry view, and retrying reloads the first
                    // page rather than this page.
                    mListStateview.showRetry();
                    handler.sendEmptyMessage(4099);
                }
            });
        }
    }

    /**
     * Appends mHomeTrainList to mCourseInfoList group by group: for each group with at least one
     * course, a header CourseInfor whose courseType is the group type, then that group's courses.
     * Empty groups add nothing. Example: LIVE with 2 courses, NEW with none and a group typed X
     * with 3 give 7 entries: the LIVE header, 2 courses, the X header and 3 courses.
     */
    private void groupCoursesByType() {
        if (mHomeTrainList.size() > 0) {
            for (int i = 0; i < mHomeTrainList.size(); i++) {
                HomeTrain stick = mHomeTrainList.get(i);
                // getType() is compared with equals, so each group needs a non-null type.
                if (stick.getType().equals("LIVE")) {
                    if (stick.getTrainingList().size() > 0) {
                        CourseInfor courseHead = new CourseInfor();
                        courseHead.setCourseType("LIVE");
                        mCourseInfoList.add(courseHead);
                        mCourseInfoList.addAll(stick.getTrainingList());
                    }
                } else if (stick.getType().equals("NEW")) {
                    if (stick.getTrainingList().size() > 0) {
                        CourseInfor courseHead = new CourseInfor();
                        courseHead.setCourseType("NEW");
                        mCourseInfoList.add(courseHead);
                        mCourseInfoList.addAll(stick.getTrainingList());
                    }
                } else if (stick.getType().equals("APPOINTMENT")) {
                    if (stick.getTrainingList().size() > 0) {
                        CourseInfor courseHead = new CourseInfor();
                        courseHead.setCourseType("APPOINTMENT");
                        mCourseInfoList.add(courseHead);
                        mCourseInfoList.addAll(stick.getTrainingList());
                    }
                } else if (stick.getType().equals("RECOMMEND")) {
                    if (stick.getTrainingList().size() > 0) {
                        CourseInfor courseHead = new CourseInfor();
                        courseHead.setCourseType("RECOMMEND");
                        mCourseInfoList.add(courseHead);
                        mCourseInfoList.addAll(stick.getTrainingList());
                    }
                } else {
                    // A type outside the four named ones is also stored in mType, even when its
                    // group is empty, so the last such group sets the type that pull-up loading
                    // uses.
                    mType = stick.getType();
                    if (stick.getTrainingList().size() > 0) {
                        CourseInfor courseHead = new CourseInfor();
                        courseHead.setCourseType(mType);
                        mCourseInfoList.add(courseHead);
                        mCourseInfoList.addAll(stick.getTrainingList());
                    }
                }
            }
        }

    }

    @Override
    public void onClickMoreCoures(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("typemore", type);
        bundle.putInt("TYPE_ID", mTypeId);
        openActivityWithExtras(MoreLiveActivity.class, bundle);
    }

    @Override
    public void onItemClick(int position) {
        // position indexes the adapter's whole list, header entries included.
        CourseInfor item = mAdapter.getList().get(position);
        Intent in = new Intent(mContext, CourseInfoChangeActivity.class);
        in.putExtra("id_status", 0);

        // The shared LiveSession is loaded from preferences and then overwritten with this
        // course's state before the next screen starts: idStatus 0, no room being created, and the
        // course id as the user id.
        LiveSession.getInstance().loadFromPreferences(mContext.getApplicationContext());
        LiveSession.getInstance().setIdStatus(0);
        LiveSession.getInstance().setCreatingRoom(false);

        LiveSession.getInstance().setUserId(String.valueOf(item.getId()));

        ContentUriResolver.setCurrentCourse(item);
        startActivity(in);
    }

    @Override
    public void onLogout() {
        // Logout broadcasts a DummyEntity on the default EventBus, unregisters push info and then
        // opens the login screen.
        EventBus.getDefault().post(new DummyEntity());
        getBaseApp().unregisterPushInfo();
        openActivity(LoginActivity.class);
    }
}
