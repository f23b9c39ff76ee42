/*
 * Fetches the result counts of one check task from getCheckTaskResult.action and writes them into
 * a name, a points summary and an items summary. The task id comes from the intent and is sent
 * with the user's token, while a cancelable loading dialog covers the request. The reply is kept
 * in resultData. The continue button stays hidden unless points remain unchecked, and then opens
 * SenceActivity at the first of them.
 */
package com.dallalix.teldatro.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.CheckCenterOperateResultData;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.util.ToastUtils;

/**
 * Outcome of a check task (INTENT_TASKID_TAG), shown when its last scene was handled: how many
 * points and items were checked, passed, failed or not applicable. While points are still
 * unchecked, the continue button reopens the task at the first of them.
 */
public class CheckCenterOperateResultActivity extends ToolbarActivity {

    private static final String TAG = CheckCenterOperateResultActivity.class.getSimpleName();
    public static final String EXTRA_TASK_ID = "INTENT_TASKID_TAG";

    private TextView nameView;
    private TextView pointsView;
    private TextView itemsView;
    private Button continueButton;

    /**
     * -1 means the intent carried no id; the request then goes without a taskId parameter.
     */
    private int taskId = -1;
    private CheckCenterOperateResultData resultData;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_center_operate_result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            taskId = bundle.getInt(EXTRA_TASK_ID, -1);
        }
        // taskId is filled first, so it is already set when the base class's onCreate runs.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void initView() {
        nameView = (TextView) findViewById(R.id.check_center_result_name);
        pointsView = (TextView) findViewById(R.id.check_center_result_points);
        itemsView = (TextView) findViewById(R.id.check_center_result_items);
        continueButton = (Button) findViewById(R.id.check_center_result_continue);
        // Hidden until a result arrives with at least one unchecked point.
        continueButton.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        setTitle(R.string.check_center_result_title);
        loadResult();
    }

    @Override
    public void initListeners() {
        continueButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // resultData stays null until a successful reply, so a tap before then does nothing.
        if (v == continueButton && resultData != null) {
            Bundle bundle = new Bundle();
            bundle.putInt(SenceActivity.EXTRA_TASK_ID, taskId);
            // The index of the first unchecked point is sent as text under SenceActivity's
            // position extra.
            bundle.putString(SenceActivity.EXTRA_POSITION, String.valueOf(resultData.getFirstUnCheckPresetIndex()));
            openActivityWithExtrasAndFinish(SenceActivity.class, bundle);
        }
    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType errorType) {

    }

    private void loadResult() {
        RequestParams params = new RequestParams(this);
        if (getCurrentUser() != null) {
            params.put("token", getCurrentUser().getToken());
        }
        if (taskId != -1) {
            params.put("taskId", String.valueOf(taskId));
        }
        HttpClient.post("getCheckTaskResult.action", params, new JsonResponseHandler<String>() {
            @Override
            public void onStart() {
                // Both the success and failure callbacks dismiss this dialog.
                showCancelableLoading(getString(R.string.loading_medium));
            }

            @Override
            public void onSuccess(String result) {
                LogUtils.log(TAG, result);
                dismissLoadingDialogs();
                ApiResult<CheckCenterOperateResultData> apiResult = ResponseParser.getInstance().parseCheckCenterOperateResult(CheckCenterOperateResultActivity.this, result);
                if (apiResult.getStatusCode() == 24577) {
                    // The entity may be null; showResult then stores null and leaves the views as
                    // they are.
                    showResult(apiResult.getResponseEntity().getEntity());
                } else {
                    ToastUtils.showToast(CheckCenterOperateResultActivity.this, apiResult.getResponseEntity().getFailureMsg());
                }
            }

            @Override
            public void onFailure(int failureCode, String msg) {
                dismissLoadingDialogs();
                ToastUtils.showToast(CheckCenterOperateResultActivity.this, msg);
            }
        });
    }

    private void showResult(CheckCenterOperateResultData data) {
        resultData = data;
        // With no data, the continue button keeps its current visibility and clicks on it stay
        // ignored.
        if (data == null) {
            return;
        }
        nameView.setText(data.getRecordName());
        // Six counts fill the format string in this order: all, checked, unchecked, ok, not ok and
        // disabled points. The items line below takes four: all, ok, not ok and not applicable.
        pointsView.setText(getString(R.string.check_center_result_points, data.getCount(), data.getCheckCount(),
                data.getUnCheckCount(), data.getOkCount(), data.getNookCount(), data.getDisablePresetCount()));
        itemsView.setText(getString(R.string.check_center_result_items, data.getItemAllCount(), data.getItemOkCount(),
                data.getItemUnokCount(), data.getItemNoApplyCount()));
        // An unchecked count of 3 shows the button; a count of 0 hides it.
        continueButton.setVisibility(data.getUnCheckCount() > 0 ? View.VISIBLE : View.GONE);
    }
}
