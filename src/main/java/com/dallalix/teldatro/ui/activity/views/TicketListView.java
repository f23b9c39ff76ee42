/*
 * MVP view contract for ticket lists. Three methods receive pages of IposTicket, ListNumberGoodsEx
 * or TicketModel items with a has-next flag. Two show the detail of one item, given a ticket model
 * id and a forH5 flag, and one shows an error text.
 */
package com.dallalix.teldatro.ui.activity.views;

import com.dallalix.teldatro.model.IposTicket;
import com.dallalix.teldatro.model.ListNumberGoodsEx;
import com.dallalix.teldatro.model.TicketModel;
import com.dallalix.teldatro.ui.base.mvp.view.MvpView;

import java.util.List;

public interface TicketListView extends MvpView {
    void showIposTickets(List<IposTicket> iposTickets, boolean hasNext);

    void showTickets(List<ListNumberGoodsEx> goodsList, boolean hasNext);

    void refreshTickets(List<TicketModel> ticketModels, boolean hasNext);

    void showError(String msg);

    void showTicketDetail(IposTicket iposTicket, int ticketModelId, boolean forH5);

    void showListNumberDetail(ListNumberGoodsEx numberGoodsEx, int ticketModelId, boolean forH5);
}
