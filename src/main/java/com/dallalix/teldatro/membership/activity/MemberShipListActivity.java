/*
 * Shows one of two lists for a member passed in the launching intent: a paged purchase history or
 * a ranking of cost statistics, chosen by an int extra. initData reads the extras, prepares the
 * pull-to-refresh RecyclerView, installs the matching adapter and starts the first request. Each
 * network callback fills the adapter's backing list and posts a message to the handler.
 * onHandleMessage then ends the refresh, redraws the adapter and shows the empty state when
 * nothing is loaded. pageIndex is shared by the refresh listener and the history callbacks, which
 * roll it back when a later page fails.
 */
package com.dallalix.teldatro.membership.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.api.vip.VipApi;
import com.dallalix.teldatro.api.vip.VipRequestParams;
import com.dallalix.teldatro.api.net.ProgressDialogCallback;
import com.dallalix.teldatro.helper.DividerDecoration;
import com.dallalix.teldatro.membership.adapter.MemberShipHistoryAdapter;
import com.dallalix.teldatro.membership.adapter.MemberShipRankAdapter;
import com.dallalix.teldatro.membership.model.CostStatisticsJsonModel;
import com.dallalix.teldatro.membership.model.PosModelJsonModel;
import com.dallalix.teldatro.membership.model.VipBo;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.widgets.LiveListDividerItemDecoration;
import com.dallalix.teldatro.widgets.StateView;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.util.DateUtils;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.p2r.PullToRefreshBase;
import com.teldatro.framework.p2r.PullToRefreshRecycleView;

import java.util.List;

public class MemberShipListActivity extends ToolbarActivity {

	/**
	 * These are the values expected in the DETAIL_TYPE extra, and setupByType installs an adapter
	 * only for these two.
	 */
	private static final int HISTORY_TYPE = 1;
	

	private static final int RANK_TYPE = 2;

	
	@Bind(R.id.membership_list_stateview)
	StateView membershipListStateview;
	
	@Bind(R.id.membership_list_view)
	PullToRefreshRecycleView membershipListView;
	
	/**
	 * -1 means no type was supplied, and initData finishes the activity in that case.
	 */
	private int detailType = -1;
	
	/**
	 * History pages are numbered from 1. A pull-down resets this to 1, a pull-up raises it, and a
	 * failed later page lowers it again.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;

	private RecyclerView recyclerView;
	
	private MemberShipHistoryAdapter historyAdapter;
	
	private MemberShipRankAdapter rankAdapter;
	
	/**
	 * Taken from the SELECTED_MEMBER extra; its face customer id keys both the history and the
	 * rank request.
	 */
	private VipBo member;

	
	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
		// first page loaded
		case 4097:
			membershipListView.onRefreshComplete();
			// Content is shown first and is switched to the empty view only if the active
			// adapter's list has no rows.
			membershipListStateview.showContent();
			if(detailType == HISTORY_TYPE) {
				
			    historyAdapter.notifyDataSetChanged();
			    if(historyAdapter.getPosModels().size() == 0) {
			    	membershipListStateview.showEmpty();
			    }
				
			}else {
				
			    rankAdapter.notifyDataSetChanged();
			    if(rankAdapter.getStatisticsVos().size() == 0) {
			    	membershipListStateview.showEmpty();
			    }
				
			}
			
			break;
			
		// further page loaded
		case 4098:
			membershipListView.onRefreshComplete();
			// Only the history callbacks post 4098, after appending a later page, so this case
			// touches only historyAdapter.
			historyAdapter.notifyDataSetChanged();
			if(historyAdapter.getPosModels().size() == 0) {
		    	membershipListStateview.showEmpty();
		    }
			break;
			
		// history list changed
        case 34:
			
			historyAdapter.notifyDataSetChanged();
			
