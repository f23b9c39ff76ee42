/*
 * Shows a download panel for a recorded video segment and starts that download. The caller first
 * calls prepareDownload() to build the VideoInfoCache that describes the target file, then
 * downloadVideo() to request a stream URL from the server; on success the URL and that cache go to
 * DownloadVideoService. Progress comes back as DownloadTask events on the default EventBus, which
 * the view is registered with from construction until release(). Each event, like
 * setProgressBar(), switches the buttons between the in-progress state (cancel, plus background
 * when allowed) and the finished state (play). Button clicks and request outcomes go out through
 * the VideoDownloadCallback.
 */
package com.dallalix.teldatro.module.video.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.api.net.LoadingDialogCallback;
import com.dallalix.teldatro.module.video.api.VideoApi;
import com.dallalix.teldatro.module.video.api.VideoParams;
import com.dallalix.teldatro.module.video.download.DownloadTask;
import com.dallalix.teldatro.module.video.download.TaskStatus;
import com.dallalix.teldatro.module.video.media.VideoFileUtils;
import com.dallalix.teldatro.module.video.model.VideoDownLoadResult;
import com.dallalix.teldatro.module.video.player.VideoDownloadCallback;
import com.dallalix.teldatro.module.video.service.DownloadVideoService;
import com.dallalix.teldatro.parser.ApiConfig;
import com.dallalix.teldatro.session.Constants;
import com.dallalix.teldatro.session.SessionManager;
import com.dallalix.teldatro.util.DateUtils;
import com.dallalix.teldatro.util.ServiceUtils;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.util.ToastUtils;
import com.dallalix.teldatro.widgets.NumberProgressBar;
import com.teldatro.dblib.database.model.VideoInfoCache;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 下载进度条界面
 **/
public class VideoDownloadProgressView extends LinearLayout {

    /**
     * The only showType that shows the background button while a download runs; any other value,
     * null included, hides it.
     */
    public static final String DOWNLOAD_SHOW_TYPE = "VIDEO_DOWNLOAD";
    public static final String DOWNLOAD_BACK_SHOW_TYPE = "VIDEO_DOWNLOAD_BACK";

    @Bind ( R.id.layout_video_progress_download_info )
    AppCompatTextView mProgressDownloadInfo;

    @Bind ( R.id.layout_video_progress_bar )
    NumberProgressBar mProgressBar;

    @Bind ( R.id.layout_video_progress_play )
    AppCompatTextView mProgressPlay;

    @Bind ( R.id.layout_video_progress_cancel )
    AppCompatTextView mProgressCancel;

    @Bind ( R.id.layout_video_progress_background )
    AppCompatTextView mProgressBackground;

    @Bind ( R.id.layout_video_progress_start_time )
    AppCompatTextView mProgressStartTime;

    @Bind ( R.id.layout_video_progress_time )
    AppCompatTextView mProgressTime;

    @Bind ( R.id.layout_video_download_layout )
    LinearLayout mDownloadLayout;

    /**
     * Set by prepareDownload(). While it is null, downloadVideo() treats the download as invalid
     * and onViewClicked() has nothing to play.
     */
    private VideoInfoCache videoInfo;
    private VideoDownloadCallback callback;
    private String showType=DOWNLOAD_SHOW_TYPE;

    public VideoDownloadProgressView( Context context ) {
        super( context );
        initView( context , null );
    }

    public VideoDownloadProgressView( Context context , @Nullable AttributeSet attrs ) {
        super( context , attrs );
        initView( context , attrs );
    }

    public VideoDownloadProgressView( Context context , @Nullable AttributeSet attrs , int defStyleAttr ) {
        super( context , attrs , defStyleAttr );
        initView( context , attrs );
    }

    public void setCallback( VideoDownloadCallback callback ) {
        this.callback = callback;
    }

    /**
     * Registering during construction means the view gets DownloadTask events as soon as it
     * exists. It stays registered with the default bus until release() or unregisterEventBus().
     */
    private void initView( Context context , AttributeSet attrs ) {
        inflate( context , R.layout.layout_video_download_progress , this );
        ButterKnife.bind( this );
        registerEventBus();
    }

    public void registerEventBus() {
        // EventBus rejects a second register() of the same subscriber, so the check also lets this
        // be called repeatedly.
        if ( ! EventBus.getDefault().isRegistered( this ) ) {
            EventBus.getDefault().register( this );
        }
    }

    public void unregisterEventBus() {
        if ( EventBus.getDefault().isRegistered( this ) ) {
            EventBus.getDefault().unregister( this );
        }
    }

    public void release() {
        if ( videoInfo!=null ) {
            videoInfo = null;
        }
        // After this the bound view fields are null, so release() belongs at the end of the view's
        // use.
        ButterKnife.unbind( this );
        unregisterEventBus();
    }

