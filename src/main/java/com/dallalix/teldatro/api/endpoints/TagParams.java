/*
 * Builds authorized request params for tag calls, optionally adding common-tag flags or a string
 * of tag ids.
 */
package com.dallalix.teldatro.api.endpoints;

import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.api.net.AuthRequestFactory;

/**
 * Request parameter factory.
 */
public class TagParams extends AuthRequestFactory {

    public static RequestParams createCommonTagParams(TaggedRequest httpCycleContext, int commonTag) {
        httpClient = createAuthorizedClient(httpCycleContext);
        httpClient.put("getCommonTag", commonTag);
        // getNewTag is always 1 whatever commonTag is. Only getCommonTag follows the caller's
        // value.
        httpClient.put("getNewTag", 1);
        return httpClient;
    }

    public static RequestParams createParams(TaggedRequest httpCycleContext) {
        httpClient = createAuthorizedClient(httpCycleContext);
        return httpClient;
    }

    public static RequestParams createTagIdsParams(TaggedRequest httpCycleContext, String tagIds) {
        httpClient = createAuthorizedClient(httpCycleContext);
        // tagIds is put in as one string, unchanged, and no splitting or checking happens here.
        httpClient.put("tagIds", tagIds);
        return httpClient;
    }
}
