package com.dallalix.teldatro.listener;

/**
 * Single selection callback; the caller sets what type means.
 */
public interface SelectionListener {

    /**
     *  选中
     * @param type 类型
     */
    void onSelected(int type);

}
