/*
 * Builds the parameters for the apply-users query: an authorized base set plus the current user's
 * token and the numeric applyType. The set is stored in, and returned from, the inherited static
 * params field.
 */
package com.dallalix.teldatro.h.apply;

import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.api.net.AuthRequestFactory;
import com.dallalix.teldatro.session.SessionManager;

public class ApplyUsersParams extends AuthRequestFactory {
    /**
     * 审批考勤
     *
     * @param httpCycleContext
     * @param applyType
     * @return
     */
    public static RequestParams buildApplyTypeParams(TaggedRequest httpCycleContext,final int applyType) {
        params = createAuthorizedClient(httpCycleContext);
        params.put("token", SessionManager.getCurrentUser().getToken());
        params.put("applyType", applyType);
        return params;
    }
}
