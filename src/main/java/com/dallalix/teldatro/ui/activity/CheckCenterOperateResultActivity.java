package com.dallalix.teldatro.ui.activity;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.parser.ApiConfig;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.ToastUtils;

/**
 * Shown when every scene of a check task is done (INTENT_TASKID_TAG): the task's result from
 * getCheckTaskResult.action (its "message", or the "data" as text). Finish closes it.
 */
public class CheckCenterOperateResultActivity extends ToolbarActivity {

    private TextView resultText;

    @Override
    protected int initRefreshLayout() {
        return R.layout.activity_check_center_operate_result;
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void initView() {
        resultText = (TextView) findViewById(R.id.check_center_result_text);
        findViewById(R.id.check_center_result_finish).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setTitle(R.string.sence_sence_task);
        int taskId = getIntent().getIntExtra("INTENT_TASKID_TAG", -1);
        RequestParams params = new RequestParams(this);
        params.put("token", getCurrentUser().getToken());
        params.put("taskId", String.valueOf(taskId));
        HttpClient.post(ApiConfig.ActionPaths.getCheckTaskResult, params, new JsonResponseHandler<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSON.parseObject(result);
                if (jsonObject == null) {
                    return;
                }
                String message = jsonObject.getString("message");
                resultText.setText(message != null ? message : jsonObject.getString("data"));
            }

            @Override
            public void onFailure(int failureCode, String msg) {
                ToastUtils.show(CheckCenterOperateResultActivity.this, msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.check_center_result_finish) {
            finish();
        }
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType errorType) {

    }
}
