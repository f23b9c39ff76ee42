/*
 * Shows a paged, searchable list of history entries and opens the detail screen for a tapped
 * entry. Typed text is debounced, stripped of whitespace and kept in searchKey. It only takes
 * effect when a refresh or retry copies it into listKey and requests page 1. Load-more asks for
 * the next page with listKey, so paging keeps the keyword of the list on screen. The presenter
 * answers through updateHistory, which replaces the list on page 1, appends on later pages, and
 * steps pageIndex back when a later page fails.
 */
package com.dallalix.teldatro.ui.activity;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.IpcHistoryEntity;
import com.dallalix.teldatro.model.IpcHistoryListEntity;
import com.dallalix.teldatro.ui.activity.views.IpcHistoryView;
import com.dallalix.teldatro.ui.activity.presenter.MeetingListPresenter;
import com.dallalix.teldatro.ui.adapter.BaseRecyclerAdapter;
import com.dallalix.teldatro.ui.adapter.IpcHistoryAdapter;
import mvp.MvpPresenter;
import com.dallalix.teldatro.ui.base.mvp.view.BaseRefreshMvpActivity;
import com.dallalix.teldatro.util.StringUtils;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.widgets.XEditText;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class IpcHistoryActivity extends BaseRefreshMvpActivity implements IpcHistoryView{
	
	
	private IpcHistoryAdapter adapter;
	/**
	 * Number of the page last requested, starting at 1: reset to 1 on refresh and retry, raised
	 * before load-more, and lowered again if that page fails.
	 */
	private int pageIndex = 1;
	private final int pageSize = 20;
	private String searchKey = "";
	/**
	 * The keyword of the list currently shown, used when later pages are requested.
	 */
	private String listKey = "";
	
	/**
	 * Entries of every page loaded since the last page-1 response; the adapter is handed this list
	 * whenever a later page is appended.
	 */
	private List<IpcHistoryEntity> ipcHistoryList = new ArrayList<>();
	
	@Bind(R.id.ib_title_backs)
	ImageButton ibTitleBacks;
	
	@Bind(R.id.ll_ipc_search)
	LinearLayout llIpcSearch;
	
	@Bind(R.id.recycleview)
	RecyclerView recycleview;
	
	@Bind(R.id.xedit_title_search)
	XEditText xedit;
	
	@Bind(R.id.tv_search)
	TextView tvSearch;
	
	@Override
	public MvpPresenter createPresenter() {
		return newPresenter();
	}
	
	public MeetingListPresenter newPresenter(){
		return new MeetingListPresenter();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
	}
	
	@Override
	protected void parseArguments(Bundle bundle) {
	
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_ipc_history;
	}
	
	@Override
	protected void initData() {
		super.initData();
		xedit.getXEditText().setCursorVisible(false);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BaseApplication.getAppContext());
		recycleview.setLayoutManager(linearLayoutManager);
		recycleview.setHasFixedSize(true);
		recycleview.setAdapter(adapter);
		// The second flag is later set from haveNextPage in updateHistory, so it starts off until
		// a loaded page reports that more pages exist.
		setSmartRefreshEnabled(true,false);
		// 自动刷新
		autoRefreshWithDefaultDelay();
	}
	
	@Override
	protected void initView() {
		adapter = new IpcHistoryAdapter(IpcHistoryActivity.this);
		adapter.setOnItemClickListener(new BaseRecyclerAdapter.AdapterItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// The position indexes the adapter's own list, and only IpcHistoryEntity items
				// open the detail screen.
				Object object = adapter.getList().get(position);
				if (object instanceof IpcHistoryEntity){
					IpcHistoryDetailActivity.start(IpcHistoryActivity.this,((IpcHistoryEntity)object));
				}
			}
		});
		// Typing is debounced for 600 ms on the main thread, so fast typing yields one value. The
		// regex removes all whitespace, so "a b" becomes "ab" and "  " counts as empty. Empty text
		// clears searchKey and hides the cursor. Non-empty text only stores the keyword and loads
		// nothing by itself.
		RxTextView.textChanges(xedit.getXEditText())
				.debounce(600, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
				.filter(new Predicate<CharSequence>() {
					@Override
					public boolean test(@NonNull CharSequence charSequence) throws Exception {
						final CharSequence keyword = charSequence.toString().replaceAll("\\s*","");
						boolean isKeywordNull = StringUtils.isEmpty(keyword);
						
						if (isKeywordNull) {
							searchKey = "";
							xedit.getXEditText().setCursorVisible(false);
							// Clearing the field resets the keyword to "", so the next refresh
							// requests the list without a keyword.
							setSmartRefreshStateWithDelay(true,autoRefreshDelay);
						}
						return !isKeywordNull;
					}
				})
				.subscribeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Object>() {
					@Override
					public void accept(Object o) throws Exception {
						final CharSequence keyword = ((CharSequence)o).toString().replaceAll("\\s*","");
						searchKey = keyword.toString();
					}
				});

				setOnClickListeners(ibTitleBacks,xedit.getXEditText(),tvSearch);
	}
	
	@Override
	protected void onViewClick(View v) {
		if(v == ibTitleBacks){
			ToastUtils.hideSoftInput(IpcHistoryActivity.this,v);
			ActivityCompat.finishAfterTransition(IpcHistoryActivity.this);
		}else if (v == tvSearch){
			// The search button only asks the parent for a refresh; the keyword used is whatever
			// searchKey holds at that moment.
			setRefreshQuick(true);
		}else if (v == xedit.getXEditText()){
			xedit.getXEditText().setCursorVisible(true);
		}
	}
	
	@Override
	protected void onRetry() {
		pageIndex = 1;
		// listKey records the keyword of the list being loaded, so later pages keep it even if the
		// user types a new keyword meanwhile.
		listKey = searchKey;
		((MeetingListPresenter) getPresenter()).loadMeetingList(IpcHistoryActivity.this,pageIndex,pageSize,searchKey);
	}
	
	@Override
	public void onPullToRefresh() {
		pageIndex = 1;
		listKey = searchKey;
		((MeetingListPresenter) getPresenter()).loadMeetingList(IpcHistoryActivity.this,pageIndex,pageSize,searchKey);
	}
	
	@Override
	public void onLoadMore() {
		// Raised before the request; if the page fails, state 2 in updateHistory lowers it, so the
		// next load-more asks for the same page again.
		++pageIndex;
		((MeetingListPresenter) getPresenter()).loadMeetingList(IpcHistoryActivity.this,pageIndex,pageSize,listKey);
	}
	
	@Override
	public void initListeners() {
	
	}
	
	@Override
	public void onHttpResult(NetworkEvent.NetworkErrorType type) {
	
	}
	
	@Override
	public void updateHistory(int state, Object obj) {
		// State 1 carries a loaded page and state 2 a failure; any other value is ignored.
		switch (state){
			case 1:
				IpcHistoryListEntity entity = (IpcHistoryListEntity)obj;
				// Load-more stays on while pageNumber is below pageCount; for example, page 3 of 3
				// gives false and turns it off.
				boolean haveNextPage = entity.pageNumber <entity.pageCount? true:false;
				setSmartRefreshEnabled(true,haveNextPage);
				if (pageIndex == 1){
					ipcHistoryList.clear();
					if (!CollectionUtils.isEmpty(entity.content)){
						ipcHistoryList.addAll(entity.content);
						mStateView.showContent();
					}else {
						mStateView.showEmpty();
					}
					if (adapter != null){
						// On page 1 the adapter gets the response's list, while ipcHistoryList
						// takes the same entries to build on for later pages.
						adapter.refreshList(entity.content);
					}
					if (recycleview != null){
						// After a refresh the list scrolls back to the first entry.
						recycleview.smoothScrollToPosition(0);
					}
				}else {
					if (!CollectionUtils.isEmpty(entity.content)){
						ipcHistoryList.addAll(entity.content);
					}
					if (adapter != null){
						adapter.refreshList(ipcHistoryList);
					}
				}
				setRefreshQuick(false);
				break;
			case 2:
				// Only later pages are stepped back, so a failed refresh keeps pageIndex at 1 and
				// leaves the previous list on screen.
				if (pageIndex > 1){
					--pageIndex;
				}
				setRefreshQuick(false);
				ToastUtils.showToast(IpcHistoryActivity.this,getString(R.string.get_signs_error));
				break;
		}
	}
}
