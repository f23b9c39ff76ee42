/*
 * Shows the period label in one TextView and, on a tap, opens the month picker or the week picker
 * according to isMonth. quicklySetDate sets the mode and label from outside and reloads at once.
 * Each picker reports back through its own callback, which updates the label and calls
 * refreshByMonth or refreshByWeek. Each dialog is built on its first tap and then reused.
 */
package com.dallalix.teldatro.membership.model;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.ui.base.BaseView;
import com.dallalix.teldatro.widgets.dialog.SweetYMDHMDialog;
import com.teldatro.framework.util.DialogUtils;
import com.teldatro.framework.widgets.dialog.SweetDialog;

/**
 * Header of the attendance detail list: the period shown, a month ("yyyy-MM") or a week
 * ("yyyy-MM-dd ~ yyyy-MM-dd"). Tapping it picks another month or week; the choice reaches the
 * RefreshCallBack.
 */
public class ScheduleAttendanceDetailView extends BaseView {

    public TextView tvDate;

    /**
     * isMonth starts true, so a tap before any call to quicklySetDate opens the month picker.
     */
    private boolean isMonth = true;
    private RefreshCallBack refreshCallBack;

    private SweetYMDHMDialog monthDialog;
    private SweetDialog weekDialog;
    private WeekSelectView weekSelectView;

    public ScheduleAttendanceDetailView(Activity activity, RefreshCallBack refreshCallBack) {
        super(activity);
        // refreshCallBack must not be null, because every refresh path calls it directly.
        this.refreshCallBack = refreshCallBack;
        initialize();
    }

    @Override
    protected int provideLayoutResourceID() {
        return R.layout.view_schedule_attendance_detail;
    }

    @Override
    protected void initialize() {
        tvDate = (TextView) getRoot().findViewById(R.id.tv_date);
        setSomeOnClickListeners(tvDate);
    }

    /**
     * Switches to the month (isMonth) or the week view, shows its period and reloads it: weekDates
     * holds Monday and Sunday, month is "yyyy-MM".
     */
    public void quicklySetDate(boolean isMonth, String[] weekDates, String month) {
        // isMonth only decides which picker the next tap opens. weekDates must hold at least two
        // entries when isMonth is false and is not read otherwise.
        this.isMonth = isMonth;
        if (isMonth) {
            tvDate.setText(month);
            refreshCallBack.refreshByMonth(month);
        } else {
            // STR_SEPARATE joins the two dates, giving the same label form that the week picker's
            // confirm writes below.
            tvDate.setText(weekDates[0] + WeekSelectView.STR_SEPARATE + weekDates[1]);
            refreshCallBack.refreshByWeek(weekDates);
        }
    }

    @Override
    protected void dealClickAction(View v) {
        if (v == tvDate) {
            if (isMonth) {
                showMonthPicker();
            } else {
                showWeekPicker();
            }
        }
    }

    private void showMonthPicker() {
        if (monthDialog == null) {
            // The dialog and its callback are created once. The callback refers to monthDialog,
            // which is assigned before any of its buttons can be tapped.
            monthDialog = new SweetYMDHMDialog(mActivity, new MonthSelectView.CallBack() {
                @Override
                public void cancel() {
                    monthDialog.dismiss();
                }

                @Override
                public void confirm(int year, int month, int day, int hoursOfDay, int minute) {
                    monthDialog.dismiss();
                    // The month arrives 1-based and is padded to two digits, so year 2024 with
                    // month 3 gives "2024-03".
                    String selectMonth = year + "-" + (month < 10 ? "0" + month : String.valueOf(month));
                    tvDate.setText(selectMonth);
                    refreshCallBack.refreshByMonth(selectMonth);
                }
            }, SweetYMDHMDialog.TYPE_YM);
        }
        monthDialog.show();
    }

    private void showWeekPicker() {
        if (weekDialog == null) {
            // The WeekSelectView and its dialog are built on the first tap and kept, with the
            // view's root set as the dialog's content, so the same view instance is shown each
            // time.
            weekSelectView = new WeekSelectView(mActivity);
            weekSelectView.setCallBack(new WeekSelectView.CallBack() {
                @Override
                public void cancel() {
                    DialogUtils.showDialog(weekDialog, mActivity, false);
                }

                @Override
                public void confirm(String[] dates) {
                    DialogUtils.showDialog(weekDialog, mActivity, false);
                    // The dates are joined as in quicklySetDate, so both paths produce the same
                    // label before the reload.
                    tvDate.setText(dates[0] + WeekSelectView.STR_SEPARATE + dates[1]);
                    refreshCallBack.refreshByWeek(dates);
                }
            });
            weekDialog = new SweetDialog(mActivity, SweetDialog.CUSTOM_VIEW_TYPE);
            weekDialog.setCustomView(weekSelectView.getRoot());
        }
        DialogUtils.showDialog(weekDialog, mActivity, true);
    }

    @Override
    public void onDestory() {

    }

    @Override
    protected Object getThisChildObject() {
        return this;
    }

    public interface RefreshCallBack {
        /**
         * days holds the Monday and the Sunday of the week, as "yyyy-MM-dd".
         */
        void refreshByWeek(String[] days);

        /**
         * selectDate is "yyyy-MM".
         */
        void refreshByMonth(String selectDate);
    }
}
