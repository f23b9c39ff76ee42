/*
 * Lets the user choose a point on a device's daily recording ruler and download a clip of 1, 5 or
 * 10 minutes starting there. A TimebarView drives the choice: dragging seeks the attached
 * VideoPlayerView, releasing fixes the start time and day, and running past an edge moves
 * selectedDate by one day and reloads the ruler through VideoPresenter.loadTimeRuler.
 * showTimeRuler, from the VideoDownLoadView interface, lays a clip list onto the ruler. The ruler
 * callbacks, the date picker and setDevice/setPushStartTime all write selectedDate, pushStartTime
 * and selectedEndTime, and showTimeRuler reads them to build its range. A download starts only
 * after storage permissions are granted; VideoDownloadProgressView then takes the place of the
 * selection layout while its callback reports success, progress, cancel or failure.
 */
package com.dallalix.teldatro.module.video.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.Device;
import com.dallalix.teldatro.module.video.media.VideoFileUtils;
import com.dallalix.teldatro.module.video.model.VideoDownLoadResult;
import com.dallalix.teldatro.module.video.player.VideoDownloadCallback;
import com.dallalix.teldatro.module.video.player.VideoPlayerView;
import com.dallalix.teldatro.module.video.presenter.VideoPresenter;
import com.dallalix.teldatro.module.video.view.VideoDownLoadView;
import com.dallalix.teldatro.module.video.widget.VideoDownloadProgressView;
import com.dallalix.teldatro.ui.base.fragment.BaseFragment;
import com.dallalix.teldatro.ui.base.mvp.BaseMvpFragment;
import mvp.MvpPresenter;
import com.dallalix.teldatro.ui.fragment.DatePickerFragment;
import com.dallalix.teldatro.util.AppNavigator;
import com.dallalix.teldatro.util.CrashReportUtil;
import com.dallalix.teldatro.util.DateUtils;
import com.dallalix.teldatro.util.ServiceUtils;
import com.dallalix.teldatro.util.SnackbarUtils;
import com.dallalix.teldatro.util.StringUtils;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.widgets.AllowXScrollView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import timerulers.yongxiang.com.timerulerslib.views.TimebarView;

@SuppressLint("SimpleDateFormat")
public class VideoDownloadFragment extends BaseMvpFragment implements VideoDownLoadView {

    @Bind(R.id.layout_video_date)
    AppCompatTextView mDate;
    @Bind(R.id.layout_video_to_live)
    AppCompatTextView mToLive;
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
     * The ruler; the listeners that initContent installs on it drive most of this fragment's
     * state.
     */
    @Bind(R.id.layout_video_time_view)
    TimebarView mTimeView;
    @Bind(R.id.layout_video_date_select_start_time)
    AppCompatTextView mDateSelectStartTime;
    @Bind(R.id.layout_video_select_time_group)
    RadioGroup mSelectTimeGroup;
    @Bind(R.id.layout_video_cancel)
    AppCompatButton mCancel;
    @Bind(R.id.layout_video_download)
    AppCompatButton mDownload;
    @Bind(R.id.layout_video_download_layout)
    LinearLayout mDownloadLayout;
    @Bind(R.id.layout_video_scroll_layout)
    AllowXScrollView mScrollView;
    /**
     * mProgressView and mSelectLayout are shown one at a time: the selection controls while
     * choosing, the progress view while a download is displayed.
     */
    @Bind(R.id.layout_video_progress_view)
    VideoDownloadProgressView mProgressView;
    @Bind(R.id.layout_video_select_time_layout)
    LinearLayout mSelectLayout;
    /**
     * Day currently on the ruler, as yyyy-MM-dd; loading and the day-edge moves all work from this
     * string.
     */
    private String selectedDate;
    /**
     * Full yyyy-MM-dd HH:mm:ss start point, taken from the ruler or from the device's play start
     * time.
     */
    private String pushStartTime;
    /**
     * Whenever it is set, this is selectedDate plus 23:59:59, so playback runs from the start
     * point to the end of that day.
     */
    private String selectedEndTime;
    private Device device;
    private VideoPlayerView videoCallback;
    /**
     * A single builder serves every prompt; each caller replaces the message and buttons before
     * calling show.
     */
    private AlertDialog.Builder dialogBuilder;
    private DatePickerFragment datePickerDialog;

