/*
 * Runs a manual capture task: the task's scenes show in a two-column grid, a tapped scene is
 * photographed with the camera app, and the photo is uploaded with the department, scene and task
 * ids. Upload callbacks post Messages to the handler (4096 for partial progress, 4098 for
 * success), and onHandleMessage updates the scene's row and the completed counter.
 * selectedPosition and capturedImagePath carry the tapped scene from the camera click to
 * onActivityResult. The back key, canFinish and HandCaptureTaskEvent all route through
 * confirmExit, which finishes at once when every scene is settled and otherwise asks before
 * cancelling pending requests.
 */
package com.dallalix.teldatro.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.HandCaptureTaskEvent;
import com.dallalix.teldatro.event.SimpleEntity;
import com.dallalix.teldatro.result.HandCaptureResult;
import com.dallalix.teldatro.result.obj.HandCaptureScenes;
import com.dallalix.teldatro.ui.adapter.HandCaptureAdapter;
import com.dallalix.teldatro.ui.base.BaseActivity;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.util.FileUtils;
import com.dallalix.teldatro.util.SnackbarUtils;
import com.dallalix.teldatro.widgets.MaterialDialog;
import com.dallalix.teldatro.widgets.StateView;
import com.teldatro.framework.util.BitmapSaver;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.inject.annotation.ViewInject;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.xutils.common.util.FileUriUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
* 执行手工抓拍任务
* */
public class HandCaptureTaskActivity extends ToolbarActivity {

	@ViewInject(R.id.hand_capture_task_recyclerview)
	RecyclerView recyclerView;
	private HandCaptureAdapter adapter;

	@ViewInject(R.id.hand_capture_task_layout)
	CoordinatorLayout coordinatorLayout;
	
	@ViewInject(R.id.hand_capture_task_progress)
	TextView progressText;

	@ViewInject(R.id.hand_capture_task_state)
	StateView stateView;

	private HandCaptureResult result;
	/**
	 * Row index of the scene being photographed, set on camera click and read when the camera
	 * result returns.
	 */
	private int selectedPosition;
	/**
	 * Target file path handed to the camera app, then used as the scene's image and the upload
	 * source.
	 */
	private String capturedImagePath;

	/**
	 * Created on the first unsettled exit and reused afterwards; its message and buttons are set
	 * again each time.
	 */
	private MaterialDialog dialog;

	/**
	 * Seeded from scenes already marked complete, then incremented once per successful upload.
	 */
	private int completedCount = 0;

	/**
	 * Set by the first upload that starts and never cleared.
	 */
	private boolean hasUploaded = false;

	/**
	 * Returning false keeps the base class from closing the screen directly. Leaving always goes
	 * through confirmExit and its settle check.
	 */
	@Override
	public boolean canFinish() {

		confirmExit();
		return false;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_hand_capture_task;
	}

	@Override
	protected void onHandleMessage(Message msg) {
		int position = msg.arg1;
		int progress = msg.arg2;
		switch (msg.what) {
		// Partial progress for the row at arg1, with the percentage in arg2.
		case 4096:
			adapter.getList().get(position).setProgress(progress);
			adapter.notifyItemChanged(position);
			break;
		// Upload success for the row at arg1; 100 marks the scene as settled for isUploadSettled.
		case 4098:
			adapter.getList().get(position).setProgress(100);
			adapter.notifyItemChanged(position);
			completedCount++;
			// Shows the label followed by a count, e.g. 3 done of 5 scenes gives the label then
			// "3/5".
			progressText.setText(getString(R.string.hand_capture_complete_already) + completedCount + "/" + result.getScenes().size());
			if (areAllScenesComplete(adapter.getList())){
				EventBus.getDefault().post(new SimpleEntity());	// 解锁, 完成上传
				new AlertDialog.Builder(HandCaptureTaskActivity.this)
						.setCancelable(false)
						.setMessage(R.string.hand_capture_complete)
						.setPositiveButton(R.string.commit, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// Pending requests are cancelled before the screen closes.
								HttpClient.cancelAll();
								ActivityCompat.finishAfterTransition(HandCaptureTaskActivity.this);
							}
						})
						.show();
			}

			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void initListeners() {

	}

