/*
 * Lists unhandled alarms in a pull-to-refresh list, pages through them pageSize rows at a time,
 * filters them by a category picked from a popup under the toolbar title, and lets a row be marked
 * handled. Network callbacks store the received page in pendingAlarms and totalCount, then send
 * message codes to the activity handler. onHandleMessage applies them: 4097 replaces the rows,
 * 4098 appends, 4099 shows an error view with a retry. MSG_ALARM_HANDLED, carrying a row position
 * in arg1, runs handleAlarm; the adapter is given the handler. Categories load once in initData
 * and the popup is built from them, and a CourseChangedEvent from EventBus triggers a reload.
 */
package com.dallalix.teldatro.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.oblaria.okhttplib.okhttp.ResultCallback;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.CourseChangedEvent;
import com.dallalix.teldatro.model.AlarmInfor;
import com.dallalix.teldatro.model.Category;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.result.AlarmCategroyResult;
import com.dallalix.teldatro.result.AlarmInforResult;
import com.dallalix.teldatro.ui.adapter.AlarmAdapter;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.widgets.ProgressTypeLayout;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.p2r.PullToRefreshBase;
import com.teldatro.framework.p2r.PullToRefreshListView;
import com.teldatro.framework.inject.annotation.ViewInject;
import com.teldatro.framework.util.DateUtils;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 未处理报警列表
 */
public class AlarmListActivity extends ToolbarActivity
{
    
    @ViewInject(R.id.activity_alarm_list)
    private PullToRefreshListView alarmListView;

    @ViewInject(R.id.type_page_progress)
    private ProgressTypeLayout progressLayout;

    private AlarmAdapter alarmAdapter;
    
    private String TAG = "AlarmListActivity";

    private View popupView = null;

    private ListView popupListView = null;

    private PopupWindow popupWindow = null;

    private CategoryAdapter categoryAdapter = null;

    /**
     * Position 0 is always the "all" entry with id 0 and server categories follow from position 1;
     * filled by handleCategoryResult.
     */
    private List<Category> categories = new ArrayList<>();

    /**
     * 0 means no filter, and loadAlarms then leaves out alarmType.
     */
    private int selectedCategoryId = 0;

    /**
     * Reused by handleCategoryResult to hold the category response, whose items are read through
     * AlarmInfor getters.
     */
    private List<AlarmInfor> alarmInfors = new ArrayList<AlarmInfor>();

    private ListView listView = null;

    /**
     * Zero-based page number; the request offset is pageIndex * pageSize, so page 2 with size 10
     * starts at item 20.
     */
    private int pageIndex = 0;

    private int pageSize = 10;

    /**
     * Total reported by the server; compared with the adapter's row count to decide whether
     * pulling up to load more stays enabled.
     */
    private int totalCount = 0;

    /**
     * Last page received, handed from the network callback to onHandleMessage.
     */
    private List<AlarmInfor> pendingAlarms = new ArrayList<>();

    public static final int MSG_ALARM_HANDLED = 0x1;

    private class CategoryAdapter extends BaseAdapter
    {

        private LayoutInflater inflater;

        /**
         * Starts at 0, the "all" entry; the row at this position is drawn highlighted.
         */
        private int selectedPosition;

        public CategoryAdapter()
        {
            inflater = LayoutInflater.from(AlarmListActivity.this);
        }

        public void setSelectedPosition(int position)
        {
            selectedPosition = position;
        }

        @Override
        public int getCount()
        {
            return categories != null ? categories.size() : 0;
        }

        @Override
        public Object getItem(int position)
        {
            // Returns the position itself, not the Category; callers read categories directly.
            return position;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder mHolder;
            if (convertView == null)
            {
                mHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.list_item_shop_popupwindow2, null);
                mHolder.nameView = (TextView) convertView.findViewById(R.id.list_item_shop_popupwindow_name);
                convertView.setTag(mHolder);
            }
            else
            {
                mHolder = (ViewHolder) convertView.getTag();
            }

            // An empty name leaves whatever text a recycled row already had.
            if (!TextUtils.isEmpty(categories.get(position).getName()))
            {
                mHolder.nameView.setText(categories.get(position).getName());
            }

