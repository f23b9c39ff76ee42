package com.dallalix.maclt.sdk.struct;

/**
 * One SDK callback as read from a message body by SnapshotUtils.parseAppCb: window, message type,
 * error number, context, session, return value, reserved word and the session id text.
 */
public class TMvcAppCb {
    int nAcWinId;
    int nAcMsgTp;
    int nAcErrNo;
    int nAcCtxt;
    int nAcSesn;
    int nAcRetn;
    int nAcRsvd;
    String nSessionId;

    public void setnAcWinId(int nAcWinId) {
        this.nAcWinId = nAcWinId;
    }

    public void setnAcMsgTp(int nAcMsgTp) {
        this.nAcMsgTp = nAcMsgTp;
    }

    /**
     * Callers treat -1 as "no report"; 100 and 18210 mean the stream is up, 18209 offline.
     */
    public int getnAcErrNo() {
        return nAcErrNo;
    }

    public void setnAcErrNo(int nAcErrNo) {
        this.nAcErrNo = nAcErrNo;
    }

    public void setnAcCtxt(int nAcCtxt) {
        this.nAcCtxt = nAcCtxt;
    }

    public void setnAcSesn(int nAcSesn) {
        this.nAcSesn = nAcSesn;
    }

    public void setnAcRetn(int nAcRetn) {
        this.nAcRetn = nAcRetn;
    }

    public void setnAcRsvd(int nAcRsvd) {
        this.nAcRsvd = nAcRsvd;
    }

    public String getnSessionId() {
        return nSessionId;
    }

    public void setnSessionId(String nSessionId) {
        this.nSessionId = nSessionId;
    }
}
