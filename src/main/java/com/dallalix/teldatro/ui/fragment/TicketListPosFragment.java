/*
 * Shows a refreshable, pageable list of tickets and sends item actions to video playback, a detail
 * screen, an info dialog or the host listener. Arguments written by newInstance are read in
 * initContent, which then sets up the list. Refresh and load-more ask TicketListPresenter to
 * search with the current keyword, dept id and source. Results come back through the
 * TicketListView methods, which convert raw records to TicketModel, return them to the presenter,
 * and reach the adapter through refreshTickets. While resumed, the fragment listens on EventBus
 * for DeptSearchQuery events that change those filters. In download mode it lists locally cached
 * videos and keeps a backup of the previous rows for restoreBackup.
 */
package com.dallalix.teldatro.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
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
import com.dallalix.teldatro.util.AppNavigator;
import com.dallalix.teldatro.util.ShareUtil;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.util.TicketConverter;
import com.dallalix.teldatro.util.ToastUtils;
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

public class TicketListPosFragment extends BaseRefreshMvpFragment implements TicketUpdateListener, TicketListView, ApplyListListener {

	@Bind(R.id.recycleview)
	RecyclerView recyclerView;
	private static final int DEFAULT_INDEX = 0;
	private LinearLayoutManager layoutManager;
	private TicketListAdapter adapter;
	private EndlessScrollListener scrollListener;
	private boolean hasVideo = false;
	private TicketListener ticketCallback;
	private String searchKey = "";
	private String deptId;
	private String ticketSource;
	private boolean isDownload = false;
	/**
	 * Holds the rows that showTicketPage saves before swapping in cached videos; restoreBackup
	 * puts them back. Each showTicketPage call adds to this list.
	 */
	private List<TicketModel> cachedTickets = new ArrayList<>();
	private TicketModel selectedModel;

	@Override
	public MvpPresenter createPresenter() {
		return newPresenter();
	}

	/**
	 * The flags, the dept id and the preselected model go into the arguments bundle, while the
	 * callback is set on the field.
	 */
	public static TicketListPosFragment newInstance(boolean hasVideo, String deptId, TicketListener callback, TicketModel selectedModel) {
		TicketListPosFragment fragment = new TicketListPosFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("HAS_VIDEO", hasVideo);
		bundle.putString("id", deptId);
		bundle.putSerializable("DATA", selectedModel);
		fragment.setArguments(bundle);
		fragment.setTicketCallback(callback);
		return fragment;
	}

	public void setDownload(boolean download) {
		isDownload = download;
	}

	public TicketListener getTicketCallback() {
		return ticketCallback;
	}

	public void setTicketCallback(TicketListener callback) {
		this.ticketCallback = callback;
	}

	@Override
	public void onPositionSelected(int position) {
	}

	public TicketListPresenter newPresenter() {
		return new TicketListPresenter();
	}

	@Override
	protected void onRefresh() {
		// Passes true to searchTickets, where onLoadMore passes false. refreshTickets clears the
		// list first only when its down flag is true.
		mStateView.showContent();
		((TicketListPresenter) getPresenter()).searchTickets(true, this, searchKey, deptId, ticketSource);
	}

	@Override
	protected void onLoadMore() {
		mStateView.showContent();
		((TicketListPresenter) getPresenter()).searchTickets(false, this, searchKey, deptId, ticketSource);
	}

	@Override
	protected void onRetry() {

	}

