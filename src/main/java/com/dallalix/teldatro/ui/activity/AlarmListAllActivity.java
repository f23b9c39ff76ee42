/*
 * Shows a paged, pull-to-refresh list of alarms that can be filtered by a category picked from a
 * toolbar dropdown and, in batch mode, multi-selected and marked handled. The network callbacks
 * store their results in fields such as totalCount and loadedAlarms, then post message codes to
 * the activity handler. onHandleMessage applies those results to the AlarmAdapter, so list changes
 * are made from the handler rather than inside the callbacks. initData starts the category
 * request, builds the adapter and triggers the first refresh; the category popup exists only after
 * a category request succeeds. A successful handle request posts CourseChangedEvent, whose
 * subscriber in this activity starts another refresh.
 */
package com.dallalix.teldatro.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.ResultCallback;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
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
import com.dallalix.teldatro.util.ToastUtils;
import com.dallalix.teldatro.widgets.ProgressTypeLayout;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.p2r.PullToRefreshBase;
import com.teldatro.framework.p2r.PullToRefreshBase.Mode;
import com.teldatro.framework.p2r.PullToRefreshListView;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.DateUtils;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.inject.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlarmListAllActivity extends ToolbarActivity {

	private String logTag = AlarmListAllActivity.class.getSimpleName();

	private View categoryPopupView = null;
	private ListView categoryListView = null;
	private PopupWindow categoryPopup = null;
	private CategoryAdapter categoryAdapter = null;
	/**
	 * Dropdown entries. Once loaded, index 0 is the added "all" entry with id 0, so popup
	 * positions index straight into this list.
	 */
	private List<Category> categories = new ArrayList<Category>();
	/**
	 * Sent as alarmType. A value of 0 leaves the parameter out, which gives the unfiltered list.
	 */
	private int selectedCategoryId = 0;
	
	private List<AlarmInfor> alarmTypes = new ArrayList<AlarmInfor>();
	
	
	private ListView listView = null;
	private AlarmAdapter alarmAdapter;
	/**
	 * Zero-based page number. The request offset is pageIndex*pageSize, so page 2 with size 10
	 * asks for rows starting at index 20.
	 */
	private int pageIndex = 0;
	private int pageSize = 10;
	/**
	 * Total reported by the last successful response. It is compared with the adapter count to
	 * decide whether pull-up loading stays enabled.
	 */
	private int totalCount = 0;
	/**
	 * Latest page returned by the server, handed from the HTTP callback to the page-loaded
	 * messages.
	 */
	private List<AlarmInfor> loadedAlarms = new ArrayList<AlarmInfor>();
	
	@ViewInject(R.id.activity_alarm_list)
	private PullToRefreshListView alarmListView;	
	
	@ViewInject(R.id.type_page_progress)
	private ProgressTypeLayout progressLayout;
	
	public static final int MSG_HANDLE_SELECTED = 1;
	
	/**
	 * Made visible in batch mode and hidden when batch mode ends. It is bound to the same view id
	 * as selectAllRow.
	 */
	@ViewInject(R.id.activity_alarm_select_all)
	private RelativeLayout batchBarLayout;
	
	@ViewInject(R.id.activity_alarm_select_all)
	private RelativeLayout selectAllRow; 
	
	@ViewInject(R.id.select_download_select_all)
	private CheckBox selectAllCheckBox;
	
    @ViewInject(R.id.select_download_cancle_alarm)
    private Button cancelButton;
	
	private MenuItem batchMenuItem;
	
	/**
	 * Adapter positions of the alarms in the handle request that is in flight. They are removed
	 * from the list once the server accepts the request.
	 */
	private List<Integer> pendingPositions;
	
	/**
	 * Sent as the unhandled request parameter. Entering batch mode sets it to 1 and leaving batch
	 * mode sets it back to 0.
	 */
	private int unhandledFilter = 0;
	
	private ArrayList<Integer> selectedPositions;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_alarmlist;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public void initView() {

	}
	
	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
		
		case MSG_HANDLE_SELECTED:
			
			// The cancel button sends an ArrayList of adapter positions in msg.obj, and this
			// unchecked cast depends on that.
			selectedPositions = (ArrayList<Integer>) msg.obj;
			if(CollectionUtils.isEmpty(selectedPositions)){
				ToastUtils.showToast(AlarmListAllActivity.this,getString(R.string.select_cacle_alarm_item));
				
			}else{
				
				List<Integer> alarmIdList = new ArrayList<Integer>();
				pendingPositions = new ArrayList<>();
				List<AlarmInfor> alarmInroList   = alarmAdapter.getList();
				for(int i=0;i<selectedPositions.size();i++){
					int position = selectedPositions.get(i);
					// Already-handled alarms (isHandled == 1) are skipped. With positions [0,2,5]
					// where item 2 is handled, the ids of items 0 and 5 are sent and
					// pendingPositions becomes [0,5]. If every selected alarm is handled, the id
					// list is empty and submitHandleAlarms shows the select prompt.
					if(alarmInroList.get(position).getIsHandled() != 1){
						alarmIdList.add(alarmInroList.get(position).getId());
						pendingPositions.add(position);
					}
				}
				submitHandleAlarms(alarmIdList);
			}
			break;
		// first page loaded
		case 4097:		
			// A first page replaces the whole list. The selection states are cleared as well,
			// because they are keyed by positions in the old rows.
			if(alarmAdapter != null && !alarmAdapter.getList().isEmpty()){
				alarmAdapter.getList().clear();				
			}
			if(loadedAlarms != null && !loadedAlarms.isEmpty()){	
				alarmAdapter.getList().addAll(loadedAlarms);
				alarmAdapter.getSelectedStates().clear();
				alarmAdapter.notifyDataSetChanged();
				selectAllCheckBox.setChecked(false);
				progressLayout.showContent();
			}else{
				progressLayout.showEmpty(getResources().getDrawable(R.drawable.error_no_file), null, getString(R.string.no_alarm_info));
			}
			alarmListView.onRefreshComplete();
			// When the adapter holds every row the server reports (for example 30 of totalCount
			// 30), pull-up is turned off and only pull-down remains.
			if (alarmAdapter.getCount() >= totalCount) {
				alarmListView.setMode(Mode.PULL_FROM_START);
			}else{
				alarmListView.setMode(Mode.BOTH);
			}
			break;
		// next page loaded
		case 4098:
			// A next page is appended. An empty page leaves the list unchanged, but the spinner
			// still stops.
			if(loadedAlarms != null && !loadedAlarms.isEmpty()){
				alarmAdapter.getList().addAll(loadedAlarms);
				alarmAdapter.notifyDataSetChanged();
				progressLayout.showContent();
			}
			alarmListView.onRefreshComplete();
			if (alarmAdapter.getCount() >= totalCount) {
				alarmListView.setMode(Mode.PULL_FROM_START);
			}else{
				alarmListView.setMode(Mode.BOTH);
			}
			break;
		// loading failed
		case 4099:
			progressLayout.showError(getResources().getDrawable(R.drawable.error_load_failure), 
					null, 
					getString(R.string.load_failed_click_refresh), 
					getString(R.string.btn_refresh), new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// Retry starts again from page 0 in the same way as a pull-down.
								pageIndex = 0;
								alarmAdapter.getList().clear();
								alarmAdapter.notifyDataSetChanged();
								requestAlarms(true);
							}
						});
			break;
		default:
			break;
		}		
	}
	@Override
	public void initListeners() {
		
		// Leaves the select-all row with no click action of its own; selection is driven by the
		// checkbox.
		selectAllRow.setOnClickListener(null);
		
		toolbarTitleLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The popup is null until categories load, so taps on the title before then do
				// nothing.
				if(categoryPopup!=null){
					if(categoryPopup.isShowing()){
						categoryPopup.dismiss();
					}else{
						// The title action is toggled here when the popup opens and again in the
						// dismiss listener, which keeps it in step with whether the popup is
						// showing.
						toggleTitleAction();
						categoryPopup.showAsDropDown(toolbar, 0, 0);
						categoryPopup.update();
					}
				}
			}
		});
		
		alarmListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down resets paging and empties the list before asking for page 0.
				pageIndex = 0;
				alarmAdapter.getList().clear();
				alarmAdapter.notifyDataSetChanged();
				requestAlarms(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page is advanced before the request is made. A rejected response steps it
				// back in handleAlarmsResponse.
				pageIndex ++;
				requestAlarms(false);
			}
		});
		alarmListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any change in scroll state closes rows that were swiped open.
				alarmAdapter.closeOpenedItems();
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
			}
		});
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Collects the keys whose value is true. Keys are adapter positions, so {1:true,
				// 3:false, 4:true} gives [1,4]. The list is passed through the handler to be
				// processed under MSG_HANDLE_SELECTED.
				SparseBooleanArray sparse = alarmAdapter.getSelectedStates();
				List<Integer> cacleAlarmList = new ArrayList<Integer>();
				for(int i=0;i<sparse.size();i++){
					if(sparse.valueAt(i)){
						cacleAlarmList.add(sparse.keyAt(i));
					}
				}
				Message msg = new Message();
				msg.what = MSG_HANDLE_SELECTED;
				msg.obj = cacleAlarmList;
				handler.sendMessage(msg);
			}
		});
		
		
		// Checking the box marks every position from 0 to size-1 as selected, and unchecking
		// clears all selections. The setChecked(false) calls made after a load or a handle also
		// land here whenever the box was checked.
		selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(alarmAdapter != null && !CollectionUtils.isEmpty(alarmAdapter.getList())){
					
					if(isChecked){
						int size = alarmAdapter.getList().size();
						for(int i=0;i<size;i++){
							alarmAdapter.getSelectedStates().put(i, true);
						}
						alarmAdapter.notifyDataSetChanged();
					}else{
						alarmAdapter.getSelectedStates().clear();
						alarmAdapter.notifyDataSetChanged();
					}
				}
			}
		});
		
	}

	@Override
	protected void initData() {
		setTitle(R.string.category_all);
		
		// Categories load alongside the alarm list, and the dropdown is built when they return.
		requestCategories();
		
		alarmListView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getCurrentDateTime());
		alarmListView.setPullToRefreshOverScrollEnabled(false);
		alarmListView.setMode(Mode.BOTH);
		
		listView = alarmListView.getRefreshableView();
		// The adapter is given the activity handler.
		alarmAdapter = new AlarmAdapter(AlarmListAllActivity.this,handler);
		listView.setAdapter(alarmAdapter);
		
		// No request is made directly here. The first page comes from the refresh that this call
		// starts through the pull-down listener.
		alarmListView.setRefreshing();

	}

	@Override
	public void onHttpResult(NetworkEvent.NetworkErrorType type) {

	}

	@Override
	public boolean shouldShowCustomTitle() {
		return true;
	}

	@Override
	public boolean shouldShowTitleAction() {
		return true;
	}
	
	

	@Override
	public void onClick(View v) {
	}
	
	/**
	 * Runs after each successful category response. The popup spans the full screen width, and its
	 * height is computed from categoryListView. The highlight starts on the "all" entry.
	 */
	private void buildCategoryPopup(){
		categoryPopupView = LayoutInflater.from(AlarmListAllActivity.this).inflate(R.layout.pop_window_shop, null);
		categoryListView = (ListView) categoryPopupView.findViewById(R.id.shop_enterprise_category_list_view);
		categoryAdapter = new CategoryAdapter();
		categoryAdapter.setSelectedPosition(0);
		categoryListView.setAdapter(categoryAdapter);

		categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				categoryAdapter.setSelectedPosition(position);
				categoryAdapter.notifyDataSetChanged();
				categoryPopup.dismiss();
				
				// Position 0 yields id 0, which is the unfiltered list. The refresh reloads from
				// page 0 using the new filter.
				selectedCategoryId = categories.get(position).getId();
				setTitle(categories.get(position).getName());
				alarmListView.setRefreshing();
			}
		});

		categoryPopup = new PopupWindow(categoryPopupView, getResources().getDisplayMetrics().widthPixels, com.teldatro.framework.util.ToastUtils.getListViewHeight(categoryListView));
		categoryPopup.setAnimationStyle(R.style.PopupAnimation);
		categoryPopup.setOutsideTouchable(true);
		categoryPopup.setFocusable(true);
		categoryPopup.setTouchable(true);
		categoryPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
		categoryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				toggleTitleAction();
			}
		});
	}
	
	/**
	 * mRefreshFlag true loads page 0 and replaces the list; false appends the page at pageIndex.
	 * The flag selects which message is posted on success.
	 */
	private void requestAlarms(final boolean mRefreshFlag){
		
		RequestParams params = new RequestParams(this);
		params.put("index", String.valueOf(pageIndex*pageSize));
		params.put("num", String.valueOf(pageSize));
		params.put("unhandled", unhandledFilter);

        if(getCurrentUser() != null){
            params.put("token", getCurrentUser().getToken());
        }
        
        if (selectedCategoryId != 0) {
			params.put("alarmType", selectedCategoryId);
		}
        
        HttpClient.post(false,"getAlarms.action", params, new JsonResponseHandler() {
        	
            @Override
            public void onSuccess(Object response) {
            	// The handler receives the response as an Object and treats it as the raw JSON
            	// string.
            	handleAlarmsResponse((String) response);
            	
            }
            
            public void handleAlarmsResponse(String result){
            	LogUtils.log(logTag, result);
            	ApiResult<AlarmInfor> responseData = ResponseParser.getInstance().parseAlarmInfoList(AlarmListAllActivity.this,result);
            	// 24577 marks a successful response
            	if(responseData.getStatusCode()==24577){
	            	totalCount = responseData.getResponseEntity().getTotalCount();
	            	loadedAlarms = responseData.getResponseEntity().getDataList();
	            	if(mRefreshFlag){

	            		handler.sendEmptyMessage(4097);
	            	}else{
	            		handler.sendEmptyMessage(4098);
	            	}
            	}else{
            		// On a rejected response the list is left unchanged and the refresh spinner
            		// stops. A rejected next page is asked for again on the next pull-up.
            		if (!mRefreshFlag) {
            			pageIndex--;
            		}
            		com.teldatro.framework.util.ToastUtils.showToast(AlarmListAllActivity.this, responseData.getResponseEntity().getMessage());
            		alarmListView.onRefreshComplete();
            	}
            	
            }

			@Override
			public void onStart() {
				// Switches back to the content view, so an earlier empty or error view is hidden
				// while the request runs.
				progressLayout.showContent();
			}

			@Override
			public void onFailure(int failureCode, String msg) {
				LogUtils.log(logTag, "code --> " + failureCode + " msg --> " + msg);
				// On a transport failure the spinner stops and the error view with its retry
				// button is shown.
				alarmListView.onRefreshComplete();
				handler.sendEmptyMessage(4099);
			}
            
        });
	}
	
	
	@Override
	public boolean showBackNavigation() {
		return true;
	}
	
	/**
	 * Builds the dropdown rows straight from the categories field. The row at selectedPosition
	 * uses the yellow text color and every other row is black.
	 */
	private class CategoryAdapter extends BaseAdapter {

		private LayoutInflater inflater = LayoutInflater.from(AlarmListAllActivity.this);

		private int selectedPosition;

		public CategoryAdapter() {
			
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		@Override
		public int getCount() {
			return categories != null ? categories.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the Category; callers read categories directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {

			ViewHolder viewHolder = null;

			// Recycled rows reuse their ViewHolder, so findViewById runs only when a row is first
			// inflated.
			if (view == null) {
				viewHolder = new ViewHolder();
				view = inflater.inflate(R.layout.list_item_shop_popupwindow2, null);
				viewHolder.nameText = (TextView) view.findViewById(R.id.list_item_shop_popupwindow_name);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			if (!TextUtils.isEmpty(categories.get(position).getName())) {
				viewHolder.nameText.setText(categories.get(position).getName());
			}
			if (position == selectedPosition) {
				viewHolder.nameText.setTextColor(getResources().getColor(R.color.main_text_yellow_color));
			} else {
				viewHolder.nameText.setTextColor(Color.parseColor("#FF000000"));
			}

			return view;
		}

		class ViewHolder {
			TextView nameText;
		}
	}
	
	/**
	 * Fetches the alarm types used for the category dropdown. On failure only a log line is
	 * written, and no popup is built.
	 */
	private void requestCategories(){
		RequestParams params = new RequestParams(this);
		if(getCurrentUser() != null){
			
			params.put("token", getCurrentUser().getToken());
		}
		
		HttpClient.post("getAlarmCategory.action", params, new ResultCallback<AlarmCategroyResult>() {

			@Override
			public void onSuccess(AlarmCategroyResult response) {
				handleCategoriesResponse(response);
			}
			
			public void handleCategoriesResponse(AlarmCategroyResult result){
				if (result.isSucceed(AlarmListAllActivity.this)) {
					alarmTypes = result.getData().getData();
					categories.clear();
					// Puts the "all" entry with id 0 first and the alarm types after it. Types
					// [A(5), B(9)] give [all(0), A(5), B(9)].
					categories.add(0, new Category(0, getString(R.string.category_all)));
					for (int i = 0; i < alarmTypes.size(); i++) {
						categories.add(i + 1, new Category(alarmTypes.get(i).getId(),alarmTypes.get(i).getName()));
					}
					buildCategoryPopup();
				}
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(int failureCode, String msg) {
				LogUtils.log(logTag, "code --> " + failureCode + " msg --> " + msg);
			}
		});
	}
	
	/**
	 * Marks the given alarm ids handled on the server. On success the matching rows and all
	 * selections are removed locally.
	 */
	private void submitHandleAlarms(List<Integer> alarmIdList){
		
		
		if(CollectionUtils.isEmpty(alarmIdList)){
			ToastUtils.showToast(AlarmListAllActivity.this,getString(R.string.select_cacle_alarm_item));
			return;
		}
		RequestParams params = new RequestParams(this);
		
		
		LogUtils.log(logTag, "ALARMIDLIST"+alarmIdList.toString());
		
		if(getCurrentUser() != null){
            params.put("token", getCurrentUser().getToken());
        }
		// Joins the ids with commas, so [12,7,30] becomes "12,7,30".
		StringBuilder alarmIds = new StringBuilder();
		for(int i=0;i<alarmIdList.size();i++){
			if(i != 0){
				alarmIds.append(",");
			}
			alarmIds.append(alarmIdList.get(i));
		}
		params.put("alarmIds", alarmIds.toString());
		HttpClient.post(false, "handleAlarm.action", params, new ResultCallback<AlarmInforResult>() {
			
			@Override
			public void onSuccess(AlarmInforResult response) {
				handleSubmitResponse(response);
			}
			
			
			public void handleSubmitResponse(AlarmInforResult result){
	            if (result.isSucceed(AlarmListAllActivity.this)) {
	            	
	            	//更新数据源
	            	
	            	List<AlarmInfor> listAlarmInfoList = alarmAdapter.getList();
	            	// Removes the rows recorded in pendingPositions by onHandleMessage, so those
	            	// positions must still describe the current list.
	            	CollectionUtils.removeAtPositions(listAlarmInfoList, pendingPositions);
	            	//刷新界面
	            	alarmAdapter.notifyDataSetChanged();
	            	//清除所选item的selected状态
	                alarmAdapter.getSelectedStates().clear();
	                //提示'已消除警情'
	                com.teldatro.framework.util.ToastUtils.showToast(AlarmListAllActivity.this, getResources().getString(R.string.already_eliminate_police));
	                //关闭以滑动开的item
	                alarmAdapter.closeOpenedItems();
	                //取消全选状态
	                selectAllCheckBox.setChecked(false);
	                //取消进度条
	                dismissLoadingDialogs();
	                // This event is caught by onEventMainThread, which reloads the list from the
	                // server.
	                EventBus.getDefault().post(new CourseChangedEvent());
	            }else{
	            	dismissLoadingDialogs();
	            	ToastUtils.showToast(AlarmListAllActivity.this, getString(R.string.cancel_alarm_fail));
	            }
			};
			@Override
			public void onStart() {
				// The loading dialog opened here is dismissed on success, on rejection and on
				// failure.
				showCancelableLoading(getResources().getString(R.string.message_submit_ing));
			}
			
			@Override
			public void onFailure(int failureCode, String msg) {
				dismissLoadingDialogs();
				LogUtils.log(logTag, "code --> " + failureCode + " msg --> " + msg);
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_right, menu);
		// The title of this item doubles as the batch-mode flag read in onOptionsItemSelected.
		batchMenuItem = menu.findItem(R.id.action_commit);
		batchMenuItem.setTitle(R.string.batch_alarm);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		switch (item.getItemId()) {
		case R.id.action_commit:
			if (alarmAdapter != null) {
				// While the title reads batch_alarm, a tap enters batch mode: unhandled filter 1,
				// checkboxes shown and the bar visible. Otherwise the tap leaves batch mode. Both
				// paths empty the list and refresh from page 0.
				if (batchMenuItem.getTitle().toString().equals(getString(R.string.batch_alarm))) {
					unhandledFilter = 1;
					batchMenuItem.setTitle(R.string.cancel);
					batchBarLayout.setVisibility(View.VISIBLE);
					alarmAdapter.clearList();
					alarmAdapter.setShowCheckBox(true);
					alarmAdapter.notifyDataSetChanged();
					alarmListView.setRefreshing();
					
				} else {
					unhandledFilter = 0;
					batchMenuItem.setTitle(R.string.batch_alarm);
					alarmAdapter.clearList();
					batchBarLayout.setVisibility(View.GONE);
					alarmAdapter.setShowCheckBox(false);
					alarmAdapter.notifyDataSetChanged();	
					alarmListView.setRefreshing();
				}
			}
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}
	@Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = true;
        // ACTION_MASK strips the pointer index bits, so a second finger going down matches
        // ACTION_POINTER_DOWN whatever its index. Moves and ups still reach super.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            // swallow additional pointers (multi-touch)
            case MotionEvent.ACTION_POINTER_DOWN:

                break;
            default:
                result = super.dispatchTouchEvent(ev);
                break;
        }
        return result;
    }
	
	
	/**
	 * Reloads the list on the main thread whenever a CourseChangedEvent is posted, including the
	 * one sent after a successful handle.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CourseChangedEvent event) {
        alarmListView.setRefreshing();
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
