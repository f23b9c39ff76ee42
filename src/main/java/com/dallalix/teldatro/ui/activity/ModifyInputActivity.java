/*
 * Provides an edit screen for one text value. The starting text and a length limit come from
 * intent extras, which the static start helper fills, and fromTag then picks the limit and which
 * of the tips view and submit button are shown. The trimmed text is tracked in newContent as the
 * user types. Leaving the screen goes through saveOrFinish, which either closes without change or
 * returns the text as a "result" extra and through the static callback. For the device name and
 * subtitle tags, the submit button posts the value to the server instead.
 */
package com.dallalix.teldatro.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.DeviceAction;
import com.dallalix.teldatro.event.DummyEntity;
import com.dallalix.teldatro.gson.BaseOperateEntity;
import com.dallalix.teldatro.model.Device;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.ui.LoginActivity;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.util.EditableUtils;
import com.teldatro.framework.inject.annotation.ViewInject;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.widgets.XEditText;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public class ModifyInputActivity extends ToolbarActivity {

	/**
	 * Used as both the analytics page name and the log tag.
	 */
	public static final String TAG = ModifyInputActivity.class.getSimpleName();

	/**
	 * Carries one of the EXTRA_FROM_* values below; initData compares it ignoring case to choose
	 * the limit and the visible controls.
	 */
	public static final String EXTRA_FROM = "MODIFY_INTENT_TAG_FROM";

	public static final String EXTRA_OLD_CONTENT = "INTENT_TAG_OLD_CONTENT";

	public static final String EXTRA_LIMIT = "INTENT_TAG_LIMIT";

	public static final String EXTRA_FROM_NAME = "INTENT_TAG_FROM_NAME";

	public static final String EXTRA_FROM_DESC = "INTENT_TAG_FROM_DESC";

	public static final String EXTRA_FROM_DVC_NAME = "INTENT_TAG_FROM_DVC_NAME";

	public static final String EXTRA_FROM_DVC_SUBTITLE = "INTENT_TAG_FROM_DVC_SUBTITLE";

	public static final String EXTRA_FROM_SHOP_SETTING_NAME = "INTENT_TAG_FROM_SHOP_SETTING_NAME";

	public static final String EXTRA_FROM_SHOP_SETTING_TEL = "INTENT_TAG_FROM_SHOP_SETTING_TEL";

	/**
	 * Static so the listener passed to start reaches the new activity instance;
	 * saveResultAndFinish calls it once and then clears it.
	 */
	private static ModifyCallback callback;

	@ViewInject(R.id.modify_input_edit)
	private XEditText inputEdit;

	@ViewInject(R.id.modify_input_tips)
	private TextView tipsView;

	@ViewInject(R.id.modify_input_submit)
	private Button submitButton;

	private int position = -1;

	private String fromTag;

	private String oldContent;

	/**
	 * Trimmed current text of the box; it is seeded from oldContent and updated by the text
	 * listener, and stays null if neither has run.
	 */
	private String newContent;

	/**
	 * Starts at 20, may be replaced by EXTRA_LIMIT in onCreate, and is then overwritten in
	 * initData for each known fromTag.
	 */
	private int limit = 20;

	@Override
	public boolean showBackNavigation() {
		return true;
	}

	@Override
	public boolean shouldShowCustomTitle() {
		return true;
	}

	/**
	 * Returns false after delegating to saveOrFinish, which calls finish() itself when leaving is
	 * allowed.
	 */
	@Override
	public boolean canFinish() {
		saveOrFinish();
		return false;
	}

	/**
	 * Sets no EXTRA_FROM, so fromTag is read as "" and initData keeps the limit passed here, e.g.
	 * start(a, "Hall", 32, cb) edits "Hall" with a 32-character cap.
	 */
	public static void start(Activity context, String defaultStr,int limit, ModifyCallback callBack) {
		Intent intent = new Intent(context, ModifyInputActivity.class);
		intent.putExtra(EXTRA_OLD_CONTENT, defaultStr);
		intent.putExtra(EXTRA_LIMIT, limit);
		callback = callBack;
		context.startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_modify_input;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras are read before super.onCreate, so the fields already hold their values when
		// the base class's onCreate runs.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			position = extras.getInt("INTENT_TAG_POS", 0);
			fromTag = extras.getString(EXTRA_FROM, "");
			oldContent = extras.getString(EXTRA_OLD_CONTENT, "");
			// Falls back to 20 when the extra is absent.
			limit = extras.getInt(EXTRA_LIMIT, 20);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View view) {

	}

	@Override
	protected void onHandleMessage(Message msg) {

	}

	@Override
	protected void initView() {
		inputEdit.setOnXEditTextChangedListener(new XEditText.OnXEditTextChangedListener() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				newContent = s.toString().trim();
			}
		});

		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (inputEdit != null) {
					// Hides the keyboard before the request is sent.
					ToastUtils.hideSoftInput(ModifyInputActivity.this, inputEdit.getXEditText());
				}
				submitDeviceName();
			}
		});

		// Whitespace-only input trims to "", which keeps submit disabled; any other text enables
		// it.
		inputEdit.setOnXEditTextChangedListener(new XEditText.OnXEditTextChangedListener() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				newContent = s.toString().trim();
				if(TextUtils.isEmpty(newContent) && TextUtils.isEmpty(newContent)){
					submitButton.setEnabled(false);
				}else {
					submitButton.setEnabled(true);
				}
			}
		});

	}

	@Override
	protected void initData() {
		setTitle(R.string.title_modify_input);

		// Example: EXTRA_FROM_SHOP_SETTING_TEL gives a limit of 13, a numeric keyboard and no tips
		// or submit button, so the value is returned only through saveOrFinish on leaving.
		if (!TextUtils.isEmpty(fromTag)) {
			if (fromTag.equalsIgnoreCase(EXTRA_FROM_NAME)) {
				limit = 20;
				submitButton.setVisibility(View.GONE);
			} else if (fromTag.equalsIgnoreCase(EXTRA_FROM_DESC)) {
				limit = 70;
				submitButton.setVisibility(View.GONE);
			} else if (fromTag.equalsIgnoreCase(EXTRA_FROM_SHOP_SETTING_NAME)) {
				limit = 64;
				tipsView.setVisibility(View.GONE);
				submitButton.setVisibility(View.GONE);
			} else if (fromTag.equalsIgnoreCase(EXTRA_FROM_SHOP_SETTING_TEL)) {
				limit = 13;
				tipsView.setVisibility(View.GONE);
				submitButton.setVisibility(View.GONE);
				inputEdit.getXEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
			} else if (fromTag.equalsIgnoreCase(EXTRA_FROM_DVC_NAME)) {
				// The device tags show the submit button because their value goes to the server;
				// saveResultAndFinish returns no result for them.
				limit = 128;
				submitButton.setVisibility(View.VISIBLE);
			} else if (fromTag.equalsIgnoreCase(EXTRA_FROM_DVC_SUBTITLE)) {
				limit = 128;
				submitButton.setVisibility(View.VISIBLE);
				// Fills the box from the server asynchronously, which can replace the oldContent
				// shown below.
				loadVideoOsd();
			}
		}

		// Submit starts disabled; the text listener enables it once the box holds non-blank text.
		submitButton.setEnabled(false);

		// newContent is seeded with the old value so that leaving without edits compares equal in
		// saveOrFinish and just finishes; the cursor is placed at the end.
		if (!TextUtils.isEmpty(oldContent)) {
			inputEdit.setXEditTextContent(oldContent);
			newContent = oldContent;
			inputEdit.setXEditTextSelection(newContent.length());
		}

		// The tips text and the box's max length use the same final limit, e.g. 128 for a device
		// subtitle.
		tipsView.setText(String.format(getString(R.string.modify_input_tips), limit));
		inputEdit.setXEditTextMaxLength(limit);
		inputEdit.getXEditText().requestFocus();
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
		inputEdit.getXEditText().requestFocus();
		// The keyboard is shown 200 ms after the focus request, posted on the base class's
		// handler.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ToastUtils.showSoftInput(ModifyInputActivity.this, inputEdit.getXEditText());
			}
		}, 200);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		if (inputEdit != null) {
			ToastUtils.hideSoftInput(this, inputEdit.getXEditText());
		}
	}

	/**
	 * super is not called, so back only leaves through saveOrFinish.
	 */
	@Override
	public void onBackPressed() {
		saveOrFinish();
	}

	/**
	 * Empty text finishes with no result. Text equal to oldContent ignoring case also just
	 * finishes, so changing "Cam" to "cam" is dropped. Text with emoji shows a toast and keeps the
	 * screen open. Anything else is saved.
	 */
	private void saveOrFinish() {
		if (inputEdit != null) {
			ToastUtils.hideSoftInput(this, inputEdit.getXEditText());
		}
		if (!TextUtils.isEmpty(newContent)) {
			if (!newContent.equalsIgnoreCase(oldContent)) {
				if (EditableUtils.containsEmoji(newContent)) {
					ToastUtils.showToast(this, getString(R.string.not_support_expression));
				} else {
					saveResultAndFinish();
				}
			} else {
				finish();
			}
		}else {
			finish();
		}
	}

	/**
	 * For the device tags this only finishes; for other tags it sets RESULT_OK with the text under
	 * "result" and hands the same text to the callback.
	 */
	private void saveResultAndFinish() {
		if (fromTag.equalsIgnoreCase(EXTRA_FROM_DVC_NAME) || fromTag.equalsIgnoreCase(EXTRA_FROM_DVC_SUBTITLE)) {
			finish();
		} else {
			Intent data = new Intent();
			Bundle extras = new Bundle();
			extras.putString("result", newContent);
			data.putExtras(extras);
			setResult(RESULT_OK, data);
			if (callback != null){
				callback.onModify(newContent);
				callback = null;
			}
			finish();
		}
	}

	/**
	 * 获取视频叠加字幕
	 */
	private void loadVideoOsd() {
		// Sends the user token and the current device id, and fills the box with the returned
		// device's name.
		RequestParams params = new RequestParams(this);
		params.put("token", getCurrentUser().getToken());
		params.put("id", getBaseApp().getCurrentDevice().getId());

		HttpClient.post("getvideoosd.action", params, new JsonResponseHandler() {

			@Override
			public void onStart() {

			}

			@SuppressWarnings("unused")
			@Override
			public void onSuccess(Object response) {
				handleResponse((String) response);
			}

			public void handleResponse(String response) {
				LogUtils.log(TAG, response);
				final ApiResult<Device> data = ResponseParser.getInstance().parseDeviceEntity(ModifyInputActivity.this, response);
				// Status 24578 shows the server's message; 24577 puts the name into the box with
				// the cursor at its end, and any other status changes nothing.
				if (data.getStatusCode() == 24578) {
					ToastUtils.showToast(ModifyInputActivity.this, data.getResponseEntity().getMessage());
				} else if (data.getStatusCode() == 24577) {
					Device device = data.getResponseEntity().getData();
					String subName = device.getName();
					inputEdit.setXEditTextContent(subName);
					inputEdit.setXEditTextSelection(subName.length());
				}
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				dismissLoadingDialogs();
				ToastUtils.showToast(getApplicationContext(), String.format(getString(R.string.server_response_error), errorCode));
			}

		});
	}

	/**
	 * 设置设备名称
	 */
	private void submitDeviceName() {
		// The value goes under "name" or "subName" depending on fromTag; the emoji check runs only
		// after the parameters are built, and nothing is sent if it fails.
		RequestParams params = new RequestParams(this);
		params.put("token", getCurrentUser().getToken());
		params.put("id", getBaseApp().getCurrentDevice().getId());
		if (fromTag.equalsIgnoreCase(EXTRA_FROM_DVC_NAME)) {
			params.put("name", newContent);
		} else if (fromTag.equalsIgnoreCase(EXTRA_FROM_DVC_SUBTITLE)) {
			params.put("subName", newContent);
		}
		if (!TextUtils.isEmpty(newContent) && EditableUtils.containsEmoji(newContent)) {
			ToastUtils.showToast(this, getString(R.string.not_support_expression));
		} else {
			// The loading dialog is dismissed in both handleResponse and onFailure.
			showCancelableLoading(getString(R.string.dialog_wait_message));

			HttpClient.post("setDeviceName.action", params, new JsonResponseHandler() {
				@Override
				public void onStart() {

				}

				@SuppressWarnings("unused")
				@Override
				public void onSuccess(Object response) {
					handleResponse((String) response);
				}

				public void handleResponse(String response) {
					dismissLoadingDialogs();
					LogUtils.log(TAG, response);
					ApiResult<BaseOperateEntity> result = ResponseParser.getInstance().parseOperateResult(ModifyInputActivity.this, response);
					if (result.getStatusCode() == 24578) {
						// An "INVALID_TOKEN" message unregisters push info, posts a DummyEntity
						// event and opens the login screen; other error messages are only shown as
						// a toast.
						if (result.getResponseEntity().getMessage().equalsIgnoreCase("INVALID_TOKEN")) {
							getBaseApp().unregisterPushInfo();
							EventBus.getDefault().post(new DummyEntity());
							openActivity(LoginActivity.class);
						} else {
							ToastUtils.showToast(ModifyInputActivity.this, result.getResponseEntity().getMessage());
						}
					} else if (result.getStatusCode() == 24577) {
						ToastUtils.showToast(ModifyInputActivity.this, getString(R.string.successful_operation));
						// Other screens learn of the change through the
						// DeviceAction("CHANGE_INFO") event on the default EventBus before this
						// screen closes.
						EventBus.getDefault().post(new DeviceAction("CHANGE_INFO"));
						finish();
					}
				}

				@Override
				public void onFailure(int errorCode, String msg) {
					dismissLoadingDialogs();
					ToastUtils.showToast(getApplicationContext(), String.format(getString(R.string.server_response_error), errorCode));
				}

			});
		}
	}

	/**
	 * Receives the trimmed new text once, just before the activity finishes.
	 */
	public interface ModifyCallback {
		public void onModify(String res);
	}

}
