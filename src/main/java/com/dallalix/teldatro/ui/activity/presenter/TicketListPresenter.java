/*
 * Fetches ticket pages, list-number goods and single tickets through TicketApi and hands each
 * result to the TicketListView. It also reorders an already loaded TicketModel list so that a
 * selected ticket comes first. The two paged loaders share pageIndex, pageSize and pageOffset. A
 * refresh resets the page to its base page (1 for number queries, 0 for keyword search), and any
 * other call advances it by one before the request is built, so paging must start with a refresh
 * or with setPageByItemIndex. Every callback runs the matching ProgressDialogCallback superclass
 * hook first and then the view, and server errors, failures and view exceptions all end in one
 * generic error message.
 */
package com.dallalix.teldatro.ui.activity.presenter;

import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.api.net.ProgressDialogCallback;
import com.dallalix.teldatro.h.ticket.TicketApi;
import com.dallalix.teldatro.h.ticket.TicketParams;
import com.dallalix.teldatro.model.IposTicket;
import com.dallalix.teldatro.model.ListNumberGoodsEx;
import com.dallalix.teldatro.model.TicketJsonModel;
import com.dallalix.teldatro.model.TicketModel;
import com.dallalix.teldatro.ui.activity.views.TicketListView;
import com.dallalix.teldatro.ui.base.mvp.presenter.BasePresenter;
import com.dallalix.teldatro.util.StringUtils;
import com.teldatro.framework.util.CollectionUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Flowable;

import java.util.List;

public class TicketListPresenter extends BasePresenter<TicketListView> {
    /**
     * Page sent by the next paged request. It is changed before the request goes out and is never
     * rolled back in the callbacks.
     */
    private int pageIndex = 1;
    /**
     * Items per page, sent with every paged request and used by setPageByItemIndex to turn an item
     * count into a page.
     */
    private int pageSize = 20;
    /**
     * Base page recorded by the most recent refresh, read only by setPageByItemIndex; it stays 0
     * until a refresh sets it.
     */
    private int pageOffset = 0;

    @Override
    public void init() {

    }

    /**
     * 根据单号查询搜索列表
     */
    public void loadTicketsByNumber(final boolean isRefresh, TaggedRequest subscriber, String listNumber,
                                    String orgId, final String time) {
        // A refresh starts from page 1 and records 1 as the base page; a load-more moves on to the
        // page after the last one requested.
        if (isRefresh) {
            pageOffset = 1;
            pageIndex = pageOffset;
        } else {
            pageIndex++;
        }

        // A non-blank organisation id is sent with an "S_" prefix, so "12" becomes "S_12"; ids
        // that StringUtils.isBlank accepts are passed on unchanged.
        if (!StringUtils.isBlank(orgId)) {
            orgId = "S_" + orgId;
        }

        TicketApi.getInstance().getListNumber(TicketParams.buildTicketPageParams(subscriber,
                pageIndex, pageSize, listNumber, time, orgId), new ProgressDialogCallback<TicketJsonModel>() {
            @Override
            protected void onSuccess(TicketJsonModel content) {
                TicketJsonModel ticketJsonModel = content;
                handleTicketJson(ticketJsonModel);
            }

            // Runs the superclass success handling before updating the view. Any exception from
            // the view call, including one from getContent on a null model, shows the generic data
            // error instead of propagating.
            protected void handleTicketJson(TicketJsonModel ticketJsonModel) {
                super.onSuccess(ticketJsonModel);
                try {
                    getView().showTickets(ticketJsonModel.getContent(), isRefresh);
                } catch (Exception e) {
                    showDataError();
                }
            }

            @Override
            protected void onSuccessError(String errorCode, String message) {
                super.onSuccessError(errorCode, message);
                showDataError();
            }

            @Override
            public void onFailure(int statusCode, String error) {
                super.onFailure(statusCode, error);
                showDataError();
            }
        });
    }

    /**
     * Shows the get_data_exception string on the view. Any exception here, such as a detached
     * view, is swallowed so that error paths never throw.
     */
    private void showDataError() {
        try {
            getView().showError(getContext().getString(R.string.get_data_exception));
        } catch (Exception e) {
        }
    }


    public void searchTickets(final boolean isRefresh, TaggedRequest subscriber, String key, String orgId, String time) {
        // Unlike number queries, a keyword-search refresh starts at page 0 and records 0 as the
        // base page.
        if (isRefresh) {
            pageOffset = 0;
            pageIndex = pageOffset;
        } else {
            pageIndex++;
        }
        if (!StringUtils.isBlank(orgId)) {
            orgId = "S_" + orgId;
        }
        // The result is a plain IposTicket list, passed to showIposTickets together with the
        // refresh flag.
        TicketApi.getInstance().getIposList(TicketParams.buildTicketSearchParams(subscriber, key, pageIndex,
                pageSize, orgId, time), new ProgressDialogCallback<List<IposTicket>>() {
            @Override
            protected void onSuccess(List<IposTicket> content) {
                List<IposTicket> iposTickets = content;
                handleTicketList(iposTickets);
            }

            protected void handleTicketList(List<IposTicket> iposTickets) {
                super.onSuccess(iposTickets);
                try {
                    getView().showIposTickets(iposTickets, isRefresh);
                } catch (Exception e) {
                    showDataError();
                }
            }

            @Override
            protected void onSuccessError(String errorCode, String message) {
                super.onSuccessError(errorCode, message);
                showDataError();
            }

            @Override
            public void onFailure(int statusCode, String error) {
                super.onFailure(statusCode, error);
                showDataError();
            }
        });
    }

