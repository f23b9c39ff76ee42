/*
 * Carries a string-to-string map as one object, keeping the map exactly as given.
 */
package com.dallalix.teldatro.module.picturecenter.event;

import java.util.Map;

public class ExtraParams {

    private Map<String, String> params;

    public ExtraParams(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