	protected void initViews() {
		ViewCompat.setTransitionName(toolbarTitle, "picture");
		result = (HandCaptureResult) getIntent().getSerializableExtra("DATA");
		setTitle(result == null ? getString(R.string.hand_capture_title) : result.getDeptName());
		StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);	// 解决adapter动画不刷新问题
		adapter = new HandCaptureAdapter(this, new HandCaptureAdapter.OnHandCaptureClickListener() {
			@Override
			public void onCameraClick(int position) {
				selectedPosition = position;
				// Runs the camera only after camera and storage permissions are granted; denial
				// shows a toast instead.
				checkAndRequestPermissions(getString(R.string.access_phone_info), new BaseActivity.PermissionCallback() {
					@Override
					public void onGranted() {
						capturedImagePath = FileUtils.createImagePath(0);
						Intent intent_photo = new Intent("android.media.action.IMAGE_CAPTURE");
						// The camera app writes to this Uri rather than returning the image in the
						// result Intent.
						Uri uri = FileUriUtils.getUriForFile(HandCaptureTaskActivity.this, BitmapSaver.toFile(capturedImagePath));
						intent_photo.putExtra(MediaStore.EXTRA_OUTPUT, uri);
						// Request code 200 is matched in onActivityResult.
						startActivityForResult(intent_photo, 200);
					}

					@Override
					public void onDenied() {
						ToastUtils.showToast(HandCaptureTaskActivity.this, getString(R.string.no_camrea_album));
					}
				}, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}

			@Override
			public void onRetryClick(int position, String path) {
				uploadPicture(position, path);
			}
		});
		recyclerView.setAdapter(adapter);
		// With no task or no scenes, the grid and counter are hidden and the empty state is shown.
		if (result == null || CollectionUtils.isEmpty(result.getScenes())) {
			recyclerView.setVisibility(View.GONE);
			progressText.setVisibility(View.GONE);
			stateView.setEmptyResource(R.layout.view_empty);
			stateView.showEmptyWithMsg(getString(R.string.hand_capture_no_scenes));
		} else {
			adapter.setList(result.getScenes());
			adapter.notifyDataSetChanged();
			// Counts only scenes whose isComplete is 1, not their progress values.
			completedCount = countCompletedScenes(result.getScenes());
			progressText.setText(getString(R.string.hand_capture_complete_already) + completedCount + "/" + result.getScenes().size());
		}
	}

