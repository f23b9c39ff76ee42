/*
 * Declares callbacks for live-room events. They cover bare lifecycle notices such as join, leave,
 * start, stop, pause, resume, release and end, and string-keyed events such as signals, tokens,
 * pair results, user events and notifications. They also carry result codes with messages, status
 * and live-info changes, push results from the Tencent iLive SDK, member changes, and video-chat
 * requests, closes and cancels by user id. matchesPair is the only member that returns a value.
 */
package com.dallalix.teldatro.tencentlive.callback;

import com.dallalix.teldatro.tencentlive.live.LiveInfo;
import com.tencent.ilivesdk.data.ILivePushRes;

import java.util.List;

public interface LiveRoomCallback {
	void onDestroyed();

	void onIdChanged(String newId);

	void onResume();

	void onPause();

	void onError(String error);

	void onSignal(String sender, String signal);

	void onPairResult(String pairId, String payload);

	void onPairUpdate(String pairId, String update);

	void onToken(String token);

	void onUserEvent(String eventId, String data);

	void onNotify(String notifyId, String message);

	void onJoin();

	void onLeave();

	void onStart();

	void onStop();

	void onReset();

	void onSwitch(String switchId);

	void onRequest(String requestId);

	void onRelease();

	void onRoomResult(String result, int code, String message);

	void onStatusChanged(int status, boolean success);

	void onLiveInfoChanged(int infoType, boolean success, LiveInfo liveInfo);

	void onPermissionsResult(int permissionType, String[] permissions);

	void onPushResult(ILivePushRes pushResult);

	void onFlagChanged(boolean enabled);

	void onRetry();

	void onMessage(String message);

	void onDeviceEvent(String deviceId, String event);

	void onEnd();

	boolean matchesPair(String pairId, String payload);

	void onMembersChanged(boolean hasMembers, List<String> members);
	/**
	 * The host asks the member userId (shown as userName) into a video chat.
	 */
	void requestVideoChat(String userId, String userName);
	void closeVideoView(String userId);
	void cancelVideoChat(String userId);
}
