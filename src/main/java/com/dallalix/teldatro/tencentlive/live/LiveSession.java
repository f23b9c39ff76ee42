/*
 * Keeps the live user's identity and settings in one process-wide instance and copies them to and
 * from the private "user_info" SharedPreferences file. saveToPreferences writes user id, sig,
 * nickname, avatar, sign, room number, animator flag and token, and loadFromPreferences reads the
 * same keys back. cosSig and idStatus live only in memory. On a fresh process, fields hold their
 * initial values until loadFromPreferences runs.
 */
package com.dallalix.teldatro.tencentlive.live;

import android.content.Context;
import android.content.SharedPreferences;

import com.teldatro.framework.util.LogUtils;

public class LiveSession {

	private final static String TAG = LiveSession.class.getSimpleName();
	/**
	 * Static unlike the other fields, though it is only read and written through the instance
	 * methods isCreatingRoom and setCreatingRoom.
	 */
	private static boolean creatingRoom = false;
	/**
	 * Created eagerly when the class loads, so getInstance never returns null and hands every
	 * caller this object.
	 */
	private static LiveSession INSTANCE = new LiveSession();
	private String userId;
	private String userSig;
	private String nickName;
	private String avatar;
	private String sign;
	private String cosSig;
	private boolean liveAnimator;
	private int idStatus;
	private String token = null;
	/**
	 * -1 is the no-room value, matching the default used when loading.
	 */
	private int roomNum = -1;

	public static LiveSession getInstance() {
		return INSTANCE;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String id) {
		userId = id;
	}

	public String getUserSig() {
		return userSig;
	}

	public void setUserSig(String userSig) {
		this.userSig = userSig;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getRoomNum() {
		return roomNum;
	}

	public void setRoomNum(int myRoomNum) {
		this.roomNum = myRoomNum;
	}

	public String getCosSig() {
		return cosSig;
	}

	public void setCosSig(String cosSig) {
		this.cosSig = cosSig;
	}

	public boolean isLiveAnimator() {
		return liveAnimator;
	}

	public void setLiveAnimator(boolean bLiveAnimator) {
		this.liveAnimator = bLiveAnimator;
	}

	public void saveToPreferences(Context context) {
		SharedPreferences settings = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = settings.edit();
		editor.putString("user_id", userId);
		editor.putString("user_sig", userSig);
		editor.putString("user_nick", nickName);
		editor.putString("user_avatar", avatar);
		editor.putString("user_sign", sign);
		editor.putInt("user_room_num", roomNum);
		editor.putBoolean("live_animator", liveAnimator);
		editor.putString("user_token", token);

		// apply() updates the in-memory preferences at once and writes to disk asynchronously,
		// reporting no result.
		editor.apply();
	}

	/**
	 * Empties only the stored file. The fields of this instance keep their values until reassigned
	 * or reloaded.
	 */
	public void clearPreferences(Context context) {
		SharedPreferences settings = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.clear();
		editor.apply();
	}

	public void loadFromPreferences(Context context) {
		SharedPreferences sharedata = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// Missing keys load as null, as -1 for roomNum and as false for liveAnimator. Loading
		// after clearPreferences therefore wipes the in-memory values too.
		userId = sharedata.getString("user_id", null);
		userSig = sharedata.getString("user_sig", null);
		roomNum = sharedata.getInt("user_room_num", -1);
		nickName = sharedata.getString("user_nick", null);
		avatar = sharedata.getString("user_avatar", null);
		sign = sharedata.getString("user_sign", null);
		liveAnimator = sharedata.getBoolean("live_animator", false);
		token = sharedata.getString("user_token", null);
		LogUtils.d(TAG, " getCache id: " + userId);
	}

	public int getIdStatus() {
		return idStatus;
	}

	public void setIdStatus(int id_status) {
		this.idStatus = id_status;
	}

	public boolean isCreatingRoom() {
		return creatingRoom;
	}

	public void setCreatingRoom(boolean isCreateRoom) {
		creatingRoom = isCreateRoom;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}


}
