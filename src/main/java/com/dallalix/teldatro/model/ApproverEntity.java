package com.dallalix.teldatro.model;

import java.io.Serializable;

/**
 * An approver (or copied user) of an application with the note written.
 */
public class ApproverEntity implements Serializable {

    public String name;

    public String more;
}
