/*
 * Records device and version details, starts the statistics upload service, then picks the next
 * screen after a 500 ms delay. A first launch runs the app's first-install hook and goes straight
 * to automatic login. A later launch whose stored install version is below 31902 opens the guide
 * once for the "cn" language and otherwise logs in automatically. Automatic login prefers a token
 * from the launching intent over the stored user's token and checks it with a profile request
 * before opening home. The back key is swallowed, so the splash cannot be left while this runs.
 */
package com.dallalix.teldatro.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.oblaria.okhttplib.okhttp.HttpManager;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.api.AuthHelper;
import com.dallalix.teldatro.event.DummyEntity;
import com.dallalix.teldatro.event.FlagEntity;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.services.GetPeopleService;
import com.dallalix.teldatro.session.Constants;
import com.dallalix.teldatro.session.CookieUserStore;
import com.dallalix.teldatro.statistics.StatisticsUserActionService;
import com.dallalix.teldatro.ui.base.BaseActivity;
import com.dallalix.teldatro.util.CrashReportUtil;
import com.dallalix.teldatro.util.LanguageUtils;
import com.dallalix.teldatro.util.ServiceUtils;
import com.dallalix.teldatro.util.ToastUtils;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.PreferenceHelper;

import org.greenrobot.eventbus.EventBus;

public class SplashActivity extends BaseActivity {

	private static final int SPLASH_DELAY_MS = 500;

	public static final String TAG = SplashActivity.class.getSimpleName();
	private String pendingToken;
	private String savedToken;
	private String fromSource;

