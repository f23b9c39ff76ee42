/*
 * Lists a department's devices as checkable rows and keeps each row's checked state in the
 * AlarmDepDevice it shows. getView reads each device's status. A status of -1 marks the row as
 * unavailable with a disabled checkbox, while 0 or 1 makes the row toggleable. A tap writes the
 * new state back into the device and reports it to the OnDeviceCheckListener. setAllChecked
 * changes the selection of every selectable device at once and then redraws the list.
 */
package com.dallalix.teldatro.module.alarm.adapter;

import android.app.Activity;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.listener.OnDeviceCheckListener;
import com.dallalix.teldatro.module.alarm.model.AlarmDepDevice;
import com.dallalix.teldatro.ui.adapter.BaseListAdapter;
import com.dallalix.teldatro.ui.adapter.ViewFinder;
import com.teldatro.framework.util.CollectionUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;

import java.util.List;

public class AlarmDeviceAdapter extends BaseListAdapter<AlarmDepDevice> {

    /**
     * Optional; it is set through setOnDeviceCheckListener and checked for null before each call.
     */
    private OnDeviceCheckListener listener;

    public AlarmDeviceAdapter(Activity mActivity) {
        super(mActivity);
    }


    public void setOnDeviceCheckListener(OnDeviceCheckListener listener) {
        this.listener = listener;
    }

    /**
     * Runs the loop inside an RxJava Flowable on the main thread, then calls notifyDataSetChanged
     * from subscribe so the rows redraw with their new states. Devices with status -1 are skipped.
     * For example, with statuses 1, -1, 0 and isSelected true, only the first and third devices
     * become selected, and the second keeps whatever selection it had.
     */
    public void setAllChecked(final boolean isSelected) {
        if (!CollectionUtils.isEmpty(mList)) {
            Flowable.just(mList).subscribeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<List<AlarmDepDevice>>() {
                @Override
                public void accept(List<AlarmDepDevice> alarmDepDevices) throws Exception {
                    // devices that cannot be enabled keep their selection
                    for (AlarmDepDevice data : alarmDepDevices) {
                        if (data.getStatus() == -1) {
                            continue;
                        }
                        data.setSelected(isSelected);
                    }
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<AlarmDepDevice>>() {
                @Override
                public void accept(List<AlarmDepDevice> alarmDepDevices) throws Exception {
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row arrives with its previous title, enabled state, drawables and listeners,
        // so the branches below reset each of these from the current device.
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.common_item_checkbox_arrow, null);
        }
        LinearLayout mLayout = (LinearLayout) ViewFinder.find(convertView, R.id.common_item_layout);
        final AppCompatCheckedTextView mTitle = (AppCompatCheckedTextView) ViewFinder.find(convertView, R.id.common_item_title);
        AppCompatTextView mSubTitle = (AppCompatTextView) ViewFinder.find(convertView, R.id.common_item_subtitle);

        if (!CollectionUtils.isEmpty(mList)) {
            final AlarmDepDevice itemData = mList.get(position);
            if (itemData != null) {
                // The title is set only for a non-empty device name, so a recycled row shows the
                // previous row's name when this device's name is empty.
                if (!TextUtils.isEmpty(itemData.getDeviceName())) {
                    mTitle.setText(itemData.getDeviceName());
                }

                // Status -1 shows the cannot-open text and a disabled checkbox drawable. Any other
                // status clears the subtitle and restores the normal selector.
                if (itemData.getStatus() == -1) {
                    mSubTitle.setText(R.string.alarm_can_not_open);
                    mTitle.setEnabled(false);
                    mTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkbox_disabled, 0, 0, 0);
                } else {
                    mSubTitle.setText("");
                    mTitle.setEnabled(true);
                    mTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_box_selector, 0, 0, 0);
                }

                // The checked state is read from the model on every call, so recycled rows show
                // the selection of the device they now display.
                mTitle.setChecked(itemData.isSelected());

                // Only statuses 0 and 1 accept taps. Tapping either the title or the whole row
                // toggles the same checkbox.
                if (itemData.getStatus() == 0 || itemData.getStatus() == 1) {
                    mLayout.setEnabled(true);
                    mLayout.setClickable(true);
                    mTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // The checkbox is toggled first and its new state is then copied into
                            // the device, so later getView calls and setAllChecked see it. The
                            // listener receives null in place of an id.
                            mTitle.toggle();
                            itemData.setSelected(mTitle.isChecked());
                            if (listener != null)
                                listener.onCheckChanged(v, position, null, mTitle.isChecked());
                        }
                    });

                    mLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            mTitle.toggle();
                            itemData.setSelected(mTitle.isChecked());
                            if (listener != null)
                                listener.onCheckChanged(v, position, null, mTitle.isChecked());
                        }
                    });
                } else {
                    // Any other status, including -1, removes the title's click handler and makes
                    // both the title and the row layout non-clickable.
                    mLayout.setEnabled(false);
                    mLayout.setClickable(false);
                    mTitle.setOnClickListener(null);
                    mTitle.setClickable(false);
                }
            }
        }
        return convertView;
    }
}
