/*
 * Shows filtered pictures in a four-column grid grouped by creation day under sticky headers,
 * loaded in pages of 50, with an edit mode in which taps toggle selection. onRefresh resets to
 * page 1, copies the filters from FilterParams and asks PictureListPresenter. showPictures stores
 * the page and total, then posts MSG_REFRESH or MSG_LOAD_MORE to the base handler. onHandleMessage
 * sections the page through appendSections, hands displayedPictures to the adapter and sets
 * setRefreshEnabled by comparing the adapter's count with totalCount. Section numbering carries
 * across pages until a refresh clears it.
 */
package com.dallalix.teldatro.module.picturecenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.ViewTreeObserver;

import butterknife.Bind;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.Pictures;
import com.dallalix.teldatro.model.ShakeCheckEntity;
import com.dallalix.teldatro.module.picturecenter.adapter.PictureGridAdapter;
import com.dallalix.teldatro.module.picturecenter.event.PictureLayoutReadyEvent;
import com.dallalix.teldatro.module.picturecenter.constants.FilterParams;
import com.dallalix.teldatro.module.picturecenter.listener.OnPictureClickListener;
import com.dallalix.teldatro.module.picturecenter.listener.SelectionListener;
import com.dallalix.teldatro.module.picturecenter.listener.OnStatusResetListener;
import com.dallalix.teldatro.module.picturecenter.presenter.PictureListPresenter;
import com.dallalix.teldatro.module.picturecenter.view.PictureListView;
import com.dallalix.teldatro.ui.activity.PicModifyPagerActivity;
import com.dallalix.teldatro.ui.adapter.PicturesComparator;
import com.dallalix.teldatro.ui.base.mvp.BaseRefreshMvpFragment;
import mvp.MvpPresenter;
import com.dallalix.teldatro.util.CrashReportUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PicCenterHomeListFragment extends BaseRefreshMvpFragment implements PictureListView, OnPictureClickListener {

	/**
	 * showPictures chooses between these by pageNum: page 1 rebuilds the display, later pages
	 * append.
	 */
	private final static int MSG_REFRESH = 0X1003;
	private final static int MSG_LOAD_MORE = 0X1004;
	/**
	 * Handed to the adapter only in initContent, so setListeners has to be called before that to
	 * reach it.
	 */
	private SelectionListener listener;
	@Bind(R.id.recycleview)
	RecyclerView recyclerView;
	private final String logTag = PicCenterHomeListFragment.class.getSimpleName();

	PictureGridAdapter adapter;

	/**
	 * Filled by loadQueryFromStore: queryStoreId from orgIds, queryGroupId from sceneIds,
	 * queryRegion from startDate, queryKeyword from endDate.
	 */
	private String queryStoreId = "";
	private String queryGroupId = "";
	private String queryRegion = "";
	private String queryKeyword = "";

	/**
	 * pageNum is 1-based; totalCount is the total reported with the latest page.
	 */
	private int pageSize = 50;
	private int pageNum = 1;
	private int totalCount = 0;

	/**
	 * Next section number to hand out, starting at 1.
	 */
	private int sectionCount = 1;
	/**
	 * Maps a day key (the first ten characters of createTime) to its section number.
	 */
	private Map<String, Integer> sectionByDate = new HashMap<>();
	/**
	 * Keys are indexes within the page passed to appendSections, not positions in
	 * displayedPictures.
	 */
	private Map<Integer, String> dateByPosition = new HashMap<>();

	/**
	 * Latest page as delivered; appendSections sorts it in place.
	 */
	private List<Pictures> loadedPictures = new ArrayList<>();
	/**
	 * Accumulates every page since the last refresh.
	 */
	private List<Pictures> displayedPictures = new ArrayList<>();

	/**
	 * Only decides whether the first layout posts PictureLayoutReadyEvent.
	 */
	private boolean editPossible = false;
	private boolean editMode = false;

	@Override
	public MvpPresenter createPresenter() {
		return newPresenter();
	}

	public static PicCenterHomeListFragment newInstance() {
		return new PicCenterHomeListFragment();
	}

	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
			case MSG_REFRESH:
				appendSections(loadedPictures, true);
				adapter.refreshList(displayedPictures);
				adapter.notifyDataSetChanged();

				// Example: with totalCount 120, an item count of 100 passes true as the second
				// flag; at 120 it passes false.
				if (adapter.getItemCount() >= totalCount) {
					setRefreshEnabled(true, false);
				} else {
					setRefreshEnabled(true, true);
				}

				if (adapter.getItemCount() == 0) {
					mStateView.showEmpty();
				} else {
					mStateView.showContent();
				}
				break;
			case MSG_LOAD_MORE:
				// Appends without clearing and never switches the state view; it only ever sets
				// the second flag to false.
				appendSections(loadedPictures, false);
				adapter.refreshList(displayedPictures);
				adapter.notifyDataSetChanged();

				if (adapter.getItemCount() >= totalCount) {
					setRefreshEnabled(true, false);
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void initContent() {
		super.initContent();

		// Any exception during setup is reported and swallowed, which can leave adapter null;
		// updateItem and setEditModeAndRefresh check for that.
		try {
			GridLayoutManager mAgLayoutManager = new GridLayoutManager(getActivity(), 4);
			recyclerView.setLayoutManager(mAgLayoutManager);

			// Runs once: after the first layout it may post PictureLayoutReadyEvent, then removes
			// itself.
			recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					if (editPossible) {
						EventBus.getDefault().post(new PictureLayoutReadyEvent());
					}

					recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
			});

			adapter = new PictureGridAdapter(getActivity());
			adapter.setListeners(listener, this);
			// editMode is copied now; later changes reach the adapter only through
			// setEditModeAndRefresh.
			adapter.setEditMode(editMode);

			final com.oblaria.stickyrecyclerview.StickyRecyclerHeadersDecoration headersDecor = new com.oblaria.stickyrecyclerview.StickyRecyclerHeadersDecoration(adapter, 4);
			recyclerView.addItemDecoration(headersDecor);
			// Only onChanged is observed, and the notifyDataSetChanged calls in onHandleMessage
			// and setEditModeAndRefresh trigger it.
			adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
				@Override
				public void onChanged() {
					headersDecor.invalidateHeaders();
				}
			});
			recyclerView.setAdapter(adapter);

			setRefreshing(true, refreshDelay);
			setRefreshEnabled(true, false);
		} catch (Exception e) {
			CrashReportUtil.reportException(e);
		}
	}

	@Override
	public void onRefresh() {
		// Resetting pageNum before the request makes showPictures treat the reply as MSG_REFRESH.
		pageNum = 1;

		if (editMode && statusResetListener != null) {
			statusResetListener.onRefresh();
		}

		// Filters are re-read only on refresh; onLoadMore reuses them so later pages match the
		// first.
		loadQueryFromStore();
		((PictureListPresenter) getPresenter()).loadPictures(this, queryStoreId, queryGroupId, queryRegion, queryKeyword, pageNum, pageSize);
	}

	@Override
	public void onLoadMore() {
		// Incremented before the request; showError does not roll it back.
		pageNum++;
		((PictureListPresenter) getPresenter()).loadPictures(this, queryStoreId, queryGroupId, queryRegion, queryKeyword, pageNum, pageSize);
	}

	@Override
	protected void onRetry() {
		setRefreshing(true, refreshDelay);
		setRefreshEnabled(true, false);
	}

	public void setListeners(SelectionListener listener, OnStatusResetListener onStatusResetListener) {
		this.listener = listener;
		this.statusResetListener = onStatusResetListener;
	}

	private OnStatusResetListener statusResetListener;

	@Override
	public void onPictureClick(int position) {

		// Outside edit mode a tap does nothing here.
		if (editMode) {
			updateItem(position);
		}
	}

	@Override
	public void onSelectClick(int position) {
		// Collects the pictures that share the tapped picture's day, in adapter order, and opens
		// the pager at the tapped picture's index among them.
		String day = adapter.getList().get(position).getCreateTime().substring(0, 10);
		ArrayList<ShakeCheckEntity> rightList = buildShakeEntities(day, adapter.getList());

		Bundle b = new Bundle();

		b.putString("INTENT_FROM", "INTENT_FROM_PICTURE_CENTER");
		b.putInt("INTENT_IMAGE_POS", indexOfId(rightList, adapter.getList().get(position).getId()));
		b.putString("DAY", day);
		b.putSerializable("INTENT_IMAGE_TAG", rightList);
		startActivityWithExtras(PicModifyPagerActivity.class, b);
	}

	public Map<String, Pictures> getSelectedPictures() {
		return adapter.getSelectedPictures();
	}

	private ArrayList<ShakeCheckEntity> buildShakeEntities(String day, List<Pictures> pictures) {
		ArrayList<ShakeCheckEntity> list = new ArrayList<>();

		for (final Pictures pic : pictures) {
			if (pic.getCreateTime().substring(0, 10).equalsIgnoreCase(day)) {
				ShakeCheckEntity entity = new ShakeCheckEntity();
				entity.setUrl(pic.getPhotoUrl());
				// Integer.parseInt throws NumberFormatException for a non-numeric id.
				entity.setId(Integer.parseInt(pic.getId()));
				list.add(entity);
			}
		}

		return list;
	}

	private int indexOfId(ArrayList<ShakeCheckEntity> list, String id) {
		int idid = Integer.parseInt(id);
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getId() == idid) {
				return i;
			}
		}

		// Falls back to 0 when the id is absent, the same result as a match at the first entry.
		return 0;
	}

	public void reload() {
		setRefreshing(true, refreshDelay);
		setRefreshEnabled(true, false);
	}

	private void appendSections(List<Pictures> listData, boolean isClear) {
		// Sorts only this page, so later pages are appended after earlier ones rather than merged
		// into them.
		Collections.sort(listData, new PicturesComparator());

		if (isClear) {
			displayedPictures.clear();
			sectionByDate.clear();
			sectionCount = 1;
			dateByPosition.clear();
		}

		int size = listData.size();

		// Example: a first page with days X, X, Y gets sections 1, 1, 2 and leaves sectionCount at
		// 3; a next page with days Y, Z gets sections 2 and 3.
		for (int i = 0; i < size; i++) {
			String createTime = listData.get(i).getCreateTime().substring(0, 10);
			if (!sectionByDate.containsKey(createTime)) {
				listData.get(i).setSection(sectionCount);
				listData.get(i).setTitle(createTime);
				sectionByDate.put(createTime, sectionCount);
				dateByPosition.put(i, createTime);
				sectionCount++;
				displayedPictures.add(listData.get(i));
			} else {
				listData.get(i).setTitle(createTime);
				listData.get(i).setSection(sectionByDate.get(createTime));
				displayedPictures.add(listData.get(i));
			}
		}
	}

	protected void startActivityWithExtras(Class<?> clazz, Bundle extras) {
		Intent intent = new Intent(getActivity(), clazz);
		intent.putExtras(extras);
		startActivity(intent);
	}

	public void setEditPossible(boolean isEditPossible) {
		this.editPossible = isEditPossible;
	}

	/**
	 * Stores the flag only; the adapter sees it only if this is set before initContent.
	 */
	public void setEditMode(boolean isEditMode) {
		this.editMode = isEditMode;
	}

	public void loadQueryFromStore() {
		queryStoreId = FilterParams.getInstance().orgIds;
		queryGroupId = FilterParams.getInstance().sceneIds;
		queryRegion = FilterParams.getInstance().startDate;
		queryKeyword = FilterParams.getInstance().endDate;
	}

	public void setEditModeAndRefresh(boolean isEditMode) {
		this.editMode = isEditMode;

		if (adapter != null) {
			adapter.setEditMode(isEditMode);
			adapter.notifyDataSetChanged();
		}
	}

	private void updateItem(int position) {
		((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

		if (adapter != null) {
			adapter.toggleSelect(position);
		}
	}

	@Override
	public void showPictures(List<Pictures> picturesList, int totalNum) {
		setRefreshingDefault(false);

		totalCount = totalNum;
		loadedPictures = picturesList;
		// The page is handed to the handler rather than processed here.
		handler.sendEmptyMessage(pageNum == 1 ? MSG_REFRESH : MSG_LOAD_MORE);
	}

	@Override
	public void showError(String msg) {
		setRefreshingDefault(false);

		// Shows the retry view; onRetry then starts refreshing again.
		mStateView.showRetry();
	}

	public PictureListPresenter newPresenter() {
		return new PictureListPresenter();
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
		return R.layout.fragment_pic_center_home_list;
	}

	@Override
	protected void onFastClick(View v) {

	}
}
