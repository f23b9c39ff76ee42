/*
 * Puts a Switch at the end of a BasicItemViewH row in place of the arrow. Each constructor adds
 * the switch through init. bind then hides the arrow again and copies the checked state from the
 * item's SettingData.
 */
package com.teldatro.framework.settingview.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

import com.teldatro.framework.settingview.model.SettingItemData;
import com.teldatro.framework.util.DensityUtils;

/**
 * A setting item with a switch at the right end instead of the arrow. The switch starts in the
 * state of SettingData.isChecked.
 */
public class SwitchItemView extends BasicItemViewH {

    private Switch mSwitch;

    public SwitchItemView(Context context) {
        super(context);
        init(context);
    }

    public SwitchItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Runs after the super constructor, so the switch is added after the views the base row
     * already holds.
     */
    private void init(Context context) {
        mSwitch = new Switch(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtils.dpToPx(context, 8);
        addView(mSwitch, params);
        setArrowVisible(false);
    }

    @Override
    public void bind(SettingItemData item) {
        super.bind(item);
        // Hidden again after super.bind so the row stays without an arrow, whatever bind set.
        setArrowVisible(false);
        // With null data the switch keeps whatever state it had before, such as the state from an
        // earlier bind.
        if (item.getData() != null) {
            mSwitch.setChecked(item.getData().isChecked());
        }
    }

    /**
     * bind only sets the checked state and attaches no listener, so callers use this to react to
     * toggles.
     */
    public Switch getmSwitch() {
        return mSwitch;
    }
}