    private String userId;
    /**
     * timeFormat captures today's clock time so showTimeRuler can attach it to another date.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Only "VIDEO_FLV" combined with downloadMode 1 changes how showTimeRuler places the cursor
     * and tells the player.
     */
    private String videoType = "VIDEO_NORMAL";
    /**
     * 1 VIDEO_FLV   2 VIDEO_NORMAL  默认为2
     */
    private int downloadMode = 2;
    private String selectedStartTime;
    private String deviceName;

    /**
     * Clip length in minutes, set by mSelectTimeGroup; it stays 1 unless five or ten is checked.
     */
    private int selectIntervalMinutes = 1;
    /**
     * Padding added to both ends of the day on the ruler: 10,800,000 ms is 3 hours.
     */
    private final long outSideTimeMillis;

    public VideoDownloadFragment() {
        outSideTimeMillis = 10800000L;// 3 * 60 * 60 * 1000l;
    }

    /**
     * Sets the fields directly on the new instance; callback may be null, and every later use of
     * it is null-checked.
     */
    public static VideoDownloadFragment newInstance(@NonNull String videoType, String userId, VideoPlayerView callback) {
        VideoDownloadFragment fragment = new VideoDownloadFragment();
        fragment.videoType = videoType;
        fragment.videoCallback = callback;
        fragment.userId = userId;
        return fragment;
    }

