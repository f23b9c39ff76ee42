package com.dallalix.teldatro.listener;

import com.dallalix.teldatro.model.TicketModel;

/**
 * 类描述：工单业务处理
 */
public interface TicketActionListener {

    /**
     * 切换处理类型
     * @param type 待处理、已处理
     */
    void onTabChanged(int type);

    /**
     * 工单编辑
     * @param sourcePos 原始数据位置
     * @param ticket 单据
     */
    void onTicketEdit(int sourcePos, TicketModel ticket);

    /**
     * 工单删除
     * @param sourcePos 原始数据位置
     * @param ticket 单据
     */
    void onTicketDelete(int sourcePos, TicketModel ticket);

    /**
     * Approve and reject take the source position first and the ticket second, the same as edit
     * and delete here and the reverse of TicketListener.
     */
    void onTicketApprove(int sourcePos, TicketModel ticket);

    void onTicketReject(int sourcePos, TicketModel ticket);

}
