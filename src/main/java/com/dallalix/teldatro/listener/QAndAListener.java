package com.dallalix.teldatro.listener;

import com.dallalix.teldatro.model.QAndAModel;

/**
 * Tap on a Q&A row, passing its model and list position.
 */
public interface QAndAListener {

    /**
     * 点击Q&A条目
     * @param qAndAModel QAnadA条目数据
     * @param position 点击位置
     */
    void onQAndAClick(QAndAModel qAndAModel, int position);

}
