/*
 * Sends group-chat and meeting requests to the server as POST forms, each call made from a static
 * method that returns nothing. Every method builds a fresh RequestParams holding the current
 * user's token and its own fields, then posts it to a named action with an anonymous
 * JsonResponseHandler. On success each handler parses the reply as JSON and compares its "result"
 * field with "ok". Only addOrUpdateMeetings acts on an ok reply, writing a meeting id to shared
 * preferences. Failures and parse errors reach no caller.
 */
package com.dallalix.teldatro.util;

import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.session.SessionManager;
import com.teldatro.framework.util.PreferenceHelper;

import org.json.JSONObject;

public class GroupDialogApi {

	/**
	 * 添加群聊
	 */
	public static void saveGroupDialog(String name, String tsGroupId, String topicId, String dialogType, String importance, String status, String ids) {

		// Optional fields are only added when StringUtils.isBlank reports them non-blank, so a
		// blank name, topic, type, importance or status is left out of the request entirely rather
		// than sent empty.
		RequestParams params = new RequestParams();
		// A logged-in user is required. If getCurrentUser() returns null, this line throws on the
		// calling thread before HttpClient.post is reached.
		params.put("token", SessionManager.getCurrentUser().getToken());
		if (!StringUtils.isBlank(name)) {
			params.put("name", name);
		}
		// tsGroupId and ids have no blank check here, so they are put into the request whatever
		// value the caller passes.
		params.put("tsGroupId", tsGroupId);
		if (!StringUtils.isBlank(topicId)) {
			params.put("topicId", topicId);
		}
		if (!StringUtils.isBlank(dialogType)) {
			params.put("dialogType", dialogType);
		}
		if (!StringUtils.isBlank(importance)) {
			params.put("importance", importance);
		}
		if (!StringUtils.isBlank(status)) {
			params.put("status", status);
		}
		params.put("ids", ids);
		// The server's reply is seen only inside this handler; because the method is void, the
		// caller cannot learn whether the group was saved.
		HttpClient.post("saveGroupDialog.action", params, new JsonResponseHandler() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(Object response) {
				// The cast runs outside handleResult's try block, so a response that is not a
				// String throws a ClassCastException here instead of being printed and ignored.
				handleResult((String) response);
			}

			@Override
			public void onFailure(int failureCode, String msg) {
			}

			// optString returns an empty string when "result" is missing, so a reply without that
			// key never matches "ok"; equalsIgnoreCase lets "OK" or "Ok" match as well.
			public void handleResult(String result) {

				try {
					JSONObject object = new JSONObject(result);

					String reult_ok = object.optString("result");

					if ("ok".equalsIgnoreCase(reult_ok)) {

					}

				} catch (Exception e) {
					// Malformed JSON is caught here, printed and dropped, so a bad reply has the
					// same visible effect as a non-ok one.
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * 更新群聊
	 */
	public static void updateGroupDialog(String tsGroupId, String name, String dialogType, String topicId, String importance, String status) {

		// Unlike saveGroupDialog, tsGroupId is optional here, no ids field is sent, and the
		// parameter order differs: tsGroupId, name, dialogType, topicId, so callers must not reuse
		// a saveGroupDialog argument list.
		RequestParams params = new RequestParams();
		params.put("token", SessionManager.getCurrentUser().getToken());
		if (!StringUtils.isBlank(name)) {
			params.put("name", name);
		}
		if (!StringUtils.isBlank(tsGroupId)) {
			params.put("tsGroupId", tsGroupId);
		}
		if (!StringUtils.isBlank(topicId)) {
			params.put("topicId", topicId);
		}
		if (!StringUtils.isBlank(dialogType)) {
			params.put("dialogType", dialogType);
		}
		if (!StringUtils.isBlank(importance)) {
			params.put("importance", importance);
		}
		if (!StringUtils.isBlank(status)) {
			params.put("status", status);
		}
		HttpClient.post("updateGroupDialog.action", params, new JsonResponseHandler() {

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

		RequestParams params = new RequestParams();
		// The single id argument is sent under the key tsGroupId, the same key saveGroupDialog
		// uses.
		params.put("tsGroupId", id);
		params.put("token", SessionManager.getCurrentUser().getToken());
		HttpClient.post("deleteGroupDialog.action", params, new JsonResponseHandler() {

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

		RequestParams params = new RequestParams();
		// Sends the same two fields as deleteGroupDialog; only the action name differs.
		params.put("tsGroupId", id);
		params.put("token", SessionManager.getCurrentUser().getToken());
		HttpClient.post("quitDialog.action", params, new JsonResponseHandler() {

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

		RequestParams params = new RequestParams();
		// kickSomebody and inviteSomebody send the same three fields, tsGroupId, token and ids,
		// and differ only in the action they post to.
		params.put("tsGroupId", id);
		params.put("token", SessionManager.getCurrentUser().getToken());
		params.put("ids", ids);
		HttpClient.post("kickSomebody.action", params, new JsonResponseHandler() {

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

		RequestParams params = new RequestParams();
		params.put("tsGroupId", id);
		params.put("token", SessionManager.getCurrentUser().getToken());
		params.put("ids", ids);
		HttpClient.post("inviteSomebody.action", params, new JsonResponseHandler() {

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

		RequestParams params = new RequestParams();
		// num and index are passed through as given with no blank check, so every call sends all
		// three fields.
		params.put("num", num);
		params.put("token", SessionManager.getCurrentUser().getToken());
		params.put("index", index);
		HttpClient.post("getUserDialogs.action", params, new JsonResponseHandler() {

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

		RequestParams params = new RequestParams();
		// This request names the group under the key "id", not tsGroupId as the
		// membership-changing methods do.
		params.put("id", id);
		params.put("token", SessionManager.getCurrentUser().getToken());
		params.put("num", num);
		params.put("index", index);
		HttpClient.post("getDialogUsers.action", params, new JsonResponseHandler() {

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

		RequestParams params = new RequestParams();
		// Sends exactly the same fields as getDialogUsers; only the action differs.
		params.put("id", id);
		params.put("token", SessionManager.getCurrentUser().getToken());
		params.put("num", num);
		params.put("index", index);
		HttpClient.post("getDialogDetails.action", params, new JsonResponseHandler() {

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

		// All four fields are optional; whether id is blank also decides, after an ok reply,
		// whether the stored meeting id is kept or cleared.
		RequestParams params = new RequestParams();
		params.put("token", SessionManager.getCurrentUser().getToken());
		if (!StringUtils.isBlank(name)) {
			params.put("name", name);
		}
		if (!StringUtils.isBlank(deviceId)) {
			params.put("deviceId", deviceId);
		}
		if (!StringUtils.isBlank(userIds)) {
			params.put("userIds", userIds);
		}
		if (!StringUtils.isBlank(id)) {
			params.put("id", id);
		}
		HttpClient.post("addOrUpdateMeetings.action", params, new JsonResponseHandler() {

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

						// Without a "data" object in the reply nothing is stored; if the object
						// lacks its own "data" key, optString stores an empty string.
						if (objectData != null) {

							String meetingId = objectData.optString("data");

							PreferenceHelper.getInstance("TELDATRO_APP.prefs").put(BaseApplication.getAppContext(), "IPC_MEETING_ID", meetingId);
						}

						// This runs after the store above, so when an id was passed it overwrites
						// what was just saved; for example id "7" with data.data "12" leaves
						// IPC_MEETING_ID as an empty string, while a blank id leaves it as "12".
						if (!StringUtils.isBlank(id)) {

							PreferenceHelper.getInstance("TELDATRO_APP.prefs").put(BaseApplication.getAppContext(), "IPC_MEETING_ID", "");
						}
					}

				} catch (Exception e) {
					// Errors from parsing or from the preference write are printed and swallowed,
					// leaving the stored meeting id as it was before the failing step.
					e.printStackTrace();
				}
			}

		});
	}
}
