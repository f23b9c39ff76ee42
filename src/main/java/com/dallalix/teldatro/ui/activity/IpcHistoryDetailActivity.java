/*
 * Shows one history entry. The entity passed in the starting intent decides whether a video player
 * fragment or a still picture fills the top, and four rows below show date, time, device and
 * members. The entity is read from the intent before the parent onCreate runs, and initData relies
 * on it. Rotating switches full screen: the player callback requests the opposite orientation,
 * onConfigurationChanged resizes the container, and in landscape the back key returns to portrait
 * instead of leaving.
 */
package com.dallalix.teldatro.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.model.Device;
import com.dallalix.teldatro.model.IpcHistoryEntity;
import com.dallalix.teldatro.model.ShakeCheckEntity;
import com.dallalix.teldatro.module.video.fragment.VideoFragment;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class IpcHistoryDetailActivity extends ToolbarActivity {
	
	@Bind(R.id.iv_pic)
	ImageView ivPic;
	@Bind(R.id.cruise_video_play_container_layout)
	FrameLayout mPlayContainer;
	@Bind(R.id.view_0)
	View view0;
	@Bind(R.id.view_1)
	View view1;
	@Bind(R.id.view_2)
	View view2;
	@Bind(R.id.view_3)
	View view3;
	
	private VideoFragment videoFragment;
	private TextView[] titleViews = new TextView[4];
	private TextView[] subTitleViews = new TextView[4];
	
	private IpcHistoryEntity entity;

	/**
	 * start stores the entity under this key and readArguments reads it back with getSerializable.
	 */
	private final static String EXTRA_ENTITY = "KEY_IPC_DEATAIL";
	
	/**
	 * The entry travels in the intent extras, so the detail screen shares no state with the list
	 * screen.
	 */
	public static void start(Context context,IpcHistoryEntity entity){
		Intent intent = new Intent(context,IpcHistoryDetailActivity.class);
		intent.putExtra(EXTRA_ENTITY,entity);
		context.startActivity(intent);
	}
	
	protected void readArguments(Bundle bundle) {
		entity = ((IpcHistoryEntity)bundle.getSerializable(EXTRA_ENTITY));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Arguments are read before super.onCreate, so entity is set before the parent's setup
		// runs. The screen needs this extra: without it entity stays null, and initData
		// dereferences it.
		Intent intent = getIntent();
		if (null != intent) {
			Bundle bundle = intent.getExtras();
			if (null != bundle) {
				readArguments(bundle);
			}
		}
		super.onCreate(savedInstanceState);
	}
	
	
	@Override
	protected int getLayoutId() {
		return  R.layout.activity_layout_test;
	}
	
	@Override
	protected void initView() {
	
	}
	
	@Override
	protected void initData() {
		// A non-null video selects player mode and hides the picture; otherwise the picture is
		// shown.
		setTitle(entity.meetingName);
		if (null != entity.video){
			ivPic.setVisibility(View.GONE);
			// The device's playback start is set to the entry's creation time before the device is
			// handed to the player.
			entity.video.setPlayStartTime(entity.createTimeNeedShow);
			List<Device> cameraList = new ArrayList<Device>();
			cameraList.add(entity.video);
			// The fragment gets a one-element device list. Of its callbacks only onControlsToggled
			// acts; the others are empty.
			videoFragment = VideoFragment.newInstance("VIDEO_FLV",cameraList , new VideoFragment.PlayerCallback() {
				
				@Override
				public void onPlayPrepare() {
				}
				
				@Override
				public void onShakeResult(ShakeCheckEntity data) {
				
				}
				
				@Override
				public void onControlsToggled(boolean isLandScape) {
					// Requests the opposite orientation: portrait when already landscape,
					// otherwise landscape. The configuration change that follows drives
					// full-screen mode.
					if (isLandScape) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
					} else {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
					}
				}
				
				@Override
				public void onPlayStateChanged(boolean isFlv) {
				
				
				}
				
				@Override
				public void onSnapshotSaved(String path) {
				
				}
				
				@Override
				public void onDeviceSelected(int position, String deviceId) {
				
				}
				
				@Override
				public void onPlaying() {
				}
				
				
				@Override
				public void onOffline() {
				
				}
			});
			addFragment(R.id.cruise_video_play_container_layout, videoFragment,false);
		}else {
			ivPic.setVisibility(View.VISIBLE);
			// Picture mode tells the user there is no video and loads the entry's picture, with a
			// default image as placeholder.
			ToastUtils.showToast(IpcHistoryDetailActivity.this,getString(R.string.message_novideo_message));
			ImageLoader.loadImageWithPlaceholder(IpcHistoryDetailActivity.this, entity.picture,R.drawable.defaultnopicture, ivPic);
		}
		// The four rows share one row layout, each holding tv_title and tv_sub_title; both arrays
		// keep them in the order date, time, device, members.
		View[] childs = {view0,view1,view2,view3};
		for (int i=0;i<childs.length;i++){
			titleViews[i] = (TextView) childs[i].findViewById(R.id.tv_title);
			subTitleViews[i] = (TextView) childs[i].findViewById(R.id.tv_sub_title);
		}
		
		titleViews[0].setText(getString(R.string.ipc_detail_date));
		titleViews[1].setText(getString(R.string.ipc_detail_time));
		titleViews[2].setText(getString(R.string.ipc_detail_device));
		titleViews[3].setText(getString(R.string.ipc_detail_member));
		
		subTitleViews[0].setText(entity.createTimeNeedShow);
		subTitleViews[1].setText(entity.playTimeNeedShow);
		// Without a video, the device row shows a placeholder string instead of a device name.
		subTitleViews[2].setText(entity.video == null?getString(R.string.problem_operate_content_nothing) : entity.video.getName());
		subTitleViews[3].setText(entity.actorNames);
	}
	
	@Override
	public void initListeners() {
		
	}
	
	@Override
	public void onHttpResult(NetworkEvent.NetworkErrorType type) {
	
	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The new orientation is written into the resources configuration, which onKeyDown reads
		// later to decide what back does.
		getResources().getConfiguration().orientation = newConfig.orientation;
		// Only portrait and landscape are handled; any other value leaves the window unchanged.
		switch (getResources().getConfiguration().orientation) {
			case Configuration.ORIENTATION_PORTRAIT:
				exitFullScreen();
				break;
			case Configuration.ORIENTATION_LANDSCAPE:
				enterFullScreen();
				break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here. In portrait it leaves the screen. In landscape it requests
		// portrait, which then exits full screen through onConfigurationChanged.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			switch (getResources().getConfiguration().orientation) {
				case Configuration.ORIENTATION_PORTRAIT:
					onBackPressed();
					break;
				case Configuration.ORIENTATION_LANDSCAPE:
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
					break;
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * Hides the app bar, sets the fullscreen and no-limits window flags, and sizes the container
	 * to the display's full size, for example 1920 by 1080 in landscape.
	 */
	private void enterFullScreen() {
		setAppBarHidden(true);
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(attrs);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int width = displayMetrics.widthPixels;
		int height = displayMetrics.heightPixels;
		LinearLayout.LayoutParams mPlayContainerLps = new LinearLayout.LayoutParams(width, height);
		mPlayContainer.setLayoutParams(mPlayContainerLps);
		videoFragment.enterFullscreen();
	}
	
	/**
	 * Reverses full screen: shows the app bar, clears both window flags, and gives the container
	 * the display width with content height.
	 */
	private void exitFullScreen() {
		setAppBarHidden(false);
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(attrs);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int width = displayMetrics.widthPixels;
		LinearLayout.LayoutParams mPlayContainerLps = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
		mPlayContainer.setLayoutParams(mPlayContainerLps);
		videoFragment.exitFullscreen();
	}
}