	@Override
	protected void onHandleMessage(Message msg) {
		super.onHandleMessage(msg);
		switch (msg.what) {
		// This is the code that scheduleNotify sends; it redraws every row. The adapter check
		// covers a message that arrives before setupRecyclerView has run.
		case 4097:
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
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
		return R.layout.fragment_ticket_pos_list;
	}

	@Override
	protected void onFastClick(View v) {

	}

	/**
	 * Receives the adapter's item callbacks. onTabChanged and onTicketEdit drop a click that comes
	 * within 600 ms of the previous one.
	 */
	private TicketActionListener itemListener = new TicketActionListener() {

		@Override
		public void onTabChanged(int position) {
			// Asks the presenter for the detail of the tapped row's ticket id, passing the row
			// position and true.
			if (!ClickUtils.isFastClick(600L)) {
				((TicketListPresenter) getPresenter()).loadTicketDetail(TicketListPosFragment.this,
						adapter.getList().get(position).getId(), position, true);
			}
		}

		@Override
		public void onTicketEdit(int position, TicketModel model) {

			if (!ClickUtils.isFastClick(600L)) {
				// Download mode plays the local file directly. Otherwise a ticket with no video id
				// only gets a toast.
				if (isDownload) {
					AppNavigator.playVideo(getActivity(), model.getVideoPath());
				} else {
					if (model.getVideoId() == null) {
						ToastUtils.showToast(getActivity(),
								getActivity().getString(R.string.ticket_no_devices));
					} else {

						// With an embedded player, the highlight moves: the old row and the new
						// row are both rebound, with payloads false and true, and the host
						// receives the model. Without a player, the detail screen opens with
						// request code 201.
						if (hasVideo) {
							adapter.notifyItemChanged(adapter.getSelectedPosition(), false);
							adapter.setSelectedPosition(position);
							adapter.notifyItemChanged(adapter.getSelectedPosition(), true);
							if (ticketCallback != null) {
								ticketCallback.onTicketClick(model, 0);
							}
						} else {
							Bundle bundle = new Bundle();
							bundle.putSerializable("DATA", model);
							bundle.putInt("id", 0);
							AppNavigator.startActivityForResult(getActivity(),
									TicketDetailActivity.class, bundle,
									201);
						}
					}

				}
			}
		}

		@Override
		public void onTicketDelete(int position, TicketModel model) {
			if (ticketCallback != null) {
				ticketCallback.onTicketLongClick(model, 0);
			}
		}

		@Override
		public void onTicketApprove(int position, TicketModel model) {

			// A null model or a blank video path means there is no local file, so the user is
			// offered removal of the entry instead. Confirming drops it from TicketVideoCache and
			// from the adapter, and a list left empty shows the no-downloads message.
			if (model == null || StringUtils.isBlank(model.getVideoPath())) {
				new AlertDialog.Builder(getActivity()).
						setMessage(R.string.video_download_file_not_found_delete).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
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
			} else {

				// When a local file exists, normal mode opens the download list screen and
				// download mode shares the file.
				if (!isDownload) {
					AppNavigator.startActivityForResult(getActivity(), TicketDownloadListActivity.class,
							201);
				} else {
					ShareUtil.shareVideoToWeChat(getActivity(), model.getVideoPath());
				}
			}
		}

		@Override
		public void onTicketReject(int position, TicketModel model) {
			// Deletion always asks for confirmation first. The removal steps match the
			// missing-file branch of onTicketApprove, and any exception during them is only
			// printed.
			new AlertDialog.Builder(getActivity()).setMessage(R.string.video_download_delete)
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
	public void onTicketUpdated(TicketModel model) {
		// Opens the detail screen only for a model that has a device id; otherwise shows the
		// no-device toast.
		if (model.getDeviceId() != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("DATA", model);
			bundle.putInt("id", 0);
			AppNavigator.startActivityForResult(getActivity(), TicketDetailActivity.class, bundle,
					201);
		} else {
			ToastUtils.showToast(getActivity(), getActivity().getString(R.string.ticket_no_devices));
		}
	}

	@Override
	protected void initContent() {
		super.initContent();
		// The keys must match the ones written in newInstance; the HAS_VIDEO value is cast to
		// boolean.
		hasVideo = (boolean) getArguments().get("HAS_VIDEO");
		deptId = getArguments().getString("id");
		selectedModel = (TicketModel) getArguments().getSerializable("DATA");
		// This runs after the fields are read, because setupRecyclerView builds the adapter with
		// hasVideo and also checks isDownload.
		setupRecyclerView();

	}

	private void setupRecyclerView() {
		layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);
		adapter = new TicketListAdapter(getActivity(), itemListener, hasVideo);
		LiveListDividerItemDecoration dividerDecoration = new LiveListDividerItemDecoration(getActivity(),
				R.color.main_bg_color, R.dimen.dp05);
		recyclerView.addItemDecoration(dividerDecoration);
		recyclerView.setAdapter(adapter);
		// Only the video variant starts a refresh by itself, after refreshDelay; the others wait
		// for a refresh request.
		if (hasVideo) {
			setRefreshing(true, refreshDelay);
			setRefreshEnabled(true, false);
		}
		// The page callback of the endless scroll listener is empty, so paging goes through
		// onLoadMore instead.
		scrollListener = new EndlessScrollListener(layoutManager) {
			@Override
			public void onLoadMore(int page) {
			}
		};
		recyclerView.addOnScrollListener(scrollListener);
		// Download mode lists cached videos of type 0 at once, so setDownload(true) must be called
		// before the view is set up.
		if (isDownload) {
			showTicketPage(TicketVideoCache.getInstance().getTicketsByType(0));
		}
	}

	private void updateStateAfterLoad() {
		setRefreshEnabled(true, true);
		// The empty state depends on the merged list, not on the latest page alone, so a load-more
		// that returns nothing keeps the content shown.
		if (adapter.getItemCount() == 0) {
			mStateView.showEmpty();
		} else {
			mStateView.showContent();
		}
		((TicketListPresenter) getPresenter()).setPageByItemIndex(adapter.getItemCount());
		setRefreshingDefault(false);
	}

	/**
	 * One dialog instance is reused by every call to showTicketDialog.
	 */
	TicketInfoDialog infoDialog = new TicketInfoDialog();

	public void showTicketDialog(Bundle bundle, TicketUpdateListener callback) {
		infoDialog.setArguments(bundle);
		infoDialog.setCallback(callback);
		// The dialog is dismissed first so the same instance can be shown again with the new
		// arguments.
		if (infoDialog.isVisible()) {
			infoDialog.dismiss();
		}
		infoDialog.show(getActivity().getSupportFragmentManager(), "ticket");
	}

	@Override
	public void showIposTickets(List<IposTicket> iposTickets, boolean down) {
		// Both record types are converted to TicketModel and handed back to the presenter together
		// with selectedModel and the down flag.
		List<TicketModel> tickets = TicketConverter.fromIposTickets(iposTickets);
		((TicketListPresenter) getPresenter()).refreshTicketList(tickets, selectedModel, down);
	}

	@Override
	public void showTickets(List<ListNumberGoodsEx> listNumberExes, boolean down) {
		List<TicketModel> tickets = TicketConverter.fromListNumberGoods(listNumberExes);
		((TicketListPresenter) getPresenter()).refreshTicketList(tickets, selectedModel, down);
	}

	@Override
	public void refreshTickets(List<TicketModel> tickets, boolean down) {
		// When down is true the rows are replaced; when it is false the existing rows stay before
		// setList runs.
		if (down) {
			adapter.clearList();
		}
		adapter.setList(tickets);
		adapter.notifyDataSetChanged();
		updateStateAfterLoad();
	}

	@Override
	public void showError(String message) {
		ToastUtils.showToast(getActivity(), message);
		// Only stops the refresh indicator; the list and the state view stay as they were.
		setRefreshingDefault(false);
	}

	@Override
	public void showListNumberDetail(ListNumberGoodsEx listNumberEx, int index, boolean video) {

	}

	@Override
	public void showTicketDetail(IposTicket tickets, int id, boolean video) {
		try {
			// Here id is a row position. With video, that row is replaced by the fresh detail and
			// the whole list goes to the info dialog, with this fragment as its update callback.
			// An id outside the list makes set throw, and the exception is caught and printed.
			if (video) {
				Bundle bundle = new Bundle();
				bundle.putInt("id", id);
				adapter.getList().set(id, new TicketModel(tickets));
				bundle.putSerializable("list", (Serializable) adapter.getList());
				showTicketDialog(bundle, this);
			} else {
				// A video id of null or -1 counts as no device.
				if (tickets == null || tickets.getVideoId() == null || tickets.getVideoId() == -1) {
					ToastUtils.showToast(getActivity(), getActivity().getString(R.string.ticket_no_devices));
				} else {
					if (hasVideo) {
						adapter.notifyItemChanged(adapter.getSelectedPosition(), false);
						adapter.setSelectedPosition(id);
						adapter.notifyItemChanged(adapter.getSelectedPosition(), true);
						if (ticketCallback != null) {
							ticketCallback.onTicketClick(new TicketModel(tickets), 0);
						}
					} else {
						Bundle bundle = new Bundle();
						bundle.putSerializable("DATA", new TicketModel(tickets));
						bundle.putInt("id", 0);
						AppNavigator.startActivityForResult(getActivity(), TicketDetailActivity.class, bundle,
								201);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The arguments are reordered: postFix goes where onTabChanged passes the ticket id, and id
	 * goes where it passes the row position.
	 */
	@Override
	public void onTicketCountChanged(int orderBy, int id, int postFix) {
		((TicketListPresenter) getPresenter()).loadTicketDetail(TicketListPosFragment.this, postFix, id, true);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The fragment is registered only while resumed, so filter events sent while it is paused
		// are not received. The isRegistered check avoids registering twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// Each resume redraws the list once through the handler.
		scheduleNotify();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(DeptSearchQuery ticketRefreshEvent) {
		// Index 0 carries a new keyword; index -1 carries a new time value and dept id; any other
		// index is ignored. Both handled cases stop the current refresh and then call
		// setRefreshingDefault(true) with the updated filters in place.
		if (ticketRefreshEvent.getIndex() == 0) {
			setRefreshing(false, 0);
			searchKey = ticketRefreshEvent.getKeyword();
			setRefreshingDefault(true);
		} else if (ticketRefreshEvent.getIndex() == -1) {
			setRefreshing(false, 0);
			ticketSource = ticketRefreshEvent.getTime();
			deptId = ticketRefreshEvent.getDeptId();
			setRefreshingDefault(true);
		}

	}

	public void scheduleNotify() {
		// Removing any pending message first keeps at most one redraw queued.
		if (handler.hasMessages(4097)) {
			handler.removeMessages(4097);
		}
		handler.sendEmptyMessage(4097);
	}


	/**
	 * Turns on the refresh indicator after refreshDelay and disables swipe on the rows.
	 */
	public void reloadWithoutFilter() {
		setRefreshing(true, refreshDelay);
		setRefreshEnabled(true, false);
		adapter.setSwipeEnable(false);
	}

	/**
	 * Puts back the rows saved by showTicketPage and disables swipe; cachedTickets itself is not
	 * emptied.
	 */
	public void restoreBackup() {
		setRefreshEnabled(true, true);
		mStateView.showContent();
		adapter.clearList();
		adapter.setSwipeEnable(false);
		adapter.setList(cachedTickets);
		adapter.notifyDataSetChanged();
	}

	public void showTicketPage(List<TicketModel> tickets) {
		setRefreshEnabled(false, false);
		// The current rows are added to cachedTickets before being replaced, and swipe is enabled
		// for the cached list. When there are no tickets, the empty message shows but the old rows
		// stay in the adapter.
		if (!CollectionUtils.isEmpty(adapter.getList())) {
			cachedTickets.addAll(adapter.getList());
		}
		if (!CollectionUtils.isEmpty(tickets)) {
			adapter.clearList();
			adapter.setSwipeEnable(true);
			adapter.setList(tickets);
			adapter.notifyDataSetChanged();
		} else {
			mStateView.showEmptyWithMsg(R.string.video_none_download);
		}
	}

}
