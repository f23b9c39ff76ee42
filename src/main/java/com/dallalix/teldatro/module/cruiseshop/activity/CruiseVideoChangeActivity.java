/*
 * Runs a live-video inspection of a shop: a player fragment sits on top and a shop checklist
 * fragment sits below, with overlays for device choice, position presets, quick shots and a
 * statistics panel. onCreate reads the shop id and device list from the intent, and currentDevice
 * with selectedIndex is the shared state that buildVideoArgs turns into player arguments. The
 * player's callbacks reveal the checklist once playback resumes, and they pass saved snapshots to
 * the quick-shot fragment. Orientation changes switch the player between full screen and a 16:9
 * strip. Delayed steps are posted to the inherited handler, which is cleared in onDestroy.
 */
package com.dallalix.teldatro.module.cruiseshop.activity;

import android.animation.Animator;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.SharedElementCallback;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.Device;
import com.dallalix.teldatro.model.ShakeCheckEntity;
import com.dallalix.teldatro.module.cruiseshop.fragment.CruiseShopChangeFragment;
import com.dallalix.teldatro.module.cruiseshop.fragment.CruiseVideoQuickShotFragment;
import com.dallalix.teldatro.module.cruiseshop.model.CruiseLiveTaskResult;
import com.dallalix.teldatro.module.cruiseshop.model.DateTimeResult;
import com.dallalix.teldatro.module.cruiseshop.model.SubscribeEntity;
import com.dallalix.teldatro.module.cruiseshop.view.CruiseStatisticsView;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.ui.fragment.DeviceListFragment;
import com.dallalix.teldatro.ui.fragment.PositionFragment;
import com.dallalix.teldatro.ui.fragment.TextureViewFragment;
import com.dallalix.teldatro.util.AudioSession;
import com.dallalix.teldatro.util.DateUtils;
import com.dallalix.teldatro.util.ToastUtils;
import com.dallalix.teldatro.widgets.ExpandIconView;
import com.dallalix.teldatro.widgets.MaterialDialog;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.ClickUtils;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.DensityUtils;
import com.teldatro.framework.widgets.InputMethodLinearLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CruiseVideoChangeActivity extends ToolbarActivity {

    /**
     * Used as the page name for the analytics page start and end calls in onResume and onPause.
     */
    static final String TAG = CruiseVideoChangeActivity.class.getSimpleName();

    /**
     * Four fragments are built in initFragments. quickShotFragment is created on the first
     * showQuickShot, so it stays null until then.
     */
    private TextureViewFragment playFragment;
    private CruiseShopChangeFragment shopFragment;
    private CruiseVideoQuickShotFragment quickShotFragment;
    private DeviceListFragment deviceListFragment;
    private PositionFragment positionFragment;

    /**
     * Holds whichever dialog was shown last so that its button listeners can dismiss it. Each new
     * dialog replaces the reference.
     */
    private MaterialDialog dialog;

    /**
     * Created in initData only when the power service is available. It is acquired with a timeout
     * in onResume and released in onPause.
     */
    private PowerManager.WakeLock wakeLock = null;
    @Bind(R.id.cruise_video_shop_layout)
    InputMethodLinearLayout inputMethodLayout;

    /**
     * Enabled in onStart, disabled in onStop and released in onDestroy.
     */
    private AudioSession lifecycleHelper;
    @Bind(R.id.cruise_video_play_wait_stateview)
    TextView mWaitStateView;
    @Bind(R.id.cruise_video_play_container_layout)
    FrameLayout mPlayContainer;
    @Bind(R.id.cruise_device_layout)
    LinearLayout mDeviceListLayout;
    @Bind(R.id.cruise_device_title)
    TextView mDeviceTitle;
    @Bind(R.id.cruise_device_action)
    ExpandIconView mDeviceAction;
    @Bind(R.id.cruise_position_layout)
    LinearLayout mPositionLayout;
    @Bind(R.id.cruise_position_action)
    ExpandIconView mCruisePositionAction;
    @Bind(R.id.cruise_video_statics_view)
    CruiseStatisticsView mCruiseStaticsView;
    @Bind(R.id.cruise_video_open_statics_btn)
    ImageView mOpenStaticsBtn;
    
    /**
     * Index into deviceList of currentDevice. It starts at 0, so the first device in the list
     * plays first.
     */
    private int selectedIndex = 0;
    /**
     * Stays -1 when the extras carry no int shop id, and initFragments treats -1 as absent.
     */
    private int shopId = -1;

    private List<Device> deviceList = new ArrayList<>();
    private Device currentDevice;

    /**
     * Set from the task result's template flag. A value of 1 lets a template name replace the
     * title, and the value is also passed to the checklist and quick-shot fragments.
     */
    private int templateFlag = 0;

    /**
     * Always refuses to finish directly. showQuitDialog closes the device list or asks for
     * confirmation, and confirming then finishes through finishAfterTransition.
     */
    @Override
    public boolean canFinish() {
        this.showQuitDialog();
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cruise_video_change;
    }

    /**
     * The extras are read before super.onCreate is called. initData calls currentDevice.getName(),
     * so the "list" extra must hold at least one device.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            shopId = extras.getInt("INTENT_SHOP_ID", -1);
            deviceList = (List<Device>) extras.getSerializable("list");

            if (!CollectionUtils.isEmpty(deviceList)) {
                currentDevice = deviceList.get(selectedIndex);
            }
        }

        super.onCreate(savedInstanceState);
    }

    /**
     * Nothing is done with messages here. This class only posts Runnables to the handler.
     */
    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void initView() {

        // When the exit shared-element transition ends, any ImageView among the shared elements is
        // set back to VISIBLE.
        this.setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onSharedElementEnd(List<String> sharedElementNames,
                    List<View> sharedElements,
                    List<View> sharedElementSnapshots) {
                super.onSharedElementEnd(sharedElementNames, sharedElements,
                        sharedElementSnapshots);
                for (View element : sharedElements) {
                    if (element instanceof ImageView) {
                        element.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        this.inputMethodLayout
                .setOnSizeChangedListenner(new InputMethodLinearLayout.OnSizeChangedListener() {
                    @Override
                    public void onSizeChanged(boolean isShow, int l, int t) {
                        // The app bar is hidden while the layout reports isShow and shown again
                        // when it does not.
                        CruiseVideoChangeActivity.this.setAppBarHidden(isShow);
                    }
                });

        mCruiseStaticsView.setCallback(new CruiseStatisticsView.ZoomClickListener() {
            @Override
            public void onZoomClick() {
                // The statistics view's own zoom control closes the panel through the same toggle
                // as the open button.
                toggleStaticsPanel();
            }
        });
    }

    @Override
    protected void initData() {

        // The position row stays unclickable until onPlayResumed enables it, so presets cannot be
        // opened before video is playing.
        mPositionLayout.setClickable(false);
        lifecycleHelper = AudioSession
                .getInstance(this);

        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            // A screen-dim wake lock keeps the display on while video plays. It is only acquired
            // later, in onResume.
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "WakeLock");
        }

        this.setTitle(R.string.btn_manage_xianxun_video);

        mDeviceTitle.setText(currentDevice.getName());
        // The waiting label stays up until the first onPlayResumed hides it.
        mWaitStateView.setVisibility(View.VISIBLE);

        // This runs last, after the views and currentDevice are set, because the fragment
        // callbacks read them.
        this.initFragments();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private void initFragments() {
        playFragment = TextureViewFragment.newInstance("CRUISE_VIDEO",
                this.buildVideoArgs(), new TextureViewFragment.VideoCallback() {
                    @Override
                    public void onPlayPrepare() {
                        // If the preset panel is open while a new stream is preparing, for example
                        // after a device switch, it shows loading until presets are fetched again.
                        if (positionFragment != null && positionFragment.isVisible()) {
                            positionFragment.showLoading();
                        }
                    }

                    @Override
                    public void onPlayStateChanged(boolean isPlaying) {
                        // empty
                    }

                    @Override
                    public void onPlayResumed() {
                        if (mWaitStateView.getVisibility() == View.VISIBLE) {
                            mWaitStateView.setVisibility(View.GONE);
                        }

                        // The checklist is revealed only here, so it appears once playback has
                        // actually resumed.
                        CruiseVideoChangeActivity.this.showFragment(shopFragment);
                        mPositionLayout.setClickable(true);

                        // 更新预置点
                        if (positionFragment != null && positionFragment.isVisible()) {
                            // Reloads presets for the device that is now playing, because a device
                            // switch reloads the stream.
                            positionFragment.loadPresets(currentDevice.getId());
                        }
                    }

                    @Override
                    public void onPlayError() {
                        // empty
                    }

                    @Override
                    public void onFullscreenRequested(boolean isLandscape) {
                        // Only the requested orientation is flipped here. enterFullScreen or
                        // exitFullScreen resizes the layout when the new orientation is reported.
                        if (isLandscape) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                        } else {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        }
                    }

                    @Override
                    public void onSnapshotResult(ShakeCheckEntity data) {
                        // empty
                    }

                    @Override
                    public void onSnapshotSaved(String savePath) {
                        // An empty path means the snapshot failed. Snapshots are only requested
                        // from the quick-shot fragment's onAddPicture, so quickShotFragment exists
                        // when a path arrives.
                        if (TextUtils.isEmpty(savePath)) {
                            ToastUtils.showToast(CruiseVideoChangeActivity.this, R.string.fail_snapshot);
                        } else {
                            quickShotFragment.addPicture(currentDevice.getId(), savePath);
                        }
                    }
                });
        this.addFragment(R.id.cruise_video_play_container_layout, playFragment, false);


        // ==============================================================
        // shop fragment
        String shopId = this.getIntent().getStringExtra("INTENT_SHOP_ID");
        // A string extra under the shop id key takes precedence, and the int read in onCreate is
        // the fallback. For example, an int extra of 42 with no string extra gives "42".
        if (shopId == null && this.shopId != -1) {
            shopId = String.valueOf(this.shopId);
        }
        final boolean isHistory = this.getIntent().getBooleanExtra("boolean", false);
        final CruiseLiveTaskResult result = (CruiseLiveTaskResult) this.getIntent().getSerializableExtra("data");

        String taskId = null;
        String templateId = null;

        List<SubscribeEntity> parentList = new ArrayList<>();
        // Without a result, taskId and templateId stay null, parentList stays empty and
        // templateFlag keeps 0.
        if (result != null) {
            taskId = result.getTaskId();

            templateFlag = result.getIsTemplate();
            // 模版的id
            templateId = result.getTemplateId();

            parentList = result.getParentViewShopBoList();

            // The title changes only for a template (flag 1) that has a non-empty name.
            if (templateFlag == 1 && !TextUtils.isEmpty(result.getTemplateName())) {
                CruiseVideoChangeActivity.this.setTitle(result.getTemplateName());
            }
        }

        shopFragment = CruiseShopChangeFragment.newInstance(
                templateFlag,
                templateId,
                isHistory,
                null,
                parentList,
                null,
                null,
                taskId,
                shopId,
                1,
                new CruiseShopChangeFragment.CruiseChangeCallback() {
                    @Override
                    public void onDetailAction(View v, String action, Bundle bundle) {
                        // Taps that come within 600 ms of the previous one are ignored.
                        if (!ClickUtils.isFastDoubleClick(600L)) {
                            CruiseVideoChangeActivity.this.showQuickShot(bundle);

                            // 自动提交
                            if (bundle.getBoolean("Auto")) {
                                // The auto flag presses add in the quick-shot fragment 1000 ms
                                // later, which is after showQuickShot's 200 ms reveal has run.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        quickShotFragment.onAddClick();
                                    }
                                }, 1000);
                            }
                        }
                    }

                    @Override
                    public void onParentsRefreshed() {
                        // The duration is the timestamp difference divided by 1000. For example,
                        // timestamps 330000 apart give 330. It stays 0 without a result or a
                        // creation time.
                        long duration = 0;
                        if (result != null && !TextUtils.isEmpty(result.getCreateTime())) {
                            long nowDate = DateUtils.toIntTimestamp(DateUtils.getNowFormatted(DateUtils.DateStyle.YYYY_MM_DD_HH_MM_SS));
                            long st = DateUtils.toIntTimestamp(result.getCreateTime());
                            duration = (nowDate - st) / 1000;
                        }

                        mCruiseStaticsView.setZoomShow(false);
                        // Only history tasks show the elapsed time. Live tasks get an empty
                        // DateTimeResult.
                        mCruiseStaticsView.setTaskTime(isHistory ? DateUtils.toDurationResult(duration) : new DateTimeResult());
                    }

                    @Override
                    public void setLoadingVisible(boolean visible) {
                    }

                    @Override
                    public void onStatsChanged(Spanned percent,
                            String qualifiedCount,
                            String unQualifiedCount,
                            String notChecked) {
                        if (mCruiseStaticsView != null) {
                            mCruiseStaticsView.updateStatistics(percent, qualifiedCount,
                                    unQualifiedCount, notChecked);
                        }
                    }
                });

        // The checklist is added but hidden until playback resumes.
        this.addFragment(R.id.cruise_video_shop_container, shopFragment, false);
        this.hideFragment(shopFragment);

        // 云台
        positionFragment = new PositionFragment();
        positionFragment
                .setCallback(new PositionFragment.PositionCallback() {
                    @Override
                    public void onCancel() {
                        // Closing presets brings back the statistics button and updates the
                        // position row's icon.
                        CruiseVideoChangeActivity.this.hideFragmentToTop(positionFragment);
                        setStaticsButtonVisible(true);
                        mCruisePositionAction.switchState(true);
                    }
                });
        this.addFragment(R.id.cruise_video_shop_position, positionFragment, false);
        this.hideFragment(positionFragment);

        // 设备
        deviceListFragment = DeviceListFragment.newInstance(deviceList, new DeviceListFragment.DeviceListCallback() {
            @Override
            public void onItemSelected(int index) {
                mDeviceAction.switchState(false);
                CruiseVideoChangeActivity.this.hideFragmentToTop(deviceListFragment);
                setStaticsButtonVisible(true);

                // Choosing the device that is already selected only closes the list. A different
                // index changes currentDevice and reloads the player with rebuilt arguments.
                if (index != selectedIndex) {
                    selectedIndex = index;

                    currentDevice = deviceList.get(selectedIndex);
                    mDeviceTitle.setText(currentDevice.getName());
                    playFragment.reloadArguments(buildVideoArgs());
                }
            }

            @Override
            public void onDismiss() {
                mDeviceAction.switchState(false);
                CruiseVideoChangeActivity.this.hideFragmentToTop(deviceListFragment);
            }
        });
        this.addFragment(R.id.cruise_video_shop_list_layout, deviceListFragment, true);
        this.hideFragment(deviceListFragment);
    }


    /**
     * The fragment is created once from the first bundle's taskId and evaluationId, so later
     * bundles reach it only through restoreArguments. It is revealed 200 ms after the call.
     */
    private void showQuickShot(final Bundle data) {
        String taskId = data.getString("taskId");
        String evaluationId = data.getString("evaluationId");

        if (quickShotFragment == null) {
            quickShotFragment = CruiseVideoQuickShotFragment.newInstance(taskId,
                    evaluationId, templateFlag, new CruiseVideoQuickShotFragment.OnQuickShotListener() {
                        @Override
                        public void onCancel() {
                            CruiseVideoChangeActivity.this.hideFragmentToBottom(quickShotFragment);
                        }

                        @Override
                        public void onAddPicture() {
                            if (playFragment != null) {
                                playFragment.takeSnapshot();
                            }
                        }

                        @Override
                        public void onSubmitted() {
                            CruiseVideoChangeActivity.this.hideFragmentToBottom(quickShotFragment);
                        }
                    });

            this.addFragment(R.id.cruise_video_shop_other, quickShotFragment, true);
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CruiseVideoChangeActivity.this.showFragmentFromBottom(quickShotFragment);
                quickShotFragment.restoreArguments(data);
            }
        }, 200);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private Bundle buildVideoArgs() {
        Bundle args = new Bundle();

        List<Device> list = new ArrayList<>();
        list.add(currentDevice);

        args.putSerializable("list", (Serializable) list);
        args.putInt("INTENT_TAG_POS", 0);
        args.putInt("INTENT_SHOP_ID", shopId);

        return args;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.getMenuInflater().inflate(R.menu.menu_right, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // noinspection SimplifiableIfStatement
        if (id == R.id.action_commit) {
            // The commit action follows a priority order: an open device list is closed first, an
            // open quick-shot panel brings up a warning, and only otherwise is the checklist
            // submitted.
            if (!ClickUtils.isFastDoubleClick(600L)) {
                if (deviceListFragment.isVisible()) {
                    CruiseVideoChangeActivity.this.hideFragmentToTop(deviceListFragment);
                    setStaticsButtonVisible(true);
                    mDeviceAction.switchState(true);
                } else if (quickShotFragment != null && quickShotFragment.isVisible()) {
                    this.showUncommitDialog();
                } else {
                    shopFragment.onSubmitClicked();
                }
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * An open device list is closed instead of asking to quit. Otherwise a confirm dialog finishes
     * the activity with the exit transition.
     */
    private void showQuitDialog() {
        if (deviceListFragment.isVisible()) {
            CruiseVideoChangeActivity.this.hideFragmentToTop(deviceListFragment);
            setStaticsButtonVisible(true);
            mDeviceAction.switchState(true);

        } else {
            dialog = new MaterialDialog(this);
            dialog
                    .setMessage(R.string.cruise_video_quit_confirm)
                    .setCancelable(true)
                    .setNegativeButton(R.string.cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(R.string.commit, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                            ActivityCompat.finishAfterTransition(CruiseVideoChangeActivity.this);
                        }
                    }).show();
        }
    }

    /**
     * The only button just dismisses the dialog, and the quick-shot panel stays open.
     */
    private void showUncommitDialog() {
        dialog = new MaterialDialog(this);
        dialog
                .setMessage(R.string.cruise_video_quick_shot_uncommit)
                .setCancelable(true)
                .setPositiveButton(R.string.commit, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }).show();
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

        // The timeout is 10 × 60 × 1000 = 600000 ms, so the lock ends after ten minutes even if
        // onPause never releases it.
        wakeLock.acquire(10 * 60 * 1000L);

        // Full-screen state is reapplied on every resume according to the current orientation.
        if (DensityUtils.isLandscape(this)) {
            CruiseVideoChangeActivity.this.enterFullScreen();

        } else if (DensityUtils.isPortrait(this)) {
            CruiseVideoChangeActivity.this.exitFullScreen();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleHelper.enable(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        // the timed lock may already have expired
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        lifecycleHelper.disable();
    }

    @Override
    protected void onDestroy() {
        // Pending delayed runnables are dropped first, so a delayed quick-shot reveal or preset
        // load cannot run after the activity is torn down.
        handler.removeCallbacksAndMessages(null);
        lifecycleHelper.release();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The new orientation is copied into the resources configuration, because onKeyDown reads
        // the orientation from there.
        this.getResources().getConfiguration().orientation = newConfig.orientation;

        switch (this.getResources().getConfiguration().orientation) {
            // 竖屏
            case Configuration.ORIENTATION_PORTRAIT:
                CruiseVideoChangeActivity.this.exitFullScreen();
                break;

            // 横屏
            case Configuration.ORIENTATION_LANDSCAPE:
                // Going landscape hides the device list without animation and closes the
                // quick-shot keyboard before the player fills the screen.
                if (deviceListFragment.isVisible()) {
                    CruiseVideoChangeActivity.this.hideFragment(deviceListFragment);
                }
                if (quickShotFragment != null && quickShotFragment.isVisible()) {
                    quickShotFragment.hideKeyboard();
                }
                CruiseVideoChangeActivity.this.enterFullScreen();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In portrait, Back closes presets first, then quick shot, and otherwise goes to
            // showQuitDialog. In landscape, Back only requests portrait. Any Back press counts as
            // handled.
            switch (getResources().getConfiguration().orientation) {
                // 竖屏
                case Configuration.ORIENTATION_PORTRAIT:
                    if (positionFragment != null && positionFragment.isVisible()) {
                        CruiseVideoChangeActivity.this.hideFragmentToTop(positionFragment);
                        setStaticsButtonVisible(true);
                        mCruisePositionAction.switchState(true);

                    } else if (quickShotFragment != null && quickShotFragment.isVisible()) {
                        CruiseVideoChangeActivity.this.hideFragmentToBottom(quickShotFragment);

                    } else {
                        CruiseVideoChangeActivity.this.showQuitDialog();
                    }
                    handled = true;
                    break;

                // 横屏
                case Configuration.ORIENTATION_LANDSCAPE:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

                    handled = true;
                    break;

                default:
                    break;
            }

        } else {
            // Keys other than Back fall through to the base class.
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    /**
     * Hides the app bar, sets full-screen window flags and sizes the player container to the whole
     * display.
     */
    private void enterFullScreen() {
        this.setAppBarHidden(true);

        // 设置全屏
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        int playerHeight = screenHeight ;

        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(screenWidth, playerHeight);

        mPlayContainer.setLayoutParams(lps);
        playFragment.enterFullscreen();
    }

    /**
     * Undoes the full-screen flags and sizes the player to 16:9 using integer division. For a
     * width of 1080, 1080 × 9 / 16 gives 607. Afterwards the quick-shot and checklist lists are
     * refreshed.
     */
    private void exitFullScreen() {
        this.setAppBarHidden(false);

        // 竖屏
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attr);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int screenWidth = displayMetrics.widthPixels;
        int playerHeight = screenWidth * 9 / 16;

        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(screenWidth, playerHeight);
        mPlayContainer.setLayoutParams(lps);

        playFragment.exitFullscreen();

        if (quickShotFragment != null && quickShotFragment.isVisible()) {
            quickShotFragment.refreshAdapter();
        }
        if (shopFragment != null) {
            shopFragment.refreshDetailList();
        }
    }

    /**
     * The device and position panels share one slot: opening either hides the other first. Opening
     * a panel hides the statistics button, and closing one restores it.
     */
    @OnClick({R.id.cruise_device_layout, R.id.cruise_position_layout, R.id.cruise_video_open_statics_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cruise_device_layout:
                if (deviceListFragment != null) {
                    // positioning
                    if (positionFragment != null && positionFragment.isVisible()) {
                        CruiseVideoChangeActivity.this.hideFragmentToTop(positionFragment);
                        mCruisePositionAction.switchState(true);
                    }

                    if (deviceListFragment.isVisible()) {
                        CruiseVideoChangeActivity.this.hideFragmentToTop(deviceListFragment);
                        setStaticsButtonVisible(true);
                    } else {
                        CruiseVideoChangeActivity.this.showFragmentFromTop(deviceListFragment);
                        setStaticsButtonVisible(false);
                    }

                    // switchState(true) is called on the icon whether the list was just opened or
                    // closed.
                    mDeviceAction.switchState(true);
                }
                break;

            case R.id.cruise_position_layout:
                if (positionFragment != null) {
                    if (deviceListFragment != null && deviceListFragment.isVisible()) {
                        CruiseVideoChangeActivity.this.hideFragmentToTop(deviceListFragment);
                        mDeviceAction.switchState(true);
                    }


                    if (positionFragment.isVisible()) {
                        CruiseVideoChangeActivity.this.hideFragmentToTop(positionFragment);
                        setStaticsButtonVisible(true);
                    } else {
                        CruiseVideoChangeActivity.this.showFragmentFromTop(positionFragment);
                        setStaticsButtonVisible(false);

                        // Presets are loaded 200 ms after the panel is shown, for the device that
                        // is current at that moment.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                positionFragment.loadPresets(currentDevice.getId());
                            }
                        }, 200);
                    }


                    mCruisePositionAction.switchState(true);
                }
                break;

            case R.id.cruise_video_open_statics_btn:
                this.toggleStaticsPanel();
                break;

            default:
                break;
        }
    }

    /**
     * Sliding out hides the panel when the animation ends, and sliding in shows it when the
     * animation starts. The open button always takes the opposite state.
     */
    private void toggleStaticsPanel() {
        if (mCruiseStaticsView != null) {
            if (mCruiseStaticsView.getVisibility() == View.VISIBLE) {
                YoYo.with(Techniques.SlideOutRight)
                        .duration(200)
                        .onEnd(new YoYo.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                                mCruiseStaticsView.setVisibility(View.GONE);
                                setStaticsButtonVisible(true);
                            }
                        })
                        .playOn(mCruiseStaticsView);

            } else {
                YoYo.with(Techniques.SlideInRight)
                        .duration(200)
                        .onStart(new YoYo.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                                mCruiseStaticsView.setVisibility(View.VISIBLE);
                                setStaticsButtonVisible(false);
                            }
                        })
                        .playOn(mCruiseStaticsView);
            }
        }
    }

    /**
     * The button is shown only while the statistics panel is GONE, so this method never leaves
     * both visible.
     */
    private void setStaticsButtonVisible(boolean visible) {
        if (mOpenStaticsBtn != null) {
            if (visible) {
                if (mCruiseStaticsView != null && mCruiseStaticsView.getVisibility() == View.GONE) {
                    mOpenStaticsBtn.setVisibility(View.VISIBLE);
                }
            } else {
                if (mOpenStaticsBtn.getVisibility() == View.VISIBLE) {
                    mOpenStaticsBtn.setVisibility(View.GONE);
                }
            }
        }
    }
    
}
