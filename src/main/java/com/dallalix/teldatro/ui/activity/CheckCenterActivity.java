/*
 * Shows the user's check tasks page by page from getCheckTaskRecords.action. A swipe refresh
 * reloads from the first page, and scrolling to the last row appends the next. Each reply parks
 * its page in loadedTasks and posts a message; onHandleMessage then replaces or extends tasks,
 * which TaskAdapter reads, and refreshes the view. pageIndex, totalCount and isLoading together
 * decide when another page may be asked for, and pageIndex is moved back when a load-more fails.
 * Tapping a task opens SenceActivity with its id and state.
 */
package com.dallalix.teldatro.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.CheckingCenterData;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡检中心: the check tasks of the user (getCheckTaskRecords), page by page. A task opens its
 * scenes in SenceActivity, with the task's state as the scene filter.
 */
public class CheckCenterActivity extends ToolbarActivity {

    private static final String TAG = CheckCenterActivity.class.getSimpleName();
    /**
     * MSG_REFRESH replaces the shown list with the new page, while MSG_LOAD_MORE appends the page
     * instead.
     */
    private static final int MSG_REFRESH = 4097;
    private static final int MSG_LOAD_MORE = 4098;

    private SwipeRefreshLayout refreshLayout;
    private ListView listView;
    private TextView emptyView;

    private TaskAdapter adapter;
    /**
     * Backs TaskAdapter. Row positions index straight into it, which the click listener relies on.
     */
    private List<CheckingCenterData> tasks = new ArrayList<>();
    /**
     * The page from the latest reply; the handler messages move it into tasks.
     */
    private List<CheckingCenterData> loadedTasks = new ArrayList<>();

    /**
     * Zero-based; the request sends the row offset pageIndex * pageSize.
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    /**
     * Set from each successful reply. While it is still 0, no load-more is triggered, since
     * tasks.size() < 0 never holds.
     */
    private int totalCount = 0;
    /**
     * onScroll fires repeatedly while the last row is on screen, so this flag keeps to one page
     * request in flight. Both callbacks clear it.
     */
    private boolean isLoading = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_center;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case MSG_REFRESH:
                // Only a refresh can empty the list, so the empty view is updated here and not
                // after a load-more.
                tasks.clear();
                tasks.addAll(loadedTasks);
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(tasks.isEmpty() ? View.VISIBLE : View.GONE);
                break;
            case MSG_LOAD_MORE:
                tasks.addAll(loadedTasks);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void initView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.check_center_refresh);
        listView = (ListView) findViewById(R.id.check_center_list);
        emptyView = (TextView) findViewById(R.id.check_center_empty);
        adapter = new TaskAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        setTitle(R.string.sence_sence_task);
        // Turning the spinner on from code does not call the OnRefreshListener, so the first load
        // is started directly.
        refreshLayout.setRefreshing(true);
        loadTasks(true);
    }

    @Override
    public void initListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTasks(true);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The next page is asked for when the last row comes into view.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                        && !isLoading && tasks.size() < totalCount) {
                    // Example with pageSize 20 and totalCount 45: with 20 rows shown, reaching the
                    // end loads offset 20, then offset 40. After that, 45 rows meet totalCount and
                    // loading stops.
                    loadTasks(false);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CheckingCenterData task = tasks.get(position);
                Bundle bundle = new Bundle();
                bundle.putInt(SenceActivity.EXTRA_TASK_ID, task.getId());
                // The state goes as text; CheckCenterPointsActivity reads this same extra with
                // getString and sends it on as the state parameter.
                bundle.putString(SenceActivity.EXTRA_TASK_STATUS, String.valueOf(task.getState()));
                openActivityWithExtras(SenceActivity.class, bundle);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType errorType) {

    }

    private void loadTasks(final boolean refresh) {
        // Set before the request goes out, so a scroll event during it does not start a second
        // one.
        isLoading = true;
        if (refresh) {
            pageIndex = 0;
        } else {
            // The index moves before the request and is moved back on failure, so the next scroll
            // asks for the same page again. For example, 1 becomes 2 for offset 40, then goes back
            // to 1 if that fails.
            pageIndex++;
        }
        RequestParams params = new RequestParams(this);
        if (getCurrentUser() != null) {
            params.put("token", getCurrentUser().getToken());
        }
        // This is a row offset, not a page number: page 2 with pageSize 20 sends index 40.
        params.put("index", pageIndex * pageSize);
        params.put("num", pageSize);
        HttpClient.post("getCheckTaskRecords.action", params, new JsonResponseHandler<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log(TAG, result);
                isLoading = false;
                refreshLayout.setRefreshing(false);
                ApiResult<CheckingCenterData> apiResult = ResponseParser.getInstance().parseCheckingCenterList(CheckCenterActivity.this, result);
                // Only status 24577 is treated as a page. Any other code shows the server's
                // failure text and keeps the current rows.
                if (apiResult.getStatusCode() == 24577) {
                    totalCount = apiResult.getResponseEntity().getTotalCount();
                    loadedTasks = apiResult.getResponseEntity().getList();
                    // A reply without a list counts as an empty page, so the handler's addAll
                    // still works and a refresh shows the empty view.
                    if (loadedTasks == null) {
                        loadedTasks = new ArrayList<>();
                    }
                    // The list is changed from the handler, not here; the captured refresh flag
                    // picks replace or append.
                    handler.sendEmptyMessage(refresh ? MSG_REFRESH : MSG_LOAD_MORE);
                } else {
                    if (!refresh) {
                        pageIndex--;
                    }
                    ToastUtils.showToast(CheckCenterActivity.this, apiResult.getResponseEntity().getFailureMsg());
                }
            }

            @Override
            public void onFailure(int failureCode, String msg) {
                isLoading = false;
                if (!refresh) {
                    pageIndex--;
                }
                refreshLayout.setRefreshing(false);
                ToastUtils.showToast(CheckCenterActivity.this, msg);
            }
        });
    }

    private class TaskAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return tasks.size();
        }

        @Override
        public Object getItem(int position) {
            return tasks.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids; the click listener uses the position, not the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused when the list passes one back, and the three text views are looked
            // up again on every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(CheckCenterActivity.this).inflate(R.layout.list_item_check_center_task, parent, false);
            }
            TextView nameView = (TextView) convertView.findViewById(R.id.list_item_check_center_task_name);
            TextView dateView = (TextView) convertView.findViewById(R.id.list_item_check_center_task_date);
            TextView descriptionView = (TextView) convertView.findViewById(R.id.list_item_check_center_task_description);
            CheckingCenterData task = tasks.get(position);
            nameView.setText(task.getName());
            dateView.setText(task.getValidDateStr());
            descriptionView.setText(task.getDescription());
            return convertView;
        }
    }
}
