/*
 * Runs the second step of password recovery for a phone number passed in through the intent. The
 * user types a picture code, asks for an SMS validation code, then enters that code and the new
 * password twice. initData loads the picture-code image keyed by a page code. Debounced text
 * watchers in initView copy each field into cached strings and enable or disable the two buttons.
 * requestValidateCode sends the phone, page code and picture code and starts the button countdown.
 * resetPassword posts the phone, SMS code and new password, and on success closes this screen and
 * FindPwdActivity.
 */
package com.dallalix.teldatro.ui.activity;

import android.os.Message;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.dallalix.teldatro.ActivityStack;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.parser.ApiConfig;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.gson.BaseNetData;
import com.dallalix.teldatro.gson.BaseNetEntityData;
import com.dallalix.teldatro.result.CommonObj;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.util.PhoneValidator;
import com.dallalix.teldatro.util.OperateTextUtil;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.util.SnackbarUtils;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.widgets.XEditText;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class FindPwdCodeActivity extends ToolbarActivity {

    /**
     * Used as the key when ActivityStack closes this screen and when the debug log is written.
     */
    public static final String TAG = FindPwdCodeActivity.class.getSimpleName();

    /**
     * Text cached by the debounced watchers and by initData. The click handlers read these strings
     * rather than the widgets themselves.
     */
    private String mPhone;
    private String mValCode;
    private String mNewPwd;
    private String mRetryPwd;
    private String mPicCodeText;
    /**
     * mPicCodeUrl ends in "pageCode=", and mPageCode is appended to it to fetch the image. The
     * same page code is sent with the SMS request, so both always carry the current value.
     */
    private String mPicCodeUrl;
    private String mPageCode;

    @Bind(R.id.find_code_phone_infor)
    TextView mPhoneText;

    @Bind(R.id.find_code_validate_code_edt)
    XEditText mCodeEdt;

    @Bind(R.id.find_code_passwd_edt)
    XEditText mPasswdEdt;

    @Bind(R.id.find_code_retry_passwd_edt)
    XEditText mRetryPasswdEdt;

    @Bind(R.id.find_code_btn_login)
    AppCompatButton mBtnSubmit;

    @Bind(R.id.find_code_validate_code_get_btn)
    AppCompatButton mBtnGetCode;

    @Bind(R.id.find_code_pic_code_edt)
    XEditText mPicCodeXEdt;

    @Bind(R.id.find_code_pic_code)
    ImageView mPicCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_password_code;
    }

    /**
     * No messages are handled. The inherited handler is used here only to post the delayed
     * countdown cancel in requestValidateCode.
     */
    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType type) {

    }

    @Override
    protected void initView() {

        // Each watcher waits for 600 ms without a change before it stores the text. A button's
        // state can therefore trail the typing by up to that long.
        RxTextView.textChanges(mCodeEdt.getXEditText()).debounce(600L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {

                    @Override
                    public void accept(@NonNull CharSequence text) throws Exception {
                        mValCode = text.toString();
                        updateSubmitButton();
                    }
                });

        RxTextView.textChanges(mPasswdEdt.getXEditText()).debounce(600L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {

                    @Override
                    public void accept(@NonNull CharSequence text) throws Exception {
                        mNewPwd = text.toString();
                        updateSubmitButton();
                    }
                });


        RxTextView.textChanges(mRetryPasswdEdt.getXEditText()).debounce(600L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {

                    @Override
                    public void accept(@NonNull CharSequence text) throws Exception {
                        mRetryPwd = text.toString();
                        updateSubmitButton();
                    }
                });

        RxTextView.textChanges(mPicCodeXEdt.getXEditText()).debounce(600L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {

                    @Override
                    public void accept(@NonNull CharSequence text) throws Exception {
                        // Removes all whitespace before the length check. For example, "ab 12"
                        // becomes "ab12", whose length is 4, so the get-code button turns on
                        // unless a countdown is running.
                        mPicCodeText = text.toString().replaceAll("\\s*", "");
                        mBtnGetCode.setEnabled(!isCountingDown() && mPicCodeText.length() == 4);
                    }
                });


        // The checks run in order, and each failure shows one snackbar and stops. A code shorter
        // than 6 fails first, then a password under 6, then a mismatch; for example, "abc123" and
        // "abc124" pass the length check but fail as a mismatch.
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPasswdEdt != null){
                    ToastUtils.hideKeyboard(FindPwdCodeActivity.this,mPasswdEdt.getXEditText());
                }
                if (mValCode.length() < 6) {
                    SnackbarUtils.showSnackbar(toolbar, getString(R.string.enter_correct_verification_code));
                    return;
                }

                if (mNewPwd.length() < 6 || mRetryPwd.length() < 6) {
                    SnackbarUtils.showSnackbar(toolbar, getString(R.string.password_length_of_at_least_6));
                    return;
                }

                if (!mNewPwd.equals(mRetryPwd)) {
                    SnackbarUtils.showSnackbar(toolbar, getString(R.string.password_not_consistent));
                    return;
                }

                resetPassword(mPhone, mValCode, mNewPwd);
            }
        });

        mBtnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestValidateCode();
            }
        });

        mPicCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that come within 600 ms of the last one are ignored. Otherwise a new page
                // code is derived from the old one and the image is reloaded without cache, so the
                // picture always matches the page code that will be sent.
                if (!ToastUtils.isFastClick(600L)) {
                    mPageCode = OperateTextUtil.createPageCode(mPageCode);
                    ImageLoader.loadImageNoCache(FindPwdCodeActivity.this, mPicCodeUrl + mPageCode, mPicCode);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initData() {
        setTitle(R.string.title_modify_pwd);
        // the phone number is passed under this extra key
        mPhone = getIntent().getStringExtra("USER_PASSWORD");
        mPicCodeXEdt.requestFocus();
        // The first page code is built from an empty string. Later taps on the image derive each
        // new one from the previous value.
        mPageCode = OperateTextUtil.createPageCode("");
        // Removes "service/" from the configured base URL and adds the ValidateCode path. A base
        // URL ending in ".../service/" thus points the image one level up.
        mPicCodeUrl = ApiConfig.getInstance().getBaseUrl().replace("service/", "") + "ValidateCode?pageCode=";
        ImageLoader.loadImageNoCache(this, mPicCodeUrl + mPageCode, mPicCode);
    }

    @Override
    public void initListeners() {

    }

    /**
     * When PhoneValidator accepts the number, the first three characters are kept, the next four
     * are replaced by "****", and the rest is kept. For example, "12345678901" becomes
     * "123****8901". Any other input shows only "****".
     */
    private String maskPhone(String phone) {
        if (PhoneValidator.isValidPhone(phone)) {
            return phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
        }
        return "****";
    }

    /**
     * Only checks that all three cached strings are non-empty. Length and match rules are enforced
     * later, on click.
     */
    private void updateSubmitButton() {
        if (!TextUtils.isEmpty(mValCode) && !TextUtils.isEmpty(mNewPwd) && !TextUtils.isEmpty(mRetryPwd)) {
            mBtnSubmit.setEnabled(true);
        } else {
            mBtnSubmit.setEnabled(false);
        }
    }

    /**
     * The loading dialog is shown before the request. Both the success path and the failure path
     * dismiss it.
     */
    private void resetPassword(String phone, String valCode, String newPwd) {
        RequestParams params = new RequestParams(this);
        params.put("phone", phone);
        params.put("valCode", valCode);
        params.put("newPwd", newPwd);
        showLoadingFull(getString(R.string.dialog_wait_message), "updatePswd.action", params, false);
        HttpClient.post("updatePswd.action", params, new JsonResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected void onSuccess(Object t) {
                handleResult((String) t);
            }

            // Success means StringUtils.isOk accepts the parsed result field. Both this activity
            // and FindPwdActivity are then closed through ActivityStack by their TAGs. An
            // unparsable body or any other result is reported as a wrong verification code.
            protected void handleResult(String result) {
                super.onSuccess(result);
                dismissLoadingDialogs();
                BaseNetData<BaseNetEntityData<String>> data = JSON.parseObject(result, new TypeReference<BaseNetData<BaseNetEntityData<String>>>() {
                });
                if (data != null && StringUtils.isOk(data.getResult())) {
                    ToastUtils.showToast(FindPwdCodeActivity.this, getString(R.string.modify_success_re_landing));
                    ActivityStack.getInstance().finishActivity(TAG);
                    ActivityStack.getInstance().finishActivity(FindPwdActivity.TAG);
                } else {
                    SnackbarUtils.showSnackbar(toolbar, getString(R.string.verification_code_error));
                }

            }

            // Shows the message supplied by the HTTP layer rather than a fixed string.
            @Override
            public void onFailure(int failureCode, String msg) {
                super.onFailure(failureCode, msg);
                dismissLoadingDialogs();
                SnackbarUtils.showSnackbar(toolbar, msg);
            }
        });

    }

    /**
     * Does nothing when no phone number arrived with the intent. Otherwise it fills in the masked
     * phone line and starts the countdown before the request is sent, so repeated taps are blocked
     * while it is pending.
     */
    private void requestValidateCode() {
        if (!TextUtils.isEmpty(mPhone)) {
            mPhoneText.setText(String.format(getString(R.string.find_pass_word_phone_infor), maskPhone(mPhone)));
            startCountDown(mBtnGetCode, R.string.btn_get_validate_code);
            RequestParams params = new RequestParams(this);
            params.put("phone", mPhone);
            params.put("pageCode", mPageCode);
            // valCode here carries the whitespace-stripped picture code, not the SMS code that
            // resetPassword sends under the same key.
            params.put("valCode", mPicCodeText);
            HttpClient.post("sendValidateCode.action", params, new JsonResponseHandler() {

                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(Object t) {
                    handleResult((String) t);
                }

                // A transport failure ends the countdown at once, so the user can retry right
                // away.
                @Override
                public void onFailure(int failureCode, String msg) {
                    SnackbarUtils.showSnackbar(toolbar, getString(R.string.get_code_fail));
                    cancelCountDown(mBtnGetCode, R.string.btn_get_validate_code);
                }

                public void handleResult(String result) {
                    LogUtils.debug(TAG, result);
                    BaseNetData<CommonObj> data = JSON.parseObject(result, new TypeReference<BaseNetData<CommonObj>>() {
                    });
                    if (data != null) {
                        // Only "ok" and "CODE_ERROR" change the button. "ok" reveals the masked
                        // phone line and moves focus to the password field. "CODE_ERROR" cancels
                        // the countdown after a 2000 ms delay. For "USER_OVERDUE" and other
                        // results the countdown is left running.
                        switch (data.getResult()) {
                            case "ok":
                                SnackbarUtils.showSnackbar(toolbar, getString(R.string.code_sent_successfully_please_check));
                                mPhoneText.setVisibility(View.VISIBLE);
                                mPasswdEdt.getXEditText().requestFocus();
                                break;
                            case "CODE_ERROR":
                                SnackbarUtils.showSnackbar(toolbar, getString(R.string.enter_correct_pic_code));
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        cancelCountDown(mBtnGetCode, R.string.btn_get_validate_code);
                                    }
                                }, 2000L);
                                break;
                            case "USER_OVERDUE":
                                SnackbarUtils.showSnackbar(toolbar, getString(R.string.user_expired));
                                break;
                            default:
                                // For results that are not recognised, the error code inside the
                                // data object selects the message. 160040 has its own string, and
                                // any other code gets the generic failure text.
                                switch (data.getData().getErrorCode()) {
                                    case 160040:
                                        SnackbarUtils.showSnackbar(toolbar, getString(R.string.get_code_time_fail));
                                        break;
                                    default:
                                        SnackbarUtils.showSnackbar(toolbar, getString(R.string.get_code_fail));
                                        break;
                                }
                                break;
                        }
                    } else {
                        // A body that parses to null gets the same generic failure text as an
                        // unknown error code, and the countdown keeps running.
                        SnackbarUtils.showSnackbar(toolbar, getString(R.string.get_code_fail));
                    }
                }
            });
        }
    }
}
