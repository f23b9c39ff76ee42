/*
 * Builds paged RequestParams for the brand queries. Each builder starts from
 * createAuthorizedClient, reassigns the inherited static params field and returns it. Paging goes
 * into every set: the brand list takes no id, problems are filtered by brandId, and problem images
 * by problemId. No token is added explicitly here.
 */
package com.dallalix.teldatro.h.brand;

import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.api.net.AuthRequestFactory;

public class BrandParams extends AuthRequestFactory {

    /**
     * 品牌一览构造参数
     * 
     * @param httpCycleContext
     * @param pageNumber
     * @param pageSize
     * @return
     */
    public static RequestParams buildBrandPageParams(TaggedRequest httpCycleContext, final int pageNumber, final int pageSize) {
        params = createAuthorizedClient(httpCycleContext);
        params.put("pageSize", pageSize);
        params.put("pageNumber", pageNumber);
        return params;
    }

    /**
     * 品牌问题一览
     *
     * @param pageNumber
     * @param pageSize
     * @return
     */
    public static RequestParams buildBrandIdPageParams(TaggedRequest httpCycleContext, final int pageNumber, final int pageSize, final int brandId) {
        // Parameter order is pageNumber, pageSize, then brandId. So buildBrandIdPageParams(ctx, 1,
        // 10, 7) asks for page 1, ten entries per page, for brand 7.
        params = createAuthorizedClient(httpCycleContext);
        params.put("brandId", brandId);
        params.put("pageSize", pageSize);
        params.put("pageNumber", pageNumber);
        return params;
    }

    /**
     * 按问题id分页参数
     *
     * @param pageNumber
     * @param pageSize
     * @return
     */
    public static RequestParams buildProblemPageParams(TaggedRequest httpCycleContext, final int pageNumber, final int pageSize, final int problemId) {
        params = createAuthorizedClient(httpCycleContext);
        params.put("problemId", problemId);
        params.put("pageSize", pageSize);
        params.put("pageNumber", pageNumber);
        return params;
    }
}
