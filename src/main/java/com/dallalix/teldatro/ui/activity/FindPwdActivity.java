/*
 * Lets a user start password recovery either by entering an account, as a phone number or user
 * name, or by looking up their organisation to reach its manager. Text streams set up in initView
 * store the trimmed inputs in inputText and contactText, which the click handler and both requests
 * read later. The account path posts getUserPhone.action and opens FindPwdCodeActivity on an "ok"
 * result. The organisation path posts getOrgByOrgName.action, stores the result in orgResult and
 * sends message 4098, so onHandleMessage redraws the manager panel. Keyboard focus is given on
 * resume and taken away on pause.
 */
package com.dallalix.teldatro.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.api.net.ProgressDialogCallback;
import com.dallalix.teldatro.gson.BaseNetData;
import com.dallalix.teldatro.result.OrgByOrgNameResult;
import com.dallalix.teldatro.result.obj.GetUserPhoneObj;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.util.PhoneValidator;
import com.dallalix.teldatro.util.CrashReportUtil;
import com.dallalix.teldatro.util.SnackbarUtils;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.widgets.MaterialDialog;
import com.dallalix.teldatro.widgets.problem.RoundStokeTextView;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.widgets.XEditText;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

public class FindPwdActivity extends ToolbarActivity {

    /**
     * Used as the page name for the analytics start and end calls in onResume and onPause.
     */
    public static final String TAG = FindPwdActivity.class.getSimpleName();

    @Bind(R.id.findpwd_btn)
    Button mFindPwd;
    @Bind(R.id.findpwd_edit)
    XEditText mEdit;
    @Bind(R.id.findpwd_call)
    RoundStokeTextView mCallBt;
    @Bind(R.id.findpwd_contact_edit)
    XEditText mContactEdit;
    @Bind(R.id.find_code_none_company)
    TextView mNoneCompany;
    @Bind(R.id.find_code_btn_query)
    Button mQueryBtn;
    @Bind(R.id.find_passwd_manager_phone)
    TextView mManagerPhone;
    @Bind(R.id.find_passwd_manager_name)
    TextView mManagerName;
    @Bind(R.id.find_passwd_manager_layout)
    RelativeLayout mManagerLayout;

    /**
     * Trimmed text of mEdit; stays null until the first text event arrives, and requestUserPhone
     * sends it as userName or phone.
     */
    private String inputText = null;
    /**
     * Trimmed text of mContactEdit, sent as orgName by requestOrgByName.
     */
    private String contactText;
    private ImageView companyImage;
    /**
     * Last organisation lookup result, read by onHandleMessage and the manager-phone click; a null
     * value makes onHandleMessage show the fallback hotline views.
     */
    private OrgByOrgNameResult orgResult;
    /**
     * Created on the first tap of the find image and shown again on later taps.
     */
    private MaterialDialog imageDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_findpwd;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void initListeners() {

    }

    @Override
    protected void initData() {
        setTitle(R.string.title_findpwd);
        // Built once here so every showing of imageDialog reuses the same view.
        companyImage = new ImageView(this);
        companyImage.setImageResource(R.drawable.find_compamy);
    }

