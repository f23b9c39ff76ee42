/*
 * Shows a course's playable recordings and attached files in one list, and handles selecting or
 * deleting them. initData runs its setup once and starts loadCourseFiles; a successful reply puts
 * cloud recordings longer than 10, then uploaded videos, then files into listItems for
 * CourseFilesAdapter. The adapter calls back into onEvent and onEventWithInfo to select a record
 * or delete a file. The presenter calls back into onGroupsLoaded and onGroupError. LiveRoomState
 * carries the host, room, course and selected record, and ReplyState events report whether a
 * record is available.
 */
package com.dallalix.teldatro.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.ReplyState;
import com.dallalix.teldatro.listener.EndlessScrollListener;
import com.dallalix.teldatro.listener.ListItem;
import com.dallalix.teldatro.model.CourseData;
import com.dallalix.teldatro.model.CourseInfor;
import com.dallalix.teldatro.model.FileBean;
import com.dallalix.teldatro.model.TxFile;
import com.dallalix.teldatro.model.TxListInfo;
import com.dallalix.teldatro.model.VideoInfo;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.session.Constants;
import com.dallalix.teldatro.tencentlive.adapters.CourseFilesAdapter;
import com.dallalix.teldatro.tencentlive.adapters.LiveListAdapter2;
import com.dallalix.teldatro.tencentlive.callback.GroupListener;
import com.dallalix.teldatro.tencentlive.callback.RoomEventListener;
import com.dallalix.teldatro.tencentlive.live.LiveRoomState;
import com.dallalix.teldatro.tencentlive.live.RecordInfo;
import com.dallalix.teldatro.tencentlive.session.CoursePresenter;
import com.dallalix.teldatro.ui.base.BaseFragment2;
import com.dallalix.teldatro.widgets.ListNoTitleDialog;
import com.dallalix.teldatro.widgets.StateView;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The presenter is built with this fragment, so its results arrive through onGroupsLoaded and
 * onGroupError.
 */
public class FragmentCourseVideoList extends BaseFragment2 implements RoomEventListener , GroupListener {

	private View rootView;
	private CourseFilesAdapter adapter;
	private CoursePresenter presenter;
	private List<CourseInfor> courseInfos;
	/**
	 * Holds the data of the last reply whose status code was 24577; other replies leave it
	 * unchanged.
	 */
	private CourseData courseData;
	private TxListInfo txListInfo;
	@Bind(R.id.live_comment_list_stateview)
	StateView mListStateview;
	@Bind(R.id.recyclelists)
	RecyclerView mRecyclerView;
	private LiveListAdapter2 adapterItem;
	private EndlessScrollListener scrollListener;
	/**
	 * 弹出的dialog
	 */
	private ListNoTitleDialog listDialog;
	private final String logTag = "courseVideoList";
	//存放课程文件列表数据
	private List<FileBean> fileList = new ArrayList<FileBean>();
	//存放视频文件列表数据
	private List<VideoInfo> videoList = new ArrayList<VideoInfo>();
	//存放录制文件数据
	private ArrayList<RecordInfo> recordInfos = new ArrayList<RecordInfo>();
	//传入adapter里的list
	private List<ListItem> listItems = new ArrayList<>();

	//当前用户是否是主播
	private boolean isAdmin =  false ;

	/**
	 * True when the current user name equals the host id; handleResult passes it to the adapter
	 * through setMyCourse.
	 */
	private boolean isOwner =  false ;


	/**
	 * Message 4100 reloads recordings through the presenter, keyed by host id followed by room
	 * number (host "abc", room 12 gives "abc12"). It does nothing when the host id is empty or the
	 * room number is 0.
	 */
	@Override
	protected void onHandleMessage(Message msg) {

		switch (msg.what) {
			case 4100:
				if(TextUtils.isEmpty(LiveRoomState.getHostId()) || LiveRoomState.getRoomNum() == 0) {
					return;
				}
				presenter.loadRecords(LiveRoomState.getHostId()+LiveRoomState.getRoomNum());
				// The spinner set here is replaced only when onGroupsLoaded receives a non-empty
				// list.
				mListStateview.showLoading();
				break;

		}

	}