			break;
		}
	}

	@Override
	protected void initView() {
		
	   // OnRefreshListener2 gives separate pull-down and pull-up callbacks; both fire because
	   // setupRefreshList sets Mode.BOTH.
	   membershipListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
				membershipListView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getCurrentDateTime());
				if(detailType == HISTORY_TYPE) {
					
					// The reset must come before the request so that onSuccess sees page 1 and
					// replaces the list instead of appending to it.
					pageIndex = 1;
					loadHistory();
					
				}else {
					loadRank();
				}
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
				if(detailType == HISTORY_TYPE) {
					
					// The page number is raised before the request; the error callbacks step it
					// back if the request fails.
					++pageIndex;
					loadHistory();
					
				}else {
					// The rank list is not paged, so a pull-up reloads the whole list.
					loadRank();
				}
				
			}
		});
	}

	@Override
	protected void initData() {
		this.enableSwipeBack(true);
		detailType = getIntent().getIntExtra("DETAIL_TYPE", -1);
		member = (VipBo)getIntent().getSerializableExtra("SELECTED_MEMBER");
		// Without a type or a member, no request can be built, so the screen closes before any
		// view setup.
		if(detailType == -1 || member == null) {
			finish();
			return;
		}
		
		// This must run before setupByType, which sets the adapter on recyclerView, and
		// recyclerView is only assigned here from getRefreshableView.
		setupRefreshList();

		setupByType();

	}

	@Override
	public void initListeners() {
		
	}


	private void setupRefreshList() {
		
		membershipListView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getCurrentDateTime());
		
		membershipListView.setPullToRefreshOverScrollEnabled(false);
		membershipListView.setAlpha(1f);
		membershipListView.setMode(com.teldatro.framework.p2r.PullToRefreshBase.Mode.BOTH);
		recyclerView = membershipListView.getRefreshableView();
		RecyclerView.ItemDecoration itemDecoration = new LiveListDividerItemDecoration(MemberShipListActivity.this, R.color.main_bg_color, R.dimen.dp05);
		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
		DividerDecoration spacingItemDecoration = new DividerDecoration(this, false);
		recyclerView.setNestedScrollingEnabled(true);
		// The state view starts in loading; onHandleMessage later switches it to content or empty.
		membershipListStateview.showLoadingWithMsg(R.string.dialog_load_message);
		if (detailType ==  RANK_TYPE) {
			recyclerView.addItemDecoration(spacingItemDecoration);
		}
		recyclerView.setLayoutManager(layoutManager);

	}
	

	private void setupByType() {
		switch (detailType) {

		case HISTORY_TYPE:
			setTitle(getString(R.string.membership_consumption_record));
			showNonCancelableLoading(getString(R.string.dialog_wait_message));
			historyAdapter = new MemberShipHistoryAdapter(this);
			recyclerView.setAdapter(historyAdapter);
			loadHistory();
			break;
			
		case RANK_TYPE:
			setTitle(getString(R.string.membership_most_purchase_product));
			showNonCancelableLoading(getString(R.string.dialog_wait_message));
			rankAdapter = new MemberShipRankAdapter(this);
			recyclerView.setAdapter(rankAdapter);
			loadRank();
			break;
			

		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_membership_list;
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onHttpResult(NetworkEvent.NetworkErrorType type) {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This fills the @Bind fields through the matching ViewBinder.
		ButterKnife.bind(this);
	}
	
	private void loadHistory(){
		// The request is built from the current pageIndex and pageSize, so those fields must be
		// set before this call.
		VipApi.getInstance().getFaceTicketByPage(VipRequestParams.pagedFaceCustomerParams(this, pageIndex, pageSize, member.getFaceCustomerId()),
				new ProgressDialogCallback<PosModelJsonModel>() {
					
					@Override
					public void onSuccess(PosModelJsonModel data) {
						super.onSuccess(data);
						dismissLoadingDialogs();
						if (data != null) {
							// Page 1 replaces the rows. With pageSize 20, page 3 appends its rows
							// after the up to 40 already held and posts 4098.
							if(pageIndex == 1) {
								historyAdapter.getPosModels().clear();
								historyAdapter.getPosModels().addAll(data.getContent());
								handler.sendEmptyMessage(4097);
							}else {
								historyAdapter.getPosModels().addAll(data.getContent());
								handler.sendEmptyMessage(4098);
							}
						}else {
							// A null body still posts 4097, so the refresh ends and the empty view
							// can show.
							handler.sendEmptyMessage(4097);
						}
						
					}

					@Override
					protected void onSuccessError(String resultCode, String errorMessage) {
						super.onSuccessError(resultCode, errorMessage);
						dismissLoadingDialogs();
						ToastUtils.showToast(MemberShipListActivity.this, getString(R.string.membership_current_data_exception));
						// Page 1 is never lowered, so the floor stays at 1. If page 3 fails,
						// pageIndex returns to 2 and the next pull-up asks for page 3 again.
						if(pageIndex > 1) {
							--pageIndex;
						}
						handler.sendEmptyMessage(4097);
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						dismissLoadingDialogs();
						ToastUtils.showToast(MemberShipListActivity.this, getString(R.string.membership_current_data_exception));
						if(pageIndex > 1) {
							--pageIndex;
						}
						handler.sendEmptyMessage(4097);
					}
		});
	
	}
	
	private void loadRank() {
		VipApi.getInstance().getCostStatistics(VipRequestParams.faceCustomerParams(this, member.getFaceCustomerId()), new ProgressDialogCallback<List<CostStatisticsJsonModel>>() {
			
			@Override
			public void onSuccess(List<CostStatisticsJsonModel> data) {
				super.onSuccess(data);
				dismissLoadingDialogs();
				// The list is cleared before the data check, so a null or empty response leaves an
				// empty list; only the first element's cost statistics list is shown.
				rankAdapter.getStatisticsVos().clear();
				if (data != null && !data.isEmpty()) {
					rankAdapter.getStatisticsVos().addAll(data.get(0).getCostStatisticsList());
				}
				handler.sendEmptyMessage(4097);
			}

			@Override
			protected void onSuccessError(String resultCode, String errorMessage) {
				super.onSuccessError(resultCode, errorMessage);
				dismissLoadingDialogs();
				ToastUtils.showToast(MemberShipListActivity.this, getString(R.string.membership_current_data_exception));
				// On an error the rank list keeps its previous rows, and 4097 still ends the
				// refresh and redraws.
				handler.sendEmptyMessage(4097);
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				dismissLoadingDialogs();
				ToastUtils.showToast(MemberShipListActivity.this, getString(R.string.membership_current_data_exception));
				handler.sendEmptyMessage(4097);
			}
		});
		
	}


}