	@Override
	public void initView() {
		initViews();
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onHttpResult(NetworkEvent.NetworkErrorType httpErrorType) {

	}

	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onEventBackgroundThread(HandCaptureTaskEvent event) {
		if (event != null){
			// Delivered on a background thread, so confirmExit is posted to the handler after 600
			// ms instead of running here.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					confirmExit();
				}
			}, 600);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK){
			switch (requestCode) {
			case 200:
				adapter.getList().get(selectedPosition).setImageUrl(capturedImagePath);
				// A missing photo file gets progress -1, which isUploadSettled treats as settled;
				// uploadPicture then reports it.
				adapter.getList().get(selectedPosition).setProgress(FileUtils.exists(capturedImagePath) ? 0 : -1);
				adapter.notifyItemChanged(selectedPosition);
				uploadPicture(selectedPosition, capturedImagePath);
				break;

			default:
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { // 点击 返回 键的 操作
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}


	private void confirmExit() {
		// 发送信号, 解锁
		if (hasUploaded){
			EventBus.getDefault().post(new SimpleEntity());
		}

		// With nothing in progress, the screen closes with no prompt.
		if (isUploadSettled(adapter.getList())) {
			ActivityCompat.finishAfterTransition(HandCaptureTaskActivity.this);
		} else {
			if (dialog == null) {
				dialog = new MaterialDialog(HandCaptureTaskActivity.this);
			}
			dialog.setMessage(getString(R.string.hand_capture_quit_confirm)).setCancelable(true).setNegativeButton(R.string.cancel, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			}).setPositiveButton(R.string.commit, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					HttpClient.cancelAll();
					ActivityCompat.finishAfterTransition(HandCaptureTaskActivity.this);
				}
			}).show();
		}
	}

	/**
	 * 是否上传完成
	 */
	private boolean isUploadSettled(List<HandCaptureScenes> scenes) {
		boolean ret = true;
		if (!CollectionUtils.isEmpty(scenes)){
			for (HandCaptureScenes scene: scenes){
				// Only -1 (failed) and 100 (done) count as settled; a scene at 40 makes this
				// return false.
				if (scene.getProgress() != -1 && scene.getProgress() != 100) {
					ret = false;
					break;
				}
			}
		}

		return ret;
	}

	/**
	 * 是否所有的情境都完成
	 */
	private boolean areAllScenesComplete(List<HandCaptureScenes> scenes){
		// An empty or null list stays false, so the completion dialog never shows with no scenes.
		boolean ret = false;
		if (!CollectionUtils.isEmpty(scenes)){
			for (HandCaptureScenes scene: scenes){
				// A scene passes if it reached 100 or its isComplete is not 0; e.g. progress 0
				// with isComplete 1 passes.
				if (scene.getProgress() != 100 && scene.getIsComplete() == 0) {
					ret = false;
					break;
				}
				ret = true;
			}
		}

		return ret;
	}

	/**
	 * 统计情境已完成的数目
	 */
	private int countCompletedScenes(List<HandCaptureScenes> scenes){
		int count = 0;
		if (!CollectionUtils.isEmpty(scenes)){
			for (HandCaptureScenes scene: scenes){
				if (scene.getIsComplete() == 1){
					count++;
				}
			}
		}

		return count;
	}

	private void uploadPicture(final int position, String imagePath) {

		// The snackbar is the only outcome for a missing file; the row keeps whatever progress it
		// had.
		if (!FileUtils.exists(imagePath)){
			SnackbarUtils.showSnackbar(toolbar, getString(R.string.picture_not_exit));
		} else {
			RequestParams params = new RequestParams(this);
			if (getCurrentUser() != null){
				params.put("token", getCurrentUser().getToken());
			}
			// Rows exist only when result had scenes, so result is set whenever a row triggers an
			// upload.
			params.put("depId", result.getDeptId());
			params.put("presetId", result.getScenes().get(position).getSceneId());
			params.put("taskId", result.getId());
			params.put("temp", FileUtils.getFile(imagePath));
			// Uses the overload with a timeout argument of 60000L; progress, success and failure
			// arrive through the handler below.
			HttpClient.post("uploadPic.action", params, 60000L, new JsonResponseHandler() {

				@Override
				protected void onSuccess(Object o) {
					handleSuccess((String) o);
				}

				@Override
				public void onStart() {
					super.onStart();
					// Once set, every later exit through confirmExit posts a SimpleEntity.
					hasUploaded = true;
				}

				protected void handleSuccess(String t) {
					super.onSuccess(t);

					Message msg = Message.obtain();
					msg.arg1 = position;
					msg.what = 4098;
					handler.sendMessage(msg);

				}

				@Override
				public void onProgress(int progress, long networkSpeed, boolean done) {
					super.onProgress(progress, networkSpeed, done);
					// Forwards only multiples of 10 below 100, e.g. 30 is sent but 35 and 100 are
					// not; 100 is set by the success message.
					if (progress % 10 == 0 && progress != 100) {
						Message msg = Message.obtain();
						msg.arg1 = position;
						msg.arg2 = progress;
						msg.what = 4096;
						handler.sendMessage(msg);
					}
				}

				@Override
				public void onFailure(int statusCode, String error_msg) {
					super.onFailure(statusCode, error_msg);
					// -1 marks the scene as failed and settled; the snackbar tells the user to tap
					// the image to retry.
					adapter.getList().get(position).setProgress(-1);
					adapter.notifyItemChanged(position);
					SnackbarUtils.showSnackbar(coordinatorLayout, getString(R.string.upload_failed_click_image_re_upload));
				}
			});
		}
	}
}
