/*
 * Plays live or recorded video for a list of devices, one pager page per device. Each page holds a
 * loading cover over a shared GL video view. Work is funnelled through the base fragment's handler
 * as message codes: startPlayback posts a load, playStream starts the player, and broadcasts from
 * the player report success or failure back through MessageReceiver. Replay first loads a time
 * ruler through the presenter, then fetches a replay URL over HTTP. The pause button's tag
 * ("pause" while playing, "play" while paused), isStreamActive, playMode and currentDevice are the
 * shared state that most methods read. The host creates the fragment through a factory, which
 * loads devices before any view exists, and hears about events through PlayerCallback.
 */
package com.dallalix.teldatro.module.video.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnLongClick;
import butterknife.OnTouch;

import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dallalix.maclt.gestures.GLTextureView;
import com.dallalix.maclt.media.SnapshotUtils;
import com.dallalix.maclt.media.StreamUrlBuilder;
import com.dallalix.maclt.player.PlayManager;
import com.dallalix.maclt.sdk.msg.MessageItem;
import com.dallalix.maclt.sdk.struct.TMvcAppCb;
import com.dallalix.maclt.touch.GestureTouchListener;
import com.dallalix.maclt.touch.PinchSwipeTouchListener;
import com.dallalix.maclt.touch.ZoomPanTouchListener;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.Device;
import com.dallalix.teldatro.model.ShakeCheckEntity;
import com.dallalix.teldatro.module.video.presenter.ShakeCheckPresenter;
import com.dallalix.teldatro.module.video.view.VideoContract;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.session.SessionManager;
import com.dallalix.teldatro.ui.activity.TextureViewActivity;
import com.dallalix.teldatro.ui.base.mvp.BaseMvpFragment;
import mvp.MvpPresenter;
import com.dallalix.teldatro.util.CrashReportUtil;
import com.dallalix.teldatro.util.FileUtils;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.util.ToastUtils;
import com.dallalix.teldatro.widgets.CustomViewPager;
import com.dallalix.teldatro.widgets.StateView;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.DensityUtils;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.util.ResourceCleaner;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import timerulers.yongxiang.com.timerulerslib.views.TimebarView;

public class VideoFragment extends BaseMvpFragment implements VideoContract {

	/**
	 * Log tag for the stream URL debug lines; it takes TextureViewActivity's simple name rather
	 * than this class's.
	 */
	private final String logTag = TextureViewActivity.class.getSimpleName();
	/**
	 * The MSG_ codes are the what values handled in onHandleMessage. Long-press PTZ repeats (33333
	 * to 66666) and the tap toggle (88888) use literal codes instead.
	 */
	private static final int MSG_LOAD_DEVICE = 0x1011;

	private static final int MSG_SHOW_PAGE = 0x100;
	private static final int MSG_HIDE_PAGE = 0x200;

	/**
	 * Delay before the bottom controls auto-hide: 1000 * 5 = 5000 ms. MSG_SHOW_CONTROLS schedules
	 * the same 5000 ms as a literal.
	 */
	private static final int HIDE_DELAY_MS = 1000 * 5;
	private static final int MSG_HIDE_CONTROLS = 0x700;
	private static final int MSG_SHOW_CONTROLS = 0x800;

	private static final int MSG_LOAD_FLV = 0x900;
	private static final int MSG_HIDE_TIME = 0x1000;

	/**
	 * 1 flv回放, 2 直播
	 */
	public int playMode = 2;

	/**
	 * VIDEO_FLV VIDEO_CRUISE_SHOP VIDEO_NORMAL
	 */
	private String videoType = "VIDEO_NORMAL";

	/**
	 * Channel passed to the renderer and to every PlayManager call. No code here changes it from
	 * 0.
	 */
	private int channelId = 0;

	/**
	 * Index into both devices and pageViews. loadDevices and switchDevice only store values below
	 * the list size.
	 */
	private int currentIndex = 0;

	/**
	 * Page count for the pager adapter. initPageViews sets it from the device list; show and hide
	 * page set it from pageViews. The adapter is installed only when it is above zero, because its
	 * positions are taken modulo this value.
	 */
	private int pageCount = 0;

	/**
	 * One inflated loading cover per device, in device order. A VISIBLE cover means the video on
	 * that page is hidden.
	 */
	private List<View> pageViews = new ArrayList<View>();

	/**
	 * True from playStream until stopStream. setPlayState does nothing while it is false, and the
	 * snapshot button needs it unless playback is paused.
	 */
	private boolean isStreamActive;

	/**
	 * Registered in initPlayer and unregistered in onDestroyView.
	 */
	private MessageReceiver messageReceiver = null;
	
	/**
	 * 播放窗口布局参数
	 */
	private RelativeLayout.LayoutParams playLayoutParams = null;

	/**
	 * Rebuilt on each enterFullscreen and exitFullscreen call from the current display width.
	 */
	private LinearLayout.LayoutParams containerLayoutParams = null;

	/**
	 * fragment是否执行了onPause
	 */
	private boolean wasPaused = false;

	/**
	 * 码流是否在加载中
	 */
	private boolean isLoading = true;

	/**
	 * 播放器是否在播放中
	 */
	private boolean isPlaying = false;

	/**
	 * 设备是否离线
	 */
	private boolean isOffline = false;

	/**
	 * 是否打开语音对讲
	 */
	private boolean isTalkbackOn = false;

	/**
	 * 是否打开ptz控制按钮
	 */
	private boolean isPtzToggled = false;

	/**
	 * 是否正在长按控制ptz
	 */
	private boolean isPtzPressing = false;

	/**
	 * Shows empty or error messages, for example when there is no device or it is offline.
	 * showContent hides them once playback starts.
	 */
	@Bind(R.id.video_stateview)
	StateView mStateView;

	/**
	 * 底部控制条
	 */
	@Bind(R.id.video_container_bottom)
	RelativeLayout mContainerBottom;

	@Bind(R.id.video_container_bottom_resolution)
	TextView mResolution;

	/**
	 * The tag doubles as play state: "pause" while a stream plays (the button would pause it) and
	 * "play" while paused. Several methods branch on this string.
	 */
	@Bind(R.id.video_container_bottom_pause)
	ImageButton mPauseBtn;

	/**
	 * 播放容器
	 */
	@Bind(R.id.video_container_layout)
	RelativeLayout mPlayContainer;

	@Bind(R.id.video_video_view)
	GLTextureView mVideoView;

	/**
	 * 设备离线页面
	 */
	@Bind(R.id.video_play_offline_layout)
	LinearLayout mOfflineLayout;

	/**
	 * The pager also reports single taps: exitFullscreen turns each one into code 88888 after 200
	 * ms, which toggles the controls.
	 */
	@Bind(R.id.video_loop_pager)
	CustomViewPager mLoopPager;

	/**
	 * 快照按钮
	 */
	@Bind(R.id.video_container_bottom_quickshot)
	ImageButton mSnapshotBtn;
	
	/**
	 * 语音对讲按钮
	 */
	@Bind(R.id.video_container_bottom_talkback)
	ImageButton mTalkBackBtn;

	/**
	 * 打开音频
	 */
	@Bind(R.id.video_container_bottom_volume)
	ImageButton mVolumeBtn;

	/**
	 * 窗口全屏
	 */
	@Bind(R.id.video_container_bottom_zoomin)
	ImageButton mZoomBtn;

	/**
	 * PTZ toggle button, shown only in live mode for a device whose getPtzEnable() is 1. The four
	 * arrows appear only while it is visible and isPtzToggled is set.
	 */
	@Bind(R.id.video_video_can_ptz)
	ImageButton mPtzFlag;

	@Bind(R.id.video_video_ptz_left)
	ImageButton mPtzLeft;

	@Bind(R.id.video_video_ptz_up)
	ImageButton mPtzUp;

	@Bind(R.id.video_video_ptz_right)
	ImageButton mPtzRight;

	@Bind(R.id.video_video_ptz_down)
	ImageButton mPtzDown;

	@Bind(R.id.video_mb_play)
	ImageButton mPlayBtn;

	@Bind(R.id.video_rl_play)
	RelativeLayout rlPlay;

