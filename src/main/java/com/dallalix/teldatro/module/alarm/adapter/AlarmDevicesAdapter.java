/*
 * Shows devices in a RecyclerView, each with its name, a text describing its alarm types or
 * availability, and an on/off switch. onBindViewHolder decides what the type text and the switch
 * show from the device's alert type string and its status. Each switch tap is reported to the
 * OnDeviceCheckListener with the adapter position, the device status id as a string, and the
 * switch's new checked state.
 */
package com.dallalix.teldatro.module.alarm.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.listener.OnDeviceCheckListener;
import com.dallalix.teldatro.module.alarm.AlarmTypeNames;
import com.dallalix.teldatro.module.alarm.model.AlarmDepDevice;
import com.dallalix.teldatro.ui.adapter.BaseRecyclerAdapter2;
import com.dallalix.teldatro.util.StringUtils;

public class AlarmDevicesAdapter extends BaseRecyclerAdapter2<AlarmDepDevice, AlarmDevicesAdapter.AlarmDetailViewHolder> {

    private OnDeviceCheckListener listener;

    public AlarmDevicesAdapter(Activity mActivity, OnDeviceCheckListener listener) {
        super(mActivity);
        this.listener = listener;
    }

    @Override
    public AlarmDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alarm_devices, parent, false);
        return new AlarmDetailViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(final AlarmDetailViewHolder holder, int position) {
        final AlarmDepDevice data = mList.get(position);
        if (data != null) {
            holder.mTitle.setText(data.getDeviceName());
            String type = data.getAlertType();
            // With a non-blank alert type, a status other than 1, 0 or -1 matches no case and
            // leaves the type text and switch as they were last bound.
            if (!StringUtils.isBlank(type)) {
                // status: 1 = enabled, 0 = disabled, -1 = cannot be enabled
                switch (data.getStatus()) {
                    case 1:
                        holder.mSwitchBtn.setEnabled(true);
                        holder.mSwitchBtn.setVisibility(View.VISIBLE);
                        // The alert type is a comma-separated list of integer codes, and every
                        // entry must parse as an integer. For "3,7" the text becomes the name for
                        // 3, then ";", then the name for 7.
                        String[] types = type.split(",");
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < types.length; i++) {
                            if (i > 0) sb.append(";");
                            sb.append(AlarmTypeNames.getAlarmTypeName(mActivity, Integer.parseInt(types[i])));
                        }
                        holder.mType.setText(sb.toString());
                        holder.mSwitchBtn.setChecked(true);
                        break;
                    case 0:
                        holder.mType.setText("");
                        holder.mSwitchBtn.setEnabled(true);
                        holder.mSwitchBtn.setVisibility(View.VISIBLE);
                        holder.mSwitchBtn.setChecked(false);
                        break;
                    // The switch is hidden here, but setChecked is not called, so it keeps the
                    // checked state from its last binding.
                    case -1:
                        holder.mType.setText(R.string.alarm_can_not_open);
                        holder.mSwitchBtn.setEnabled(false);
                        holder.mSwitchBtn.setVisibility(View.INVISIBLE);
                        break;
                }
            } else {
                // A blank alert type hides and disables the switch whatever the status. The type
                // text is then left empty, or for status -1 it shows the cannot-open message.
                holder.mType.setText("");
                holder.mSwitchBtn.setEnabled(false);
                holder.mSwitchBtn.setVisibility(View.INVISIBLE);
                if (data.getStatus() == -1) {
                    holder.mType.setText(R.string.alarm_can_not_open);
                }
            }

            // By the time onClick runs the switch has already flipped, so isChecked() gives the
            // new state. getAdapterPosition reports the row's current position rather than the one
            // it had at bind time.
            holder.mSwitchBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onCheckChanged(v, holder.getAdapterPosition(), data.getDeviceStatusId() + "", holder.mSwitchBtn.isChecked());
                }
            });

            holder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                }
            });
        }
    }


    class AlarmDetailViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.list_item_alarm_devices_container)
        RelativeLayout mLayout;
        @Bind(R.id.list_item_alarm_devices_title)
        TextView mTitle;
        @Bind(R.id.list_item_alarm_devices_type)
        TextView mType;
        @Bind(R.id.list_item_alarm_devices_switch)
        Switch mSwitchBtn;

        AlarmDetailViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
