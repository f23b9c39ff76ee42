/*
 * Holds playback status values as plain ints; an instance is passed to MacSdk.CsGetPlyInfo, and
 * the fields are also reachable through getters and setters. Only nPiPlyStat, nPiRcvDat and
 * nPiLseDat take part in change tracking. A caller can compare a new snapshot with a kept one
 * using isChanged, then update the kept one with copy.
 */
package com.dallalix.maclt.sdk.struct;

public class TMvcPlayInfo {
    /**
     * Package-private with no initializers, so every field starts at 0 until set.
     */
    int nPiPlyStat;
    int nPiRcvDat;
    int nPiLseDat;
    int nPiFrmRate;
    int nPiBitRate;
    int nPiVidWid;
    int nPiVidHei;
    int nPiCtxt;
    int nPiSesn;
    int nPiRetn;
    int nPiRsvd;


    /**
     * Returns true if any of the three tracked fields differ, and ignores the rest; if only
     * nPiFrmRate differs, it returns false. A null argument throws NullPointerException.
     */
    public boolean isChanged(TMvcPlayInfo netInfo) {
        return (nPiPlyStat != netInfo.nPiPlyStat) || (nPiRcvDat != netInfo.nPiRcvDat) || (nPiLseDat != netInfo.nPiLseDat);
    }

    /**
     * Copies just the three tracked fields, so isChanged(netInfo) then returns false while the
     * other fields keep their old values.
     */
    public void copy(TMvcPlayInfo netInfo) {
        nPiPlyStat = netInfo.nPiPlyStat;
        nPiRcvDat = netInfo.nPiRcvDat;
        nPiLseDat = netInfo.nPiLseDat;
    }

    public int getnPiPlyStat() {
        return nPiPlyStat;
    }

    public void setnPiPlyStat(int nPiPlyStat) {
        this.nPiPlyStat = nPiPlyStat;
    }

    public int getnPiRcvDat() {
        return nPiRcvDat;
    }

    public void setnPiRcvDat(int nPiRcvDat) {
        this.nPiRcvDat = nPiRcvDat;
    }

    public int getnPiLseDat() {
        return nPiLseDat;
    }

    public void setnPiLseDat(int nPiLseDat) {
        this.nPiLseDat = nPiLseDat;
    }

    public int getnPiFrmRate() {
        return nPiFrmRate;
    }

    public void setnPiFrmRate(int nPiFrmRate) {
        this.nPiFrmRate = nPiFrmRate;
    }

    public int getnPiBitRate() {
        return nPiBitRate;
    }

    public void setnPiBitRate(int nPiBitRate) {
        this.nPiBitRate = nPiBitRate;
    }
    public int getnPiVidWid() {
        return nPiVidWid;
    }

    public void setnPiVidWid(int nPiVidWid) {
        this.nPiVidWid = nPiVidWid;
    }

    public int getnPiVidHei() {
        return nPiVidHei;
    }

    public void setnPiVidHei(int nPiVidHei) {
        this.nPiVidHei = nPiVidHei;
    }

    public int getnPiCtxt() {
        return nPiCtxt;
    }

    public void setnPiCtxt(int nPiCtxt) {
        this.nPiCtxt = nPiCtxt;
    }

    public int getnPiSesn() {
        return nPiSesn;
    }

    public void setnPiSesn(int nPiSesn) {
        this.nPiSesn = nPiSesn;
    }

    public int getnPiRetn() {
        return nPiRetn;
    }

    public void setnPiRetn(int nPiRetn) {
        this.nPiRetn = nPiRetn;
    }

    public int getnPiRsvd() {
        return nPiRsvd;
    }

    public void setnPiRsvd(int nPiRsvd) {
        this.nPiRsvd = nPiRsvd;
    }
}
