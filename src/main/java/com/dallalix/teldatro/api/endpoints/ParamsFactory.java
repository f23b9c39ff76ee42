/*
 * Builds the RequestParams for API calls. Most methods start from the authorized params made by
 * createAuthorizedClient and add one or two fields. Push registration instead builds fresh params
 * from its arguments and AppHeaderInfo. Every method also stores its result in the inherited
 * static httpClient field, which the next call replaces.
 */
package com.dallalix.teldatro.api.endpoints;

import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.api.net.AuthRequestFactory;
import com.dallalix.teldatro.helper.AppHeaderInfo;
import com.dallalix.teldatro.util.PushConfig;

/**
 * Request parameter factory.
 */
public class ParamsFactory extends AuthRequestFactory {

    public static RequestParams createParams(TaggedRequest httpCycleContext) {
        httpClient = createAuthorizedClient(httpCycleContext);
        return httpClient;
    }

    public static RequestParams createParamsWithPlatform(TaggedRequest httpCycleContext) {
        httpClient = createAuthorizedClient(httpCycleContext);
        httpClient.put("platform", "android");
        // The type value is the package index from PushConfig, sent next to the fixed platform
        // value "android".
        int type = PushConfig.getPackageIndex();
        httpClient.put("type", type);
        return httpClient;
    }

    public static RequestParams createParamsWithShopId(TaggedRequest httpCycleContext, int shopId) {
        httpClient = createAuthorizedClient(httpCycleContext);
        httpClient.put("id", shopId);
        return httpClient;
    }

    /**
     * Gives the same result as createParams: the authorized params with nothing added.
     */
    public static RequestParams createBaseParams(TaggedRequest httpCycleContext) {
        httpClient = createAuthorizedClient(httpCycleContext);
        return httpClient;
    }

    public static RequestParams createPushRegisterParams(String token, String pushAlias, String apiKey, String pushType) {
        // Starts from a new RequestParams instead of createAuthorizedClient, so none of what that
        // method adds is included.
        httpClient = new RequestParams();
        httpClient.put("token", token);
        httpClient.put("pushAlias", pushAlias);
        httpClient.put("pushTag", "com.example.retail.app");
        // pushTag and deviceType are fixed. The other values come from the arguments or from
        // AppHeaderInfo.
        httpClient.put("deviceType", "3");
        httpClient.put("apiKey", apiKey);
        httpClient.put("pushType", pushType);
        httpClient.put("appVersion", AppHeaderInfo.getInstance().getVersion());
        httpClient.put("timeZone", AppHeaderInfo.getInstance().getTimeZone());
        httpClient.put("lang", AppHeaderInfo.getInstance().getLang());
        httpClient.put("deviceVersion", AppHeaderInfo.getInstance().getClient());
        // deviceVersion and deviceName both take getClient(), so they carry the same value.
        httpClient.put("deviceName", AppHeaderInfo.getInstance().getClient());
        return httpClient;
    }

    public static RequestParams createParamsWithModuleIds(TaggedRequest httpCycleContext, String moduleIds) {
        httpClient = createAuthorizedClient(httpCycleContext);
        httpClient.put("moduleIds", moduleIds);
        return httpClient;
    }
}
