/*
 * Shows a bottom popup holding a calendar with cancel, commit and an optional no-due-date action,
 * and reports the chosen date string through IDateCalenderListener. Both constructors inflate the
 * same layout and call init, which wires the actions; type decides whether commit checks the
 * selected date first. show() dims the activity window to 0.9 alpha. dismiss() restores full
 * alpha, and so does the popup's dismiss callback when a listener is set, which then forwards to
 * onDismiss. setDate preloads a date, and setNoDueTime reveals the option that commits an empty
 * string.
 */
package com.dallalix.teldatro.widgets;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.util.DateUtils;
import com.dallalix.teldatro.widgets.MFCalendar.MFCalendarView;
import com.dallalix.teldatro.widgets.MFCalendar.onMFCalendarViewListener;
import com.teldatro.framework.util.ToastUtils;

public class DateCalenderPopWindow {
    private PopupWindow popupWindow;
    private Activity activity;
    private MFCalendarView calendarView;
    /**
     * With 0, commit rejects dates that the date check flags as too early. With 1, commit accepts
     * any date, and with any other value commit does nothing. The value is also passed to the
     * calendar view.
     */
    private int type = 0;
    private TextView noDueTime;
    protected IDateCalenderListener listener;
    public interface IDateCalenderListener{
        void onCommit(String date);
        void onDismiss();
    }
    public DateCalenderPopWindow(Activity activity){
        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_date_layout, null);
        // The popup is full width, as tall as its content, and focusable. Its background drawable,
        // together with outside-touchable, lets a tap outside the popup close it.
        popupWindow = new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        init(view);
    }

    /**
     * type is stored before init runs, so both the calendar and the commit switch see it. The
     * one-argument constructor keeps 0.
     */
    public DateCalenderPopWindow(Activity activity,int type){
        this.activity = activity;
        this.type = type;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_date_layout, null);
        popupWindow = new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        init(view);
    }

    public void setListener(IDateCalenderListener listener){
        this.listener = listener;
    }

    private void init(View view){
        calendarView = (MFCalendarView) view.findViewById(R.id.item_date_calendar);
        TextView cancel = (TextView)view.findViewById(R.id.item_date_cancel);
        TextView commit = (TextView)view.findViewById(R.id.item_date_commit);
        noDueTime = (TextView)view.findViewById(R.id.item_date_no_limitation);
        calendarView.setType(type);
        // These handlers are empty; the date is read from the calendar only when commit is
        // pressed.
        calendarView.setOnCalendarViewListener(new onMFCalendarViewListener() {
            @Override
            public void onDateChanged(String date) {
            }

            @Override
            public void onDisplayedMonthChanged(int year, int month, String title) {
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Nothing happens without a listener. For type 0 the selected date goes through
        // DateUtils.isBeforeYesterday: a flagged date shows a toast and keeps the popup open,
        // otherwise the popup closes and the date is passed on. The popup is dismissed before
        // onCommit, so the listener runs with full window alpha already restored.
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    switch (type){
                        case 0:
                            {
                                String date = calendarView.getSelectedDate();

                                if(DateUtils.isBeforeYesterday(date))
                                {
                                    ToastUtils.showToast(activity, activity.getString(R.string.due_date_cannot_be_earlier_today));//添加时，不能选择今天之前的日期
                                }else {
                                    dismiss();
                                    listener.onCommit(calendarView.getSelectedDate());
                                }

                            }

                            break;

                        case 1:
                            dismiss();
                            listener.onCommit(calendarView.getSelectedDate());
                            break;
                    }
                }
            }
        });
        // Commits an empty string to mean no due date. setNoDueTime is what makes this view
        // visible.
        noDueTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                listener.onCommit("");
            }
        });
        // Runs on every dismissal, including outside taps and the back key, but resets the alpha
        // only when a listener is set.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(listener != null){
                    backgroundAlpha(1f);
                    listener.onDismiss();
                }
            }
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);

    }
    public void dismiss(){
    // Guarded, so calling it when the popup is not showing does nothing. Cancel and commit close
    // the popup through this method.
    if(popupWindow != null && popupWindow.isShowing()){
        backgroundAlpha(1f);
        popupWindow.dismiss();
    }

    }

    /**
     * A null or empty string leaves the calendar's current date. Otherwise the string passes
     * through DateUtils.padMonth before being set.
     */
    public void setDate(String date){
        if(!TextUtils.isEmpty(date)){
            calendarView.setDate(DateUtils.padMonth(date));
        }
    }
    /**
     * Changes the alpha of the whole activity window rather than the popup, so 0.9 dims everything
     * behind it and 1 undoes that.
     */
    private void backgroundAlpha(float bgAlpha)
    {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }
    public boolean isShowing(){
        return popupWindow.isShowing();
    }
    /**
     * The animation style is set and update() called before showing, so the animation applies to
     * this display. The popup is anchored at the bottom of v's window with no offset.
     */
    public void show(View v){
        popupWindow.setAnimationStyle(R.style.from_bottom_animation);
        popupWindow.update();
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        backgroundAlpha(0.9f);
    }

    public void setNoDueTime(){

        noDueTime.setVisibility(View.VISIBLE);
    }
}
