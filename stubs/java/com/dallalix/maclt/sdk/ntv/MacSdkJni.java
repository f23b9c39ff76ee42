/*
 * Stand-in for the camera vendor's native library libMacSdkJni.so, which MacSdk loads and whose
 * functions MacSdk declares as native methods (a device SDK: it decodes the cameras' streams).
 * Here MacSdk's methods call these static methods instead. There is no camera: starting a stream
 * succeeds and reports "stream up" (error number 100) through MacSdk.myCallbackFunc, as the
 * library does when the first data arrives, and each video frame read (live or recorded) gives,
 * five times a second, a plain frame of one solid colour (FRAME_WIDTH x FRAME_HEIGHT,
 * RGB 565, as the player's renderer copies it into its bitmap). No audio frame comes. A talk-back
 * call cannot be started.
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
    // how long a frame read waits for its frame
    private static final long FRAME_WAIT_MS = 200;
    // the frames' size and their one colour (RGB 565: a dark teal)
    private static final int FRAME_WIDTH = 320;
    private static final int FRAME_HEIGHT = 180;
    private static final int FRAME_COLOUR = 0x2310;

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
        return nextFrame(info, data);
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
        return nextFrame(info, data);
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

    /** Waits for the next frame, then gives its size in info and its pixels (low byte first) in data. */
    private static boolean nextFrame(int[] info, byte[] data) {
        try {
            Thread.sleep(FRAME_WAIT_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        info[0] = FRAME_WIDTH;
        info[1] = FRAME_HEIGHT;
        for (int i = 0; i < FRAME_WIDTH * FRAME_HEIGHT * 2; i += 2) {
            data[i] = (byte) FRAME_COLOUR;
            data[i + 1] = (byte) (FRAME_COLOUR >> 8);
        }
        return true;
    }
}
