/*
 * Plays a camera stream from one of a list of devices on a GL texture view, live or as a recorded
 * replay, inside a pager that holds one loading overlay per device, with a control bar, resolution
 * popup, snapshots, volume, password entry and pan-tilt buttons. The factory stores arguments in
 * fields, and initData registers a broadcast receiver, builds the pages and queues
 * MSG_CHECK_STATUS. That check either asks for a password, starts live or replay play, or shows
 * the offline state. Player outcomes come back through the broadcast receiver and drive
 * updatePlayState. Nearly every visibility change is funnelled through handler messages, and
 * shared state rides on isPlaying, isPlayEnabled, streamReady, isDeviceOffline and the pause and
 * volume button tags.
 */
package com.dallalix.teldatro.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnLongClick;
import butterknife.OnTouch;

import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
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
import com.dallalix.teldatro.gson.BaseOperateEntity;
import com.dallalix.teldatro.model.Device;
import com.dallalix.teldatro.model.ShakeCheckEntity;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.ui.activity.ProblemEditActivity;
import com.dallalix.teldatro.ui.activity.TextureViewActivity;
import com.dallalix.teldatro.ui.base.BaseFragment;
import com.dallalix.teldatro.util.FileUtils;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.util.ToastUtils;
import com.dallalix.teldatro.widgets.CustomViewPager;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.DensityUtils;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.util.ResourceCleaner;
import com.teldatro.framework.widgets.XEditText;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TextureViewFragment extends BaseFragment {

    /**
     * Bundle key for the index of the device to open first, read by loadArguments.
     */
    public static final String INTENT_TAG_POS = "INTENT_TAG_POS";

    /**
     * videoType values. OTHER_VIDEO narrows the portrait width by dp20, skips touch listeners and
     * suppresses the failure dialog. CRUISE_VIDEO also allows the PTZ toggle in portrait, and only
     * NORMAL_VIDEO keeps the snapshot button.
     */
    public static final String OTHER_VIDEO = "OTHER_VIDEO";

    public static final String CRUISE_VIDEO = "CRUISE_VIDEO";

    public static final String NORMAL_VIDEO = "NORMAL_VIDEO";

    /**
     * Handler message codes; they must stay distinct from each other and from the literal codes
     * 33333 to 88888 handled in handleHandlerMessage. The host sends MSG_SNAPSHOT_DONE with a
     * saved snapshot.
     */
    public static final int MSG_SNAPSHOT_DONE = 0x1010;

    /**
     * Queued by resetPlayerState and handled by checkDeviceStatus. onPause removes it so a hidden
     * fragment does not start play.
     */
    private static final int MSG_CHECK_STATUS = 0x1011;

    /**
     * Hides the current page's loading overlay and shows the others. showOfflineState and
     * setPasswordVisible also send it, so their layouts are not covered by that overlay.
     */
    private static final int MSG_PLAY_STARTED = 0x100;

    /**
     * The opposite of MSG_PLAY_STARTED: it puts every loading overlay back and hides the control
     * bar and PTZ controls.
     */
    private static final int MSG_PLAY_STOPPED = 0x200;

    /**
     * The control bar hides itself 5000 ms after it is shown or last used.
     */
    private static final int HIDE_DELAY_MS = 5000;

    private static final int MSG_HIDE_CONTROLS = 0x700;

    private static final int MSG_SHOW_CONTROLS = 0x800;

    /**
     * Posted one second after a live start or after an offline result. Any earlier pending copy is
     * removed first, so at most one is queued.
     */
    private static final int MSG_OFFLINE_CHECK = 0x900;

    /**
     * Notifications to the host. onPlayPrepare fires before each startPlay, onSnapshotResult
     * receives the server data or null on failure, and onPlayStateChanged receives streamType == 1
     * on pause and onPause.
     */
    public interface VideoCallback {
        void onPlayPrepare();
        void onSnapshotSaved(String filePath);
        void onPlayStateChanged(boolean isPlaying);
        void onSnapshotResult(ShakeCheckEntity entity);
        void onPlayResumed();
        void onFullscreenRequested(boolean landscape);
        void onPlayError();
    }

    private final String TAG = TextureViewActivity.class.getSimpleName();

    /**
     * Bound by the generated ViewBinder and null again after unbind. Handlers that run after the
     * view is destroyed would see null fields.
     */
    @Bind(R.id.textture_container_bottom)
    RelativeLayout mContainerBottom;

    @Bind(R.id.textture_container_bottom_resolution)
    TextView mResolution;

    /**
     * Its tag carries the play state: "pause" while playing and "play" while paused. onViewClicked
     * and onResume read it back.
     */
    @Bind(R.id.textture_container_bottom_pause)
    ImageButton mPauseBtn;

    @Bind(R.id.textture_container_layout)
    RelativeLayout mPlayContainer;

    @Bind(R.id.textture_video_view)
    GLTextureView mVideoView;

    @Bind(R.id.video_play_offline_layout)
    LinearLayout mOfflineLayout;

    /**
     * Holds one loading overlay per device above the video view. Paging is switched off in
     * fullscreen and, for live play, in landscape.
     */
    @Bind(R.id.textture_loop_pager)
    CustomViewPager mLoopPager;

    @Bind(R.id.textture_passwd_container)
    LinearLayout mPasswdContainer;

    @Bind(R.id.textture_passwd_edit)
    XEditText mPasswdEdit;

    @Bind(R.id.textture_passwd_check)
    Button mPasswdCheck;

    @Bind(R.id.textture_container_bottom_quickshot)
    ImageButton mSnapshotBtn;

    @Bind(R.id.textture_container_bottom_talkback)
    ImageButton mTalkBackBtn;

    /**
     * Its tag holds the current audio-on state as a Boolean. MSG_PLAY_STARTED sets it to true, and
     * setVolumeState writes each change.
     */
    @Bind(R.id.textture_container_bottom_volume)
    ImageButton mVolumeBtn;

    @Bind(R.id.textture_container_bottom_zoomin)
    ImageButton mZoomBtn;

    @Bind(R.id.textture_video_can_ptz)
    ImageButton mPtzFlag;

    @Bind(R.id.textture_video_ptz_left)
    ImageButton mPtzLeft;

    @Bind(R.id.textture_video_ptz_up)
    ImageButton mPtzUp;

    @Bind(R.id.textture_video_ptz_right)
    ImageButton mPtzRight;

    @Bind(R.id.textture_video_ptz_down)
    ImageButton mPtzDown;

    @Bind(R.id.textture_mb_play)
    ImageButton mPlayBtn;

    /**
     * Overlay with the large play button, shown while paused.
     */
    @Bind(R.id.textture_rl_play)
    RelativeLayout rlPlay;

    /**
     * When checked, the video view uses zoom-pan touch handling. Otherwise it uses the pinch-swipe
     * gesture listener.
     */
    @Bind(R.id.textture_span)
    AppCompatCheckBox mSpan;

    // 2: live stream, 1: recorded replay
    public int streamType = 2;

    private String videoType = NORMAL_VIDEO;

    /**
     * Channel number from the "id" extra. It is passed to rendering and to every PlayManager call.
     */
    private int channelId = 0;

    /**
     * Index into both devices and pageViews, kept in step by onPageSelected.
     */
    private int currentIndex = 0;

    /**
     * Set from the device count in initPages and refreshed from pageViews in the handler. The
     * adapter uses it as its count and as its modulus.
     */
    private int pageCount = 0;

    /**
     * One inflated loading view per device. VISIBLE means that page's stream is not yet confirmed,
     * and snapshots need the current one to be hidden.
     */
    private List<View> pageViews = new ArrayList<>();

    private PopupWindow resolutionPopup;

    private RelativeLayout.LayoutParams videoLayoutParams = null;

    private FrameLayout.LayoutParams containerLayoutParams = null;

    /**
     * Set in onPause and consumed in onResume to decide whether to restart play.
     */
    private boolean wasPaused = false;

    /**
     * Set to true before each restart and to false when the receiver confirms playback. Single
     * taps toggle the bar only while it is false.
     */
    private boolean streamReady = true;

    /**
     * True between startPlay and stopPlayer. updatePlayState ignores reports while it is false.
     */
    private boolean isPlaying;

    /**
     * True only after the receiver confirms the current stream. startPlay and failures reset it,
     * and enterFullscreen reads it.
     */
    private boolean isPlayEnabled = false;

    private boolean isDeviceOffline = false;

    /**
     * Here it only tracks the talkback button's selected state.
     */
    private boolean isTalkbackOn = false;

    private boolean isPtzActive = false;

    /**
     * Written on the main thread by long-click and touch handlers, and read by the background
     * repeat thread. volatile makes the release visible to that loop.
     */
    private volatile boolean isPtzPressed = false;

    private String shopName;

    /**
     * -1 means no shop. Shop extras go to the snapshot editor only when this is set and shopName
     * is non-empty.
     */
    private int shopId = -1;

    /**
     * -1 means no preset. callPreset sends a request only for values of 0 or more.
     */
    private int presetNo = -1;

    private List<Device> devices = new ArrayList<>();

    /**
     * The device at currentIndex. initData, resetPlayerState and several handlers use it without a
     * null check, so extras must supply a non-empty list before views are initialised.
     */
    private Device device;

    private ZoomPanTouchListener spanTouchListener;

    private PinchSwipeTouchListener gestureTouchListener;

    private String deviceId;

    /**
     * 1 shows the high-definition label and 0 the smooth label. It is derived from isSlave (0
     * gives 1) and passed to StreamUrlBuilder for live URLs.
     */
    private int resolutionMode = 1;

    /**
     * Registered in initData and unregistered in onDestroyView.
     */
    private MessageReceiver receiver = null;

    /**
     * Replay window supplied by the host through the setters and sent unchanged to the replay
     * request.
     */
    private String startTime, endTime;

    private VideoCallback callback;

    /**
     * Shortcut for a normal video with no callback.
     */
    public static TextureViewFragment newInstance(Bundle extras) {
        return newInstance(NORMAL_VIDEO, extras, null);
    }

    public static TextureViewFragment newInstance(Bundle extras, VideoCallback callback) {
        return newInstance(NORMAL_VIDEO, extras, callback);
    }

    /**
     * The callback and type go straight into fields and loadArguments fills the rest, all before
     * any view exists.
     */
    public static TextureViewFragment newInstance(@NonNull String videoType, Bundle extras, VideoCallback callback) {
        TextureViewFragment forwardFragment = new TextureViewFragment();
        forwardFragment.callback = callback;
        forwardFragment.videoType = videoType;
        forwardFragment.loadArguments(extras);
        return forwardFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_texture;
    }

    /**
     * Null extras change nothing, so reloadArguments(null) keeps the previous device. currentIndex
     * must lie within "list", or devices.get fails. Example: a device with isSlave 0 gives
     * resolutionMode 1 (high definition), and any other value gives 0 (smooth).
     */
    private void loadArguments(Bundle extras) {
        if (extras != null) {
            channelId = extras.getInt("id", 0);
            currentIndex = extras.getInt(INTENT_TAG_POS, 0);
            devices = (List<Device>) extras.getSerializable("list");
            shopName = extras.getString("INTENT_SHOP_NAME");
            shopId = extras.getInt("INTENT_SHOP_ID", -1);
            presetNo = extras.getInt("INTENT_PRESET_NO", -1);
            if (!CollectionUtils.isEmpty(devices)) {
                device = devices.get(currentIndex);
                deviceId = device.getId();
                if (device.getIsSlave() == 0) {
                    resolutionMode = 1;
                } else {
                    resolutionMode = 0;
                }
            }
        }
    }

    /**
     * One handler for fourteen views, chosen by id. Several branches restart the bar's auto-hide
     * timer.
     */
    @OnClick({R.id.textture_container_bottom, R.id.textture_container_bottom_pause, R.id.textture_container_bottom_quickshot, R.id.textture_container_bottom_resolution,
              R.id.textture_container_bottom_talkback, R.id.textture_container_bottom_volume, R.id.textture_container_bottom_zoomin, R.id.textture_mb_play,
              R.id.textture_passwd_check, R.id.textture_video_can_ptz, R.id.textture_video_ptz_down, R.id.textture_video_ptz_left,
              R.id.textture_video_ptz_right, R.id.textture_video_ptz_up})
    public void onViewClicked(View view) {
        // Used in the toggles below, where !flag ? on : false simply yields !flag.
        boolean on = true;
        switch (view.getId()) {
            case R.id.textture_container_bottom: {
                scheduleHideControls();
                break;

            }
            case R.id.textture_container_bottom_pause: {
                // A "pause" tag means play is running, so passing true pauses and a "play" tag
                // resumes.
                if (!com.teldatro.framework.util.ToastUtils.isFastClick(1000L)) {
                    togglePause(mPauseBtn.getTag().equals("pause"));
                }
                break;

            }
            case R.id.textture_container_bottom_quickshot: {
                if (!com.teldatro.framework.util.ToastUtils.isFastClick(800L)) {
                    if (isDeviceOffline) {
                        ToastUtils.showToast(getActivity(), getString(R.string.device_offline));
                        break;
                    }
                    scheduleHideControls();
                    // A snapshot needs the current loading overlay hidden, so a picture is on
                    // screen. It is taken while paused (tag "play") or while playing, and any
                    // other state does nothing.
                    if (!pageViews.get(currentIndex).isShown()) {
                        if (mPauseBtn.getTag() != null && mPauseBtn.getTag().equals("play")) {
                            takeSnapshot();
                        } else if (isPlaying) {
                            takeSnapshot();
                        }
                    } else {
                        ToastUtils.showToast(getActivity(), getString(R.string.message_quick_fail_message));
                    }
                }
                break;

            }
            case R.id.textture_container_bottom_resolution: {
                // Switching resolution applies only to live play (streamType 2). Replays are
                // refused with a toast.
                if (streamType != 2) {
                    com.teldatro.framework.util.ToastUtils.showToast(getActivity(), getString(R.string.video_not_support_switching_resolution));
                    break;
                }
                showResolutionPopup(mResolution);
                break;

            }
            case R.id.textture_container_bottom_talkback: {
                if (!com.teldatro.framework.util.ToastUtils.isFastClick(800L)) {
                    scheduleHideControls();
                    // The button's selected state and isTalkbackOn flip together, so both end with
                    // the same new value.
                    mTalkBackBtn.setSelected(!isTalkbackOn);
                    isTalkbackOn = !isTalkbackOn ? on : false;
                }
                break;

            }
            case R.id.textture_container_bottom_volume: {
                if (!com.teldatro.framework.util.ToastUtils.isFastClick(800L)) {
                    scheduleHideControls();
                    boolean mVolumFlag = true;
                    if (mVolumeBtn != null) {
                        // The tag holds the current state, and the call below applies its inverse.
                        mVolumFlag = (Boolean) mVolumeBtn.getTag();
                    }
                    setVolumeState(!mVolumFlag);
                }
                break;

            }
            case R.id.textture_container_bottom_zoomin: {
                if (callback != null) {
                    // Passes whether the screen is landscape now. The host decides how to change
                    // orientation.
                    callback.onFullscreenRequested(DensityUtils.isLandscape(getActivity()));
                }
                break;

            }
            case R.id.textture_mb_play: {
                // The overlay play button always resumes and never pauses.
                togglePause(false);
                break;

            }
            case R.id.textture_passwd_check: {
                // The password is trimmed and sent only when non-empty and devices are loaded, and
                // it is checked against the current device.
                String passwd = mPasswdEdit.getXEditText().getText().toString().trim();
                if (!TextUtils.isEmpty(passwd)) {
                    if (!CollectionUtils.isEmpty(devices)) {
                        checkPasswd(device.getId(), passwd);
                    }
                } else {
                    com.teldatro.framework.util.ToastUtils.showToast(getActivity(), getString(R.string.password_can_not_empty));
                }
                break;

            }
            case R.id.textture_video_can_ptz: {
                // The PTZ toggle works in landscape, and in portrait only for cruise video. Other
                // portrait types get a gesture hint, and any other orientation value does nothing.
                switch (getResources().getConfiguration().orientation) {
                    case Configuration.ORIENTATION_LANDSCAPE: {
                        isPtzActive = !isPtzActive ? on : false;
                        updatePtzVisibility();
                        return;

                    }
                    case Configuration.ORIENTATION_PORTRAIT: {
                        if (videoType.equals(CRUISE_VIDEO)) {
                            isPtzActive = !isPtzActive ? on : false;
                            updatePtzVisibility();
                            return;
                        } else {
                            com.teldatro.framework.util.ToastUtils.showToast(getActivity(), getString(R.string.please_use_hand_gesture));
                            return;
                        }

                    }
                }
                break;

            }
            case R.id.textture_video_ptz_down: {
                // One tap sends one step. The second argument per direction is up 1, down 2, left
                // 3 and right 4, matching the repeat codes in handleHandlerMessage.
                PlayManager.getInstance().sendPtzCommand(3, 2, deviceId);
                break;

            }
            case R.id.textture_video_ptz_left: {
                PlayManager.getInstance().sendPtzCommand(3, 3, deviceId);
                break;

            }
            case R.id.textture_video_ptz_right: {
                PlayManager.getInstance().sendPtzCommand(3, 4, deviceId);
                break;

            }
            case R.id.textture_video_ptz_up: {
                PlayManager.getInstance().sendPtzCommand(3, 1, deviceId);
                break;

            }
        }
    }

    @Override
    public void handleHandlerMessage(Message message) {
        switch (message.what) {
            case MSG_PLAY_STARTED: {
                dismissLoadingDialogs();
                // Example: with three pages and currentIndex 1, page 1's overlay becomes GONE and
                // pages 0 and 2 become VISIBLE.
                pageCount = pageViews.size();
                for (int i = 0; i < pageCount; i++) {
                    if (i == currentIndex) {
                        pageViews.get(i).setVisibility(View.GONE);
                    } else {
                        pageViews.get(i).setVisibility(View.VISIBLE);
                    }
                }
                mVolumeBtn.setTag(true);
                // In landscape, a device without PTZ support has its arrow buttons hidden.
                if (DensityUtils.isLandscape(getActivity()) && device.getPtzEnable() != 1) {
                    setPtzVisible(false);
                }
                break;

            }
            case MSG_PLAY_STOPPED: {
                rlPlay.setVisibility(View.GONE);
                mContainerBottom.setVisibility(View.GONE);
                mPtzFlag.setVisibility(View.GONE);
                setPtzVisible(false);
                pageCount = pageViews.size();
                for (int i = 0; i < pageCount; i++) {
                    pageViews.get(i).setVisibility(View.VISIBLE);
                }
                break;

            }
            case MSG_HIDE_CONTROLS: {
                // Clears any queued hide so this run does not repeat.
                if (handler.hasMessages(MSG_HIDE_CONTROLS)) {
                    handler.removeMessages(MSG_HIDE_CONTROLS);
                }
                if (resolutionPopup != null && resolutionPopup.isShowing()) {
                    resolutionPopup.dismiss();
                }
                // The slide-out lasts 500 ms, and the views become GONE only after it, so the
                // animation stays visible.
                if (mContainerBottom.getVisibility() == View.VISIBLE) {
                    if (device.getPtzEnable() == 1) {
                        YoYo.with(Techniques.SlideOutUp).duration(500).playOn(mPtzFlag);
                    }
                    YoYo.with(Techniques.SlideOutDown).duration(500).playOn(mContainerBottom);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mContainerBottom.setVisibility(View.GONE);
                            mPtzFlag.setVisibility(View.GONE);
                        }
                    }, 500);
                }
                break;

            }
            case MSG_SHOW_CONTROLS: {
                // Ignored while offline. Otherwise the bar slides in if hidden, and the PTZ icon
                // joins it only for live play on a PTZ-enabled device.
                if (!isDeviceOffline) {
                    if (handler.hasMessages(MSG_HIDE_CONTROLS)) {
                        handler.removeMessages(MSG_HIDE_CONTROLS);
                    }
                    if (mContainerBottom.getVisibility() == View.GONE) {
                        mContainerBottom.setVisibility(View.VISIBLE);
                        YoYo.with(Techniques.SlideInUp).duration(500).playOn(mContainerBottom);
                        if (streamType == 2 && device.getPtzEnable() == 1) {
                            mPtzFlag.setVisibility(View.VISIBLE);
                            YoYo.with(Techniques.SlideInDown).duration(500).playOn(mPtzFlag);
                        }
                    }
                    // Restarts the 5000 ms auto-hide timer whether or not the bar was already
                    // showing.
                    if (handler.hasMessages(MSG_HIDE_CONTROLS)) {
                        handler.removeMessages(MSG_HIDE_CONTROLS);
                    }
                    handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, HIDE_DELAY_MS);
                }
                break;

            }
            case MSG_SNAPSHOT_DONE: {
                Bundle mBundle = message.getData();
                int kuickShotFlag = mBundle.getInt("kuickShot");
                String dir = mBundle.getString("dir");
                if (kuickShotFlag == 1) {
                    Bundle pmextras = new Bundle();
                    pmextras.putString("INTENT_IMAGE_URL", "file://" + dir);
                    if (!TextUtils.isEmpty(shopName) && shopId != -1) {
                        pmextras.putString("INTENT_SHOP_NAME", shopName);
                        pmextras.putInt("INTENT_SHOP_ID", shopId);
                        pmextras.putString("INTENT_DEVICE_ID", device.getId());
                        pmextras.putInt("INTENT_SOURCE_TYPE", ProblemEditActivity.SOURCE_TYPE_DEVICE);
                    }
                    openActivity(ProblemEditActivity.class, pmextras);
                } else {
                    com.teldatro.framework.util.ToastUtils.showToast(getActivity(), getString(R.string.message_quick_fail_message));
                }
                break;
            }

            case MSG_CHECK_STATUS: {
                checkDeviceStatus();
                break;
            }

            // repeated PTZ steps while a direction button is held
            case 33333: {
                // Posted every 100 ms by createPtzThread while a direction is held. Each code
                // repeats the same arguments as its button's single tap.
                PlayManager.getInstance().sendPtzCommand(3, 4, deviceId);
                break;
            }
            case 44444: {
                PlayManager.getInstance().sendPtzCommand(3, 3, deviceId);
                break;
            }
            case 55555: {
                PlayManager.getInstance().sendPtzCommand(3, 2, deviceId);
                break;
            }
            case 66666: {
                PlayManager.getInstance().sendPtzCommand(3, 1, deviceId);
                break;
            }
            // single tap on the pager toggles the control bar
            case 88888: {
                // Only after the stream is confirmed (streamReady false) and while playing. Before
                // that, taps on the pager do nothing.
                if (!streamReady && isPlaying) {
                    if (mContainerBottom.getVisibility() == View.VISIBLE) {
                        handler.sendEmptyMessage(MSG_HIDE_CONTROLS);
                    } else if (mContainerBottom.getVisibility() == View.GONE) {
                        if (streamType == 2) {
                            mVolumeBtn.setVisibility(View.VISIBLE);
                            if (device.getPtzEnable() == 1) {
                                mPtzFlag.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mPtzFlag.setVisibility(View.GONE);
                        }
                        handler.sendEmptyMessage(MSG_SHOW_CONTROLS);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        mVideoView.registerSurfaceListener();
        spanTouchListener = new ZoomPanTouchListener(getActivity(), handler, mVideoView);
        gestureTouchListener = new PinchSwipeTouchListener(getActivity(), handler, deviceId);
        mSpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSpan.isChecked()) {
                    mVideoView.setOnTouchListener(spanTouchListener);
                } else {
                    mVideoView.resetTransform();
                    spanTouchListener.reset();
                    mVideoView.setOnTouchListener(gestureTouchListener);
                }
            }
        });
    }

    @Override
    protected void initData() {
        receiver = new MessageReceiver();
        getActivity().registerReceiver(receiver, new IntentFilter("message_handler_broadcast"));
        if (!videoType.equals(NORMAL_VIDEO)) {
            mSnapshotBtn.setVisibility(View.GONE);
        }
        resetPlayerState();
        initPages();
        if (device.getIsSlave() == 0) {
            resolutionMode = 1;
            mResolution.setText(R.string.device_setting_highdefinition);
        } else {
            resolutionMode = 0;
            mResolution.setText(R.string.device_setting_smooth);
        }
        callPreset(presetNo);
        exitFullscreen();
    }

    /**
     * Inflates one loading overlay per device and reuses those views for the whole life of the
     * fragment. An empty or null device list leaves the pager without an adapter.
     */
    private void initPages() {
        if (!CollectionUtils.isEmpty(devices)) {
            pageCount = devices.size();
            if (pageCount == 0) {
                return;
            }
            for (int i = 0; i < pageCount; i++) {
                View loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.video_play_loading, null);
                pageViews.add(loadingView);
            }
            LoopPagerAdapter loopPagerAdapter = new LoopPagerAdapter();
            mLoopPager.setAdapter(loopPagerAdapter);
            mLoopPager.addOnPageChangeListener(new PageChangeListener());
            mLoopPager.setCurrentItem(currentIndex);
        }
    }

    /**
     * Fills the whole screen with the container and centres a 16:9 video and pager inside it.
     * Example: a 1920x1080 display gives a 1920x1080 container and 1920 * 9 / 16 = 1080 for the
     * video height.
     */
    public void enterFullscreen() {
        if (resolutionPopup != null && resolutionPopup.isShowing()) {
            resolutionPopup.dismiss();
        }
        mZoomBtn.setImageResource(R.drawable.videoplaying_zoomout);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        int playHeight = screenWidth * 9 / 16;
        containerLayoutParams = new FrameLayout.LayoutParams(screenWidth, screenHeight);
        videoLayoutParams = new RelativeLayout.LayoutParams(screenWidth, playHeight);
        videoLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mPlayContainer.setLayoutParams(containerLayoutParams);
        mLoopPager.setLayoutParams(videoLayoutParams);
        mVideoView.setLayoutParams(videoLayoutParams);

        // Swiping to another device is blocked in fullscreen. Touches go to zoom-pan or
        // pinch-swipe handling, depending on mSpan.
        mLoopPager.setPagingEnabled(false);
        if (!OTHER_VIDEO.equals(videoType)) {
            mVideoView.setOnTouchListener(mSpan.isChecked() ? spanTouchListener : gestureTouchListener);
        }
        mSpan.setVisibility(View.VISIBLE);
        if (!isDeviceOffline) {
            // If the stream is confirmed but the overlay is still visible, MSG_PLAY_STARTED
            // removes it. An unconfirmed stream gets MSG_PLAY_STOPPED instead.
            if (isPlayEnabled) {
                if (pageViews.get(currentIndex).getVisibility() == View.VISIBLE) {
                    handler.sendEmptyMessage(MSG_PLAY_STARTED);
                }
            } else {
                handler.sendEmptyMessage(MSG_PLAY_STOPPED);
            }
        }
    }

    /**
     * Resets zoom and sizes the container and video to 16:9 of the screen width. OTHER_VIDEO first
     * subtracts dp20. Example: a 1080-pixel width gives 1080 * 9 / 16 = 607 (607.5 truncated).
     */
    public void exitFullscreen() {
        if (resolutionPopup != null && resolutionPopup.isShowing()) {
            resolutionPopup.dismiss();
        }
        mVideoView.resetTransform();
        spanTouchListener.reset();
        mZoomBtn.setImageResource(R.drawable.videoplaying_zoomin);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth;
        if (videoType.equals(OTHER_VIDEO)) {
            screenWidth = metrics.widthPixels - this.getResources().getDimensionPixelOffset(R.dimen.dp20);
        } else {
            screenWidth = metrics.widthPixels;
        }
        int playHeight = screenWidth * 9 / 16;

        containerLayoutParams = new FrameLayout.LayoutParams(screenWidth, playHeight);
        videoLayoutParams = new RelativeLayout.LayoutParams(screenWidth, playHeight);
        videoLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mPlayContainer.setLayoutParams(containerLayoutParams);
        mLoopPager.setLayoutParams(videoLayoutParams);
        mVideoView.setLayoutParams(videoLayoutParams);

        // With one page there is nothing to swipe to, so the video view takes gestures.
        // NORMAL_VIDEO gets a fresh GestureTouchListener and CRUISE_VIDEO the pinch-swipe one.
        if (pageCount == 1) {
            mLoopPager.setPagingEnabled(false);
            switch (videoType) {
                case NORMAL_VIDEO:
                    mVideoView.setOnTouchListener(new GestureTouchListener(getActivity(), handler));
                    break;
                case CRUISE_VIDEO:
                    mVideoView.setOnTouchListener(gestureTouchListener);
                    break;
            }
        } else {
            mLoopPager.setPagingEnabled(true);
        }
        if (!OTHER_VIDEO.equals(videoType)) {
            mLoopPager.setOnSingleTouchListener(new CustomViewPager.OnSingleTouchListener() {
                @Override
                public void onSingleTouch() {
                    // The 200 ms delay is applied before the tap toggle, which is code 88888 in
                    // handleHandlerMessage.
                    handler.sendEmptyMessageDelayed(88888, 200);
                }
            });
        }
        mSpan.setVisibility(View.GONE);
        if (!isDeviceOffline) {
            setPtzVisible(false);
        }
    }

    /**
     * Sends commandValue 15 with a one-based preset, fire-and-forget. Example: presetNo 0 sends
     * param1 1. getCurrentUser() must be non-null here.
     */
    public void callPreset(int presetNo) {
        if (presetNo >= 0) {
            RequestParams params = new RequestParams(this);
            params.put("token", getCurrentUser().getToken());
            if (device != null) {
                params.put("id", device.getId());
            }
            params.put("commandValue", "15");
            params.put("param1", presetNo + 1);
            params.put("param2", "0");
            HttpClient.post("ptzCtrlAll.action", params, null);
        }
    }

    public void takeSnapshot() {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            // Needs a confirmed, visible picture: online, with the current loading overlay hidden.
            if (!isDeviceOffline && pageViews.get(currentIndex).getVisibility() != View.VISIBLE) {
                ToastUtils.showToast(getActivity(), getString(R.string.start_snapshot));

                // Grabs the bitmap and writes the file on an io thread, then reports on the main
                // thread. The path or an empty string is emitted, and empty means no bitmap or an
                // exception.
                Flowable.create(new FlowableOnSubscribe<String>() {
                    @Override
                    public void subscribe(FlowableEmitter<String> emitter) throws Exception {
                        try {
                            if (mVideoView != null) {
                                Bitmap bitmap = mVideoView.getBitmap();
                                if (bitmap != null) {
                                    String dir = FileUtils.createImagePath(1);
                                    FileUtils.saveBitmap(bitmap, dir);
                                    emitter.onNext(dir);
                                    return;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        emitter.onNext("");
                    }
                }, BackpressureStrategy.BUFFER)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String dir) throws Exception {
                                // A blank path shows the failure toast. A saved path goes to the
                                // host, which is expected to send MSG_SNAPSHOT_DONE.
                                if (!StringUtils.isBlank(dir)) {
                                    if (callback != null) {
                                        callback.onSnapshotSaved(dir);
                                    }
                                } else {
                                    com.teldatro.framework.util.ToastUtils.showToast(getActivity(), getString(R.string.fail_snapshot));
                                }
                            }
                        });

            } else {
                ToastUtils.showToast(getActivity(), R.string.video_play_failed_quick_shot);
            }
        } else {
            ToastUtils.showToast(getActivity(), R.string.SDcard_does_not_exist);
        }
    }

    /**
     * Asks the server to capture an image instead of grabbing a local frame. The token is added
     * only when a user with a non-empty token exists.
     */
    public void requestSnapshot() {
        RequestParams params = new RequestParams(this);
        params.put("id", device.getId());
        if (getCurrentUser() != null && !TextUtils.isEmpty(getCurrentUser().getToken())) {
            params.put("token", getCurrentUser().getToken());
        }
        HttpClient.post("snapshot.action", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(Object response) {
                String result = (String) response;
                LogUtils.e(TAG, result);
                ApiResult<ShakeCheckEntity> responseData = ResponseParser.getInstance().parseShakeCheck(getActivity(), result);
                // 24577: request succeeded
                if (responseData.getCode() == 24577) {
                    com.teldatro.framework.util.ToastUtils.showToast(getActivity(), getString(R.string.capture_success));
                }
                if (callback != null) {
                    callback.onSnapshotResult(responseData.getResponse().getData());
                }
            }

            @Override
            public void onStart() {
                ToastUtils.showToast(getActivity(), getString(R.string.capture_start));
            }

            @Override
            public void onFailure(int failureCode, String msg) {
                if (callback != null) {
                    callback.onSnapshotResult(null);
                }
            }
        });
    }

    /**
     * Pausing uses pauseRendering instead of stopRendering, and resuming restarts live play or the
     * replay with the stored window. The control bar is hidden either way.
     */
    public void togglePause(boolean isPause) {
        if (handler.hasMessages(MSG_HIDE_CONTROLS)) {
            handler.removeMessages(MSG_HIDE_CONTROLS);
        }
        if (isPause) {
            rlPlay.setVisibility(View.VISIBLE);
            mPauseBtn.setImageResource(R.drawable.play_pressed);
            mPauseBtn.setTag("play");
            stopPlayer(false, streamType);
            // Makes sure the loading overlay does not cover the paused picture, without queuing a
            // second MSG_PLAY_STARTED.
            if (pageViews.get(currentIndex).getVisibility() == View.VISIBLE
                    && !handler.hasMessages(MSG_PLAY_STARTED)) {
                handler.sendEmptyMessage(MSG_PLAY_STARTED);
            }
            if (callback != null) {
                callback.onPlayStateChanged(streamType == 1);
            }
        } else {
            rlPlay.setVisibility(View.GONE);
            if (streamType == 2) {
                startLivePlay();
            } else {
                startReplay(startTime, endTime);
            }
            mPauseBtn.setImageResource(R.drawable.pause_pressed);
            mPauseBtn.setTag("pause");
            mContainerBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Re-reads extras and re-runs the status check for the device they select.
     */
    public void reloadArguments(Bundle extras) {
        loadArguments(extras);
        resetPlayerState();
    }

    /**
     * The popup is built once and reused. Each option dismisses it and restarts live play only
     * when the mode actually changes.
     */
    private void showResolutionPopup(View v) {
        if (resolutionPopup == null) {
            View view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupwindow_resolution, null);
            TextView smoothTv = (TextView) view.findViewById(R.id.resolution_smooth);
            TextView highTv = (TextView) view.findViewById(R.id.resolution_tandarddefinition);
            int width;
            int height;
            smoothTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resolutionPopup.dismiss();
                    if (resolutionMode != 0) {
                        resolutionMode = 0;
                        mResolution.setText(R.string.device_setting_smooth);
                        startPlay(2, null);
                    }

                }
            });
            highTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resolutionPopup.dismiss();
                    if (resolutionMode != 1) {
                        resolutionMode = 1;
                        mResolution.setText(R.string.device_setting_highdefinition);
                        startPlay(2, null);
                    }
                }
            });
            // Measures the content with no limits so the popup gets exactly the size of its
            // content.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(widthSpec, heightSpec);

            height = view.getMeasuredHeight();
            width = view.getMeasuredWidth();
            resolutionPopup = new PopupWindow(view, width, height);
        }
        resolutionPopup.setFocusable(true);
        resolutionPopup.setOutsideTouchable(true);
        // A non-null background lets touches outside the popup dismiss it.
        resolutionPopup.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // Centres the popup horizontally over the anchor and sits it just above it. Example: an
        // anchor at x 100 and width 80 with a popup width of 120 gives x = 100 + 40 - 60 = 80.
        resolutionPopup.showAtLocation(v, Gravity.NO_GRAVITY,
                location[0] + v.getWidth() / 2 - resolutionPopup.getWidth() / 2,
                location[1] - resolutionPopup.getHeight());
    }

    /**
     * Removing first keeps a single pending hide, so each call pushes the deadline out to a full
     * 5000 ms from now.
     */
    private void scheduleHideControls() {
        if (handler.hasMessages(MSG_HIDE_CONTROLS)) {
            handler.removeMessages(MSG_HIDE_CONTROLS);
        }
        handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, HIDE_DELAY_MS);
    }

    /**
     * Stops play and clears the frame. It then hides the overlay, bar, play button and PTZ
     * controls and shows the offline layout before telling the host about the error.
     */
    private void showOfflineState() {
        stopPlayer(true, streamType);
        handler.sendEmptyMessage(MSG_PLAY_STARTED);
        if (mContainerBottom.getVisibility() == View.VISIBLE) {
            mContainerBottom.setVisibility(View.GONE);
            mPtzFlag.setVisibility(View.GONE);
        }
        if (mOfflineLayout.getVisibility() == View.GONE) {
            mOfflineLayout.setVisibility(View.VISIBLE);
        }
        rlPlay.setVisibility(View.GONE);
        mPtzFlag.setVisibility(View.GONE);
        setPtzVisible(false);
        if (callback != null) {
            callback.onPlayError();
        }
    }

    /**
     * Acts only while a start is in progress (isPlaying), so reports that arrive after a stop are
     * ignored. true confirms play and swaps the overlays for the video, and false puts the loading
     * overlays back.
     */
    private void updatePlayState(boolean isPlay) {
        if (isPlaying) {
            if (isPlay) {
                isPlayEnabled = true;
                if (mOfflineLayout.getVisibility() == View.VISIBLE) {
                    mOfflineLayout.setVisibility(View.GONE);
                }
                if (mPasswdContainer.getVisibility() == View.VISIBLE) {
                    mPasswdContainer.setVisibility(View.GONE);
                }
                handler.sendEmptyMessage(MSG_PLAY_STARTED);
                mPauseBtn.setImageResource(R.drawable.pause_pressed);
                mPauseBtn.setTag("pause");
                if (callback != null) {
                    callback.onPlayResumed();
                }
            } else {
                isPlayEnabled = false;
                handler.sendEmptyMessage(MSG_PLAY_STOPPED);
                mPauseBtn.setImageResource(R.drawable.play_pressed);
                mPauseBtn.setTag("play");
                mPasswdContainer.setVisibility(View.GONE);
                mContainerBottom.setVisibility(View.GONE);
                mPtzFlag.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs on init, reload and page change. It cancels queued status checks and bar shows,
     * restores the default resolution, and queues a fresh MSG_CHECK_STATUS.
     */
    private void resetPlayerState() {
        if (handler.hasMessages(MSG_CHECK_STATUS)) {
            handler.removeMessages(MSG_CHECK_STATUS);
        }
        if (mOfflineLayout.getVisibility() == View.VISIBLE) {
            mOfflineLayout.setVisibility(View.GONE);
        }
        if (handler.hasMessages(MSG_SHOW_CONTROLS)) {
            handler.removeMessages(MSG_SHOW_CONTROLS);
        }
        setPtzVisible(false);
        if (device.getIsSlave() == 0) {
            resolutionMode = 1;
            mResolution.setText(R.string.device_setting_highdefinition);
        } else {
            resolutionMode = 0;
            mResolution.setText(R.string.device_setting_smooth);
        }
        handler.sendEmptyMessage(MSG_CHECK_STATUS);
    }

    private void setPasswordVisible(boolean isShow) {
        if (isShow) {
            // Removes the current loading overlay so the password form is visible above the video
            // area.
            if (isPlaying) {
                handler.sendEmptyMessage(MSG_PLAY_STARTED);
            }
            if (mPasswdContainer.getVisibility() == View.GONE) {
                mPasswdContainer.setVisibility(View.VISIBLE);
            }
            if (mContainerBottom.getVisibility() == View.VISIBLE) {
                mContainerBottom.setVisibility(View.GONE);
                mPtzFlag.setVisibility(View.GONE);
            }
            if (mOfflineLayout.getVisibility() == View.VISIBLE) {
                mOfflineLayout.setVisibility(View.GONE);
            }
        } else {
            if (mPasswdContainer.getVisibility() == View.VISIBLE) {
                mPasswdContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 24578 shows the server's message, and 24577 with a true result restarts live play. The input
     * is cleared as soon as the request is sent, not when the reply arrives.
     */
    private void checkPasswd(final String deviceId, final String passwd) {
        RequestParams params = new RequestParams(this);
        params.put("deviceId", deviceId);
        params.put("passwd", passwd);
        HttpClient.post("checkDevicePasswd.action", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(Object response) {
                String result = (String) response;
                LogUtils.d(TAG, result);
                ApiResult<BaseOperateEntity> responseData = ResponseParser.getInstance().parseOperateResult(getActivity(), result);
                // 24578: request failed, 24577: request succeeded
                if (responseData.getCode() == 24578) {
                    com.teldatro.framework.util.ToastUtils.showToast(getActivity(), responseData.getResponse().getMessage());
                } else if (responseData.getCode() == 24577) {
                    BaseOperateEntity operate = responseData.getResponse().getData();
                    if (operate.isData()) {
                        com.teldatro.framework.util.ToastUtils.hideSoftInput(getActivity(), mPasswdEdit.getXEditText());
                        streamReady = true;
                        updatePlayState(false);
                        mVideoView.stopRendering();
                        startPlay(2, null);
                    } else {
                        com.teldatro.framework.util.ToastUtils.showToast(getActivity(), getString(R.string.password_error));
                    }
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int failureCode, String msg) {
                ToastUtils.showToast(getActivity(), msg);
            }
        });
        mPasswdEdit.getXEditText().setText("");
    }

    /**
     * When the device status is 1, asks for the password of a device that needs one, or else
     * restarts play (the recording from startTime when streamType is 1, otherwise live);
     * otherwise shows the offline state. Does nothing without a device.
     */
    private void checkDeviceStatus() {
        // Clears any half-typed password and closes the keyboard before the status decides what to
        // show.
        mPasswdEdit.getXEditText().setText("");
        com.teldatro.framework.util.ToastUtils.hideSoftInput(getActivity(), mPasswdEdit.getXEditText());
        if (!CollectionUtils.isEmpty(devices) && device != null) {
            // Starts from a clean, unconfirmed state with no frame before playing or showing
            // offline.
            streamReady = true;
            updatePlayState(false);
            mVideoView.stopRendering();
            if (device.getStatus() == 1) {
                isDeviceOffline = false;
                if (device.isNeedPasswd()) {
                    setPasswordVisible(true);
                } else {
                    setPasswordVisible(false);
                    if (streamType == 1) {
                        startReplay(startTime, endTime);
                    } else {
                        startLivePlay();
                    }
                }
            } else {
                // Offline devices get the offline layout plus a one-second MSG_OFFLINE_CHECK,
                // replacing any pending one.
                isDeviceOffline = true;
                if (handler.hasMessages(MSG_OFFLINE_CHECK)) {
                    handler.removeMessages(MSG_OFFLINE_CHECK);
                }
                handler.sendEmptyMessageDelayed(MSG_OFFLINE_CHECK, 1000);
                showOfflineState();
                com.teldatro.framework.util.ToastUtils.showToast(getActivity(), getString(R.string.device_offline));
            }
        }
    }

    /**
     * videoflag 2 plays live from a URL built from the device and resolutionMode, and any other
     * value plays the given url. It records videoflag as streamType and marks play started but
     * unconfirmed.
     */
    private void startPlay(int videoflag, String url) {
        if (callback != null) {
            callback.onPlayPrepare();
        }
        String url1;
        if (isPlaying) {
            stopPlayer(true, streamType);
        }
        // Shows the loading overlays until the receiver confirms the new stream.
        handler.sendEmptyMessage(MSG_PLAY_STOPPED);
        mVideoView.startRendering(channelId, videoflag, url);
        if (videoflag == 2) {
            url1 = StreamUrlBuilder.buildStreamUrl(device, resolutionMode);
            LogUtils.d(TAG, "url1" + url1);
            PlayManager.getInstance().startPlay(handler, getActivity(), url1, channelId, videoflag);
        } else {
            LogUtils.d(TAG, "url" + url);
            PlayManager.getInstance().startPlay(handler, getActivity(), url, channelId, videoflag);
        }
        streamType = videoflag;
        isPlaying = true;
        isPlayEnabled = false;
    }

    /**
     * true stops rendering and false only pauses it. In both cases the player stops and isPlaying
     * becomes false.
     */
    private void stopPlayer(boolean isStopPlayFrame, int flag) {
        if (isStopPlayFrame) {
            mVideoView.stopRendering();
        } else {
            mVideoView.pauseRendering();
        }
        PlayManager.getInstance().stopPlay(handler, channelId, 0, 0, flag);

        isPlaying = false;
    }

    /**
     * Posts the device's audio state to the server as "1" for open and "0" for closed, with no
     * response handler.
     */
    private void setAudioState(boolean isOpen) {
        RequestParams params = new RequestParams(this);
        params.put("deviceId", device.getId());
        if (isOpen) {
            params.put("state", "1");
        } else {
            params.put("state", "0");
        }
        HttpClient.post("setAudioState.action", params, null);
    }

    /**
     * Switches local playback audio for the current channel and stream type, and stores the new
     * state in the button tag for the next toggle.
     */
    private void setVolumeState(boolean isOpen) {
        PlayManager.getInstance().updateAudioPlayback(isOpen, channelId, streamType);
        if (isOpen) {
            mVolumeBtn.setImageResource(R.drawable.play_volume_on_selector);
        } else {
            mVolumeBtn.setImageResource(R.drawable.play_volume_off_selector);
        }
        mVolumeBtn.setTag(isOpen);
    }

    /**
     * Posts tag to the handler every 100 ms until isPtzPressed turns false, then exits at its next
     * check. Example: a one-second hold posts about ten steps.
     */
    private Thread createPtzThread(final int tag) {
        return new Thread() {
            @Override
            public void run() {
                while (isPtzPressed) {
                    handler.sendEmptyMessage(tag);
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
     * Paging stays on in portrait and off in landscape. The offline check follows one second after
     * play starts.
     */
    private void startLivePlay() {
        handler.sendEmptyMessage(MSG_PLAY_STOPPED);
        mLoopPager.setPagingEnabled(DensityUtils.isPortrait(getActivity()));
        startPlay(2, null);
        if (handler.hasMessages(MSG_OFFLINE_CHECK)) {
            handler.removeMessages(MSG_OFFLINE_CHECK);
        }
        handler.sendEmptyMessageDelayed(MSG_OFFLINE_CHECK, 1000);
    }

    /**
     * Stops current play first, then asks the server for a replay URL for the window. The
     * sentinels "NOT_SUPPORTED" and "EXCEPTION" fall back to live play, and a failed request does
     * nothing.
     */
    private void startReplay(String startTime, String endTime) {
        if (isPlaying) {
            stopPlayer(true, streamType);
        }
        handler.sendEmptyMessage(MSG_PLAY_STOPPED);
        RequestParams params = new RequestParams(this);
        params.put("token", getCurrentUser().getToken());
        params.put("id", device.getId());
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        HttpClient.post("replayDeviceRec.action", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(Object response) {
                String result = (String) response;
                String url = ResponseParser.getInstance().parseDetailUrl(result);
                if (url != null) {
                    switch (url) {
                        case "NOT_SUPPORTED":
                            com.teldatro.framework.util.ToastUtils.showToast(getActivity(), getString(R.string.message_nosupport_message));
                            startLivePlay();
                            break;
                        case "EXCEPTION":
                            com.teldatro.framework.util.ToastUtils.showToast(getActivity(), getString(R.string.message_novideo_message));
                            startLivePlay();
                            break;
                        default:
                            startPlay(1, url);
                            break;
                    }
                }
                // Every successful response sets the pause tag to "pause", including the
                // fallbacks.
                mPauseBtn.setImageResource(R.drawable.pause_pressed);
                mPauseBtn.setTag("pause");
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int failureCode, String msg) {

            }
        });
    }

    /**
     * Starts the repeat thread for the pressed direction. All four share isPtzPressed, and onTouch
     * clears it on release.
     */
    @OnLongClick({R.id.textture_video_ptz_down, R.id.textture_video_ptz_left, R.id.textture_video_ptz_right, R.id.textture_video_ptz_up})
    public boolean onLongClick(View view) {
        switch (view.getId()) {
            case R.id.textture_video_ptz_down: {
                isPtzPressed = true;
                Thread downThread = createPtzThread(55555);
                downThread.start();
                break;
            }
            case R.id.textture_video_ptz_left: {
                isPtzPressed = true;
                Thread leftThread = createPtzThread(44444);
                leftThread.start();
                break;
            }
            case R.id.textture_video_ptz_right: {
                isPtzPressed = true;
                Thread rightThread = createPtzThread(33333);
                rightThread.start();
                break;
            }
            case R.id.textture_video_ptz_up: {
                isPtzPressed = true;
                Thread upThread = createPtzThread(66666);
                upThread.start();
                break;
            }
        }
        // Leaving the long press unconsumed means Android also delivers a click on release, which
        // sends one more single step.
        return false;
    }

    /**
     * Only ACTION_UP or ACTION_CANCEL ends the repeat loop. Returning false leaves the event to the view, which
     * needs it to detect clicks and long clicks.
     */
    @OnTouch({R.id.textture_video_ptz_down, R.id.textture_video_ptz_left, R.id.textture_video_ptz_right, R.id.textture_video_ptz_up})
    public boolean onTouch(View v, MotionEvent event) {
        // Each branch clears the same shared flag, so any direction's release stops whichever
        // repeat thread is running.
        switch (v.getId()) {
            case R.id.textture_video_ptz_down: {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    isPtzPressed = false;
                }
                break;
            }
            case R.id.textture_video_ptz_left: {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    isPtzPressed = false;
                }
                break;
            }
            case R.id.textture_video_ptz_right: {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    isPtzPressed = false;
                }
                break;
            }
            case R.id.textture_video_ptz_up: {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    isPtzPressed = false;
                }
                break;
            }
        }
        return false;
    }

    /**
     * The arrows show only when the PTZ icon is visible and PTZ is active. Example: active but
     * with the icon GONE keeps them hidden.
     */
    private void updatePtzVisibility() {
        setPtzVisible((mPtzFlag.getVisibility() == (View.VISIBLE) && isPtzActive));
    }

    private void setPtzVisible(boolean isShow) {
        if (isShow) {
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
     * The replay window is kept as strings and sent unchanged to the server.
     */
    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String pushStartTime) {
        startTime = pushStartTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String pushEndTime) {
        endTime = pushEndTime;
    }

    /**
     * Rendering resumes every time. Play restarts only after a pause, for an online device whose
     * tag still reads "pause", meaning it was playing when paused.
     */
    @Override
    public void onResume() {
        boolean on = true;
        super.onResume();
        mVideoView.resumeRendering();
        if (wasPaused) {
            if (!CollectionUtils.isEmpty(devices) && currentIndex < devices.size()
                    && device.getStatus() == 1
                    && mPauseBtn.getTag() != null && mPauseBtn.getTag().equals("pause")) {
                if (streamType == 1) {
                    startReplay(startTime, endTime);
                } else {
                    startLivePlay();
                }
            }
            // Always runs with wasPaused true, so this sets it back to false.
            wasPaused = !wasPaused ? on : false;
        }
    }

    @Override
    public void onPause() {
        boolean on = true;
        super.onPause();
        wasPaused = true;
        if (handler.hasMessages(MSG_CHECK_STATUS)) {
            handler.removeMessages(MSG_CHECK_STATUS);
        }
        if (mContainerBottom.getVisibility() == View.VISIBLE) {
            mContainerBottom.setVisibility(View.GONE);
            if (device.getPtzEnable() == 1 && mPtzFlag.getVisibility() != View.GONE) {
                mPtzFlag.setVisibility(View.GONE);
                YoYo.with(Techniques.SlideOutUp).duration(500).playOn(mPtzFlag);
            }
            YoYo.with(Techniques.SlideOutDown).duration(500).playOn(mContainerBottom);
        }
        com.teldatro.framework.util.ToastUtils.hideSoftInput(getActivity(), mPasswdEdit.getXEditText());
        setPasswordVisible(false);
        if (callback != null) {
            callback.onPlayStateChanged(streamType == 1 ? on : false);
        }
        if (isPlaying) {
            stopPlayer(false, streamType);
        }
        mVideoView.pauseRendering();
    }

    @Override
    public void onDestroyView() {
        isPtzPressed = false;
        handler.removeCallbacksAndMessages(null);
        getActivity().unregisterReceiver(receiver);
        if (isPlaying) {
            stopPlayer(false, streamType);
        }
        mVideoView.stopRendering();
        ResourceCleaner.release();
        super.onDestroyView();
    }

    @Override
    protected void onVisibleToUser() {
    }

    @Override
    protected void onInvisibleToUser() {
    }

    /**
     * getCount equals pageCount, so positions run from 0 to pageCount - 1 and the modulo leaves
     * them as they are. Example: position 2 of 3 maps to page 2.
     */
    private class LoopPagerAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, final int position, Object object) {
            // Page views are reused, so one is removed only while it is still attached.
            int pos = position % pageCount;
            final View pageView = pageViews.get(pos);
            if (pageView.getParent() != null) {
                container.removeView(pageView);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int pos = position % pageCount;
            final View pageView = pageViews.get(pos);
            // A view can already be attached from an earlier instantiation, and adding it twice
            // would fail.
            if (pageView.getParent() == null) {
                container.addView(pageView);
            }
            return pageView;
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
         * Switches to the selected device, rebuilds the device-bound gesture listener, hides the
         * bar and queues a status check that starts the new device's stream.
         */
        @Override
        public void onPageSelected(int position) {
            currentIndex = position;
            device = devices.get(currentIndex);
            deviceId = device.getId();
            gestureTouchListener = new PinchSwipeTouchListener(getActivity(), handler, deviceId);
            handler.sendEmptyMessage(MSG_HIDE_CONTROLS);
            resetPlayerState();
        }
    }

    /**
     * Turns player broadcasts into state changes by error number, and -1 is ignored. 100 and 18210
     * confirm play, and 18209 shows offline and a dialog whose confirm button finishes the host
     * activity. 102 stops the player and shows a toast, while 101 only shows a toast.
     */
    private class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                MessageItem msgItem = MessageItem.fromIntent(intent);
                TMvcAppCb tMvcAdrAppCp = SnapshotUtils.parseAppCb(msgItem);
                int msgId = tMvcAdrAppCp.getnAcErrNo();
                if (msgId != -1) {
                    switch (msgId) {
                        case 100:
                        case 18210:
                            streamReady = false;
                            updatePlayState(true);
                            break;
                        case 18209:
                            showOfflineState();
                            updatePlayState(false);
                            if (!videoType.equals(OTHER_VIDEO)) {
                                new AlertDialog.Builder(getActivity())
                                        .setMessage(R.string.video_play_failed)
                                        .setTitle(R.string.error_prompt)
                                        .setCancelable(true)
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
                            }
                            break;
                        case 102:
                            LogUtils.d(TAG, "***** flv get source failed");
                            stopPlayer(true, streamType);
                            ToastUtils.showToast(getActivity(), "获取录像信息失败，请重新获取");
                            break;
                        case 101:
                            LogUtils.d(TAG, "***** flv failed");
                            ToastUtils.showToast(getActivity(), "获取录像信息失败，请重新获取");
                            break;
                    }
                }
            }
        }
    }
}