	/**
	 * Android recreates fragments through a public no-argument constructor, so this one must stay.
	 */
	public FragmentCourseVideoList(){

	}




	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is cached, so a recreated view reuses the same hierarchy and its bound
		// children.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_course_video_list, container, false);
		}
		// A cached view may still be attached to its old container, and adding a view that already
		// has a parent throws IllegalStateException.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	protected void initView() {
		// Retry repeats the same course file request as the first load.
		mListStateview.setOnRetryClickListener(new StateView.OnRetryClickListener() {
			@Override
			public void onRetryClick() {
				loadCourseFiles();
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		cancelDownloads();
		super.onDestroy();
	}

	/**
	 * Walks every task in the shared OkDownload task map, not only this course's tasks, and
	 * unregisters each under its own map key.
	 */
	public void cancelDownloads(){
		Map<String ,DownloadTask > downloadTaskMap = OkDownload.getInstance().getTaskMap();
		for(String key : downloadTaskMap.keySet()){
			DownloadTask task = downloadTaskMap.get(key);
			task.unRegister(key);
		}
	}

	@Override
	protected void initData() {
		// The active flag gates setup; it is cleared further down, so a later call returns here at
		// once.
		if (!active) {return;}
		presenter = new CoursePresenter(this);

		// Hosts get a two-entry dialog: position 0 opens the selected record, and position 1
		// deletes it.
		if(getCurrentUser().getUserName().equals(LiveRoomState.getHostId())){
			isAdmin = true ;
			ArrayList<String> items = new ArrayList<>();
			items.add(getString(R.string.live_check_record));
			items.add(getString(R.string.message_delete));
			listDialog = new ListNoTitleDialog(activity, items);
			listDialog.setListDialogItemListener(new ListNoTitleDialog.OnListDialogItemListener() {
				@Override
				public void onItemClick(int position) {
					switch (position) {
						case 0:
							// The record was already stored in LiveRoomState by onEvent before the
							// dialog was shown.
							EventBus.getDefault().post(new ReplyState(true));
							break;
						case 1:
							showLoading(getString(R.string.being_deleted));
							// Deletes the selected record by file id; the outcome arrives in
							// onGroupError, which dismisses this loading dialog.
							presenter.deleteRecord(LiveRoomState.getRecordInfo().getFileId());
							break;
						default:
							break;
					}
				}
			});
		}

		if (getCurrentUser() != null && LiveRoomState.getHostId() != null && LiveRoomState.getHostId().equals(getCurrentUser().getUserName()) ){
			isOwner = true;
		}else{
			isOwner = false;
		}

		active = false;

		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity() , LinearLayoutManager.VERTICAL , false);
		//创建一个EndlessScrollListener对象，并将布局管理器作为构造函数参数传入，重写onLoadMore()方法
		scrollListener = new EndlessScrollListener(layoutManager) {
			@Override
			public void onLoadMore(int page) {
			}
		};
		mRecyclerView.addOnScrollListener(scrollListener);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity() , DividerItemDecoration.VERTICAL));
		mRecyclerView.setNestedScrollingEnabled(false);
		adapter = new CourseFilesAdapter(getActivity());

		// The folder is the attachments directory plus "/" plus the course id; for course 42 this
		// is ATTACHES_DIR + "/42". It is set on the OkDownload singleton before the list loads.
		final String mTargetFolder = Constants.StoragePaths.ATTACHES_DIR.concat("/").concat(String.valueOf(LiveRoomState.getCourseId()));

		// init DownloadManager
		OkDownload.getInstance().setFolder(mTargetFolder);

		// Configures the empty-state text and image before loading, so either empty branch in
		// handleResult shows them.
		mListStateview.setEmptyWithMsg(R.string.curse_no_record,R.drawable.error_no_file);
		mListStateview.showLoading();
		loadCourseFiles();


	}

	@Override
	public void onRefreshData() {
		loadCourseFiles();
	}

	@Override
	protected void onFragmentVisible() {

	}

	@Override
	protected void onFragmentInvisible() {

	}

	@Override
	public void onHttpResult(NetworkEvent.NetworkErrorType netType) {

	}

	@Override
	public void reload() {

	}

	@Override
	public void onClick(View view) {

	}

	@Override
	public void onStop() {
		Log.v(logTag , "onstop");
		super.onStop();
	}

	/**
	 * Tags each record with the cloud-video type and replaces the whole list with these records.
	 * An empty result leaves the current list and state view as they are.
	 */
	@Override
	public void onGroupsLoaded(ArrayList<RecordInfo> recordInfo) {
		if(!CollectionUtils.isEmpty(recordInfo)) {
			mListStateview.showContent();
			for (int i = 0 ; i < recordInfo.size() ;i++) {
				recordInfo.get(i).setType("TYPE_TENCHVIDEO");
			}
			listItems.clear();
			adapter.clearList();
			listItems.addAll(recordInfo);

			adapter.setList(listItems);
			mRecyclerView.setAdapter(adapter);
		}

	}

	@Override
	public void onGroupError(int deleteSuccess , String des) {
		dismissLoadingDialogs();
		if (deleteSuccess == 0) {
			ToastUtils.show(activity,getString(R.string.delete_success));
			loadCourseFiles();
		} else {
			ToastUtils.show(activity,getString(R.string.delete_failed));
		}
	}



	/**
	 * Sends no request when there is no current user. Otherwise it posts the user's token and the
	 * course id.
	 */
	private void loadCourseFiles(){
		RequestParams params = new RequestParams();
		if (getCurrentUser() != null) {
			params.put("token", getCurrentUser().getToken());
			params.put("trainingId", LiveRoomState.getCourseId());
			HttpClient.post(false, "getAttachByTrainingId.action", params, new com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler() {
				@Override
				public void onSuccess(Object object) {
					handleResult((String) object);
				}

				public void handleResult(String response){
					final ApiResult<CourseData> courseData = ResponseParser.getInstance().parseCourseData(getActivity(), response);
					// Only status 24577 reads the data. Any other code shows the retry view and
					// the server's failure message.
					if (courseData.getStatusCode() == 24577) {
						FragmentCourseVideoList.this.courseData = courseData.getResponseEntity().getData();
						fileList.clear();
						recordInfos.clear();
						videoList.clear();
						fileList = FragmentCourseVideoList.this.courseData.getAttachList();
						videoList = FragmentCourseVideoList.this.courseData.getVideoList();
						txListInfo = FragmentCourseVideoList.this.courseData.getqCloud();

						/**直播结束后 页面要显示
						1. 云端视频
						2. 本地上传视频
						3. 文件
						*/
						int recordState = -1;
						// recordState starts at -1, so missing cloud info counts the same as any
						// nonzero code: no cloud recordings.
						if (txListInfo != null) {
							recordState = txListInfo.getCode();
						}
						//没有任何文件和视频时显示空页面
						if (fileList.size() == 0 && recordState != 0 && videoList.size() == 0) {
							// Shown only when there are no files, no uploaded videos and the cloud
							// code is not 0. ReplyState(false) tells listeners that no record is
							// available.
							mListStateview.showEmpty();
							EventBus.getDefault().post(new ReplyState(false));
							return;
						}

						//添加时长大于10的云端视频
						if (txListInfo != null) {
							List<TxFile> txfilelist = txListInfo.getFileSet();
							if (txfilelist != null) {
								for (int i = 0; i < txfilelist.size(); i++) {
									// Keeps cloud files whose duration is strictly above 10: a
									// duration of 10 is dropped and 11 is kept.
									if (txfilelist.get(i).getDuration() > 10){
										RecordInfo record = new RecordInfo(txfilelist.get(i));
										recordInfos.add(record);
									}
								}
							}
						}

						//添加本地上传视频
						for(int i = 0 ; i < videoList.size() ; i++){
							RecordInfo record = new RecordInfo(videoList.get(i));
							recordInfos.add(record);
						}

						// With no records but at least one file, this falls through to show the
						// files only. In that case it posts no ReplyState and leaves the selected
						// record unchanged.
						if(recordInfos.size() == 0) {
							if(fileList.size() == 0) {
								EventBus.getDefault().post(new ReplyState(false));
								mListStateview.showEmpty();
								return;
							}
						}else{
							// The first record becomes the default selection; cloud entries come
							// before uploaded videos in this order.
							LiveRoomState.setRecordInfo(recordInfos.get(0));
							EventBus.getDefault().post(new ReplyState(true));
						}

						for (int i = 0 ; i < fileList.size() ; i++) {
							// The type tag marks these rows as deletable files, the tag
							// deleteTrainingFile checks.
							fileList.get(i).setType("TYPE_CUSTOM_FILE");
						}

						if(mListStateview != null) {
							mListStateview.showContent();
						}


						// Records are placed ahead of files, so adapter positions up to the record
						// count minus one are RecordInfo rows.
						listItems.clear();
						adapter.clearList();
						listItems.addAll(recordInfos);
						listItems.addAll(fileList);
						adapter.setMyCourse(isOwner);
						adapter.setList(listItems);
						adapter.setOnDeleteListener(FragmentCourseVideoList.this);
						adapter.clearDownloads();
						mRecyclerView.setAdapter(adapter);

					} else {
						mListStateview.showRetry();
						ToastUtils.show(activity,courseData.getResponseEntity().getFailureMsg());
					}
				}

				@Override
				public void onFailure(final int failureCode, final String msg) {
					mListStateview.showRetry();
				}

				@Override
				public void onFinish() {
					// Runs after every reply and every failure, so the spinner always stops.
					setRefreshing(false);
				}
			});
		}
	}

	/**
	 * Shows the loading dialog first. It sends the request only for a file row while a user is
	 * signed in, posting the file's training id and id.
	 */
	private void deleteTrainingFile(final int position , final com.lzy.okserver.download.DownloadTask downloadTask, final boolean deleteLocalFile){
		showLoading(getString(R.string.being_deleted));
		RequestParams params = new RequestParams();
		if (getCurrentUser() != null && "TYPE_CUSTOM_FILE" == listItems.get(position).emptyImp()) {
			final FileBean fileBean = (FileBean) listItems.get(position);
			params.put("token", getCurrentUser().getToken());
			params.put("trainingId", fileBean.getTrainingId());
			params.put("ids", fileBean.getId());
			HttpClient.post(false, "deleteTrainingAttach.action", params, new com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler() {
				@Override
				public void onSuccess(Object object) {
					handleResult((String) object);
				}

				public void handleResult(String response){
					dismissLoadingDialogs();
					final ApiResult<CourseInfor> courseData = ResponseParser.getInstance().parseCourseData(getActivity(), response);
					if (courseData.getStatusCode() == 24577) {
						// On success the local download task is removed, deleting the downloaded
						// file when deleteLocalFile is true. The row at position is then dropped
						// from the adapter's list.
						downloadTask.remove(deleteLocalFile);
						adapter.getList().remove(position);
						adapter.clearDownloads();
					} else {
						ToastUtils.show(activity,courseData.getResponseEntity().getFailureMsg());
					}
				}

				@Override
				public void onFailure(final int failureCode, final String msg) {
					dismissLoadingDialogs();
					ToastUtils.show(activity,msg);
				}
			});
		}
	}

	@Override
	public void onEventWithInfo(int position , com.lzy.okserver.download.DownloadTask downloadTask , boolean deleteLocalFile) {
		deleteTrainingFile(position,downloadTask,deleteLocalFile);
	}

	@Override
	public void onEvent(int position) {
		RecordInfo recordInfo =(RecordInfo) adapter.getList().get(position);
		LiveRoomState.setRecordInfo(recordInfo);
		if(isAdmin){
			listDialog.showAtLocation();
		} else {
			EventBus.getDefault().post(new ReplyState(true));
		}
	}
}
