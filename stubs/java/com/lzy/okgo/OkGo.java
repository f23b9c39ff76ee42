// Stand-in for OkGo 3 (not served on Maven Central): makes the GET requests that OkServer downloads.
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;

public class OkGo {

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }
}
