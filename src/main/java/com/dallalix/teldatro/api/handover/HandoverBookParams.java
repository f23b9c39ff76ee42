/*
 * Two overloads build authorized parameters from the tag through createAuthorizedClient. The
 * second also adds handoverBookId as a form value.
 */
package com.dallalix.teldatro.api.handover;

import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.api.net.AuthRequestFactory;

public class HandoverBookParams extends AuthRequestFactory {

    public static RequestParams buildParams(TaggedRequest tag) {
        requestParams = createAuthorizedClient(tag);
        return  requestParams;
    }

    /**
     * The result is stored in the inherited static requestParams before being returned.
     */
    public static RequestParams buildParams(TaggedRequest tag, int handoverBookId) {
        requestParams = createAuthorizedClient(tag);
        requestParams.put("handoverBookId",handoverBookId);
        return  requestParams;
    }
}
