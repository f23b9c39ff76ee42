/*
 * Drives a three-level drill-down in one RecyclerView backed by one QAndAAdapter: brands at step
 * 0, the chosen brand's problems at step 1, and the chosen problem's images at step 2.
 * Pull-to-refresh and load-more both call refreshList, which asks ProblemListPresenter for the
 * current step's data. The QAndAListener callbacks showBrands, showProblems and showProblemImages
 * then append to the adapter, but only if step still matches. Tapping a brand or problem stores
 * its id, advances step and reloads from the first page. canFinish steps back one level by
 * rebuilding the list from cached models. Each adapter change is announced by sending message
 * 4097, whose handler calls notifyDataSetChanged.
 */
package com.dallalix.teldatro.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.Bind;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.listener.EndlessScrollListener;
import com.dallalix.teldatro.listener.QAndAListener;
import com.dallalix.teldatro.model.BrandModel;
import com.dallalix.teldatro.model.ProblemImageModel;
import com.dallalix.teldatro.model.ProblemModel;
import com.dallalix.teldatro.model.QAndAModel;
import com.dallalix.teldatro.ui.activity.views.QAndAItemClickListener;
import com.dallalix.teldatro.ui.activity.presenter.ProblemListPresenter;
import com.dallalix.teldatro.ui.adapter.QAndAAdapter;
import mvp.MvpPresenter;
import com.dallalix.teldatro.ui.base.mvp.view.BaseRefreshMvpActivity;
import com.dallalix.teldatro.widgets.LiveListDividerItemDecoration;
import com.teldatro.framework.network.NetworkEvent.NetworkErrorType;
import com.teldatro.framework.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 问答界面
 */
public class QAndAActivity extends BaseRefreshMvpActivity implements QAndAListener, QAndAItemClickListener {

	@Bind(R.id.recycleview)
	RecyclerView recyclerView;

	private LinearLayoutManager layoutManager;
	private QAndAAdapter adapter;
	private EndlessScrollListener pageScrollListener;

	/**
	 * Step values are 0 for brands, 1 for problems and 2 for problem images. The step decides
	 * which load refreshList issues, which show callback is accepted, and which total
	 * updateLoadState compares against.
	 */
	private int step = 0; // 当前步骤
	private int selectedProblemId = 0; // 选中的问题ID
	private int selectedBrandId = 0; // 选中的品牌ID
	/**
	 * Totals hold the value from the latest response of their level; updateLoadState compares them
	 * with the adapter size to decide whether load-more stays on.
	 */
	private int brandTotal; // 品牌总个数
	private int problemTotal; // 问题总个数
	private int imageTotal; // 问题图片总个数

	/**
	 * These lists accumulate every loaded page, so canFinish can rebuild the brand or problem
	 * level without a network request.
	 */
	private List<BrandModel> brandModels = new ArrayList<>();
	private List<ProblemModel> problemModels = new ArrayList<>();
	private List<ProblemImageModel> problemImageModels = new ArrayList<>();

	@Override
	public MvpPresenter createPresenter() {
		// refreshList casts getPresenter() to ProblemListPresenter, so the presenter created here
		// must stay of that type.
		return createListPresenter();
	}

	public ProblemListPresenter createListPresenter() {
		return new ProblemListPresenter(this);
	}

	@Override
	protected void initData() {
		super.initData();
		setTitle(getResources().getString(R.string.qa_select_device));
		initRecyclerView();
	}

	@Override
	protected void onViewClick(View v) {
	}

