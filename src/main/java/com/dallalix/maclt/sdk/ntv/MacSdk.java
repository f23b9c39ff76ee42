/*
 * Static bridge to a native library. The static initializer loads the library, and SetMainCtx
 * keeps the application context and the files path. The remaining static methods pass their
 * arguments straight to MacSdkJni and return its result. Native code reports events through
 * myCallbackFunc, which builds a broadcast from the pending message and sends it within this app's
 * package. SetMainCtx has to run before any callback arrives, because myCallbackFunc uses
 * m_scMnCtx.
 */
package com.dallalix.maclt.sdk.ntv;

import android.content.Context;
import android.content.Intent;

import com.dallalix.maclt.sdk.msg.MessageItem;
import com.dallalix.maclt.sdk.struct.TMvAudInfo;
import com.dallalix.maclt.sdk.struct.TMvFrameInfo;
import com.dallalix.maclt.sdk.struct.TMvPlayReq;
import com.dallalix.maclt.sdk.struct.TMvRsp;
import com.dallalix.maclt.sdk.struct.TMvServerInfo;
import com.dallalix.maclt.sdk.struct.TMvStopReq;
import com.dallalix.maclt.sdk.struct.TMvcAppCb;
import com.dallalix.maclt.sdk.struct.TMvcPlayInfo;
import com.teldatro.framework.util.LogUtils;

public class MacSdk {
    static final String TAG = "MacSdk";
    /**
     * Empty until SetMainCtx or setM_strAppPath sets it.
     */
    static String m_strAppPath = "";
    /*****APP context*****/
    static Context m_scMnCtx;
    /*****Load JNI lib*****/
    static {
        // Runs once, when the class is first initialized, so any call into MacSdk, including a
        // native callback, loads the library first.
        MacSdkJni.load();
    }

    public static void SetMainCtx(Context cCtx) {
        // Keeping the application context instead of cCtx means the stored reference lasts for the
        // whole process, not for one Activity or Service.
        m_scMnCtx = cCtx.getApplicationContext();
        m_strAppPath = m_scMnCtx.getFilesDir().getAbsolutePath();
    }

    /**
     * JNI端的回调函数，消息入口
     */
    public static void myCallbackFunc(String nMsg) {
        // The string argument is only logged; the message content comes from JSetMsg, called
        // inside createBroadcastIntent.
        Intent hIntent = MessageItem.createBroadcastIntent();
        // setPackage limits delivery to receivers in this app's own package.
        hIntent.setPackage(m_scMnCtx.getPackageName());
        m_scMnCtx.sendBroadcast(hIntent);
        // Building a second intent here calls JSetMsg again and overwrites m_nMsgInfo; its action
        // is always BROADCAST_ACTION.
        LogUtils.log(TAG, "***send a broad cast from JNI layer*** +nMsg" + nMsg + " ,Action " + MessageItem.createBroadcastIntent().getAction());
    }

    public static String getM_strAppPath() {
        return m_strAppPath;
    }

    public static void setM_strAppPath(String m_strAppPath) {
        MacSdk.m_strAppPath = m_strAppPath;
    }

    /**
     * Native function
     */
    public static int CByteToMvRsp(byte[] cByte, int usSize, TMvRsp cMsg) { return MacSdkJni.CByteToMvRsp(cByte, usSize, cMsg); }

    /**
     * These wrappers add no checks or conversion: arrays and struct objects go to MacSdkJni as
     * they are, and anything the native side writes into them is visible to the caller.
     */
    public static int CByteToAppCb(byte[] cByte, int evtId, TMvcAppCb cCb) { return MacSdkJni.CByteToAppCb(cByte, evtId, cCb); }

    public static boolean CsStartAudioCall(int nBitRate, byte[] ssrc, TMvServerInfo tTmvServerInfo, TMvAudInfo tMvAudioInfo, TMvFrameInfo pInfo) { return MacSdkJni.CsStartAudioCall(nBitRate, ssrc, tTmvServerInfo, tMvAudioInfo, pInfo); }

    public static boolean CsStopAudioCall() { return MacSdkJni.CsStopAudioCall(); }

    public static int CsBrowseStart(TMvPlayReq cTovPlyReq, String strFlvPath) { return MacSdkJni.CsBrowseStart(cTovPlyReq, strFlvPath); }

    public static int CsBrowseStop(TMvStopReq cT32PlyReq, int nForce) { return MacSdkJni.CsBrowseStop(cT32PlyReq, nForce); }

    public static int CsGetPlyInfo(byte sessId, TMvcPlayInfo stInfo) { return MacSdkJni.CsGetPlyInfo(sessId, stInfo); }

    public static boolean CsGetVidFrame(byte type, int[] info, byte[] data) { return MacSdkJni.CsGetVidFrame(type, info, data); }

    public static boolean CsGetAudFrame(byte type, byte[] data, int[] len, int[] info) { return MacSdkJni.CsGetAudFrame(type, data, len, info); }

    /**
     * MessageItem.createBroadcastIntent calls this with the two-element m_nMsgInfo array and a
     * 32768-byte body buffer.
     */
    public static boolean JSetMsg(int[] msgInfo, byte[] msgBody) { return MacSdkJni.JSetMsg(msgInfo, msgBody); }

    public static int CsSnapShot(String strUrlOrPath, int nSessId) { return MacSdkJni.CsSnapShot(strUrlOrPath, nSessId); }

    public static long CsPlayFlv(String strFileUrl, String strLocal, String callid) { return MacSdkJni.CsPlayFlv(strFileUrl, strLocal, callid); }

    public static int CsStopFlv(long hFlv) { return MacSdkJni.CsStopFlv(hFlv); }

    public static boolean CsGetFlvVideo(String strLocal, int[] info, byte data[], int[] Lenth) { return MacSdkJni.CsGetFlvVideo(strLocal, info, data, Lenth); }

    public static boolean CsGetFlvAudio(String strLocal, byte data[], int[] Lenth, int[] info, int[] sessId) { return MacSdkJni.CsGetFlvAudio(strLocal, data, Lenth, info, sessId); }

    public static int CsConfirmFlvGetVideoFinish(String strUrlOrPath) { return MacSdkJni.CsConfirmFlvGetVideoFinish(strUrlOrPath); }

    public static int CsConfirmFlvGetAudioFinish(String strUrlOrPath) { return MacSdkJni.CsConfirmFlvGetAudioFinish(strUrlOrPath); }

}
