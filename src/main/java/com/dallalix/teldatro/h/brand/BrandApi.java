/*
 * Lazily created singleton for the brand queries. Unlike the .action calls elsewhere, each method
 * builds an absolute address at call time by appending a brand/ path to
 * BaseApplication.getServerAddress(). A changed server address therefore takes effect on the next
 * request.
 */
package com.dallalix.teldatro.h.brand;

import android.support.annotation.NonNull;

import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.api.BaseApi;
import com.dallalix.teldatro.api.net.ProgressDialogCallback;
import com.dallalix.teldatro.model.BrandJsonModel;
import com.dallalix.teldatro.model.ProblemImageJsonModel;
import com.dallalix.teldatro.model.ProblemJsonModel;

public class BrandApi extends BaseApi {
    private volatile static BrandApi instance = null;

    /**
     * Held statically and shared by all callers; getBaseUrl returns the empty default until
     * setBaseUrl is called.
     */
    private static String baseUrl = "";

    public static void setBaseUrl(String base) {
        baseUrl = base;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    private BrandApi() {
    }

    /**
     * Synchronized on the class for every call, so concurrent first calls create a single
     * instance.
     */
    public static BrandApi getInstance() {
        synchronized (BrandApi.class) {
            if (instance == null) {
                instance = new BrandApi();
            }
        }
        return instance;
    }

    /**
     * 品牌一览
     * @param params
     * @param callback
     */
    public void queryBrands(RequestParams params, @NonNull ProgressDialogCallback<BrandJsonModel> callback) {
        // The address is concatenated as-is, so the server address must end with a slash for
        // brand/queryBrandsByPage to form a separate path segment.
        client.request(BaseApplication.getServerAddress()+"brand/queryBrandsByPage", params, callback);
    }

    /**
     * 品牌问题一览
     * @param params
     * @param callback
     */
    public void queryBrandProblems(RequestParams params, @NonNull ProgressDialogCallback<ProblemJsonModel> callback) {
        client.request(BaseApplication.getServerAddress()+"brand/queryBrandProblemByPage", params, callback);
    }


    /**
     * 品牌问题图片一览
     * @param params
     * @param callback
     */
    public void queryBrandProblemImages(RequestParams params, @NonNull ProgressDialogCallback<ProblemImageJsonModel> callback) {
        client.request(BaseApplication.getServerAddress()+"brand/queryBrandProblemsPicByPage", params, callback);
    }
}