    @OnClick ( { R.id.layout_video_progress_play , R.id.layout_video_progress_cancel,R.id.layout_video_progress_background} )
    public void onViewClicked( View view ) {
        switch ( view.getId() ) {
            case R.id.layout_video_progress_cancel:
                if ( callback!=null ) {
                    callback.onCancel();
                }
                break;
            case R.id.layout_video_progress_play:
                // Play needs prepared video info. Its path is the one prepareDownload() chose or,
                // once a 100% event has arrived, the event's path.
                if ( callback!=null&&videoInfo!=null ) {
                    callback.onPlay(videoInfo.getPath());
                }
                break;
            case R.id.layout_video_progress_background:
                if(callback!=null){
                    callback.onBack();
                }
                break;

        }
    }

    public void postDownloadEvent(){
        // Posts a TaskStatus for other subscribers; this view subscribes only to DownloadTask, so
        // it does not receive it.
        EventBus.getDefault().post(new TaskStatus(true,false));
    }

    public void updateDownloadInfo(String downloadName,String downloadTime,String showType){
        if(mProgressStartTime!=null&&downloadName!=null){
            mProgressStartTime.setText(downloadName);
        }
        if(mProgressTime!=null&&downloadTime!=null){
            mProgressTime.setText(downloadTime);
        }
        // showType is stored as given, so a null hides the background button here and in later
        // progress updates.
        this.showType= showType;
        // Resets the buttons to the in-progress state whatever the previous progress was.
        mProgressCancel.setVisibility( View.VISIBLE );
        mProgressPlay.setVisibility( View.GONE );
        mProgressBackground.setVisibility(DOWNLOAD_SHOW_TYPE.equals(showType)?View.VISIBLE:View.GONE);
    }

    public void setStartTime(String startTime){
        if(mProgressStartTime!=null&&startTime!=null){
            // Puts the localized label in front, followed by a full-width colon and the start
            // time.
            mProgressStartTime.setText(getContext().getString(R.string.video_start_time)+"："+startTime);
        }
    }

    public void setAlongTime(long alongTime){
        // A zero or negative duration leaves the text unchanged.
        if(mProgressTime!=null&&alongTime>0){
            mProgressTime.setText(getContext().getString(R.string.video_download_along_time,DateUtils.formatDuration(getContext(),alongTime)));
        }
    }

    public void setShowType(String showType){
        this.showType=showType;
    }

    public void setProgressBar(int progress){
        // Three cases: 0 to 99 shows the in-progress buttons, exactly 100 switches to the finished
        // state, and anything below 0 or above 100 changes nothing. For example, 100 shows play
        // and hides cancel, while 120 leaves the view as it was.
        if(progress<0||progress>=100) {
            if(progress==100) {
                if(mProgressBar!=null) {
                    mProgressBar.setProgress(progress);
                }
                mProgressDownloadInfo.setText(R.string.downloadsucc);
                mProgressCancel.setVisibility(View.GONE);
                mProgressPlay.setVisibility(View.VISIBLE);
                mProgressBackground.setVisibility(View.GONE);
            }
        }else {
            if(mProgressBar!=null) {
                mProgressBar.setProgress(progress);
            }
            mProgressCancel.setVisibility(View.VISIBLE);
            mProgressPlay.setVisibility(View.GONE);
            mProgressBackground.setVisibility(DOWNLOAD_SHOW_TYPE.equals(showType)?View.VISIBLE:View.GONE);
        }
    }

    public void prepareDownload(String userId , String depId , String depName , String deviceId , String deviceName , String downloadStartTime , int alongTime , long dateType){
        // Null name and path make the full overload generate both.
        prepareDownload(null,null,userId,depId,depName,deviceId,deviceName,downloadStartTime,alongTime,dateType,null);
    }

    public void prepareDownload(String userId , String depId , String depName , String deviceId , String deviceName , String downloadStartTime , int alongTime , long dateType, String protocol){
        prepareDownload(null,null,userId,depId,depName,deviceId,deviceName,downloadStartTime,alongTime,dateType,protocol);
    }

    public void prepareDownload(String videoName,String videoPath,String userId , String depId , String depName , String deviceId , String deviceName , String downloadStartTime , int alongTime , long dateType, String protocol) {
        if(StringUtils.isBlank( videoName )){
            // The millisecond clock is cast to int, keeping only its low 32 bits, so the number in
            // the name can be negative.
            videoName = VideoFileUtils.buildFlvName( ( int ) System.currentTimeMillis() ,userId,deviceId);
        }
        if(StringUtils.isBlank( videoPath )){
            // The name is appended straight to the directory constant; no separator is inserted
            // between them.
            videoPath = Constants.StoragePaths.VIDEO_DIR + videoName;
        }
        videoInfo = new VideoInfoCache();
        videoInfo.setName( videoName );
        videoInfo.setPath(videoPath);
        videoInfo.setStartTime( downloadStartTime );
        videoInfo.setAlongTime( alongTime );
        // The stored user id comes from the session's current user, not from userId, which feeds
        // only the generated file name.
        videoInfo.setUserId( SessionManager.getCurrentUser().getId() + "" );
        videoInfo.setDepId( depId );
        videoInfo.setDepName( depName );
        videoInfo.setDeviceId(deviceId);
        videoInfo.setDeviceName( deviceName );
        videoInfo.setDate( dateType );
        // A blank protocol leaves args1 unset.
        if(!StringUtils.isBlank( protocol )) {
            videoInfo.setArgs1(protocol);
        }
    }

