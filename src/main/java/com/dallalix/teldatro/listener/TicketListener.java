package com.dallalix.teldatro.listener;

import com.dallalix.teldatro.model.TicketModel;

/**
 * 类描述：工单业务交互
 */
public interface TicketListener {

    /**
     * 点击单据
     * @param sourcePos 原始数据应该位置
     */
    void onTicketClick(TicketModel ticket, int sourcePos);

    /**
     * 长按单据
     * @param sourcePos 原始数据应该位置
     */
    void onTicketLongClick(TicketModel ticket, int sourcePos);

}
