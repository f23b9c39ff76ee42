/*
 * Runs the sign-in screen: it remembers accounts that have signed in before and posts the entered
 * email and password to mobileLogin.action. initData reads the saved account records from the
 * local database into userPasswordList and passwordMap. The text watchers and the history dropdown
 * keep the cached account and password in step with the two fields. login sends the request and
 * branches on the status code parsed from the reply. One branch stores the session and opens
 * HomeActivity; the others pass the server message to onHandleMessage through the handler, which
 * shows a dialog or toast. Registration results arrive as EventBus events, so the activity
 * registers in onCreate and unregisters in onDestroy.
 */
package com.dallalix.teldatro.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.AppCompatImageView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.jpush.android.api.JPushInterface;

import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.api.AuthHelper;
import com.dallalix.teldatro.event.FlagEntity;
import com.dallalix.teldatro.event.ItemHolder;
import com.dallalix.teldatro.event.TypedItem;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.model.db.UserPassWordData;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.services.GetPeopleService;
import com.dallalix.teldatro.session.CookieUserStore;
import com.dallalix.teldatro.session.SessionManager;
import com.dallalix.teldatro.tencentlive.live.LiveSession;
import com.dallalix.teldatro.ui.activity.ChangeServerActivity;
import com.dallalix.teldatro.ui.activity.DemonstrationActivity;
import com.dallalix.teldatro.ui.activity.FindPwdActivity;
import com.dallalix.teldatro.ui.activity.ReportActivity;
import com.dallalix.teldatro.ui.base.BaseActivity;
import com.dallalix.teldatro.util.ServiceUtils;
import com.dallalix.teldatro.util.SnackbarUtils;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.util.ToastUtils;
import com.dallalix.teldatro.widgets.CommonDialog;
import com.dallalix.teldatro.widgets.MaterialDialog;
import com.dallalix.teldatro.widgets.SwitchButton;
import com.dallalix.teldatro.widgets.UserSpinnerPopWindow;
import com.teldatro.dblib.CacheManager;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.util.PreferenceHelper;
import com.teldatro.framework.widgets.InputMethodLinearLayout;
import com.teldatro.framework.widgets.XEditText;
import com.teldatro.framework.xutils.DbManager;
import com.teldatro.framework.xutils.DbManagerFactory;
import com.teldatro.framework.xutils.exception.DbException;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every button's click listener is this activity, so bound buttons land in onClick; the history
 * button is the one exception and has its own listener.
 */
public class LoginActivity extends BaseActivity {

	public static final String TAG = LoginActivity.class.getSimpleName();

	@Bind(R.id.login_email)
	XEditText mEmailEdt;

	@Bind(R.id.login_password)
	XEditText mPasswdEdt;

	@Bind(R.id.login_btn_register)
	TextView mBtnRegister;

	@Bind(R.id.login_btn_login)
	Button mBtnLogin;
	
	@Bind(R.id.login_forgetpwd)
	TextView mForgetPwd;

	@Bind(R.id.login_logo)
	ImageView mLogo;

	@Bind(R.id.login_input_layout)
	InputMethodLinearLayout mInputMethodLayout;

	@Bind(R.id.login_back)
	ImageButton mBack;

	@Bind(R.id.login_change_server)
	ImageButton mChangeServerBtn;

	@Bind(R.id.login_password_switch)
	SwitchButton mSwitchButton;

	@Bind(R.id.login_btn_demonstration)
	TextView mDemonstrationTv;

	@Bind(R.id.login_email_layout)
	LinearLayout mPhoneLayout;

	@Bind(R.id.login_email_history)
	AppCompatImageView mHistoryBtn;

	/**
	 * Assigned before super.onCreate, so it is already set for anything that creation triggers.
	 */
	private DbManager dbManager;

	/**
	 * Saved account records. The dropdown shows this list, and positions in it are what selectUser
	 * and deleteSelectedUser index. initData replaces it with the result of findAll.
	 */
	private List<UserPassWordData> userPasswordList = new ArrayList<>();

	/**
	 * Maps an account name to its saved password and is built from userPasswordList. It keeps
	 * insertion order and fills the password when the typed account matches a saved one.
	 */
	private Map<String, String> passwordMap = new LinkedHashMap<>();

	private UserSpinnerPopWindow userSpinner;

	private CommonDialog commonDialog;

