/*
 * Shows a wheel of Monday-to-Sunday weeks, each labelled as two yyyy-MM-dd dates joined by the
 * separator, and reports the chosen pair to a CallBack. setPointDate builds the start week plus
 * ten weeks on each side and centres the wheel. Edge arrays remember the earliest and latest
 * Mondays built so far. This lets the wheel listener add ten more weeks at either end as the user
 * scrolls near it.
 */
package com.dallalix.teldatro.membership.model;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.ui.base.BaseView;
import com.teldatro.framework.widgets.wheelview.OnWheelChangedListener;
import com.teldatro.framework.widgets.wheelview.WheelListAdapter;
import com.teldatro.framework.widgets.wheelview.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 周选择
 */

public class WeekSelectView extends BaseView {

    public static final String STR_SEPARATE = " ~ ";

    @Bind(R.id.wv_week)
    WheelView wvWeek;
    private ArrayList<String> weeksList = new ArrayList();
    private WheelListAdapter<String> weekAdapter;
    private long[] currentWeekTimeMills = new long[2];
    /**
     * Index 0 is the Monday of the earliest week in weeksList; getPre10Week steps back from it.
     */
    private long[] preMostWeekTimeMills = new long[2];
    /**
     * Index 0 is the Monday of the latest week in weeksList; getNext10Week steps forward from it.
     */
    private long[] nextMostWeekTimeMills = new long[2];
    private StringBuilder builder = new StringBuilder();
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    @Bind(R.id.tv_cancel)
    TextView tvCancel;
    @Bind(R.id.tv_confirm)
    TextView tvConfirm;
    private CallBack callBack;

    /**
     * Set only while a reload runs; the listener starts no load in either direction while either
     * flag is true.
     */
    private boolean isLoadNext = false;

    private boolean isLoadPre = false;

    /**
     * 按照这个日期算起 注意一定是毫秒时间
     */
    private long startDateTimeMills = 0;

    public WeekSelectView(Activity activity) {
        super(activity);
        initialize();
    }

    @Override
    protected int provideLayoutResourceID() {
        return R.layout.view_week_select;
    }

    /**
     * Runs from the constructor and uses the three bound views, so binding must already have
     * happened.
     */
    @Override
    protected void initialize() {
        weekAdapter = new WheelListAdapter(weeksList);
        wvWeek.setCyclic(false);
        wvWeek.setVisibleItems(5);
        wvWeek.addChangingListener(wvListenerWeek);
        /** 初始化 */
        setPointDate(0);
        setSomeOnClickListeners(tvCancel, tvConfirm);
    }

    /**
     * Passing 0 means now. The start week is computed first because it seeds both edge arrays. The
     * result has 10 + 1 + 10 = 21 entries, so size / 2 = 10 is the start week's index.
     */
    public void setPointDate(long startDateTimeMills) {
        this.startDateTimeMills = startDateTimeMills;
        weeksList.clear();
        /** 当前周 */
        getCurrentWeekData();
        /** 前10周 */
        getPre10Week();
        /** 后10周 */
        getNext10Week();
        weekAdapter.setData(weeksList);
        wvWeek.setAdapter(weekAdapter);
        wvWeek.setCurrentItem(weeksList.size() / 2);
    }

    private void getCurrentWeekData() {
        builder.setLength(0);
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        if (startDateTimeMills != 0) {
            calendar.setTimeInMillis(startDateTimeMills);
        }
        else {
            calendar.setTimeInMillis(System.currentTimeMillis());
        }
        // With Monday as the first weekday, this moves to that week's Monday, and SUNDAY then
        // moves to the Sunday six days later.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        currentWeekTimeMills[0] = calendar.getTimeInMillis();
        preMostWeekTimeMills[0] = calendar.getTimeInMillis();
        nextMostWeekTimeMills[0] = calendar.getTimeInMillis();
        builder.append(simpleDateFormat.format(calendar.getTime()));
        builder.append(STR_SEPARATE);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        currentWeekTimeMills[1] = calendar.getTimeInMillis();
        preMostWeekTimeMills[1] = calendar.getTimeInMillis();
        nextMostWeekTimeMills[1] = calendar.getTimeInMillis();
        builder.append(simpleDateFormat.format(calendar.getTime()));
        weeksList.add(builder.toString());
    }