    @Override
	protected void onHandleMessage(Message msg) {

	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	protected void beforeInit() {
		super.beforeInit();
		setContentView(R.layout.activity_splash);
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void initData() {

		// Device fields are set in shared constants before any request, so later code can read
		// them there. The code 31902 written here is the same threshold used below to decide on
		// the guide.
		Constants.DeviceInfo.sdkVersion = Build.VERSION.SDK_INT;
		Constants.DeviceInfo.appVersionCode = 31902;
		Constants.DeviceInfo.appVersionName = "3.19.02_release";

		StatisticsUserActionService.startUploadService(getApplicationContext());

		User storedUser = CookieUserStore.getInstance(this).loadUser(this);
		// Falls back to empty when there is no stored user or no token, and autoLogin treats that
		// the same as a missing token.
		savedToken = storedUser != null && storedUser.getToken() != null ? storedUser.getToken() : "";
		pendingToken = getIntent().getStringExtra("token");
		fromSource = getIntent().getStringExtra("from");
		// The source is passed to the application only when present, so an absent extra leaves the
		// application's source untouched.
		if (!TextUtils.isEmpty(fromSource)) {
			getBaseApp().setFromSource(fromSource);
		}

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// A missing flag reads as true, so a fresh install and one with cleared
				// preferences both take the first-install branch.
				boolean isFirstInstall = (Boolean) PreferenceHelper.getPreferences("TELDATRO_APP.prefs")
						.get(SplashActivity.this, "First_Install", true);
				if (isFirstInstall) {
					getBaseApp().onFirstInstall();
					EventBus.getDefault().post(new DummyEntity());
					// Cleared at once so the first-install work runs only once. The version code
					// is not written here, so the next launch reads the default 0, which is below
					// 31902, and takes the upgrade check.
					PreferenceHelper.getPreferences("TELDATRO_APP.prefs").put(SplashActivity.this,
							"First_Install", false);
					autoLogin();
				} else {
					int versionCode = (Integer) PreferenceHelper.getPreferences("TELDATRO_APP.prefs")
							.get(SplashActivity.this, "Install_Version_Code", 0);
					// Example: a stored 31801 or the default 0 writes 31902 and, for "cn", shows
					// the guide, while a stored 31902 logs in directly. Writing the code before
					// deciding limits the guide to one showing per upgrade.
					if (versionCode < 31902) {
						PreferenceHelper.getPreferences("TELDATRO_APP.prefs").put(SplashActivity.this,
								"Install_Version_Code", 31902);
						String languageCode = LanguageUtils.getLanguageCode(SplashActivity.this);
						if ("cn".equals(languageCode)) {
							Bundle args = new Bundle();
							// These key and value strings equal GuidePageActivity's FROM_TAG_KEY
							// and FROM_INIT_TAG. Its button therefore leads to login, or to the
							// token request when the saved token is passed.
							args.putString("INTENT_TAG_FROM", "INTENT_TAG_FROM_INIT");
							if (!TextUtils.isEmpty(savedToken)) {
								args.putString("token", savedToken);
							}
							openActivityWithExtrasAndFinish(GuidePageActivity.class, args);
						} else
							autoLogin();
					} else
						autoLogin();
				}
			}
		}, SPLASH_DELAY_MS);
	}

	private void startPeopleService() {
		final Intent intent = new Intent(this, GetPeopleService.class);
		ServiceUtils.startService(this, intent);
	}

	private void autoLogin() {
		// An intent token wins over the stored one. With neither, the stored user is cleared and
		// login opens.
		if (!TextUtils.isEmpty(pendingToken)) {
			loginWithToken(pendingToken);
		} else if (!TextUtils.isEmpty(savedToken)) {
			loginWithToken(savedToken);
		} else {
			CookieUserStore.getInstance(this).clearUser(this);
			openActivityAndFinish(LoginActivity.class);
		}
	}

	private void loginWithToken(String token) {
		// Shared headers are cleared before the profile request is built.
		HttpManager.getInstance().clearHeaders();
		final RequestParams requestParams = new RequestParams(this);
		requestParams.put("token", token);

		HttpClient.post("getMyInfo.action", requestParams, new JsonResponseHandler() {

			@Override
			public void onStart() {}

			@Override
			public void onSuccess(Object result) {
				handleResponse((String) result);
			}

			@Override
			public void onFailure(int failureCode, String msg) {
				// Failure shows the message from the request callback and falls back to login.
				ToastUtils.showToast(SplashActivity.this, msg);
				openActivityAndFinish(LoginActivity.class);
			}

			public void handleResponse(String response) {
				try {
					ApiResult<User> responseData = ResponseParser.getInstance().parseUserLogin(SplashActivity.this, response);
					// Only status 24577 counts as success, and a success with no user data returns
					// to login.
					if (responseData.getStatusCode() == 24577) {
						User user = responseData.getResponseEntity().getData();
						if (user != null) {
							// On success the token is applied and the user name is kept in
							// preferences. Then the stored user is replaced, the login event is
							// posted and the people service is started.
							AuthHelper.applyAuthToken(SplashActivity.this, user);
							PreferenceHelper.getPreferences("TELDATRO_APP.prefs").put(SplashActivity.this,
									"USER_NAME", user.getUserName());
							CookieUserStore.getInstance(SplashActivity.this).clearUser(SplashActivity.this);
							CookieUserStore.getInstance(SplashActivity.this).saveUser(SplashActivity.this, user);
							EventBus.getDefault().post(new FlagEntity());
							startPeopleService();
							openActivityAndFinish(HomeActivity.class);
						} else {
							openActivityAndFinish(LoginActivity.class);
						}
					} else {
						ToastUtils.showToast(SplashActivity.this, responseData.getResponseEntity().getMessage());
						// A rejected token also clears the stored user, so a later launch without
						// an intent token goes straight to login.
						CookieUserStore.getInstance(SplashActivity.this).clearUser(SplashActivity.this);
						openActivityAndFinish(LoginActivity.class);
					}
				} catch (Exception e) {
					// Parse errors are reported and login opens.
					CrashReportUtil.reportException(e);
					openActivityAndFinish(LoginActivity.class);
				}
			}
		});
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void onHttpResult(NetworkEvent.NetworkErrorType resultCode) {

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Both the press and the release of back are consumed; every other key goes to the default
		// dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
			return true;
		else
			return super.dispatchKeyEvent(event);
	}
}
