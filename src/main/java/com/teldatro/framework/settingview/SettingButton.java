/*
 * Hosts the row view supplied by one SettingItemData and relays its clicks and switch changes to
 * this button's listeners. setAdapter must run before the other setters, because they act on the
 * row view it installs. The listeners can be set before or after setAdapter, because the installed
 * handlers read them at click time.
 */
package com.teldatro.framework.settingview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.teldatro.framework.settingview.item.BasicItemViewH;
import com.teldatro.framework.settingview.item.SwitchItemView;
import com.teldatro.framework.settingview.model.SettingItemData;

/**
 * 单个设置项
 * <p>
 * Shows the view of one SettingItemData. A click on it calls the click listener; with a
 * SwitchItemView, turning the switch calls the switch listener.
 */
public class SettingButton extends FrameLayout {

    /**
     * Null until setAdapter; setContent, setColor and setArrowVisible use it without checking.
     */
    private BasicItemViewH mItemView;
    private OnSettingButtonClickListener mClickListener;
    private OnSettingButtonSwitchListener mSwitchListener;

    public SettingButton(Context context) {
        super(context);
    }

    public SettingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(SettingItemData item) {
        // Clears the previous row, so a second call replaces the shown item.
        removeAllViews();
        // The view comes from the item itself and is reused, so the same item's view is bound
        // again here.
        mItemView = item.getItemView();
        mItemView.bind(item);
        // A view can have only one parent and addView fails otherwise, so the view is detached
        // from wherever it was shown before.
        if (mItemView.getParent() != null) {
            ((ViewGroup) mItemView.getParent()).removeView(mItemView);
        }
        addView(mItemView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Replaces any click listener already on the reused view, so only this button's listener
        // is reported.
        mItemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onSettingButtonClick();
                }
            }
        });
        // Only a SwitchItemView gets a switch listener; for other rows the switch listener is
        // never called.
        if (mItemView instanceof SwitchItemView) {
            ((SwitchItemView) mItemView).getmSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (mSwitchListener != null) {
                        mSwitchListener.onSwitchChanged(isChecked);
                    }
                }
            });
        }
    }

    public BasicItemViewH getItemView() {
        return mItemView;
    }

    public void setOnSettingButtonClickListener(OnSettingButtonClickListener listener) {
        mClickListener = listener;
    }

    public void setOnSettingButtonSwitchListener(OnSettingButtonSwitchListener listener) {
        mSwitchListener = listener;
    }

    /**
     * Turns the switch of a SwitchItemView; the switch listener hears it like a user's turn.
     */
    public void setChecked(boolean checked) {
        // CompoundButton reports only an actual change, so setting the current state again calls
        // no listener. Rows that are not a SwitchItemView ignore this.
        if (mItemView instanceof SwitchItemView) {
            ((SwitchItemView) mItemView).getmSwitch().setChecked(checked);
        }
    }

    /**
     * Sets the subtitle at the right end.
     */
    public void setContent(String content) {
        mItemView.setSubtitle(content);
    }

    /**
     * Colours the title.
     *
     * @param colorRes a colour resource id
     */
    public void setColor(int colorRes) {
        // Resolves the resource id to a colour value; passing a colour value instead of an id
        // fails the lookup.
        mItemView.setTitleColor(getResources().getColor(colorRes));
    }

    public void setArrowVisible(boolean visible) {
        mItemView.setArrowVisible(visible);
    }

    public interface OnSettingButtonClickListener {
        void onSettingButtonClick();
    }

    public interface OnSettingButtonSwitchListener {
        void onSwitchChanged(boolean isChecked);
    }
}
