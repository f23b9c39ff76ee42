/*
 * Process-wide holder for the latest picture filter: organization ids, scene ids, and a start and
 * end date. getInstance creates the holder lazily under the class lock, and setFilter overwrites
 * all four fields together.
 */
package com.dallalix.teldatro.module.picturecenter.constants;

public class FilterParams {

    private volatile static FilterParams instance = null;
    public String orgIds;
    public String sceneIds;
    public String startDate;
    public String endDate;

    private FilterParams() {
    }

    public static FilterParams getInstance() {
        synchronized (FilterParams.class) {
            if (instance == null) {
                instance = new FilterParams();
            }
        }

        return instance;
    }

    public void setFilter(String orgIds, String sceneIds, String startDate, String endDate) {
        this.orgIds = orgIds;
        this.sceneIds = sceneIds;
        this.startDate = startDate;
        this.endDate = endDate;
    }
}