	/**
	 * Trimmed email text, updated by the field watcher, selectUser, events and deletion. login
	 * reads this value, not the view.
	 */
	private String account = null;

	/**
	 * Cached password, set by the watchers and selectUser. It is emptied whenever the account
	 * stops matching a saved record.
	 */
	private String password = null;
	
	private MaterialDialog messageDialog;
	
	private User currentUser;
	
	/**
	 * 0 after the register button is pressed, 1 after a 24582 or 24583 login reply. It decides
	 * which snackbar a type 2 TypedItem event shows.
	 */
	private int registerState = 0;
	
	/**
	 * Taken from a 24583 reply and passed to ReportActivity when that dialog is confirmed.
	 */
	private int currentUserId;
	
	/**
	 * Static, so the two-second back-press window is shared by every instance of this activity.
	 */
	private static long lastBackPressTime = 0;
	
	/**
	 * Index into userPasswordList of the record whose deletion awaits confirmation.
	 */
	private int deletePosition = 0;
	

	/**
	 * These two message ids are removed from the handler in onDestroy, so pending ones never run
	 * after destruction.
	 */
	public static final int MSG_POST_LOGIN_TASK = 0x1010;

	public static final int MSG_POST_KEYBOARD_TASK = 0x1011;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		dbManager = DbManagerFactory.getDbManager(BaseApplication.dbConfig);
		super.onCreate(savedInstanceState);
		// 延时清除推送通知
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				JPushInterface.clearAllNotifications(getBaseContext());
			}
		}, 1000);
		
		// Each push service's notifications are cleared by its own runnable, posted with a
		// one-second delay.
		handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MiPushClient.clearNotification(getApplicationContext());
            }
        }, 1000);
		
		// 被踢出 显示dialog
		String pushMsg = getIntent().getStringExtra("push_kicked");
		String pushTitle = getIntent().getStringExtra("push_title");
		// When the intent carries a push_kicked text, it is shown with push_title in a one-button
		// dialog. Back and outside touches cannot cancel that dialog, and all of its callbacks are
		// empty.
		if (pushMsg != null) {
			// A dialog already held is dismissed first, so only one is on screen.
			if (this.commonDialog != null) {
				this.commonDialog.dismiss();
				this.commonDialog = null;
			}
			this.commonDialog = new CommonDialog(this, CommonDialog.DlgStyle.ONE_BTN, pushTitle, pushMsg,
					new CommonDialog.OnDlgClkListener() {
						@Override
						public void onDlgPositiveBtnClk() {

						}

						@Override
						public void onDlgOneBtnClk() {

						}

						@Override
						public void onDlgNegativeBtnClk() {

						}

						@Override
						public void onCancel() {

						}
					});
			this.commonDialog.setIsCanCancel(false);
			this.commonDialog.setIsCanCancelOutSide(false);
			this.commonDialog.show();
		}
		// The TypedItem subscriber below only receives events while this registration lasts.
		EventBus.getDefault().register(this);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeMessages(MSG_POST_LOGIN_TASK);
		handler.removeMessages(MSG_POST_KEYBOARD_TASK);
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onHttpResult(NetworkEvent.NetworkErrorType errorType) {

	}

	@Override
	protected void beforeInit() {
		super.beforeInit();
		// Inflates activity_login, whose ids the view binder looks up.
		this.setContentView(R.layout.activity_login);
	}

	@Override
	protected void initView() {
		mChangeServerBtn.setOnClickListener(this);
		mBack.setOnClickListener(this);
		// The back button and the demonstration entry start hidden but keep their click handlers.
		mBack.setVisibility(View.GONE);
		mBtnLogin.setOnClickListener(this);
		mBtnRegister.setOnClickListener(this);
		mForgetPwd.setOnClickListener(this);
		mDemonstrationTv.setOnClickListener(this);
		mDemonstrationTv.setVisibility(View.GONE);

		mEmailEdt.setOnXEditTextChangedListener(new XEditText.OnXEditTextChangedListener() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// If the trimmed account matches a saved record with a non-empty password, that
				// password is filled in. Any other text clears both the password field and the
				// cached password. For example, typing a saved address fills its password, and
				// typing one more character empties it again.
				account = s.toString().trim();
				if (!CollectionUtils.isEmpty(userPasswordList)
						&& !StringUtils.isEmpty(passwordMap.get(account))) {
					password = passwordMap.get(account);
					mPasswdEdt.setXEditTextContent( password);
				} else {
					mPasswdEdt.getXEditText().setText("");
					password = "";
				}
			}
		});

		// Any delete in the email field clears the password, so a saved password never stays
		// beside an edited account.
		mEmailEdt.setOnXEditTextDeleteListener(new XEditText.OnXEditTextDeleteListener() {
			@Override
			public void onDelete() {
				mPasswdEdt.getXEditText().setText("");
				password = "";
			}
		});

		mPasswdEdt.setOnXEditTextChangedListener(new XEditText.OnXEditTextChangedListener() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// login sends this trimmed cache, not the field's raw text.
				password = s.toString().trim();
			}
		});

		mInputMethodLayout.setOnSizeChangedListenner(new InputMethodLinearLayout.OnSizeChangedListener() {
			@Override
			public void onSizeChanged(boolean isChanged, int w, int h) {
				// When the callback reports a change, the logo is hidden; otherwise it is shown.
				// The history button reads the logo's visibility to decide whether to hide the
				// soft input.
				if (isChanged) {
					mLogo.setVisibility(View.GONE);
				} else {
					mLogo.setVisibility(View.VISIBLE);
				}
			}
		});

		mSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// 显示密码
					mPasswdEdt.setXEditPwdIsVisible(true);
				} else {
					// 隐藏密码
					mPasswdEdt.setXEditPwdIsVisible(false);
				}
				// After the toggle, the cursor is placed after the last password character, or at
				// 0 when password is null.
				mPasswdEdt.setXEditTextSelection(password == null ? 0 : password.length());
			}
		});

		mHistoryBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Does nothing when there are no saved accounts. If the logo is hidden, the soft
				// input is closed first, and the dropdown opens under the email row 200 ms later.
				if (!CollectionUtils.isEmpty(userPasswordList)) {
					if (!mLogo.isShown()) {
						com.teldatro.framework.util.ToastUtils.hideSoftInput(LoginActivity.this, mEmailEdt.getXEditText());
					}
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							showUserSpinner(true, mPhoneLayout);
						}
					}, 200);

				}
			}
		});
	}

	@Override
	protected void onHandleMessage(Message msg) {
		// msg.obj is cast to String for every message, so each message sent to this handler must
		// carry a String or null.
		final String info = (String) msg.obj;
		switch (msg.what) {
		// Status 24582: marks registerState as 1 and shows the server message with a single
		// confirm button.
		case 24582:
		    registerState = 1;
			messageDialog = new MaterialDialog(this);
			messageDialog.setMessage(info).setCancelable(true)
			.setPositiveButton(R.string.commit, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					messageDialog.dismiss();
				}
			}).show();
			break;
		// Status 24583: also sets registerState to 1. Confirming opens ReportActivity with
		// TYPE_USER_AUDIT and currentUserId, which login stores just before sending this message.
		case 24583:
		    registerState = 1;
			messageDialog = new MaterialDialog(this);
			messageDialog.setMessage(info).setCancelable(true)
			.setNegativeButton(R.string.cancel, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					messageDialog.dismiss();
				}
			}).setPositiveButton(R.string.commit, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					messageDialog.dismiss();
					Intent intent = new Intent(LoginActivity.this, ReportActivity.class);
					intent.putExtra("WEBVIEW_TYPE", ReportActivity.TYPE_USER_AUDIT);
					intent.putExtra("INTENT_ID_TAG", currentUserId);
					startActivity(intent);
				}
			}).show();
			break;
		// 0x0090 is what login uses for any other status code; the server message is shown as a
		// toast.
		case 0x0090:
				com.teldatro.framework.util.ToastUtils.showToast(this, (String) msg.obj);
			break;
		default:
			break;
		}
	}

	@Override
	protected void initData() {
		
		try {
			// On a database error, the list keeps its earlier value, which starts as an empty
			// list.
			userPasswordList = dbManager.findAll(UserPassWordData.class);
		} catch (DbException e) {
			e.printStackTrace();
		}

		// With saved records, the map is filled first. Then the account last stored under
		// USER_NAME in preferences is selected if it has a record; otherwise the first record is
		// selected.
		if (!CollectionUtils.isEmpty(userPasswordList)) {
			for (UserPassWordData userPasswordData : userPasswordList) {
				passwordMap.put(userPasswordData.getUser(), userPasswordData.getPassWord());
			}
			// A true USER_NAME extra wipes the remembered account's password, both in the map and
			// in the database, before selection, so the password field opens empty.
			final boolean mark = getIntent().getBooleanExtra("USER_NAME", false);
			String userName = (String) PreferenceHelper.getInstance("TELDATRO_APP.prefs")
					.get(this, "USER_NAME", "");
			if (passwordMap.get(userName) != null) {
				if (mark) {
					passwordMap.put(userName, "");
					// 清除该账号保存的密码
					savePasswordRecord(userName, "");
				}
				// Every record whose name matches is selected in turn, so the last match decides
				// the final state.
				for (int i = 0; i < userPasswordList.size(); i++) {
					if (userName.equals(userPasswordList.get(i).getUser())) {
						selectUser(i);
					}
				}
			} else {
				selectUser(0);
			}
		}

		// Builds the dropdown without showing it.
		showUserSpinner(false, null);
	}

	private void showUserSpinner(boolean isShow, View view) {
		// The pop-up is built once over userPasswordList and then reused; deleteSelectedUser
		// pushes later changes to it with refresh. Picking an item selects that account. A delete
		// request stores the position and asks for confirmation.
		if (userSpinner == null) {
			userSpinner = new UserSpinnerPopWindow(this, userPasswordList,
					new UserSpinnerPopWindow.IUserSpinnerActionCallBack() {
						@Override
						public void onItemClick(int position) {
							selectUser(position);
							userSpinner.dismiss();
						}

						@Override
						public void onDelete(int position) {
							userSpinner.dismiss();
							deletePosition = position;
							showDeleteUserDialog();
						}
					});
		}
		if (isShow && userSpinner != null) {
			userSpinner.show(view);
		}
	}

	private void selectUser(int position) {
		// Fills both fields from the record at position, moves each cursor to the end of its text
		// and focuses the password. The password is looked up in passwordMap by the record's user
		// name.
		account = userPasswordList.get(position).getUser();
		mEmailEdt.setXEditTextContent(account);
		// 将光标移动到文本末尾
		mEmailEdt.getXEditText().setSelection(account.length());
		mEmailEdt.setHasContent(true);
		
		password = passwordMap.get(account);
		mPasswdEdt.setXEditTextContent(password);
		mPasswdEdt.getXEditText().requestFocus();
		mPasswdEdt.setXEditTextSelection(password.length());
	}

	// 弹出删除账号记录的确认框
	private void showDeleteUserDialog() {
		// Any dialog object already held is reused, including one left by onHandleMessage. Its
		// message and both buttons are set again on every call.
		if (messageDialog == null) {
			messageDialog = new MaterialDialog(LoginActivity.this);
		}
		messageDialog.setMessage(R.string.message_delete_user_infor).setCancelable(true)
				.setNegativeButton(R.string.cancel, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						messageDialog.dismiss();
					}
				}).setPositiveButton(R.string.commit, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						messageDialog.dismiss();
						deleteSelectedUser();
					}
				}).show();
	}

	@Override
	public void initListeners() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		// Focus goes to email when both fields are empty, and to password otherwise. The soft
		// input is then opened on the email field 200 ms later, after checking that the field is
		// still set.
		if (StringUtils.isEmpty(mEmailEdt.getXEditTextContent())
				&& StringUtils.isEmpty(mPasswdEdt.getXEditTextContent())) {
			mEmailEdt.getXEditText().requestFocus();
		} else {
			mPasswdEdt.getXEditText().requestFocus();
			mEmailEdt.setHasContent(true);
		}
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mEmailEdt != null) {
					com.teldatro.framework.util.ToastUtils.showSoftInput(LoginActivity.this, mEmailEdt.getXEditText());
				}
			}
		}, 200);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		if (mEmailEdt != null) {
			com.teldatro.framework.util.ToastUtils.hideSoftInput(this, mEmailEdt.getXEditText());
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(TypedItem event) {
		if (event != null) {
			switch (event.getType()) {
			// Only type 2 events are handled. With registerState 0, a non-empty event name becomes
			// the account, the password is cleared and focused, and a success snackbar shows. With
			// 1, only the audit snackbar shows.
			case 2:
				switch (registerState) {
				case 0:
					if (!StringUtils.isEmpty(event.getName())) {
						account = event.getName();
						mEmailEdt.setXEditTextContent(account);
					}
					password = "";
					mPasswdEdt.setXEditTextContent(password);
					mPasswdEdt.getXEditText().requestFocus();
					SnackbarUtils.showSnackbar(mInputMethodLayout, R.string.message_register_success);
					break;
				case 1:
					SnackbarUtils.showSnackbar(mInputMethodLayout, R.string.message_register_audit);
					break;
				default:
					break;
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.login_back:
			finish();
			break;
		case R.id.login_change_server:
			openActivity(ChangeServerActivity.class);
			break;
		case R.id.login_btn_demonstration:
			openActivity(DemonstrationActivity.class);
			break;
		case R.id.login_btn_login:// 登录处理
			login();
			break;
		case R.id.login_btn_register:// 注册处理
            // Resetting to 0 makes the next type 2 event take the success path.
            registerState = 0;
		    Intent intent = new Intent(LoginActivity.this, ReportActivity.class);
            intent.putExtra("WEBVIEW_TYPE", ReportActivity.TYPE_REGISTER);
            startActivity(intent);
			break;
		case R.id.login_forgetpwd:
			openActivity(FindPwdActivity.class);
			break;
		default:
			break;
		}
	}

	private void login() {
		// Runs only when both cached values are non-empty; otherwise nothing happens and no
		// message is shown.
		if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
			com.teldatro.framework.util.ToastUtils.showSoftInput(LoginActivity.this, mEmailEdt.getXEditText());
			// The account goes out under the key "email". showLoadingFull receives the same action
			// name and params as the post.
			RequestParams params = new RequestParams(this);
			params.put("email", account);
			params.put("password", password);
			
			showLoadingFull(getString(R.string.message_login_ing),
					"mobileLogin.action", params, false);
			HttpClient.post("mobileLogin.action", params, new JsonResponseHandler() {
				@Override
				public void onStart() {
					
				}

				@Override
				public void onSuccess(Object result) {
					handleResult((String) result);
				}

				public void handleResult(String response) {
					LogUtils.info(TAG, response);
					ApiResult<User> responseData = ResponseParser.getInstance().parseUserLogin(LoginActivity.this,
							response);
					// Every branch dismisses the loading dialog itself. The non-success branches
					// hand the server message to onHandleMessage through the handler, using the
					// status code as what, or 0x0090 for the default.
					switch (responseData.getStatusCode()) {
					case 24577:
					    dismissLoadingDialogs();
						// The saved password for this account is set to empty here, so a later
						// visit fills in the account but not the password.
						currentUser = responseData.getResponseEntity().getData();
						savePasswordRecord(account, "");
						// With no user data in the reply, nothing more happens and the screen
						// stays open.
						if (currentUser != null) {
							// 保存用户信息
							saveUserInfo(currentUser);
							// Order matters: LiveSession is cleared, refilled and then saved.
							// Other screens are notified over EventBus, cached data is cleared,
							// the people service starts, and HomeActivity replaces this screen.
							SessionManager.setImState(false);
							LiveSession.getInstance().clearPreferences(getApplicationContext());
							LiveSession.getInstance().setUserId(currentUser.getUserName());
							LiveSession.getInstance().setNickName(currentUser.getShowName());
							// 保存token
							LiveSession.getInstance().setToken(currentUser.getToken());
							LiveSession.getInstance().setAvatar(currentUser.getThumbUrl());
							LiveSession.getInstance().saveToPreferences(getApplicationContext());
							EventBus.getDefault().post(new ItemHolder(0));
							EventBus.getDefault().post(new FlagEntity());
							CacheManager.getInstance(getAppContext()).clearDataCaches();
							// 获取用户列表服务
							Intent intent = new Intent(LoginActivity.this, GetPeopleService.class);
							ServiceUtils.startService(LoginActivity.this, intent);
							openActivityAndFinish(HomeActivity.class);
						}
						break;
					// 未审核
					case 24582:
					    dismissLoadingDialogs();
						Message messageNewUser = Message.obtain();
						messageNewUser.what = responseData.getStatusCode();
						messageNewUser.obj = responseData.getResponseEntity().getMessage();
						handler.sendMessage(messageNewUser);
						break;
					// 未通过
					case 24583:
					    dismissLoadingDialogs();
						Message messageUnpass = Message.obtain();
						messageUnpass.what = responseData.getStatusCode();
						messageUnpass.obj = responseData.getResponseEntity().getMessage();
						// Read before sending so that the dialog's confirm button can pass it on.
						currentUserId = responseData.getResponseEntity().getData().getId();
						handler.sendMessage(messageUnpass);
						break;
					default:
						dismissLoadingDialogs();
						Message message = Message.obtain();
						message.what = 0x0090;
						message.obj = responseData.getResponseEntity().getMessage();
						handler.sendMessage(message);
						break;
					}
				}

				@Override
				public void onFailure(int statusCode, String error_msg) {
					// The error text is always toasted. A blank text is followed by a second toast
					// with the generic connection message.
					dismissLoadingDialogs();
					ToastUtils.showToast(LoginActivity.this, error_msg);
					if (StringUtils.isBlank(error_msg)) {
						ToastUtils.showToast((Context) LoginActivity.this, getResources().getString(R.string.connect_unknown_failed));
					}
				}
			});
		}
	}

@Override
public void onBackPressed() {
	// A first press, or one more than 2000 ms after the previous one, shows a hint and records the
	// time. A second press within 2000 ms calls logout on the application. For example, presses at
	// 0 and 1500 ms log out, while presses at 0 and 2500 ms only show the hint twice.
	if (System.currentTimeMillis() - lastBackPressTime > 2000) {
        com.teldatro.framework.util.ToastUtils.showToast(getApplicationContext() , getResources().getString(R.string.double_click_exit));
        lastBackPressTime = System.currentTimeMillis();
	} else {
	    getBaseApp().logout();
	}
}

	private void saveUserInfo(User user) {
		// The stored user is cleared before the new one is saved, and PUSH_INFO_UPLOAD is reset to
		// false. USER_NAME gets the cached account, which initData reads next time to pre-select
		// it. The auth token is applied from the user last.
		CookieUserStore.getInstance(this).clearUser(this);
		PreferenceHelper.getInstance("TELDATRO_APP.prefs").put(this, "PUSH_INFO_UPLOAD", false);
		CookieUserStore.getInstance(this).saveUser(this, user);
		PreferenceHelper.getInstance("TELDATRO_APP.prefs").put(this, "USER_NAME", account);
		AuthHelper.applyAuthToken(getApplicationContext(), user);
	}
	
	private void savePasswordRecord(final String phone, final String passWord) {
		// Runs on the io scheduler. The map step updates the matching record's password, both in
		// the shared object and in the database, and reports whether no record matched. The
		// consumer then saves a new record with id list size + 1, or 1 for an empty list; with
		// three records, for example, the new id is 4. A new record goes to the database only, not
		// into userPasswordList or passwordMap.
		Flowable.just(CollectionUtils.isEmpty(userPasswordList) ? new ArrayList<UserPassWordData>() : userPasswordList)
				.map(new Function<List<UserPassWordData>, Boolean>() {
					@Override
					public Boolean apply(@NonNull List<UserPassWordData> userPasswordDatas) throws Exception {
						Boolean isNew = true;
						for (UserPassWordData userPasswordData : userPasswordDatas) {
							if (phone.equals(userPasswordData.getUser())) {
								// 更新账号密码记录
								userPasswordData.setPassWord(passWord);
								dbManager.update(userPasswordData, new String[0]);
								isNew = false;
								break;
							}
						}
						return isNew;
					}
				}).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Consumer<Boolean>() {
					@Override
					public void accept(@NonNull Boolean isNew) throws Exception {
						if (isNew) {
							// 保存账号密码记录
							UserPassWordData userPassWordData = new UserPassWordData(phone, passWord);
							userPassWordData.setId(CollectionUtils.isEmpty(userPasswordList) ? 1
									: userPasswordList.size() + 1);
							dbManager.save(userPassWordData);
						}
					}
				});
	}

	private void deleteSelectedUser() {
		// If the deleted account is the one in the fields, both fields and both cached values are
		// cleared and focus moves to email.
		String userName = userPasswordList.get(deletePosition).getUser();
		if (userName.equals(account)) {
			account = "";
			mEmailEdt.setXEditTextContent(account);
			password = "";
			mPasswdEdt.setXEditTextContent(password);
			mEmailEdt.getXEditText().requestFocus();
		}
		try {
			dbManager.delete(userPasswordList.get(deletePosition));
		} catch (DbException e) {
			e.printStackTrace();
		}
		// The list, map and dropdown are updated after the delete attempt whether or not it threw.
		// Removing by index shifts later records down, which is why the dropdown is refreshed with
		// the list.
		userPasswordList.remove(deletePosition);
		passwordMap.remove(userName);
		userSpinner.refresh(userPasswordList);
	}
	
	
	
}
