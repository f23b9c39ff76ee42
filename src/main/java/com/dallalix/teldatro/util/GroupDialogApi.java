package com.dallalix.teldatro.util;

import com.oblaria.okhttplib.okhttp.callback.f_2;
import com.oblaria.okhttplib.okhttp.p;
import com.oblaria.okhttplib.okhttp.q;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.session.SessionManager;
import com.teldatro.framework.util.PreferenceHelper;

import org.json.JSONObject;

/**
 * Static helpers for the group-chat and meeting endpoints. Each call sends the current user's
 * token and returns void, so the caller never learns the outcome. A response counts as accepted
 * only when its JSON "result" is "ok", ignoring case.
 */
public class GroupDialogApi {

	/**
	 * 添加群聊
	 */
	public static void saveGroupDialog(String name, String tsGroupId, String topicId, String dialogType, String importance, String status, String ids) {

		q params = new q();
		// A logged-in user is required. If getCurrentUser() returns null, this line throws on the
		// calling thread before p.b is reached.
		params.a("token", SessionManager.getCurrentUser().getToken());
		// Blank optional fields are left out entirely instead of being sent as empty values.
		if (!StringUtils.isBlank(name)) {
			params.a("name", name);
		}
		// tsGroupId and ids are always added, even when blank or null. Only the other fields are
		// optional here.
		params.a("tsGroupId", tsGroupId);
		if (!StringUtils.isBlank(topicId)) {
			params.a("topicId", topicId);
		}
		if (!StringUtils.isBlank(dialogType)) {
			params.a("dialogType", dialogType);
		}
		if (!StringUtils.isBlank(importance)) {
			params.a("importance", importance);
		}
		if (!StringUtils.isBlank(status)) {
			params.a("status", status);
		}
		params.a("ids", ids);
		p.b("saveGroupDialog.action", params, new f_2() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(Object response) {
				// The response must be a String. The cast sits outside the try block, so a
				// different type would throw from onSuccess.
				handleResult((String) response);
			}

			@Override
			public void onFailure(int failureCode, String msg) {
			}

			public void handleResult(String result) {

				try {
					// A body that is not JSON is caught and printed, and nothing else happens.
					JSONObject object = new JSONObject(result);

					// optString gives "" when "result" is missing, so a missing key never matches
					// "ok".
					String reult_ok = object.optString("result");

					if ("ok".equalsIgnoreCase(reult_ok)) {

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * 更新群聊
	 */
	public static void updateGroupDialog(String tsGroupId, String name, String dialogType, String topicId, String importance, String status) {

		q params = new q();
		params.a("token", SessionManager.getCurrentUser().getToken());
		if (!StringUtils.isBlank(name)) {
			params.a("name", name);
		}
		// Unlike saveGroupDialog, tsGroupId is optional here and is dropped when blank.
		if (!StringUtils.isBlank(tsGroupId)) {
			params.a("tsGroupId", tsGroupId);
		}
		if (!StringUtils.isBlank(topicId)) {
			params.a("topicId", topicId);
		}
		if (!StringUtils.isBlank(dialogType)) {
			params.a("dialogType", dialogType);
		}
		if (!StringUtils.isBlank(importance)) {
			params.a("importance", importance);
		}
		if (!StringUtils.isBlank(status)) {
			params.a("status", status);
		}
		p.b("updateGroupDialog.action", params, new f_2() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(Object response) {
				handleResult((String) response);
			}

			@Override
			public void onFailure(int failureCode, String msg) {
			}

			public void handleResult(String result) {

				try {
					JSONObject object = new JSONObject(result);

					String reult_ok = object.optString("result");

					if ("ok".equalsIgnoreCase(reult_ok)) {

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * 删除群聊
	 */
	public static void deleteGroupDialog(String id) {

		q params = new q();
		// The parameter id is sent under the key "tsGroupId".
		params.a("tsGroupId", id);
		params.a("token", SessionManager.getCurrentUser().getToken());
		p.b("deleteGroupDialog.action", params, new f_2() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(Object response) {
				handleResult((String) response);
			}

			@Override
			public void onFailure(int failureCode, String msg) {
			}

			public void handleResult(String result) {

				try {
					JSONObject object = new JSONObject(result);

					String reult_ok = object.optString("result");

					if ("ok".equalsIgnoreCase(reult_ok)) {

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * 退群
	 */
	public static void quitDialog(String id) {

		q params = new q();
		params.a("tsGroupId", id);
		params.a("token", SessionManager.getCurrentUser().getToken());
		p.b("quitDialog.action", params, new f_2() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(Object response) {
				handleResult((String) response);
			}

			@Override
			public void onFailure(int failureCode, String msg) {
			}

			public void handleResult(String result) {

				try {
					JSONObject object = new JSONObject(result);

					String reult_ok = object.optString("result");

					if ("ok".equalsIgnoreCase(reult_ok)) {

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * 踢人
	 */
	public static void kickSomebody(String id, String ids) {

		q params = new q();
		// ids is sent as given, with no blank check.
		params.a("tsGroupId", id);
		params.a("token", SessionManager.getCurrentUser().getToken());
		params.a("ids", ids);
		p.b("kickSomebody.action", params, new f_2() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(Object response) {
				handleResult((String) response);
			}

			@Override
			public void onFailure(int failureCode, String msg) {
			}

			public void handleResult(String result) {

				try {
					JSONObject object = new JSONObject(result);

					String reult_ok = object.optString("result");

					if ("ok".equalsIgnoreCase(reult_ok)) {

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * 邀请
	 */
	public static void inviteSomebody(String id, String ids) {

		q params = new q();
		params.a("tsGroupId", id);
		params.a("token", SessionManager.getCurrentUser().getToken());
		params.a("ids", ids);
		p.b("inviteSomebody.action", params, new f_2() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(Object response) {
				handleResult((String) response);
			}

			@Override
			public void onFailure(int failureCode, String msg) {
			}

			public void handleResult(String result) {

				try {
					JSONObject object = new JSONObject(result);

					String reult_ok = object.optString("result");

					if ("ok".equalsIgnoreCase(reult_ok)) {

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * 获取群聊
	 */
	public static void getUserDialogs(String num, String index) {

		q params = new q();
		// num and index are passed through unchecked, in the same way in getDialogUsers and
		// getDialogDetails.
		params.a("num", num);
		params.a("token", SessionManager.getCurrentUser().getToken());
		params.a("index", index);
		p.b("getUserDialogs.action", params, new f_2() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(Object response) {
				handleResult((String) response);
			}

			@Override
			public void onFailure(int failureCode, String msg) {
			}

			public void handleResult(String result) {

				try {
					JSONObject object = new JSONObject(result);

					String reult_ok = object.optString("result");

					if ("ok".equalsIgnoreCase(reult_ok)) {

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * 获取群成员
	 */
	public static void getDialogUsers(String id, String num, String index) {

		q params = new q();
		// This endpoint takes the group as "id", not "tsGroupId".
		params.a("id", id);
		params.a("token", SessionManager.getCurrentUser().getToken());
		params.a("num", num);
		params.a("index", index);
		p.b("getDialogUsers.action", params, new f_2() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(Object response) {
				handleResult((String) response);
			}

			@Override
			public void onFailure(int failureCode, String msg) {
			}

			public void handleResult(String result) {

				try {
					JSONObject object = new JSONObject(result);

					String reult_ok = object.optString("result");

					if ("ok".equalsIgnoreCase(reult_ok)) {

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * 群聊资料
	 */
	public static void getDialogDetails(String id, String num, String index) {

		q params = new q();
		params.a("id", id);
		params.a("token", SessionManager.getCurrentUser().getToken());
		params.a("num", num);
		params.a("index", index);
		p.b("getDialogDetails.action", params, new f_2() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(Object response) {
				handleResult((String) response);
			}

			@Override
			public void onFailure(int failureCode, String msg) {
			}

			public void handleResult(String result) {

				try {
					JSONObject object = new JSONObject(result);

					String reult_ok = object.optString("result");

					if ("ok".equalsIgnoreCase(reult_ok)) {

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * 视频会议
	 */
	public static void addOrUpdateMeetings(String name, String deviceId, String userIds, String id) {

		// Every field except token is optional. Whether id is blank decides what happens to the
		// stored meeting id afterwards.
		q params = new q();
		params.a("token", SessionManager.getCurrentUser().getToken());
		if (!StringUtils.isBlank(name)) {
			params.a("name", name);
		}
		if (!StringUtils.isBlank(deviceId)) {
			params.a("deviceId", deviceId);
		}
		if (!StringUtils.isBlank(userIds)) {
			params.a("userIds", userIds);
		}
		if (!StringUtils.isBlank(id)) {
			params.a("id", id);
		}
		p.b("addOrUpdateMeetings.action", params, new f_2() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(Object response) {
				handleResult((String) response);
			}

			@Override
			public void onFailure(int failureCode, String msg) {
			}

			public void handleResult(String result) {

				try {

					JSONObject object = new JSONObject(result);

					String reult_ok = object.optString("result");

					if ("ok".equalsIgnoreCase(reult_ok)) {

						// The meeting id is read from data.data and stored as IPC_MEETING_ID in
						// TELDATRO_APP.prefs.
						JSONObject objectData = object.optJSONObject("data");

						if (objectData != null) {

							String meetingId = objectData.optString("data");

							PreferenceHelper.getInstance("TELDATRO_APP.prefs").put(BaseApplication.getAppContext(), "IPC_MEETING_ID", meetingId);
						}

						// This runs after the store, so when id was given the stored value always
						// ends as "". For example, id "" keeps the returned meeting id, while id
						// "7" overwrites it with "".
						if (!StringUtils.isBlank(id)) {

							PreferenceHelper.getInstance("TELDATRO_APP.prefs").put(BaseApplication.getAppContext(), "IPC_MEETING_ID", "");
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
	}
}
