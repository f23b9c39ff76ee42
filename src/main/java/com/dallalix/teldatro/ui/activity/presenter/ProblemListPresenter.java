/*
 * Pages through brands, the problems of one brand, and the reference images of one problem via
 * BrandApi, handing each page to the QAndAItemClickListener view. Each list has its own page
 * counter. A first-page request asks for page 1 and a further one for the counter plus one. A
 * counter changes only after the view has accepted the page, so a failed load can simply be
 * repeated for the same page. Server errors, transport failures and exceptions thrown by the view
 * all end in showLoadError. The constructor's activity is handed to every ProgressDialogCallback.
 */
package com.dallalix.teldatro.ui.activity.presenter;

import android.app.Activity;

import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.api.net.ProgressDialogCallback;
import com.dallalix.teldatro.h.brand.BrandApi;
import com.dallalix.teldatro.h.brand.BrandParams;
import com.dallalix.teldatro.model.BrandJsonModel;
import com.dallalix.teldatro.model.ProblemImageJsonModel;
import com.dallalix.teldatro.model.ProblemJsonModel;
import com.dallalix.teldatro.ui.activity.views.QAndAItemClickListener;
import com.dallalix.teldatro.ui.base.mvp.presenter.BasePresenter;

public class ProblemListPresenter extends BasePresenter<QAndAItemClickListener> {

    /**
     * Holds the last page delivered to the view, not the next one to request.
     */
    private int brandPage = 1;//品牌页码

    private int problemPage = 1;//问题页码

    private int problemImagePage = 1;//问题图片页码

    /**
     * Sent as the page size with every one of the three queries.
     */
    private int pageSize = 20;//每页大小

    private int offset = 0;//偏移量

    /**
     * Passed to each ProgressDialogCallback created by the three loaders.
     */
    private Activity activity;

    public ProblemListPresenter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDestroy() {

    }

    /**
     * 查询品牌
     *
     * @param ctx
     * @param isDown 是否请求第一页的数据
     */
    public void loadBrands(TaggedRequest ctx, final boolean isDown) {

        // A first page (isDown) is page 1, a further page the one after brandPage, the last one
        // shown. isDown is also passed on to the view, which decides whether to replace or append.
        BrandApi.getInstance().queryBrands(BrandParams.buildBrandPageParams(ctx, isDown ? 1 : brandPage + 1, pageSize), new ProgressDialogCallback<BrandJsonModel>(activity) {

            @Override
            protected void onSuccess(BrandJsonModel response) {
                handleBrands(response);
            }

            protected void handleBrands(BrandJsonModel result) {
                // Runs the base success handling first, because the onSuccess override only
                // forwards here and does not call its super.
                super.onSuccess(result);

                try {
                    //将数据返回给UI模块
                    ProblemListPresenter.this.getView().showBrands(result.getContent(), isDown, result.getTotalCount().intValue());
                    // Set only after showBrands returns, so if the view throws, brandPage is
                    // unchanged and the next further load asks for the same page. Example: with
                    // brandPage 3, a further load requests page 4 and sets brandPage to 4 only on
                    // success; a first-page load resets it to 1.
                    brandPage = isDown ? 1 : brandPage + 1;
                } catch (Exception e) {
                    showLoadError();
                }
            }

            @Override
            protected void onSuccessError(String resultCode, String message) {
                super.onSuccessError(resultCode, message);
                // 请求成功错误
                showLoadError();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                //请求失败
                showLoadError();
            }
        });
    }

    /**
     * 查询问题
     *
     * @param ctx
     * @param isDown 是否请求第一页的数据
     */
    public void loadProblems(TaggedRequest ctx, final int brandId, final boolean isDown) {

        // Pages problems of one brand as loadBrands pages brands, with problemPage.
        BrandApi.getInstance().queryBrandProblems(BrandParams.buildBrandIdPageParams(ctx, isDown ? 1 : problemPage + 1, pageSize, brandId), new ProgressDialogCallback<ProblemJsonModel>(activity) {

            @Override
            protected void onSuccess(ProblemJsonModel response) {
                handleProblems(response);
            }

            protected void handleProblems(ProblemJsonModel result) {
                super.onSuccess(result);
                try {
                    //将数据返回给UI模块
                    ProblemListPresenter.this.getView().showProblems(result.getContent(), isDown, result.getTotalCount());
                    // problemPage is one counter shared by all brands. Switching brands therefore
                    // needs a first-page load before any further page, or the page number would
                    // continue from the previous brand.
                    problemPage = isDown ? 1 : problemPage + 1;
                } catch (Exception e) {
                    showLoadError();
                }
            }

            @Override
            protected void onSuccessError(String resultCode, String message) {
                super.onSuccessError(resultCode, message);
                // 请求成功错误
                showLoadError();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                //请求失败
                showLoadError();
            }
        });
    }

    /**
     * 查询问题参考图片
     *
     * @param ctx
     * @param problemId 问题id
     * @param isDown    是否是第一页数据
     */
    public void loadProblemImages(TaggedRequest ctx, final int problemId, final boolean isDown) {

        // Pages reference images of one problem as loadBrands pages brands, with problemImagePage.
        BrandApi.getInstance().queryBrandProblemImages(BrandParams.buildProblemPageParams(ctx, isDown ? 1 : problemImagePage + 1, pageSize, problemId), new ProgressDialogCallback<ProblemImageJsonModel>(activity) {

            @Override
            protected void onSuccess(ProblemImageJsonModel response) {
                handleProblemImages(response);
            }

            protected void handleProblemImages(ProblemImageJsonModel result) {
                super.onSuccess(result);
                try {
                    //将数据返回给UI模块
                    ProblemListPresenter.this.getView().showProblemImages(result.getContent(), isDown, result.getTotalCount());
                    // Same rule as for problems: the one problemImagePage counter covers every
                    // problemId and moves only after showProblemImages succeeds.
                    problemImagePage = isDown ? 1 : problemImagePage + 1;
                } catch (Exception e) {
                    showLoadError();
                }
            }

            @Override
            protected void onSuccessError(String resultCode, String message) {
                super.onSuccessError(resultCode, message);
                // 请求成功错误
                showLoadError();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                //请求失败
                showLoadError();
            }
        });
    }


    /**
     * Catches any exception, including one from getView or getContext, so reporting an error never
     * throws back into a callback. Nothing is logged, and the message is always the same
     * get_data_exception string.
     */
    private void showLoadError() {
        try {
            getView().showErrorMessage(getContext().getString(R.string.get_data_exception));
        } catch (Exception e) {
        }
    }
}
