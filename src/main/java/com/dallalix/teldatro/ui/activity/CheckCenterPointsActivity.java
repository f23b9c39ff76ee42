package com.dallalix.teldatro.ui.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.Scenes;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The check points (scenes) of a task by name (getScenesByTaskId.action, as the task screen loads
 * them). Tapping one returns its index as result extra "position".
 */
public class CheckCenterPointsActivity extends ToolbarActivity {

    private ListView listView;
    private List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected int initRefreshLayout() {
        return R.layout.activity_check_center_points;
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.check_center_points_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("position", position);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        setTitle(R.string.sence);
        int taskId = getIntent().getIntExtra(SenceActivity.EXTRA_TASK_ID, -1);
        String taskStatus = getIntent().getStringExtra(SenceActivity.EXTRA_TASK_STATUS);
        RequestParams params = new RequestParams(this);
        params.put("token", getCurrentUser().getToken());
        if (taskId != -1) {
            params.put("taskId", String.valueOf(taskId));
        }
        if (!TextUtils.isEmpty(taskStatus)) {
            params.put("state", taskStatus);
        }
        HttpClient.post("getScenesByTaskId.action", params, new JsonResponseHandler<String>() {
            @Override
            public void onStart() {
                showCancelableLoading(getString(R.string.loading_medium));
            }

            @Override
            public void onSuccess(String result) {
                dismissLoadingDialogs();
                ApiResult<Scenes> respDatas = ResponseParser.getInstance().parseSceneList(CheckCenterPointsActivity.this, result);
                if (respDatas.getStatusCode() == 24577 && respDatas.getResponseEntity().getDataList() != null) {
                    names.clear();
                    for (Scenes scene : respDatas.getResponseEntity().getDataList()) {
                        names.add(scene.getPreName());
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show(CheckCenterPointsActivity.this, respDatas.getResponseEntity().getMessage());
                }
            }

            @Override
            public void onFailure(int failureCode, String msg) {
                dismissLoadingDialogs();
                ToastUtils.show(CheckCenterPointsActivity.this, msg);
            }
        });
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType errorType) {

    }

    @Override
    public void onClick(View v) {

    }
}
