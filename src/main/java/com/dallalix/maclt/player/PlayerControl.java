package com.dallalix.maclt.player;

import android.content.Context;
import android.os.Handler;

import com.dallalix.maclt.sdk.struct.TMvAudInfo;
import com.dallalix.maclt.sdk.struct.TMvFrameInfo;
import com.dallalix.maclt.sdk.struct.TMvServerInfo;

/**
 * 播放器接口，主要是播放器控制功能
 */
public interface PlayerControl {
    /**
     * 开始接收视频
     * @param h     消息接收器
     * @param c     上下文
     * @param url   回放地址
     * @param winId 播放容器ID
     * @param flag  回放类型
     */
    void startPlay(Handler h,Context c, String url,int winId,int flag);

    /**
     * 停止接收视频
     * @param h             消息接收器
     * @param winId         播放容器ID
     * @param isDisconnect  断网标记
     * @param isDeinit      注销标记
     * @param playFlag      播放类型
     */
    void stopPlay(Handler h, int winId, int isDisconnect, int isDeinit, int playFlag);

    /**
     * PTZ控制
     *
     * @param spd    速度
     * @param action 动作命令号
     * @param id     窗口ID
     */
    void sendPtzCommand(int spd, int action, String id);

    /**
     * 音频接收、放音开关
     * @param open      开or关
     * @param winId     播放容器ID
     * @param flag      播放类型
     */
    void updateAudioPlayback(boolean open,int winId,int flag);


    /**
     * Starts an audio call for the given window and returns the SDK result.
     */
    boolean startAudioCall(int mmprWinId, byte[] iPAddress, TMvServerInfo serverInfo,
                        TMvAudInfo tlkAud, TMvFrameInfo snCalFrm);

    /**
     * Ends the audio call and returns the SDK result.
     */
    boolean stopAudioCall();

    /**
     * @param mpuPath 存储路径
     * @param oneok 抓拍标记
     */
    int takeSnapshot(String mpuPath,int oneok);

    /**
     * @param flvUrl 视频Url
     */
    int confirmAudioFinish(String flvUrl);


    /**
     * @param flvUrl 视频Url
     */
    int confirmVideoFinish(String flvUrl);
}
