// Stand-in for the Umeng share SDK (not served on Maven Central): the platforms a share goes to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, WEIXIN, WEIXIN_CIRCLE, QQ
}
