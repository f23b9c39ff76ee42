package com.dallalix.teldatro.ui.activity.views;

import com.dallalix.teldatro.model.IposTicket;
import com.dallalix.teldatro.model.ListNumberGoodsEx;
import com.dallalix.teldatro.model.TicketModel;
import com.dallalix.teldatro.ui.base.mvp.view.MvpView;

import java.util.List;

/**
 * List methods pass hasNext for paging. Single-item methods also take ticketModelId and a forH5
 * flag.
 */
public interface TicketListView extends MvpView {
    void showTickets(List<IposTicket> iposTickets, boolean hasNext);

    void showGoodsList(List<ListNumberGoodsEx> goodsList, boolean hasNext);

    void showTicketModels(List<TicketModel> ticketModels, boolean hasNext);

    void showTicketError(String msg);

    void showTicket(IposTicket iposTicket, int ticketModelId, boolean forH5);

    void showGoods(ListNumberGoodsEx numberGoodsEx, int ticketModelId, boolean forH5);
}
