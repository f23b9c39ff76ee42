/*
 * Shows a RecyclerView of tickets for one department, either loaded page by page through a
 * TicketListPresenter or, in download mode, taken from the videos cached in TicketVideoCache.
 * Pull-to-refresh and load-more pass the current keyword, deptId and eventKey to the presenter.
 * Results come back through showTickets or showIposTickets, which hand converted TicketModel lists
 * to the presenter's refreshTicketList, while refreshTickets fills the adapter and updates the
 * empty state and page index. Row actions arrive through itemListener and either notify the
 * TicketListener given to newInstance, open a detail dialog or activity, or delete or share a
 * downloaded video. Between onResume and onPause the fragment is registered on EventBus and reacts
 * to DeptSearchQuery events by changing its filters and refreshing.
 */
package com.dallalix.teldatro.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.DeptSearchQuery;
import com.dallalix.teldatro.listener.EndlessScrollListener;
import com.dallalix.teldatro.listener.TicketActionListener;
import com.dallalix.teldatro.listener.TicketListener;
import com.dallalix.teldatro.listener.TicketUpdateListener;
import com.dallalix.teldatro.util.AppNavigator;
import com.dallalix.teldatro.util.ShareUtil;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.util.TicketConverter;
import com.dallalix.teldatro.util.ToastUtils;
import com.dallalix.teldatro.model.IposTicket;
import com.dallalix.teldatro.model.ListNumberGoodsEx;
import com.dallalix.teldatro.model.TicketModel;
import com.dallalix.teldatro.module.video.media.TicketVideoCache;
import com.dallalix.teldatro.ui.activity.TicketDetailActivity;
import com.dallalix.teldatro.ui.activity.TicketDownloadListActivity;
import com.dallalix.teldatro.ui.activity.views.TicketListView;
import com.dallalix.teldatro.ui.activity.presenter.TicketListPresenter;
import com.dallalix.teldatro.ui.adapter.TicketListAdapter;
import com.dallalix.teldatro.ui.listener.ApplyListListener;
import com.dallalix.teldatro.ui.base.mvp.BaseRefreshMvpFragment;
import mvp.MvpPresenter;
import com.dallalix.teldatro.widgets.LiveListDividerItemDecoration;
import com.dallalix.teldatro.widgets.TicketInfoDialog;
import com.teldatro.framework.util.ClickUtils;
import com.teldatro.framework.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TicketListNormalFragment extends BaseRefreshMvpFragment implements TicketUpdateListener, TicketListView, ApplyListListener {

    /**
     * This type code is reported to TicketListener callbacks, sent as "id" to
     * TicketDetailActivity, requested from TicketVideoCache, and matched against DeptSearchQuery
     * indexes.
     */
    private static final int DEFAULT_TYPE = 1;
    private TicketListAdapter adapter;
    /**
     * Comes from the DATA argument and is passed to the presenter with every converted list.
     */
    private TicketModel selectedModel;
    private EndlessScrollListener scrollListener;
    private LinearLayoutManager layoutManager;
    private TicketListener ticketCallback;
    private boolean hasVideoView = false;
    private int currentPage = 0;
    private String deptId;
    private String eventKey;
    private String keyword = "";
    /**
     * Read once when the list is built and again on each row action, so it has to be set before
     * initContent runs.
     */
    private boolean isDownloadMode = false;
    /**
     * The adapter's rows are appended here each time onPageLoaded replaces them, so that
     * showCachedList can restore them.
     */
    private List<TicketModel> cachedList = new ArrayList<>();

    @Bind(R.id.recycleview)
    RecyclerView recyclerView;

    public void setDownloadMode(boolean isDownloadMode) {
        this.isDownloadMode = isDownloadMode;
    }

    public TicketListener getTicketCallback() {
        return ticketCallback;
    }


    public void setTicketCallback(TicketListener ticketCallback) {
        this.ticketCallback = ticketCallback;
    }

    public TicketListPresenter createTicketListPresenter() {
        return new TicketListPresenter();
    }

    public TicketListNormalFragment() {
    }

    /**
     * hasVideo, id and model travel in the argument Bundle under HAS_VIDEO, id and DATA and are
     * read back in initContent; the callback is stored directly in a field instead.
     */
    public static TicketListNormalFragment newInstance(boolean hasVideo, String id, TicketListener callback, TicketModel model) {
        final TicketListNormalFragment listFragment = new TicketListNormalFragment();

        Bundle args = new Bundle();
        args.putBoolean("HAS_VIDEO", hasVideo);
        args.putString("id", id);
        args.putSerializable("DATA", model);
        listFragment.setArguments(args);

        listFragment.setTicketCallback(callback);
        return listFragment;
    }

    @Override
    protected void onRefresh() {
        // The first argument to loadTicketsByNumber is true here for a refresh and false in
        // onLoadMore; both pass the same three filters.
        mStateView.showContent();
        ((TicketListPresenter) getPresenter()).loadTicketsByNumber(true, this, keyword, deptId, eventKey);
    }

    @Override
    protected void onLoadMore() {
        mStateView.showContent();
        ((TicketListPresenter) getPresenter()).loadTicketsByNumber(false, this, keyword, deptId, eventKey);
    }

    @Override
    protected void onRetry() {
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        switch (msg.what) {
            // Message 4097, posted by sendRefreshMessage, only redraws the rows the adapter
            // already holds; nothing is reloaded.
            case 4097:
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public MvpPresenter createPresenter() {
        return createTicketListPresenter();
    }


    @Override
    protected boolean tryLazyLoad() {
        return false;
    }

    @Override
    protected void onLazyLoad() {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tick_normal_list;
    }

    @Override
    protected void onFastClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is guarded because EventBus throws when the same subscriber registers
        // twice. Each resume also queues a redraw of the current rows.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        sendRefreshMessage();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    public TicketActionListener getItemListener() {
        return itemListener;
    }

    public void setItemListener(TicketActionListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * The arguments are read before the list is built, because initRecyclerView depends on
     * hasVideoView.
     */
    @Override
    protected void initContent() {
        super.initContent();

        hasVideoView = (Boolean) getArguments().get("HAS_VIDEO");
        deptId = getArguments().getString("id");
        selectedModel = (TicketModel) getArguments().getSerializable("DATA");
        initRecyclerView();
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // itemListener is a field initialised at construction, so it already exists here and row
        // taps reach the listener defined below.
        adapter = new TicketListAdapter(getActivity(), itemListener, hasVideoView);
        final LiveListDividerItemDecoration decoration = new LiveListDividerItemDecoration(getActivity(), R.color.main_bg_color, R.dimen.dp05);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);

        // With a video view, a refresh is started after refreshDelay as soon as the list is
        // created.
        if (hasVideoView) {
            setRefreshing(true, refreshDelay);
            setRefreshEnabled(true, false);
        }
        // The onLoadMore of this listener is empty, so scrolling to the end triggers no loading
        // through it.
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        // In download mode the rows come straight from the cached downloads of DEFAULT_TYPE,
        // without asking the presenter.
        if (isDownloadMode) {
            onPageLoaded(TicketVideoCache.getInstance().getTicketsByType(DEFAULT_TYPE));
        }
    }

    /**
     * Receives all row actions from TicketListAdapter. Positions are indexes into
     * adapter.getList().
     */
    private TicketActionListener itemListener = new TicketActionListener() {
        @Override
        public void onTabChanged(int position) {
            // A tap reported as fast by ClickUtils.isFastClick(600L) is ignored. Otherwise detail
            // for that row's id is requested with the showDialog flag set.
            if (ClickUtils.isFastClick(600L)) {
                //means fast click
            } else {
                ((TicketListPresenter) getPresenter()).loadListNumberDetail(TicketListNormalFragment.this, adapter.getList().get(position).getId(), position, true);
            }
        }

        @Override
        public void onTicketEdit(int position, TicketModel model) {
            // In download mode the local file is played. Otherwise a row without a video id shows
            // a toast, and a row with one either moves the selection and notifies ticketCallback
            // (video view) or requests detail with showDialog false.
            if (ClickUtils.isFastClick(600L)) {
                //means fast click
            } else {
                if (isDownloadMode) {
                    AppNavigator.playVideo(getActivity(), model.getVideoPath());
                } else {
                    if (model.getVideoId() != null) {
                        if (hasVideoView) {
                            // The old row is redrawn with payload false and the new one with true,
                            // so only those two rows rebind.
                            adapter.notifyItemChanged(adapter.getSelectedPosition(), false);
                            adapter.setSelectedPosition(position);
                            adapter.notifyItemChanged(adapter.getSelectedPosition(), true);
                            if (null != ticketCallback) {
                                ticketCallback.onTicketClick(model, DEFAULT_TYPE);
                            }
                        } else {
                            ((TicketListPresenter) getPresenter()).loadListNumberDetail(TicketListNormalFragment.this, model.getId(), position, false);
                        }
                    } else {
                        ToastUtils.showToast(getActivity(), getActivity().getString(R.string.ticket_no_devices));
                    }
                }
            }
        }

        // Deletion is handed to the callback's long-click handler; nothing is removed here.
        @Override
        public void onTicketDelete(int position, TicketModel model) {
            if (null != ticketCallback) {
                ticketCallback.onTicketLongClick(model, DEFAULT_TYPE);
            }
        }

        @Override
        public void onTicketApprove(final int position, final TicketModel model) {
            // With no local video path, the only offer is to remove the entry. With a path, the
            // non-download list opens TicketDownloadListActivity with request code 201 and
            // download mode shares the file.
            if (model == null || StringUtils.isBlank(model.getVideoPath())) {
                new android.support.v7.app.AlertDialog.Builder(getActivity()).setMessage(R.string.video_download_file_not_found_delete)
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton(R.string.commit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        try {
                            TicketVideoCache.getInstance().remove(getActivity(), model);
                            // The cache entry goes first, then the row by index, so position must
                            // still match the adapter list; once the last row is removed the empty
                            // message is shown.
                            adapter.getList().remove(position);
                            adapter.notifyItemRemoved(position);
                            if (adapter.getItemCount() == 0) {
                                mStateView.showEmptyWithMsg(R.string.video_none_download);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).show();
            } else {
                if (!isDownloadMode) {
                    AppNavigator.startActivityForResult(getActivity(), TicketDownloadListActivity.class, 201);
                } else {
                    ShareUtil.shareVideoToWeChat(getActivity(), model.getVideoPath());
                }
            }
        }

        // Unlike onTicketApprove, this always asks to delete the downloaded video, whatever its
        // path, and then removes it in the same steps.
        @Override
        public void onTicketReject(final int position, final TicketModel model) {
            new android.support.v7.app.AlertDialog.Builder(getActivity()).setMessage(R.string.video_download_delete)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton(R.string.commit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    try {
                        TicketVideoCache.getInstance().remove(getActivity(), model);
                        adapter.getList().remove(position);
                        adapter.notifyItemRemoved(position);
                        if (adapter.getItemCount() == 0) {
                            mStateView.showEmptyWithMsg(R.string.video_none_download);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).show();
        }
    };

    @Override
    public void showIposTickets(List<IposTicket> list, boolean reload) {
        ((TicketListPresenter) getPresenter()).refreshTicketList(TicketConverter.fromIposTickets(list), selectedModel, reload);
    }

    @Override
    public void showTickets(List<ListNumberGoodsEx> list, boolean reload) {
        ((TicketListPresenter) getPresenter()).refreshTicketList(TicketConverter.fromListNumberGoods(list), selectedModel, reload);
    }

    @Override
    public void refreshTickets(List<TicketModel> models, boolean refresh) {
        // With refresh true the rows are cleared first and replaced; with false, setList receives
        // the models without a clear.
        if (refresh) {
            adapter.clearList();
        }
        adapter.setList(models);
        adapter.notifyDataSetChanged();
        updateListState();
    }

    /**
     * Called after every list update. The presenter's page is derived from the row count, so 20
     * rows means setPageByItemIndex(20).
     */
    private void updateListState() {
        setRefreshEnabled(true, true);
        if (adapter.getItemCount() == 0) {
            mStateView.showEmpty();
        } else {
            mStateView.showContent();
        }
        ((TicketListPresenter) getPresenter()).setPageByItemIndex(adapter.getItemCount());
        setRefreshingDefault(false);
    }


    /**
     * Only one info dialog is used at a time; showTicketDialog swaps in a new instance when this
     * one is already added.
     */
    TicketInfoDialog infoDialog = new TicketInfoDialog();

    public void showTicketDialog(Bundle args, TicketUpdateListener callback) {
        // Showing an already added DialogFragment again throws, so an added instance is dismissed
        // and replaced first.
        if (infoDialog.isAdded()) {
            infoDialog.dismiss();
            infoDialog = new TicketInfoDialog();
        }
        infoDialog.setArguments(args);
        infoDialog.setCallback(callback);
        infoDialog.show(getActivity().getSupportFragmentManager(), "ticket");
    }


    @Override
    public void showError(String msg) {
        ToastUtils.showToast(getActivity(), msg);
        setRefreshingDefault(false);
    }

    @Override
    public void showTicketDetail(IposTicket ticket, int position, boolean showDialog) {
    }

    /**
     * With showDialog, the fetched ticket replaces row position in the adapter list, and the whole
     * list plus that index go to TicketInfoDialog with this fragment as its update listener.
     * Without it, a null ticket or a video id that is null or -1 shows a toast; otherwise the row
     * is selected as in onTicketEdit, or TicketDetailActivity opens.
     */
    @Override
    public void showListNumberDetail(ListNumberGoodsEx ticket, int position, boolean showDialog) {
        try {
            if (showDialog) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", position);
                adapter.getList().set(position, new TicketModel(ticket));
                bundle.putSerializable("list", (Serializable) adapter.getList());
                showTicketDialog(bundle, this);
            } else if (ticket != null && ticket.getVideoId() != null && ticket.getVideoId() != -1) {
                if (hasVideoView) {
                    adapter.notifyItemChanged(adapter.getSelectedPosition(), false);
                    adapter.setSelectedPosition(position);
                    adapter.notifyItemChanged(adapter.getSelectedPosition(), true);
                    if (null != ticketCallback) {
                        ticketCallback.onTicketClick(new TicketModel(ticket), DEFAULT_TYPE);
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("DATA", new TicketModel(ticket));
                    bundle.putInt("id", DEFAULT_TYPE);
                    AppNavigator.startActivity(getActivity(), TicketDetailActivity.class, bundle);
                }
            } else {
                ToastUtils.showToast(getActivity(), getActivity().getString(R.string.ticket_no_devices));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPositionSelected(int position) {

    }

    @Override
    public void onTicketCountChanged(int type, int status, int position) {
        ((TicketListPresenter) getPresenter()).loadListNumberDetail(this, position, status, true);
    }

    @Override
    public void onTicketUpdated(TicketModel model) {
        // This path checks the device id rather than the video id used elsewhere before it opens
        // the detail screen.
        if (model.getDeviceId() != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("DATA", model);
            bundle.putInt("id", DEFAULT_TYPE);
            AppNavigator.startActivity(getActivity(), TicketDetailActivity.class, bundle);
        } else {
            ToastUtils.showToast(getActivity(), getActivity().getString(R.string.ticket_no_devices));
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeptSearchQuery ticketRefreshEvent) {
        // An index equal to DEFAULT_TYPE changes only the keyword, and index -1 changes the time
        // key and the department; any other index is ignored. In both handled cases refreshing is
        // first turned off, then setRefreshingDefault(true) is called with the new filters.
        if (ticketRefreshEvent.getIndex() == DEFAULT_TYPE) {
            setRefreshing(false, 0);
            keyword = ticketRefreshEvent.getKeyword();
            setRefreshingDefault(true);
        } else if (ticketRefreshEvent.getIndex() == -1) {
            setRefreshing(false, 0);
            eventKey = ticketRefreshEvent.getTime();
            deptId = ticketRefreshEvent.getDeptId();
            setRefreshingDefault(true);
        }
    }

    public void sendRefreshMessage() {
        // A pending 4097 message is removed first, so repeated calls collapse into one redraw.
        if (handler.hasMessages(4097)) {
            handler.removeMessages(4097);
        }
        handler.sendEmptyMessage(4097);
    }


    /**
     * Starts a refresh after refreshDelay and turns off swiping on the rows.
     */
    public void reloadList() {
        setRefreshing(true, refreshDelay);
        setRefreshEnabled(true, false);
        adapter.setSwipeEnable(false);
    }

    /**
     * Puts back the rows saved by onPageLoaded, with swiping off; cachedList itself is passed to
     * setList.
     */
    public void showCachedList() {
        setRefreshEnabled(true, true);
        mStateView.showContent();
        adapter.clearList();
        adapter.setSwipeEnable(false);
        adapter.setList(cachedList);
        adapter.notifyDataSetChanged();
    }

    public void onPageLoaded(List<TicketModel> models) {
        // The current rows are appended to cachedList before they are replaced. A non-empty models
        // list becomes the new content with swiping on; an empty one leaves the rows in place and
        // shows the no-downloads message.
        setRefreshEnabled(false, false);

        if (!CollectionUtils.isEmpty(adapter.getList())) {
            cachedList.addAll(adapter.getList());
        }

        if (!CollectionUtils.isEmpty(models)) {
            adapter.clearList();
            adapter.setSwipeEnable(true);
            adapter.setList(models);
            adapter.notifyDataSetChanged();
        } else {
            mStateView.showEmptyWithMsg(R.string.video_none_download);
        }
    }
}
