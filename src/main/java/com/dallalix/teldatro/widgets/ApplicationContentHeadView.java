/*
 * Builds and drives the header of an application form, shaped by an integer request type given to
 * the constructor. initialize seeds the start and end calendars and builds one shared date-time
 * dialog. It then adds the date, leave-type and address rows that the type needs and wires the row
 * clicks. Picks in the dialog update the shared start and end fields and calendars, keeping the
 * start no later than the end. doCommit checks the description, asks the presenter for a JSON body
 * and endpoint chosen by type, and posts it. doSaveApplyRequestResult closes the loading dialog
 * afterwards.
 */
package com.dallalix.teldatro.widgets;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.orhanobut.logger.Logger;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.kotlin.activity.Storepositioning.ShopPositionActivity;
import com.dallalix.teldatro.membership.model.MonthSelectView;
import com.dallalix.teldatro.ui.activity.presenter.LeaveApplyPresenter;
import com.dallalix.teldatro.ui.base.BaseView;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.widgets.dialog.SweetYMDHMDialog;
import com.teldatro.framework.settingview.SettingView;
import com.teldatro.framework.settingview.model.SettingData;
import com.teldatro.framework.settingview.model.SettingItemData;
import com.teldatro.framework.settingview.item.BasicItemViewH;
import com.teldatro.framework.util.DateUtils;
import com.teldatro.framework.util.DialogUtils;
import com.teldatro.framework.util.SystemHelper;
import com.teldatro.framework.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class ApplicationContentHeadView extends BaseView {


    /**
     * 申请类型
     */
    private int applicationType = -1;


    /**
     * These fields are package-visible, not private, because the generated ViewBinder assigns them
     * directly.
     */
    @Bind(R.id.sv_leave_address)
    SettingView svLeaveAddress;

    @Bind(R.id.sv_leave_type)
    SettingView svLeaveType;

    @Bind(R.id.sv_date)
    SettingView svDate;

    @Bind(R.id.ll_apply_des)
    LinearLayout llApplyDes;

    @Bind(R.id.ll_apply_content)
    LinearLayout llApplyContent;

    @Bind(R.id.ll_remain_time)
    LinearLayout llRemainTime;

    @Bind(R.id.tv_remain_paid_leave_time)
    TextView tvRemainPaidLeaveTime;

    @Bind(R.id.tv_apply_paid_leave_time)
    TextView tvApplyPaidLeaveTime;


    @Bind(R.id.sedt_apply_des)
    EditText sedtApplyDes;


    @Bind(R.id.sedt_apply_content)
    EditText sedtApplyContent;

    @Bind(R.id.tv_getting)
    TextView tvGetting;

    /**
     * Built in initialize inside a try block, so it can stay null. controlDialogShow checks for
     * that before using it.
     */
    private MaterialLoadingDialog mMaterialDialog;

    private LeaveApplyPresenter presenter;

    /**
     * The leave-type chooser. It is built on first use, reused after that, and dismissed in
     * onDestory.
     */
    private AlertDialog alertDialog;

    /**
     * Month fields are 1-based, unlike Calendar.MONTH. Minutes are kept on the 5-minute grid set
     * by minGranularity.
     */
    private int startYear, startMonth, startDate, startHour, startMinute;
    private int endYear, endMonth, endDate, endHour, endMinute;


    /**
     * The calendar fields and the calendars describe the same instants. Both are updated together
     * on each accepted pick, and compareStartAndEndTime reads only the calendars.
     */
    private Calendar startCalendar = Calendar.getInstance();
    private Calendar endCalendar = Calendar.getInstance();

    private SweetYMDHMDialog ymdhmDialog;

    /**
     * Tells the shared dialog's confirm callback which side the current pick belongs to. addEvents
     * sets it just before showing the dialog.
     */
    private boolean isSelectStart = true;


    /**
     * Index of the checked entry in leaveTypes, used to preselect it in the chooser.
     */
    private int leaveTypePosition = 0;

    /**
     * Value sent as the leave type. It equals list position + 1, so the first entry shown by
     * default is 1.
     */
    private int leaveType = 1;


    /**
     * Loaded lazily from R.array.leave_types by whichever runs first: the type-66 setup in
     * initialize or showSelectLeaveTypeDialog.
     */
    private String[] leaveTypes = null;

    /**
     * doCommit reads indexes 0 to 2 for types 70 and 71, so those types need at least three
     * entries here.
     */
    private String[] locationInfos;

    /**
     * Passed unchanged to presenter.postJson with each submission.
     */
    private TaggedRequest cycleContext;


    private String intentDateStr = "";


    /**
     * Used by getDate4DoRequest. Because picks set seconds to 0, a picked time is sent as
     * HH:mm:00.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    /**
     * Passed to the date-time dialog. It matches the divide-and-multiply by 5 that initialize uses
     * to round the starting minutes.
     */
    private final int minGranularity = 5;

    /**
     * The fields are stored before initialize runs, because initialize reads applicationType and
     * intentDateStr while building the rows.
     */
    public ApplicationContentHeadView(Activity mActivity, TaggedRequest cycleContext, LeaveApplyPresenter presenter,
                                      int requestType, String dateStr, String[] locationInfos) {
        super(mActivity);
        this.locationInfos = locationInfos;
        this.cycleContext = cycleContext;
        this.presenter = presenter;
        applicationType = requestType;
        intentDateStr = dateStr;
        initialize();
    }

    @Override
    protected int provideLayoutResourceID() {
        return R.layout.view_application_content_header;
    }

    @Override
    protected void initialize() {
        // With no date string, both calendars keep the current time from Calendar.getInstance.
        // Otherwise both start at the given moment.
        if (!StringUtils.isBlank(intentDateStr)) {
            // Replacing "T" with a space turns a value like "...-01T09:30:00" into the
            // space-separated form before DateUtils.parseDateTime reads it.
            startCalendar.setTime(DateUtils.parseDateTime(intentDateStr.replace("T", " ")));
            endCalendar.setTime(DateUtils.parseDateTime(intentDateStr.replace("T", " ")));
        }

        startYear = startCalendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added here and subtracted again wherever the
        // calendar is set.
        startMonth = startCalendar.get(Calendar.MONTH) + 1;
        startDate = startCalendar.get(Calendar.DATE);
        startHour = startCalendar.get(Calendar.HOUR_OF_DAY);
        // Integer division rounds down to a multiple of 5. For example, 37 minutes gives 37 / 5 =
        // 7, and 7 * 5 = 35, so 14:37 becomes 14:35. The calendar is set to the rounded minute so
        // it matches the field.
        startMinute = (startCalendar.get(Calendar.MINUTE) / 5) * 5;
        startCalendar.set(Calendar.MINUTE, startMinute);


        endYear = endCalendar.get(Calendar.YEAR);
        endMonth = endCalendar.get(Calendar.MONTH) + 1;
        endDate = endCalendar.get(Calendar.DATE);
        endHour = endCalendar.get(Calendar.HOUR_OF_DAY);
        endMinute = (endCalendar.get(Calendar.MINUTE) / 5) * 5;
        endCalendar.set(Calendar.MINUTE, endMinute);

        // One dialog serves both date rows. confirm decides by isSelectStart whether the pick is a
        // start or an end.
        ymdhmDialog = new SweetYMDHMDialog(mActivity, new MonthSelectView.CallBack() {
            @Override
            public void confirm(int year, int month, int date, int hour, int min) {
                if (isSelectStart) {
                    startHour = hour;
                    startMinute = min;


                    startYear = year;
                    startMonth = month;
                    startDate = date;

                    // Seconds are set to 0, but milliseconds are not touched by this call.
                    startCalendar.set(startYear, startMonth - 1, startDate, startHour, startMinute, 0);

                    // The subtitle is only written when the start row exists in svDate.
                    if (svDate.getItem(0) != null) {
                        svDate.setItemSubTitle(getDateTimeStr(startCalendar), 0);
                    }


                    // A new start later than the end moves the end to the same moment. For
                    // example, with the end at 10:00 and a picked start of 11:00, the compare
                    // returns 1 and row 1 shows 11:00 as well.
                    if (compareStartAndEndTime() == 1) {
                        endHour = hour;
                        endMinute = min;


                        endYear = year;
                        endMonth = month;
                        endDate = date;

                        endCalendar.set(endYear , endMonth - 1 , endDate , endHour , endMinute, 0);
                        svDate.setItemSubTitle(getDateTimeStr(endCalendar) , 1);
                    }

                } else {
                    // End picks are only handled when row 1 exists. Type 67 builds a single date
                    // row, so its end side is never set here.
                    if (svDate.getItem(1) != null) {
                        // Saved so a refused end can be undone without recomputing the old value.
                        long lastEnd = endCalendar.getTimeInMillis();
                        endHour = hour;
                        endMinute = min;


                        endYear = year;
                        endMonth = month;
                        endDate = date;

                        endCalendar.set(endYear, endMonth - 1, endDate, endHour, endMinute, 0);

                        // An end earlier than the start is refused with a toast, and the early
                        // return keeps the dialog open. endCalendar goes back to the last accepted
                        // end; the end fields keep the refused pick.
                        if (compareStartAndEndTime() == 1) {
                            endCalendar.setTimeInMillis(lastEnd);
                            ToastUtils.showToast(mContext, BaseApplication.getStringById(R.string.select_date_tip));
                            return;
                        } else {
                            svDate.setItemSubTitle(getDateTimeStr(endCalendar), 1);
                        }

                    }
                }
                // Reached after every accepted pick. A refused end returns earlier and leaves the
                // dialog open.
                if (ymdhmDialog != null) {
                    ymdhmDialog.dismiss();
                }
            }

            @Override
            public void cancel() {
                if (ymdhmDialog != null) {
                    ymdhmDialog.dismiss();
                }
            }
        }, SweetYMDHMDialog.TYPE_YMDHM, minGranularity);

        // One list is reused to build each SettingView's rows. It is cleared after every
        // setAdapter call.
        ArrayList<SettingItemData> mSettingList = new ArrayList<>();


        // These six types show the date rows and hide llApplyContent. Type 67 gets one row titled
        // as retroactive time; the others get start and end rows. Any other type gets no date rows
        // and reaches the default branch below.
        if (66 == applicationType ||
                68 == applicationType ||
                70 == applicationType ||
                71 == applicationType ||
                69 == applicationType ||
                67 == applicationType) {
            SettingData mSettingData = new SettingData();
            if (67 == applicationType) {
                mSettingData.setTitle(BaseApplication.getStringById(R.string.retroactive_time));
            } else {
                mSettingData.setTitle(BaseApplication.getStringById(R.string.leave_start_date));
            }

            mSettingData.setSubtitle(getDateTimeStr(startCalendar));
            initSettingViewData(mSettingData, mSettingList);
            if (67 != applicationType) {
                mSettingData = new SettingData();
                mSettingData.setTitle(BaseApplication.getStringById(R.string.leave_end_date));
                mSettingData.setSubtitle(getDateTimeStr(endCalendar));
                initSettingViewData(mSettingData, mSettingList);
            }
            svDate.setAdapter(mSettingList);
            if (67 != applicationType) {
                // Colours are applied by row index, so row 1 is only coloured when it was added.
                svDate.setItemTextColor(R.color.color_999999, 1);
            }
            svDate.setItemTextColor(R.color.color_999999, 0);
            mSettingList.clear();
            llApplyContent.setVisibility(View.GONE);
        }

        // Adds the rows specific to each type. Types 68 and 67 need nothing beyond the date rows.
        switch (applicationType) {
            case 66:
                SettingData mSettingData = new SettingData();
                mSettingData.setTitle(BaseApplication.getStringById(R.string.leave_type));
                initSettingViewData(mSettingData, mSettingList);
                svLeaveType.setAdapter(mSettingList);
                svLeaveType.setItemTextColor(R.color.color_999999, 0);
                if (leaveTypes == null) {
                    leaveTypes = mContext.getResources().getStringArray(R.array.leave_types);
                }
                // The row shows the first leave type by default, which leaveType starts at.
                svLeaveType.setItemSubTitle(leaveTypes[0], 0);
                mSettingList.clear();
                break;
            case 68:
                break;
            case 70:
            case 71:
                svLeaveAddress.setVisibility(View.VISIBLE);
                mSettingData = new SettingData();
                // Type 70 and type 71 share the address row. Only the title differs, while the
                // placeholder subtitle is the same for both.
                mSettingData.setTitle(BaseApplication.getStringById(applicationType == 70 ? R.string.business_travel_address : R.string.work_out_address));
                initSettingViewData(mSettingData, mSettingList);
                svLeaveAddress.setAdapter(mSettingList);
                svLeaveAddress.setItemTextColor(R.color.color_999999, 0);
                svLeaveAddress.setItemSubTitle(BaseApplication.getStringById(R.string.input_business_travel_address), 0);
                mSettingList.clear();
                break;
            case 69:
                // Only type 69 shows the remaining-time block that setRemainTime fills.
                llRemainTime.setVisibility(View.VISIBLE);
                break;
            case 67:
                break;
            default:
                Logger.e(" <--- 请传入考勤申请类型! ---> ");
                break;
        }




        // A failure here only prints the stack trace and leaves mMaterialDialog as it was. A later
        // controlDialogShow then does nothing if the dialog is still null.
        try {
            if (mMaterialDialog == null) {
                mMaterialDialog = new MaterialLoadingDialog(mActivity);
            }

            mMaterialDialog.setMessage(BaseApplication.getStringById(R.string.request_apply_ing)).
                    setCancelable(true).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mActivity.finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Starts visible. setGetApproversStatus later changes its text and visibility.
        tvGetting.setVisibility(View.VISIBLE);

        addEvents();
    }

    @Override
    public void onDestory() {
        // Dismisses the leave-type chooser through DialogUtils. alertDialog is null if the chooser
        // was never opened.
        DialogUtils.dismissDialogs(mActivity, alertDialog);
    }

    @Override
    protected Object getThisChildObject() {
        return this;
    }

    @Override
    protected void dealClickAction(View v) {

    }

    private void addEvents() {

        svDate.setOnSettingViewItemClickListener(new SettingView.SettingViewItemClickListener() {
            @Override
            public void onItemClick(int position, int viewId) {
                // Row 0 is the start and row 1 is the end. The dialog is seeded with that side's
                // current time so it opens on the value being edited.
                switch (position) {
                    case 0:
                        isSelectStart = true;
                        if (ymdhmDialog != null) {
                            ymdhmDialog.setPointTimeMills(startCalendar.getTimeInMillis());
                            ymdhmDialog.show();
                        }
                        break;
                    case 1:
                        isSelectStart = false;
                        if (ymdhmDialog != null) {
                            ymdhmDialog.setPointTimeMills(endCalendar.getTimeInMillis());
                            ymdhmDialog.show();
                        }
                        break;
                }
            }
        });

        svLeaveAddress.setOnSettingViewItemClickListener(new SettingView.SettingViewItemClickListener() {
            @Override
            public void onItemClick(int position, int viewId) {
                switch (position) {
                    case 0:
                        // The chosen place comes back to mActivity's onActivityResult with request
                        // code 200. setAddress is the method that writes an address into row 0.
                        Intent intent = new Intent(mActivity, ShopPositionActivity.class);
                        mActivity.startActivityForResult(intent, 200);
                        break;
                    default:
                        break;
                }
            }
        });
        svLeaveType.setOnSettingViewItemClickListener(new SettingView.SettingViewItemClickListener() {
            @Override
            public void onItemClick(int position, int viewId) {
                switch (position) {
                    case 0:
                        showSelectLeaveTypeDialog();
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * Wraps the given SettingData in a SettingItemData with a divider and a BasicItemViewH built
     * on the application context, and appends it to the list. The caller decides when to call
     * setAdapter.
     */
    private void initSettingViewData(SettingData mSettingData, ArrayList<SettingItemData> mSettingList) {
        SettingItemData mSettingViewItemData = new SettingItemData();
        mSettingViewItemData.setData(mSettingData);
        mSettingViewItemData.setShowDivider(true);
        mSettingViewItemData.setItemView(new BasicItemViewH(BaseApplication.getAppContext()));
        mSettingList.add(mSettingViewItemData);
    }


    /**
     * Returns 1 when the start is after the end, -1 when it is before, and 0 when the two are
     * equal to the millisecond.
     */
    public int compareStartAndEndTime() {

        if (startCalendar.getTimeInMillis() > endCalendar.getTimeInMillis()) {
            return 1;
        } else if (startCalendar.getTimeInMillis() < endCalendar.getTimeInMillis()) {
            return -1;
        }

        return 0;
    }


    /**
     * Builds SublimeOptions for the side chosen by isSelectStart. The date comes from that side's
     * calendar. displayOptions is fixed at 3, so the returned flag is always TRUE.
     */
    private Pair<Boolean, SublimeOptions> getOptions() {
        SublimeOptions options = new SublimeOptions();
        int displayOptions = 0;

        // Display option flags and the picker shown first
        displayOptions |= 1 | 2;
        options.setPickerToShow(SublimeOptions.Picker.DATE_PICKER);

        // Set the date for the date picker
        options.setDateParams(isSelectStart == true ? startCalendar : endCalendar);

        if (isSelectStart) {
            // At exactly 00:00 no time params are set, so the picker keeps its own default time.
            // Any other time is passed in 24-hour form.
            if (startHour == 0 && startMinute == 0) {

            } else {
                options.setTimeParams(startHour, startMinute, false);
            }
        } else {
            if (endHour == 0 && endMinute == 0) {

            } else {
                options.setTimeParams(endHour, endMinute, false);
            }
        }


        options.setDisplayOptions(displayOptions);

        return new Pair<>(displayOptions != 0 ? Boolean.TRUE : Boolean.FALSE, options);
    }


    private void showSelectLeaveTypeDialog() {
        if (leaveTypes == null) {
            leaveTypes = mContext.getResources().getStringArray(R.array.leave_types);
        }
        // The dialog is created once. Its initial check comes from leaveTypePosition as it was at
        // creation.
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(mActivity).setSingleChoiceItems(leaveTypes, leaveTypePosition, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Choosing the checked entry again only dismisses the dialog. A new choice
                    // stores the index, sets leaveType to index + 1 (for example, entry 2 gives 3)
                    // and updates the row subtitle.
                    if (leaveTypePosition != which) {
                        leaveTypePosition = which;
                        leaveType = which + 1;
                        svLeaveType.setItemSubTitle(leaveTypes[which], 0);
                    }
                    dialog.dismiss();
                }
            }).create();
        }
        DialogUtils.showDialog(alertDialog, mActivity, true);
    }


    /**
     * Appends zero-padded 24-hour time to the localized date. For example, 9 hours and 5 minutes
     * give " 09:05".
     */
    public String getDateTimeStr(Calendar calendar) {
        return getDateStr(calendar) + " " + ToastUtils.padTwoDigits(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + ToastUtils.padTwoDigits(calendar.get(Calendar.MINUTE));
    }


    public String getDateStr(final Calendar calendar) {
        // Fills R.string.ymd with the year, the 1-based month and the day, with month and day
        // zero-padded. For example, a March date yields month "03".
        return mContext.getResources().getString(R.string.ymd, calendar.get(Calendar.YEAR) + "", ToastUtils.padTwoDigits(calendar.get(Calendar.MONTH) + 1), ToastUtils.padTwoDigits(calendar.get(Calendar.DATE)));
    }


    /**
     * Does nothing for a missing or finishing activity or a null dialog. Showing also needs the
     * activity on top and the dialog not already showing, which prevents a second show. Dismissing
     * has no such checks.
     */
    public void controlDialogShow(MaterialLoadingDialog mDialog, Activity mActivity, boolean isShow) {
        if (mActivity != null && !mActivity.isFinishing() && mDialog != null) {
            if (isShow) {
                if (SystemHelper.isTopActivity(mActivity)) {
                    if (!mDialog.isShowing()) {
                        mDialog.show();
                    }
                }
            } else {
                mDialog.dismiss();
            }
        }
    }

    private boolean checkTextLengthOK() {
        String approverNote = sedtApplyDes.getText().toString().trim();
        int size = approverNote.length();
        // The trimmed description must be 3 to 101 characters long, inclusive. For example, "ok"
        // (2 characters) is refused with a toast.
        if (size > 101 || size < 3) {
            ToastUtils.showToast(mContext, BaseApplication.getStringById(R.string.des_text_length_error));
            return false;
        }
        return true;
    }

    public void setGetApproversStatus(boolean isShow, String text) {
        // A blank text keeps the previous label, and the visibility is still applied.
        if (!StringUtils.isBlank(text)) {
            tvGetting.setText(text);
        }
        tvGetting.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }


    /**
     * State 1 converts minutes to hours with one decimal; for example, 90 minutes gives 1.5f
     * before formatting. State 2 shows the failure message, and other states leave the text
     * unchanged.
     */
    public void setRemainTime(int requestState, int minute) {
        switch (requestState) {
            case 1:
                float remainHour = minute / 60f;
                String content = StringUtils.formatDecimal(remainHour, 1) + BaseApplication.getStringById(R.string.hour_str);

                tvRemainPaidLeaveTime.setText(mContext.getResources().getString(R.string.remain_paid_leave_time, content + ""));
                break;
            case 2:
                tvRemainPaidLeaveTime.setText(BaseApplication.getStringById(R.string.paid_leave_time_request_failed));
                break;
        }
    }


    /**
     * State 1 closes the loading dialog, shows a toast and finishes the activity. State 2 closes
     * the dialog and shows a toast but keeps the form open so it can be sent again. Other states
     * do nothing.
     */
    public void doSaveApplyRequestResult(int requestState, Object data) {
        switch (requestState) {
            case 1:
                controlDialogShow(mMaterialDialog, mActivity, false);
                ToastUtils.showToast(mContext, BaseApplication.getStringById(R.string.handover_submit_success));
                mActivity.finish();
                break;
            case 2:
                controlDialogShow(mMaterialDialog, mActivity, false);
                ToastUtils.showToast(mContext, BaseApplication.getStringById(R.string.handover_submit_fail));
                break;

        }
    }


    public void setAddress(String address) {
        svLeaveAddress.setItemSubTitle(address, 0);
    }


    /**
     * Checks run in order: description length, then empty description, then for type 67 a future
     * time. Only after all pass does the loading dialog show and the request get built and posted.
     */
    public void doCommit() {
        if (checkTextLengthOK()) {

            String applyDes = sedtApplyDes.getText().toString().trim();
            if (StringUtils.isEmpty(applyDes)) {
                ToastUtils.showToast(mContext, BaseApplication.getStringById(R.string.please_add_apply_des));
                return;
            }


            if (67 == applicationType) {
                // Rebuilds the moment from startCalendar's date and the start fields with seconds
                // at 0. A time later than now is refused for type 67.
                Calendar calendar = Calendar.getInstance();
                calendar.set(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DATE), startHour, startMinute, 0);
                if (calendar.getTimeInMillis() > System.currentTimeMillis()) {
                    ToastUtils.showToast(mContext, BaseApplication.getStringById(R.string.retroactive_time_error));
                    return;
                }
            }


            controlDialogShow(mMaterialDialog, mActivity, true);

            String jsonStr = null;
            String api = null;
            // Each type picks its endpoint and body. Types 66, 70, 71 and 67 use buildLeaveJson,
            // where only 66 sends leaveType, only 70 and 71 send location data, and 67 sends a
            // single time in the fourth argument. Types 68 and 69 use buildBasicLeaveJson with
            // start, end and description.
            switch (applicationType) {
                case 70:
                    api = "saveApplyGoout.action";
                    jsonStr = presenter.buildLeaveJson("", getDate4DoRequest(startCalendar), getDate4DoRequest(endCalendar), "", applyDes, locationInfos[0], locationInfos[1], locationInfos[2]);
                    break;
                case 66:
                    api = "saveApplyleave.action";
                    jsonStr = presenter.buildLeaveJson(leaveType + "", getDate4DoRequest(startCalendar), getDate4DoRequest(endCalendar), "", applyDes, "", "", "");
                    break;
                case 68:
                    api = "saveApplyOvotime.action";
                    jsonStr = presenter.buildBasicLeaveJson(getDate4DoRequest(startCalendar), getDate4DoRequest(endCalendar), applyDes);
                    break;
                case 71:
                    api = "saveApplyOutwork.action";
                    jsonStr = presenter.buildLeaveJson("", getDate4DoRequest(startCalendar), getDate4DoRequest(endCalendar), "", applyDes, locationInfos[0], locationInfos[1], locationInfos[2]);
                    break;
                case 67:
                    api = "saveApplyRetroactive.action";
                    jsonStr = presenter.buildLeaveJson("", "", "", getDate4DoRequest(startCalendar), applyDes, "", "", "");
                    break;
                case 69:
                    api = "saveApplyOff.action";
                    jsonStr = presenter.buildBasicLeaveJson(getDate4DoRequest(startCalendar), getDate4DoRequest(endCalendar), applyDes);
                default:
                    break;
            }

            presenter.postJson(cycleContext, jsonStr, api);


        }

    }

    /**
     * Formats to "yyyy-MM-dd HH:mm:ss" in the format's default time zone, the same form for every
     * type's request body.
     */
    public String getDate4DoRequest(final Calendar calendar) {
        return simpleDateFormat.format(calendar.getTime());
    }

}