            // The selected row is drawn in the app's yellow, every other row in black.
            if (position == selectedPosition)
            {
                mHolder.nameView.setTextColor(getResources().getColor(R.color.main_text_yellow_color));
            }
            else
            {
                mHolder.nameView.setTextColor(Color.parseColor("#FF000000"));
            }

            return convertView;
        }

        class ViewHolder
        {
            TextView nameView;
        }
    }

    @Override
    public boolean showBackNavigation()
    {
        return true;
    }

    @Override
    public boolean shouldShowCustomTitle()
    {
        return true;
    }

    @Override
    public boolean shouldShowTitleAction()
    {
        return true;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_alarmlist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onHandleMessage(Message msg)
    {
        switch (msg.what)
        {
            case MSG_ALARM_HANDLED:
                // arg1 holds the adapter position of the row to handle.
                int position = msg.arg1;
                this.handleAlarm(position);
                break;
            case 4097: {
                // Full refresh: the rows are replaced, and an empty page shows the empty-state
                // view instead.
                if (alarmAdapter != null && !alarmAdapter.getList().isEmpty()) {
                    alarmAdapter.getList().clear();
                }
                if (pendingAlarms != null && !pendingAlarms.isEmpty()) {
                    progressLayout.showContent();
                    alarmAdapter.getList().addAll(pendingAlarms);
                    alarmAdapter.notifyDataSetChanged();
                } else {
                    progressLayout.showEmpty(getResources().getDrawable(R.drawable.error_no_file), null, getString(R.string.no_alarm_info));
                }
                alarmListView.onRefreshComplete();
                // For example, with totalCount 23 and 20 rows loaded the mode stays BOTH so the
                // user can pull up for the last 3; at 23 rows only pull-down remains.
                if (alarmAdapter.getCount() >= totalCount) {
                    alarmListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }else{
                    alarmListView.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }
            break;
            case 4098: {
                // Appends the next page; an empty page adds nothing but still ends the refresh and
                // rechecks the mode.
                if (pendingAlarms != null && !pendingAlarms.isEmpty()) {
                    alarmAdapter.getList().addAll(pendingAlarms);
                    alarmAdapter.notifyDataSetChanged();
                    progressLayout.showContent();
                }
                alarmListView.onRefreshComplete();
                if (alarmAdapter.getCount() >= totalCount) {
                    alarmListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }else{
                    alarmListView.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }
            break;
            case 4099: {
                progressLayout.showError(getResources().getDrawable(R.drawable.error_load_failure), null, getString(R.string.load_failed_click_refresh), getString(R.string.btn_refresh), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry starts over from page 0 with an empty list, the same as pulling
                        // down.
                        pageIndex = 0;
                        alarmAdapter.getList().clear();
                        alarmAdapter.notifyDataSetChanged();
                        loadAlarms(true);
                    }
                });
            }
            break;
        }
    }

    @Override
    protected void initView()
    {
        toolbarTitleLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The popup exists only after the category request finishes; until then tapping
                // the title does nothing. toggleTitleAction runs here on open and in the dismiss
                // listener on close, keeping the title indicator in step.
                if (popupWindow != null)
                {
                    if (popupWindow.isShowing())
                    {
                        popupWindow.dismiss();
                    }
                    else
                    {
                        toggleTitleAction();
                        popupWindow.showAsDropDown(toolbar, 0, 0);
                        popupWindow.update();
                    }
                }

            }
        });

        alarmListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down resets to the first page and clears the rows before loading, so the
                // 4097 handler starts from a fresh list.
                pageIndex = 0;
                alarmAdapter.getList().clear();
                alarmAdapter.notifyDataSetChanged();
                loadAlarms(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before the request; handleAlarmsResult steps it back if the server
                // rejects the page.
                pageIndex++;
                loadAlarms(false);
            }
        });
        alarmListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Any change of scroll state closes rows the adapter has left open.
                alarmAdapter.closeOpenedItems();
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    protected void initData()
    {
        setTitle(R.string.category_all);

        // Categories load alongside the first page of alarms; neither waits for the other.
        loadCategories();

        alarmListView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getCurrentDateTime());
        alarmListView.setPullToRefreshOverScrollEnabled(false);
        alarmListView.setMode(PullToRefreshBase.Mode.BOTH);

        // 获取ListView对象，方便后续的对其进行操作
        listView = alarmListView.getRefreshableView();
        alarmAdapter = new AlarmAdapter(this, handler);
        listView.setAdapter(alarmAdapter);
        // Starting the refresh here is what begins the first load, through the refresh listener's
        // onPullDownToRefresh.
        alarmListView.setRefreshing();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_right, menu);
        MenuItem commit = menu.findItem(R.id.action_commit);
        // The right-hand menu item is relabelled "all" and opens AlarmListAllActivity.
        commit.setTitle(R.string.all);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled = true;
        int id = item.getItemId();

        switch (id)
        {
            case R.id.action_commit:
            {
                openActivity(AlarmListAllActivity.class);
                break;
            }
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    public void initListeners()
    {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType errorType)
    {

    }

    @Override
    public void onClick(View v)
    {

    }


    private void buildCategoryPopup()
    {
        popupView = LayoutInflater.from(this).inflate(R.layout.pop_window_shop, null);
        popupListView = (ListView) popupView.findViewById(R.id.shop_enterprise_category_list_view);
        categoryAdapter = new CategoryAdapter();
        // Initial highlight on the "all" entry, matching selectedCategoryId 0.
        categoryAdapter.setSelectedPosition(0);
        popupListView.setAdapter(categoryAdapter);
        popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                categoryAdapter.setSelectedPosition(position);
                categoryAdapter.notifyDataSetChanged();
                popupWindow.dismiss();
                // The position maps straight into categories, since the adapter's count is
                // categories.size().
                selectedCategoryId = categories.get(position).getId();
                setTitle(categories.get(position).getName());

                // Reloads from page 0 with the new filter through the refresh listener.
                alarmListView.setRefreshing();
            }
        });

        // Full screen width; the height is measured from the list's rows by
        // ToastUtils.getListViewHeight.
        popupWindow = new PopupWindow(popupView, getResources().getDisplayMetrics().widthPixels, ToastUtils.getListViewHeight(popupListView));
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // A background is set so that the outside-touch setting takes effect and a tap outside
        // dismisses the popup.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                toggleTitleAction();
            }
        });
    }

    private void loadAlarms(final boolean mRefreshFlag) {
        RequestParams mRequestParams = new RequestParams(this);
        // index is an item offset, not a page number.
        mRequestParams.put("index", String.valueOf(pageIndex * pageSize));
        mRequestParams.put("num", String.valueOf(pageSize));
        // Only unhandled alarms are requested.
        mRequestParams.put("unhandled", 1);
        if (getCurrentUser() != null) {
            mRequestParams.put("token", getCurrentUser().getToken());
        }
        if (selectedCategoryId != 0)
        {
            mRequestParams.put("alarmType", selectedCategoryId);
        }
        // 请求参数
        HttpClient.post(false, "getAlarms.action", mRequestParams, new JsonResponseHandler() {
            @Override
            public void onStart() {
                // Keeps the list visible during the request in place of any earlier empty or error
                // view.
                progressLayout.showContent();
            }

            @Override
            public void onSuccess(Object response) {
                handleAlarmsResult((String) response);
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                LogUtils.log(TAG, "code --> " + statusCode + " msg --> " + errorMsg);
                // The refresh indicator stops here, and 4099 then swaps in the error view.
                alarmListView.onRefreshComplete();
                handler.sendEmptyMessage(4099);
            }

            protected void handleAlarmsResult(String response) {
                LogUtils.log(TAG, response);
                ApiResult<AlarmInfor> mApiResult = ResponseParser.getInstance().parseAlarmInfoList(AlarmListActivity.this, response);
                // Only status 24577 stores the page: pendingAlarms is replaced, and mRefreshFlag
                // picks replace (4097) or append (4098).
                if (mApiResult.getStatusCode() == 24577) {
                    totalCount = mApiResult.getResponseEntity().getTotalCount();
                    pendingAlarms = mApiResult.getResponseEntity().getDataList();
                    if(mRefreshFlag)
                        handler.sendEmptyMessage(4097);
                    else
                        handler.sendEmptyMessage(4098);
                } else {
                    // A rejected load-more steps pageIndex back so the next pull-up asks for the
                    // same page again.
                    if (!mRefreshFlag) {
                        pageIndex--;
                    }
                    ToastUtils.showToast(AlarmListActivity.this, mApiResult.getResponseEntity().getMessage());
                    alarmListView.onRefreshComplete();
                }
            }
        });
    }
    /**
     * 加载警报类型数据
     */
    private void loadCategories(){
        RequestParams mRequestParams = new RequestParams(this);

        if (getCurrentUser() != null) {
            mRequestParams.put("token", getCurrentUser().getToken());
        }

        // 请求参数
        HttpClient.post("getAlarmCategory.action", mRequestParams, new ResultCallback<AlarmCategroyResult>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(AlarmCategroyResult response) {
                handleCategoryResult(response);
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                LogUtils.log(TAG, "code --> " + statusCode + " msg --> " + errorMsg);
                // The popup is built even on failure, holding whatever categories already
                // contains, which is empty on the first load.
                buildCategoryPopup();
            }
        });
    }

    protected void handleCategoryResult(AlarmCategroyResult response) {
        if(response.isSucceed(AlarmListActivity.this)){
            // On an unsuccessful response categories keep their old contents and no popup is
            // built.
            alarmInfors = response.getData().getData();
            categories.clear();
            // For example, a response of A with id 3 and B with id 7 gives categories all (0), A
            // (3), B (7).
            categories.add(0, new Category(0, getString(R.string.category_all)));
            for(int i=0; i<alarmInfors.size(); i++){
                categories.add(i + 1, new Category(alarmInfors.get(i).getId(), alarmInfors.get(i).getName()));
            }
            buildCategoryPopup();
        }
    }

    /**
     * 处理警报
     */
    private void handleAlarm(final int position){
        RequestParams mRequestParams = new RequestParams(this);
        // Keeps the item and not just the position, because the list can change before the
        // response; onSuccess looks up its current index.
        final AlarmInfor alarm = alarmAdapter.getList().get(position);
        int alarId = alarm.getId();
        if (getCurrentUser() != null) {
            mRequestParams.put("token", getCurrentUser().getToken());
        }
        mRequestParams.put("alarmId", alarId);

        HttpClient.post("handleAlarm.action", mRequestParams, new ResultCallback<AlarmInforResult>() {
            @Override
            public void onStart() {
                showCancelableLoading(getResources().getString(R.string.message_submit_ing));
            }

            @Override
            public void onSuccess(AlarmInforResult response) {
                // indexOf gives -1 when a refresh has meanwhile dropped this alarm from the list.
                handleAlarmResult(response, alarmAdapter.getList().indexOf(alarm));
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                dismissLoadingDialogs();
                LogUtils.log(TAG, "code --> " + statusCode + " msg --> " + errorMsg);
            }
        });

    }

    private void handleAlarmResult(AlarmInforResult result, int position) {
        if (result.isSucceed(AlarmListActivity.this)) {
            // At -1 nothing is removed, but the list is still redrawn and the success toast shown.
            if (position >= 0) {
                alarmAdapter.getList().remove(position);
            }
            alarmAdapter.notifyDataSetChanged();
            ToastUtils.showToast(AlarmListActivity.this, getResources().getString(R.string.already_eliminate_police));
            alarmAdapter.closeOpenedItems();
            dismissLoadingDialogs();
        }else{
            dismissLoadingDialogs();
           com.dallalix.teldatro.util.ToastUtils.showToast(AlarmListActivity.this, this.getString(R.string.cancel_alarm_fail));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 屏蔽多点触控
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                return true;
            default:
                return super.dispatchTouchEvent(ev);
        }
    }

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(CourseChangedEvent event) {
        alarmListView.setRefreshing();
	}
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
