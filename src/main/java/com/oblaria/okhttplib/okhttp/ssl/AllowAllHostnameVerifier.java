package com.oblaria.okhttplib.okhttp.ssl;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * Allow Hostname
 *
 */
public class AllowAllHostnameVerifier implements HostnameVerifier {

    /*
    * 对所有主机名都返回true,即不做主机名校验.
    */
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return true;
    }

}
