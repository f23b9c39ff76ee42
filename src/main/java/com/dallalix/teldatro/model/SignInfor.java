/*
 * Serializable sign record with a public int state, the user's name, a thumbnail URL, date and
 * time strings, address and description, the shop as a FavorShop and a list of nested SignImages.
 * Unlike the other fields, signState is public with no accessor, so code reads and writes it
 * directly.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;
import java.util.List;

/**
 * A sign (check-in) of a user: date and time, place, shop, pictures and description.
 */
public class SignInfor implements Serializable {

    public int signState;

    private String userName;

    private String thumbUrl;

    /**
     * Date and time are kept as separate preformatted strings.
     */
    private String signDateStr;

    private String signTimeStr;

    private String address;

    private String describe;

    private FavorShop dep;

    /**
     * List of attached images; null until setAtts runs.
     */
    private List<SignImages> atts;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getSignDateStr() {
        return signDateStr;
    }

    public void setSignDateStr(String signDateStr) {
        this.signDateStr = signDateStr;
    }

    public String getSignTimeStr() {
        return signTimeStr;
    }

    public void setSignTimeStr(String signTimeStr) {
        this.signTimeStr = signTimeStr;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public FavorShop getDep() {
        return dep;
    }

    public void setDep(FavorShop dep) {
        this.dep = dep;
    }

    public List<SignImages> getAtts() {
        return atts;
    }

    public void setAtts(List<SignImages> atts) {
        this.atts = atts;
    }

    /**
     * Static nested Serializable holder of one image path; being static, it needs no SignInfor
     * instance and can be created on its own.
     */
    public static class SignImages implements Serializable {

        private String path;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
