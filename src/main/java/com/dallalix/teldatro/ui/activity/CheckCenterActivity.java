package com.dallalix.teldatro.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.parser.ApiConfig;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The check center: the user's inspection tasks (getCheckTaskRecords.action, the "data" list with
 * taskId, taskName and isComplete). A task opens its scene pages (SenceActivity) with its id and
 * completion as INTENT_TASK_ID_TAG and INTENT_TASK_STATUS_TAG.
 */
public class CheckCenterActivity extends ToolbarActivity {

    private ListView listView;
    private View emptyView;
    private List<JSONObject> tasks = new ArrayList<>();
    private List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected int initRefreshLayout() {
        return R.layout.activity_check_center;
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.check_center_list);
        emptyView = findViewById(R.id.check_center_empty);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject task = tasks.get(position);
                Bundle bundle = new Bundle();
                bundle.putInt(SenceActivity.EXTRA_TASK_ID, task.getIntValue("taskId"));
                bundle.putString(SenceActivity.EXTRA_TASK_STATUS, task.getString("isComplete"));
                openActivityWithExtras(SenceActivity.class, bundle);
            }
        });
    }

    @Override
    protected void initData() {
        setTitle(R.string.sence_sence_task);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadTasks();
    }

    private void loadTasks() {
        RequestParams params = new RequestParams(this);
        params.put("token", getCurrentUser().getToken());
        HttpClient.post(ApiConfig.ActionPaths.getCheckTaskRecords, params, new JsonResponseHandler<String>() {
            @Override
            public void onStart() {
                showCancelableLoading(getString(R.string.loading_medium));
            }

            @Override
            public void onSuccess(String result) {
                dismissLoadingDialogs();
                JSONObject jsonObject = JSON.parseObject(result);
                JSONArray data = jsonObject == null ? null : jsonObject.getJSONArray("data");
                tasks.clear();
                names.clear();
                if (data != null) {
                    for (int i = 0; i < data.size(); i++) {
                        JSONObject task = data.getJSONObject(i);
                        tasks.add(task);
                        names.add(task.getString("taskName"));
                    }
                }
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(tasks.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(int failureCode, String msg) {
                dismissLoadingDialogs();
                ToastUtils.show(CheckCenterActivity.this, msg);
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
