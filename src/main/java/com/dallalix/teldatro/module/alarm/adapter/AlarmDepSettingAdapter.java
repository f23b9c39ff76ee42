/*
 * Binds department alarm settings to a list with sticky letter headers. Each row shows a
 * department name and an on/off switch taken from depStatus. Header grouping and section lookup
 * both use each item's sort letter. Taps on the switch and on the title go to the
 * OnDepSwitchListener given at construction, together with the row's position at tap time.
 * getPositionForSection lets a letter index scroll to the first row of a section.
 */
package com.dallalix.teldatro.module.alarm.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.module.alarm.model.AlarmDepInfo;
import com.dallalix.teldatro.ui.adapter.StickyHeaderAdapter;
import com.dallalix.teldatro.util.StringUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class AlarmDepSettingAdapter extends StickyHeaderAdapter<AlarmDepInfo> {
    private OnDepSwitchListener listener;

    public AlarmDepSettingAdapter(Activity context, OnDepSwitchListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public long getHeaderId(int position) {
        // Items are grouped by the character code of the first sort letter, so "B" gives 66 and
        // every item whose letter starts with B shares one header.
        String sortLetter = getItem(position).getSortLetter();
        // TextUtils.isEmpty is true for null, so a null letter becomes "" before the blank check
        // and charAt never sees null.
        if (TextUtils.isEmpty(sortLetter)) {
            sortLetter = "";
        }
        if (StringUtils.isBlank(sortLetter)) {
            // All items with no usable letter fall under one header with id 0.
            return 0;
        }
        return sortLetter.charAt(0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_alarm_setting;
    }

    @Override
    protected void bindData(ViewHolder holder, final AlarmDepInfo data, final int position) {
        final Switch mSwitchBtn = (Switch) holder.getView(R.id.item_alarm_setting_switch);
        final TextView mTitle = (TextView) holder.getView(R.id.list_item_alarm_title);
        // With null data nothing is set, so a reused row keeps the text and switch state from its
        // previous binding.
        if (data != null) {
            if (data.getDepName() != null) {
                mTitle.setText(data.getDepName());
            }
            // Only status 1 shows as on; 0 or any other value shows off.
            if (data.getDepStatus() == 1) {
                mSwitchBtn.setChecked(true);
            } else {
                mSwitchBtn.setChecked(false);
            }

            // A click listener fires only on user taps, not on the setChecked call above, so
            // binding a row never reports a change; isChecked is read after the tap has toggled
            // it.
            mSwitchBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is read when the tap happens rather than taken from the
                        // bind argument, so it follows the row if items shift after binding.
                        listener.onDepSwitchChanged(holder.getAdapterPosition(), data.getDepId(),
                                mSwitchBtn.isChecked());
                    }
                }
            });
            mTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDepClicked(holder.getAdapterPosition(), data);
                    }
                }
            });
        }

    }

    @Override
    protected String getHeaderText(int position) {
        return mList.get(position).getSortLetter();
    }

    /**
     * Scans from the top and returns the first index whose sort letter, upper-cased, equals
     * sectionLetter, or -1 if none does; sectionLetter itself is not upper-cased, so "b" finds
     * nothing even where the sort letter is "b".
     */
    public int getPositionForSection(String sectionLetter) {
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = mList.get(i).getSortLetter();
            if (!StringUtils.isEmpty((CharSequence) sortStr) && sortStr.toUpperCase().equals(sectionLetter)) {
                return i;
            }
        }
        return -1;
    }

    public interface OnDepSwitchListener {
        void onDepSwitchChanged(int position, String depId, boolean isChecked);

        void onDepClicked(int position, AlarmDepInfo dep);
    }
}
