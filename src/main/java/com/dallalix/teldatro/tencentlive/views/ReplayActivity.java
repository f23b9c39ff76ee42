/*
 * Plays a recorded stream full screen with TXLivePlayer and shows a seek bar, elapsed and total
 * time, a pause button and a button that flips orientation. initData picks the address from the
 * intent or from LiveRoomState and starts the player, which reports back through onPlayEvent.
 * Those events set the total time, the seek bar maximum and the playing state. Between events, a
 * one-second timer started in onResume and stopped in onPause posts a message that onHandleMessage
 * turns into one step of the seek bar while mIsPlaying is true. Orientation changes resize the
 * video container and player view to full screen or a 16:9 band.
 */
package com.dallalix.teldatro.tencentlive.views;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.tencentlive.live.LiveRoomState;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.util.StringUtils;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.DensityUtils;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.util.ToastUtils;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;

import java.util.concurrent.TimeUnit;

public class ReplayActivity extends ToolbarActivity implements ITXLivePlayListener {

    private static final String TAG = "ActivityReplay";

    @Bind(R.id.tv_log)
    TextView tvLog;
    @Bind(R.id.tv_play_cur)
    TextView tvCur;
    @Bind(R.id.tv_play_total)
    TextView tvTotal;
    @Bind(R.id.sb_progress)
    SeekBar sbProgress;
    @Bind(R.id.video_play_loading_layout)
    LinearLayout mVideoPlayLoading;
    @Bind(R.id.replay_push_play)
    Button btPaush;
    @Bind(R.id.replay_back)
    ImageButton mBack;

    @Bind(R.id.txvv_play_view)
    TXCloudVideoView txvvPlayerView;

    @Bind(R.id.replay_bottom_zoomin)
    ImageButton mZoomBtn;

    @Bind(R.id.replay_bottom_layout)
    LinearLayout mReplayBottomLayout;

    @Bind(R.id.txvv_play_view_layout)
    RelativeLayout mVideoLayout;

    private RelativeLayout.LayoutParams videoLayoutParams;
    private RelativeLayout.LayoutParams playerLayoutParams;

    private TXLivePlayer mPlayer;
    /**
     * Shared by the pause button, the seek handler, the timer tick and onResume. It decides
     * whether the timer advances the bar and whether returning to the screen resumes the player.
     */
    private boolean mIsPlaying = true;//是否正在播放
    private boolean mPlayEnded = false;//播放是否结束

    private String mPlayUrl;//播放地址

    private String mLogText = "";

    /**
     * Elapsed seconds as counted by the timer. It is re-synced from the seek bar after a seek or a
     * resume, because player events set the bar directly rather than this counter.
     */
    private int mProgress = 0;

    /**
     * Total length in seconds. It starts from the intent extra, is -1 when that extra is absent,
     * and is replaced by any positive duration reported in onPlayEvent.
     */
    private int mDuration;

    /**
     * Replaced on each onResume and disposed in onPause and onDestroy.
     */
    private Disposable mProgressTimer;// 更新进度条

    /**
     * False when the intent carries no duration, and then onResume never starts the timer.
     */
    private boolean mShowProgress = true;

