/*
 * Paged list of users awaiting sign-up review, loaded from getUncheckedSignUsers.action for the
 * enterprise id kept in preferences. A pull-down resets pageIndex to 0 and asks for the first
 * page, and a pull-up asks for the next one. Each successful reply stores users and totalCount,
 * sends 4097 or 4098 to the handler, and increments pageIndex. onHandleMessage replaces or appends
 * the adapter data, enables or disables pulling up by comparing the loaded count with totalCount,
 * and shows an empty or failure state. Tapping a row opens UserAuditActivity with that user, and a
 * CourseChangedEvent sets the list refreshing again.
 */
package com.dallalix.teldatro.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.CourseChangedEvent;
import com.dallalix.teldatro.model.UncheckedSignUsers;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.ui.LoginActivity;
import com.dallalix.teldatro.ui.adapter.UncheckedUserAdapter;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.widgets.ProgressTypeLayout;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.p2r.PullToRefreshBase;
import com.teldatro.framework.p2r.PullToRefreshListView;
import com.teldatro.framework.util.DateUtils;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.util.PreferenceHelper;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.inject.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户审核
 *
 */
public class PrivilegeManageActivity extends ToolbarActivity {

	public String tag = PrivilegeManageActivity.class.getSimpleName();

	/**
	 * Extra key under which the tapped user is passed as a Parcelable to UserAuditActivity.
	 */
	public static final String USER_AUDIT_TAG = "INTENT_USERAUDIT";

	@ViewInject(R.id.privilegemanage_invitation_friend)
	private ImageView inviteButton;

	@ViewInject(R.id.privilegemanage_user_list)
	private PullToRefreshListView userList;

	@ViewInject(R.id.privilegemanage_user_pg)
	private ProgressTypeLayout progressLayout;
	
	private ListView listView = null;
	
	/**
	 * Rows requested per page, sent as "num".
	 */
	private int pageSize = 15;

	/**
	 * Zero-based page to fetch next; the offset sent is pageSize * pageIndex, so page 2 asks for
	 * rows starting at 30.
	 */
	private int pageIndex = 0;

	/**
	 * Total reported by the server, compared with the rows shown to decide whether pulling up is
	 * offered.
	 */
	private int totalCount = 0;

	public UncheckedUserAdapter adapter;

	/**
	 * Latest page from the server; each success replaces it and the handler consumes it.
	 */
	private List<UncheckedSignUsers> users = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_privilegemanage;
	}

	@Override
	protected void onHandleMessage(Message message) {

		switch (message.what) {
			case 4097: // 下拉刷新
				adapter.setList(users);
				userList.onRefreshComplete();
				// For example, with totalCount 20, a first page of 15 rows gives 15 < 20, so both
				// directions are enabled and a pull-up can fetch the remaining 5.
				if (adapter.getCount() >= totalCount) {
					userList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					userList.setMode(PullToRefreshBase.Mode.BOTH);
				}
				if (adapter.getCount() == 0) {
					progressLayout.showEmpty(getResources().getDrawable(R.drawable.error_no_file), null, getString(R.string.no_audit_user));
				} else {
					progressLayout.showContent();
				}
				break;
			case 4098:
				adapter.load(users);
				userList.onRefreshComplete();
				// Once the appended rows reach totalCount, pulling up is turned off; for example,
				// 15 + 5 = 20 >= 20.
				if (adapter.getCount() >= totalCount) {
					userList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
				break;
			case 4099:
				// A load failure replaces the content with an empty state that asks the user to
				// pull down again.
				progressLayout.showEmpty(getResources().getDrawable(R.drawable.error_no_file), null, getString(R.string.load_failed_drop_refresh));
				break;

			default:
				break;
		}
	}

	@Override
	public void initListeners() {

		inviteButton.setOnClickListener(this);
		userList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) { // 下拉要新数据
				// Resetting to 0 makes the request start at offset 0; the success handler then
				// moves on to page 1.
				pageIndex = 0;
				setSmartRefreshing(true);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) { // 上拉获取更多数据
				setSmartRefreshing(false);
			}
		});

		userList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// The adapter index is position - 1, matching the one-row offset the
				// pull-to-refresh list adds ahead of the adapter items.
				bundle.putParcelable(USER_AUDIT_TAG, (Parcelable) adapter.getList().get(position-1));
				openActivityWithExtras(UserAuditActivity.class,bundle);
			}
		});
	}

	@Override
	protected void initData() {
		setTitle(R.string.privilege_manage);
		userList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		userList.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getCurrentDateTime());
		userList.setPullToRefreshOverScrollEnabled(false);
		listView = userList.getRefreshableView();
		listView.setSelector(android.R.color.transparent);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		listView.setFadingEdgeLength(0);

		adapter = new UncheckedUserAdapter(this);
		listView.setAdapter(adapter);
		// Loading only starts for a logged-in user; otherwise the login screen is opened and this
		// one is finished.
		User user = getCurrentUser();
		if (user != null) {
			userList.setRefreshing();
		} else {
			openActivityAndFinish(LoginActivity.class);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(CourseChangedEvent event) {
		userList.setRefreshing();
	}

	@Override
	public void initView() {

	}


	@Override
	public void onHttpResult(NetworkEvent.NetworkErrorType networkErrorType) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.privilegemanage_invitation_friend: //邀请好友
				openActivity(InvitationActivity.class);
				break;
			default:
				break;
		}
	}

	public void setSmartRefreshing(final boolean isDown) {
		RequestParams params = new RequestParams();
		// Without a current user, no request is sent at all.
		if (getCurrentUser() != null) {
			params.put("token",
					getCurrentUser().getToken());
			params.put("num", pageSize);
			params.put("index", pageSize * pageIndex);

			// The enterprise id is read from the app's preference store and sent as it is; "-1" is
			// sent when it was never stored.
			String enterpriseId = (String) PreferenceHelper.getInstance("TELDATRO_APP.prefs").get(this, "SUPER_MANAGER_USER", "-1");

			params.put("enterpriseId", enterpriseId);

			HttpClient.post("getUncheckedSignUsers.action", params, new JsonResponseHandler() {
				@Override
				public void onSuccess(Object response) {
					handleLoadResult((String) response);
				}

				@Override
				public void onFailure(int code, String msg) {
					LogUtils.log(tag, "code --> " + code + " msg --> " + msg);
					handler.sendEmptyMessage(4099);
					userList.onRefreshComplete();
				}

				@Override
				public void onStart() {

				}

				public void handleLoadResult(String result){
					LogUtils.log(tag, result);
					ApiResult<UncheckedSignUsers> parseResult = ResponseParser.getInstance().parseUncheckedSignUsers(
							PrivilegeManageActivity.this, result);
					if (parseResult.getStatusCode() == 24577) {
						totalCount = parseResult.getResponseEntity().getTotalCount();
						users = parseResult.getResponseEntity().getList();
						if (isDown) {
							handler.sendEmptyMessage(4097);
						} else {
							handler.sendEmptyMessage(4098);
						}

						// pageIndex only advances on a successful reply, so a failed pull-up asks
						// for the same page again next time.
						pageIndex++;
					} else {
						// Other statuses show the server message and stop the refresh, without
						// changing the list, totalCount or pageIndex.
						ToastUtils.show(PrivilegeManageActivity.this,parseResult.getResponseEntity().getMessage());
						userList.onRefreshComplete();
					}
				}
			});
		}
	}
}