	/**
	 * 消息管理
	 */
	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
		case 4097:
			adapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}

	/**
	 * 加载布局
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.activity_qanda;
	}

	@Override
	protected void onRetry() {
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void parseArguments(Bundle arguments) {
	}

	@Override
	public void initListeners() {
	}

	@Override
	public void onHttpResult(NetworkErrorType where) {
	}

	@Override
	public void showBrands(List<BrandModel> data, boolean down, int total) {
		// A response for a level the user has already left is dropped, so a late brand page cannot
		// overwrite the problem list.
		if (step != 0) {
			return;
		}
		List<QAndAModel> models = new ArrayList<>();
		brandTotal = total;
		// down is true for the first page or a refresh: the cache and the adapter are emptied
		// before adding. When it is false the page is appended; for example, two pages of 20 give
		// 40 brands.
		if (down) {
			brandModels.clear();
			adapter.clearList();
		}
		brandModels.addAll(data);
		for (BrandModel model : data) {
			models.add(new QAndAModel(model));
		}
		// Items go straight into the adapter's list; the view learns of them only when message
		// 4097 is handled.
		adapter.getList().addAll(models);
		updateLoadState();
		handler.sendEmptyMessage(4097);
	}

	@Override
	public void showProblems(List<ProblemModel> data, boolean down, int total) {
		if (step != 1) {
			return;
		}
		problemTotal = total;
		// The title for this level is set when its data arrives, not when the brand is tapped.
		setTitle(getResources().getString(R.string.qa_select_question));
		List<QAndAModel> models = new ArrayList<>();
		if (down) {
			problemModels.clear();
			adapter.clearList();
		}
		problemModels.addAll(data);
		for (ProblemModel model : data) {
			models.add(new QAndAModel(model));
		}
		adapter.getList().addAll(models);
		updateLoadState();
		handler.sendEmptyMessage(4097);
	}

	@Override
	public void showProblemImages(List<ProblemImageModel> data, boolean down, int total) {
		if (step != 2) {
			return;
		}
		imageTotal = total;
		setTitle(getResources().getString(R.string.qa_select_method));
		List<QAndAModel> models = new ArrayList<>();
		if (down) {
			problemImageModels.clear();
			adapter.clearList();
		}
		problemImageModels.addAll(data);
		for (ProblemImageModel model : data) {
			models.add(new QAndAModel(model));
		}
		adapter.getList().addAll(models);
		updateLoadState();
		handler.sendEmptyMessage(4097);
	}

	@Override
	public void showErrorMessage(String error) {
		ToastUtils.show(QAndAActivity.this, error);
	}

	@Override
	public void onPullToRefresh() {
		super.onPullToRefresh();
		refreshList(true);
	}

	@Override
	public void onLoadMore() {
		super.onLoadMore();
		refreshList(false);
	}

	/**
	 * down is passed through to the presenter. Steps 1 and 2 send selectedBrandId and
	 * selectedProblemId, so onQAndAClick sets the id before changing step and calling this.
	 */
	private void refreshList(boolean down) {
		Log.e("ROBIN", "refreshList");
		switch (step) {
		case 0:
			((ProblemListPresenter) getPresenter()).loadBrands(QAndAActivity.this, down);
			break;
		case 1:
			((ProblemListPresenter) getPresenter()).loadProblems(QAndAActivity.this, selectedBrandId, down);
			break;
		case 2:
			((ProblemListPresenter) getPresenter()).loadProblemImages(QAndAActivity.this, selectedProblemId, down);
			break;
		default:
			break;
		}
	}

	private void initRecyclerView() {
		layoutManager = new LinearLayoutManager(QAndAActivity.this);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new QAndAAdapter(QAndAActivity.this, this);
		LiveListDividerItemDecoration divider = new LiveListDividerItemDecoration(QAndAActivity.this, R.color.main_bg_color, R.dimen.dp02);
		recyclerView.addItemDecoration(divider);
		recyclerView.setAdapter(adapter);

		// The second argument of setSmartRefreshEnabled switches load-more, as in updateLoadState.
		// Load-more starts off until a response shows more items than are displayed.
		setSmartRefreshStateWithDelay(true, autoRefreshDelay);
		setSmartRefreshEnabled(true, false);
		pageScrollListener = new EndlessScrollListener(layoutManager) {
			@Override
			public void onLoadMore(int page) {
			}
		};
		recyclerView.addOnScrollListener(pageScrollListener);
	}

	@Override
	public void onQAndAClick(QAndAModel data, int position) {
		// Type 0 is a brand and type 1 a problem; any other type does nothing on tap. The payload
		// is read from getData() under the type value itself.
		switch (data.getType()) {
		case 0:
			selectedBrandId = ((BrandModel) data.getData().get(data.getType())).getId();
			// step changes before refreshList so the load request and the returning callback both
			// match the new level.
			step = 1;
			refreshList(true);
			break;
		case 1:
			selectedProblemId = ((ProblemModel) data.getData().get(data.getType())).getId();
			step = 2;
			refreshList(true);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean canFinish() {
		// Returns false while it steps back one level. It returns true only when step is 0 or
		// outside 1..2.
		boolean canFinish = true;
		List<QAndAModel> models = new ArrayList<>();
		switch (step) {
		case 1:
			// Rebuilds the brand list from brandModels in place of the adapter contents.
			// brandTotal is kept, so load-more resumes against the earlier total.
			step = 0;
			for (BrandModel model : brandModels) {
				models.add(new QAndAModel(model));
			}
			adapter.getList().clear();
			adapter.getList().addAll(models);
			updateLoadState();
			handler.sendEmptyMessage(4097);
			setTitle(getResources().getString(R.string.qa_select_device));
			canFinish = false;
			break;
		case 2:
			// Going back to problems keeps selectedBrandId, so a later load-more continues for the
			// same brand.
			step = 1;
			for (ProblemModel model : problemModels) {
				models.add(new QAndAModel(model));
			}
			adapter.getList().clear();
			adapter.getList().addAll(models);
			updateLoadState();
			handler.sendEmptyMessage(4097);
			setTitle(getResources().getString(R.string.qa_select_question));
			canFinish = false;
			break;
		default:
			break;
		}
		return canFinish;
	}

	/**
	 * Load-more stays on only while the level's total exceeds the items shown. For example,
	 * problemTotal 45 with 40 shown keeps it on; with 45 shown it turns off.
	 */
	private void updateLoadState() {
		switch (step) {
		case 0:
			if (brandTotal <= adapter.getList().size()) {
				setSmartRefreshEnabled(true, false);
			} else {
				setSmartRefreshEnabled(true, true);
			}
			break;
		case 1:
			if (problemTotal <= adapter.getList().size()) {
				setSmartRefreshEnabled(true, false);
			} else {
				setSmartRefreshEnabled(true, true);
			}
			break;
		case 2:
			if (imageTotal <= adapter.getList().size()) {
				setSmartRefreshEnabled(true, false);
			} else {
				setSmartRefreshEnabled(true, true);
			}
			break;
		default:
			break;
		}
		// A level that returned no rows shows the empty view instead of the list.
		if (adapter.getItemCount() == 0) {
			mStateView.showEmpty();
		} else {
			mStateView.showContent();
		}
		setRefreshQuick(false);
	}
}
