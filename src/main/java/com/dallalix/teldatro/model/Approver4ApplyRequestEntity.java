package com.dallalix.teldatro.model;

import java.io.Serializable;

/**
 * An approver of an application with the state of the approval.
 */
public class Approver4ApplyRequestEntity implements Serializable {

    public String userId;

    public String showName;

    public String shortName;

    public String url;

    public int applyState;

    public String applyTime;

    public String waitTime;

    public String more;
}
