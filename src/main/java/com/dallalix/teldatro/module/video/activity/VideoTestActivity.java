/*
 * A test screen that takes a device list from the launching intent and hands it to a VideoFragment
 * placed in a FrameLayout container. It switches between a full-screen landscape layout and a
 * windowed portrait layout. The fragment's controls-toggled callback requests the opposite
 * orientation. When the resulting configuration change reaches onConfigurationChanged, the
 * activity hides or shows the app bar, sets window flags, resizes the container and tells the
 * fragment. onKeyDown reads the same stored orientation to decide whether Back leaves the screen
 * or first returns to portrait.
 */
package com.dallalix.teldatro.module.video.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.Device;
import com.dallalix.teldatro.model.ShakeCheckEntity;
import com.dallalix.teldatro.module.video.fragment.VideoFragment;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.teldatro.framework.network.NetworkEvent;

import java.util.ArrayList;
import java.util.List;

public class VideoTestActivity extends ToolbarActivity{

	@Bind(R.id.cruise_video_play_container_layout)
	FrameLayout mPlayContainer;

	private VideoFragment videoFragment;
	/**
	 * Starts empty, so the loop in initData runs zero times when the intent carries no extras.
	 */
	private List<Device> deviceList=new ArrayList<Device>();



	protected void readListFromBundle(Bundle data) {
		// Replaces the list with the serializable stored under "list"; the unchecked cast does not
		// check the elements.
		deviceList = (List<Device>) data.getSerializable("list");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				readListFromBundle(bundle);
			}
		}

		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_layout_test;
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initData() {
		// Every device gets the same fixed play start time before the list goes to the fragment.
		for (Device device : deviceList){
			device.setPlayStartTime("2018-03-28 09:14:00");
		}

		videoFragment=VideoFragment.newInstance("VIDEO_FLV", deviceList, new VideoFragment.PlayerCallback() {
			@Override
			public void onPlayPrepare() {

			}

			@Override
			public void onPlayStateChanged(boolean isFlv) {
			}

			@Override
			public void onPlaying() {

			}

			@Override
			public void onOffline() {
			}

			@Override
			public void onControlsToggled(boolean isLandScape) {
				// Flips orientation: controls toggled in landscape ask for sensor portrait,
				// otherwise for sensor landscape. The full-screen switch then follows in
				// onConfigurationChanged.
				if (isLandScape) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				}
			}

			@Override
			public void onShakeResult(ShakeCheckEntity data) {

			}

			@Override
			public void onSnapshotSaved(String path) {

			}

			@Override
			public void onDeviceSelected(int position, String selectId) {

			}
		});

		// The fragment goes into the container bound to mPlayContainer, which enterFullScreen and
		// exitFullScreen later resize.
		addFragment(R.id.cruise_video_play_container_layout, videoFragment, false);
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void onHttpResult(NetworkEvent.NetworkErrorType networkErrorType) {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Copies the new orientation into the resources' configuration, which both the switch
		// below and onKeyDown read.
		getResources().getConfiguration().orientation = newConfig.orientation;
		switch (getResources().getConfiguration().orientation) {
			case Configuration.ORIENTATION_LANDSCAPE:
				enterFullScreen();
				break;
			case Configuration.ORIENTATION_PORTRAIT:
				exitFullScreen();
				break;
			default:
				break;
		}



	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back in portrait leaves normally. In landscape it only requests portrait, so the
				// first press exits full screen. Any other orientation swallows the key.
				switch (getResources().getConfiguration().orientation) {
					case Configuration.ORIENTATION_PORTRAIT:
						onBackPressed();
						return true;

					case Configuration.ORIENTATION_LANDSCAPE:
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
						return true;
					default:
						return true;
				}
			default:
				break;
		}

		return super.onKeyDown(keyCode, event);
	}



	private void enterFullScreen() {
		setAppBarHidden(true);
		// Sets the fullscreen flag through the window attributes and adds layout-no-limits so the
		// window may extend past the screen decorations.
		WindowManager.LayoutParams params=getWindow().getAttributes();
		params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(params);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;
		int height = metric.heightPixels;
		// The container takes the display's pixel size; for example, a 2160x1080 landscape display
		// gives a 2160x1080 container.
		LinearLayout.LayoutParams mPlayContainerLps=new LinearLayout.LayoutParams(width,height);
		mPlayContainer.setLayoutParams(mPlayContainerLps);
		videoFragment.enterFullscreen();

	}

	private void exitFullScreen(){
		setAppBarHidden(false);
		WindowManager.LayoutParams params=getWindow().getAttributes();
		// Clears only the fullscreen bit, leaving the other window flags as they were.
		params.flags &= ~ WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(params);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;
		// With WRAP_CONTENT as height, the container keeps the full width and takes its height from its
		// content.
		LinearLayout.LayoutParams mPlayContainerLps=new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.WRAP_CONTENT);
		mPlayContainer.setLayoutParams(mPlayContainerLps);
		videoFragment.exitFullscreen();
	}

}
