/*
 * Event posted on the default EventBus with one location result and the request's TYPE_CHECK_IN or
 * TYPE_CHECK_OUT value; location is null when no client existed, so subscribers must check it.
 */
package com.dallalix.teldatro.module.cruiseshop.event;

import com.amap.api.location.AMapLocation;

public class CruiseLocationEvent {
    private AMapLocation location;

    private int type;

    public CruiseLocationEvent(AMapLocation loc, int requestType) {
        this.location = loc;
        this.type = requestType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public AMapLocation getLocation() {
        return location;
    }

    public void setLocation(AMapLocation location) {
        this.location = location;
    }
}
