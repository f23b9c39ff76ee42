package com.dallalix.teldatro.tencentlive.helper;

import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.session.SessionManager;
import com.dallalix.teldatro.tencentlive.callback.LiveRoomCallback;
import com.dallalix.teldatro.tencentlive.live.LiveRoomState;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;

/**
 * Requests of the live room's host about its members.
 */
public class LiveHelper {

    private static LiveHelper instance;

    private LiveHelper() {
    }

    public static synchronized LiveHelper getInstance() {
        if (instance == null) {
            instance = new LiveHelper();
        }
        return instance;
    }

    /**
     * Reminds a member of the current course (LiveRoomState's course id) to come into the room:
     * the server adds the member to the course again and sends the live invitation. A failure is
     * passed to callback.onError when a callback is given.
     */
    public void sendAlarm(String memberId, final LiveRoomCallback callback) {
        User user = SessionManager.getCurrentUser();
        if (user == null) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("token", user.getToken());
        params.put("trainingId", LiveRoomState.getCourseId());
        params.put("userIds", memberId);
        HttpClient.post("addTrainingUser.action", params, new JsonResponseHandler<String>() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFailure(int failureCode, String msg) {
                if (callback != null) {
                    callback.onError(msg);
                }
            }
        });
    }
}
