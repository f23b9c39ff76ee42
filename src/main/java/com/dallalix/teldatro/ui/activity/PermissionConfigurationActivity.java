/*
 * Puts a FragmentModuleAuthority for the given user into the container and, on Save, posts the
 * fragment's current configuration to the server. The fragment owns the configuration that is
 * loaded and edited, and the activity reads it back only at save time. A null from getUserConfigs
 * means there is nothing to send yet. A result of ok closes the screen; any other reply, or a
 * failure, leaves it open with a toast so the user can try again.
 */
package com.dallalix.teldatro.ui.activity;

import android.os.Message;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.parser.ApiConfig;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.ui.fragment.FragmentModuleAuthority;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.ToastUtils;

/**
 * Sets the roles and module privileges of a user just approved (INTENT_USERID): the user's
 * configuration is loaded and edited in FragmentModuleAuthority, and saved with
 * saveUserConfigs.action (userId and the configuration as JSON).
 */
public class PermissionConfigurationActivity extends ToolbarActivity {

    /**
     * Extra key for the id of the user whose privileges are being set; the id is passed to the
     * fragment and sent to the server as userId.
     */
    public static final String INTENT_USERID = "INTENT_USERID";

    private String userId;
    private FragmentModuleAuthority authorityFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_permission_configuration;
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void initView() {
        findViewById(R.id.permission_configuration_save).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setTitle(R.string.privilege_manage);
        userId = getIntent().getStringExtra(INTENT_USERID);
        authorityFragment = new FragmentModuleAuthority();
        // The user id is set before the transaction is committed, so the fragment has it once it
        // is attached.
        authorityFragment.setUserId(userId);
        getSupportFragmentManager().beginTransaction().add(R.id.permission_configuration_container, authorityFragment).commit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.permission_configuration_save) {
            saveUserConfigs();
        }
    }

    /**
     * Nothing is sent before the configuration has loaded.
     */
    private void saveUserConfigs() {
        if (authorityFragment.getUserConfigs() == null) {
            return;
        }
        RequestParams params = new RequestParams(this);
        // A current user is required here, because its token is read without a null check.
        User user = getCurrentUser();
        params.put("token", user.getToken());
        params.put("userId", userId);
        // The whole configuration goes as one JSON string in a single form field, not as separate
        // parameters.
        params.put("userconfigs", JSON.toJSONString(authorityFragment.getUserConfigs()));
        HttpClient.post(ApiConfig.ActionPaths.saveUserConfigs, params, new JsonResponseHandler<String>() {
            @Override
            public void onStart() {
                // The loading dialog is tagged with the action path; onSuccess and onFailure both
                // dismiss it, so every finished request clears it.
                showLoadingFull(getString(R.string.being_saved), ApiConfig.ActionPaths.saveUserConfigs, null, false);
            }

            @Override
            public void onSuccess(String result) {
                dismissLoadingDialogs();
                JSONObject jsonObject = JSON.parseObject(result);
                // Success needs a JSON object whose result field is exactly ok. A reply that
                // parses to null, or any other result such as {"result":"fail"}, shows the retry
                // message and keeps the screen open.
                if (jsonObject != null && "ok".equals(jsonObject.getString("result"))) {
                    ToastUtils.show(PermissionConfigurationActivity.this, getString(R.string.save_success));
                    finish();
                } else {
                    ToastUtils.show(PermissionConfigurationActivity.this, getString(R.string.error_please_again));
                }
            }

            @Override
            public void onFailure(int failureCode, String msg) {
                dismissLoadingDialogs();
                // The failure message from the HTTP client is shown to the user as is.
                ToastUtils.show(PermissionConfigurationActivity.this, msg);
            }
        });
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType errorType) {

    }
}