    /**
     * Needs prepareDownload() first; without it only a toast is shown and no request is made.
     */
    public void downloadVideo(Activity activity, TaggedRequest request, String deviceId, String startTime, String endTime) {
        if(videoInfo==null){
            ToastUtils.showToast( activity , R.string.video_download_error_invalid );
        }else {
            // String.replace removes every "service/" in the base URL before the action path is
            // added, so a base ending in app/service/ gives app/ajax/startRecReqPlay.action.
            String url = ApiConfig.getInstance().getBaseUrl().replace( "service/" , "" ) + "ajax/startRecReqPlay.action";
            VideoApi.getInstance().requestUrl( url , VideoParams.paramsWithRange( request , deviceId , startTime , endTime ) , new LoadingDialogCallback<VideoDownLoadResult>( activity , url , R.string.loading_tips ) {

                @Override
                protected void onSuccess( VideoDownLoadResult o ) {
                    handleResult( o );
                }

                // Calls the parent's onSuccess itself, because the override above routes here
                // instead.
                protected void handleResult( VideoDownLoadResult data ) {
                    super.onSuccess( data );
                    if ( data!=null ) {
                        if ( callback!=null ) {
                            callback.onSuccess( data );
                        }
                        // The service gets the stream URL under tab_message and the prepared
                        // videoInfo under data. videoInfo is read when the response arrives, so a
                        // prepareDownload() call in between changes what is sent.
                        Bundle bundle = new Bundle();
                        bundle.putString( "tab_message" , data.getUrl() );
                        bundle.putParcelable( "data" , videoInfo );
                        ServiceUtils.startService( VideoDownloadProgressView.this.getContext() , DownloadVideoService.class , bundle );
                    }else {
                        if ( callback!=null ) {
                            // A null result is reported as an error with a null code and message.
                            callback.onError( null , null );
                        }
                    }
                }

                @Override
                protected void onSuccessError( String errorCode , String description ) {
                    super.onSuccessError( errorCode , description );
                    if ( callback!=null ) {
                        callback.onError( errorCode , description );
                    }
                }

                @Override
                public void onFailure( int errorNo , String strMsg ) {
                    super.onFailure( errorNo , strMsg );
                    if ( callback!=null ) {
                        // The numeric error code becomes a string to fit the same onError
                        // signature used for server errors.
                        callback.onError( errorNo+"" , strMsg );
                    }
                }
            } );
        }
    }

    /**
     * 下载进度更新事件接收
     */
    @Subscribe ( threadMode = ThreadMode.MAIN )
    public void onEventMainThread( DownloadTask event ) {
        // ThreadMode.MAIN delivers on the main thread, so the views are changed directly.
        // Exceptions, including ones thrown by the callback, are logged instead of reaching
        // EventBus.
        try {
            // Negative progress is ignored entirely. Above 100, only the bar and the callback
            // receive it, because neither branch below matches.
            if ( event!=null&&event.getProgress()>=0 ) {
                if(mProgressBar!=null) {
                    mProgressBar.setProgress( event.getProgress() );
                }

                if ( callback!=null ) {
                    callback.onProgress( event.getProgress() );
                }

                if(event.getProgress()<100) {
                    // While transcoding, the info text changes and cancel is hidden; a later event
                    // that is not transcoding does not restore the text.
                    if(event.isTransCode()){
                        mProgressDownloadInfo.setText(R.string.video_download_transcoding);
                        mProgressCancel.setVisibility(View.GONE);
                    }else {
                        mProgressCancel.setVisibility(View.VISIBLE);
                    }
                    mProgressPlay.setVisibility(View.GONE);
                    mProgressBackground.setVisibility(DOWNLOAD_SHOW_TYPE.equals(showType)?View.VISIBLE:View.GONE);
                }else if(event.getProgress()==100) {
                    if(videoInfo!=null) {
                        // Replaces the prepared path with the event's path, which onViewClicked()
                        // then passes to onPlay().
                        videoInfo.setPath(event.getVideoPath());
                    }
                    mProgressDownloadInfo.setText(R.string.downloadsucc);
                    mProgressCancel.setVisibility(View.GONE);
                    mProgressPlay.setVisibility(View.VISIBLE);
                    mProgressBackground.setVisibility(View.GONE);
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
