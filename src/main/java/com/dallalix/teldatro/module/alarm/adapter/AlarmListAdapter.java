/*
 * Shows alarms in a RecyclerView and offers an edit mode for picking unhandled alarms. Selection
 * is stored per adapter position in a SparseBooleanArray that survives view recycling.
 * onBindViewHolder restores each checkbox from that array, and checkbox changes write back to it
 * and notify the OnAlarmSelectListener. Outside edit mode, tapping a row opens AlarmDetailActivity
 * for a result, passing the whole list and the tapped position. Callers switch modes with
 * setEditMode and read or replace the selection through getCheckedPositions and setSelectedItems.
 */
package com.dallalix.teldatro.module.alarm.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.model.AlarmInfor;
import com.dallalix.teldatro.module.alarm.AlarmTypeNames;
import com.dallalix.teldatro.module.alarm.activity.AlarmDetailActivity;
import com.dallalix.teldatro.module.alarm.listener.OnAlarmSelectListener;
import com.dallalix.teldatro.ui.adapter.BaseRecyclerAdapter2;

import java.io.Serializable;

public class AlarmListAdapter extends BaseRecyclerAdapter2<AlarmInfor, AlarmListAdapter.AlarmViewHolder> {

    private boolean editMode = false;//是否为编辑模式
    /**
     * Keyed by adapter position, so an entry belongs to a position, not to an alarm, if the list
     * is reordered or resized. It must not be null, because onBindViewHolder calls get on it
     * before any null check.
     */
    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    private OnAlarmSelectListener listener;

    public AlarmListAdapter(Activity mActivity, OnAlarmSelectListener listener) {
        super(mActivity);
        this.listener = listener;
    }

    @Override
    public AlarmViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alarm_list, parent, false);
        return new AlarmViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(final AlarmViewHolder holder, int position) {
        final AlarmInfor alarmInfor = mList.get(position);
        // The old listener is removed before setChecked. Otherwise, resetting a recycled checkbox
        // would write a value into selectedItems under the position that holder showed before.
        holder.mCheckBox.setOnCheckedChangeListener(null);
        holder.mCheckBox.setChecked(false);
        // Stores an explicit false for positions not seen yet. Because get returns false for a
        // missing key, an existing true value is never overwritten here.
        if (!selectedItems.get(position))
            selectedItems.put(position, false);
        if (alarmInfor != null) {
            holder.title.setText(alarmInfor.getDepName());
            holder.time.setText(alarmInfor.getCreateTimeStr());
            ImageLoader.loadBlurImage(mActivity, alarmInfor.getPicUrl(), holder.icon);
            holder.type.setText(AlarmTypeNames.getAlarmTypeName(mActivity, alarmInfor.getAlertType()));
            // A handled alarm (isHandled equal to 1) never shows a checkbox, even in edit mode,
            // and the row tap handler below also ignores it.
            if (alarmInfor.getIsHandled() == 1) {
                holder.state.setText(mActivity.getString(R.string.already_eliminate_police));
                holder.state.setTextColor(mActivity.getResources().getColor(R.color.lite_blue));
                holder.mCheckBox.setVisibility(View.GONE);
            } else {
                holder.state.setText(mActivity.getString(R.string.untreated));
                holder.state.setTextColor(mActivity.getResources().getColor(R.color.red));
                if (editMode)
                    holder.mCheckBox.setVisibility(View.VISIBLE);
                else
                    holder.mCheckBox.setVisibility(View.GONE);
            }

            // Outside edit mode the checkbox stays unchecked, whatever selectedItems holds for
            // this position.
            if (editMode) {
                if (selectedItems != null)
                    holder.mCheckBox.setChecked(selectedItems.get(position));
            }

            holder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The position is read at the moment of the change, so the value goes to the
                    // row's current position.
                    selectedItems.put(holder.getAdapterPosition(), isChecked);
                    if (listener != null)
                        listener.onSelectChanged(holder.getAdapterPosition(), isChecked);
                }
            });

            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In edit mode a row tap flips the checkbox. The toggle fires the listener
                    // above, which stores the same value again and notifies the
                    // OnAlarmSelectListener.
                    if (editMode) {
                        if (alarmInfor.getIsHandled() == 1)
                            return;
                        boolean checkState = holder.mCheckBox.isChecked();
                        selectedItems.put(holder.getAdapterPosition(), !checkState);
                        holder.mCheckBox.toggle();
                    } else {
                        // The whole list goes in as a Serializable extra, so mList's runtime type
                        // has to implement Serializable. Request code 201 identifies this launch
                        // when the result comes back to the activity.
                        Intent intent = new Intent(mActivity, AlarmDetailActivity.class);
                        intent.putExtra("list", (Serializable) mList);
                        intent.putExtra("id", holder.getAdapterPosition());
                        mActivity.startActivityForResult(intent, 201);
                    }

                }
            });
        }
    }

    class AlarmViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.list_item_alarm_container)
        LinearLayout layout;
        @Bind(R.id.list_item_alarm_image)
        ImageView icon;
        @Bind(R.id.list_item_alarm_title)
        TextView title;
        @Bind(R.id.list_item_alarm_status)
        TextView state;
        @Bind(R.id.list_item_alarm_category_name)
        TextView type;
        @Bind(R.id.list_item_alarm_data)
        TextView time;
        @Bind(R.id.liset_item_alarm_check)
        CheckBox mCheckBox;

        public AlarmViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Only stores the flag. Rows show the new mode once they are bound again, for example after
     * notifyDataSetChanged.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Returns the live array rather than a copy, so changes made through it change what
     * onBindViewHolder restores.
     */
    public SparseBooleanArray getCheckedPositions() {
        return selectedItems;
    }

    /**
     * Replaces the current selection array with the one passed in, which must not be null for the
     * same reason given on the field.
     */
    public void setSelectedItems(SparseBooleanArray isSelected) {
        this.selectedItems = isSelected;
    }

}
