package com.dallalix.teldatro.api.endpoints;

import com.oblaria.okhttplib.okhttp.f_2;
import com.oblaria.okhttplib.okhttp.q;
import com.dallalix.teldatro.api.net.AuthRequestFactory;
import com.dallalix.teldatro.helper.AppHeaderInfo;
import com.dallalix.teldatro.util.PushConfig;

/**
 * Request parameter factory.
 */
public class ParamsFactory extends AuthRequestFactory {

    /**
     * Every factory method stores its result in the inherited static httpClient field before
     * returning it, so that field holds the most recently built params.
     */
    public static q createParams(f_2 httpCycleContext) {
        httpClient = createAuthorizedClient(httpCycleContext);
        return httpClient;
    }

    public static q createParamsWithPlatform(f_2 httpCycleContext) {
        httpClient = createAuthorizedClient(httpCycleContext);
        httpClient.a("platform", "android");
        // type is whatever PushConfig.getPackageIndex() returns, sent as an int next to
        // platform=android.
        int type = PushConfig.getPackageIndex();
        httpClient.a("type", type);
        return httpClient;
    }

    public static q createParamsWithShopId(f_2 httpCycleContext, int shopId) {
        httpClient = createAuthorizedClient(httpCycleContext);
        httpClient.a("id", shopId);
        return httpClient;
    }

    public static q createBaseParams(f_2 httpCycleContext) {
        httpClient = createAuthorizedClient(httpCycleContext);
        return httpClient;
    }

    /**
     * Builds a new q without createAuthorizedClient, so only the fields set below are sent.
     */
    public static q createPushRegisterParams(String token, String pushAlias, String apiKey, String pushType) {
        httpClient = new q();
        httpClient.a("token", token);
        httpClient.a("pushAlias", pushAlias);
        httpClient.a("pushTag", "com.example.retail.app");
        httpClient.a("deviceType", "3");
        httpClient.a("apiKey", apiKey);
        httpClient.a("pushType", pushType);
        httpClient.a("appVersion", AppHeaderInfo.getInstance().getVersion());
        httpClient.a("timeZone", AppHeaderInfo.getInstance().getTimeZone());
        httpClient.a("lang", AppHeaderInfo.getInstance().getLang());
        // deviceVersion and deviceName both carry getClient().
        httpClient.a("deviceVersion", AppHeaderInfo.getInstance().getClient());
        httpClient.a("deviceName", AppHeaderInfo.getInstance().getClient());
        return httpClient;
    }

    public static q createParamsWithModuleIds(f_2 httpCycleContext, String moduleIds) {
        httpClient = createAuthorizedClient(httpCycleContext);
        httpClient.a("moduleIds", moduleIds);
        return httpClient;
    }
}