    @Override
    protected void initView() {
        // textChanges emits the current text on subscribe, so the find button's enabled state is
        // set at once and then follows each edit.
        RxTextView.textChanges(mEdit.getXEditText())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        // Example: typing "  alice " stores "alice" and enables the button; only
                        // spaces store "" and disable it.
                        if (charSequence != null) {
                            inputText = charSequence.toString().trim();
                            if (!TextUtils.isEmpty(inputText)) {
                                mFindPwd.setEnabled(true);
                            } else {
                                mFindPwd.setEnabled(false);
                            }
                        }
                    }
                });

        // Same pattern for the organisation field: the query button is enabled only while
        // contactText is non-empty.
        RxTextView.textChanges(mContactEdit.getXEditText())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        if (charSequence != null) {
                            contactText = charSequence.toString().trim();
                            if (!TextUtils.isEmpty(contactText)) {
                                mQueryBtn.setEnabled(true);
                            } else {
                                mQueryBtn.setEnabled(false);
                            }
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        try {
            if (mEdit != null) {
                mEdit.getXEditText().requestFocus();
                // The keyboard is shown 200 ms after focus is requested; mEdit is checked again
                // inside the runnable because it runs later.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mEdit != null) {
                            ToastUtils.showSoftInput(FindPwdActivity.this, mEdit.getXEditText());
                        }
                    }
                }, 200);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        try {
            if (mEdit != null) {
                ToastUtils.hideSoftInput(this, mEdit.getXEditText());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Message 4098 comes only from the organisation lookup, after orgResult is set. Three
     * outcomes: no result hides the manager panel and shows the no-company text and call button; a
     * result with a phone shows the panel with name and phone and hides the call button; a result
     * without a phone shows the panel with a placeholder phone and also offers the call button.
     */
    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case 4098: {
                if (orgResult != null) {
                    mManagerLayout.setVisibility(View.VISIBLE);
                    mNoneCompany.setVisibility(View.GONE);
                    mCallBt.setVisibility(View.GONE);
                    // An empty contact name falls back to the generic manager label.
                    mManagerName.setText(!TextUtils.isEmpty(orgResult.getContact()) ? orgResult.getContact() : getString(R.string.find_password_manager));
                    if (!TextUtils.isEmpty(orgResult.getPhone())) {
                        mManagerPhone.setText(orgResult.getPhone());
                    } else {
                        mManagerPhone.setText(R.string.problem_operate_content_nothing);
                        mCallBt.setVisibility(View.VISIBLE);
                    }
                } else {
                    //显示官方电话
                    mManagerLayout.setVisibility(View.GONE);
                    mNoneCompany.setVisibility(View.VISIBLE);
                    mCallBt.setVisibility(View.VISIBLE);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * The request type follows the input's format: text accepted by PhoneValidator is sent as type
     * 3 under "phone", anything else as type 1 under "userName".
     */
    private void checkAccount(String editStr) {
        if (PhoneValidator.isValidPhone(editStr)) {
            // 请求后台判断是否为注册手机
            requestUserPhone(3);
        } else {
            // 判断是否为用户名
            requestUserPhone(1);
        }
    }

    /**
     * Each branch acts only when ToastUtils.isFastClick(600) returns false, a second throttle on
     * top of the binder's debouncing listener; any exception is reported through CrashReportUtil
     * instead of being thrown.
     */
    @OnClick({R.id.findpwd_btn, R.id.findpwd_call, R.id.find_code_btn_query, R.id.find_code_find_image, R.id.find_passwd_manager_phone})
    public void onViewClicked(View view) {
        try {
            // The keyboard is hidden first, whichever view was tapped.
            ToastUtils.hideSoftInput(this, mManagerLayout);
            switch (view.getId()) {
                case R.id.findpwd_btn:
                    if (!ToastUtils.isFastClick(600)) {
                        // The find button is enabled only while inputText is non-empty, so this
                        // receives the last trimmed account text.
                        checkAccount(inputText);
                    }
                    break;
                case R.id.findpwd_call: {
                    if (!ToastUtils.isFastClick(600)) {
                        // ACTION_DIAL only fills in the dialer with the fixed number; the user
                        // still places the call.
                        Uri uri = Uri.parse("tel:400-555-0100");
                        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                        startActivity(intent);
                    }
                }
                break;
                case R.id.find_code_btn_query:
                    if (!ToastUtils.isFastClick(600)) {
                        requestOrgByName();
                    }
                    break;
                case R.id.find_code_find_image:
                    if (!ToastUtils.isFastClick(600)) {
                        if (null == imageDialog) {
                            imageDialog = new MaterialDialog(this);
                            imageDialog.setCancelable(true).setCanceledOnTouchOutside(true).setView(companyImage);
                        }
                        imageDialog.show();
                    }
                    break;
                case R.id.find_passwd_manager_phone: {
                    if (!ToastUtils.isFastClick(600)) {
                        // The phone view stays clickable while it shows the placeholder text; this
                        // check makes such taps do nothing.
                        if (null != orgResult && !TextUtils.isEmpty(orgResult.getPhone())) {
                            Uri dialUri = Uri.parse("tel:" + orgResult.getPhone());
                            Intent dialIntent = new Intent(Intent.ACTION_DIAL, dialUri);
                            startActivity(dialIntent);
                        }
                    }
                }
                break;
                default:
                    break;
            }
        } catch (Exception e) {
            CrashReportUtil.reportException(e);
        }
    }

    /**
     * type is 1 or 3 as chosen by checkAccount. The loading view is shown before the post and
     * dismissed first in both callbacks.
     */
    private void requestUserPhone(int type) {
        RequestParams params = new RequestParams(this);
        params.put("type", type);
        boolean isUserName = type == 1;
        // Example: type 1 sends inputText under "userName", type 3 under "phone", both beside the
        // numeric "type" parameter.
        params.put(isUserName ? "userName" : "phone", inputText);

        showLoadingFull(getString(R.string.dialog_wait_message), "getUserPhone.action", params, false);
        HttpClient.post("getUserPhone.action", params, new JsonResponseHandler<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialogs();
                // A null parse or empty result code falls to the server-exception message below.
                BaseNetData<GetUserPhoneObj> baseNetData = JSON.parseObject(result, new TypeReference<BaseNetData<GetUserPhoneObj>>() {
                });
                if (null != baseNetData && !StringUtils.isEmpty(baseNetData.getResult())) {
                    String resultCode = baseNetData.getResult();
                    // Only NO_DATA, NO_PHONE and ok are handled; any other code leaves the switch
                    // with no message and the loading view already dismissed.
                    switch (resultCode) {
                        case "NO_DATA":
                            // 用户不存在
                            SnackbarUtils.showSnackbar(toolbar, getString(R.string.user_not_found_check_input));
                            break;
                        case "NO_PHONE": {
                            // 手机号码不存在
                            SnackbarUtils.showSnackbar(toolbar, getString(R.string.account_not_bound_phone_number));
                        }
                        break;
                        case "ok": {
                            // 成功，获取后台返回手机号码
                            String userPhone = baseNetData.getData().getPhone();
                            if (!StringUtils.isEmpty(userPhone)) {
                                // For type 3 the typed input already passed PhoneValidator, so a
                                // non-empty returned phone is enough; for type 1 the returned
                                // phone must itself pass before use.
                                if (type != 1 || PhoneValidator.isValidPhone(userPhone)) {
                                    // 跳转电话验证界面
                                    Bundle bundle = new Bundle();
                                    // The extra carries a phone number despite its key: the
                                    // looked-up phone for a user name, or the typed phone
                                    // otherwise.
                                    bundle.putString("USER_PASSWORD", type == 1 ? userPhone : inputText);
                                    openActivityWithExtras(FindPwdCodeActivity.class, bundle);
                                } else {
                                    SnackbarUtils.showSnackbar(toolbar, getString(R.string.information_abnormal_try_again));
                                }
                            } else {
                                // 失败处理
                                SnackbarUtils.showSnackbar(toolbar, getString(R.string.information_abnormal_try_again));
                            }
                        }
                        break;
                    }
                } else {
                    // 解析错误
                    SnackbarUtils.showSnackbar(toolbar, getString(R.string.server_exception_try_again));
                }
            }

            @Override
            public void onFailure(int statusCode, String error) {
                dismissLoadingDialogs();
                // The failure text from the HTTP layer is shown as is.
                SnackbarUtils.showSnackbar(toolbar, error);
            }
        });
    }

    /**
     * Each override calls its ProgressDialogCallback superclass method first, then adds its own
     * handling.
     */
    private void requestOrgByName() {
        RequestParams params = new RequestParams(this);
        params.put("orgName", contactText);

        com.oblaria.okhttplib.okhttp.HttpRequest.RequestBuilder builder = new com.oblaria.okhttplib.okhttp.HttpRequest.RequestBuilder()
                .withParams(params)
                .withUrl("getOrgByOrgName.action")
                .withCallback(new ProgressDialogCallback<OrgByOrgNameResult>(FindPwdActivity.this, R.string.loading_tips) {
                    @Override
                    protected void onSuccess(OrgByOrgNameResult object) {
                        onOrgResult(object);
                    }

                    // orgResult is assigned before the message is sent, so onHandleMessage reads
                    // the new value; the view update then runs through the activity's handler.
                    protected void onOrgResult(OrgByOrgNameResult result) {
                        super.onSuccess(result);
                        orgResult = result;
                        handler.sendEmptyMessage(4098);
                    }

                    @Override
                    protected void onSuccessError(String errorCode, String errorMsg) {
                        super.onSuccessError(errorCode, errorMsg);
                        // orgResult keeps its previous value on this path, so a panel from an
                        // earlier lookup stays on screen.
                        SnackbarUtils.showSnackbar(toolbar, errorMsg);
                    }

                    @Override
                    public void onFailure(int statusCode, String error) {
                        // As with the error path, orgResult is left unchanged when the request
                        // fails.
                        super.onFailure(statusCode, error);
                        SnackbarUtils.showSnackbar(toolbar, error);
                    }
                });

        builder.build().send();
    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType result) {
    }
}
