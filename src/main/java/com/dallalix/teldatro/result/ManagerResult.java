package com.dallalix.teldatro.result;

import java.io.Serializable;
import java.util.List;

/**
 * The modules of the manager page the user subscribed to (config) and the others (unconfig).
 */
public class ManagerResult implements Serializable {

    private List<ManagerItem> config;

    private List<ManagerItem> unconfig;

    public List<ManagerItem> getConfig() {
        return config;
    }

    public void setConfig(List<ManagerItem> config) {
        this.config = config;
    }

    public List<ManagerItem> getUnconfig() {
        return unconfig;
    }

    public void setUnconfig(List<ManagerItem> unconfig) {
        this.unconfig = unconfig;
    }
}
