/*
 * Plays live video for one device taken from a serialized device list, with snapshots, a
 * hold-to-talk button and orientation-driven fullscreen. onCreate reads the extras before
 * super.onCreate, so device and shopId are set before the base class runs. initData then wraps
 * that device into the arguments of a TextureViewFragment and creates the audio socket client. The
 * fragment's callbacks turn the talk controls on when playback resumes and off on error, and the
 * talk button's touch handling asks for RECORD_AUDIO while it is held. Lifecycle methods pair
 * wake-lock acquire and release, audio-session enable and disable, and analytics page start and
 * end.
 */
package com.dallalix.teldatro.module.video.activity;

import android.Manifest;
import android.animation.Animator;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageButton;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.oblaria.audiolib.AudioSocketClient;
import com.oblaria.audiolib.ClientCallback;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.Device;
import com.dallalix.teldatro.model.ShakeCheckEntity;
import com.dallalix.teldatro.ui.activity.MineDeviceSettingActivity;
import com.dallalix.teldatro.ui.base.BaseActivity;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.ui.fragment.TextureViewFragment;
import com.dallalix.teldatro.util.AudioSession;
import com.dallalix.teldatro.util.ToastUtils;
import com.dallalix.teldatro.widgets.AudioPopWindow;
import com.dallalix.teldatro.widgets.MaterialDialog;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.ClickUtils;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.DensityUtils;
import com.teldatro.framework.util.ScreenHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoActivity extends ToolbarActivity {

    /**
     * Page name passed to MobclickAgent in onResume and onPause.
     */
    static final String TAG = VideoActivity.class.getSimpleName();

    @Bind(R.id.video_container_layout)
    FrameLayout mPlayContainer;

    @Bind(R.id.video_audio_layout)
    RelativeLayout mAudioLayout;

    @Bind(R.id.video_audio_btn)
    AppCompatImageButton mAudioBtn;


    @Bind(R.id.video_container_bottom_audio)
    AppCompatCheckBox mAudioTabBtn;


    private TextureViewFragment playerFragment;

    /**
     * Never changed in this class, so the first list entry is always the device shown, and 0 is
     * the position sent to the settings screen.
     */
    private int deviceIndex = 0;

    /**
     * Stays -1 when the extras carry no INTENT_SHOP_ID; it is passed unchanged into the player
     * arguments.
     */
    private int shopId = -1;

    private Vibrator vibrator;

    private ScreenHelper screenHelper;

    /**
     * First entry of deviceList; stays null when there are no extras or the list is empty.
     */
    private Device device;

    // 锁屏用
    private PowerManager.WakeLock wakeLock = null;

    /**
     * 设备列表
     */
    private List<Device> deviceList = new ArrayList<>();

    private MaterialDialog dialog;

    private MenuItem settingMenuItem;

    private AppCompatCheckBox favorCheckBox;

    /**
     * 对讲开关
     */
    private boolean audioEnabled = true;

    /**
     * Created once in initAudioTimer; every talk-button release or cancel stops it.
     */
    private AudioSocketClient audioRecorder;

    /**
     * True only from a talk-button ACTION_DOWN until the next UP or CANCEL. onGranted and the send
     * callbacks check it, so results that arrive after release leave the popup alone.
     */
    private boolean audioRecording = false;

    private AudioPopWindow audioPopWindow;

    /**
     * Obtained in initData; enabled in onStart, disabled in onStop and during a talk hold, and
     * released in onDestroy.
     */
    private AudioSession audioSession;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video;
    }

    /**
     * getSerializable returns null for a missing "list" key, and the cast is unchecked, so element
     * types are not verified here; with a null or empty list, device stays null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            shopId = bundle.getInt("INTENT_SHOP_ID", -1);
            deviceList = (List<Device>) bundle.getSerializable("list");
            if (!CollectionUtils.isEmpty(deviceList)) {
                device = deviceList.get(deviceIndex);
            }
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @OnClick({R.id.video_container_bottom_snapshot, R.id.video_quick_capture, R.id.video_container_bottom_audio})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.video_container_bottom_snapshot:
                // Ignored when ClickUtils.isFastClick(800) is true or before initPlayerFragment
                // has created the fragment.
                if (ClickUtils.isFastClick(800) || playerFragment == null) {
                    return;
                }
                playerFragment.takeSnapshot();
                break;
        }
    }

    /**
     * Every path returns false, leaving the touch unconsumed so the checkbox still toggles and the
     * click listener still fires.
     */
    @OnTouch(R.id.video_container_bottom_audio)
    public boolean onViewTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            return false;
        }

        return false;
    }

    @OnCheckedChanged({R.id.video_container_bottom_audio, R.id.video_device_manager})
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.video_container_bottom_audio:
                if (isChecked) {
                    // The panel is made VISIBLE when the slide-in starts but set GONE only when
                    // the slide-out ends, so it stays drawn for the whole 300 ms in both
                    // directions.
                    YoYo.with(Techniques.SlideInUp).duration(300)
                            .onStart(new YoYo.AnimatorCallback() {
                                @Override
                                public void call(Animator animator) {
                                    mAudioLayout.setVisibility(View.VISIBLE);
                                }
                            })
                            .playOn(mAudioLayout);
                } else {
                    YoYo.with(Techniques.SlideOutDown).duration(300)
                            .onEnd(new YoYo.AnimatorCallback() {
                                @Override
                                public void call(Animator animator) {
                                    mAudioLayout.setVisibility(View.GONE);
                                }
                            }).playOn(mAudioLayout);
                }
                break;
            case R.id.video_device_manager:
                // Toggling the device manager hides an open audio panel at once, without the slide
                // animation.
                if (mAudioLayout != null && mAudioLayout.getVisibility() == View.VISIBLE) {
                    mAudioLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        audioPopWindow = new AudioPopWindow(this);
        // Starts disabled; setAudioEnabled turns it on after playback resumes, and only for a
        // device whose getAudioCallEnable() is 1.
        mAudioBtn.setEnabled(false);
        mAudioBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // The flag is set before the permission request because onGranted may run
                        // after the finger is lifted and must tell whether the hold is still
                        // active. The audio session is paused and the screen locked to portrait
                        // for the hold.
                        audioRecording = true;
                        audioSession.disable();

                        VideoActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        if (screenHelper != null) {
                            screenHelper.disable();
                        }

                        checkAndRequestPermissions(getString(R.string.access_audio_permissions), new BaseActivity.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                // If the user released before the grant arrived, the popup and the
                                // delayed 4104 message are skipped.
                                if (audioRecording) {
                                    if (audioPopWindow != null) {
                                        audioPopWindow.show(mAudioBtn);
                                    }
                                    // Runs through the activity handler one second later unless UP
                                    // or CANCEL removes it first.
                                    handler.sendEmptyMessageDelayed(4104, 1000);
                                }
                            }

                            @Override
                            public void onDenied() {
                                ToastUtils.showToast(VideoActivity.this, getString(R.string.no_permission_audio));
                            }
                        }, new String[]{Manifest.permission.RECORD_AUDIO});
                    }
                    break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        // CANCEL shares this path, so a gesture taken over by a parent still
                        // undoes every ACTION_DOWN step: session back on, orientation set back to
                        // sensor, pending 4104 removed, recorder stopped, popup dismissed.
                        audioRecording = false;
                        audioSession.enable(VideoActivity.this);
                        VideoActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

                        if (screenHelper != null) {
                            screenHelper.enable();
                        }

                        if (handler.hasMessages(4104)) {
                            handler.removeMessages(4104);
                        }
                        if (audioRecorder != null) {
                            audioRecorder.stop();
                        }
                        if (audioPopWindow != null) {
                            audioPopWindow.dismiss();
                        }
                    }
                    break;
                    default:
                        break;
                }
                // Consuming every event, ACTION_DOWN included, is what makes the button receive
                // the matching UP or CANCEL.
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        audioSession = AudioSession.getInstance(this);

        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        if (pm != null) {
            // Only creates the lock; onResume acquires it with a timeout and onPause releases it
            // if it is still held.
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "WakeLock");
        }

        // device must be non-null here, which needs a non-empty "list" extra.
        setTitle(device.getName());

        initPlayerFragment();

        initAudioTimer();
    }

    private void initPlayerFragment() {
        playerFragment = TextureViewFragment.newInstance("CRUISE_VIDEO", buildPlayerArguments(), new TextureViewFragment.VideoCallback() {
            @Override
            public void onPlayPrepare() {
            }

            @Override
            public void onPlayStateChanged(boolean requestAudio) {
            }

            @Override
            public void onPlayResumed() {
                setAudioEnabled(true);
            }

            @Override
            public void onPlayError() {
                setAudioEnabled(false);
            }

            @Override
            public void onFullscreenRequested(boolean landscape) {
                // A landscape value of true requests sensor portrait and false requests sensor
                // landscape, so each request switches away from the orientation the flag reports.
                // The fullscreen layout then follows from onConfigurationChanged or onResume.
                if (landscape) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
            }

            @Override
            public void onSnapshotResult(ShakeCheckEntity data) {
            }

            @Override
            public void onSnapshotSaved(String path) {
                // Only an empty or null path is reported, as a failure toast; a successful save
                // shows nothing.
                if (TextUtils.isEmpty(path)) {
                    ToastUtils.showToast(VideoActivity.this, R.string.fail_snapshot);
                }
            }
        });
        // enterFullScreen and exitFullScreen call into this fragment, so it must exist before the
        // first onResume.
        addFragment(R.id.cruise_video_play_container_layout, playerFragment, false);
    }

    private Bundle buildPlayerArguments() {
        // Wraps only the selected device in a new one-element list at position 0, so the fragment
        // sees that one device whatever deviceList holds; shopId passes through, or -1 if it was
        // absent.
        Bundle bundle = new Bundle();
        List<Device> list = new ArrayList<>();
        list.add(device);
        bundle.putSerializable("list", (Serializable) list);
        bundle.putInt("INTENT_TAG_POS", 0);
        bundle.putInt("INTENT_SHOP_ID", shopId);
        return bundle;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_video_favor, menu);

        settingMenuItem = menu.findItem(R.id.action_setting);
        // Both the settings item and the favor action view start hidden; onOptionsItemSelected
        // still handles action_setting if the item is shown.
        settingMenuItem.setVisible(false);
        MenuItem menuItem = menu.findItem(R.id.action_favor);
        favorCheckBox = (AppCompatCheckBox) menuItem.getActionView();
        favorCheckBox.setVisibility(View.GONE);
        favorCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick(600)) {
                    return;
                }

                if (CollectionUtils.isEmpty(deviceList)) {
                    return;
                }
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.action_setting:
                if (CollectionUtils.isEmpty(deviceList)) {
                    // break leaves handled true, so the menu event is consumed even when there is
                    // no device list.
                    break;
                }

                // The selected device is stored on the app object, and its index is passed as
                // INTENT_TAG_POSITION, which with deviceIndex fixed at 0 is always 0.
                getBaseApp().setCurrentDevice(device);

                Bundle bundle = new Bundle();
                bundle.putInt("INTENT_TAG_POSITION", deviceIndex);
                openActivityWithExtras(MineDeviceSettingActivity.class, bundle);
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType errorType) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        // The timeout releases the lock after 600000 ms (ten minutes) even if onPause never runs;
        // onPause releases it earlier while it is still held.
        wakeLock.acquire(600000);
        // Re-applies the layout for the current orientation, covering a rotation made while the
        // activity was not in front, or a recreated activity.
        if (DensityUtils.isLandscape(this)) {// 横屏
            enterFullScreen();
        } else if (DensityUtils.isPortrait(this)) {// 竖屏
            exitFullScreen();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pairs with disable in onStop; a talk hold also disables and re-enables the session.
        audioSession.enable(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        if (wakeLock != null && wakeLock.isHeld())
            wakeLock.release();
    }

    @Override
    protected void onStop() {
        super.onStop();
        audioSession.disable();
    }

    @Override
    protected void onDestroy() {
        // Drops every pending handler message, including a delayed 4104, before the session is
        // released.
        handler.removeCallbacksAndMessages(null);
        audioSession.release();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait exits fullscreen and landscape enters it; any other orientation value leaves
        // the layout unchanged.
        switch (this.getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                exitFullScreen();
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                enterFullScreen();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back in landscape only requests sensor portrait, so the first press leaves
            // fullscreen and a second press, in portrait, goes back. In any other orientation the
            // key is consumed with no action.
            switch (this.getResources().getConfiguration().orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    onBackPressed();
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    break;
                default:
                    break;
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    private void enterFullScreen() {
        // Hides the app bar and sets the fullscreen and no-limits window flags before sizing the
        // container.
        setAppBarHidden(true);
        // 设置全屏
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // 设置控件大小，满屏
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;// 设置全屏状态即使控制栏显示中也是按全屏高度来计算大小，以便达到隐藏控制栏时全屏
        // A new LayoutParams replaces the old one, so any RelativeLayout rules on the container
        // are dropped; on a 1920 x 1080 landscape display the container becomes 1920 x 1080.
        RelativeLayout.LayoutParams playcontainerLps = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
        mPlayContainer.setLayoutParams(playcontainerLps);

        playerFragment.enterFullscreen();
    }

    private void exitFullScreen() {
        // Reverses enterFullScreen: the app bar is shown, both window flags are cleared and the
        // container is sized back to a 16:9 box.
        setAppBarHidden(false);
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // 设置控件大小
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // Integer division floors the height: a width of 1080 gives 1080 * 9 / 16 = 607 pixels,
        // not 607.5.
        int screenHeight = screenWidth * 9 / 16;// 16:9
        RelativeLayout.LayoutParams playcontainerLps = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
        mPlayContainer.setLayoutParams(playcontainerLps);

        playerFragment.exitFullscreen();
    }

    private void initAudioTimer() {
        // Its callbacks touch the popup only while audioRecording is true, so send results
        // arriving after release change nothing.
        audioRecorder = AudioSocketClient.create(1002,
                new ClientCallback() {
                    @Override
                    public void onSendSuccess() {// 发送数据间隔成功
                        if (audioPopWindow != null && audioRecording) {
                            audioPopWindow.sendTimeMessage();// 设置发送状态
                        }
                    }

                    @Override
                    public void onSendTimeout() {// 发送数据超时
                        if (audioPopWindow != null && audioRecording) {
                            audioPopWindow.setError();// 设置失败状态
                        }
                    }

                    @Override
                    public void onMessage(String info) {
                    }

                    @Override
                    public void onVolumeChanged(double range) {
                    }
                });
        audioRecorder.setSleepTime(25);
    }

    /**
     * 设置对讲状态
     *
     * @param enable true 启用对讲按钮，false 禁用对讲按钮
     */
    private void setAudioEnabled(boolean enable) {
        // Any open audio panel is hidden first, and the tab button follows enable for every
        // device. For example, a play error disables the tab and hides the panel; a device whose
        // getAudioCallEnable() is not 1 keeps the talk button disabled, as initView left it.
        if (mAudioLayout != null && mAudioLayout.getVisibility() == View.VISIBLE) {
            mAudioLayout.setVisibility(View.GONE);
        }
        mAudioTabBtn.setEnabled(enable);

        // 设备有对讲权限时才改变对讲按钮状态
        if (device != null && device.getAudioCallEnable() == 1) {
            mAudioBtn.setEnabled(enable);
        }
    }

    /**
     * 更新对讲功能
     */
    private void updateAudioButton() {
        if (mAudioLayout != null && mAudioLayout.getVisibility() == View.VISIBLE) {
            mAudioLayout.setVisibility(View.GONE);
        }
        if (device == null) {
            mAudioTabBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.spxd_btn_voice_d, 0, 0);
            mAudioTabBtn.setEnabled(false);
        } else {
            if (device.getAudioCallEnable() == 1) {
                audioEnabled = true;
                mAudioTabBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.videoplay_audio_select, 0, 0);
            } else {
                audioEnabled = false;
                mAudioTabBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.spxd_btn_voice_d, 0, 0);
            }

            if (mAudioTabBtn != null) {
                mAudioTabBtn.setChecked(false);
            }
            mAudioTabBtn.setEnabled(false);
        }
    }
}
