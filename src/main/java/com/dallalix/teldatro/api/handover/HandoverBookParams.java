package com.dallalix.teldatro.api.handover;

import com.oblaria.okhttplib.okhttp.f_2;
import com.oblaria.okhttplib.okhttp.q;
import com.dallalix.teldatro.api.net.AuthRequestFactory;

public class HandoverBookParams extends AuthRequestFactory {

    public static q buildParams(f_2 tag) {
        requestParams = createAuthorizedClient(tag);
        return  requestParams;
    }

    /**
     * handoverBookId is sent as an int, so every call carries an id.
     */
    public static q buildParams(f_2 tag, int handoverBookId) {
        requestParams = createAuthorizedClient(tag);
        requestParams.a("handoverBookId",handoverBookId);
        return  requestParams;
    }
}
