/*
 * Runs a phone-number verification screen and, depending on an intent extra, either logs the user
 * in or only checks the number. The user types a phone number and a 4-character picture code,
 * whose image is loaded from a server URL keyed by pageCode. The user then requests an SMS code
 * from sendValCode.action and submits it to mobileLogin.action or validateValCode.action. Network
 * callbacks either navigate directly or post Messages that onHandleMessage turns into toasts and
 * dialogs. An "eversended" reply opens a dialog that ticks down through the handler and then opens
 * ChooseUserTypeActivity. initData must run before any picture-code tap, because the reload reuses
 * the validateCodeUrl it builds.
 */
package com.dallalix.teldatro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.FlagEntity;
import com.dallalix.teldatro.event.ItemHolder;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.gson.BaseNetData;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.parser.ApiConfig;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.result.CommonObj;
import com.dallalix.teldatro.services.GetPeopleService;
import com.dallalix.teldatro.session.CookieUserStore;
import com.dallalix.teldatro.session.SessionManager;
import com.dallalix.teldatro.tencentlive.live.LiveSession;
import com.dallalix.teldatro.ui.HomeActivity;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.util.OperateTextUtil;
import com.dallalix.teldatro.util.PhoneValidator;
import com.dallalix.teldatro.util.ServiceUtils;
import com.dallalix.teldatro.util.SnackbarUtils;
import com.dallalix.teldatro.widgets.CommonDialog;
import com.dallalix.teldatro.widgets.MaterialDialog;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.util.PreferenceHelper;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.inject.annotation.ViewInject;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.widgets.XEditText;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class DemonstrationActivity extends ToolbarActivity {

    /**
     * Tag passed to LogUtils.debug when the raw responses of sendValCode.action and
     * validateValCode.action are logged.
     */
    private String TAG = DemonstrationActivity.class.getSimpleName();
    @ViewInject(R.id.demonstration_mobile_edt)
    private XEditText mobileEdt;
    @ViewInject(R.id.demonstration_validate_code_edt)
    private XEditText validateCodeEdt;
    @ViewInject(R.id.demonstration_validate_code_get_btn)
    private AppCompatButton validateCodeGetBtn;
    @ViewInject(R.id.demonstration_btn_login)
    private Button loginBtn;
    @ViewInject(R.id.demonstration_pic_code_edt)
    private XEditText picCodeEdt;
    @ViewInject(R.id.demonstration_pic_code)
    private ImageView picCodeImage;

    private MaterialDialog dialog;
    /**
     * Filled from the response in the 24583 branch of mobileLogin before the message is sent, so
     * the dialog's confirm button can pass it to ReportActivity.
     */
    private int userId;
    private String phone = null;
    private String validateCode = null;
    /**
     * Whitespace-stripped picture-code text, null until the debounced text stream first emits;
     * requestValidateCode refuses to send while it is empty.
     */
    private String picCodeValue;
    /**
     * Identifies which picture-code image the server generated; the same value is sent with
     * sendValCode.action so the typed code can be matched to that image.
     */
    private String pageCode;
    /**
     * Image URL prefix without the pageCode, built once in initData and reused for every reload.
     */
    private String validateCodeUrl;

    /**
     * Intent extra read in initData; its value 10001 selects mobileLogin, and any other value,
     * including the default 0, selects validateCode.
     */
    private static final String KEY_LOGIN_TYPE = "INTENT_LOGIN_TYPE";
    private static final int LOGIN_TYPE_MOBILE = 10001;
    /**
     * Message.what used only for the auto-jump countdown ticks, so hasMessages and removeMessages
     * can target them alone.
     */
    private static final int COUNTDOWN_MESSAGE_WHAT = 1536;
    private static final int COUNTDOWN_INTERVAL_MS = 1000;
    /**
     * Reset to 5 by startCountdown and decremented once per handler tick.
     */
    private int countdownSeconds = 5;

    /**
     * Auto-jump dialog, set only by startCountdown and set back to null when the countdown reaches
     * zero.
     */
    private CommonDialog confirmDialog = null;

    private int loginType = 0;

    /**
     * 初始化刷新布局
     *
     * @return
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_demonstration;
    }

    /**
     * 初始化View
     */
    @Override
    protected void initView() {
        validateCodeGetBtn.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        picCodeImage.setOnClickListener(this);

        // Debouncing by 600 ms on the main thread means the button state is recomputed only after
        // typing pauses, and on the thread that may touch views.
        RxTextView.textChanges(picCodeEdt.getXEditText()).debounce(600, TimeUnit.MILLISECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(@NonNull CharSequence charSequence) throws Exception {
                        // The pattern removes every whitespace run, so "a b 1 2" becomes "ab12".
                        picCodeValue = charSequence.toString().replaceAll("\\s*", "");
                        // For example, "ab12" has length 4 and enables the button unless a
                        // countdown is running; 3 or 5 characters keep it disabled.
                        validateCodeGetBtn.setEnabled(!isCountingDown() && picCodeValue.length() == 4);
                    }
                });
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        setTitle(R.string.btn_login);
        mobileEdt.getXEditText().requestFocus();
        // Decides which request the login button sends; see KEY_LOGIN_TYPE.
        loginType = this.getIntent().getIntExtra(KEY_LOGIN_TYPE, 0);

        // The first code is created from an empty string; later reloads pass the previous pageCode
        // instead.
        pageCode = OperateTextUtil.createPageCode("");
        // Every "service/" in the base URL is removed before the endpoint is appended, so a base
        // ending in "app/service/" yields "app/ValidateCode?pageCode=".
        validateCodeUrl = ApiConfig.getInstance().getBaseUrl().replace("service/", "")+"ValidateCode?pageCode=";
        ImageLoader.loadImage(this, validateCodeUrl+pageCode,picCodeImage);
    }

    /**
     * 初始化监听器
     */
    @Override
    public void initListeners() {

    }

    /**
     * 消息处理
     *
     * @param msg
     */
    @Override
    protected void onHandleMessage(Message msg) {
        // The cast runs for every message. Countdown ticks carry no obj, and casting null to
        // String succeeds, so para is simply null for them.
        String para = (String) msg.obj;
        String mobile;
        switch (msg.what) {
            // Sent by the default branch of mobileLogin with the server's message text, which is
            // shown as a toast.
            case 144:
                mobile = (String) msg.obj;
                ToastUtils.showToast(this, mobile);
                break;
            // Sent by mobileLogin for status 24582; the dialog shows the server message with a
            // single dismiss button.
            case 24582:
                dialog = new MaterialDialog(this);
                dialog.setMessage(para).setCancelable(true).setPositiveButton(R.string.commit, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }).show();
                break;
            // Sent by mobileLogin for status 24583; confirming opens ReportActivity in user-audit
            // mode for the stored userId.
            case 24583:
                dialog = new MaterialDialog(this);
                dialog.setMessage(para).setCancelable(true).setNegativeButton(R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.commit, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent(DemonstrationActivity.this, ReportActivity.class);
                        intent.putExtra("WEBVIEW_TYPE", ReportActivity.TYPE_USER_AUDIT);
                        intent.putExtra("INTENT_ID_TAG",userId);
                        startActivity(intent);
                    }
                }).show();

                break;
            // Starting from 5, ticks leave 4, 3, 2, 1 and 0 in the dialog, about one second apart.
            // On the fifth tick the branch dismisses the dialog and navigates.
            case COUNTDOWN_MESSAGE_WHAT:
                countdownSeconds--;
                confirmDialog.setMessageText(getString(R.string.phone_number_verified) + "," + countdownSeconds + getString(R.string.after_automatically_jump));
                // The next tick is queued before the zero check, so at zero that just-queued
                // message is removed again by the block below.
                handler.sendEmptyMessageDelayed(COUNTDOWN_MESSAGE_WHAT, COUNTDOWN_INTERVAL_MS);

                if (countdownSeconds == 0) {
                    if (handler.hasMessages(COUNTDOWN_MESSAGE_WHAT)) {
                        handler.removeMessages(COUNTDOWN_MESSAGE_WHAT);
                    }
                    if (confirmDialog != null && confirmDialog.isShowing()) {
                        confirmDialog.dismiss();
                        confirmDialog = null;
                    }

                    // Navigating here also finishes this activity, so the user cannot return to
                    // the verification form.
                    openActivityAndFinish(ChooseUserTypeActivity.class);
                }
                break;
        }
    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType errorType) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.demonstration_validate_code_get_btn:
                // Each button has its own double-tap window: 1000 ms here, 2000 ms for login and
                // 600 ms for the picture code.
                if (!ToastUtils.isFastDoubleClick(1000)) {
                    // The number is read at tap time; requestValidateCode does all the checks on
                    // it.
                    phone = mobileEdt.getXEditText().getText().toString();
                    requestValidateCode();
                }
                break;
            case R.id.demonstration_btn_login:
                if (!ToastUtils.isFastDoubleClick(2000)) {

                    // Only the SMS code is checked here. mobileLogin repeats both emptiness checks
                    // but returns silently, while validateCode sends whatever was typed.
                    if (TextUtils.isEmpty(validateCodeEdt.getXEditText().getText())) {
                        ToastUtils.showToast(this, getString(R.string.enter_verification_code));
                        return;
                    }

                    if (mobileEdt != null) {
                        ToastUtils.hideSoftInput(this, mobileEdt.getXEditText());
                    }

                    if (loginType == LOGIN_TYPE_MOBILE) {
                        mobileLogin();
                    } else {
                        validateCode();
                    }
                }
                break;
            case R.id.demonstration_pic_code:
                if (!ToastUtils.isFastDoubleClick(600)) {
                    // A new pageCode changes the image URL, so a different picture is loaded.
                    // Later SMS requests send this new pageCode with the code the user reads from
                    // it.
                    pageCode = OperateTextUtil.createPageCode(pageCode);
                    ImageLoader.loadImage(this, validateCodeUrl + pageCode, picCodeImage);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A dialog still attached when the activity is destroyed would leak its window, so it is
        // dismissed here.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }

    /**
     * 发送短信验证码
     */
    private void requestValidateCode() {

        // Checks run in order (empty number, number format, then picture code), and each failure
        // returns before the button or countdown is touched.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(this, getString(R.string.phone_number_can_not_be_empty));
            return;
        }

        if (!PhoneValidator.isValidPhone(phone)) {
            ToastUtils.showToast(this, getString(R.string.enter_correct_phone_number));
            return;
        }

        if (TextUtils.isEmpty(picCodeValue)) {
            ToastUtils.showToast(this, getString(R.string.enter_pic_code));
            return;
        }
        // The button is disabled and the countdown starts before the request is sent. The
        // CODE_ERROR branch and a failed request cancel the countdown.
        validateCodeGetBtn.setEnabled(false);
        startCountDown(validateCodeGetBtn, R.string.btn_get_validate_code);

        // The server receives the number, the pageCode of the displayed image, and the code typed
        // from that image.
        RequestParams entity = new RequestParams(this);
        entity.put("phone", phone);
        entity.put("pageCode", pageCode);
        entity.put("valCode", picCodeValue);

        HttpClient.post("sendValCode.action", entity, new JsonResponseHandler<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                LogUtils.debug(TAG, result);
                BaseNetData<CommonObj> callBackJsonData = JSON.parseObject(result, new TypeReference<BaseNetData<CommonObj>>() {
                });
                // A reply that does not parse shows the generic failure snackbar, and the running
                // countdown is left as it is.
                if (null == callBackJsonData) {
                    SnackbarUtils.showSnackbar(toolbar, getString(R.string.get_code_fail));
                    return;
                }

                // Maps the result string to a branch: "ok" → 0, "CODE_ERROR" → 1, "eversended" →
                // 2, and anything else → -1.
                int tag = 0;
                switch (callBackJsonData.getResult()) {
                    case "ok":
                        tag = 0;
                        break;
                    case "CODE_ERROR":
                        tag = 1;
                        break;
                    case "eversended":
                        tag = 2;
                        break;
                    default:
                        tag = -1;
                        break;
                }

                switch (tag) {
                    case 0:
                        SnackbarUtils.showSnackbar(toolbar, getString(R.string.code_sent_successfully_please_check));
                        validateCodeEdt.getXEditText().requestFocus();
                        break;
                    case 1:
                        SnackbarUtils.showSnackbar(toolbar, getString(R.string.enter_correct_pic_code));
                        // The countdown is cancelled two seconds later, restoring the button and
                        // its label through cancelCountDown.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                cancelCountDown(validateCodeGetBtn, R.string.btn_get_validate_code);
                            }
                        }, 2000L);
                        break;
                    case 2:
                        // For "eversended", the auto-jump dialog starts instead of waiting for an
                        // SMS code.
                        startCountdown();
                        break;
                    default:
                        // Error code 160040 selects a separate message string; every other code
                        // gets the generic failure text.
                        if (callBackJsonData.getData().getErrorCode() == 160040) {
                            SnackbarUtils.showSnackbar(toolbar, getString(R.string.get_code_time_fail));
                        } else {
                            SnackbarUtils.showSnackbar(toolbar, getString(R.string.get_code_fail));
                        }
                        break;
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                SnackbarUtils.showSnackbar(toolbar, getString(R.string.get_code_fail));
                // A failed request restores the button at once, unlike the delayed reset used for
                // CODE_ERROR.
                cancelCountDown(validateCodeGetBtn, R.string.btn_get_validate_code);
            }
        });
    }

    /**
     * 移动端登录
     */
    private void mobileLogin() {
        // Both fields are re-read so the request uses what is on screen now, not the number
        // captured when the code was requested.
        phone = mobileEdt.getXEditText().getText().toString();
        validateCode = validateCodeEdt.getXEditText().getText().toString();

        if (TextUtils.isEmpty(phone)) {
            return;
        }

        if (TextUtils.isEmpty(validateCode)) {
            return;
        }

        RequestParams entity = new RequestParams(this);
        entity.put("phone", phone);
        entity.put("valCode", validateCode);
        String URL = "mobileLogin.action";
        // The full-screen loading view is dismissed in every non-24577 branch and on failure; in
        // the 24577 branch the activity is finished instead.
        this.showLoadingFull(this.getString(R.string.message_login_ing), URL, entity, false);

        HttpClient.post(URL, entity, new JsonResponseHandler<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                ApiResult<User> callBackJsonData = ResponseParser.getInstance().parseUserLogin(DemonstrationActivity.this, result);
                switch (callBackJsonData.getStatusCode()) {
                    // Status 24577 with a user stores the session, posts events, opens
                    // HomeActivity and starts GetPeopleService. With a null user this branch does
                    // nothing.
                    case 24577:
                        User user = callBackJsonData.getResponseEntity().getData();
                        if (user != null) {
                            saveUserInfo(user);
                            SessionManager.setImState(false);

                            // Clearing first and saving last means no live-session value from a
                            // previous user survives a field the setters overwrite.
                            LiveSession.getInstance().clearPreferences(getApplicationContext());
                            LiveSession.getInstance().setUserId(user.getUserName());
                            LiveSession.getInstance().setNickName(user.getShowName());
                            LiveSession.getInstance().setToken(user.getToken());
                            LiveSession.getInstance().setAvatar(user.getThumbUrl());
                            LiveSession.getInstance().saveToPreferences(getApplicationContext());

                            // Both events are posted before HomeActivity opens, so subscribers
                            // hear about the new user before navigation.
                            org.greenrobot.eventbus.EventBus.getDefault().post(new ItemHolder(0));
                            org.greenrobot.eventbus.EventBus.getDefault().post(new FlagEntity());
                            Bundle bundle = new Bundle();
                            openActivityWithExtrasAndFinish(HomeActivity.class, bundle);

                            Intent intent = new Intent(DemonstrationActivity.this, GetPeopleService.class);
                            ServiceUtils.startService(DemonstrationActivity.this, intent);
                        }
                        break;
                    case 24582:
                        dismissLoadingDialogs();
                        // what carries the status code itself, so onHandleMessage matches it on
                        // the same 24582 case.
                        Message unauditedMessage = Message.obtain();
                        unauditedMessage.what = callBackJsonData.getStatusCode();
                        unauditedMessage.obj = callBackJsonData.getResponseEntity().getMessage();
                        handler.sendMessage(unauditedMessage);
                        break;
                    case 24583:
                        dismissLoadingDialogs();
                        Message unpassMessage = Message.obtain();
                        unpassMessage.what = callBackJsonData.getStatusCode();
                        unpassMessage.obj = callBackJsonData.getResponseEntity().getMessage();
                        // userId is assigned before the message is queued because the dialog's
                        // confirm handler reads it later.
                        userId = callBackJsonData.getResponseEntity().getData().getId();
                        handler.sendMessage(unpassMessage);
                        break;
                    default:
                        dismissLoadingDialogs();
                        Message errorMessage = Message.obtain();
                        // Every unrecognised status is collapsed to 144, the toast case in
                        // onHandleMessage.
                        errorMessage.what = 144;
                        errorMessage.obj = callBackJsonData.getResponseEntity().getMessage();
                        handler.sendMessage(errorMessage);
                        break;
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                dismissLoadingDialogs();
                // Uses the app's own ToastUtils here rather than the framework ToastUtils imported
                // above.
                com.dallalix.teldatro.util.ToastUtils.showToast(DemonstrationActivity.this, errorMessage);
            }
        });
    }

    /**
     * Replaces the stored user: it clears the old record and resets PUSH_INFO_UPLOAD to false,
     * then saves the new user and records USER_NAME in TELDATRO_APP.prefs.
     */
    private void saveUserInfo(User info) {
        //用户登录发生改变
        CookieUserStore.getInstance(this).clearUser(this);
        PreferenceHelper.getInstance("TELDATRO_APP.prefs").put(this, "PUSH_INFO_UPLOAD", false);
        CookieUserStore.getInstance(this).saveUser(this, info);
        PreferenceHelper.getInstance("TELDATRO_APP.prefs").put(this, "USER_NAME", info.getUserName());
    }



    /**
     * Check-only path for non-mobile login types. It posts phone and code, and on 24577 opens
     * ChooseUserTypeActivity; any other status shows the server message as a toast.
     */
    private void validateCode() {

        phone = mobileEdt.getXEditText().getText().toString();
        validateCode = validateCodeEdt.getXEditText().getText().toString();

        RequestParams entity = new RequestParams(this);
        entity.put("phone", phone);
        entity.put("valCode", validateCode);
        String URL = "validateValCode.action";
        HttpClient.post(URL, entity, new JsonResponseHandler<String>() {
            @Override
            public void onStart() {
                // The cancelable loading view opens from onStart, and both onSuccess and onFailure
                // dismiss it before handling the reply.
                showCancelableLoading(getString(R.string.verification_in));
            }

            @Override
            public void onSuccess(String result) {
                LogUtils.debug(TAG, result);
                dismissLoadingDialogs();
                ApiResult<User> callBackJsonData = ResponseParser.getInstance().parseUserLogin(DemonstrationActivity.this, result);
                switch (callBackJsonData.getStatusCode()) {
                    case 24577:
                        openActivityAndFinish(ChooseUserTypeActivity.class);
                        break;
                    default:
                        ToastUtils.showToast(DemonstrationActivity.this, callBackJsonData.getResponseEntity().getMessage());
                        break;
                }

            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                dismissLoadingDialogs();
                ToastUtils.showToast(DemonstrationActivity.this, errorMessage);
            }
        });
    }

    /**
     * Builds the auto-jump dialog with listeners that do nothing, so only the countdown in
     * onHandleMessage closes it and navigates.
     */
    private void startCountdown() {
        countdownSeconds = 5;
        confirmDialog = new CommonDialog(this, CommonDialog.DlgStyle.NONE, getString(R.string.message_reminder), getString(R.string.phone_number_verified_auto_jump),
                new CommonDialog.OnDlgClkListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onDlgOneBtnClk() {

                    }

                    @Override
                    public void onDlgPositiveBtnClk() {

                    }

                    @Override
                    public void onDlgNegativeBtnClk() {

                    }
                });

        // The dialog is shown only while the activity is not finishing, but the countdown is
        // queued either way.
        if (!this.isFinishing()) {
            confirmDialog.show();
        }

        // The hasMessages check stops a second call from starting a parallel chain of ticks that
        // would decrement twice per second.
        if (!handler.hasMessages(COUNTDOWN_MESSAGE_WHAT)) {
            handler.sendEmptyMessageDelayed(COUNTDOWN_MESSAGE_WHAT, COUNTDOWN_INTERVAL_MS);
        }
    }
}
