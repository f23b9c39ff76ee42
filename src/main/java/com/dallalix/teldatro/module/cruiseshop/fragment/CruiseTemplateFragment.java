/*
 * Shows check templates in a two-column grid and, when one is tapped, fetches the SubscribeEntity
 * list for it and hands that list to the listener given to newInstance. initData sets up the state
 * view, the grid and the adapter. The first time the fragment becomes visible it loads page 1, and
 * onRefresh and onLoadMore reset or advance pageIndex before loading again. loadTemplates moves
 * the state view between loading, content, empty and retry, and it steps pageIndex back when a
 * request fails.
 */
package com.dallalix.teldatro.module.cruiseshop.fragment;

import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.cruiseshop.api.CruiseRequestParams;
import com.dallalix.teldatro.cruiseshop.api.CruiseShopApiHolder;
import com.dallalix.teldatro.api.net.ProgressDialogCallback;
import com.dallalix.teldatro.helper.GridSpacingDecoration;
import com.dallalix.teldatro.listener.ViewClickListener;
import com.dallalix.teldatro.module.cruiseshop.adapter.TemplateAdapter;
import com.dallalix.teldatro.module.cruiseshop.model.CruiseTemplateResult;
import com.dallalix.teldatro.module.cruiseshop.model.SubscribeEntity;
import com.dallalix.teldatro.ui.base.BaseFragment;
import com.dallalix.teldatro.widgets.StateView;
import com.teldatro.framework.util.CollectionUtils;

import java.util.List;

/**
 * 巡店模版
 */
public class CruiseTemplateFragment extends BaseFragment {

    /**
     * Fields are set directly on the new instance; templateId goes to the adapter in initData, and
     * a null listener means a chosen template is fetched but reported to no one.
     */
    public static CruiseTemplateFragment newInstance(String templateId, OnTemplateChosenListener listener) {

        CruiseTemplateFragment fragment = new CruiseTemplateFragment();
        fragment.templateId = templateId;
        fragment.callback = listener;
        return fragment;
    }

    //View
    @Bind(R.id.fragment_cruise_template_stateview)
    StateView mStateView;

    @Bind(R.id.fragment_cruise_template_recyclerview)
    RecyclerView mRecyclerView;

    //Data
    private String templateId;

    private OnTemplateChosenListener callback;

    TemplateAdapter adapter;

    /**
     * Only the first time the fragment becomes visible starts a load; later loads come from
     * onRefresh and onLoadMore.
     */
    private boolean isFirstLoad = true;

    /**
     * The page number sent with each template request starts at 1, and the error paths never lower
     * it below 1.
     */
    private int pageIndex = 1;

    private int pageSize = 20;

    @Override
    protected int getLayoutId() {

        return R.layout.fragment_cruise_template;
    }

    @Override
    protected void handleHandlerMessage(Message message) {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

        mStateView.setEmptyResource(R.layout.view_empty);
        mStateView.setEmptyWithMsg(R.string.cruise_template_info, -1);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);

        GridSpacingDecoration decoration = new GridSpacingDecoration(getActivity(), R.dimen.dp10, R.color.main_bg_color);


        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter receives the starting templateId; the click handler indexes the adapter's
        // current list, so position must be valid for that list.
        adapter = new TemplateAdapter(getActivity(), templateId, new ViewClickListener() {
            @Override
            public void onItemClick(View v, int position) {

                // This runs before loadSubscribes because that method reads the templateId field
                // rather than a parameter; if the two lines were swapped, the previously chosen
                // template would be requested.
                templateId = adapter.getList().get(position).getId();

                loadSubscribes(adapter.getList().get(position).getName());
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();

        pageIndex = 1;

        loadTemplates();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();

        // pageIndex is advanced before the request; if the request fails, the error callbacks step
        // it back so the same page is asked for again, e.g. a failed page 3 leaves pageIndex at 2.
        pageIndex++;

        loadTemplates();
    }

    @Override
    protected void onVisibleToUser() {

        if (isFirstLoad) {

            isFirstLoad = false;

            loadTemplates();
        }
    }

    @Override
    protected void onInvisibleToUser() {
    }

    //加载模版
    private void loadTemplates() {

        // The paging parameters are built from this fragment, the current pageIndex and the fixed
        // pageSize of 20.
        CruiseShopApiHolder.INSTANCE.getCruiseShopApi().getCheckTemplates(CruiseRequestParams.pagedParams(this, pageIndex, pageSize), new ProgressDialogCallback<List<CruiseTemplateResult>>() {
            @Override
            public void onStart() {

                super.onStart();

                mStateView.showLoading();
            }

            @Override
            public void onSuccess(List<CruiseTemplateResult> cruiseTemplateResults) {

                handleSuccess(cruiseTemplateResults);
            }

            public void handleSuccess(List<CruiseTemplateResult> cruiseTemplateResults) {

                super.onSuccess(cruiseTemplateResults);

                // A null or empty page leaves the adapter as it is; only an empty first page shows the empty view.
                if (!CollectionUtils.isEmpty(cruiseTemplateResults)) {

                    mStateView.showContent();

                    // setList replaces the adapter's list with the page just received, and
                    // notifyDataSetChanged then redraws the grid.
                    adapter.setList(cruiseTemplateResults);
                    adapter.notifyDataSetChanged();
                } else if (pageIndex > 1) {

                    mStateView.showContent();
                } else {

                    mStateView.showEmpty();
                }
            }

            @Override
            protected void onSuccessError(String errorCode, String errorMsg) {
                super.onSuccessError(errorCode, errorMsg);

                // Page 1 is never decremented, so a failed refresh asks for page 1 again.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                mStateView.showRetry();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);

                // This is the same rollback as in onSuccessError, for failures reported through
                // onFailure.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                mStateView.showRetry();
            }
        });
    }

    //加载列表
    private void loadSubscribes(final String templateName) {

        // This callback is built with the activity and a loading string, while loadTemplates uses
        // the no-argument constructor and shows progress in the state view.
        CruiseShopApiHolder.INSTANCE.getCruiseShopApi().getParentViewShopByTemplateId(CruiseRequestParams.templateParams(this, templateId), new ProgressDialogCallback<List<SubscribeEntity>>(getActivity(), R.string.cruise_template_loading) {
            @Override
            protected void onSuccess(List<SubscribeEntity> subscribeEntities) {

                handleSubscribes(subscribeEntities);
            }

            protected void handleSubscribes(List<SubscribeEntity> subscribeEntities) {

                super.onSuccess(subscribeEntities);

                // templateName comes from the tapped item and templateId from the field set just
                // before the request; subscribeEntities is passed on as received.
                if (callback != null) {

                    callback.onClick(templateName, templateId, subscribeEntities);
                }

            }

            // Both error overrides only call the parent, so a failed lookup never reaches the
            // listener.
            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);


            }

            @Override
            protected void onSuccessError(String errorCode, String errorMsg) {
                super.onSuccessError(errorCode, errorMsg);


            }
        });
    }

    /**
     * The host implements this to receive the chosen template's name, its id and the list fetched
     * for it.
     */
    public interface OnTemplateChosenListener {

        void onClick(String templateName, String templateId, List<SubscribeEntity> subscribeEntities);
    }

}
