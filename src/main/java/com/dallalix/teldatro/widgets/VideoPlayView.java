/*
 * Plays a live stream through a TXLivePlayer into a bound video view, with close, zoom and
 * reconnect controls, a scrolling text log of player messages and a loading overlay. Player events
 * arrive in onPlayEvent, which shows or hides these overlays, and taps are sorted out in
 * dealClickAction. startPlay records the URL and group so that reconnecting and the EventBus
 * handler can reuse them. Closing also sends a group message built from stored preferences, and
 * onDestory must be called to undo the EventBus registration made in initialize.
 */
package com.dallalix.teldatro.widgets;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.orhanobut.logger.Logger;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.session.SessionManager;
import com.dallalix.teldatro.event.GroupHolder;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.util.GroupDialogApi;
import com.dallalix.teldatro.model.IpcCustomMsgEntity;
import com.dallalix.teldatro.model.IpcEntity;
import com.dallalix.teldatro.model.conversation.CustomIpcMsg;
import com.dallalix.teldatro.ui.activity.presenter.ChatPresenter;
import com.dallalix.teldatro.ui.base.BaseView;
import com.teldatro.framework.util.PreferenceHelper;
import com.teldatro.framework.util.ToastUtils;
import com.tencent.TIMConversationType;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoPlayView extends BaseView implements ITXLivePlayListener {
	private static final String TAG = "VideoPlayView";
	@Bind(R.id.txvv_play_view)
	TXCloudVideoView txvvPlayView;
	@Bind(R.id.tv_log)
	TextView tvLog;
	@Bind(R.id.video_play_loading_layout)
	LinearLayout mVideoPlayLoading;
	@Bind(R.id.iv_close)
	ImageView ivClose;
	@Bind(R.id.iv_zoom)
	ImageView ivZoom;
	@Bind(R.id.ll_re_connect)
	LinearLayout llReconnect;
	@Bind(R.id.tv_video_closed)
	TextView tvVideoClosed;
	private TXLivePlayer mTxlpPlayer;
	/**
	 * Collects every player message shown in tvLog; emptied when event -2301 arrives.
	 */
	private String mStrLog = "";
	/**
	 * Flipped by each tap on the root view; the first tap makes it true and shows the close and
	 * zoom buttons.
	 */
	private boolean isShowActionBtn = false;

	private DoActionListener doActionListener;
	/**
	 * Both stay empty until startPlay gets a non-empty URL; reconnect and the GroupHolder check
	 * read them.
	 */
	private String groupIdentity = "";
	private String playUrl = "";

	/**
	 * 直播关闭时处理接口
	 */
	public interface DoActionListener{
		void close();
		/**
		 * Called after playback is stopped by the zoom button.
		 */
		void zoom();
	}
	public VideoPlayView(Context mContext) {
		super(mContext);
		// initialize dereferences the bound view fields, so they must already be set when super
		// returns.
		initialize();
	}

	@Override
	protected int provideLayoutResourceID() {
		return R.layout.view_video_play;
	}

	@Override
	protected void initialize() {
		// Needed for onEventMainThread to receive GroupHolder events; onDestory removes it.
		EventBus.getDefault().register(this);
		// The closed notice stays hidden until a GroupHolder for this view's group arrives.
		tvVideoClosed.setVisibility(View.GONE);
		mTxlpPlayer = new TXLivePlayer(mContext);
		mTxlpPlayer.setPlayerView(txvvPlayView);
		mTxlpPlayer.setConfig(new TXLivePlayConfig());
		mTxlpPlayer.setPlayListener(this);

		setSomeOnClickListeners(ivClose, ivZoom, getRoot(), llReconnect, tvVideoClosed);
	}

	/**
	 * true shows the maximize icon and false the minimize icon; the null check covers calls before
	 * binding or after unbind.
	 */
	public void setIvZoom(boolean value) {
		if (ivZoom != null) {
			ivZoom.setImageResource(value ? R.drawable.im_icon_ipc_maximize : R.drawable.im_icon_ipc_minimize);
		}
	}

	/***
	 * 销毁资源
	 */
	@Override
	public void onDestory() {
		// The guard makes repeated onDestory calls harmless.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Override
	protected Object getThisChildObject() {
		return this;
	}

	@Override
	protected void dealClickAction(View which) {
		if (which == ivClose || which == tvVideoClosed) {
			// The exit message is sent before playback stops, and the listener is told last.
			sendIMIpcExitMsg();
			stopPlay();
			if (doActionListener != null) {
				doActionListener.close();
			}
		} else if (which == ivZoom) {
			stopPlay();
			if (doActionListener != null) {
				doActionListener.zoom();
			}
		} else if (which == llReconnect) {
			stopPlay();
			// Restarts with the last saved URL and group, always with type 1 whatever type was
			// used before.
			startPlay(playUrl, groupIdentity, 1);
		} else if (which == getRoot()) {
			isShowActionBtn = !isShowActionBtn;
			ivClose.setVisibility(isShowActionBtn ? View.VISIBLE : View.GONE);
			ivZoom.setVisibility(isShowActionBtn ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onPlayEvent(int event, Bundle param) {
		// Every event's message is logged, including 2005, which the block below skips.
		String playEventLog = param.getString("EVT_MSG");
		if (!TextUtils.isEmpty(playEventLog)) {
			addLog(playEventLog);
		}

		if(2005 != event){
			Logger.t(TAG).i("onPlayEvent->event: " + event + "|" + param.getString("EVT_MSG"));

			if (event < 0) {
				Toast.makeText(mContext, param.getString("EVT_MSG"), Toast.LENGTH_SHORT).show();
				tvLog.setVisibility(View.GONE);
			}
			// Each event other than 2005 hides reconnect first; for -2301 the negative branch
			// above shows a toast, then reconnect appears, the log is cleared but left visible,
			// and loading is hidden.
			llReconnect.setVisibility(View.GONE);
			if(event == -2301){
				llReconnect.setVisibility(View.VISIBLE);
				mStrLog = "";
				tvLog.setText(mStrLog);
				tvLog.setVisibility(View.VISIBLE);
				mVideoPlayLoading.setVisibility(View.GONE);
			}else if (2004 == event) {
				tvLog.setVisibility(View.GONE);
				mVideoPlayLoading.setVisibility(View.GONE);
			} else if (2007 == event) {
				tvLog.setVisibility(View.GONE);
				mVideoPlayLoading.setVisibility(View.VISIBLE);
			} else if (2006 == event) {
				tvLog.setVisibility(View.GONE);
				mVideoPlayLoading.setVisibility(View.GONE);
			}
		}

	}


	@Override
	public void onNetStatus(Bundle bundle) {

	}

	public void startPlay(String url, String groupIdentity, int type){
		// The URL and group are saved only when the URL is non-empty, so a failed call keeps the
		// previous values for reconnect.
		if(!StringUtils.isEmpty(url)){
			this.playUrl = url;
			this.groupIdentity = groupIdentity;
			mTxlpPlayer.startPlay(url, type);
		}else{
			ToastUtils.show(mContext, mContext.getResources().getString(R.string.not_have_play_url));
		}
	}

	public void stopPlay(){
		if(mTxlpPlayer != null){
			mTxlpPlayer.stopPlay(true);
		}
	}


	/***
	 * 打印日志
	 *
	 * @param strInfo
	 */
	private void addLog(String strInfo) {
		try {
			mStrLog = mStrLog + strInfo + "\r\n";
			tvLog.setText(mStrLog);
			// With 10 lines of 40 px (400 px) in a 300 px view, the log scrolls by 100 px so the
			// newest lines stay in view.
			int offset = tvLog.getLineCount() * tvLog.getLineHeight();
			if (offset > tvLog.getHeight()) {
				tvLog.scrollTo(0, offset - tvLog.getHeight());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Static and synchronized so concurrent callers run one at a time: the first clears the stored
	 * settings before sending, and any later call finds them empty and does nothing. The exit
	 * message is sent only when the stored sender is the current user.
	 */
	public static synchronized void sendIMIpcExitMsg() {
		String entityStr = (String) PreferenceHelper
				.getInstance("TELDATRO_APP.prefs")
				.get(BaseApplication.getAppContext(), "IPC_VIDEO_SETTING_DATA",
						"");
		if (!StringUtils.isEmpty(entityStr)) {
			PreferenceHelper
					.getInstance("TELDATRO_APP.prefs")
					.put(BaseApplication.getAppContext(), "IPC_VIDEO_SETTING_DATA",
							"");
			IpcCustomMsgEntity entity = IpcCustomMsgEntity.stringToBean(entityStr);
			if (entity != null) {
				IpcEntity ipcEntity = IpcEntity.stringToBean(entity.actionParam);
				if (ipcEntity != null && ipcEntity.sender.accountId.equals((SessionManager.getCurrentUser().getUserName()))) {
					// 258 is written as the user action before the message is built and sent to
					// the stored group.
					entity.userAction = 258;
					CustomIpcMsg msg = new CustomIpcMsg(entity);
					ChatPresenter presenter = new ChatPresenter(ipcEntity.groupIdentity, TIMConversationType.Group);
					presenter.sendMessage(msg.getMessage());

					// After sending, the stored meeting ID goes to addOrUpdateMeetings with the
					// other three arguments empty.
					String meetingID = (String) PreferenceHelper
							.getInstance("TELDATRO_APP.prefs")
							.get(BaseApplication.getAppContext(), "IPC_MEETING_ID",
									"");
					GroupDialogApi.addOrUpdateMeetings("", "", "", meetingID);
				}
			}
		}
	}

	public void setDoActionListener(DoActionListener doActionListener) {
		this.doActionListener = doActionListener;
	}

	/**
	 * Runs on the main thread. A GroupHolder whose groupId equals the saved group stops playback
	 * and shows the closed notice, and a tap on that notice leads into the close path.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(GroupHolder holder) {
		if(holder != null && holder.groupId.equals(groupIdentity)){
			stopPlay();
			tvVideoClosed.setVisibility(View.VISIBLE);
		}
	}
}
