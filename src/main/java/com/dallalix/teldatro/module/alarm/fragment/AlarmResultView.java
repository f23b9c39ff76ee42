/*
 * A compound view that inflates the alarm setting result layout into itself and, given per-device
 * statuses, lists the devices that succeeded and those that failed in two text views. setData
 * sorts the statuses by their "1" or "0" flag and puts the matching string resource in front of
 * each group. It renders the result as HTML so each name gets its own line, and hides the text
 * view of a group that has no names.
 */
package com.dallalix.teldatro.module.alarm.fragment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.module.alarm.model.AlarmDeviceStatus;
import com.dallalix.teldatro.util.StringUtils;
import com.teldatro.framework.util.CollectionUtils;

import java.util.List;

public class AlarmResultView extends LinearLayout {

    @Bind(R.id.alarm_setting_success)
    TextView mAlarmSettingSuccess;
    @Bind(R.id.alarm_setting_failed)
    TextView mAlarmSettingFailed;
    @Bind(R.id.alarm_setting_info)
    TextView mAlarmSettingInfo;


    /**
     * Every constructor goes through initView, so the layout is inflated and bound whether the
     * view is built in code or from XML.
     */
    public AlarmResultView(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public AlarmResultView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public AlarmResultView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Inflating with this as the root adds the layout's views as children, which
        // ButterKnife.bind(this) then looks up.
        View.inflate(context, R.layout.layout_alarm_setting_result, this);
        ButterKnife.bind(this);
    }

    public void setData(List<AlarmDeviceStatus> mList) {
        // A null or empty list leaves both views as they were, with their previous text and
        // visibility.
        if (!CollectionUtils.isEmpty(mList)) {
            final StringBuilder success = new StringBuilder();
            final StringBuilder failed = new StringBuilder();
            for (AlarmDeviceStatus status : mList) {
                final String state = status.getWhetherSuccess();
                // Only "1" and "0" are counted; any other value, null included, is left out of
                // both groups.
                if ("1".equals(state)) {
                    // Each name gets a "<br>" before it and ";" after it. For example, devices A
                    // and B succeeding give "<br>A;<br>B;" after the success label, so each name
                    // sits on its own line under that label.
                    success.append("<br>");
                    success.append(status.getDeviceName());
                    success.append(";");
                } else if ("0".equals(state)) {
                    failed.append("<br>");
                    failed.append(status.getDeviceName());
                    failed.append(";");
                }
            }

            String msgSuccess = success.toString();
            String msgFailed = failed.toString();

            if (StringUtils.isBlank(msgSuccess)) {
                mAlarmSettingSuccess.setVisibility(GONE);
            } else {
                msgSuccess = getContext().getString(R.string.alarm_setting_success) + msgSuccess;
                mAlarmSettingSuccess.setVisibility(VISIBLE);
                mAlarmSettingSuccess.setText(Html.fromHtml(msgSuccess));
            }
            if (StringUtils.isBlank(msgFailed)) {
                mAlarmSettingFailed.setVisibility(GONE);
            } else {
                msgFailed = getContext().getString(R.string.alarm_setting_failed) + msgFailed;
                mAlarmSettingFailed.setVisibility(VISIBLE);
                mAlarmSettingFailed.setText(Html.fromHtml(msgFailed));
            }
        }
    }
}
