/*
 * Statistics card for a cruise task. It shows progress text, three counts and a running
 * elapsed-time label, and switches between expanded and collapsed layouts. updateStatistics
 * forwards to private setters that skip null or blank values, so the old text remains. setTaskTime
 * seeds hour, minute and second and starts a one-second interval on the main thread; each tick
 * advances the counters through updateTime and redraws the label. release disposes that timer and
 * unbinds the views; until then the interval keeps firing. While zoomShow is true the zoom icon
 * toggles expansion itself, otherwise the click goes to the ZoomClickListener.
 */
package com.dallalix.teldatro.module.cruiseshop.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.module.cruiseshop.model.DateTimeResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;

import java.util.concurrent.TimeUnit;

/**<p>文件描述：<p> 巡店任务页布局 统计
 */
public class CruiseStatisticsView extends FrameLayout {


    @Bind(R.id.layout_cruise_statistics_progress)
    AppCompatTextView mProgress;
    @Bind(R.id.layout_cruise_statistics_time)
    AppCompatTextView mTime;
    @Bind(R.id.layout_cruise_statistics_time_layout)
    LinearLayout mTimeLayout;
    @Bind(R.id.layout_cruise_statistics_qualified_num)
    AppCompatTextView mQualifiedNum;
    @Bind(R.id.layout_cruise_statistics_qualified)
    AppCompatTextView mQualified;
    @Bind(R.id.layout_cruise_statistics_unqualified_num)
    AppCompatTextView mUnQualifiedNum;
    @Bind(R.id.layout_cruise_statistics_unqualified)
    AppCompatTextView mUnQualified;
    @Bind(R.id.layout_cruise_statistics_unapplicable_num)
    AppCompatTextView mUnApplicableNum;
    @Bind(R.id.layout_cruise_statistics_unapplicable)
    AppCompatTextView mUnApplicable;
    @Bind(R.id.layout_cruise_statistics_zoom)
    ImageView mZoom;

    /**
     * Mirrors the last setExpanded call, so the zoom click knows which way to toggle.
     */
    private boolean expanded;
    /**
     * True by default, meaning the card handles zoom clicks itself unless setZoomShow(false) is
     * called.
     */
    private boolean zoomShow = true;

    /**
     * Holds the running tick subscription; setTaskTime disposes the old one first, so at most one
     * timer advances the counters.
     */
    private Disposable timerDisposable;
    /**
     * Elapsed time counters, seeded by setTaskTime and advanced once per tick by updateTime.
     */
    private int hour;
    private int minute;
    private int second;

    private ZoomClickListener zoomListener;

    public CruiseStatisticsView(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public CruiseStatisticsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CruiseStatisticsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        inflate(context, R.layout.layout_cruise_statistics, this);
        ButterKnife.bind(this);

        // The card starts expanded, which also sets the zoom icon to its close image.
        setExpanded(true);
    }

