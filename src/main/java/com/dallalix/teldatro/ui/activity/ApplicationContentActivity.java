/*
 * Hosts an application form above a five-column grid of approvers, with the kind of form chosen by
 * an int type from the intent. The form lives in ApplicationContentHeadView, which is set as the
 * grid adapter's header. The activity passes the form the presenter, type, date string and a
 * shared location array, forwards the commit tap to it and hands back the commit result. initData
 * titles the screen by type, sets the form's approver status and asks the LeaveApplyPresenter for
 * approvers. onApplyUsersResult turns the reply into approver users for the grid and a status for
 * the form, and a location picked in another screen updates the form's address and the array.
 */
package com.dallalix.teldatro.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.GetApplyUsersEntity;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.h.apply.ApplyUsersParams;
import com.dallalix.teldatro.ui.activity.presenter.LeaveApplyPresenter;
import com.dallalix.teldatro.ui.activity.views.ApplicationContentView;
import com.dallalix.teldatro.ui.adapter.ProfileGridAdapter;
import com.dallalix.teldatro.ui.base.mvp.BaseMvpActivity;
import mvp.MvpPresenter;
import com.dallalix.teldatro.widgets.ApplicationContentHeadView;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ApplicationContentActivity extends BaseMvpActivity implements ApplicationContentView {

    private static final String APPLICATION_TYPE_KEY = "APPLICATION_TYPE";
    /**
     * Request code for the location screen. onActivityResult reads the reply only when this code
     * comes back with RESULT_OK.
     */
    public static final int REQUEST_LOCATION = 200;
    private static final String DATE_STR_KEY = "DATE_STR";

    @Bind(R.id.rv_approvers)
    RecyclerView rvApprovers;
    @Bind(R.id.tv_commit_apply)
    TextView tvCommitApply;

    private ProfileGridAdapter approverAdapter;

    private ApplicationContentHeadView headView;

    private final int spanCount = 5;
    /**
     * Stays -1 until parseArguments reads the intent. With no type extra it remains -1, and
     * initData then sets no title.
     */
    private int applicationType = -1;
    /**
     * Index 0 holds the address, 1 the longitude and 2 the latitude. They are filled only by a
     * successful location result. The head view sends them as its locationInfos.
     */
    private String[] location = new String[3];

    private String dateStr = "";

    private List<Object> approvers = new ArrayList<>();

    public ApplicationContentActivity() {
    }

    /**
     * Returns a LeaveApplyPresenter via newPresenter. initData and the constructor of the head
     * view cast getPresenter() to that type, so the two have to stay in step.
     */
    @Override
    public MvpPresenter createPresenter() {
        return this.newPresenter();
    }

    public static void putApplicationType(Intent intent, int applicationType)  {
        intent.putExtra(APPLICATION_TYPE_KEY, applicationType);

    }

    /**
     * Sets both extras that parseArguments reads. putApplicationType sets only the type, so
     * dateStr falls back to an empty string.
     */
    public static void putApplicationExtras(Intent intent, int applicationType, String dateStr)  {
        intent.putExtra(APPLICATION_TYPE_KEY, applicationType);
        intent.putExtra(DATE_STR_KEY, dateStr);

    }

    @Override
    public void parseArguments(Bundle extras) {
        // Missing extras fall back to -1 for the type and to an empty string for the date.
        this.applicationType = extras.getInt(APPLICATION_TYPE_KEY, -1);
        this.dateStr = extras.getString(DATE_STR_KEY, "");
    }

    public LeaveApplyPresenter newPresenter() {
        return new LeaveApplyPresenter();
    }

    @Override
    protected void onViewClick(View v) {
        // The commit button only forwards to the form. The reply arrives later in onCommitResult,
        // which passes it back to the head view.
        if (v == tvCommitApply) {
            if (headView != null) {
                headView.doCommit();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_application_content_v2;
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void initView() {
        this.setOnClickListeners(new View[]{tvCommitApply});
    }

    @Override
    protected void initData() {
        // The title names the application kind: 66 leave, 67 retroactive, 68 overtime, 69 paid
        // leave, 70 business travel, 71 out work. Any other value keeps the default title.
        switch (applicationType) {
            case 66:
                setTitle(getString(R.string.application_content_title, BaseApplication.getStringById(R.string.leave)));
                break;
            case 68:
                setTitle(getString(R.string.application_content_title, BaseApplication.getStringById(R.string.overtime)));
                break;
            case 67:
                setTitle(getString(R.string.application_content_title, BaseApplication.getStringById(R.string.retroactive)));
                break;
            case 70:
            case 71:
                setTitle(getString(R.string.application_content_title, getString(70 == applicationType
                                ? R.string.business_travel
                                : R.string.out_work)));
                break;
            case 69:
                setTitle(getString(R.string.application_content_title, BaseApplication.getStringById(R.string.paid_leave)));
                break;
            default:
                break;
        }

        // The location array is passed as the same object, so values written into its slots later
        // in onActivityResult are visible through any reference the view keeps. For that reason
        // the field is only written slot by slot and never reassigned.
        headView = new ApplicationContentHeadView(this, this, (LeaveApplyPresenter) getPresenter(), applicationType,dateStr, location);

        //通过GridLayoutManager设置每个item
        GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), spanCount);
        rvApprovers.setLayoutManager(mLayoutManager);

        approverAdapter = new ProfileGridAdapter(this, spanCount);
        // The form's root view is the grid's header, so the form scrolls together with the
        // approvers beneath it.
        approverAdapter.setHeaderView(headView.getRoot());

        rvApprovers.setAdapter(approverAdapter);

        if (headView != null) {
            // Sets the status to true with no message before the request. onApplyUsersResult sets
            // it again: true with a message for an empty user list, or false once approvers
            // arrive.
            headView.setGetApproversStatus(true, null);
        }

        ((LeaveApplyPresenter) getPresenter()).loadApplyUsers(ApplyUsersParams.buildApplyTypeParams(this, applicationType));
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType errorType) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Lets the form release its own resources before the activity's base teardown runs.
        if (headView != null) {
            headView.onDestory();
        }

        super.onDestroy();
    }

    @Override
    public void onCommitResult(int state, Object object) {
        if (headView != null) {
            headView.doSaveApplyRequestResult(state, object);
        }
    }

    /**
     * State 1 carries the parsed entity and state 2 shows a data-error toast; other states are
     * ignored. A null entity in state 1 changes nothing.
     */
    @Override
    public void onApplyUsersResult(int state, Object object) {
        switch (state) {
            case 1:
                if (object != null) {
                    GetApplyUsersEntity entit = (GetApplyUsersEntity) object;

                    if (headView != null && entit.data != null) {
                        // The remaining time is passed on only when the entity's data block is
                        // present.
                        headView.setRemainTime(state, entit.data.totaltime);
                    }

                    if (CollectionUtils.isEmpty(entit.applyUsersList)) {
                        if (headView != null) {
                            headView.setGetApproversStatus(true, BaseApplication.getStringById(R.string.can_not_get_approvers));
                        }
                    } else {
                        if (headView != null) {
                            headView.setGetApproversStatus(false, null);
                        }
                    }
                    // The grid is rebuilt from scratch on each result, so an empty or null user
                    // list clears it.
                    approvers.clear();
                    if (entit.applyUsersList != null) {
                        // Each ApplyUserBean becomes a User carrying its show name, short name, id
                        // and thumbnail url, flagged as an approver.
                        for (GetApplyUsersEntity.ApplyUserBean applyUserBean : entit.applyUsersList) {
                            User user = new User();
                            user.setShowName(applyUserBean.showName);
                            user.setShortName(applyUserBean.shortName);
                            user.setId(applyUserBean.userId);
                            user.setThumbUrl(applyUserBean.url);
                            user.isApprover = true;
                            approvers.add(user);
                        }
                    }
                    approverAdapter.updateList(approvers);
                }
                break;
            case 2:
                ToastUtils.showToast(BaseApplication.getAppContext(), BaseApplication.getStringById(R.string.get_data_exception));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK reply with data for REQUEST_LOCATION and a non-empty "result" string is
        // used. Anything else leaves the address and the location unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == REQUEST_LOCATION) {
                String result = data.getExtras().getString("result");
                if(!TextUtils.isEmpty(result)){
                    if(null != headView){
                        headView.setAddress(result);
                    }
                    // Written slot by slot into the array shared with the head view: the address
                    // first, then the longitude and latitude read from the same intent.
                    this.location[0] = result;
                    this.location[1] = data.getStringExtra("longitude");
                    this.location[2] = data.getStringExtra("latitude");
                }
            }
        }

    }
}
