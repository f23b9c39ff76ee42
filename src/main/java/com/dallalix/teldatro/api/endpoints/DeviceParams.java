/*
 * Builds authorized request params that also carry a containDevice value given by the caller.
 */
package com.dallalix.teldatro.api.endpoints;

import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.api.net.AuthRequestFactory;

/**
 * Request parameter factory.
 */
public class DeviceParams extends AuthRequestFactory {

    public static RequestParams createParams(TaggedRequest httpCycleContext, int containDevice) {
        httpClient = createAuthorizedClient(httpCycleContext);
        // The int is put in unchanged, and no range is checked here.
        httpClient.put("containDevice", containDevice);
        return httpClient;
    }

}
