package com.dallalix.teldatro.api.endpoints;

import com.oblaria.okhttplib.okhttp.f_2;
import com.oblaria.okhttplib.okhttp.q;
import com.dallalix.teldatro.api.net.AuthRequestFactory;

/**
 * Request parameter factory.
 */
public class TagParams extends AuthRequestFactory {

    public static q createCommonTagParams(f_2 httpCycleContext, int commonTag) {
        httpClient = createAuthorizedClient(httpCycleContext);
        // Only getCommonTag follows the argument. getNewTag is always 1.
        httpClient.a("getCommonTag", commonTag);
        httpClient.a("getNewTag", 1);
        return httpClient;
    }

    public static q createParams(f_2 httpCycleContext) {
        httpClient = createAuthorizedClient(httpCycleContext);
        return httpClient;
    }

    public static q createTagIdsParams(f_2 httpCycleContext, String tagIds) {
        httpClient = createAuthorizedClient(httpCycleContext);
        // tagIds is sent as a single string, unchanged.
        httpClient.a("tagIds", tagIds);
        return httpClient;
    }
}
