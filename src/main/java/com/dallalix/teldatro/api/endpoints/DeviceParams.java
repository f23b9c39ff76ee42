package com.dallalix.teldatro.api.endpoints;

import com.oblaria.okhttplib.okhttp.f_2;
import com.oblaria.okhttplib.okhttp.q;
import com.dallalix.teldatro.api.net.AuthRequestFactory;

/**
 * Request parameter factory.
 */
public class DeviceParams extends AuthRequestFactory {

    public static q createParams(f_2 httpCycleContext, int containDevice) {
        httpClient = createAuthorizedClient(httpCycleContext);
        // containDevice is sent exactly as given. No range check is made here.
        httpClient.a("containDevice", containDevice);
        return httpClient;
    }

}
