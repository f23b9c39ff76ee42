/*
 * Registers a new account with a phone number and SMS code. Five text fields copy their trimmed
 * text into fields on every change, and the register button is enabled only while all five copies
 * are non-empty. The code button checks the phone, starts a one-second countdown on the handler
 * and posts sendValidateCode.action. register checks the phone, password match and length, then
 * posts phoneRegister.action. On status 24577 with a user, it saves the user, posts a FlagEntity
 * event and switches to HomeActivity. countdown and codeSending are shared by the click handler,
 * CountdownTask and resetCodeButton.
 */
package com.dallalix.teldatro.ui.activity;

import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.FlagEntity;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.session.CookieUserStore;
import com.dallalix.teldatro.ui.HomeActivity;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.util.PhoneValidator;
import com.teldatro.framework.inject.annotation.ViewInject;
import com.teldatro.framework.network.NetworkEvent.NetworkErrorType;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.util.PreferenceHelper;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.widgets.XEditText;

import org.greenrobot.eventbus.EventBus;

/**
 * Title: 注册界面 Detail: Description: 注册登录界面
 */
public class RegisterActivity extends ToolbarActivity {

	/**
	 * The label counts from 60 down to 0 in one-second ticks, so the button comes back about 60 s
	 * after the first tap.
	 */
	private static final int COUNTDOWN_SECONDS = 60; // 验证码重新获取倒计时秒数

	@ViewInject(R.id.register_mobile_edt)
	private XEditText mobileEdt; // 手机号码
	@ViewInject(R.id.register_validate_code_edt)
	private XEditText validateCodeEdt; // 验证码
	@ViewInject(R.id.register_name_edt)
	private XEditText nameEdt; // 姓名
	@ViewInject(R.id.register_passwd_edt)
	private XEditText passwordEdt; // 密码
	@ViewInject(R.id.register_retry_passwd_edt)
	private XEditText retryPasswordEdt; // 重复密码
	@ViewInject(R.id.register_btn_login)
	private Button loginBtn; // 注册按钮
	@ViewInject(R.id.register_validate_code_get_btn)
	private Button getCodeBtn; // 获取验证码按钮
	
	/**
	 * These stay null until their field's text changes. register and the code button read these
	 * copies, not the widgets.
	 */
	private String phone = null; // 手机号码
	private String validateCode = null; // 验证码
	private String username = null; // 用户名
	private String password = null; // 密码
	private String retryPassword = null; // 重复密码
	
	/**
	 * CountdownTask lowers this once per tick, and resetCodeButton puts it back to
	 * COUNTDOWN_SECONDS.
	 */
	private int countdown = COUNTDOWN_SECONDS; // 验证码发送间隔
	/**
	 * While true, further taps on the code button send nothing. CountdownTask clears it, as does a
	 * failed send-code request.
	 */
	private boolean codeSending = false; // 验证码正在发送中标志

	public static final String LOG_TAG = RegisterActivity.class.getSimpleName();

	@Override
	public boolean showBackNavigation() {
		return true;
	}

	@Override
	public boolean shouldShowCustomTitle() {
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_register_new;
	}

	/**
	 * 界面点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_btn_login:
			// A tap is ignored when isFastClick(2000) returns true.
			if (ToastUtils.isFastClick(2000)) {
				return;
			}

			if (mobileEdt != null) {
				ToastUtils.hideKeyboard(RegisterActivity.this, mobileEdt.getXEditText());
			}

			register();
			break;
		case R.id.register_validate_code_get_btn:
			if (ToastUtils.isFastClick(1000)) {
				return;
			}

			// phone is null until the mobile field is first edited, which TextUtils.isEmpty also
			// treats as empty.
			if (TextUtils.isEmpty(phone)) {
				ToastUtils.show(this, getString(R.string.phone_number_can_not_be_empty));
			} else {
				if (PhoneValidator.isValidPhone(phone)) {
					if (!codeSending) {
						// The button is disabled and the countdown started before the request is
						// sent. If the request fails, onFailure stops the countdown and re-enables
						// the button.
						getCodeBtn.setEnabled(false);
						codeSending = true;
						final CountdownTask countdownTask = new CountdownTask();
						// post runs the first tick at once, so the label shows 60 straight away.
						handler.post(countdownTask);

						RequestParams requestParams = new RequestParams(this);
						requestParams.put("phone", phone);
						HttpClient.post("sendValidateCode.action", requestParams, new JsonResponseHandler() {
							@Override
							public void onStart() {
							}

							@Override
							public void onSuccess(Object response) {
								handleResponse((String) response);
							}

							public void handleResponse(String result) {
								LogUtils.i(LOG_TAG, result);

								ResponseParser.getInstance();
								// The reply to the send-code request is read with the user-login
								// parser. Only its status code and message are used, and 24577 is
								// the same success value that register checks.
								ApiResult<User> responseData = ResponseParser.parseUserLogin(RegisterActivity.this, result);
								if (responseData.getStatusCode() == 24577) {
									ToastUtils.show(RegisterActivity.this, RegisterActivity.this.getString(R.string.code_sent_successfully_please_check));
								} else {
									// Any other status only shows the server's message; the
									// countdown keeps running, because only onFailure resets the
									// button.
									ToastUtils.show(RegisterActivity.this, responseData.getResponseEntity().getMessage());
								}
							}

							@Override
							public void onFailure(int statusCode, String error) {
								// The pending tick is removed first. Otherwise it would run after
								// the reset, relabel the re-enabled button and count down again
								// from 60.
								handler.removeCallbacks(countdownTask);
								resetCodeButton();
								ToastUtils.show(RegisterActivity.this, error);
							}
						});
					}
				} else {
					ToastUtils.show(this, getString(R.string.enter_correct_phone_number));

				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 消息管理
	 */
	@Override
	protected void onHandleMessage(Message msg) {
	}

