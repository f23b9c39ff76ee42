/*
 * Shows a course screen with a video area above three tabs (video list, details, comments) and
 * plays a recorded video through a TXLivePlayer. EventBus events drive it: a ReplyState decides
 * whether to start playback from the record URL or show the cover, a PositionHolder updates the
 * comment count in the third tab's title, and a CoverItem sets the title and cover image. Player
 * callbacks update the seek bar, the time labels and the loading overlay. The isPlaying flag is
 * shared by the buttons, the lifecycle methods and the player events. Full-screen mode swaps the
 * player container's layout params and is tied to orientation changes and the back key.
 */
package com.dallalix.teldatro.ui.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.ReplyState;
import com.dallalix.teldatro.event.PositionHolder;
import com.dallalix.teldatro.event.CoverItem;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.util.AudioSession;
import com.dallalix.teldatro.model.CourseInfor;
import com.dallalix.teldatro.tencentlive.live.LiveRoomState;
import com.dallalix.teldatro.tencentlive.live.RecordInfo;
import com.dallalix.teldatro.tencentlive.views.LiveActivity;
import com.dallalix.teldatro.ui.adapter.TextViewTabAdapter;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.ui.fragment.CourseDetailFragment;
import com.dallalix.teldatro.ui.fragment.FragmentCourseVideoList;
import com.dallalix.teldatro.ui.fragment.FragmentLiveComment;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.util.DensityUtils;
import com.teldatro.framework.inject.annotation.ViewInject;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.widgets.InputMethodLinearLayout;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseInfoChangeActivity extends ToolbarActivity implements ITXLivePlayListener {

    private static final String LOG_TAG = "courseinfo";

    @ViewInject(R.id.courseinfo_moretab_viewPager)
    ViewPager viewPager;
    @ViewInject(R.id.courseinfo_moretab_indicator)
    ScrollIndicatorView indicatorView;
    private List<Fragment> fragments;
    private String[] tabTitles;

    @ViewInject(R.id.rl_play_container)
    private RelativeLayout playContainer;

    @ViewInject(R.id.course_info_pic)
    private RelativeLayout picLayout;

    @ViewInject(R.id.courseinfo_live)
    private TextView liveText;

    @ViewInject(R.id.courseinfo_cover)
    private ImageView coverImage;

    @ViewInject(R.id.course_info_root_view)
    private InputMethodLinearLayout rootView;

    @ViewInject(R.id.replay_back)
    private ImageButton backButton;

    @ViewInject(R.id.tv_log)
    private TextView logText;

    @ViewInject(R.id.tv_play_cur)
    private TextView curTimeText;

    @Bind(R.id.textture_mb_play)
    ImageButton mPlayBtn;

    @ViewInject(R.id.tv_play_total)
    private TextView totalTimeText;

    @ViewInject(R.id.sb_progress)
    private SeekBar progressBar;
    @ViewInject(R.id.video_play_loading_layout)
    private LinearLayout loadingLayout;

    @ViewInject(R.id.replay_push_play)
    private Button playPushButton;

    private TXCloudVideoView playerView;
    private TXLivePlayer player;
    private IndicatorViewPager tabHelper;
    @Bind(R.id.textture_rl_play)
    RelativeLayout rlBigPlay;
    private LinearLayout.LayoutParams fullScreenParams = null;
    private ViewGroup.LayoutParams originalParams = null;
    /**
     * Last comment count received from a PositionHolder event. Starting at 0 makes the first
     * comment tab title show 0, and a first event carrying 0 changes nothing.
     */
    private int commentCount = 0;
    /**
     * Index of the selected tab, kept by the page change listener so that tab can be selected
     * again after the adapter is replaced.
     */
    private int currentTab = 0;
    /**
     * Obtained in initData. It is enabled for landscape recordings, disabled for portrait ones and
     * in onStop, and released in onDestroy.
     */
    private AudioSession orientationHelper;
    /**
     * Starts true so playback proceeds once the player reports it has begun. togglePlayPause flips
     * it, and the player events and the seek listener read it to choose between resuming and
     * pausing.
     */
    private boolean isPlaying = true;
    private boolean isEnded = false;
    private String logBuffer = "";

    private TextViewTabAdapter pagerAdapter;
    private  CourseDetailFragment detailFragment;
    /**
     * True after the zoom button has entered full screen or requested a rotation; a second zoom
     * click or the back key resets it.
     */
    private boolean isFullScreenClicked = false;
    /**
     * Lets onReplay ignore the first ReplyState that arrives while the room is in live mode.
     */
    private boolean isFirstLaunch = true;

    @Override
    protected void onHandleMessage(Message msg) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PositionHolder holder) {

        // The event's position is used as the comment count, and the tab adapter is rebuilt only
        // when it differs. For example, 0 then 5 rebuilds once, and a repeated 5 does nothing.
        if (commentCount != holder.getPosition()) {
            commentCount = holder.getPosition();
            tabTitles = new String[]{getString(R.string.course_video), getString
                    (R.string.course_details), MessageFormat.format(getString(R
                    .string.comment), String.valueOf(commentCount))};
            // A fresh adapter carries the new titles; the remembered tab is then selected again
            // without animation so the user stays where they were.
            pagerAdapter = new TextViewTabAdapter(this, getSupportFragmentManager
                    (), fragments, tabTitles);
            tabHelper.setAdapter(pagerAdapter);
            tabHelper.getAdapter().getIndicatorAdapter().notifyDataSetChanged();
            tabHelper.setCurrentItem(currentTab,false);
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReplay(ReplyState replyState) {
        // In live mode the first ReplyState only clears the flag. Every later event, and every
        // event in replay mode, goes through the branches below.
        if (isFirstLaunch && isLiveMode()) {
            isFirstLaunch = false;
        } else {
            if (replyState.isHasReply()) {
                isPlaying = true;
                rlBigPlay.setVisibility(View.GONE);
                // Playback needs the record's second URL. An empty or null URL shows a toast and
                // hides the loading overlay instead.
                if (!TextUtils.isEmpty(LiveRoomState.getRecordInfo().getUrl2())) {
                    picLayout.setVisibility(View.GONE);
                    coverImage.setVisibility(View.GONE);
                    playContainer.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.VISIBLE);
                    player.startPlay(LiveRoomState.getRecordInfo().getUrl2(), TXLivePlayer.PLAY_TYPE_VOD_MP4);
                    player.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
                    // Portrait recordings disable rotation handling and lock the screen to
                    // portrait; landscape ones enable it again, passing this activity. Both steps
                    // are skipped if orientationHelper has not been created.
                    if (isPortraitVideo()) {
                        //allow portrait display
                        if (null != orientationHelper) {
                            orientationHelper.disable();
                            setRequestedOrientation(ActivityInfo
                                    .SCREEN_ORIENTATION_PORTRAIT);
                        }

                    } else if (null != orientationHelper) {
                        orientationHelper.enable(this);
                    }
                } else {
                    ToastUtils.showToast(this, getString(R.string.not_have_play_url));
                    loadingLayout.setVisibility(View.GONE);
                }

            } else {
                // Without a reply, the cover image replaces the player area. A null cover URL
                // leaves whatever image is already shown.
                rlBigPlay.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                coverImage.setVisibility(View.VISIBLE);
                picLayout.setVisibility(View.GONE);
                if (LiveRoomState.getCoverUrl() != null) {
                    ImageLoader.loadImage(this, LiveRoomState.getCoverUrl(), coverImage);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CoverItem coverInfo) {
        // A null item is ignored; a null cover URL keeps the current image but still updates the
        // title.
        if (coverInfo != null) {
            setTitle(coverInfo.getName());
            if (coverInfo.getCoverUrl() != null) {
                ImageLoader.loadImage(this, coverInfo.getCoverUrl(), coverImage);
            }

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_courseinfo_change;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v(LOG_TAG, "oncreate");

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void initView() {
        // Opens LiveActivity. onCreateOptionsMenu hides this view for the room host.
        liveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(LiveActivity.class);
            }
        });


        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener
                () {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean
                    bFromUser) {
                // Progress is in whole seconds, so 125 shows as 02:05. This also runs when
                // onPlayEvent sets the progress, which keeps the current time label in step with
                // playback.
                curTimeText.setText(String.format("%02d:%02d", progress / 60, progress % 60));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks to the released position in seconds and resumes only if playback was
                // running, so a paused video stays paused after a seek.
                if (player != null) {
                    player.seek(seekBar.getProgress());
                    if (isPlaying) {
                        player.resume();
                    }
                }
            }
        });

        playPushButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayPause();
            }
        });
        mPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayPause();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // On the first click, a portrait recording goes full screen in place. A landscape
                // recording flips the requested orientation and relies on onConfigurationChanged
                // to resize. The second click leaves full screen but keeps the current
                // orientation.
                if (!isFullScreenClicked) {
                    isFullScreenClicked = true;
                    //is recorded for portrait
                    if (isPortraitVideo()) {
                        enterFullScreen();
                    } else {
                        if (DensityUtils.isLandscape(CourseInfoChangeActivity.this)) {
                            setRequestedOrientation(ActivityInfo
                                    .SCREEN_ORIENTATION_PORTRAIT);
                        } else if (DensityUtils.isPortrait(CourseInfoChangeActivity.this)) {
                            setRequestedOrientation(ActivityInfo
                                    .SCREEN_ORIENTATION_LANDSCAPE);
                        }
                    }

                } else {
                    isFullScreenClicked = false;
                    exitFullScreen();
                }
            }
        });

    }

    private void togglePlayPause() {
        // Does nothing before initData has created the player. Pausing shows the large play
        // overlay and hides the loading overlay; resuming hides the overlay. Both play buttons
        // call this method, so they share one state.
        if (player != null) {
            isPlaying = !isPlaying;
            if (isPlaying) {
                playPushButton.setBackgroundResource(R.drawable.pause_pressed);
                player.resume();
                rlBigPlay.setVisibility(View.GONE);
            } else {
                playPushButton.setBackgroundResource(R.drawable.play_pressed);
                player.pause();
                loadingLayout.setVisibility(View.GONE);
                rlBigPlay.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onStart() {

        super.onStart();

    }

    @Override
    protected void initData() {
        setTitle(LiveRoomState.getTitle());
        // Fetched with the activity as context. onStop and onDestroy call it without a null check,
        // so it must exist by then.
        orientationHelper = AudioSession.getInstance((Context) this);

        // Titles and fragments are built in the same order (video list, details, comments), so
        // index 2 is the comment tab whose count the PositionHolder handler rewrites.
        tabTitles = new String[]{getString(R.string.course_video), getString(R
                .string.course_details), MessageFormat.format(getString(R
                .string.comment), String.valueOf(commentCount))};
        fragments = new ArrayList<>();
        detailFragment = new CourseDetailFragment();
        fragments.add(new FragmentCourseVideoList());
        fragments.add(detailFragment);
        fragments.add(new FragmentLiveComment());

        indicatorView.setOnTransitionListener(new OnTransitionTextListener()
                .setColor(getResources().getColor(R.color.circle_button_pressed), getResources()
                        .getColor(R.color.colorTextG4)));

        indicatorView.setScrollBar(new ColorBar(this, getResources()
                .getColor(R.color.circle_button_pressed), 4));

        // With three pages, a limit of 2 keeps every page within reach of the current one, so no
        // fragment's view is torn down when switching tabs.
        viewPager.setOffscreenPageLimit(2);
        tabHelper = new IndicatorViewPager(indicatorView, viewPager);
        pagerAdapter = new TextViewTabAdapter(this, getSupportFragmentManager
                (), fragments, tabTitles);
        tabHelper.setAdapter(pagerAdapter);
        tabHelper.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                currentTab = currentItem;
            }
        });
        playerView = (TXCloudVideoView) findViewById(R.id.txvv_play_view);

        // Created once here. This activity receives the player's events through setPlayListener,
        // and onDestroy stops it.
        player = new TXLivePlayer(this);
        player.setPlayerView(playerView);
        player.setConfig(new TXLivePlayConfig());
        player.setPlayListener(this);
        logText.setVisibility(View.GONE);
        logText.setMovementMethod(ScrollingMovementMethod.getInstance());
        loadingLayout.setBackgroundResource(R.color.transparent);
        //1 is live other is replay;
        if (isLiveMode()) {
            coverImage.setVisibility(View.GONE);
            picLayout.setVisibility(View.VISIBLE);
        } else {
            picLayout.setVisibility(View.GONE);
            coverImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the helper, then stops the player before destroying its view. None of the three
        // is null-checked, so initData must have run.
        orientationHelper.release();
        player.stopPlay(true);
        playerView.onDestroy();
        super.onDestroy();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen disables rotation handling. If the video was running, it is paused
        // through togglePlayPause, so isPlaying and the overlay show the paused state on return.
        orientationHelper.disable();
        if (isPlaying) {
            togglePlayPause();
        }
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
    protected void onPause() {
        super.onPause();
        // Only pauses the player; isPlaying and the buttons stay as they are. If the activity goes
        // on to stop, onStop records the pause.
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_right, menu);
        MenuItem item = menu.findItem(R.id.action_commit);
        item.setTitle(R.string.edit);
        // The edit item is shown, and the live entry hidden, only when the room's host id equals
        // the current user's name. A null host id hides the item.
        if (LiveRoomState.getHostId() != null) {
            if (LiveRoomState.getHostId().equals(getCurrentUser()
                    .getUserName())) {
                liveText.setVisibility(View.GONE);
                item.setVisible(true);
            } else {
                item.setVisible(false);
            }
        } else {
            item.setVisible(false);
        }
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean action;
        switch (item.getItemId()) {

            case R.id.action_commit:
                 // Course info comes from the details fragment. When it is null, the user is asked
                 // to wait instead.
                 CourseInfor courseInfor = detailFragment.getCourseInfor();
                 if (courseInfor != null){
                     Bundle bundle = new Bundle();
                     // The keys and the EDIT value are literal strings, so any reader must use
                     // exactly the same spelling.
                     bundle.putSerializable("CURSEINFO",courseInfor);
                     bundle.putString("CREATEOREDIT", "EDIT");
                     openActivityWithExtras(CreateCourseActivity.class, bundle);

                 }else {
                     ToastUtils.showToast(this,getString(R.string.please_wait));
                 }
                action = true;
                break;
            default:
                action = super.onOptionsItemSelected(item);
        }
        return action;
    }


    @Override
    public void onPlayEvent(int event, Bundle param) {
        param.getString("EVT_MSG");

        // Progress and duration arrive in seconds, and the seek bar maximum is reset on every
        // progress event. A duration of 3725 shows as 62:05, since minutes are not wrapped into
        // hours.
        if (TXLiveConstants.PLAY_EVT_PLAY_PROGRESS == event) {
            int progress = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
            int duration = param.getInt(TXLiveConstants.EVT_PLAY_DURATION);
            totalTimeText.setText(String.format("%02d:%02d", duration / 60, duration %
                    60));
            progressBar.setMax(duration);
            progressBar.setProgress(progress);
        }

        // Any negative event code is treated as an error, and its message is shown as a toast.
        if (event < 0) {
            Toast.makeText(getApplicationContext(), param.getString("EVT_MSG"), Toast.LENGTH_SHORT).show();
            logText.setVisibility(View.GONE);
        }

        // A network disconnect closes the screen.
        if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
            finish();
        } else if (TXLiveConstants.PLAY_EVT_PLAY_BEGIN == event) {
            // If the user paused before playback began, the player is paused again so that choice
            // wins. Otherwise the pause icon is shown and the loading overlay is hidden.
            if (isPlaying) {
                isEnded = false;
                isPlaying = true;
                playPushButton.setBackgroundResource(R.drawable.pause_pressed);
                logText.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
            } else {
                player.pause();
            }
        } else if (TXLiveConstants.PLAY_EVT_PLAY_LOADING == event) {
            // Same rule as the begin event, except that the loading overlay is shown while data
            // loads.
            if (isPlaying) {
                isEnded = false;
                isPlaying = true;
                playPushButton.setBackgroundResource(R.drawable.pause_pressed);
                logText.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
            } else {
                player.pause();
            }
        } else if (TXLiveConstants.PLAY_EVT_PLAY_END == event) {
            // At the end, the current time label copies the total, and isPlaying becomes false, so
            // the next toggle calls resume.
            isEnded = true;
            isPlaying = false;
            curTimeText.setText(totalTimeText.getText());
            playPushButton.setBackgroundResource(R.drawable.play_pressed);
            logText.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNetStatus(Bundle bundle) {

    }

    private void appendLog(String strInfo) {
        logBuffer += strInfo + "\r\n";
        logText.setText(logBuffer);
        int offset = logText.getLineCount() * logText.getLineHeight();
        if (offset > logText.getHeight()) {
            logText.scrollTo(0, offset - logText.getHeight());
        }
    }

    private boolean isLiveMode() {
        // A state of 1 means live; any other value is treated as replay.
        return LiveRoomState.getState() == 1;
    }

    //is video portrait
    private boolean isPortraitVideo() {
        // Defaults to portrait, so missing record info or equal dimensions give true. Only a
        // height less than the width gives false; for example, 1920 wide by 1080 high is
        // landscape.
        boolean isPortrait = true;
        int videoWidth = 0;
        int videoHeight = 0;
        RecordInfo recordInfo = LiveRoomState.getRecordInfo();
        if (recordInfo != null) {
            // A missing height stays 0, so any positive width makes the video count as landscape.
            // A non-numeric string makes Integer.valueOf throw NumberFormatException.
            if (recordInfo.getVideoHeight() != null) {
                videoHeight = Integer.valueOf(recordInfo.getVideoHeight());
            }
            if (recordInfo.getVideoWidth() != null) {
                videoWidth = Integer.valueOf(recordInfo.getVideoWidth());
            }
            if (videoHeight < videoWidth) {
                isPortrait = false;
            }
        }
        return isPortrait;

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        getResources().getConfiguration().orientation = newConfig.orientation;
        // Rotating to portrait always leaves full screen. Rotating to landscape enters it only for
        // landscape recordings, so a portrait recording is not stretched to the landscape display.
        switch (getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                Log.v(LOG_TAG, "portarit");

                exitFullScreen();

                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                Log.v(LOG_TAG, "landscape");
                if (!isPortraitVideo()) {
                    enterFullScreen();
                }

                break;
        }
    }



    private void enterFullScreen() {
        backButton.setImageResource(R.drawable.videoplaying_zoomout);
        // The current params are saved before being replaced so exitFullScreen can restore them.
        // Calling this twice without an exit in between would save the full-screen params instead.
        originalParams = playContainer.getLayoutParams();
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // The container is sized to the display's current width and height in pixels, and the
        // toolbar is hidden so the video fills the screen.
        fullScreenParams = new LinearLayout.LayoutParams(width, height);
        playContainer.setLayoutParams(fullScreenParams);
        toolbar.setVisibility(View.GONE);

    }

    private void exitFullScreen() {

        // Does nothing until enterFullScreen has saved the original params at least once.
        if (null != originalParams) {
            backButton.setImageResource(R.drawable.videoplaying_zoomin);

            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            playContainer.setLayoutParams(originalParams);
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Configuration mConfiguration = getResources().getConfiguration();
            // In portrait, back leaves full screen if the zoom button entered it, and otherwise
            // acts as normal back. In landscape it only requests portrait; the full-screen exit
            // follows when the change reaches onConfigurationChanged. The back key is always
            // consumed.
            switch (mConfiguration.orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    if (isFullScreenClicked) {
                        isFullScreenClicked = false;
                        exitFullScreen();
                    } else {
                        onBackPressed();
                    }

                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    isFullScreenClicked = false;
                    setRequestedOrientation(ActivityInfo
                            .SCREEN_ORIENTATION_PORTRAIT);
                    break;
                default:
                    break;
            }

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

}
