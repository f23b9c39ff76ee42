package com.dallalix.teldatro.model;

import java.io.Serializable;

/**
 * One sign (check-in) of a day as shown: its type, time, place, picture and description.
 */
public class SignEntity implements Serializable {

    public int signType;

    public boolean isShowSignStatus;

    public boolean isNoToEndWorkTime;

    public String signTime;

    public String retroactiveTime;

    public String url;

    public String address;

    public String depId;

    public String depName;

    public String describet;
}