    @Override
    public void onDestory() {

    }

    @Override
    protected Object getThisChildObject() {
        return this;
    }

    @Override
    protected void dealClickAction(View v) {
        if (v == tvCancel) {
            if (callBack != null) {
                callBack.cancel();
            }
        }
        else if (v == tvConfirm) {
            // The adapter was given this same list, so the wheel position indexes it directly.
            String selectWeek = weeksList.get(wvWeek.getCurrentItem());
            if (callBack != null) {
                // The split yields the Monday date first, then the Sunday date.
                callBack.confirm(selectWeek.split(STR_SEPARATE));
            }
        }
    }

    /**
     * 滑动到接近两端时补充前后10周
     **/
    private OnWheelChangedListener wvListenerWeek = new OnWheelChangedListener() {

        @Override
        public void onChanged(WheelView wheel, int oldPos, int newPos) {
            if (newPos > oldPos) {
                // Example: with 21 items, moving forward to position 17 leaves 4 ahead, under 5,
                // so 10 weeks are appended and the list grows to 31.
                if (weekAdapter.getItemsCount() - newPos < 5 && !isLoadPre && !isLoadNext) {
                    isLoadNext = true;
                    /** 后10周 */
                    getNext10Week();
                    weekAdapter.setData(weeksList);
                    wvWeek.setAdapter(weekAdapter);
                    isLoadNext = false;
                }
            }
            else {
                // Example: moving back to position 4 prepends 10 weeks, so the week that was at 4
                // ends up at 14.
                if (newPos < 5 && !isLoadPre && !isLoadNext) {
                    isLoadPre = true;
                    /**
                     * 补充前10周
                     */
                    getPre10Week();
                    weekAdapter.setData(weeksList);
                    wvWeek.setAdapter(weekAdapter);
                    /** 前面插入了10周，保持选中项不变 */
                    wvWeek.setCurrentItem(wvWeek.getCurrentItem() + 10);
                    isLoadPre = false;
                }
            }

        }

    };

    private void getPre10Week() {
        int tempPrePoint = 0;
        for (int i = 0; i < 10; i++) {
            builder.setLength(0);
            Calendar calendar = Calendar.getInstance();
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            calendar.setTimeInMillis(preMostWeekTimeMills[0]);
            calendar.add(Calendar.DAY_OF_MONTH, -7);
            preMostWeekTimeMills[0] = calendar.getTimeInMillis();
            builder.append(simpleDateFormat.format(calendar.getTime()));
            builder.append(STR_SEPARATE);
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            preMostWeekTimeMills[1] = calendar.getTimeInMillis();
            builder.append(simpleDateFormat.format(calendar.getTime()));
            // tempPrePoint stays 0, so each earlier week goes to the front and the list stays in
            // ascending order.
            weeksList.add(tempPrePoint, builder.toString());
        }
    }

    private void getNext10Week() {
        for (int i = 0; i < 10; i++) {
            builder.setLength(0);
            Calendar calendar = Calendar.getInstance();
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            calendar.setTimeInMillis(nextMostWeekTimeMills[0]);
            calendar.add(Calendar.DAY_OF_MONTH, 7);
            nextMostWeekTimeMills[0] = calendar.getTimeInMillis();
            builder.append(simpleDateFormat.format(calendar.getTime()));
            builder.append(STR_SEPARATE);
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            nextMostWeekTimeMills[1] = calendar.getTimeInMillis();
            builder.append(simpleDateFormat.format(calendar.getTime()));
            weeksList.add(builder.toString());
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void cancel();

        void confirm(String[] dates);
    }
}
