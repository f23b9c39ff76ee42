/*
 * Lets a reviewer approve or reject one pending sign-up user passed in the intent. onCreate reads
 * the user before the base onCreate runs, and initData fills the name, phone and from-user name
 * fields. onClick turns the pressed button into a checkPass value of 1 or 0 for submitAudit.
 * submitAudit posts the token, user id, verdict and remarks to checkSignUsers.action. On an "ok"
 * result it posts a CourseChangedEvent and then either opens permission configuration for the
 * approved user or closes with a success toast.
 */
package com.dallalix.teldatro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.CourseChangedEvent;
import com.dallalix.teldatro.model.UncheckedSignUsers;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 审核待确认的注册用户：通过或拒绝（拒绝需填写原因）
 */
public class UserAuditActivity extends ToolbarActivity
{

    public String tag = UserAuditActivity.class.getSimpleName();

    @Bind(R.id.user_audit_name)
    TextView mUserAuditName;
    @Bind(R.id.user_audit_phone_num)
    TextView mUserAuditPhoneNum;
    @Bind(R.id.useraudit_from_user_name)
    TextView mUserauditFromUserName;
    @Bind(R.id.useraudit_remarks_et)
    EditText mUserauditRemarksEt;

    /**
     * Read from the intent in onCreate; if the extra holds no user this is null and initData
     * leaves the fields blank.
     */
    private UncheckedSignUsers user;
    @Bind(R.id.useraudit_disagree)
    Button mUserauditDisagree;
    @Bind(R.id.useraudit_agree_next)
    Button mUserauditAgreeNext;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        Intent intent = this.getIntent();
        // Read before super.onCreate so that user is already set by the time the base onCreate
        // runs.
        user = intent.getExtras().getParcelable("INTENT_USERAUDIT");
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_useraudit;
    }

    @Override
    protected void onHandleMessage(Message msg)
    {

    }

    @Override
    protected void initView()
    {

    }

    @Override
    protected void initData()
    {
        setTitle(R.string.title_user_audit);
        // A null user skips the filling, leaving the layout's default text.
        if (user != null)
        {
            mUserAuditName.setText(user.getShowName());
            mUserAuditPhoneNum.setText(user.getPhone());
            mUserauditFromUserName.setText(user.getFromUserName());
        }
    }

    @Override
    public void initListeners()
    {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType flag)
    {

    }

    @Override
    @OnClick({R.id.useraudit_agree_next, R.id.useraudit_disagree})
    public void onClick(View view)
    {
        // Remarks are trimmed, so input made only of whitespace counts as empty in the reject
        // check.
        String remarksCon = mUserauditRemarksEt.getText().toString().trim();
        switch (view.getId())
        {
            case R.id.useraudit_agree_next:
                submitAudit(1, remarksCon);
                break;

            case R.id.useraudit_disagree:
                // Rejecting needs a reason: empty remarks show a toast and nothing is sent.
                // Approving sends even empty remarks.
                if (TextUtils.isEmpty(remarksCon))
                {
                    ToastUtils.show(UserAuditActivity.this, UserAuditActivity.this.getString(R.string.please_fill_reason));
                } else
                {
                    submitAudit(0, remarksCon);
                }
                break;
        }
    }

    public void submitAudit(int type, String remarksCon)
    {
        // The loading dialog is shown first, so every exit below dismisses it: the branch with no
        // current user, the result handler and onFailure.
        showCancelableLoading((getString(R.string.loading_meng)));
        RequestParams params = new RequestParams();
        // Without a current user nothing is posted.
        if (getCurrentUser() != null)
        {
            params.put("token", getCurrentUser().getToken());
            params.put("signUsersId", this.user.getId());
            // checkPass carries the verdict from onClick, 1 for approve and 0 for reject.
            params.put("checkPass", type);
            params.put("reason", remarksCon);

        } else
        {
            dismissLoadingDialogs();
            return;
        }

        HttpClient.post("checkSignUsers.action", params,
                new JsonResponseHandler()
                {

                    @Override
                    public void onStart()
                    {
                    }

                    @Override
                    public void onSuccess(Object response)
                    {
                        handleResult((String) response);
                    }

                    public void handleResult(String result)
                    {
                        LogUtils.log(tag, result);
                        dismissLoadingDialogs();
                        JSONObject jsonObject = null;
                        try
                        {
                            jsonObject = new JSONObject(result);

                            // Only a result of "ok" counts as success; any other value shows the
                            // save_fail toast and keeps the screen open.
                            if (jsonObject.getString("result").equals("ok"))
                            {

                                // Posted on each successful verdict, whether approve or reject.
                                EventBus.getDefault().post(new CourseChangedEvent());
                                // On approval the reply's data.userId is passed on as
                                // INTENT_USERID and this screen is replaced by permission
                                // configuration; on rejection it shows save_success and finishes.
                                if (type == 1)
                                {
                                    //页面跳转到配置权限
                                    String userId = jsonObject.getJSONObject("data").getString("userId");

                                    Bundle bundle = new Bundle();
                                    bundle.putString("INTENT_USERID", userId);
                                    openActivityWithExtrasAndFinish(PermissionConfigurationActivity.class, bundle);

                                } else
                                {
                                    ToastUtils.show(UserAuditActivity.this, UserAuditActivity.this.getString(R.string.save_success));
                                    finish();
                                }

                            } else
                            {
                                ToastUtils.show(UserAuditActivity.this, UserAuditActivity.this.getString(R.string.save_fail));
                            }
                        } catch (JSONException e)
                        {
                            // A reply that is not valid JSON is only printed; the dialog is
                            // already dismissed and no toast is shown.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int errorCode, String msg)
                    {
                        // On failure the dialog is dismissed and the code and message are logged
                        // without telling the user.
                        dismissLoadingDialogs();
                        LogUtils.log(tag, "code --> " + errorCode + " msg --> " + msg);
                    }
                });

    }

}