	/**
	 * 滑动切换
	 */
	@Bind(R.id.video_span)
	AppCompatCheckBox mSpan;

	/**
	 * 切换视频时间单位
	 */
	@Bind(R.id.layout_video_order_time_minutes)
	RadioButton mOrderTimeMinutes;

	@Bind(R.id.layout_video_order_time_hour)
	RadioButton mOrderTimeHour;

	@Bind(R.id.layout_video_order_time_day)
	RadioButton mOrderTimeDay;

	@Bind(R.id.layout_video_order_time_group)
	RadioGroup mOrderTimeGroup;

	@Bind(R.id.layout_video_current_time)
	TextView mCurrentTime;

	/**
	 * Its id tag records which device a loaded ruler belongs to. onBarMoveFinish compares it with
	 * the current device id before replaying.
	 */
	@Bind(R.id.layout_video_time_view)
	TimebarView mTimeView;

	@Bind(R.id.layout_video_time_layout)
	LinearLayout mTimeLayout;

	/**
	 * Both touch listeners are created in initListeners. exitFullscreen and the span checkbox use
	 * them, so initListeners must run before either.
	 */
	private ZoomPanTouchListener gestureListener;

	private PinchSwipeTouchListener dragTouchListener;

	/**
	 * Formats only the clock time. showTimeRuler appends it to playDate to place the present time
	 * on the chosen day.
	 */
	public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

	/**
	 * Format for replay start and end times and for the time label; replay requests send strings
	 * in this form.
	 */
	private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private String currentDeviceId;

	/**
	 * The date part of playStartTime, taken as the text before its first space. playEndTime is
	 * derived as this date plus " 23:59:59", so a replay runs to the end of that day.
	 */
	private String playDate;

	private String playStartTime;

	private String playEndTime;

	/**
	 * -1 means no preset. gotoPreset sends presetNo + 1.
	 */
	private int presetNo = -1;

	private List<Device> devices = new ArrayList<Device>();

	private Device currentDevice;

	/**
	 * 1 shows high definition and 0 shows smooth. startPlayback and loadDevices pick 1 when
	 * getIsSlave() is 0 and 0 otherwise. StreamUrlBuilder receives it when building a live URL.
	 */
	private int resolutionMode = 1;

	/**
	 * Both flags are applied to the time layout and snapshot button in initPlayer, so setting them
	 * after the view exists has no effect.
	 */
	private boolean showTimeBar = false;

	private boolean showSnapshotBtn = false;

	private PopupWindow resolutionPopup;

	private PlayerCallback playerCallback;

	/**
	 * getPresenter is later cast to ShakeCheckPresenter, so the presenter made here must be of
	 * that type.
	 */
	@Override
	public MvpPresenter createPresenter() {
		return newPresenter();
	}

	/**
	 * Defaults to the first device, no preset, time bar shown and snapshot button hidden.
	 */
	public static VideoFragment newInstance(@NonNull String videoType, @NonNull List<Device> devices,
			PlayerCallback listener) {
		return newInstanceWithPreset(videoType, devices, 0, -1, true, false, listener);
	}

	/**
	 * The fields and loadDevices run before the view exists. loadDevices only touches data here,
	 * since dragTouchListener is still null.
	 */
	public static VideoFragment newInstance(@NonNull String videoType, @NonNull List<Device> devices, int currentItem,
			boolean isShowTimeBar, boolean isShowSnapshot, PlayerCallback listener) {
		VideoFragment fragment = new VideoFragment();
		fragment.playerCallback = listener;
		fragment.videoType = videoType;
		fragment.showSnapshotBtn = isShowSnapshot;
		fragment.showTimeBar = isShowTimeBar;
		fragment.loadDevices(devices, currentItem, -1);
		return fragment;
	}

	public static VideoFragment newInstanceWithPreset(@NonNull String videoType, @NonNull List<Device> devices,
			int currentItem, int presetNo, boolean isShowTimeBar, boolean isShowSnapshot, PlayerCallback listener) {
		VideoFragment fragment = new VideoFragment();
		fragment.playerCallback = listener;
		fragment.videoType = videoType;
		fragment.showSnapshotBtn = isShowSnapshot;
		fragment.showTimeBar = isShowTimeBar;
		fragment.loadDevices(devices, currentItem, presetNo);
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_video;
	}

	/**
	 * initListeners must precede initPlayer, because initPlayer ends in exitFullscreen, which
	 * resets gestureListener and installs dragTouchListener.
	 */
	@Override
	protected void initContent() {
		if (currentDevice == null) {
			mStateView.showEmptyWithMsg(R.string.no_access_device_information);
		}
		initListeners();
		initPlayer();
	}
	
	@Override
	protected boolean tryLazyLoad() {
		return false;
	}

	@Override
	protected void onLazyLoad() {
		
	}
	