	@Override
	protected void initView() {
		getCodeBtn.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		mobileEdt.setOnXEditTextChangedListener(new XEditText.OnXEditTextChangedListener() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The same pattern repeats for each field below: store the trimmed text, then
				// re-check the register button.
				phone = s.toString().trim();
				updateRegisterButton();
			}
		});

		validateCodeEdt.setOnXEditTextChangedListener(new XEditText.OnXEditTextChangedListener() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				validateCode = s.toString().trim();
				updateRegisterButton();
			}
		});

		nameEdt.setOnXEditTextChangedListener(new XEditText.OnXEditTextChangedListener() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				username = s.toString().trim();
				updateRegisterButton();
			}
		});

		passwordEdt.setOnXEditTextChangedListener(new XEditText.OnXEditTextChangedListener() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				password = s.toString().trim();
				updateRegisterButton();
			}
		});

		retryPasswordEdt.setOnXEditTextChangedListener(new XEditText.OnXEditTextChangedListener() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				retryPassword = s.toString().trim();
				updateRegisterButton();
			}
		});
	}

	@Override
	protected void initData() {

		setTitle(R.string.title_register_user);
	}

	@Override
	public void initListeners() {
	}

	@Override
	public void onHttpResult(NetworkErrorType where) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart(LOG_TAG);
		mobileEdt.getXEditText().requestFocus();
		// The keyboard is shown 200 ms after the mobile field takes focus.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				ToastUtils.showKeyboard(RegisterActivity.this, mobileEdt.getXEditText());
			}
		}, 200);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the analytics page started in onResume under the same LOG_TAG name.
		com.umeng.analytics.MobclickAgent.onPageEnd(LOG_TAG);
		if (mobileEdt != null) {
			ToastUtils.hideKeyboard(RegisterActivity.this, mobileEdt.getXEditText());
		}
	}

	private void updateRegisterButton() {
		// For example, filling in every field except the repeated password keeps the button
		// disabled.
		if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(validateCode) && !TextUtils.isEmpty(username) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(retryPassword)) {
			loginBtn.setEnabled(true);
		} else {
			loginBtn.setEnabled(false);
		}
	}

	/**
	 * Trace: the first run shows 60 and leaves 59, and each later run comes 1 s after the one
	 * before. The run that shows 0 leaves -1 and calls resetCodeButton instead of rescheduling.
	 */
	private class CountdownTask implements Runnable {

		@Override
		public void run() {
			getCodeBtn.setText("(" + countdown + getString(R.string.after_re_acquisition));
			countdown--;
			if (countdown >= 0) {
				handler.postDelayed(this, 1000);
			} else {
				resetCodeButton();
			}
		}
	}

	/** Puts the counter back and offers the button again. */
	private void resetCodeButton() {
		// Called both when the countdown ends and when the send-code request fails.
		countdown = COUNTDOWN_SECONDS;
		codeSending = false;
		getCodeBtn.setEnabled(true);
		getCodeBtn.setText(getString(R.string.btn_get_validate_code));
	}

	private void register() {
		// Checks run in this order: phone format, password equality, then length. Each failure
		// shows its own toast and sends nothing.
		if (PhoneValidator.isValidPhone(phone)) {
			if (password.equals(retryPassword)) {
				// The two passwords are equal here, so this is the password's length: "abc12" (5
				// characters) is rejected and "abc123" passes.
				if (retryPassword.length() >= 6) {

					RequestParams requestParams = new RequestParams(this);
					requestParams.put("phone", phone);
					requestParams.put("valCode", validateCode);
					requestParams.put("password", password);
					requestParams.put("username", username);
					HttpClient.post("phoneRegister.action", requestParams, new JsonResponseHandler() {
						@Override
						public void onStart() {
							// The loading dialog shown here is dismissed in both handleResponse
							// and onFailure.
							showCancelableLoading(RegisterActivity.this.getString(R.string.message_register_ing));
						}

						@Override
						public void onSuccess(Object response) {
							handleResponse((String) response);
						}

						public void handleResponse(String result) {
							LogUtils.i(LOG_TAG, result);

							dismissLoadingDialogs();
							ResponseParser.getInstance();
							ApiResult<User> responseData = ResponseParser.parseUserLogin(RegisterActivity.this, result);
							// A success status with null user data only dismisses the dialog, with
							// no message.
							if (responseData.getStatusCode() == 24577) {
								User user = responseData.getResponseEntity().getData();
								if (user != null) {
									// The steps run in order: the PUSH_INFO_UPLOAD flag is set to
									// false, the user is saved, FlagEntity is posted on the
									// default EventBus, then HomeActivity opens and this activity
									// finishes.
									PreferenceHelper.getInstance("TELDATRO_APP.prefs").put(RegisterActivity.this, "PUSH_INFO_UPLOAD", false);
									CookieUserStore.getInstance(RegisterActivity.this).saveUser(RegisterActivity.this, user);
									EventBus.getDefault().post(new FlagEntity());
									openActivityAndFinish(HomeActivity.class);
								}
							} else {
								ToastUtils.show(RegisterActivity.this, responseData.getResponseEntity().getMessage());
							}
						}

						@Override
						public void onFailure(int statusCode, String error) {
							dismissLoadingDialogs();
							ToastUtils.show(RegisterActivity.this, error);
						}
					});
				}else{
					ToastUtils.show(getApplicationContext(), getString(R.string.password_length_of_at_least_6));
				}
			} else {
				ToastUtils.show(getApplicationContext(), getString(R.string.password_not_consistent));
			}
		} else {
			ToastUtils.show(RegisterActivity.this, getString(R.string.enter_correct_phone_number));
		}
	}
}
