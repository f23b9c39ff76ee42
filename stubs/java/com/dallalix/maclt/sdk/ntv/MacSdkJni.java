/*
 * Stand-in for the camera vendor's native library libMacSdkJni.so, which MacSdk loads and whose
 * functions MacSdk declares as native methods (a device SDK: it decodes the cameras' streams).
 * Here MacSdk's methods call these static methods instead. There is no video: starting a stream
 * succeeds and reports "stream up" (error number 100) through MacSdk.myCallbackFunc, as the
 * library does when the first data arrives, but no video or audio frame ever comes; the frame
 * reads wait briefly and return false. A talk-back call cannot be started.
 */
package com.dallalix.maclt.sdk.ntv;

import com.dallalix.maclt.sdk.struct.TMvAudInfo;
import com.dallalix.maclt.sdk.struct.TMvFrameInfo;
import com.dallalix.maclt.sdk.struct.TMvPlayReq;
import com.dallalix.maclt.sdk.struct.TMvRsp;
import com.dallalix.maclt.sdk.struct.TMvServerInfo;
import com.dallalix.maclt.sdk.struct.TMvStopReq;
import com.dallalix.maclt.sdk.struct.TMvcAppCb;
import com.dallalix.maclt.sdk.struct.TMvcPlayInfo;

import java.util.ArrayDeque;
import java.util.Queue;

public class MacSdkJni {

    // callback message type of play reports, and the error number meaning "stream up"
    private static final int MSG_PLAY_REPORT = 1;
    private static final int ERR_STREAM_UP = 100;
    // how long a frame read waits before it gives up
    private static final long FRAME_WAIT_MS = 40;

    // messages waiting to be read by JSetMsg, each {type, window, error number}
    private static final Queue<int[]> messages = new ArrayDeque<>();
    private static long nextFlvHandle = 1;

    // nothing to load: the library's functions are the methods below
    public static void load() {
    }

    public static int CByteToMvRsp(byte[] cByte, int usSize, TMvRsp cMsg) {
        return 0;
    }

    public static int CByteToAppCb(byte[] cByte, int evtId, TMvcAppCb cCb) {
        return 0;
    }

    public static boolean CsStartAudioCall(int nBitRate, byte[] ssrc, TMvServerInfo tTmvServerInfo, TMvAudInfo tMvAudioInfo, TMvFrameInfo pInfo) {
        return false;
    }

    public static boolean CsStopAudioCall() {
        return true;
    }

    public static int CsBrowseStart(TMvPlayReq cTovPlyReq, String strFlvPath) {
        report(cTovPlyReq.getnMprWinId(), ERR_STREAM_UP);
        return 0;
    }

    public static int CsBrowseStop(TMvStopReq cT32PlyReq, int nForce) {
        return 0;
    }

    public static int CsGetPlyInfo(byte sessId, TMvcPlayInfo stInfo) {
        return 0;
    }

    public static boolean CsGetVidFrame(byte type, int[] info, byte[] data) {
        waitForFrame();
        return false;
    }

    public static boolean CsGetAudFrame(byte type, byte[] data, int[] len, int[] info) {
        return false;
    }

    /**
     * Hands out the oldest waiting message: msgInfo[0] its type, msgInfo[1] its length, and the
     * body laid out as SnapshotUtils.parseAppCb reads it (window at 0, type at 4, error number at
     * 8, an empty session id at 28).
     */
    public static boolean JSetMsg(int[] msgInfo, byte[] msgBody) {
        int[] message;
        synchronized (messages) {
            message = messages.poll();
        }
        if (message == null) {
            msgInfo[0] = 0;
            msgInfo[1] = 0;
            return false;
        }
        msgInfo[0] = message[0];
        msgInfo[1] = 32;
        msgBody[0] = (byte) message[1];
        msgBody[4] = (byte) message[0];
        msgBody[8] = (byte) message[2];
        msgBody[28] = 0;
        return true;
    }

    public static int CsSnapShot(String strUrlOrPath, int nSessId) {
        return -1;
    }

    public static long CsPlayFlv(String strFileUrl, String strLocal, String callid) {
        report(0, ERR_STREAM_UP);
        synchronized (messages) {
            return nextFlvHandle++;
        }
    }

    public static int CsStopFlv(long hFlv) {
        return 0;
    }

    public static boolean CsGetFlvVideo(String strLocal, int[] info, byte[] data, int[] Lenth) {
        waitForFrame();
        return false;
    }

    public static boolean CsGetFlvAudio(String strLocal, byte[] data, int[] Lenth, int[] info, int[] sessId) {
        return false;
    }

    public static int CsConfirmFlvGetVideoFinish(String strUrlOrPath) {
        return 0;
    }

    public static int CsConfirmFlvGetAudioFinish(String strUrlOrPath) {
        return 0;
    }

    private static void report(int winId, int errNo) {
        synchronized (messages) {
            messages.add(new int[]{MSG_PLAY_REPORT, winId, errNo});
        }
        MacSdk.myCallbackFunc("play report " + errNo);
    }

    private static void waitForFrame() {
        try {
            Thread.sleep(FRAME_WAIT_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
