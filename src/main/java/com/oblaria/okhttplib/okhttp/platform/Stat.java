/*
 * Plain bean for the stat block of open-platform responses. StatRequestCallback treats code 0, and
 * also a missing stat, as success, and passes this object to its hooks.
 */
package com.oblaria.okhttplib.okhttp.platform;

/**
 * 功能：开放平台接口返回的"stat"状态信息，code为0表示成功
 */
public class Stat {

    private int code;
    private String codename;
    private long systime;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getCodename() {
        return codename;
    }

    public void setCodename(String codename) {
        this.codename = codename;
    }

    public long getSystime() {
        return systime;
    }

    public void setSystime(long systime) {
        this.systime = systime;
    }
}
