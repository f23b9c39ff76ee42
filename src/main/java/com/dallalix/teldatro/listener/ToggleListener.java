package com.dallalix.teldatro.listener;

public interface ToggleListener {

    /**
     * item选中
     * @param isChecked 选中状态
     */
    void onToggled(boolean isChecked);

    /**
     * Count updates arrive separately from toggles, as a plain int.
     */
    void onCountChanged(int count);
}
