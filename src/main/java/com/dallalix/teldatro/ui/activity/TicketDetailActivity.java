/*
 * Shows one ticket's video above a pager with two ticket lists for the same department, and lets
 * the user change date, ticket and orientation. parseArguments reads the TicketModel and starting
 * page from the bundle. initData then adds the video fragment and selects that page. A click on an
 * item in the visible list swaps the player's devices, the date and the title. A long click starts
 * a clip download whose progress view and dialog are built once and reused. Rotation requests, the
 * back key and configuration changes cooperate: the back key leaves landscape first, and each
 * orientation change toggles full screen for the container and the fragment.
 */
package com.dallalix.teldatro.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.orhanobut.logger.Logger;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.DeptSearchQuery;
import com.dallalix.teldatro.listener.TicketListener;
import com.dallalix.teldatro.listener.TicketUpdateListener;
import com.dallalix.teldatro.model.Device;
import com.dallalix.teldatro.model.ShakeCheckEntity;
import com.dallalix.teldatro.model.TicketModel;
import com.dallalix.teldatro.module.video.fragment.VideoFragment;
import com.dallalix.teldatro.module.video.media.VideoFileUtils;
import com.dallalix.teldatro.module.video.model.VideoDownLoadResult;
import com.dallalix.teldatro.module.video.player.VideoDownloadCallback;
import com.dallalix.teldatro.module.video.widget.VideoDownloadProgressView;
import com.dallalix.teldatro.session.SessionManager;
import com.dallalix.teldatro.ui.base.mvp.BaseVPMvpActivity;
import com.dallalix.teldatro.ui.base.mvp.presenter.DefaultPresenter;
import mvp.MvpPresenter;
import com.dallalix.teldatro.ui.base.mvp.view.MvpView;
import com.dallalix.teldatro.ui.fragment.DatePickerFragment;
import com.dallalix.teldatro.ui.fragment.TicketListNormalFragment;
import com.dallalix.teldatro.ui.fragment.TicketListPosFragment;
import com.dallalix.teldatro.util.AppNavigator;
import com.dallalix.teldatro.util.DateUtils;
import com.dallalix.teldatro.util.ServiceUtils;
import com.dallalix.teldatro.util.TicketConverter;
import com.dallalix.teldatro.util.ToastUtils;
import com.dallalix.teldatro.widgets.CircleImageView;
import com.dallalix.teldatro.widgets.TicketInfoDialog;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.ClickUtils;
import com.teldatro.framework.util.DialogUtils;
import com.teldatro.framework.widgets.dialog.SweetDialog;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TicketDetailActivity extends BaseVPMvpActivity implements View.OnClickListener, TicketListener, MvpView {

	/**
	 * Filled by getFragments; the download callback casts index 0 to TicketListPosFragment and
	 * index 1 to TicketListNormalFragment, so the order must stay.
	 */
	private List<Fragment> ticketListFragments = new ArrayList<>();

	private DatePickerFragment datePickerFragment;

	@Bind(R.id.ticket_detail_date)
	TextView mDate;

	@Bind(R.id.ticket_detail_video)
	FrameLayout mPlayContainer;

	@Bind(R.id.ticket_detail_icon)
	CircleImageView mTicket;

	/**
	 * Page index from the bundle's "id", applied to the pager in initData.
	 */
	private int initialPage = 0;
	private TicketModel ticketModel;
	private String deptId;
	private VideoFragment videoFragment;
	/**
	 * Starting device passed to VideoFragment.newInstance; loadVideo reads it only once, so
	 * setting it later does not move a running player.
	 */
	private int currentIndex = 0;

	/**
	 * Reused list that is cleared and refilled on each ticket click before it is handed to
	 * videoFragment.setDevices.
	 */
	private List<Device> devices = new ArrayList<>();

	/**
	 * Created on first use and reused; its arguments and callback are overwritten on every show.
	 */
	private TicketInfoDialog ticketInfoDialog;
	
	/**
	 * Built on the first download that is not blocked, then reused; released in onDestroy.
	 */
	private VideoDownloadProgressView downloadProgressView;
	
	private SweetDialog progressDialog;

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	@Override
	protected void parseArguments(Bundle bundle) {
		// If "DATA" is absent, getSerializable returns null and the next line throws, so callers
		// must always supply the ticket.
		ticketModel = (TicketModel) bundle.getSerializable("DATA");
		// getInt yields 0 when "id" is missing, which opens the first page.
		initialPage = bundle.getInt("id");
		deptId = ticketModel.getDeptId();
	}

	@Override
	protected void onViewClick(View view) {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_ticket_detail;
	}

	@Override
	protected void initView() {
		mTicket.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks for which ClickUtils.isFastClick(600L) is true are dropped, so a double
				// tap opens one dialog.
				if (!ClickUtils.isFastClick(600L)) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("DATA", ticketModel);
					showTicketDialog(bundle, null);
				}
			}
		});
		mDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ClickUtils.isFastClick(600L)) {
					// The picker and its listener are created once; the listener reads the deptId
					// field each time it fires.
					if (datePickerFragment == null) {
						datePickerFragment = DatePickerFragment.newInstance(DateUtils.getNowFormatted(DateUtils.DateStyle.YYYY_MM_DD), null, new DatePickerFragment.DateSelectListener() {
							@Override
							public void onDateSelected(int year, int month, int day) {
								// The deprecated Date constructor takes years since 1900 and a
								// zero-based month, so year 2020, month 3, day 5 becomes Date(120,
								// 2, 5) and formats as "2020-03-05".
								String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(year - 1900, month - 1, day));
								// After updating the label, the selected date is posted with
								// deptId as a DeptSearchQuery on the default EventBus.
								mDate.setText(currentDate);
								// Make Request Event
								EventBus.getDefault().post(new DeptSearchQuery(deptId, currentDate));
							}
						});
					}
					datePickerFragment.show(getSupportFragmentManager(), "datepick");
				}
			}
		});
	}

	/**
	 * Both callers in this class pass a null callback; the ticket travels in the bundle under
	 * "DATA".
	 */
	public void showTicketDialog(Bundle bundle, TicketUpdateListener ticketDialogCallback) {
		if (ticketInfoDialog == null) {
			ticketInfoDialog = new TicketInfoDialog();
		}
		ticketInfoDialog.setArguments(bundle);
		ticketInfoDialog.setCallback(ticketDialogCallback);
		ticketInfoDialog.show(getSupportFragmentManager(), "ticket");
	}

	@Override
	protected void initData() {
		super.initData();
		((DefaultPresenter) getPresenter()).attachContext((Context) this);
		loadVideo();
		setTitle(ticketModel.getShopName());
		// initialPage comes from parseArguments, which runs before this, so the pager opens on the
		// page requested by the caller.
		viewPager.setCurrentItem(initialPage);
	}

	private void loadVideo() {
		try {
			// The first ten characters of the first device's start time are its date part, so
			// "2020-03-05 10:00:00" shows as "2020-03-05". If the device list is empty or the
			// string is shorter, the exception is logged and no video fragment is added.
			setDate(TicketConverter.toDevice(ticketModel).get(0).getPlayStartTime().substring(0, 10));
			// The ticket is converted to devices again here; of all the player callbacks, only
			// onControlsToggled does anything.
			videoFragment = VideoFragment.newInstance("VIDEO_FLV", TicketConverter.toDevice(ticketModel), currentIndex, false, true, new VideoFragment.PlayerCallback() {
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
				public void onControlsToggled(boolean isLandscape) {
					// The requested orientation is the opposite of the current one; the resulting
					// configuration change reaches onConfigurationChanged, which switches full
					// screen on or off.
					if (isLandscape) {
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
				public void onDeviceSelected(int position, String deviceId) {
				}
			});
			// The fragment goes into the ticket_detail_video container, which is mPlayContainer,
			// the view resized by the full-screen methods.
			addFragment(R.id.ticket_detail_video, videoFragment, false);

		} catch (Exception e) {
			// Because setDate runs before the fragment is built, a failure here leaves
			// videoFragment null; later code checks for that.
			e.printStackTrace();
		}
	}

	@Override
	public void initListeners() {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			// A click with the video container's ID opens the same ticket dialog as the icon,
			// using the ticket currently shown.
			case R.id.ticket_detail_video:
				Bundle bundle = new Bundle();
				bundle.putSerializable("DATA", ticketModel);
				showTicketDialog(bundle, null);
				break;
		}
	}

	@Override
	public MvpPresenter createPresenter() {
		return createPresenterImpl();
	}

	public DefaultPresenter createPresenterImpl() {
		return new DefaultPresenter();
	}

	@Override
	public String[] getTitles() {
		// The order of these titles has to match the two fragments added in getFragments.
		return getResources().getStringArray(R.array.ticket_list_titles);
	}

	@Override
	public List<? extends Fragment> getFragments() {
		// Each call appends; both lists receive this activity as TicketListener, along with deptId
		// and the ticket current at that moment.
		ticketListFragments.add(TicketListPosFragment.newInstance(true, deptId, this, ticketModel));
		ticketListFragments.add(TicketListNormalFragment.newInstance(true, deptId, this, ticketModel));
		return ticketListFragments;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (downloadProgressView != null) {
			downloadProgressView.release();
		}
	}

	@Override
	public void onHttpResult(NetworkEvent.NetworkErrorType networkErrorType) {

	}

	@Override
	public void onTicketClick(TicketModel ticketModel, int index) {
		// Only an event whose index equals the pager's current item is applied, so clicks reported
		// for the other page change nothing.
		if (viewPager.getCurrentItem() == index) {
			devices.clear();
			devices.addAll(TicketConverter.toDevice(ticketModel));
			// As in loadVideo, the first ten characters of the first device's start time give the
			// date shown.
			setDate(TicketConverter.toDevice(ticketModel).get(0).getPlayStartTime().substring(0, 10));
			if (videoFragment != null) {
				// The player restarts on the new devices from index 0; without a video fragment,
				// only the date, ticket and title change.
				videoFragment.setDevices(devices, 0);
			}
			// Replacing the field makes the icon and video-click dialogs show the newly picked
			// ticket.
			this.ticketModel = ticketModel;
			setTitle(ticketModel.getShopName());
		}
	}
	
	@Override
	public void onTicketLongClick(TicketModel ticketModel, int index) {
		// The download's dateType is the index plus one, so index 0 gives 1 and index 1 gives 2.
		downloadVideo(ticketModel, (index + 1));
	}
	
	private void downloadVideo(final TicketModel ticketModel, final int dateType) {
		// While the download service is running, no new download starts; the user only gets a
		// prompt to wait.
		if (ServiceUtils.isServiceRunning(this, ".module.video.service.DownloadVideoService")) {
			new AlertDialog.Builder(this)
					.setTitle(R.string.prompt)
					.setMessage(R.string.download_waiting)
					.setNegativeButton(R.string.commit, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					})
					.show();
		} else {
			if (downloadProgressView == null) {
				downloadProgressView = new VideoDownloadProgressView(this);
				downloadProgressView.setCallback(new VideoDownloadCallback() {
					@Override
					public void onProgress(int value) {
						// At 100 both lists are refreshed, each through its own method, relying on
						// the fragment order in ticketListFragments.
						if (value == 100) {
							((TicketListPosFragment)ticketListFragments.get(0)).scheduleNotify();
							((TicketListNormalFragment)ticketListFragments.get(1)).sendRefreshMessage();
						}
					}
					@Override
					public void onBack() {
						DialogUtils.showDialog(progressDialog, TicketDetailActivity.this, false);
					}
					@Override
					public void onPlay(String path) {
						DialogUtils.showDialog(progressDialog, TicketDetailActivity.this, false);
						if (!TextUtils.isEmpty(path)) {
							Logger.t("JOHNDOE").d(path);
							AppNavigator.playVideo(TicketDetailActivity.this, path);
						}
					}
					@Override
					public void onError(String code, String msg) {
						showDownloadError(code);
					}
					@Override
					public void onSuccess(VideoDownLoadResult result) {
						// onSuccess passes true to DialogUtils.showDialog; the other callbacks
						// here pass false.
						DialogUtils.showDialog(progressDialog, TicketDetailActivity.this, true);
					}
					@Override
					public void onCancel() {
						showCancelDownloadDialog();
					}
				});
			}
			// Built after the progress view because it embeds that view's root as its custom
			// content; touches outside do not cancel it.
			if (progressDialog == null) {
				progressDialog = new SweetDialog(this, SweetDialog.CUSTOM_VIEW_TYPE);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setCustomView(downloadProgressView.getRootView());
			}
			try {
				// The clip starts 3 seconds before the ticket time. For type 1 the end is extended
				// by 5 seconds and alongTime is the span in seconds, e.g. 10:00:00 to 10:00:20
				// gives 09:59:57 to 10:00:25 and alongTime 28. Other types add 10 seconds and keep
				// alongTime at 14.
				String startTime = DateUtils.addSeconds(ticketModel.getTicketTime(), -3);
				String endTime = ticketModel.getTicketEndTime();
				long alongTime = 14;
				if (ticketModel.getType() == 1) {
					endTime = DateUtils.addSeconds(endTime, 5);
					alongTime = (DateUtils.parseDate(endTime).getTime() - DateUtils.parseDate(startTime).getTime()) / 1000;
				} else {
					endTime = DateUtils.addSeconds(endTime, 10);
				}
				downloadProgressView.setStartTime(startTime);
				downloadProgressView.setAlongTime(alongTime);
				// prepareDownload gets the current user's ID and the ticket's JSON before
				// downloadVideo starts the transfer; its duration argument is the literal 14,
				// whatever alongTime is.
				downloadProgressView.prepareDownload(String.valueOf(SessionManager.getCurrentUser().getId()), ticketModel.getDeptId(), ticketModel.getShopName(), String.valueOf(ticketModel.getDeviceId()), "", startTime, 14, dateType, ticketModel.getJSONString());
				downloadProgressView.downloadVideo(this, this, String.valueOf(ticketModel.getDeviceId()), startTime, endTime);
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.showToast(this, R.string.video_download_error_no_video);
			}
		}
	}
	
	/**
	 * Shown from the progress view's onCancel. "Waiting" just closes the prompt. Cancelling calls
	 * postDownloadEvent on the progress view and then passes false to showDialog for the progress
	 * dialog.
	 */
	public void showCancelDownloadDialog() {
		new AlertDialog.Builder(this)
				.setMessage(R.string.video_downloading_cancel)
				.setNegativeButton(R.string.waiting, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setPositiveButton(R.string.video_cancel_download, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						downloadProgressView.postDownloadEvent();
						DialogUtils.showDialog(progressDialog, TicketDetailActivity.this, false);
					}
				})
				.show();
	}
	
	/**
	 * The message is looked up from the error code; only the positive button does anything, and it
	 * just closes the dialog.
	 */
	private void showDownloadError(String code) {
		new AlertDialog.Builder(this)
				.setMessage(VideoFileUtils.getDownloadErrorMessage(this, code))
				.setNegativeButton("", null)
				.setPositiveButton(R.string.commit, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();
	}

	/**
	 * 屏幕切换方向
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed: in portrait it leaves the screen, in landscape it only
		// requests portrait, and in any other orientation it does nothing.
		boolean res = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			switch (getResources().getConfiguration().orientation) {
				case Configuration.ORIENTATION_PORTRAIT:// 竖屏
					onBackPressed();
					break;
				case Configuration.ORIENTATION_LANDSCAPE:// 横屏
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
					break;
			}
			res = true;
		} else {
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The new orientation is written into the resources' configuration so that onKeyDown reads
		// the current value.
		getResources().getConfiguration().orientation = newConfig.orientation;
		switch (getResources().getConfiguration().orientation) {
			case Configuration.ORIENTATION_PORTRAIT:
				exitFullScreen();
				break;
			case Configuration.ORIENTATION_LANDSCAPE:
				enterFullScreen();
				break;
		}
	}

	/**
	 * 全屏显示
	 */
	private void enterFullScreen() {
		// Hides the app bar, sets the full-screen window flags and sizes the container to the
		// display's pixel size; LinearLayout params fit only if the container's parent is a
		// LinearLayout.
		setAppBarHidden(true);
		final WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(attrs);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		android.util.DisplayMetrics dm = new android.util.DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		LinearLayout.LayoutParams mPlayContainerLps = new LinearLayout.LayoutParams(screenWidth, screenHeight);
		mPlayContainer.setLayoutParams(mPlayContainerLps);
		if (videoFragment != null) {
			videoFragment.enterFullscreen();
		}
	}

	/**
	 * 非全屏显示
	 */
	private void exitFullScreen() {
		// Reverses enterFullScreen: shows the app bar, clears both flags and gives the container
		// the full width with a height that wraps its content.
		setAppBarHidden(false);
		final WindowManager.LayoutParams attr = getWindow().getAttributes();
		attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(attr);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		android.util.DisplayMetrics dm = new android.util.DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		LinearLayout.LayoutParams mPlayContainerLps = new LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		mPlayContainer.setLayoutParams(mPlayContainerLps);
		if (videoFragment != null) {
			videoFragment.exitFullscreen();
		}
	}

	public void setDate(String date) {
		mDate.setText(date);
	}

}