    /**
     * 根据itemIndex更新分页Index
     *
     * @param pageNumber 上一次查询到的条数
     */
    public void setPageByItemIndex(int pageNumber) {
        // Maps a count of already-loaded items to the last loaded page, counted from the first page
        // of the last refresh (1 for number queries, 0 for keyword search). For 45 items, number
        // queries give 3 and keyword search 2, and 0 items gives the page before the first. A
        // following non-refresh load increments it to the next page before requesting.
        pageIndex = (pageNumber + pageSize - 1) / pageSize + pageOffset - 1;
    }

    /**
     * index and isDialog are not sent to the server; they are only handed back to the view so that
     * it knows which row to update and how to present it.
     */
    public void loadListNumberDetail(TaggedRequest subscriber, Integer listId, final int index, final boolean isDialog) {
        TicketApi.getInstance().getListNumberGoods(TicketParams.buildListIdParams(subscriber, listId),
                new ProgressDialogCallback<ListNumberGoodsEx>() {
            @Override
            protected void onSuccess(ListNumberGoodsEx content) {
                ListNumberGoodsEx listNumberEx = content;
                handleListNumberDetail(listNumberEx);
            }

            protected void handleListNumberDetail(ListNumberGoodsEx listNumberEx) {
                super.onSuccess(listNumberEx);
                try {
                    getView().showListNumberDetail(listNumberEx, index, isDialog);
                } catch (Exception e) {
                    showDataError();
                }
            }

            @Override
            protected void onSuccessError(String errorCode, String message) {
                super.onSuccessError(errorCode, message);
                showDataError();
            }

            @Override
            public void onFailure(int statusCode, String error) {
                super.onFailure(statusCode, error);
                showDataError();
            }
        });
    }

    /**
     * Same flow as loadListNumberDetail, but for a single ticket looked up by id.
     */
    public void loadTicketDetail(TaggedRequest subscriber, Integer id, final int index, final boolean isDialog) {
        TicketApi.getInstance().getSingleTicket(TicketParams.buildIdParams(subscriber, id),
                new ProgressDialogCallback<IposTicket>() {

            @Override
            protected void onSuccess(IposTicket content) {
                IposTicket iposTicket = content;
                handleTicketDetail(iposTicket);

            }

            protected void handleTicketDetail(IposTicket ticket) {
                super.onSuccess(ticket);
                try {
                    getView().showTicketDetail(ticket, index, isDialog);
                } catch (Exception e) {
                    showDataError();
                }

            }

            @Override
            protected void onSuccessError(String errorCode, String message) {
                super.onSuccessError(errorCode, message);
                showDataError();
            }

            @Override
            public void onFailure(int statusCode, String error) {
                super.onFailure(statusCode, error);
                showDataError();
            }
        });
    }

    public void refreshTicketList(List<TicketModel> originList, final TicketModel selected,
                                  final boolean isRefresh) {
        // When CollectionUtils.isEmpty reports the list as empty, it goes straight to the view on
        // the calling thread; otherwise it is edited on a computation thread and delivered on the
        // main thread.
        if (CollectionUtils.isEmpty(originList)) {
            try {
                getView().refreshTickets(originList, isRefresh);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            //using rx to process List
            Flowable.just(originList)
                    .subscribeOn(Schedulers.computation())
                    .doOnNext(new Consumer<List<TicketModel>>() {
                        @Override
                        public void accept(List<TicketModel> ticketModels) throws Exception {
                            // Flowable.just emits the caller's own list, so the removal and
                            // insertion below change originList in place. indexOf finds the first
                            // element equal to selected.
                            int index = selected == null ? -1 : ticketModels.indexOf(selected);
                            if (index > -1) {
                                ticketModels.remove(index);
                            }

                            // On refresh, selected is put at the head even if it was absent; on
                            // load-more it is only removed. For example, [A,B,C] with B selected
                            // becomes [B,A,C] on refresh and [A,C] otherwise, and [A,C] with D
                            // selected becomes [D,A,C] on refresh.
                            if (isRefresh && selected != null) {
                                ticketModels.add(0, selected);
                            }
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<TicketModel>>() {
                           @Override
                           public void accept(List<TicketModel> ticketModels) throws Exception {
                               try {
                                   getView().refreshTickets(ticketModels, isRefresh);
                               } catch (Exception e) {
                                   e.printStackTrace();
                               }
                           }
                       }

                    );


        }
    }
}
