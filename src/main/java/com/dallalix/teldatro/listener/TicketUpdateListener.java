package com.dallalix.teldatro.listener;

import com.dallalix.teldatro.model.TicketModel;

/**
 * 类描述：单据更新
 */
public interface TicketUpdateListener {

    /**
     * 更新数据
     */
    void onTicketUpdated(TicketModel ticket);

    /**
     * 数据更新完成，更新界面单据数量
     * @param number 单据数量
     */
    void onTicketCountChanged(int number,int roomId,int flowId);
}
