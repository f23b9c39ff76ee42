/*
 * Singleton that drives playback through the native MacSdk. Flag 2 selects the browse path, keyed
 * by window id; any other flag selects the FLV path, keyed by URL and a returned handle. Starting
 * play also starts one audio thread, which waits for a first frame, builds an AudioTrack from it,
 * then pulls and writes frames every 20 ms until told to stop; stopping play signals that thread
 * first. The flvUrl field is shared with that thread, which reads it on every pull and, for flag
 * 1, to confirm audio finish. PTZ commands go out separately as HTTP posts.
 */
package com.dallalix.maclt.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;

import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.maclt.sdk.ntv.MacSdk;
import com.dallalix.maclt.sdk.struct.TMvAudInfo;
import com.dallalix.maclt.sdk.struct.TMvFrameInfo;
import com.dallalix.maclt.sdk.struct.TMvPlayReq;
import com.dallalix.maclt.sdk.struct.TMvServerInfo;
import com.dallalix.maclt.sdk.struct.TMvStopReq;
import com.dallalix.maclt.sdk.struct.TMvcAudFmtEx;
import com.dallalix.teldatro.tencentlive.live.LiveSession;
import com.teldatro.framework.util.LogUtils;

public class PlayManager implements PlayerControl {

    /**
     * Result of the last CsBrowseStart call; it starts at 1 and a browse stop puts it back to 1.
     */
    public int browseStartResult = 1;
    /**
     * Result of the last CsBrowseStop call; it starts at 1.
     */
    public int browseStopResult = 1;
    /**
     * URL of the current FLV stream, read by the audio thread on every frame pull; a browse start
     * leaves it unchanged.
     */
    private String flvUrl = null;
    /**
     * Holds at most one audio thread; it is null while audio is off.
     */
    private AudioPlaybackThread audioThread = null;
    private String TAG = PlayManager.class.getSimpleName();
    /**
     * Handle returned by CsPlayFlv, passed to CsStopFlv and reset to 0 afterwards.
     */
    public long flvHandle;
    /**
     * Created eagerly; the constructor is private, so getInstance is the only way to reach it.
     */
    private static PlayManager INSTANCE = new PlayManager();

    private PlayManager(){}

    public static PlayManager getInstance(){
        return INSTANCE;
    }

    /**
     * 播放入口
     * @param h     消息接收器
     * @param c     上下文
     * @param url   回放地址
     * @param winId 播放容器ID
     * @param flag  回放类型
     */
    public void play(Handler h,Context c, String url,int winId,int flag){
        startPlay(h,c,url,winId,flag);
    }

    @Override
    public void startPlay(Handler h, Context c, String url, int winId, int flag) {
        MacSdk.SetMainCtx(c.getApplicationContext());
        LogUtils.log(TAG,"*****CsGetstartPlay " +flag);

        //BrosPlay
        if(flag == 2) {
            TMvPlayReq plyReq = new TMvPlayReq();

            plyReq.setAchMoUrl(url);
            plyReq.setnMprWinId(winId);

            this.browseStartResult = MacSdk.CsBrowseStart(plyReq, MacSdk.getM_strAppPath());
            LogUtils.log("PlayManager", "*****BrosPlay start  returnSstartBrowse " + this.browseStartResult);
        }
        //FlvPlay
        else{
            flvUrl = url;
            // The URL is passed as both of the first two arguments, and the returned handle is all
            // that stopPlay later needs for this stream.
            long returnVlues=MacSdk.CsPlayFlv(url, url, MacSdk.getM_strAppPath());
            flvHandle=returnVlues;
            LogUtils.log("PlayManager", "*****FlvPlay start  returnVlues " + returnVlues);
        }
        // Called for both paths; if an audio thread already exists nothing new is made, so the
        // running thread keeps its earlier winId and flag.
        updateAudioPlayback(true, winId, flag);
    }

    @Override
    public void stopPlay(Handler h, int winId, int isDisconnect, int isDeinit, int playFlag) {
        LogUtils.log(TAG,"*****CsGetstopPlay " +playFlag);
        // Only sets the thread's stop flag, so the thread may leave its loop after the SDK stream
        // below has already been stopped.
        updateAudioPlayback(false, winId, playFlag);
        //BrosPlay
        if(playFlag == 2){
            TMvStopReq stpReq = new TMvStopReq();

            stpReq.setnMsrWinId(winId);
            stpReq.setnMsrRetn(isDisconnect);

            // isDeinit goes to the SDK unchanged.
            this.browseStopResult = MacSdk.CsBrowseStop(stpReq, isDeinit);
            // Marks browsing as not started, matching the initial value.
            this.browseStartResult = 1;

            LogUtils.log("PlayManager", "*****BrosPlay stop  returnStopBrowse:"
                    + this.browseStopResult + ";returnSstartBrowse" + this.browseStartResult);
        }
        //FlvPlay
        else{
            MacSdk.CsStopFlv(flvHandle);
            long returnVlues=flvHandle;
            LogUtils.log("PlayManager", "*****FlvPlay stop  returnVlues:" + returnVlues);
            // Cleared so that a later stop without a new start passes 0 to CsStopFlv.
            flvHandle=0;
        }


    }

