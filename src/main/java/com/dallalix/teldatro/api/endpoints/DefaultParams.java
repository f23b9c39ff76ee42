/*
 * Builds authorized request params with no extra fields, using AuthRequestFactory.
 */
package com.dallalix.teldatro.api.endpoints;

import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.api.net.AuthRequestFactory;

/**
 * Request parameter factory.
 */
public class DefaultParams extends AuthRequestFactory {

    public static RequestParams createParams(TaggedRequest httpCycleContext) {
        // The params are also stored in the inherited static httpClient field, which each factory
        // call overwrites.
        httpClient = createAuthorizedClient(httpCycleContext);
        return httpClient;
    }
}
