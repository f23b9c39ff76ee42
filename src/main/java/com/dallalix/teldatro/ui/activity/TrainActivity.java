/*
 * Hosts the training screen as three tabs and, each time it starts, fetches a live-streaming
 * signature for the current user and logs into the live SDK with it. Tab titles, icons, fragment
 * classes and tags sit in parallel arrays read by the same index, and the middle tab opens
 * CreateCourseActivity instead of showing its page. The signature request and the login run
 * through the activity's handler. A successful reply stores the user's live identity in
 * LiveSession and queues a login message, and a non-ok reply queues another signature request two
 * seconds later. onDestroy removes both messages and releases the login object.
 */
package com.dallalix.teldatro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.DummyEntity;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.tencentlive.live.LiveSession;
import com.dallalix.teldatro.tencentlive.session.LiveRoom;
import com.dallalix.teldatro.tencentlive.session.LiveSdkHelper;
import com.dallalix.teldatro.tencentlive.callback.LogoutListener;
import com.dallalix.teldatro.tencentlive.views.LiveListFragment;
import com.dallalix.teldatro.ui.LoginActivity;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.ui.fragment.LivePublishFragment;
import com.dallalix.teldatro.ui.fragment.MyLiveFragment;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.util.ToastUtils;
import com.tencent.ilivesdk.ILiveSDK;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class TrainActivity extends ToolbarActivity implements LogoutListener {
	private static final String TAG = TrainActivity.class.getSimpleName();

	/**
	 * Tab title and icon
	 */
	private String mTabTitles[];
	/**
	 * Parallel to mTabTitles, mTabFragments and mTabTags; all four need the same length and order,
	 * because initView walks them with one index bounded by mTabFragments.
	 */
	private int mTabIcons[] = { R.drawable.zsxy_course_select,
			R.drawable.zsxy_start, R.drawable.zsxy_my_selector };

	/**
	 * Tab views
	 */
	private final Class mTabFragments[] = { LiveListFragment.class,
			LivePublishFragment.class, MyLiveFragment.class };

	/**
	 * Tab tags
	 */
	private String mTabTags[] = { "livelist", "livepublish", "livemine" };

	/**
	 * FragmentTabHost
	 */
	private FragmentTabHost mTabHost;

	/**
	 * Layout inflater
	 */
	private LayoutInflater mInflater;

	/**
	 * Handler message codes: MSG_LOAD_SIG repeats the signature request and MSG_LOGIN_RETRY2 runs
	 * the SDK login.
	 */
	public static final int MSG_LOAD_SIG = 0x1010;
	public static final int MSG_LOGIN_RETRY2 = 0x1011;
	/**
	 * Live room used for the login; it is created by the login message and released in onDestroy.
	 */
	private LiveRoom mLiveLogin;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so returning to the screen fetches a new signature and may log in
		// again.
		loadUserSig();
	}

	@Override
	protected void onDestroy() {
		// Pending retries are removed before the release, so neither message runs after the
		// activity is gone.
		handler.removeMessages(MSG_LOAD_SIG);
		handler.removeMessages(MSG_LOGIN_RETRY2);
		if (mLiveLogin != null) {
			mLiveLogin.release();
			mLiveLogin = null;
		}

		super.onDestroy();
	}

	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
		case MSG_LOAD_SIG:
			loadUserSig();
			break;
		case MSG_LOGIN_RETRY2:
			if (ILiveSDK.getInstance().getAVContext() == null) // 若全局对象为空，那么初始化
			{
				LiveSdkHelper.init(getApplicationContext());
				LogUtils.d(TAG, "*****TrainActivity retry login");
				// Logs in with the user id and signature that the signature reply stored in
				// LiveSession.
				mLiveLogin = new LiveRoom(getApplicationContext());
				mLiveLogin.login(LiveSession.getInstance().getUserId(),
						LiveSession.getInstance().getUserSig(), null);
			}
			break;
		}
	}

	@Override
	public void initListeners() {

	}

	@Override
	protected void initView() {
		// The middle title is empty, so that tab shows only its icon and acts as a button.
		mTabTitles = new String[] { getString(R.string.course), "",
				getString(R.string.tab_mine) };

		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mInflater = LayoutInflater.from(this);

		// The host has to be set up with the fragment manager and content container before any tab
		// is added.
		mTabHost.setup(this, getSupportFragmentManager(),
				R.id.train_contentPanel);

		int nums = mTabFragments.length;
		for (int i = 0; i < nums; i++) {
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTabTags[i]).setIndicator(
					createTabView(i));
			mTabHost.addTab(tabSpec, mTabFragments[i], null);
			mTabHost.getTabWidget().setDividerDrawable(null);
		}

		// Replacing the middle tab view's click listener stops it from switching tabs; a tap
		// starts CreateCourseActivity instead.
		mTabHost.getTabWidget().getChildTabViewAt(1)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(TrainActivity.this,
								CreateCourseActivity.class));
					}
				});
	}

	@Override
	public void initData() {
	}

	@Override
	public void onHttpResult(NetworkEvent.NetworkErrorType status) {
	}

	private View createTabView(int index) {
		// Inflated without a parent because the tab host attaches the indicator itself.
		View view = mInflater.inflate(R.layout.fragment_tab_content, null);
		ImageView img = (ImageView) view.findViewById(R.id.tab_icon);
		TextView txt = (TextView) view.findViewById(R.id.tab_title);
		img.setImageResource(mTabIcons[index]);
		txt.setText(mTabTitles[index]);
		return view;
	}

	@Override
	public void onClick(View v) {
	}

	private void loadUserSig() {
		RequestParams params = new RequestParams(this);
		final User user = getCurrentUser();
		// getCurrentUser has to return a user here; its token is the request's only parameter.
		params.put("token", user.getToken());

		HttpClient.post("getTlsSignature.action", params,
				new JsonResponseHandler() {
					@Override
					public void onSuccess(Object response) {
						handleResponse((String) response);
					}

					public void handleResponse(String result) {
						LogUtils.i(TAG, result);
						try {
							JSONTokener jsonParser = new JSONTokener(result);
							JSONObject reg_response = new JSONObject(jsonParser);
							// On ok, the signature is read from data.data in the JSON reply. The
							// user's name, display name, token and avatar are stored next to it
							// and saved to preferences before the login is queued.
							if (reg_response.getString("result").equals("ok")) {
								String userSig = reg_response.getJSONObject(
										"data").getString("data");
								LiveSession.getInstance().setUserSig(userSig);
								LiveSession.getInstance().setUserId(
										user.getUserName());
								LiveSession.getInstance().setNickName(
										user.getShowName());
								LiveSession.getInstance().setToken(
										user.getToken());
								LiveSession.getInstance().setAvatar(
										user.getThumbUrl());

								LiveSession.getInstance().saveToPreferences(
										TrainActivity.this);

								// Any queued login is dropped first, so repeated replies leave
								// only one login message queued.
								if (handler.hasMessages(MSG_LOGIN_RETRY2)) {
									handler.removeMessages(MSG_LOGIN_RETRY2);
								}
								handler.sendEmptyMessage(MSG_LOGIN_RETRY2);
							} else {
								if (handler.hasMessages(MSG_LOAD_SIG)) {
									handler.removeMessages(MSG_LOAD_SIG);
								}
								// Any other result retries the request after 2000 ms, replacing a
								// retry already queued; this repeats until the server answers ok
								// or the activity is destroyed.
								handler.sendEmptyMessageDelayed(MSG_LOAD_SIG, 2000);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							// A JSON error is only printed and not retried; the loading dialog is
							// dismissed in every case.
							dismissLoadingDialogs();
						}
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onFailure(int failureCode, String msg) {
						// A network failure shows the message and schedules no retry.
						dismissLoadingDialogs();
						ToastUtils.show(TrainActivity.this, msg);
					}
				});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_train;
	}

	@Override
	public void onLogout() {
		// Posts DummyEntity for other subscribers, logs out through a fresh LiveRoom rather than
		// mLiveLogin, and then opens the login screen.
		EventBus.getDefault().post(new DummyEntity());
		new LiveRoom(getApplicationContext()).logout();
		openActivity(LoginActivity.class);
	}
}