    @Override
    public void sendPtzCommand(int spd, int action, String id) {
        // spd is sent as both param1 and param2, time is fixed at 1, and no callback is given, so
        // the outcome of the post is not observed here.
        RequestParams params = new RequestParams();
        params.put("token", LiveSession.getInstance().getToken());
        params.put("id",id);
        params.put("param1", spd);
        params.put("param2", spd);
        params.put("commandValue", action);
        params.put("time", 1);
        HttpClient.post("ptzCtrlAllApp.action", params, null);
    }

    @Override
    public void updateAudioPlayback(boolean open,int winId,int flag) {
        if(open){
            if(audioThread == null){
                audioThread = new AudioPlaybackThread(winId,flag);
                audioThread.start();
            }
        }else{
            if(audioThread != null){
                // Signals the thread and drops the reference at once without waiting; the thread
                // finishes its current sleep and releases its own AudioTrack.
                audioThread.requestStop();
                audioThread = null;
            }
        }
    }

    @Override
    public boolean startAudioCall(int mmprWinId, byte[] remoteAddrIPv
            , TMvServerInfo serverInfo, TMvAudInfo tlkAud, TMvFrameInfo snCalFrm) {
        return MacSdk.CsStartAudioCall(mmprWinId, remoteAddrIPv
                , serverInfo, tlkAud, snCalFrm);
    }

    @Override
    public boolean stopAudioCall(){
        return MacSdk.CsStopAudioCall();
    }

    @Override
    public int takeSnapshot(String mpuPath,int oneok) {
        return MacSdk.CsSnapShot(mpuPath,oneok);
    }

    @Override
    public int confirmAudioFinish(String flvUrl) {
        return MacSdk.CsConfirmFlvGetAudioFinish(flvUrl);
    }


    @Override
    public int confirmVideoFinish(String flvUrl) {
        return MacSdk.CsConfirmFlvGetVideoFinish(flvUrl);
    }

    /**
     * 音频线程，从SDK获取音频数据，交给AudioTrack播放
     */
    private class AudioPlaybackThread extends Thread {
        private final String tag = AudioPlaybackThread.class.getSimpleName();

        /**
         * Created in initAudioTrack once a first frame arrives, and used only on this thread.
         */
        private AudioTrack audioTrack;
        /**
         * Volatile because requestStop runs on another thread while run and waitForFrame poll it.
         */
        private volatile boolean stopped = false;
        private byte[] audioBuffer;
        /**
         * Set to 2 in initAudioTrack, which getSleepInterval maps to 20 ms.
         */
        private int[] audioState = new int[1];
        private int[] formatInfo = new int[7];
        /**
         * The one-element arrays act as out-parameters that the SDK fills on each call.
         */
        private int[] frameSize = new int[1];
        /**
         * Filled by waitForFrame; despite the field names, nChannels holds an AudioTrack channel
         * mask and nAvgBytesPerSec an encoding constant, which is how the AudioTrack constructor
         * receives them.
         */
        private TMvcAudFmtEx audioFormat = new TMvcAudFmtEx();
        private int[] frameCodec = new int[1];
        private int[] flvAudioType = new int[1];
        private int[] flvSampleRate = new int[1];
        private byte[] pcmBuffer = new byte[4096];
        private final int INTERVAL_DEFAULT = 20;
        private final int VALUE_0 = 0;
        private final int VALUE_1 = 1;
        private final int VALUE_2 = 2;
        private final int VALUE_3 = 3;
        private final int VALUE_4 = 4;
        private final int VALUE_5 = 5;
        private final int VALUE_6 = 6;
        private final int VALUE_7 = 7;
        private final int VALUE_8 = 8;
        private final int VALUE_9 = 9;
        private final int VALUE_10 = 10;
        private int playWinId;
        private int playFlag;

        public AudioPlaybackThread(int winId,int flag){
            super();
            this.playWinId = winId;
            this.playFlag = flag;
        }