    /**
     * Flag 1 selects the FLV branch in showTimeRuler and the day switch in setPushStartTime; any
     * other value leaves both on their normal path.
     */
    public void setMode(int flag) {
        this.downloadMode = flag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The null checks cover a view that was never inflated or has already been unbound.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTimeView != null) {
            mTimeView.recycle();
        }
        if (mProgressView != null) {
            mProgressView.release();
        }
    }

    public VideoPresenter newPresenter() {

        return new VideoPresenter();
    }

    /**
     * With false here and an empty onLazyLoad, nothing loads lazily; ruler data comes only through
     * loadVideoInfo and resetToToday.
     */
    @Override
    protected boolean tryLazyLoad() {

        return false;
    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_download;
    }

    /**
     * Runs once the views are bound. It registers every listener first and then checks the day
     * radio, so the group listener is already in place and sets the ruler to mode 3.
     */
    @Override
    protected void initContent() {
        mDate.setText(DateUtils.getNowFormatted(DateUtils.DateStyle.YYYY_MM_DD));
        mTimeView.setOnBarScaledListener(new TimebarView.OnBarScaledListener() {
            @Override
            public void onBarScaledMode(int scaleInex) {
                // Scale index 1, 2 and 3 map to the minutes, hour and day radios, the reverse of
                // the group listener below, so the radios follow pinch zoom.
                if (scaleInex == 3) {
                    mOrderTimeDay.setChecked(true);
                } else if (scaleInex == 2) {
                    mOrderTimeHour.setChecked(true);
                } else if (scaleInex == 1) {
                    mOrderTimeMinutes.setChecked(true);
                }
            }

            @Override
            public void onBarScaled(long screenLeftTime, long screenRightTime, long currentTime) {

            }

            @Override
            public void onBarScaleFinish(long screenLeftTime, long screenRightTime, long currentTime) {

            }
        });
        mTimeView.setOnBarMoveListener(new TimebarView.OnBarMoveListener() {
            @Override
            public void onBarMove(long screenLeftTime, long screenRightTime, long currentCursorTime) {
                // With no player there is nothing to seek, so the time label is left unchanged as
                // well.
                if (videoCallback == null) {
                    return;
                }

                // The label changes only when the player accepts the seek.
                if (videoCallback.seekTo(currentCursorTime)) {
                    if (!mTimeView.isMoving()) {
                        mCurrentTime.setVisibility(View.VISIBLE);
                    }
                    // A negative cursor means there is no time to show, so the label reads no
                    // video and the ruler stops moving.
                    if (currentCursorTime >= 0) {
                        showCurrentTime(dateTimeFormat.format(currentCursorTime));
                    } else {
                        showCurrentTime(getString(R.string.no_video));
                        mTimeView.closeMove();
                    }
                }
            }

            @Override
            public void onBarMoveFinish(long screenLeftTime, long screenRightTime, long currentCursorTime) {
                try {
                    // showTimeRuler sets the ruler's id tag; when it differs from the current
                    // device id the ruler still holds another load, so the user is asked to wait.
                    // A missing device or a non-numeric id throws, and the catch swallows it.
                    String nowId = device.getId();
                    if (mTimeView.getIdTag() != Integer.parseInt(nowId)) {
                        ToastUtils.showToast(getActivity(), getString(R.string.message_waitdata_message));
                    } else {
                        // Drag stays off after a start is fixed until showError or setDragEnabled
                        // turns it back on.
                        mTimeView.setDrag(false);
                        pushStartTime = dateTimeFormat.format(currentCursorTime);
                        // Example: a cursor at 14:05:30 on day D gives pushStartTime "D 14:05:30",
                        // selectedDate D and selectedEndTime "D 23:59:59".
                        selectedDate = DateUtils.reformatDate(pushStartTime, DateUtils.DateStyle.YYYY_MM_DD);
                        selectedEndTime = selectedDate + " 23:59:59";
                        showStartTime(dateTimeFormat.format(currentCursorTime));
                        if (videoCallback != null) {
                            videoCallback.setPathAndTitle(pushStartTime, selectedEndTime);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMoveExceedEdge(long l, int now) {
                switch (now) {
                    case 0:
                        try {
                            // 减少一天
                            selectedDate = DateUtils.addDays(selectedDate, -1);
                            mDate.setText(selectedDate);
                            // Reloads the ruler for the new day with the loading flag on; if
                            // addDays throws, selectedDate keeps its old value.
                            loadVideoInfo(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case 1:
                        // 增加一天
                        try {
                            // Moves forward only while DateUtils.isBeforeYesterday(selectedDate)
                            // returns true; otherwise the ruler stops and shows no video instead
                            // of loading a later day.
                            boolean isBeforeYesterday = DateUtils.isBeforeYesterday(selectedDate);
                            if (isBeforeYesterday) {
                                selectedDate = DateUtils.addDays(selectedDate, 1);
                                mDate.setText(selectedDate);
                                loadVideoInfo(true);
                            } else {
                                showCurrentTime(getString(R.string.no_video));
                                mTimeView.closeMove();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;

                }
            }
        });
        mOrderTimeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked radio to ruler mode 1, 2 or 3; any other id leaves the mode as
                // it is.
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
                    default:
                        break;
                }
            }
        });
        mSelectTimeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other id, including -1 when the group is cleared, falls back to one minute.
                switch (checkedId) {
                    case R.id.layout_video_select_time_five:
                        selectIntervalMinutes = 5;
                        break;
                    case R.id.layout_video_select_time_ten:
                        selectIntervalMinutes = 10;
                        break;
                    default:
                        selectIntervalMinutes = 1;
                        break;
                }
            }
        });
        // Checked after the listener above is registered, so the ruler starts in day mode.
        mOrderTimeDay.setChecked(true);

        // The progress view reports each stage of the download here, and each branch decides which
        // of the two layouts is visible.
        mProgressView.setCallback(new VideoDownloadCallback() {
            @Override
            public void onCancel() {
                showCancelDownloadDialog();

            }

            @Override
            public void onBack() {
                mSelectLayout.setVisibility(View.VISIBLE);
                mProgressView.setVisibility(View.GONE);
            }

            @Override
            public void onPlay(String path) {
                mSelectLayout.setVisibility(View.VISIBLE);
                mProgressView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(path)) {
                    AppNavigator.playVideo(getActivity(), path);
                }
            }

            // A successful request switches to the progress view with its bar reset to 0.
            @Override
            public void onSuccess(VideoDownLoadResult result) {
                mSelectLayout.setVisibility(View.GONE);
                mProgressView.setProgressBar(0);
                mProgressView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(String errorCode, String msg) {
                showErrorDialog(errorCode);
            }

            @Override
            public void onProgress(int progress) {
                try {
                    // At 100 the player stops; 1 to 99 changes nothing here; 0 or less counts as
                    // failure, restores the selection layout and shows a snackbar.
                    if (progress > 0) {
                        if (progress == 100) {
                            if (videoCallback != null) {
                                videoCallback.stop();
                            }
                        }
                    } else {
                        if (mProgressView != null) {
                            mSelectLayout.setVisibility(View.VISIBLE);
                            mProgressView.setVisibility(View.GONE);
                        }
                        SnackbarUtils.showSnackbar(mScrollView, R.string.downloadfail);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onFastClick(View v) {

    }

    /**
     * One handler for every bound click. The three order-time radios fall to the default case
     * because the group listener handles them. Each fast-click check ignores a repeat within 600
     * ms, and any exception is printed and reported instead of thrown.
     */
    @OnClick({R.id.layout_video_cancel, R.id.layout_video_download, R.id.layout_video_date, R.id.layout_video_to_live,
            R.id.layout_video_order_time_minutes, R.id.layout_video_order_time_hour, R.id.layout_video_order_time_day})
    public void onViewClicked(View view) {
        try {
            switch (view.getId()) {
                case R.id.layout_video_date:// 选择日期
                    if (!ToastUtils.isFastClick(600L)) {
                        if (videoCallback != null) {
                            // The player receives the current selectedDate before the picker
                            // opens.
                            videoCallback.setPath(selectedDate);
                        }
                        // The picker is built once, with today as its initial date, and reused on
                        // later clicks.
                        if (datePickerDialog == null) {
                            datePickerDialog = DatePickerFragment.newInstance(DateUtils.getNowFormatted(DateUtils.DateStyle.YYYY_MM_DD), null, new DatePickerFragment.DateSelectListener() {
                                @Override
                                public void onDateSelected(int year, int month, int day) {
                                    // Date's old constructor takes years since 1900 and a
                                    // zero-based month, so a picked month 5 is passed as 4 and
                                    // formats back as -05-.
                                    selectedDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(year - 1900, month - 1, day));
                                    mDate.setText(selectedDate);
                                    loadVideoInfo(true);
                                }
                            });
                        }
                        datePickerDialog.show(getActivity().getSupportFragmentManager(), "datepick");
                    }
                    break;
                case R.id.layout_video_download:
                    if (!ToastUtils.isFastClick(600L)) {
                        // startDownload runs only after read and write storage permissions are
                        // granted; a refusal only shows a toast.
                        checkAndRequestPermissions(getString(R.string.access_photos_r_w_permissions), new BaseFragment.PermissionCallback() {
                            @Override
                            public void onPermissionGranted() {
                                startDownload();
                            }

                            @Override
                            public void onPermissionDenied() {
                                com.dallalix.teldatro.util.ToastUtils.showToast(getActivity(), R.string.no_permission_r_w);
                            }
                        }, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
                    }
                    break;
                case R.id.layout_video_cancel:
                    // Hides the download panel and releases the player.
                    showDownloadLayout(false);
                    if (videoCallback != null) {
                        videoCallback.release();
                    }
                    break;
                case R.id.layout_video_to_live:
                    // 跳转到当天
                    if (!ToastUtils.isFastClick(600L)) {
                        selectedDate = DateUtils.getNowFormatted(DateUtils.DateStyle.YYYY_MM_DD);
                        if (videoCallback != null) {
                            videoCallback.pause();
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReportUtil.reportException(e);
        }
    }

    /**
     * Has three outcomes: a running download service shows a wait prompt, an empty start time
     * shows a prompt, and otherwise a clip is requested for the device. Example: start "D
     * 10:00:00" with 5 minutes gives an along time of 300 seconds, and DateUtils.addMinutes gives
     * the end 5 minutes later.
     */
    private void startDownload() {
        if (ServiceUtils.isServiceRunning(getActivity(), ".module.video.service.DownloadVideoService")) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.prompt)
                    .setMessage(R.string.download_waiting)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(R.string.device_see, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        } else {
            if (mDateSelectStartTime == null || TextUtils.isEmpty(mDateSelectStartTime.getText())) {
                ensureDialogBuilder();
                dialogBuilder.setMessage(R.string.video_no_start_time)
                        .setNegativeButton("", null)
                        .setPositiveButton(R.string.commit, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            } else {
                // With no device nothing happens and no message appears.
                if (device != null) {
                    selectedStartTime = mDateSelectStartTime.getText().toString();
                    mProgressView.setAlongTime(selectIntervalMinutes * 60);
                    String endTime = DateUtils.addMinutes(selectedStartTime, selectIntervalMinutes);
                    mProgressView.prepareDownload(userId, device.getDepId(), "", device.getId(), device.getName(), selectedStartTime, selectIntervalMinutes * 60, 0L);
                    mProgressView.downloadVideo(getActivity(), this, device.getId(), selectedStartTime, endTime);
                }
            }
        }
    }

    /**
     * Built lazily on first use because it needs the host activity; it is cancelable, so back
     * dismisses it.
     */
    private void ensureDialogBuilder() {
        if (dialogBuilder == null) {
            dialogBuilder = new AlertDialog.Builder(getActivity()).setCancelable(true);
        }
    }

    public void showCancelDownloadDialog() {
        ensureDialogBuilder();
        dialogBuilder.setMessage(R.string.video_downloading_cancel)
                .setNegativeButton(R.string.waiting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.video_cancel_download, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming posts the cancel event to the progress view and returns to
                        // the selection layout; the waiting button only closes the dialog.
                        dialog.dismiss();
                        mProgressView.postDownloadEvent();
                        mSelectLayout.setVisibility(View.VISIBLE);
                        mProgressView.setVisibility(View.GONE);
                    }
                }).show();
    }

    @Override
    public void showDownLoadUrl(String url) {
        if (url != null) {
            List<Integer> downloadUrlList = new ArrayList<>();
            for (int i = 0; i < url.length(); i++) {
                String b = url.substring(url.length() - i - 1, url.length() - i);
                if ("1".equals(b)) {
                    if (i + 1 < 10) {
                    }
                }
            }
        }
    }

    @Override
    public void showDownLoadResult(VideoDownLoadResult data) {
        // 不执行
    }

    /**
     * Turns ruler drag back on, after onBarMoveFinish turned it off, so the user can choose again
     * after a failed load.
     */
    @Override
    public void showError(String error) {
        com.dallalix.teldatro.util.ToastUtils.showToast(getActivity(), R.string.get_flv_info_failed);
        if (mTimeView != null) {
            mTimeView.setDrag(true);
        }
    }

    /**
     * Builds the ruler range for selectedDate and places the cursor. The day runs from midnight to
     * 23:59:59 (midnight plus 86,399,000 ms), then 3 hours are added at each end. The cursor is
     * today's clock time on the chosen day, except in FLV mode 1, where a set pushStartTime takes
     * its place and the player is given the range.
     */
    @Override
    public void showTimeRuler(int id, ArrayList<timerulers.yongxiang.com.timerulerslib.views.VideoTimeInfo> timeList) {
        long outMillis = 0;
        long inMillis = 0;
        long cursorMillis = 0;


        try {
            // A parse failure keeps whatever values were already set, starting from 0, and the
            // ruler is still set up below.
            inMillis = dateTimeFormat.parse(selectedDate + " 00:00:00").getTime();
            outMillis = inMillis + 24 * 60 * 60 * 1000l - 1000l;
            String currentDateString = selectedDate + " " + timeFormat.format(new Date());
            if ((videoType.equals("VIDEO_FLV") && this.downloadMode == 1)) {
                if (!StringUtils.isBlank(pushStartTime)) {
                    cursorMillis = dateTimeFormat.parse(pushStartTime).getTime();
                    if (videoCallback != null) {
                        videoCallback.setPathAndTitle(pushStartTime, selectedEndTime);
                    }
                } else {
                    cursorMillis = dateTimeFormat.parse(currentDateString).getTime();
                    if (videoCallback != null) {
                        videoCallback.setPathAndTitle(currentDateString, selectedEndTime);
                    }
                }
            } else {
                cursorMillis = dateTimeFormat.parse(currentDateString).getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }


        if (mTimeView != null) {
            // The guard keeps the left padding from going below zero; after a failed parse
            // inMillis is 0 and the range starts at 0.
            if (inMillis > outSideTimeMillis) {
                inMillis = inMillis - outSideTimeMillis;
            }
            outMillis = outMillis + outSideTimeMillis;
            mTimeView.initTimebarLengthAndPosition(inMillis, outMillis, cursorMillis);
            mTimeView.setOutSideTimeInMillisecond(outSideTimeMillis);
            // The tag records which device these clips belong to; onBarMoveFinish compares it with
            // the current device.
            mTimeView.setIdTag(id);
            mTimeView.setRecordDataExistTimeClipsList(timeList);
            mTimeView.checkVideo(true);
        }

    }

    @Override
    public void showDayRecord(String date) {
    }

    @Override
    public void showErrorResult(String errorCode, String errorMessage) {

    }

    private void showErrorDialog(String errorCode) {
        ensureDialogBuilder();
        dialogBuilder.setMessage(VideoFileUtils.getDownloadErrorMessage(getActivity(), errorCode))
                .setNegativeButton("", null)
                .setPositiveButton(R.string.commit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Does nothing until setDevice has supplied a device; showLoading is passed straight to the
     * presenter.
     */
    public void loadVideoInfo(boolean showLoading) {
        if (this.device != null) {
            ((VideoPresenter) getPresenter()).loadTimeRuler(getActivity(), this, device.getId(), selectedDate, showLoading);
        }
    }

    /**
     * Sets the date, the start time text and the progress view's start to now, puts the ruler in
     * day mode through the group, and reloads without a loading indicator. Any failure is printed
     * and ignored.
     */
    public void resetToToday() {
        try {
            String now = DateUtils.getNowDateTime();
            selectedDate = DateUtils.getNowFormatted(DateUtils.DateStyle.YYYY_MM_DD);
            mDate.setText(selectedDate);
            mDateSelectStartTime.setText(now);
            mProgressView.setStartTime(now);
            mOrderTimeGroup.check(R.id.layout_video_order_time_day);
            if (device != null) {
                ((VideoPresenter) getPresenter()).loadTimeRuler(getActivity(), this, device.getId(), selectedDate, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopTimeBar() {
        if (mTimeView != null) {
            mTimeView.closeMove();
        }
    }

    public void startTimeBar() {
        if (mTimeView != null) {
            mTimeView.openMove();
        }
    }

    public void setDragEnabled(boolean b) {
        if (mTimeView != null) {
            mTimeView.setDrag(b);
        }
    }

    public void setCurrentTime(long time) {
        if (mTimeView != null) {
            mTimeView.setCurrentTimeInMillisecond(time);
        }
    }

    /**
     * Formats the ruler cursor; with no ruler the value is instant 0 in local time.
     */
    public String getCurrentTimeText() {
        return dateTimeFormat.format(getCurrentTimeMillis());
    }

    public String getEndOfDayText() {
        return selectedDate + " 23:59:59";
    }

    /**
     * Stores the start time in every mode, but only mode 1 also moves selectedDate,
     * selectedEndTime and the date label. The date is the text before the first space, so "D
     * 08:30:00" gives D.
     */
    public void setPushStartTime(String startTime) {
        pushStartTime = startTime;
        // 获取到开始时间立即刷新布局
        if (downloadMode == 1) {
            try {
                if (!StringUtils.isBlank(startTime)) {
                    selectedDate = startTime.split(" ")[0];
                    // 当天结束的时间
                    selectedEndTime = selectedDate + " 23:59:59";
                    mDate.setText(selectedDate);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public long getCurrentTimeMillis() {
        long currentMillis = 0L;
        if (mTimeView != null) {
            currentMillis = mTimeView.getCurrentTimeInMillisecond();
        }
        return currentMillis;
    }

    /**
     * A play start time in full date-time form goes through setPushStartTime and returns early;
     * otherwise, or on any exception, selectedDate falls back to today.
     */
    public void setDevice(Device device) {
        this.device = device;
        if (device != null) {
            try {
                String startPushTime = device.getPlayStartTime();
                if (!StringUtils.isBlank(startPushTime) && DateUtils.detectDateStyle(startPushTime) == DateUtils.DateStyle.YYYY_MM_DD_HH_MM_SS) {
                    setPushStartTime(device.getPlayStartTime());
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        selectedDate = DateUtils.getNowFormatted(DateUtils.DateStyle.YYYY_MM_DD);
    }

    public void showCurrentTime(String currentTime) {
        // Empty text is ignored, so the label keeps its last value.
        if (!TextUtils.isEmpty(currentTime) && mCurrentTime != null) {
            mCurrentTime.setText(currentTime);
        }
    }

    public void showStartTime(String startTime) {
        if (startTime != null && mDateSelectStartTime != null) {
            mDateSelectStartTime.setText(startTime);
            mProgressView.setStartTime(startTime);
        }
    }

    public void setCurrentTimeVisible(boolean visible) {
        mCurrentTime.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Reading the state has a side effect: a visible progress view with no running download
     * service is hidden and the selection layout restored.
     */
    public int getDownloadState() {
        // 0 代表下载中
        // 1 代表停止下载，但是还在下载布局页
        // 2 代表停止下载，且屏幕不显示下载布局页
        int state = 0;
        if (mProgressView != null && mProgressView.getVisibility() == View.VISIBLE) {
            if (!ServiceUtils.isServiceRunning(getActivity(), ".module.video.service.DownloadVideoService")) {
                mSelectLayout.setVisibility(View.VISIBLE);
                mProgressView.setVisibility(View.GONE);
                state = 1;
            }

        } else {
            state = 2;
        }
        return state;
    }

    public void showDownloadLayout(boolean visible) {
        if (visible) {
            if (mDownloadLayout != null) {
                mDownloadLayout.setVisibility(View.VISIBLE);
            }
            // 滑动到底部
            if (mScrollView != null) {
                // The 100 ms delay lets the newly shown panel be laid out before the view scrolls
                // to the bottom.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mScrollView.fullScroll(View.FOCUS_DOWN);
                    }
                }, 100);
            }

        } else {
            if (mDownloadLayout != null) {
                mDownloadLayout.setVisibility(View.GONE);
            }

        }
    }

}
