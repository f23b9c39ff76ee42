/*
 * Holds share settings as constants.
 */
package com.dallalix.teldatro.session;

import com.dallalix.teldatro.parser.ApiConfig;

public class ShareConfig {
    //share parameters
    public static final String wechatAppId = "YOUR_WECHAT_APP_ID";
    public static final String wechatAppSecret = "YOUR_WECHAT_APP_SECRET";
    public static final String sharePackage = "com.umeng.share";
    /**
     * Computed once when the class loads: it drops "service/" from the API base URL and appends
     * "qrcode.html", so a base ending in .../service/ gives .../qrcode.html.
     */
    public static final String qrCodeUrl = ApiConfig.getInstance().getBaseUrl().replace("service/", "") + "qrcode.html";
}
