/*
 * Lists the recordings of the current live room and offers to replay or delete one. Every load
 * goes through message 4099, which is sent 200 ms after initData, on swipe refresh, and after a
 * successful delete. Handling it calls CoursePresenter.loadRecords with a name built from host id
 * and room number. Results return through GroupListener: onGroupsLoaded fills the ListView or
 * shows an empty page, and onGroupError reports the delete outcome. Tapping a row stores that
 * record in LiveRoomState and opens an option dialog whose delete action reads it back from there.
 */
package com.dallalix.teldatro.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.tencentlive.adapters.LiveListAdapter2;
import com.dallalix.teldatro.tencentlive.callback.GroupListener;
import com.dallalix.teldatro.tencentlive.live.LiveRoomState;
import com.dallalix.teldatro.tencentlive.live.LiveSession;
import com.dallalix.teldatro.tencentlive.live.RecordInfo;
import com.dallalix.teldatro.tencentlive.session.CoursePresenter;
import com.dallalix.teldatro.tencentlive.views.ReplayActivity;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.widgets.ListNoTitleDialog;
import com.dallalix.teldatro.widgets.ProgressTypeLayout;
import com.teldatro.framework.inject.annotation.ViewInject;
import com.teldatro.framework.network.NetworkEvent.NetworkErrorType;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.util.ToastUtils;

import java.util.ArrayList;

/**
 * 听课回看列表activity
 */
public class RecordListActivity extends ToolbarActivity implements GroupListener{

	@ViewInject(R.id.swipe_refresh_layout_list)
	private SwipeRefreshLayout swipeRefreshLayout;

	@ViewInject(R.id.record_list)
	private ListView recordListView;

	@ViewInject(R.id.record_type_page_progress)
	private ProgressTypeLayout pageProgressLayout;
	
	/**
	 * Holds the last non-empty list passed to onGroupsLoaded, and is null before one arrives. Row
	 * clicks index into it by position, so it must match what the adapter shows.
	 */
	private ArrayList<RecordInfo> records;
	private LiveListAdapter2 recordAdapter;
	private CoursePresenter presenter;
    private ListNoTitleDialog optionDialog;


    private String TAG = RecordListActivity.class.getSimpleName();
	/**
	 * This is the host id followed by the room number; loadRecordList requests nothing while it is
	 * empty.
	 */
	private String recordFileName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_record_list;
	}

	/**
	 * 消息管理
	 */
	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
		case 4099:
			loadRecordList();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initView() {
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh posts 4099 rather than loading directly, so every load runs through
				// onHandleMessage.
				handler.sendEmptyMessage(4099);
			}
		});
		recordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection is stored before the dialog opens, because the dialog's delete
                // action reads it through LiveRoomState.getRecordInfo.
                LiveRoomState.setRecordInfo(records.get(position));
                optionDialog.showAtLocation();
            }
        });
	}

	@Override
	protected void initData() {
		setTitle(LiveRoomState.getTitle());
		swipeRefreshLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright),
				getResources().getColor(android.R.color.holo_green_light),
				getResources().getColor(android.R.color.holo_orange_light),
				getResources().getColor(android.R.color.holo_red_light));
		
		// String concatenation: host id "hostA" and room number 1001 give "hostA1001".
		recordFileName = LiveRoomState.getHostId() + LiveRoomState.getRoomNum();
		presenter = new CoursePresenter(RecordListActivity.this);
		
		handler.sendEmptyMessageDelayed(4099, 200);
		
		//初始化人员操弹出直播房间操作菜单
        ArrayList<String> items = new ArrayList<>();
        items.add(getString(R.string.live_check_record));
        // The delete option is added only when the current user is the room's host. Position 1
        // therefore exists only for the host, and position 0 is always the replay option.
        if(LiveSession.getInstance().getUserId().equals(LiveRoomState.getHostId())) {
            items.add(getString(R.string.message_delete));
        }
        optionDialog = new ListNoTitleDialog(this, items);
        optionDialog.setListDialogItemListener(new ListNoTitleDialog.OnListDialogItemListener() {
            @Override
            public void onItemClick(int position) {
                switch (position) {
                    case 0:
                        openActivity(ReplayActivity.class);
                        break;
                    case 1:
                        // The delete result comes back through onGroupError, where errorType 0
                        // means success.
                        showCancelableLoading(getString(R.string.being_deleted));
                        presenter.deleteRecord(LiveRoomState.getRecordInfo().getFileId());
                        break;
                }
            }
        });
	}

	/**
	 * Hides any earlier empty page and shows the refresh spinner. The spinner is stopped again at
	 * once if there is no name to search for.
	 */
	private void loadRecordList(){
		pageProgressLayout.setVisibility(View.GONE);
		swipeRefreshLayout.setRefreshing(true);
		
		if (TextUtils.isEmpty(recordFileName)) {
			LogUtils.e(TAG, "no search record filename");
			swipeRefreshLayout.setRefreshing(false);
		} else {
			presenter.loadRecords(recordFileName);
			LogUtils.i(TAG, "get recordList start");
		}
	}

	@Override
	public void initListeners() {
	}

	@Override
	public void onHttpResult(NetworkErrorType where) {
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onGroupsLoaded(ArrayList<RecordInfo> mRecords) {
		swipeRefreshLayout.setRefreshing(false);
		// A null or empty result shows the empty page and leaves records and the adapter as they
		// were.
		if (CollectionUtils.isEmpty(mRecords)) {
			pageProgressLayout.setVisibility(View.VISIBLE);
			pageProgressLayout.showEmpty(getResources().getDrawable(R.drawable.error_no_file), null, getString(R.string.curse_no_record));
		} else {
			LogUtils.i(TAG, "get recordList" + mRecords.size());
			records = mRecords;
	        // A fresh adapter is built for every non-empty result instead of updating the existing
	        // one.
	        recordAdapter = new LiveListAdapter2(this, R.layout.list_item_minelivelist,mRecords);
			recordListView.setAdapter(recordAdapter);
		}
	}

	@Override
	public void onGroupError(int errorType, String errorMsg) {

        dismissLoadingDialogs();
        // errorType 0 counts as a successful delete: the adapter is cleared and the list reloaded
        // through 4099. Any other value only shows the delete-failed toast.
        if (errorType == 0) {
            ToastUtils.show(this, getString(R.string.delete_success));
            recordAdapter.clear();
            handler.sendEmptyMessage(4099);
        }  else  {
            ToastUtils.show(this, getString(R.string.delete_failed));
        }
	}


}
