package com.oblaria.okhttplib.okhttp.ssl;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Hands each host name check to the platform's default verifier.
 *
 */
public class AllowAllHostnameVerifier implements HostnameVerifier {

    /*
    * 委托系统默认的主机名校验器进行主机名校验.
    */
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

}