    /**
     * 控制显示的样式
     */
    public void setExpanded(boolean expanded) {
        // Expanded: the text labels show, and resource 0 removes the small icons from the counts.
        if (expanded) {
            this.expanded = true;
            mTimeLayout.setVisibility(VISIBLE);
            mQualified.setVisibility(VISIBLE);
            mQualifiedNum.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mUnQualified.setVisibility(VISIBLE);
            mUnQualifiedNum.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mUnApplicable.setVisibility(VISIBLE);
            mUnApplicableNum.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mZoom.setImageResource(R.drawable.xcxd_box_close);
        } else {
            // Collapsed: the labels and time row are hidden, and a small icon to the left of each
            // count replaces its label.
            this.expanded = false;
            mTimeLayout.setVisibility(GONE);
            mQualified.setVisibility(GONE);
            mQualifiedNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xcxd_small_tg, 0, 0, 0);
            mUnQualified.setVisibility(GONE);
            mUnQualifiedNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xcxd_small_btg, 0, 0, 0);
            mUnApplicable.setVisibility(GONE);
            mUnApplicableNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xcxd_small_bsy, 0, 0, 0);
            mZoom.setImageResource(R.drawable.xcxd_box_open);
        }
    }

    public void updateStatistics(Spanned progress, String qualified, String unQualified, String unApplicable) {
        setProgress(progress);
        setQualifiedNum(qualified);
        setUnQualifiedNum(unQualified);
        setUnApplicableNum(unApplicable);
    }

    public void setCallback(ZoomClickListener listener) {
        this.zoomListener = listener;
    }

    public void setZoomShow(boolean show) {
        this.zoomShow = show;
    }

    private void setProgress(Spanned progress) {
        if (mProgress != null && progress != null) {
            mProgress.setText(progress);
        }
    }

    public void setTaskTime(DateTimeResult data) {

        this.hour = data.getHour();
        this.minute = data.getMinute();
        this.second = data.getSecond();

        // Disposing first keeps a second call from adding another timer that would advance the
        // same counters twice per second.
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }

        // If any part is negative, no timer starts and the time label keeps its old text.
        if (hour >= 0 && minute >= 0 && second >= 0) {
            // The first tick comes one second after subscribing. onBackpressureLatest keeps only
            // the newest tick if the main thread falls behind. observeOn moves ticks to the main
            // thread because updateTime writes to a view.
            timerDisposable = Flowable.interval(1L, TimeUnit.SECONDS)
                    .onBackpressureLatest()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // A failing tick is logged instead of escaping accept, so it does not
                            // reach Rx error handling.
                            try {
                                updateTime();
                            } catch (Exception e) {
                                com.orhanobut.logger.Logger.e("JANEDOE", e.getMessage());
                            }
                        }
                    });
        }

    }

    private void updateTime() {
        // Carries seconds into minutes and minutes into hours, e.g. 0:59:59 becomes second 0,
        // minute 0, hour 1.
        if (second < 59) {
            second++;
        } else {
            if (second == 59) {
                second = 0;
                if (minute == 59) {
                    hour++;
                    minute = 0;
                } else {
                    minute++;
                }
            }
        }

        // Builds the label from the parts. Hour 0, minute 2, second 5 gives minutes then seconds.
        // Hour 1, minute 0 gives hours only, because seconds show only while hour is 0.
        String mTimeString = "";
        if (hour > 0) {
            // 显示小时
            mTimeString += getContext().getString(R.string.cruise_hour, hour);
        }
        if (minute > 0) {
            mTimeString += getContext().getString(R.string.cruise_minutes, minute);
        }
        //如果不足1小时显示秒
        if (hour == 0 && minute >= 0 && second >= 0) {
            mTimeString += getContext().getString(R.string.cruise_seconds, second);
        }

        // A blank result, which only happens when hour is above 0 and minute is 0 is not the case,
        // would leave the previous text; otherwise the label is replaced each tick.
        if (!StringUtils.isBlank(mTimeString)) {
            mTime.setText(mTimeString);
        }
    }

    private void setQualifiedNum(String qualified) {
        // Null or blank input keeps the previous count on screen rather than clearing it.
        if (mQualifiedNum != null && !StringUtils.isBlank(qualified)) {
            mQualifiedNum.setText(qualified);
        }
    }

    private void setUnQualifiedNum(String unQualified) {
        if (mUnQualifiedNum != null && !StringUtils.isBlank(unQualified)) {
            mUnQualifiedNum.setText(unQualified);
        }
    }

    private void setUnApplicableNum(String unApplicable) {
        if (mUnApplicableNum != null && !StringUtils.isBlank(unApplicable)) {
            mUnApplicableNum.setText(unApplicable);
        }
    }

    /**
     * Stops the timer before unbinding, since the tick code writes to mTime, which unbinding sets
     * to null.
     */
    public void release() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.layout_cruise_statistics_zoom})
    public void onViewClicked() {
        // While zoomShow is true the card flips its own layout; otherwise the click is passed on
        // and the layout is left unchanged.
        if (zoomShow) {
            setExpanded(!expanded);
        } else {
            if (zoomListener != null) {
                zoomListener.onZoomClick();
            }
        }
    }

    /**
     * Receives zoom clicks only after setZoomShow(false).
     */
    public interface ZoomClickListener {
        void onZoomClick();
    }
}