	@OnClick({ R.id.video_mb_play, R.id.video_container_bottom_pause, R.id.video_container_bottom_quickshot,
			R.id.video_container_bottom_resolution, R.id.video_container_bottom_volume,
			R.id.video_container_bottom_zoomin, R.id.video_container_bottom, R.id.video_video_can_ptz,
			R.id.video_video_ptz_down, R.id.video_video_ptz_left, R.id.video_video_ptz_right,
			R.id.video_video_ptz_up, R.id.video_container_bottom_talkback })
	public void onViewClicked(View view) {
		switch (view.getId()) {
		case R.id.video_container_bottom:
			resetHideTimer();
			break;
		case R.id.video_container_bottom_resolution:
			// Switching resolution restarts a live stream; in replay (playMode 1) a toast explains
			// it is not available.
			if (playMode != 2) {
				com.teldatro.framework.util.ToastUtils.showToast(getActivity(), getString(R.string.video_not_support_switching_resolution));
				return;
			}
			showResolutionPopup(mResolution);
			break;
		case R.id.video_container_bottom_pause:
			if (!com.teldatro.framework.util.ToastUtils.isFastDoubleClick(1000)) {

				// A "pause" tag means a stream is playing, so the press pauses; any other tag
				// resumes.
				boolean isPlay = mPauseBtn.getTag().equals("pause");

				setPaused(isPlay);
			}
			break;
		case R.id.video_container_bottom_quickshot:
			if (!com.teldatro.framework.util.ToastUtils.isFastDoubleClick(800)) {
				if (isOffline) {
					ToastUtils.showToast(getActivity(), getString(R.string.device_offline));
					return;
				}
				resetHideTimer();
				// A snapshot needs the current page's cover hidden. While paused (tag "play") the
				// last frame is captured even though the stream is stopped; otherwise an active
				// stream is required.
				if (!pageViews.get(currentIndex).isShown()) {
					if (mPauseBtn.getTag() != null && mPauseBtn.getTag().equals("play")) {
						takeSnapshot();
						return;
					}
					if (isStreamActive) {
						takeSnapshot();
					}
				} else {
					ToastUtils.showToast(getActivity(),
									getString(R.string.message_quick_fail_message));
				}
			}
			break;
		case R.id.video_container_bottom_volume:
			if (!com.teldatro.framework.util.ToastUtils.isFastDoubleClick(800)) {
				resetHideTimer();

				// Defaults to true when the button is missing, which makes the call below turn
				// audio off.
				boolean mVolumFlag = true;
				if (mVolumeBtn != null) {
					mVolumFlag = (boolean) mVolumeBtn.getTag();
				}

				setVolume(!mVolumFlag);
			}
			break;
		case R.id.video_container_bottom_talkback:
			if (!com.teldatro.framework.util.ToastUtils.isFastDoubleClick(800)) {
				resetHideTimer();
				// Sets the selected look from the old flag before flipping it, so the button and
				// isTalkbackOn stay equal.
				mTalkBackBtn.setSelected(!isTalkbackOn);
				isTalkbackOn = (!isTalkbackOn);				
			}
			break;
		case R.id.video_container_bottom_zoomin:
			if(playerCallback != null) {
				// Only reports the current orientation; the host decides whether to call
				// enterFullscreen or exitFullscreen.
				playerCallback.onControlsToggled(DensityUtils.isLandscape(getActivity()));
			}
			break;
		case R.id.video_mb_play:
			setPaused(false);
			break;
		case R.id.video_video_can_ptz:
			// In landscape the arrows toggle freely. In portrait only the "VIDEO_CRUISE_SHOP" type
			// toggles them; others are told to use gestures.
			switch (getResources().getConfiguration().orientation) {
			case Configuration.ORIENTATION_LANDSCAPE:
				isPtzToggled = (!isPtzToggled);
				refreshPtzVisibility();
				break;
			case Configuration.ORIENTATION_PORTRAIT:
                {
                    if (this.videoType.equals("VIDEO_CRUISE_SHOP")) {
                        this.isPtzToggled = (!this.isPtzToggled);
                        refreshPtzVisibility();
                    } else {
                        com.teldatro.framework.util.ToastUtils.showToast(getActivity(), getString(R.string.please_use_hand_gesture));
                    }
                }
			}
			break;
		// ptz指令: 方向 1 上, 2 下, 3 左, 4 右
		case R.id.video_video_ptz_left:
			// A single tap sends one step. The first argument is 3 for every direction.
			PlayManager.getInstance().sendPtzCommand(3, 3, currentDeviceId);
			break;
		case R.id.video_video_ptz_up:
			PlayManager.getInstance().sendPtzCommand(3, 1, currentDeviceId);
			break;
		case R.id.video_video_ptz_right:
			PlayManager.getInstance().sendPtzCommand(3, 4, currentDeviceId);
			break;
		case R.id.video_video_ptz_down:
			PlayManager.getInstance().sendPtzCommand(3, 2, currentDeviceId);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onHandleMessage(Message msg) {
		// Any exception from a handler case is printed and reported instead of being thrown out of
		// the handler.
		super.onHandleMessage(msg);
		try {
			switch (msg.what) {
			case MSG_LOAD_DEVICE:
				playCurrentDevice();
				break;
			case MSG_SHOW_PAGE:
				// Uncovers the video: the current page's cover is animated upward by its own
				// height and set GONE when the animation ends. Every other cover is set VISIBLE.
				// pos is captured per iteration so the end listener hides the right page.
				pageCount = pageViews.size();
				for (int i = 0; i < pageCount; i++) {
					final int pos = i;
					if (i == currentIndex) {
						YoYo.with(Techniques.SlideInDown)
										.duration(200)
										.playOn(pageViews.get(i));
						
						TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, 
								Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
						animation.setDuration(200);
						animation.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {

							}
							@Override
							public void onAnimationRepeat(Animation animation) {

							}
							@Override
							public void onAnimationEnd(Animation animation) {
								pageViews.get(pos).clearAnimation();
								pageViews.get(pos).setVisibility(View.GONE);
								
							}
						});
						pageViews.get(i).startAnimation(animation);
						
					} else {
						pageViews.get(i).setVisibility(View.VISIBLE);
					}
				}
				// 重置声音默认值

				mVolumeBtn.setTag(true);
				if (mTimeView != null) {
					mTimeView.closeMove();
				}
				// In landscape, a device without PTZ (getPtzEnable() not 1) keeps its arrows
				// hidden.
				if (DensityUtils.isLandscape(getActivity()) && currentDevice.getPtzEnable() != 1) {
					setPtzVisible(false);
				}
				break;
			case MSG_HIDE_PAGE:
				// Covers the video while a stream loads: the play button, bottom bar and PTZ
				// controls are hidden, and every page's cover is set VISIBLE.
				rlPlay.setVisibility(View.GONE);
				// 隐藏底部控制条
				mContainerBottom.setVisibility(View.GONE);
				mPtzFlag.setVisibility(View.GONE);
				setPtzVisible(false);

				pageCount = pageViews.size();
				for (int i = 0; i < pageCount; i++) {
					pageViews.get(i).setVisibility(View.VISIBLE);
				}
				break;
			case MSG_HIDE_CONTROLS:
				// Clears any queued hide so that one call animates only once.
				if (this.mHandler.hasMessages(MSG_HIDE_CONTROLS)) {
					this.mHandler.removeMessages(MSG_HIDE_CONTROLS);
				}
				if (resolutionPopup != null && resolutionPopup.isShowing()) {
					resolutionPopup.dismiss();
				}
				if (mContainerBottom.getVisibility() == View.VISIBLE) {
					if (currentDevice.getPtzEnable() == 1) {
						YoYo.with(Techniques.SlideOutUp).duration(500).playOn(mPtzFlag);
					}
					YoYo.with(Techniques.SlideOutDown).duration(500).playOn(mContainerBottom);

					// The slide-out lasts 500 ms, so the views are set GONE only after it ends;
					// hiding them at once would cut the animation.
					this.mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							mContainerBottom.setVisibility(View.GONE);
							mPtzFlag.setVisibility(View.GONE);
						}
					}, 500);
				}
				break;
				
