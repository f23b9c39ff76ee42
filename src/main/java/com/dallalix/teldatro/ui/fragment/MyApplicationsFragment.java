/*
 * Lists the user's applications for one state and apply type, paged, sorted by start of work or by
 * creation time, with month headers between rows. loadData asks UserApplyPresenter for a page, and
 * the ApplyListView callbacks showApplyList and showApplyError take the outcome. showApplyList
 * turns the page into mItems, headers and entries mixed, and the handler then either replaces the
 * adapter's list for page 1 or passes later pages' rows on. mPageNumber, mPageCount, mDateKeys and
 * mDatePosition are reset only by a reload, so header keys seen on earlier pages are not repeated.
 */
package com.dallalix.teldatro.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.MarkerEntity;
import com.dallalix.teldatro.model.ApplyDateEntity;
import com.dallalix.teldatro.model.UserApplyEntity;
import com.dallalix.teldatro.model.UserApplyList;
import com.dallalix.teldatro.ui.activity.ApplicationDetailActivity;
import com.dallalix.teldatro.ui.activity.presenter.UserApplyPresenter;
import com.dallalix.teldatro.ui.activity.views.ApplyListView;
import com.dallalix.teldatro.ui.adapter.BaseRecyclerAdapter;
import com.dallalix.teldatro.ui.adapter.MyApplicationsAdapter;
import com.dallalix.teldatro.ui.adapter.UserApplyCreateTimeComparator;
import com.dallalix.teldatro.ui.adapter.UserApplyStartWorkComparator;
import com.dallalix.teldatro.ui.base.mvp.BaseRefreshMvpFragment;
import mvp.MvpPresenter;
import com.dallalix.teldatro.ui.listener.ApplyListListener;
import com.dallalix.teldatro.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyApplicationsFragment extends BaseRefreshMvpFragment implements ApplyListView, ApplyListListener {
    /**
     * MSG_RELOAD replaces the adapter's list for page 1; MSG_LOAD_MORE passes a later page's rows
     * to setList without clearing first.
     */
    private static final int MSG_RELOAD = 0x1003;
    private static final int MSG_LOAD_MORE = 0x1004;
    private static final String ARG_APPLICATION_STATE = "application_state";
    private static final String ARG_APPLY_TYPE = "apply_type";
    private static final String ARG_CREATE_TIME = "create_time";

    private MyApplicationsAdapter mAdapter;

    @Bind(R.id.recycleview)
    RecyclerView mRecyclerView;

    private Activity mActivity;
    /**
     * Filter and sort values sent with each request; mSortType is 2 when sorting by creation time
     * and 1 otherwise, kept in step with mSortByCreateTime.
     */
    private int mApplicationState = 0;
    private int mApplyType = -1;
    private int mSortType = 1;
    /**
     * mPageNumber is the page last requested or loaded; mPageCount is the page total from the
     * reply, 0 until a page arrives.
     */
    private int mPageNumber = 1;
    private int mPageCount = 0;

    /**
     * Holds only the latest page's rows, with an ApplyDateEntity header before the first entry of
     * each new seven-character date key.
     */
    private ArrayList<Object> mItems = new ArrayList<>();
    /**
     * Keys that already got a header since the last reload, and the running index stored in each
     * header's position.
     */
    private ArrayList<String> mDateKeys = new ArrayList<>();
    private int mDatePosition = 0;
    private int mApplyTypePosition = 0;

    /** false：按照开始上班时间排序 true：按照申请创建时间排序  默认是开始上班时间排序 */
    private boolean mSortByCreateTime = false;

    @Override
    public MvpPresenter createPresenter() {
        return createUserApplyPresenter();
    }

    /**
     * Values go both into the arguments Bundle and into fields; onCreate reads them back from the
     * Bundle, so they survive recreation, while the Activity is not saved there and onCreate falls
     * back to getActivity().
     */
    public static MyApplicationsFragment newInstance(int applicationState, int applyType, Activity activity, boolean createTime) {
        MyApplicationsFragment fragment = new MyApplicationsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_APPLICATION_STATE, applicationState);
        args.putInt(ARG_APPLY_TYPE, applyType);
        args.putBoolean(ARG_CREATE_TIME, createTime);
        fragment.setArguments(args);
        fragment.mApplicationState = applicationState;
        fragment.mApplyType = applyType;
        fragment.mActivity = activity;
        fragment.mSortByCreateTime = createTime;
        fragment.mSortType = createTime ? 2 : 1;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mApplicationState = args.getInt(ARG_APPLICATION_STATE, 0);
            mApplyType = args.getInt(ARG_APPLY_TYPE, -1);
            mSortByCreateTime = args.getBoolean(ARG_CREATE_TIME, false);
            mSortType = mSortByCreateTime ? 2 : 1;
        }
        if (mActivity == null) {
            mActivity = getActivity();
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending MSG_RELOAD or MSG_LOAD_MORE messages are dropped so none touch the adapter after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    public UserApplyPresenter createUserApplyPresenter() {
        return new UserApplyPresenter();
    }

    @Override
    protected void onRefresh() {
        loadData(true);
    }

    @Override
    protected void onLoadMore() {
        loadData(false);
    }

    @Override
    protected void onRetry() {
        loadData(true);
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
        return R.layout.fragment_my_applications;
    }

    @Override
    protected void onFastClick(View v) {
    }

    @Override
    protected void initContent() {
        super.initContent();
        setRefreshEnabled(true, true);
        mStateView.setEmptyResource(R.layout.view_empty);
        mStateView.showContent();
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(BaseApplication.getAppContext());
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // The adapter gets the same sort flag that decides in buildItems which date the headers
        // follow.
        mAdapter = new MyApplicationsAdapter(mActivity, mSortByCreateTime);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.AdapterItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Rows can be headers or entries; only UserApplyEntity rows open the detail
                // screen, passing the current application state.
                Object object = mAdapter.getList().get(position);
                if (object instanceof UserApplyEntity) {
                    UserApplyEntity userApplyEntity = (UserApplyEntity)object;
                    Intent intent = new Intent(getActivity(), ApplicationDetailActivity.class);
                    ApplicationDetailActivity.putApplyExtras(intent,userApplyEntity,mApplicationState);
                    startActivity(intent);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        startRefresh();
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        switch (msg.what) {
            case MSG_RELOAD: {
                setRefreshingDefault(false);
                mAdapter.clearList();
                mAdapter.setList(mItems);
                mAdapter.notifyDataSetChanged();
                // Load-more stays on only while pages remain: with pageCount 3, pageNumber 2 keeps
                // it on and pageNumber 3 turns it off.
                if (mPageCount <= mPageNumber) {
                    setRefreshEnabled(true, false);
                } else {
                    setRefreshEnabled(true, true);
                }
                // The empty view is chosen from the adapter's count after the new list is set.
                if (mAdapter.getItemCount() == 0) {
                    mStateView.showEmpty();
                } else {
                    mStateView.showContent();
                }
            }
            break;
            case MSG_LOAD_MORE: {
                setRefreshingDefault(false);
                mAdapter.setList(mItems);
                mAdapter.notifyDataSetChanged();
                // Here load-more can only be turned off; it is turned back on by MSG_RELOAD.
                if (mPageCount <= mPageNumber) {
                    setRefreshEnabled(true, false);
                }
            }
            break;
        }
    }

    @Override
    public void showApplyList(UserApplyList listEntity) {
        // The page number from the reply, not the one requested, decides between a full replace
        // and a later page.
        mPageCount = listEntity.pageCount;
        mPageNumber = listEntity.pageNumber;

        buildItems(listEntity.content);

        handler.sendEmptyMessage(mPageNumber == 1 ? MSG_RELOAD : MSG_LOAD_MORE);
    }

    @Override
    public void showApplyError() {
        setRefreshingDefault(false);
        // A failed load-more gives back the page it advanced to.
        if (mPageNumber > 1) {
            mPageNumber--;
        }
        // The empty view shows only when no rows were loaded before, so an error on a later page
        // keeps the earlier rows on screen.
        if (mAdapter.getItemCount() == 0) {
            mStateView.showEmpty();
        } else {
            mStateView.showContent();
        }
    }

    private void buildItems(List<UserApplyEntity> listData) {
        // The page's list is sorted in place before headers are built, so entries sharing a date
        // key sit together within the page.
        if (mSortByCreateTime) {
            Collections.sort(listData, new UserApplyCreateTimeComparator());
        } else {
            Collections.sort(listData, new UserApplyStartWorkComparator());
        }

        int size = listData.size();
        // mItems is rebuilt per page; keys already in mDateKeys get no new header, so a month
        // continuing from the previous page is not headed twice.
        if (!mItems.isEmpty()) {
            mItems.clear();
        }
        for (int i = 0; i < size; i++) {
            UserApplyEntity mUserApplyEntity = listData.get(i);
            if (mUserApplyEntity.startWork != null) {
                // Each T becomes the R.string.ri text, then the shown part runs from index 8 to
                // three characters before the end of the result: a 19-character value keeps
                // characters 8 to 15.
                mUserApplyEntity.startWork = mUserApplyEntity.startWork.replace("T", getString(R.string.ri));
                if (!StringUtils.isEmpty(mUserApplyEntity.startWork) && mUserApplyEntity.startWork.length() > 8) {
                    mUserApplyEntity.startWork4Show = mUserApplyEntity.startWork.substring(8, mUserApplyEntity.startWork.length() - 3);
                } else {
                    mUserApplyEntity.startWork4Show = "";
                }

                //按年月加上分栏
                if (!mSortByCreateTime && mUserApplyEntity.startWork.length() >= 7) {
                    // The header key is the first seven characters; in the header text each '-'
                    // becomes R.string.year and R.string.month is appended. startWork drives
                    // headers only in start-work mode.
                    String key = mUserApplyEntity.startWork.substring(0, 7);
                    if (!mDateKeys.contains(key)) {
                        ApplyDateEntity mApplyDateEntity = new ApplyDateEntity();
                        mApplyDateEntity.dateStr = key.replace("-", getString(R.string.year)) + getString(R.string.month);
                        mApplyDateEntity.position = mDatePosition;
                        mItems.add(mApplyDateEntity);
                        mDateKeys.add(key);
                        mDatePosition++;
                    }
                }
            }

            if (mUserApplyEntity.afterWork != null) {
                // afterWork gets the same T replacement and the same cut into afterWork4Show, but
                // never a header.
                mUserApplyEntity.afterWork = mUserApplyEntity.afterWork.replace("T", getString(R.string.ri));
                if (!StringUtils.isEmpty(mUserApplyEntity.afterWork) && mUserApplyEntity.afterWork.length() > 8) {
                    mUserApplyEntity.afterWork4Show = mUserApplyEntity.afterWork.substring(8, mUserApplyEntity.afterWork.length() - 3);
                } else {
                    mUserApplyEntity.afterWork4Show = "";
                }
            }

            if (mSortByCreateTime) {
                // In creation-time mode createTime gets the same treatment, and its first seven
                // characters drive the headers instead of startWork.
                if (mUserApplyEntity.createTime != null) {
                    mUserApplyEntity.createTime = mUserApplyEntity.createTime.replace("T", getString(R.string.ri));
                    if (!StringUtils.isEmpty(mUserApplyEntity.createTime) && mUserApplyEntity.createTime.length() > 8) {
                        mUserApplyEntity.createTime4Show = mUserApplyEntity.createTime.substring(8, mUserApplyEntity.createTime.length() - 3);
                    } else {
                        mUserApplyEntity.createTime4Show = "";
                    }
                }
            }

            //按年月加上分栏
            if (mSortByCreateTime && mUserApplyEntity.createTime != null && mUserApplyEntity.createTime.length() >= 7) {
                String key = mUserApplyEntity.createTime.substring(0, 7);
                if (!mDateKeys.contains(key)) {
                    ApplyDateEntity mApplyDateEntity = new ApplyDateEntity();
                    mApplyDateEntity.dateStr = key.replace("-", getString(R.string.year)) + getString(R.string.month);
                    mApplyDateEntity.position = mDatePosition;
                    mItems.add(mApplyDateEntity);
                    mDateKeys.add(key);
                    mDatePosition++;
                }
            }
            // The entity is added after any header created for it.
            mItems.add(mUserApplyEntity);
        }
    }

    private void loadData(boolean isReload) {

        if (mApplyTypePosition == 0) {

            // A reload goes back to page 1 and forgets earlier header keys so they are rebuilt;
            // load-more asks for the next page with the same filters and sort.
            if (isReload) {
                mPageNumber = 1;
                mPageCount = 0;
                mDatePosition = 0;
                mDateKeys.clear();
                ((UserApplyPresenter) getPresenter()).loadUserApplies(this, mPageNumber, mApplicationState, mApplyType, mSortType);
            } else {
                // The page number moves forward before the reply arrives; showApplyError steps it
                // back if the load fails.
                mPageNumber++;
                ((UserApplyPresenter) getPresenter()).loadUserApplies(this, mPageNumber, mApplicationState, mApplyType, mSortType);
            }

        } else {

            if (isReload) {
                mPageNumber = 1;
                mPageCount = 0;
                mDatePosition = 0;
                mDateKeys.clear();
                ((UserApplyPresenter) getPresenter()).loadUserApplies(this, mPageNumber, mApplicationState, mApplyType, mSortType);
            } else {
                mPageNumber++;
                ((UserApplyPresenter) getPresenter()).loadUserApplies(this, mPageNumber, mApplicationState, mApplyType, mSortType);
            }

        }

    }

    @Override
    public void onPositionSelected(int position) {

    }

    public void onApplyTypeChanged(int pos,int applyType) {
        mApplyTypePosition = pos;
        mApplyType = applyType;
        // The new type is also written into the arguments so onCreate reads it after recreation;
        // setRefreshingDefault(true) is then called, as for a MarkerEntity event.
        if (getArguments() != null) {
            getArguments().putInt(ARG_APPLY_TYPE, applyType);
        }
        setRefreshingDefault(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MarkerEntity markerType) {
        setRefreshingDefault(true);
    }
}