    private int mUnusedInt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置全屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_replay;
    }

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            // progress tick sent once per second by the timer
            case 65540:
                // Each tick adds one second only while playing, so a paused player leaves the bar
                // still. The bar's listener then refreshes tvCur from the new value.
                try {
                    if(null!=sbProgress) {
                        if (mIsPlaying) {
                            mProgress++;
                            com.orhanobut.logger.Logger.d("nowProgress = " + mProgress + "mDuration = " + mDuration);

                            sbProgress.setProgress(mProgress);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void initView() {

        sbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean bFromUser) {
                // Formats seconds as minutes:seconds, so 125 gives 02:05. It fires for user drags
                // and also for the setProgress calls from the timer and onPlayEvent.
                tvCur.setText(String.format("%02d:%02d", progress / 60, progress % 60));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The player moves only when the finger is released. The counter is re-synced to
                // the dropped position, playback resumes even if it was paused, and the button
                // shows the pause image.
                if (mPlayer != null) {
                    mProgress = seekBar.getProgress();
                    com.orhanobut.logger.Logger.d("nowProgress = " + mProgress);
                    mPlayer.seek(seekBar.getProgress());
                    mPlayer.resume();
                    mIsPlaying = true;
                    btPaush.setBackgroundResource(R.drawable.pause_pressed);
                }
            }
        });

        btPaush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null!=mPlayer) {
                    // Toggles the shared flag first, then matches the player and button image to
                    // it. On resume the counter is reloaded from the bar, which onPlayEvent may
                    // have moved in the meantime.
                    mIsPlaying=!mIsPlaying;
                    if(mIsPlaying) {
                        btPaush.setBackgroundResource(R.drawable.pause_pressed);
                        mPlayer.resume();
                        mProgress=sbProgress.getProgress();
                    } else {
                        btPaush.setBackgroundResource(R.drawable.play_pressed);
                        mPlayer.pause();
                    }
                }
            }
        });

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mZoomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only requests the other orientation; the layout change itself happens in
                // onConfigurationChanged or onResume.
                if (DensityUtils.isLandscape(ReplayActivity.this)) {
                    ReplayActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (DensityUtils.isPortrait(ReplayActivity.this)) {
                    ReplayActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }

            }
        });

    }

    @Override
    protected void initData() {

        // 获取传递过来的播发地址
        final Intent intent = getIntent();
        // A missing tab_message extra leaves mDuration at -1 and turns the progress timer off.
        mPlayUrl = intent.getStringExtra("data");
        mDuration = intent.getIntExtra("tab_message", -1);
        mShowProgress = (mDuration != -1);

        com.orhanobut.logger.Logger.d("ZHANGSAN", mPlayUrl);


        mPlayer = new TXLivePlayer(this);
        mPlayer.setPlayerView(txvvPlayerView);
        TXLivePlayConfig playConfig = new TXLivePlayConfig();
        mPlayer.setConfig(playConfig);
        mPlayer.setPlayListener(this);

        // A non-blank intent address is used first. Otherwise the record info held by
        // LiveRoomState supplies the address with a different play type. With neither, a toast is
        // shown and the screen closes.
        if (!StringUtils.isBlank(mPlayUrl)) {
            mPlayer.startPlay(mPlayUrl, 6);
        } else if (LiveRoomState.getRecordInfo() != null && !TextUtils.isEmpty(LiveRoomState.getRecordInfo().getUrl2())) {
            mPlayer.startPlay(LiveRoomState.getRecordInfo().getUrl2(), 4);
        } else {
            ToastUtils.showToast(this, getString(R.string.not_have_play_url));
            finish();
        }

        // The log view stays hidden but scrollable. The loading layout stays visible until a
        // player event hides it.
        tvLog.setVisibility(View.GONE);//是否显示log
        tvLog.setMovementMethod(ScrollingMovementMethod.getInstance());
        mVideoPlayLoading.setBackgroundResource(R.color.transparent);
        mVideoPlayLoading.setVisibility(View.VISIBLE);

    }

    @Override
    public void initListeners() {


    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType procType) {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // 判断当前屏幕状态，是横屏还是竖屏
        if (DensityUtils.isLandscape(ReplayActivity.this)) {
            setLandscapeLayout();
        } else if (DensityUtils.isPortrait(ReplayActivity.this)) {
            setPortraitLayout();
        }

        // Paired with the pause in onPause, so leaving and returning continues playback if it was playing.
        if(null!=mPlayer && mIsPlaying) mPlayer.resume();

        // A new timer is created on each resume. onPause disposes the previous one, so pause and
        // resume pairs keep a single timer.
        if (mShowProgress) startProgressTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(null!=mPlayer) mPlayer.pause();
        // Stopping the timer here keeps a paused screen from advancing the bar.
        if (null != mProgressTimer && !mProgressTimer.isDisposed()) mProgressTimer.dispose();
    }

    @Override
    protected void onDestroy() {
        // Stops the player and tears down its view before the activity's own teardown in
        // super.onDestroy.
        mPlayer.stopPlay(true);
        txvvPlayerView.onDestroy();
        super.onDestroy();

        if (null != mProgressTimer && !mProgressTimer.isDisposed()) mProgressTimer.dispose();
    }

    /**
     * 开启一个定时器, 控制进度条更新
     */
    private void startProgressTimer() {

        // Ticks every second on the computation scheduler. The consumer only posts message 65540
        // to handler, so the seek bar change runs in onHandleMessage rather than in the timer's
        // consumer.
        mProgressTimer = Flowable.interval(1L, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        handler.sendEmptyMessage(65540);
                    }
                });
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        // Every event that carries a message is appended to the hidden log view.
        String playEventLog = param.getString("EVT_MSG");
        if (!TextUtils.isEmpty(playEventLog)) appendLog(playEventLog);

        // 2005: playback progress
        if (2005 == event) {
            int progress = param.getInt("EVT_PLAY_PROGRESS");//单位 s
            int duration = param.getInt("EVT_PLAY_DURATION");//单位 s
            // A zero or missing duration keeps the previous value, so the intent's duration holds
            // until the player reports one.
            if (duration > 0) mDuration = duration;

            // Player progress overrides the timer's count on the bar, and the bar's maximum is
            // reset to the duration on each such event.
            if (progress >= 0) sbProgress.setProgress(progress);
            tvTotal.setText(String.format("%02d:%02d", mDuration / 60, mDuration % 60));
            sbProgress.setMax(mDuration);
        } else LogUtils.log(TAG, "onPlayEvent->event: " + event + "|" + param.getString("EVT_MSG"));

        // Negative event codes show their message as a short toast; -2301 below also closes the
        // screen.
        if (event < 0) {
            Toast.makeText(getApplicationContext(), param.getString("EVT_MSG"), Toast.LENGTH_SHORT).show();
            tvLog.setVisibility(View.GONE);
        }

        if (event == -2301) {
            finish();
        } else if (event == 2004) {
            mPlayEnded = false;
            btPaush.setBackgroundResource(R.drawable.pause_pressed);
            mIsPlaying = true;
            tvLog.setVisibility(View.GONE);
            mVideoPlayLoading.setVisibility(View.GONE);
        } else if (event == 2007) {
            mPlayEnded = false;
            mIsPlaying = true;
            btPaush.setBackgroundResource(R.drawable.pause_pressed);
            tvLog.setVisibility(View.GONE);
            mVideoPlayLoading.setVisibility(View.VISIBLE);
        } else if (event == 2006) {
            mPlayEnded = true;
            mIsPlaying = false;
            tvCur.setText(tvTotal.getText());
            btPaush.setBackgroundResource(R.drawable.play_pressed);
            tvLog.setVisibility(View.GONE);
            mVideoPlayLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNetStatus(Bundle status) {

    }

    private void appendLog(String strInfo) {
        try {
            // The whole log is kept in mLogText and rewritten each time, then scrolled so the
            // newest lines are visible. For example, 20 lines of 30 px in a 400 px view give 600
            // px of text and a scroll to 200.
            mLogText += strInfo + "\r\n";
            tvLog.setText(mLogText);
            int offset = tvLog.getLineCount() * tvLog.getLineHeight();
            if (offset > tvLog.getHeight()) tvLog.scrollTo(0, offset - tvLog.getHeight());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 捕获back键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape, back only returns the screen to portrait and is consumed. In portrait it
        // leaves through onBackPressed. Any other orientation consumes the key without effect.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            switch (getResources().getConfiguration().orientation) {
                case Configuration.ORIENTATION_LANDSCAPE: // 当前界面是横屏状态
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    return true;
                case Configuration.ORIENTATION_PORTRAIT: // 当前界面是竖屏状态
                    onBackPressed();
                    return true;
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 捕获屏幕方向旋转事件
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getResources().getConfiguration().orientation = newConfig.orientation;
        // Switches the layout to match the new orientation. This is how the zoom button's request
        // takes visible effect.
        switch (getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_LANDSCAPE: // 当前屏幕处于横屏状态
                setLandscapeLayout();
                break;
            case Configuration.ORIENTATION_PORTRAIT: // 当前屏幕处于竖屏状态
                setPortraitLayout();
                break;
        }
    }

    /**
     * 设置横屏的布局
     */
    private void setLandscapeLayout() {
        mZoomBtn.setImageResource(R.drawable.videoplaying_zoomout_pressed);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int iWidth = dm.widthPixels; // 屏幕宽度（像素）
        int iHeight = dm.heightPixels;
        // Video height is 9/16 of the width using integer division, so a 1920 px width gives 1080.
        int iVideoHeight = iWidth * 9 / 16;

        // In landscape the container takes the whole screen, and the player is a centred 16:9 band
        // inside it.
        videoLayoutParams = new RelativeLayout.LayoutParams(iWidth, iHeight);
        mVideoLayout.setLayoutParams(videoLayoutParams);

        playerLayoutParams = new RelativeLayout.LayoutParams(iWidth, iVideoHeight);
        playerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        txvvPlayerView.setLayoutParams(playerLayoutParams);
    }

    /**
     * 设置竖屏的布局
     */
    private void setPortraitLayout() {
        mZoomBtn.setImageResource(R.drawable.videoplaying_zoomin_pressed);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int iWidth = dm.widthPixels; // 屏幕宽度（像素）
        int iHeight = dm.heightPixels; // 屏幕高度（像素）
        // With a 1080 px width this gives 607, since 9720/16 = 607.5 is truncated.
        int iVideoHeight = iWidth * 9 / 16;

        // In portrait the container and the player are both the same 16:9 band, centred.
        videoLayoutParams = new RelativeLayout.LayoutParams(iWidth, iVideoHeight);
        videoLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mVideoLayout.setLayoutParams(videoLayoutParams);

        playerLayoutParams = new RelativeLayout.LayoutParams(iWidth, iVideoHeight);
        playerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        txvvPlayerView.setLayoutParams(playerLayoutParams);
    }
}
