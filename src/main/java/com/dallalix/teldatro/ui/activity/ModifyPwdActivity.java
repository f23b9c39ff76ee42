/*
 * Implements a change-password form. Three listeners keep trimmed copies of the old, new and
 * repeated passwords, and the submit button is enabled only while all three are non-empty. On
 * click the form checks a minimum length of 6, that the repeat equals the new password, and that
 * the new one differs from the old ignoring case; only then does it post to setPasswd.action.
 * Success and an "INVALID_TOKEN" error both unregister push info, post a DummyEntity event and
 * move to the login screen.
 */
package com.dallalix.teldatro.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.DummyEntity;
import com.dallalix.teldatro.gson.BaseOperateEntity;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.ui.LoginActivity;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.teldatro.framework.inject.annotation.ViewInject;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.widgets.XEditText;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改密码
 *
 */
public class ModifyPwdActivity extends ToolbarActivity {

	public static final String TAG = ModifyPwdActivity.class.getSimpleName();

	@ViewInject(R.id.modify_old_pwd)
	private XEditText oldPwdEdit;

	@ViewInject(R.id.modify_new_pwd)
	private XEditText newPwdEdit;

	@ViewInject(R.id.modify_new_retry_pwd)
	private XEditText retryPwdEdit;

	@ViewInject(R.id.modify_btn_submit)
	private Button submitButton;

	/**
	 * These stay null until their field is edited; because the button starts disabled and is
	 * enabled only when all three are non-empty, onClick does not see them null.
	 */
	private String oldPwd = null;

	private String newPwd = null;

	private String retryPwd = null;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_modify_pwd;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.modify_btn_submit:
				if (oldPwdEdit != null) {
					ToastUtils.hideSoftInput(this, oldPwdEdit.getXEditText());
				}
				// Lengths are measured after trimming, so "  abc12 " counts as 5 and is rejected.
				if (retryPwd.length() < 6 || oldPwd.length() < 6 || newPwd.length() < 6) {
					ToastUtils.showToast(this, getString(R.string.password_length_of_at_least_6));
				} else {
					// The repeat must match the new password exactly, and a new password that
					// differs from the old one only in case is rejected.
					if (!retryPwd.equals(newPwd)) {
						ToastUtils.showToast(this, getString(R.string.password_not_consistent));
					} else {
						// Example: old "Secret1" and new "secret1" are rejected here even though
						// they differ in case.
						if (retryPwd.equalsIgnoreCase(oldPwd)) {
							ToastUtils.showToast(this, getString(R.string.password_can_not_same));
						} else {
							submitPassword();
						}
					}
				}
			default:
				break;
		}
	}

	@Override
	protected void onHandleMessage(Message msg) {

	}

	@Override
	protected void initView() {
		// The activity itself handles the click; onClick switches on the view id.
		submitButton.setOnClickListener(this);

		newPwdEdit.setOnXEditTextChangedListener(new XEditText.OnXEditTextChangedListener() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Leading and trailing spaces are dropped before validation and before sending.
				newPwd = s.toString().trim();
				updateSubmitButton();
			}
		});

		retryPwdEdit.setOnXEditTextChangedListener(new XEditText.OnXEditTextChangedListener() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				retryPwd = s.toString().trim();
				updateSubmitButton();
			}
		});

		oldPwdEdit.setOnXEditTextChangedListener(new XEditText.OnXEditTextChangedListener() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				oldPwd = s.toString().trim();
				updateSubmitButton();
			}
		});
	}

	@Override
	protected void initData() {
		setTitle(R.string.title_modify_pwd);
		submitButton.setEnabled(false);
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void onHttpResult(NetworkEvent.NetworkErrorType resultType) {


	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		oldPwdEdit.getXEditText().requestFocus();
		// The keyboard is shown 200 ms after the old-password field takes focus.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ToastUtils.showSoftInput(ModifyPwdActivity.this, oldPwdEdit.getXEditText());
			}
		}, 200);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		if (oldPwdEdit != null) {
			ToastUtils.hideSoftInput(this, oldPwdEdit.getXEditText());
		}
	}

	/**
	 * Enables submit only when all three fields are non-empty after trimming; each listener calls
	 * this after every change.
	 */
	private void updateSubmitButton() {
		if (!TextUtils.isEmpty(newPwd) && !TextUtils.isEmpty(retryPwd)
				&& !TextUtils.isEmpty(oldPwd) && !TextUtils.isEmpty(retryPwd)) {
			submitButton.setEnabled(true);
		} else {
			submitButton.setEnabled(false);
		}
	}

	/**
	 * 上传服务端
	 */
	private void submitPassword() {
		// Sends the token, the old password, and the repeated entry as the new password.
		RequestParams params = new RequestParams(this);
		params.put("token", getCurrentUser().getToken());
		params.put("passwd", oldPwd);
		// The repeated entry is sent as the new password; it has matched newPwd exactly.
		params.put("newPasswd", retryPwd);
		HttpClient.post("setPasswd.action", params, new JsonResponseHandler() {

			@Override
			public void onStart() {
				// The loading dialog is shown when the request starts and is dismissed on both
				// response and failure.
				showCancelableLoading(getString(R.string.dialog_wait_message));
			}

			@Override
			public void onSuccess(Object response) {
				handleResponse((String) response);
			}

			public void handleResponse(String response) {
				dismissLoadingDialogs();
				ApiResult<BaseOperateEntity> data = ResponseParser.getInstance().parseOperateResult(ModifyPwdActivity.this, response);
				// Status 24578 either forces a re-login for "INVALID_TOKEN" or shows the server
				// message; status 24577 is the success branch.
				if (data.getStatusCode() == 24578) {
					if (data.getResponseEntity().getMessage().equalsIgnoreCase("INVALID_TOKEN")) {
						getBaseApp().unregisterPushInfo();
						EventBus.getDefault().post(new DummyEntity());
						openActivityAndFinish(LoginActivity.class);
					}else {
						ToastUtils.showToast(getApplicationContext(), data.getResponseEntity().getMessage());
					}
				} else if (data.getStatusCode() == 24577) {
					ToastUtils.showToast(getApplicationContext(), getString(R.string.modify_success_re_login));
					// Login is opened with USER_NAME set to true, and this screen finishes before
					// push info is unregistered and the DummyEntity event is posted.
					Bundle extras = new Bundle();
					extras.putBoolean("USER_NAME", true);
					openActivityWithExtrasAndFinish(LoginActivity.class, extras);
					getBaseApp().unregisterPushInfo();
					EventBus.getDefault().post(new DummyEntity());
				}
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				dismissLoadingDialogs();
				// Failures show the library's message text instead of the error code.
				ToastUtils.showToast(ModifyPwdActivity.this, msg);
			}

		});
	}
}
