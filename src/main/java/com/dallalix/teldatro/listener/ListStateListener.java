package com.dallalix.teldatro.listener;

public interface ListStateListener {

    /**
     * 全选
     * @param selectAll 选中状态
     */
    void onAllChecked(boolean selectAll);


    /**
     * item选中
     * @param position 选中位置
     * @param isChecked 选中状态
     */
    void onItemChecked(int position,boolean isChecked);

    /**
     * Like onItemChecked, with an extra text value named txet.
     */
    void onItemCheckedWithText(int position,boolean isChecked,String txet);
}
