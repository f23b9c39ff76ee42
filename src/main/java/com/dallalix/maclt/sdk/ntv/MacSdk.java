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
    static String m_strAppPath = "";
    /*****APP context*****/
    static Context m_scMnCtx;
    /*****Load JNI lib*****/
    static {
        System.loadLibrary("MacSdkJni");
    }

    /**
     * Must run before myCallbackFunc, which dereferences m_scMnCtx. Keeping the application
     * context avoids holding an Activity.
     */
    public static void SetMainCtx(Context cCtx) {
        m_scMnCtx = cCtx.getApplicationContext();
        m_strAppPath = m_scMnCtx.getFilesDir().getAbsolutePath();
    }

    /**
     * JNI端的回调函数，消息入口
     */
    public static void myCallbackFunc(String nMsg) {
        Intent hIntent = MessageItem.createBroadcastIntent();
        // Limits delivery to receivers in this app's own package.
        hIntent.setPackage(m_scMnCtx.getPackageName());
        m_scMnCtx.sendBroadcast(hIntent);
        // This builds a second intent, and so makes a second JSetMsg call, only to read the action
        // for the log.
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
    public static native int CByteToMvRsp(byte[] cByte, int usSize, TMvRsp cMsg);

    public static native int CByteToAppCb(byte[] cByte, int evtId, TMvcAppCb cCb);

    public static native boolean CsStartAudioCall(int nBitRate, byte[] ssrc, TMvServerInfo tTmvServerInfo, TMvAudInfo tMvAudioInfo, TMvFrameInfo pInfo);

    public static native boolean CsStopAudioCall();

    public static native int CsBrowseStart(TMvPlayReq cTovPlyReq, String strFlvPath);

    public static native int CsBrowseStop(TMvStopReq cT32PlyReq, int nForce);

    public static native int CsGetPlyInfo(byte sessId, TMvcPlayInfo stInfo);

    public static native boolean CsGetVidFrame(byte type, int[] info, byte[] data);

    public static native boolean CsGetAudFrame(byte type, byte[] data, int[] len, int[] info);

    /**
     * Fills msgInfo with type and length, and msgBody with the content, as createBroadcastIntent
     * reads them.
     */
    public static native boolean JSetMsg(int[] msgInfo, byte[] msgBody);

    public static native int CsSnapShot(String strUrlOrPath, int nSessId);

    public static native long CsPlayFlv(String strFileUrl, String strLocal, String callid);

    public static native int CsStopFlv(long hFlv);

    public static native boolean CsGetFlvVideo(String strLocal, int[] info, byte data[], int[] Lenth);

    public static native boolean CsGetFlvAudio(String strLocal, byte data[], int[] Lenth, int[] info, int[] sessId);

    public static native int CsConfirmFlvGetVideoFinish(String strUrlOrPath);

    public static native int CsConfirmFlvGetAudioFinish(String strUrlOrPath);

}