        @Override
        public synchronized void run(){
            LogUtils.log(tag,"*****CsGetAudio ---> in");
            if(initAudioTrack()){
                audioTrack.flush();
                audioTrack.play();
                // Computed once; with audioState at 2 each loop sleeps 20 ms.
                int playInterval = getSleepInterval();
                LogUtils.log(tag,"*****CsGetAudio " +playFlag+ " get");
                while(!isStopRequested()){
                    boolean valid = false;
                    if(playFlag == 2){
                        // The window id is narrowed to a byte, so ids above 127 wrap, e.g. 200
                        // becomes -56.
                        valid = MacSdk.CsGetAudFrame((byte)playWinId, audioBuffer,
                                frameSize, frameCodec);
                        LogUtils.log(tag,"***Audio other ---> get");
                    }else{
                        valid = MacSdk.CsGetFlvAudio(flvUrl,
                                audioBuffer,frameSize,flvAudioType,flvSampleRate);
                        LogUtils.log(tag,"***Audio flv ---> get");
                    }
                    if(valid){
                        // Writes frameSize[0] bytes of the 10240-byte buffer.
                        audioTrack.write(audioBuffer, 0,frameSize[0]);
					}
					try {
						// Sleeps after every pull, valid or not, so at most one frame is fetched
						// per 20 ms; an interrupt is only logged and the loop goes on.
						Thread.sleep(playInterval);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				LogUtils.log(tag, "*****CsGetFlvAudio ---> stop");
				// Only flag 1 confirms audio finish; other non-2 flags also use the FLV path but
				// skip this step.
				if (playFlag == 1) {
				    LogUtils.log(tag,"*****CsGetAudio  " +playFlag+ " csConfirmFlvGetAudioFinish");
					confirmAudioFinish(flvUrl);
				}
                // After release this AudioTrack cannot be used again, and a new thread builds its
                // own.
                audioTrack.flush();
                audioTrack.stop();
                audioTrack.release();
            }
        }

        /**
         * 音频缓冲区初始化
         * @return 初始化结果
         */
        private boolean initAudioTrack(){
            LogUtils.log(tag,"*****Audio init ---> ing");
            // Blocks, polling every 3 ms, until a frame is valid or a stop is requested.
            boolean valid = waitForFrame();
            if(!valid){
                LogUtils.log(tag,"*****Audio init ---> fail");
                return false ;
            }
            audioState[0] = VALUE_2;
            // E.g. an FLV rate of 44100 with mask 12 and encoding 2 gives the minimum size
            // AudioTrack accepts, and that same value becomes the track's buffer size.
            int bufferSize = AudioTrack.getMinBufferSize(audioFormat.nSamplesPerSec,
            		audioFormat.nChannels,
            		audioFormat.nAvgBytesPerSec);
            // Allocates a new 10240-byte buffer, so the frame fetched by waitForFrame is not
            // written to the track.
            audioBuffer = new byte[10240];
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
            		audioFormat.nSamplesPerSec,
            		audioFormat.nChannels,
            		audioFormat.nAvgBytesPerSec,
                    bufferSize,
                    AudioTrack.MODE_STREAM);
			LogUtils.log(tag, "*****AudioTracku flvaudioTypeArray ---> "
					+ flvAudioType[0]);
			LogUtils.log(tag, "*****AudioTracku dFmt.nSamplesPerSec ---> "
					+ audioFormat.nSamplesPerSec);
			LogUtils.log(tag, "*****AudioTrackau dFmt.nChannels ---> "
					+ audioFormat.nChannels);
            LogUtils.log(tag,"*****Audio init ---> succ");
            return true;
        }

        /**
         * 从SDK获取音频数据(初始化)
         * @return 获取结果
         */
        private boolean waitForFrame(){
            boolean valid = false;
            audioBuffer = new byte[10240];
            while(!isStopRequested()){
                if(playFlag == 2){
                    valid = MacSdk.CsGetAudFrame((byte)playWinId,audioBuffer,
                            frameSize,frameCodec);
                    // Codec 2 gives 16000 Hz with mask 12 (AudioFormat.CHANNEL_OUT_STEREO); any
                    // other codec gives 8000 Hz with mask 4 (CHANNEL_OUT_MONO). Encoding 2 is
                    // ENCODING_PCM_16BIT in both cases.
                    if(frameCodec[0] == 2){
                        audioFormat.nSamplesPerSec = 16000;
                        audioFormat.nChannels = 12;
                    }else{
                        audioFormat.nSamplesPerSec = 8000;
                        audioFormat.nChannels = 4;
                    }
                    audioFormat.nAvgBytesPerSec = 2;
                }else{
                    valid = MacSdk.CsGetFlvAudio(flvUrl,
                            audioBuffer,frameSize,flvAudioType,flvSampleRate);
                    // The FLV path takes its rate from the SDK and always uses stereo with 16-bit
                    // encoding.
                    audioFormat.nSamplesPerSec = flvSampleRate[0];
                    audioFormat.nChannels = 12;
                    audioFormat.nAvgBytesPerSec = 2;
                }
                if(valid){
                    return true;
                }else{
                    try{
                        Thread.sleep(3);
                    }catch(InterruptedException error){
                        error.printStackTrace();
                    }
                }
            }
            if(isStopRequested()){
                LogUtils.log(tag,"*****CsGetAudio ---> wait "+stopped);
            }
            // Reached only after a stop request, and since a valid frame returns early, valid is
            // always false here.
            return valid;
        }

        /**
         * 获取音频线程的休眠间隔
         * @return 休眠间隔（毫秒）
         */
        private int getSleepInterval(){
            // Returns -1 for states with no case; because initAudioTrack sets state 2 first, run
            // receives 20.
            int interval = -1;
            switch(audioState[0]){
                case VALUE_2:
                case VALUE_3:
                case VALUE_4:
                    interval = INTERVAL_DEFAULT;
                    break;
                case VALUE_5:
                    interval = 40;
                    break;
                case VALUE_7:
                    interval = INTERVAL_DEFAULT;
                    break;
                case VALUE_10:
                    interval = INTERVAL_DEFAULT;
                    break;
            }
            return interval;
        }

        public void requestStop(){
            stopped = true;
        }

        private boolean isStopRequested(){
            return stopped;
        }
    }
}
