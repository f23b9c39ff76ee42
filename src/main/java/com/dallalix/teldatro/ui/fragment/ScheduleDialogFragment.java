/*
 * Shows a full-screen dialog with the current user's shift times for one day. When the view is
 * created it shows today's date as yyyy-MM-dd, puts a zero summary into tvTj and posts that date
 * to getUserShiftTime.action. Picking another date through a DatePickerFragment, created on first
 * use, repeats the request with the new date. An ok response fills tvPaiban with one start-end
 * line per shift and tvTj with the returned work time and count, and the confirm view just
 * dismisses the dialog.
 */
package com.dallalix.teldatro.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.gson.BaseNetData;
import com.dallalix.teldatro.gson.NetListData4Schedule;
import com.dallalix.teldatro.model.DateScheduleEntity;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.session.SessionManager;
import com.dallalix.teldatro.util.StringUtils;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 排班
 */
public class ScheduleDialogFragment extends DialogFragment {

    /**
     * Created on the first tap of the date row and reused afterwards, so its listener keeps
     * writing into this fragment's views.
     */
    private DatePickerFragment datePicker;

    @Bind(R.id.tv_date)
    TextView tvDate;
    @Bind(R.id.ll_date)
    LinearLayout llDate;
    @Bind(R.id.tv_tj)
    TextView tvTj;
    @Bind(R.id.tv_paiban)
    TextView tvPaiban;
    @Bind(R.id.tv_confirm)
    TextView tvConfirm;
    /**
     * Kept across onCreateView calls, so the same inflated hierarchy is returned each time.
     */
    private View rootView;
    private ScheduleCallback callback;

    public static ScheduleDialogFragment newInstance(ScheduleCallback callback) {
        ScheduleDialogFragment scheduleDialogFragment = new ScheduleDialogFragment();
        scheduleDialogFragment.setCallback(callback);
        return scheduleDialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        if (window != null) {
            if (rootView == null) {
                rootView = inflater.inflate(R.layout.view_schedule_by_date, null, false);
            }
            // A reused rootView can still be attached to an earlier container, and adding a view
            // that already has a parent throws, so it is detached first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            // A transparent background and match-parent size let the layout draw over the whole
            // screen instead of the default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        // Binding has to come before initData, which writes to tvDate and tvTj.
        ButterKnife.bind(this, rootView);
        initData();
        return rootView;
    }

    private void initData() {
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = Calendar.getInstance().getTime();
        String str = dateformat.format(date);
        tvDate.setText(str);

        // The summary shows zeros until a response brings the real work time and count.
        tvTj.setText(BaseApplication.getInstance().getString(R.string.schedule_detail, 0, 0));
        loadSchedule(str);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.ll_date, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_date:
                if (datePicker == null) {
                    datePicker = DatePickerFragment.newInstance(null, null, new DatePickerFragment.DateSelectListener() {
                        @Override
                        public void onDateSelected(int year, int month, int day) {
                            SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
                            // Date's year argument counts from 1900 and its month from 0, so a
                            // listener month of 3 becomes index 2 (March); the listener's months
                            // are therefore taken as 1-based.
                            Date d = new Date(year - 1900, month - 1, day);
                            String str = dateformat.format(d);
                            tvDate.setText(str);
                            loadSchedule(str);
                        }
                    });
                }
                datePicker.show(getActivity().getSupportFragmentManager(), "datepick");
                break;
            case R.id.tv_confirm:
                dismiss();
                break;
        }
    }

    /**
     * The token is added only when a user is logged in; the date is always sent.
     */
    private void loadSchedule(String date_str) {
        RequestParams params = new RequestParams();
        if (SessionManager.getCurrentUser() != null) {
            params.put("token", SessionManager.getCurrentUser().getToken());
        }
        params.put("date", date_str);
        HttpClient.post("getUserShiftTime.action", params, new JsonResponseHandler() {
            @Override
            protected void onSuccess(Object obj) {
                handleResponse((String) obj);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            protected void handleResponse(String response) {
                BaseNetData<NetListData4Schedule<DateScheduleEntity>> responseData = ResponseParser.parseScheduleList(ScheduleDialogFragment.this.getContext(), response);
                try {
                    String result = responseData.getResult();
                    // Any result other than a non-empty ok leaves both text views unchanged. An
                    // exception while reading the parsed data is printed and also leaves them
                    // unchanged.
                    if (null != result && !TextUtils.isEmpty(result)) {
                        if (result.equalsIgnoreCase("ok")) {
                            NetListData4Schedule mListData = responseData.getData();
                            List<DateScheduleEntity> list = mListData.data;
                            if (!CollectionUtils.isEmpty(list)) {
                                StringBuilder stringBuilder = new StringBuilder();
                                for (DateScheduleEntity item : list) {
                                    // Entries with a blank start time are skipped, even when
                                    // afterwork is set.
                                    if (!StringUtils.isBlank(item.startwork)) {
                                        stringBuilder
                                                .append(DateUtils.toHourMinute(item.startwork) + " - " + DateUtils.toHourMinute(item.afterwork));
                                        stringBuilder.append("\n");
                                    }
                                }
                                // Drops the trailing newline, so shifts A and B show as "A-start -
                                // A-end\nB-start - B-end" with no empty last line; when every
                                // entry was skipped there is nothing to delete.
                                if (stringBuilder.length() > 0) {
                                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                                }
                                tvPaiban.setText(stringBuilder.toString());
                            } else {
                                tvPaiban.setText("");
                            }
                            // The summary is updated from the response even when the shift list is
                            // empty.
                            tvTj.setText(BaseApplication.getInstance().getString(R.string.schedule_detail, mListData.workTime, mListData.num));

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
            }
        });
    }

    public void setCallback(ScheduleCallback callback) {
        this.callback = callback;
    }

    /**
     * Holds the listener passed to newInstance through setCallback.
     */
    public interface ScheduleCallback {
        void onScheduleChanged();
    }
}
