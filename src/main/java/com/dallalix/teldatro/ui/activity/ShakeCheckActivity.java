/*
 * Shake-to-inspect screen: a shake asks the server for a random set of check entries, which are
 * then listed with image, play and share actions. On start it fetches a total count from
 * initRandomCheck.action, and only a successful reply with data sends MSG_SHAKE_READY, which
 * enables shaking. Each accepted shake vibrates, plays a sound, stops the detector, posts
 * randomCheck.action and has the handler restart the detector 1.5 s later. The result is stored in
 * pendingList and swapped into checkList and the adapter through handler message 4097. Event bus
 * callbacks update an edited image URL or remove an entry after a problem was filed from it.
 */
package com.dallalix.teldatro.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.ImageOperation;
import com.dallalix.teldatro.event.ProblemChangeEvent;
import com.dallalix.teldatro.model.Device;
import com.dallalix.teldatro.model.ShakeCheckEntity;
import com.dallalix.teldatro.model.ShakeInitData;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.ui.adapter.ShakeCheckAdapter;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.teldatro.framework.inject.annotation.ViewInject;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.util.ResourceCleaner;
import com.teldatro.framework.util.ScreenHelper;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.widgets.ActionSheet;
import com.teldatro.framework.widgets.DrawableText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShakeCheckActivity extends ToolbarActivity {

	private static final String TAG = ShakeCheckActivity.class.getSimpleName();

	@ViewInject(R.id.shake_check_info)
	TextView shakeInfoView;

	@ViewInject(R.id.shake_check_tips)
	DrawableText tipsView;
	
	@ViewInject(R.id.shake_check_right_tips)
	DrawableText rightTipsView;

	@ViewInject(R.id.shake_check_list_view)
	ListView listView;

	private Vibrator vibrator;

	private ScreenHelper shakeDetector;

	/**
	 * Total returned by initRandomCheck.action, shown in shakeInfoView once shaking is ready.
	 */
	private int totalCount = 0;

	/**
	 * checkList is what the adapter shows and what the image and share actions index into;
	 * pendingList holds the latest randomCheck result until message 4097 swaps it in.
	 */
	private List<ShakeCheckEntity> checkList = new ArrayList<>();
	private List<ShakeCheckEntity> pendingList = new ArrayList<>();

	private ShakeCheckAdapter adapter = null;

	/**
	 * True from the random-check request's onStart until its success or failure, so onShake
	 * ignores shakes while a request is running.
	 */
	private boolean isRequesting = false;

	/**
	 * Row whose image was last opened for editing; used when an ImageOperation event reports
	 * position -1.
	 */
	private int selectedPosition = 0;
	
	/**
	 * Row last sent to ProblemEditActivity; it is removed from checkList when a ProblemChangeEvent
	 * arrives.
	 */
	private int pendingEditPosition = 0;

	/**
	 * Stays false until the init request succeeds with data, so shakes before that are dropped.
	 */
	private boolean isShakeReady = false;

	/**
	 * Posted 1500 ms after a shake to restart the detector; onPause removes it so a queued restart
	 * does not fire while paused.
	 */
	private static final int MSG_START_SHAKE = 0x10001;

	private static final int MSG_SHAKE_READY = 0x10002;

	@Override
	public boolean showBackNavigation() {
		return true;
	}

	@Override
	public boolean shouldShowCustomTitle() {
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_shake_check;
	}

	private void initShakeDetector() {
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		shakeDetector = new ScreenHelper(this);
		shakeDetector.setShakeListener(new ScreenHelper.ShakeListener() {

			@Override
			public void onShake() {
				// Drops shakes while a request is in flight or before init has completed.
				if(isRequesting || !isShakeReady){
					return;
					
				}
				vibrator.vibrate(500);
				ResourceCleaner.playSound(ShakeCheckActivity.this, R.raw.shake);
				// Stopping the detector keeps further shakes from firing more requests until the
				// delayed MSG_START_SHAKE starts it again.
				shakeDetector.stop();
				requestRandomCheck();
				handler.sendEmptyMessageDelayed(MSG_START_SHAKE, 1500);
			}

		});
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
		case MSG_START_SHAKE:
			shakeDetector.start();
			break;
		case MSG_SHAKE_READY:
			isShakeReady = true;
			// The total count is formatted into the info string.
			shakeInfoView.setText(getString(R.string.shake_check_info, totalCount));
			break;
		// Sent by requestRandomCheck on success; an empty result only shows a toast and leaves the
		// current list on screen.
		case 4097:
			if(pendingList.size()==0){
				ToastUtils.showToast(ShakeCheckActivity.this, getString(R.string.current_all_equipment_re_round_inspection));
			}else{
				// checkList now refers to the same list object as pendingList; the adapter is
				// cleared and refilled, the list scrolls to the top and the tips view is hidden.
				checkList = pendingList;
				adapter.clearList();
				adapter.setList(checkList);
				adapter.notifyDataSetChanged();
				listView.setSelection(0);
				tipsView.setVisibility(View.GONE);
			}
			break;
		}
	}

	@Override
	protected void initView() {
		rightTipsView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the right tip requests a random check directly, without the shake
				// readiness check.
				requestRandomCheck();
			}
		});
		tipsView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}

	@Override
	protected void initData() {
		setTitle(R.string.title_shake_check);
		// Creates the detector that onResume starts and onPause stops.
		initShakeDetector();
		requestInitData();
		adapter = new ShakeCheckAdapter(ShakeCheckActivity.this, new ShakeCheckAdapter.ShakeCheckListener() {
			
			@Override
			public void onImageClick(int position) {
				// Saved so that an ImageOperation event with position -1 can find this row.
				selectedPosition = position;
				Bundle bundle = new Bundle();
				bundle.putString("INTENT_FROM", "INTENT_FROM_RANDOM_CHECK");
				bundle.putInt("INTENT_IMAGE_POS", position);
				// Passes the whole current list so the pager can show every entry, starting at the
				// tapped position.
				bundle.putSerializable("INTENT_IMAGE_TAG", (Serializable) checkList);
				openActivityWithExtras(PicModifyPagerActivity.class, bundle);
			}
			
			@Override
			public void onPlayClick(int position) {
				openDeviceList(position);
			}
			
			@Override
			public void onShareClick(int position) {
				ActionSheet.create(ShakeCheckActivity.this, getSupportFragmentManager())
				.setCancelButtonTitle(getString(R.string.cancel))
				.setOtherButtonTitles(new String[]{getString(R.string.send_to_problem)})
				.setCancelable(true)
				.setActionSheetListener(new ActionSheet.ActionSheetListener() {
					@Override
					public void onOtherButtonClick(ActionSheet actionSheet, int index) {
						switch (index) {
		                case 0:
		                	// Remembered so that a later ProblemChangeEvent removes this row.
		                	pendingEditPosition = position;
		                	//发问题
		                	Bundle bundle = new Bundle();
		                	bundle.putString("INTENT_IMAGE_URL", checkList.get(position).getUrl());
		                	bundle.putInt("INTENT_IMAGE_ID", checkList.get(position).getId());
		                	bundle.putInt("INTENT_IMAGE_POS", position);
		                	bundle.putInt("INTENT_SOURCE_TYPE", ProblemEditActivity.SOURCE_TYPE_2);
		                	openActivityWithExtras(ProblemEditActivity.class, bundle);
		                	break;
		                }
					}

					@Override
					public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
						
					}
				}).show();
			}
		});
		listView.setAdapter(adapter);
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void onHttpResult(NetworkEvent.NetworkErrorType type) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		shakeDetector.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Removing the pending restart keeps a message queued before pausing from starting the
		// detector again.
		handler.removeMessages(MSG_START_SHAKE);
		shakeDetector.stop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ImageOperation event) {
		if(event!=null && event.getImagePath()!=null && !TextUtils.isEmpty(event.getImagePath())){
			int position = event.getPosition();
			if(event.getPosition()==-1){
				position = selectedPosition;
			}
			adapter.getList().get(position).setUrl("file://"+event.getImagePath());
			adapter.notifyDataSetChanged();
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ProblemChangeEvent event) {
		if(event!=null){
			// Removes by index through List.remove(int), then clears the adapter and refills it
			// from checkList.
			checkList.remove(pendingEditPosition);
			adapter.clearList();
			adapter.getList().addAll(checkList);
			adapter.notifyDataSetChanged();
		}
	}

	private void requestInitData() {
		RequestParams params = new RequestParams(this);
		// The token is added only when a user is logged in; otherwise the request goes without it.
		if (getCurrentUser() != null) {
			params.put("token", getCurrentUser().getToken());
		}
		showCancelableLoading(getString(R.string.shake_check_init_msg));
		HttpClient.post("initRandomCheck.action", params, new JsonResponseHandler() {

			@Override
			public void onSuccess(Object response) {
				handleSuccess((String) response);
			}

			public void handleSuccess(String result) {
				LogUtils.log(TAG, result);
				dismissLoadingDialogs();
				ApiResult<ShakeInitData> responseData = ResponseParser.getInstance().parseShakeInit(ShakeCheckActivity.this, result);
				// 24577 is the status code this handler treats as success; any other code shows
				// the server's message as a toast.
				if (responseData.getStatusCode() == 24577) {
					ShakeInitData data = responseData.getResponseEntity().getData();
					// Without data, MSG_SHAKE_READY is never sent and shaking stays disabled.
					if (data != null) {
						totalCount = data.getTotal();
						handler.sendEmptyMessage(MSG_SHAKE_READY);
					}
				} else {
					ToastUtils.showToast(ShakeCheckActivity.this, responseData.getResponseEntity().getMessage());
				}
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(int failureCode, String msg) {
				LogUtils.log(TAG, msg);
				dismissLoadingDialogs();
				ToastUtils.showToast(ShakeCheckActivity.this, getString(R.string.shake_check_init_error_msg));
			}
		});
	}

	private void requestRandomCheck() {
		RequestParams params = new RequestParams(this);
		if (getCurrentUser() != null) {
			params.put("token", getCurrentUser().getToken());
		}
		showLoadingFull(getString(R.string.dialog_wait_message), "randomCheck.action", params, false);
		HttpClient.post("randomCheck.action", params, 60*1000L, new JsonResponseHandler() {

			@Override
			public void onSuccess(Object response) {
				handleSuccess((String) response);
			}

			public void handleSuccess(String result) {
				// isRequesting is reset on both success and failure so that a later shake can be
				// accepted.
				isRequesting = false;
				dismissLoadingDialogs();
				LogUtils.log(TAG, result);
				ApiResult<ShakeCheckEntity> responseData = ResponseParser.getInstance().parseShakeCheckPage(ShakeCheckActivity.this, result);
				if (responseData.getStatusCode() == 24577) {
					// The list is applied on the handler via message 4097 rather than here.
					pendingList = responseData.getResponseEntity().getDataList();
					handler.sendEmptyMessage(4097);
				} else {
					ToastUtils.showToast(ShakeCheckActivity.this, responseData.getResponseEntity().getMessage());
				}
			}

			@Override
			public void onStart() {
				isRequesting = true;
			}

			@Override
			public void onFailure(int failureCode, String msg) {
				isRequesting = false;
				dismissLoadingDialogs();
				ToastUtils.showToast(ShakeCheckActivity.this, msg);
			}
		});
	}
	
	/**
	 * Passes the device of every adapter row, the start position, and that row's shop name and id
	 * to startPlayerWithNetworkCheck.
	 */
	private void openDeviceList(int position) {
		List<Device> deviceList = new ArrayList<Device>();
		if (adapter.getCount() > 0) {
			for (ShakeCheckEntity enity : adapter.getList()) {
				Device dvc = enity.getDevice();
				deviceList.add(dvc);
			}
		}

		Bundle bundle = new Bundle();
		// The list extra is left out when no devices were collected.
		if (!CollectionUtils.isEmpty(deviceList)) {
			bundle.putSerializable("list", (Serializable) deviceList);
		}
		bundle.putInt("INTENT_TAG_POS", position);
		bundle.putString("INTENT_TAG_FROM", "INTENT_FROM_MINE");
		bundle.putString("INTENT_SHOP_NAME", adapter.getList().get(position).getShopName());
		bundle.putInt("INTENT_SHOP_ID", adapter.getList().get(position).getShopId());
		bundle.putBoolean("INTENT_TAG_SHOW_DEVICES", false);
		startPlayerWithNetworkCheck(this, bundle);
	}
}
