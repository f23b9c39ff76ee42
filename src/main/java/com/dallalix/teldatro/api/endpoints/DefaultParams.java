package com.dallalix.teldatro.api.endpoints;

import com.oblaria.okhttplib.okhttp.f_2;
import com.oblaria.okhttplib.okhttp.q;
import com.dallalix.teldatro.api.net.AuthRequestFactory;

/**
 * Request parameter factory.
 */
public class DefaultParams extends AuthRequestFactory {

    /**
     * Returns only the authorized base params, which are also left in the inherited static
     * httpClient.
     */
    public static q createParams(f_2 httpCycleContext) {
        httpClient = createAuthorizedClient(httpCycleContext);
        return httpClient;
    }
}