			case MSG_SHOW_CONTROLS:
				// Offline devices never show controls. A successful show always queues a fresh
				// 5000 ms hide, replacing any earlier one.
				if (!isOffline) {
					if (this.mHandler.hasMessages(MSG_HIDE_CONTROLS)) {
						this.mHandler.removeMessages(MSG_HIDE_CONTROLS);
					}
					if (mContainerBottom.getVisibility() == View.GONE) {
						mContainerBottom.setVisibility(View.VISIBLE);
						YoYo.with(Techniques.SlideInUp).duration(500).playOn(mContainerBottom);
						// The PTZ toggle slides in only in live mode and only for a PTZ-capable
						// device.
						if (playMode == 2 && currentDevice.getPtzEnable() == 1) {
							mPtzFlag.setVisibility(View.VISIBLE);
							YoYo.with(Techniques.SlideInDown).duration(500).playOn(mPtzFlag);
						}
					}
					
					if (this.mHandler.hasMessages(MSG_HIDE_CONTROLS)) {
						this.mHandler.removeMessages(MSG_HIDE_CONTROLS);
					}
					this.mHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 5000);
				}
				break;
				
			case MSG_LOAD_FLV:
				// Loads the time ruler. Replay is requested once it arrives (showTimeRuler), and
				// startLivePlay also posts this after 1000 ms so the ruler fills in live mode.
				requestPlayUrl();
				break;
				
			case MSG_HIDE_TIME:
				mCurrentTime.setVisibility(View.INVISIBLE);
				break;
				
			// 长按ptz按钮时的连续指令
			case 33333:
				// Repeat codes map to directions as right 33333, left 44444, down 55555 and up
				// 66666. Each message sends one step; createPtzRepeater posts them every 100 ms.
				PlayManager.getInstance().sendPtzCommand(3, 4, currentDeviceId);
				break;
			case 44444:
				PlayManager.getInstance().sendPtzCommand(3, 3, currentDeviceId);
				break;
			case 55555:
				PlayManager.getInstance().sendPtzCommand(3, 2, currentDeviceId);
				break;
			case 66666:
				PlayManager.getInstance().sendPtzCommand(3, 1, currentDeviceId);
				break;
			// 单击播放窗口时显示或隐藏控制条
			case 88888:
				// Taps are ignored while loading or without an active stream. Otherwise a visible
				// bar is hidden, and a hidden one is shown with the volume button and, in live
				// mode on a PTZ device, the PTZ toggle.
				if (!isLoading && isStreamActive) {
					if (mContainerBottom.getVisibility() == View.VISIBLE) {
						this.mHandler.sendEmptyMessage(MSG_HIDE_CONTROLS);
					} else if (mContainerBottom.getVisibility() == View.GONE) {
						if (playMode == 2) {
							mVolumeBtn.setVisibility(View.VISIBLE);
							if (currentDevice.getPtzEnable() == 1) {
								mPtzFlag.setVisibility(View.VISIBLE);
							}
						}
						else {
							mPtzFlag.setVisibility(View.GONE);
						}
						this.mHandler.sendEmptyMessage(MSG_SHOW_CONTROLS);
					}
				}
				break;
		    }
		} catch (Exception e) {
			e.printStackTrace();
			CrashReportUtil.reportException(e);
		}
	}

	private void initListeners() {
		// Registers the GL surface listener before touch listeners are created for the same view.
		mVideoView.registerSurfaceListener();
		gestureListener = new ZoomPanTouchListener(getActivity(), mHandler, mVideoView);
		dragTouchListener = new PinchSwipeTouchListener(getActivity(), mHandler, currentDeviceId);
		mSpan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unchecking resets the view's transform and the zoom listener's state, so a
				// zoomed picture does not persist under the swipe listener.
				if (mSpan.isChecked()) {
					mVideoView.setOnTouchListener(gestureListener);
				} else {
					mVideoView.resetTransform();
					gestureListener.reset();
					mVideoView.setOnTouchListener(dragTouchListener);
				}
			}
		});
		mTimeView.setOnBarScaledListener(new TimebarView.OnBarScaledListener() {
			@Override
			public void onBarScaledMode(int unit) {
				// Keeps the radio buttons in step when the user pinches the time bar into another
				// scale.
				if (unit == 3) {
					mOrderTimeDay.setChecked(true);
				} else if (unit == 2) {
					mOrderTimeHour.setChecked(true);
				} else if (unit == 1) {
					mOrderTimeMinutes.setChecked(true);
				}
			}

			@Override
			public void onBarScaled(long mostLeftTimeMs, long mostRightTimeMs, long currentTimeMs) {

			}

			@Override
			public void onBarScaleFinish(long mostLeftTimeMs, long mostRightTimeMs, long currentTimeMs) {

			}
		});
		mTimeView.setOnBarMoveListener(new TimebarView.OnBarMoveListener() {
			@Override
			public void onBarMove(long mostLeftTimeMs, long mostRightTimeMs, long currentTimeMs) {
				try {
					// Scrubbing only updates the label while not paused (tag other than "play").
					// It hides the centre play button so it does not cover the video.
					if(mPauseBtn != null && mPauseBtn.getTag() != null && !mPauseBtn.getTag().equals("play")) {
						if(!mTimeView.isMoving()) {
							mCurrentTime.setVisibility(View.VISIBLE);
						}
						if (rlPlay.getVisibility() == View.VISIBLE) {
							rlPlay.setVisibility(View.GONE);
						}
						// -1 means there is no recording at that point: the label says so and the
						// bar stops moving.
						if (currentTimeMs != -1) {
							showCurrentTime(dateTimeFormat.format(currentTimeMs));
						} else {
							showCurrentTime(getString(R.string.no_video));
							mTimeView.closeMove();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			
			}

			@Override
			public void onBarMoveFinish(long mostLeftTimeMs, long mostRightTimeMs, long currentTimeMs) {
				// The ruler must belong to the current device: its id tag is compared with the
				// device id parsed as an int. A stale ruler only asks the user to wait.
				if (currentDevice != null) {
					String nowId = currentDevice.getId();
					if (mTimeView.getIdTag() != Integer.parseInt(nowId)) {
						com.teldatro.framework.util.ToastUtils.showToast(getActivity(), getString(R.string.message_waitdata_message));
					} else {
						// Dragging stays off until the replay request reports back
						// (requestReplay's callbacks or showError turn it on again). The replay
						// runs from the dragged time to the end of playDate, and the time label
						// hides 2000 ms later.
						mTimeView.setDrag(false);
						mContainerBottom.setVisibility(View.INVISIBLE);
						mHandler.sendEmptyMessage(MSG_HIDE_PAGE);
						String startTime = dateTimeFormat.format(currentTimeMs);
						String endTime = playDate + " 23:59:59";
						requestReplay(startTime, endTime);
						if (mHandler.hasMessages(MSG_HIDE_TIME)) {
							mHandler.removeMessages(MSG_HIDE_TIME);
						}
						mHandler.sendEmptyMessageDelayed(MSG_HIDE_TIME, 2000);
					}
				}
			}

			@Override
			public void onMoveExceedEdge(long currentTimeMs, int edge) {

			}
		});
		mOrderTimeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Inverse of the scale listener above: a radio choice sets the matching time bar
				// mode.
				switch (checkedId) {
				case R.id.layout_video_order_time_minutes:
					mTimeView.setMode(1);
					break;
				case R.id.layout_video_order_time_hour:
					mTimeView.setMode(2);
					break;
				case R.id.layout_video_order_time_day:
					mTimeView.setMode(3);
					break;
				}
			}
		});
	}

	private void initPlayer() {
		messageReceiver = new MessageReceiver();
		// The player's results arrive as broadcasts with this action; MessageReceiver turns them
		// into play state.
		getActivity().registerReceiver(messageReceiver, new IntentFilter("message_handler_broadcast"));
		if(mSnapshotBtn != null) {
			mSnapshotBtn.setVisibility(showSnapshotBtn ? View.VISIBLE : View.GONE);
		}
		if(mTimeLayout != null) {
		    mTimeLayout.setVisibility(showTimeBar ? View.VISIBLE : View.GONE);
		}
		// Recorded video derives its day and end time from the start time set by loadDevices.
		if(videoType.equals("VIDEO_FLV")) {
			try {
				if(!StringUtils.isBlank(playStartTime)) {
					playDate = playStartTime.split(" ")[0];
					playEndTime = playDate + " 23:59:59";
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		// startPlayback only posts a message, so initPageViews fills pageViews before the handler
		// runs MSG_HIDE_PAGE or MSG_SHOW_PAGE, which index it. exitFullscreen then applies the
		// portrait layout and touch handling.
		startPlayback();
		initPageViews();
		gotoPreset(presetNo);
		exitFullscreen();
	}

	/**
	 * Builds one loading cover per device and shows the page of currentIndex. An empty or null
	 * device list leaves the pager without an adapter.
	 */
	private void initPageViews() {
		if (!CollectionUtils.isEmpty(devices)) {
			pageCount = devices.size();
			if (pageCount == 0) {
				return;
			}
			for (int i = 0; i < pageCount; i++) {
				View view = LayoutInflater.from(getActivity()).inflate(R.layout.video_play_loading, null);
				pageViews.add(view);
			}
			mLoopPager.setAdapter(new PlaybackPagerAdapter());
			mLoopPager.addOnPageChangeListener(new PageChangeListener());
			mLoopPager.setCurrentItem(currentIndex);
		}
	}

	private void showResolutionPopup(View anchorView) {
		// The popup is built once and reused. Its content is measured with UNSPECIFIED specs so
		// the window takes the content's natural size.
		if (resolutionPopup == null) {
			LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View popupview = inflater.inflate(R.layout.popupwindow_resolution, null);

			TextView tandardSmooth = (TextView) popupview.findViewById(R.id.resolution_smooth);
			TextView tandardDef = (TextView) popupview.findViewById(R.id.resolution_tandarddefinition);
			tandardSmooth.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					resolutionPopup.dismiss();
					// A choice restarts the live stream only when the mode actually changes;
					// choosing the current mode just closes the popup.
					if (resolutionMode != 0) {
						resolutionMode = 0;
						mResolution.setText(R.string.device_setting_smooth);
						playStream(2, null);
					}
				}
			});
			tandardDef.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					resolutionPopup.dismiss();
					if (resolutionMode != 1) {
						resolutionMode = 1;
						mResolution.setText(R.string.device_setting_highdefinition);
						playStream(2, null);
					}
				}
			});

			int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			popupview.measure(w, h);
			int height = popupview.getMeasuredHeight();
			int width = popupview.getMeasuredWidth();

			resolutionPopup = new PopupWindow(popupview, width, height);
		}

		resolutionPopup.setFocusable(true);
		resolutionPopup.setOutsideTouchable(true);
		// A background drawable lets touches outside the window dismiss it.
		resolutionPopup.setBackgroundDrawable(new BitmapDrawable());

		int[] location = new int[2];
		anchorView.getLocationOnScreen(location);

		// Centres the popup horizontally over the anchor and places it just above. Example: anchor
		// at x 300 with width 100 and popup 160 by 120, anchor top y 900, gives x = 300 + 50 - 80
		// = 270 and y = 900 - 120 = 780.
		resolutionPopup.showAtLocation(anchorView, Gravity.NO_GRAVITY,
						location[0] + anchorView.getWidth() / 2 - resolutionPopup.getWidth() / 2,
						location[1] - resolutionPopup.getHeight());
	}

	/**
	 * Replaces any pending hide, so only one MSG_HIDE_CONTROLS is ever queued from here and it
	 * fires HIDE_DELAY_MS after the latest interaction.
	 */
	private void resetHideTimer() {
		if (mHandler.hasMessages(MSG_HIDE_CONTROLS)) {
			mHandler.removeMessages(MSG_HIDE_CONTROLS);
		}
		mHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, HIDE_DELAY_MS);
	}

	/**
	 * Stops the stream with stopRendering rather than releasing the renderer, then clears every
	 * control and shows the offline message before telling the host.
	 */
	private void showOffline() {
		stopStream(true, playMode);
		mHandler.sendEmptyMessage(MSG_SHOW_PAGE);
		if (mContainerBottom.getVisibility() == View.VISIBLE) {
			mContainerBottom.setVisibility(View.GONE);
			mPtzFlag.setVisibility(View.GONE);
		}
		mStateView.showEmptyWithMsg(R.string.offline_tips);
		rlPlay.setVisibility(View.GONE);
		mPtzFlag.setVisibility(View.GONE);
		setPtzVisible(false);
        if(this.playerCallback != null) {
        	this.playerCallback.onOffline();
        }
	}

	/**
	 * Does nothing unless a stream is active. true uncovers the video, sets the pause tag and
	 * reports onPlaying; false covers it and sets the play tag.
	 */
	private void setPlayState(boolean state) {
		if (isStreamActive) {
			if (state) {
				isPlaying = true;
				mStateView.showContent();
				mHandler.sendEmptyMessage(MSG_SHOW_PAGE);
				mPauseBtn.setImageResource(R.drawable.pause_pressed);
				mPauseBtn.setTag("pause");
				if (playerCallback != null) {
					playerCallback.onPlaying();
				}
			} else {
				isPlaying = false;
				mHandler.sendEmptyMessage(MSG_HIDE_PAGE);
				mPauseBtn.setImageResource(R.drawable.play_pressed);
				mPauseBtn.setTag("play");
				mContainerBottom.setVisibility(View.GONE);
				mPtzFlag.setVisibility(View.GONE);
			}
		}
	}

	private void startPlayback() {
		// Dropping queued loads and shows means rapid device switches lead to a single playback
		// start.
		if (mHandler.hasMessages(MSG_LOAD_DEVICE)) {
			mHandler.removeMessages(MSG_LOAD_DEVICE);
		}
		if (mOfflineLayout.getVisibility() == View.VISIBLE) {
			mOfflineLayout.setVisibility(View.GONE);
		}
		if (mHandler.hasMessages(MSG_SHOW_CONTROLS)) {
			mHandler.removeMessages(MSG_SHOW_CONTROLS);
		}
		setPtzVisible(false);
		if (currentDevice != null) {
			// The resolution starts from the device: high definition when getIsSlave() is 0,
			// smooth otherwise.
			if (currentDevice.getIsSlave() == 0) {
				resolutionMode = 1;
				mResolution.setText(R.string.device_setting_highdefinition);
			} else {
				resolutionMode = 0;
				mResolution.setText(R.string.device_setting_smooth);
			}
		}
		// Recorded video goes through the time ruler first (MSG_LOAD_FLV); anything else plays the
		// device directly (MSG_LOAD_DEVICE).
		if (videoType.equals("VIDEO_FLV")) {
			playMode = 1;
			mHandler.sendEmptyMessage(MSG_LOAD_FLV);
		} else {
			playMode = 2;
			mHandler.sendEmptyMessage(MSG_LOAD_DEVICE);
		}
	}

	/**
	 * Runs from MSG_LOAD_DEVICE. getStatus() 1 counts as online; any other value shows the offline
	 * state. isLoading stays true until the receiver reports success.
	 */
	private void playCurrentDevice() {
		if (CollectionUtils.isEmpty(devices) || currentDevice == null) {
			mStateView.showEmptyWithMsg(R.string.no_access_device_information);
			return;
		}
		isLoading = true;
		setPlayState(false);
		mVideoView.stopRendering();

		if (currentDevice.getStatus() == 1) {
			isOffline = false;
			if (playMode == 2) {
				startLivePlay();
			} else {
				requestReplay(playStartTime, playEndTime);
			}
		} else {
			isOffline = true;
			showOffline();
			com.teldatro.framework.util.ToastUtils.showToast(getActivity(), getString(R.string.device_offline));
		}
	}

	/**
	 * Asks the presenter to load the time ruler for the current device on playDate. It does
	 * nothing without a device.
	 */
	public void requestPlayUrl() {
		if(currentDevice != null) {
			((ShakeCheckPresenter)getPresenter()).loadTimeRuler(getActivity(), this, currentDevice.getId(), playDate, false);
		}
	}
	
	/**
	 * playFlag 2 is live: the URL is built from the current device and resolutionMode, and url is
	 * ignored. Otherwise url is played as given. An active stream is stopped first. isPlaying
	 * stays false until the receiver reports success, and playMode takes the flag.
	 */
	private void playStream(int playFlag, String url) {
		if (playerCallback != null) {
			playerCallback.onPlayPrepare();
		}
		if (isStreamActive) {
			stopStream(true, playMode);
		}
		mHandler.sendEmptyMessage(MSG_HIDE_PAGE);
		mVideoView.startRendering(channelId, playFlag, url);

		if (playFlag == 2) {
			String url1 = StreamUrlBuilder.buildStreamUrl(currentDevice, resolutionMode);
			LogUtils.d(logTag, "url1" + url1);
			PlayManager.getInstance().startPlay(mHandler, getActivity(), url1, channelId, playFlag);
		} else {
			LogUtils.d(logTag, "url" + url);
			PlayManager.getInstance().startPlay(mHandler, getActivity(), url, channelId, playFlag);
		}
		playMode = playFlag;
		isStreamActive = true;
		isPlaying = false;
	}

	/**
	 * true only stops rendering; false releases the renderer, as pause, onPause and onDestroyView
	 * do. The player is told to stop and isStreamActive is cleared either way.
	 */
	private void stopStream(boolean stopPlayFrame, int playFlag) {
		if (stopPlayFrame) {
			mVideoView.stopRendering();
		} else {
			mVideoView.releaseRenderer();
		}
		PlayManager.getInstance().stopPlay(mHandler, channelId, 0, 0, playFlag);
		isStreamActive = false;
	}

	private void showCurrentTime(String time) {
		mCurrentTime.setText(time);
	}

	/**
	 * Runs when the pager selects a page. An index outside the device list is ignored. The swipe
	 * listener gets the new device id, the replay window is rebuilt from the new device's start
	 * time and playback restarts.
	 */
	private void switchDevice(int position) {
		try {
			if (position >= 0) {
				if (!CollectionUtils.isEmpty(devices) && position < devices.size()) {
					currentIndex = position;
					currentDevice = devices.get(currentIndex);
					if (currentDevice != null) {
						currentDeviceId = currentDevice.getId();
						dragTouchListener.setWinId(currentDeviceId);
						mHandler.sendEmptyMessage(MSG_HIDE_CONTROLS);
						if(playerCallback != null) {
							playerCallback.onDeviceSelected(position, currentDeviceId);
						}
						playStartTime = currentDevice.getPlayStartTime();
						if (!StringUtils.isBlank(playStartTime)) {
							playDate = playStartTime.split(" ")[0];
							playEndTime = playDate + " 23:59:59";
						}
						startPlayback();
					} else {
						mStateView.showEmptyWithMsg(R.string.no_access_device_information);
					}
				} 
			} 
		} catch (Exception e) {
			e.printStackTrace();
			CrashReportUtil.reportException(e);
		}
	}

	/**
	 * Turns player broadcasts into play state. An error number of -1 is ignored. 100 or 18210 ends
	 * loading and marks playing. 18209 marks the device offline and offers to close the activity;
	 * cancel only dismisses the dialog.
	 */
	private class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				MessageItem msgItem = MessageItem.fromIntent(intent);
				TMvcAppCb appCb = SnapshotUtils.parseAppCb(msgItem);
				int msgId = appCb.getnAcErrNo();
				if (msgId != -1) {
					switch (msgId) {
					case 100:
					case 18210:
						isLoading = false;
						setPlayState(true);
						break;
					case 18209:
						isOffline = true;
						setPlayState(false);
						showOffline();
						new AlertDialog.Builder(getActivity()).setMessage(R.string.video_play_failed)
										.setTitle(R.string.error_prompt).setCancelable(true)
										.setPositiveButton(R.string.commit, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
												getActivity().finish();
											}
										}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										}).show();
						break;
					default:
						break;
					}
				}
			}
		}
	}

	/**
	 * Pages are the covers in pageViews, reused rather than inflated per position. Positions are
	 * reduced modulo pageCount, and a view is added or removed only according to whether it
	 * already has a parent, so repeated calls do not attach it twice.
	 */
	private class PlaybackPagerAdapter extends PagerAdapter {
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself, so identity is the page key.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			position %= pageCount;
			View view = pageViews.get(position);
			if (view.getParent() != null) {
				container.removeView(view);
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			position %= pageCount;
			View view = pageViews.get(position);
			if (view.getParent() == null) {
				container.addView(view);
			}
			return view;
		}

		@Override
		public int getCount() {
			return pageCount;
		}

	}

	private class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		/**
		 * Each settled page switches playback to that device.
		 */
		@Override
		public void onPageSelected(int position) {
			switchDevice(position);
		}
	}

	public ShakeCheckPresenter newPresenter() {
		return new ShakeCheckPresenter();
	}

	/**
	 * Rendering resumes every time. Playback restarts only after an onPause, when the current
	 * device is online and the user had not paused it (tag still "pause"). Replay restarts from
	 * the time saved in onPause.
	 */
	@Override
	public void onResume() {
		super.onResume();
		try {
			mVideoView.resumeRendering();
			if (wasPaused) {
				if (!CollectionUtils.isEmpty(devices) && currentIndex < devices.size()
								&& currentDevice.getStatus() == 1) {
					if (mPauseBtn.getTag() != null && mPauseBtn.getTag().equals("pause")) {
						if (playMode == 1) {
							requestReplay(playStartTime, playEndTime);
						} else {
							startLivePlay();
						}
					}
				}
				// wasPaused is true here, so this resets it to false until the next onPause.
				wasPaused = !wasPaused;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Saves the time bar's position as the new replay start so onResume continues from there. It
	 * then releases the renderer and pauses rendering. The host hears the mode through
	 * onPlayStateChanged, true for replay.
	 */
	@Override
	public void onPause() {
		super.onPause();
		try {
			wasPaused = true;
			if (this.mHandler.hasMessages(MSG_LOAD_DEVICE)) {
				this.mHandler.removeMessages(MSG_LOAD_DEVICE);
			}
			if (mContainerBottom.getVisibility() == View.VISIBLE) {
				mContainerBottom.setVisibility(View.GONE);
				if (currentDevice.getPtzEnable() == 1) {
					if (mPtzFlag.getVisibility() != View.GONE) {
						mPtzFlag.setVisibility(View.GONE);
						YoYo.with(Techniques.SlideOutUp).duration(500).playOn(mPtzFlag);
					}
				}
				YoYo.with(Techniques.SlideOutDown).duration(500).playOn(mContainerBottom);
			}
			if (playerCallback != null) {
				playerCallback.onPlayStateChanged(playMode == 1);
			}
			if (mTimeView != null) {
				playStartTime = dateTimeFormat.format(mTimeView.getCurrentTimeInMillisecond());
				playEndTime = playDate + " 23:59:59";
			}
			if (isStreamActive) {
				stopStream(false, playMode);
			}
			mVideoView.pauseRendering();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroyView() {
		try {
			// Queued messages are dropped first so no delayed handler touches views that are about
			// to be unbound.
			this.mHandler.removeCallbacksAndMessages(null);
			getActivity().unregisterReceiver(messageReceiver);
			if (isStreamActive) {
				stopStream(false, playMode);
			}
			mVideoView.stopRendering();
			ResourceCleaner.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroyView();
	}

	/**
	 * Turns time bar dragging back on after onBarMoveFinish disabled it.
	 */
	@Override
	public void showError(String msg) {
		if (mTimeView != null) {
			mTimeView.setDrag(true);
		}
		ToastUtils.showToast(getActivity(), R.string.message_novideo_message);
	}
	
	/**
	 * Sets the ruler to the whole of playDate: the left edge is midnight and the right edge is
	 * left + 86400000 - 1000, the day's last second. In replay mode the cursor starts at
	 * playStartTime, or at the current clock time on playDate when that is blank, and replay
	 * begins there. Other modes only place the cursor. A parse failure leaves the edges at 0.
	 */
	@Override
	public void showTimeRuler(int idTag, ArrayList<timerulers.yongxiang.com.timerulerslib.views.VideoTimeInfo> resultList) {
		long mostLeftTimeMs = 0;
		long mostRightTimeMs = 0;
		long currentTimeMs = 0;
		long dayMs = 86400000L;
		try {
			mostLeftTimeMs = dateTimeFormat.parse(playDate + " 00:00:00").getTime();
			mostRightTimeMs = (mostLeftTimeMs + dayMs) - 1000;
			String currentTimeStr = playDate + " " + timeFormat.format(new Date());
			if (videoType.equals("VIDEO_FLV") && playMode == 1) {
				if (!StringUtils.isBlank(playStartTime)) {
					currentTimeMs = dateTimeFormat.parse(playStartTime).getTime();
					requestReplay(playStartTime, playEndTime);
				} else {
					currentTimeMs = dateTimeFormat.parse(currentTimeStr).getTime();
					requestReplay(currentTimeStr, playEndTime);
				}
			} else {
				currentTimeMs = dateTimeFormat.parse(currentTimeStr).getTime();
			}
		} catch (ParseException e) {
			e.printStackTrace();
			CrashReportUtil.reportException(e);
		}
		if (mTimeView != null) {
			mTimeView.setMostLeftTimeInMillisecond(mostLeftTimeMs);
			mTimeView.setMostRightTimeInMillisecond(mostRightTimeMs);
			mTimeView.setCurrentTimeInMillisecond(currentTimeMs);
			mTimeView.setIdTag(idTag);
			mTimeView.setRecordDataExistTimeClipsList(resultList);
			mTimeView.checkVideo(true);
		}
	}

	/**
	 * A null result tells the host the check failed.
	 */
	@Override
	public void showShakeCheckError(String error) {
		if(playerCallback != null) {
			playerCallback.onShakeResult(null);
		}
	}

	@Override
	public void showShakeCheck(ShakeCheckEntity entity) {
		ToastUtils.showToast(getActivity(), getString(R.string.capture_success));
		if(playerCallback != null) {
			playerCallback.onShakeResult(entity);
		}
	}

	/**
	 * The container fills the screen and the video is centred at 16:9 of the width; for example, a
	 * width of 1920 gives 1920 * 9 / 16 = 1080. Paging is off, and the span checkbox picks the
	 * touch listener.
	 */
	public void enterFullscreen() {
		if (resolutionPopup != null && resolutionPopup.isShowing()) {
			resolutionPopup.dismiss();
		}
		mZoomBtn.setImageResource(R.drawable.videoplaying_zoomout);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int winWidth = dm.widthPixels;
		int winHeight = dm.heightPixels;
		int winPlayHeigth = winWidth * 9 / 16;
		
		containerLayoutParams = new LinearLayout.LayoutParams(winWidth, winHeight);
		playLayoutParams = new RelativeLayout.LayoutParams(winWidth, winPlayHeigth);
		playLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		mPlayContainer.setLayoutParams(containerLayoutParams);
		mLoopPager.setLayoutParams(playLayoutParams);
		mVideoView.setLayoutParams(playLayoutParams);
		mLoopPager.setPagingEnabled(false);
		mVideoView.setOnTouchListener(mSpan.isChecked() ? gestureListener : dragTouchListener);
		mSpan.setVisibility(View.VISIBLE);
		// Not playing yet keeps the video covered. Playing with the cover still up uncovers it.
		if (!isOffline) {
			if (!isPlaying) {
				mHandler.sendEmptyMessage(MSG_HIDE_PAGE);
			} else if (pageViews.get(currentIndex).getVisibility() == View.VISIBLE) {
				mHandler.sendEmptyMessage(MSG_SHOW_PAGE);
			}
		}
	}

	/**
	 * The container shrinks to a 16:9 box of the screen width; for example, 1080 gives 1080 * 9 /
	 * 16 = 607 after integer division. Zoom is reset so the small view starts untransformed.
	 */
	public void exitFullscreen() {
		if (resolutionPopup != null && resolutionPopup.isShowing()) {
			resolutionPopup.dismiss();
		}
		mVideoView.resetTransform();
		gestureListener.reset();
		mZoomBtn.setImageResource(R.drawable.videoplaying_zoomin);
		
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int winWidth = dm.widthPixels;
		int winPlayHeigth = winWidth * 9 / 16;
		
		containerLayoutParams = new LinearLayout.LayoutParams(winWidth, winPlayHeigth);
		playLayoutParams = new RelativeLayout.LayoutParams(winWidth, winPlayHeigth);
		playLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		mPlayContainer.setLayoutParams(containerLayoutParams);
		mLoopPager.setLayoutParams(playLayoutParams);
		mVideoView.setLayoutParams(playLayoutParams);
		// A single device disables paging. "VIDEO_NORMAL" then gets GestureTouchListener and other
		// types the swipe listener. With several devices paging is on and the video view's
		// listener is left as it was.
		if (pageCount == 1) {
			mLoopPager.setPagingEnabled(false);
			switch (videoType) {
			case "VIDEO_NORMAL":
				mVideoView.setOnTouchListener(new GestureTouchListener(getActivity(), mHandler));
				break;
			default:
				mVideoView.setOnTouchListener(dragTouchListener);
				break;
			}
		} else {
			mLoopPager.setPagingEnabled(true);
		}
		mLoopPager.setOnSingleTouchListener(new CustomViewPager.OnSingleTouchListener() {
			@Override
			public void onSingleTouch() {
				mHandler.sendEmptyMessageDelayed(88888, 200);
			}
		});
		mSpan.setVisibility(View.GONE);
		if (!isOffline) {
			setPtzVisible(false);
		}
	}

	/**
	 * Negative preset numbers send nothing. Command value "15" is posted with param1 = presetNo +
	 * 1, so preset 0 goes out as 1. No response handler is given.
	 */
	public void gotoPreset(int presetNo) {
		if (presetNo >= 0) {
			RequestParams params = new RequestParams(this);
			params.put("token", SessionManager.getToken());
			if (currentDevice != null) {
				params.put("id", currentDevice.getId());
			}
			params.put("commandValue", "15");
			params.put("param1", presetNo + 1);
			params.put("param2", "0");

			HttpClient.post("ptzCtrlAll.action", params, null);
		}
	}

	/**
	 * Requires mounted external storage, a device that is not offline and an uncovered current
	 * page. The bitmap is read and saved on an io thread, and the result is handled on the main
	 * thread; an empty path stands for failure.
	 */
	public void takeSnapshot() {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			ToastUtils.showToast(getActivity(), R.string.SDcard_does_not_exist);
		} else if (isOffline || pageViews.get(currentIndex).getVisibility() == View.VISIBLE) {
			ToastUtils.showToast(getActivity(), R.string.video_play_failed_quick_shot);
		} else {
			ToastUtils.showToast(getActivity(), getString(R.string.start_snapshot));
			Flowable.create(new FlowableOnSubscribe<String>() {
				@Override
				public void subscribe(FlowableEmitter<String> e) throws Exception {
					try {
						if (mVideoView != null) {
							Bitmap bitmap = mVideoView.getBitmap();
							if (bitmap != null) {
								String path = FileUtils.createImagePath(1);
								FileUtils.saveBitmap(bitmap, path);
								e.onNext(path);
								return;
							}
						}
					} catch (Exception e2) {
						e2.printStackTrace();
					}
					// Reached when there is no view, no bitmap or an exception, so the subscriber
					// always gets exactly one value.
					e.onNext("");
				}
			}, io.reactivex.BackpressureStrategy.BUFFER).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
							.subscribe(new Consumer() {
								@Override
								public void accept(Object result) throws Exception {
									String path = (String) result;
									if (!StringUtils.isBlank(path)) {
										if (playerCallback != null) {
											playerCallback.onSnapshotSaved(path);
										}
									} else {
										com.teldatro.framework.util.ToastUtils.showToast(getActivity(),
														getString(R.string.fail_snapshot));
									}
								}
							});
		}
	}

	/**
	 * Needs a current device. The presenter's result comes back through showShakeCheck or
	 * showShakeCheckError.
	 */
	public void requestShakeCheck() {
		if (currentDevice != null) {
			ToastUtils.showToast(getActivity(), getString(R.string.capture_start));
			((ShakeCheckPresenter) getPresenter()).loadShakeCheck(this, currentDevice.getId());
		} else {
			ToastUtils.showToast(getActivity(), getString(R.string.no_access_device_information));
		}
	}

	/**
	 * true stops playback: in replay it first saves the time bar position as the new start, then
	 * releases the renderer and shows the play overlay. false restarts live play or replays from
	 * the saved window, then sets the "pause" tag.
	 */
	public void setPaused(boolean isPause) {
		try {
			if (this.mHandler.hasMessages(MSG_HIDE_CONTROLS)) {
				this.mHandler.removeMessages(MSG_HIDE_CONTROLS);
			}
			if (isPause) {

				if (playMode == 1) {
					playStartTime = dateTimeFormat.format(mTimeView.getCurrentTimeInMillisecond());
					playEndTime = playDate + " 23:59:59";
				}

				rlPlay.setVisibility(View.VISIBLE);
				mPauseBtn.setImageResource(R.drawable.play_pressed);
				mPauseBtn.setTag("play");
				stopStream(false, playMode);
				if (pageViews.get(currentIndex).getVisibility() == View.VISIBLE) {
					if (!mHandler.hasMessages(MSG_SHOW_PAGE)) {
						mHandler.sendEmptyMessage(MSG_SHOW_PAGE);
					}
				}
				if (playerCallback != null) {
					playerCallback.onPlayStateChanged(playMode == 1);
				}
			} else {
				rlPlay.setVisibility(View.GONE);
				if (playMode == 2) {
					startLivePlay();
				} else {
					requestReplay(playStartTime, playEndTime);
				}
				mPauseBtn.setImageResource(R.drawable.pause_pressed);
				mPauseBtn.setTag("pause");
				mContainerBottom.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			CrashReportUtil.reportException(e);
		}
	}

	/**
	 * Copies the list and clamps the index: a currentItem outside the list, such as 5 with 3
	 * devices, falls back to 0. The replay window, device id and resolution come from the chosen
	 * device. An empty or null list returns false and leaves earlier state untouched.
	 */
	private boolean loadDevices(@NonNull List<Device> devices, int currentItem, int presetNo) {
		try {

			if (!CollectionUtils.isEmpty(devices)) {
				this.devices.clear();
				this.devices.addAll(devices);
				if (currentItem >= 0 && currentItem < this.devices.size()) {
					this.currentIndex = currentItem;
				} else {
					this.currentIndex = 0;
				}
				this.presetNo = presetNo;
				this.currentDevice = this.devices.get(this.currentIndex);
				if (currentDevice != null) {
					playStartTime = currentDevice.getPlayStartTime();
					if (!StringUtils.isBlank(playStartTime)) {
						playDate = playStartTime.split(" ")[0];
						playEndTime = playDate + " 23:59:59";
					}
					currentDeviceId = currentDevice.getId();
					if (dragTouchListener != null) {
						dragTouchListener.setWinId(currentDeviceId);
					}
					if (currentDevice.getIsSlave() == 0) {
						resolutionMode = 1;
					} else {
						resolutionMode = 0;
					}
				}
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			CrashReportUtil.reportException(e);
		}
		return false;
	}

	public void setDevices(@NonNull List<Device> devices, int currentItem) {
		setDevicesAndPlay(devices, currentItem, -1);
	}

	/**
	 * Wraps one device in a list and selects index 0.
	 */
	public void setDevice(@NonNull Device device) {
		List<Device> devices = new ArrayList<Device>();
		devices.add(device);
		setDevices(devices, 0);
	}

	/**
	 * Restarts playback and moves to the preset only when loading accepted the list.
	 */
	public void setDevicesAndPlay(@NonNull List<Device> devices, int currentItem, int presetNo) {
		if (loadDevices(devices, currentItem, presetNo)) {
			startPlayback();
			gotoPreset(presetNo);
		}
	}

	/**
	 * Moves the pager rather than playback directly, so onPageSelected does the switch; an index
	 * outside the list is ignored.
	 */
	public void setCurrentPage(int currentItem) {
		try {

			if (currentItem >= 0) {
				if (!CollectionUtils.isEmpty(devices) && currentItem < devices.size()) {
					if (mLoopPager != null) {
						mLoopPager.setCurrentItem(currentItem);
					}
				} 
			} 
		} catch (Exception e) {
			e.printStackTrace();
			CrashReportUtil.reportException(e);
		}
	}

	/**
	 * Paging is allowed only in portrait. MSG_LOAD_FLV is requeued 1000 ms later to refresh the
	 * time ruler for the live device.
	 */
	private void startLivePlay() {
		mHandler.sendEmptyMessage(MSG_HIDE_PAGE);
		mLoopPager.setPagingEnabled(DensityUtils.isPortrait(getActivity()));
		playStream(2, null);

		if (mHandler.hasMessages(MSG_LOAD_FLV)) {
			mHandler.removeMessages(MSG_LOAD_FLV);
		}
		mHandler.sendEmptyMessageDelayed(MSG_LOAD_FLV, 1000);
	}

	/**
	 * Stops any active stream and covers the video before asking for a replay URL. "NOT_SUPPORTED"
	 * and "EXCEPTION" fall back to live play; other non-null values are played as a replay URL.
	 * Success sets the "pause" tag and re-enables dragging either way.
	 */
	private void requestReplay(String startTime, String endTime) {
		if (isStreamActive) {
			stopStream(true, playMode);
		}
		mHandler.sendEmptyMessage(MSG_HIDE_PAGE);

		RequestParams params = new RequestParams(this);
		params.put("token", SessionManager.getToken());
		params.put("id", currentDevice.getId());
		params.put("startTime", startTime);
		params.put("endTime", endTime);

		HttpClient.post("replayDeviceRec.action", params, new JsonResponseHandler() {
			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(int statusCode, String error_msg) {
				mTimeView.setDrag(true);
			}

			@Override
			public void onSuccess(Object response) {
				String responseString = (String) response;
				String url = ResponseParser.getInstance().parseDetailUrl(responseString);
				if(url != null) {
					switch(url) {
						case "NOT_SUPPORTED":
							com.teldatro.framework.util.ToastUtils.showToast(getActivity(),
									getString(R.string.message_nosupport_message));
						    startLivePlay();
						    break;
						case "EXCEPTION":
							com.teldatro.framework.util.ToastUtils.showToast(getActivity(), getString(R.string.message_novideo_message));
							startLivePlay();
						    break;
						default:
							playStream(1, url);
					}
				}
				mPauseBtn.setImageResource(R.drawable.pause_pressed);
				mPauseBtn.setTag("pause");
				mTimeView.setDrag(true);
			}
		});
	}

	/**
	 * Sends msgWhat every 100 ms until a touch-up or cancel on any PTZ button clears isPtzPressing.
	 */
	private Thread createPtzRepeater(final int msgWhat) {
		return new Thread() {
			@Override
			public void run() {
				// The flag is checked before each send, so a release during the sleep sends
				// nothing further. Each message runs on the handler's thread.
				while (isPtzPressing) {
					mHandler.sendEmptyMessage(msgWhat);
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						LogUtils.e("InterruptedException", "" + e);
						e.printStackTrace();
					}
				}
				super.run();
			}
		};
	}

	/**
	 * Updates the player's audio first, then the icon and tag, so the tag always records the state
	 * last sent.
	 */
	private void setVolume(boolean openFlag) {
		PlayManager.getInstance().updateAudioPlayback(openFlag, channelId, playMode);
		if (openFlag) {
			mVolumeBtn.setImageResource(R.drawable.play_volume_on_selector);
		} else {
			mVolumeBtn.setImageResource(R.drawable.play_volume_off_selector);
		}
		mVolumeBtn.setTag(openFlag);
	}

	@OnLongClick({ R.id.video_video_ptz_right, R.id.video_video_ptz_up, R.id.video_video_ptz_left,
			R.id.video_video_ptz_down })
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.video_video_ptz_right:
			isPtzPressing = true;
			Thread btnRightRunnable = createPtzRepeater(33333);
			btnRightRunnable.start();
			break;
		case R.id.video_video_ptz_up:
			isPtzPressing = true;
			Thread btnUpRunnable = createPtzRepeater(66666);
			btnUpRunnable.start();
			break;
		case R.id.video_video_ptz_left:
			isPtzPressing = true;
			Thread btnLeftRunnable = createPtzRepeater(44444);
			btnLeftRunnable.start();
			break;
		case R.id.video_video_ptz_down:
			isPtzPressing = true;
			Thread btnDownRunnable = createPtzRepeater(55555);
			btnDownRunnable.start();
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * ACTION_UP or ACTION_CANCEL stops the repeat. Returning false lets the click and long-click handling run.
	 */
	@OnTouch({ R.id.video_video_ptz_right, R.id.video_video_ptz_up, R.id.video_video_ptz_left,
			R.id.video_video_ptz_down })
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.video_video_ptz_right:
			if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				isPtzPressing = false;
			}
			break;
		case R.id.video_video_ptz_left:
			if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				isPtzPressing = false;
			}
			break;
		case R.id.video_video_ptz_up:
			if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				isPtzPressing = false;
			}
			break;
		case R.id.video_video_ptz_down:
			if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				isPtzPressing = false;
			}
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Arrows are shown only while the PTZ toggle button is visible and isPtzToggled is set.
	 */
	private void refreshPtzVisibility() {
		setPtzVisible(mPtzFlag.getVisibility() == View.VISIBLE && isPtzToggled);
	}

	private void setPtzVisible(boolean flag) {
		if (flag) {
			mPtzLeft.setVisibility(View.VISIBLE);
			mPtzUp.setVisibility(View.VISIBLE);
			mPtzRight.setVisibility(View.VISIBLE);
			mPtzDown.setVisibility(View.VISIBLE);
		} else {
			mPtzLeft.setVisibility(View.GONE);
			mPtzUp.setVisibility(View.GONE);
			mPtzRight.setVisibility(View.GONE);
			mPtzDown.setVisibility(View.GONE);
		}
	}

	/**
	 * Posts the current device's id with state "1" for on and "0" for off; no response handler is
	 * given.
	 */
	private void setAudioState(boolean state) {
		RequestParams params = new RequestParams(this);
		params.put("deviceId", currentDevice.getId());
		if (state) {
			params.put("state", "1");
		} else {
			params.put("state", "0");
		}
		HttpClient.post("setAudioState.action", params, null);
	}
	
	@Override
	protected void onFastClick(View v) {

	}

	/**
	 * Notifications to the hosting screen about playback and user actions.
	 */
	public interface PlayerCallback {

		/**
		 * Called at the start of playStream, before the old stream stops.
		 */
		void onPlayPrepare();

		/**
		 * Called from switchDevice with the page index and the new device id.
		 */
		void onDeviceSelected(int position, String deviceId);

		/**
		 * Receives null when the shake check fails.
		 */
		void onShakeResult(ShakeCheckEntity entity);

		/**
		 * Receives the saved image path; failures only show a toast.
		 */
		void onSnapshotSaved(String path);

		/**
		 * true when the mode is replay. Called on pause and from onPause.
		 */
		void onPlayStateChanged(boolean playback);

		/**
		 * Called when a broadcast reports the stream has started.
		 */
		void onPlaying();

		/**
		 * Receives whether the screen is currently landscape when the zoom button is pressed.
		 */
		void onControlsToggled(boolean isFullscreeen);

		/**
		 * Called from showOffline after the controls are cleared.
		 */
		void onOffline();

	}

}
