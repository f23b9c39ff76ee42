package com.dallalix.teldatro.tencentlive.session;

import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.model.CourseData;
import com.dallalix.teldatro.model.TxFile;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.session.SessionManager;
import com.dallalix.teldatro.tencentlive.callback.GroupListener;
import com.dallalix.teldatro.tencentlive.live.LiveRoomState;
import com.dallalix.teldatro.tencentlive.live.RecordInfo;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Recordings of the current course (LiveRoomState's course id), as the server lists them with the
 * course's attachments. Results go to the GroupListener: the recordings to onGroupsLoaded, the
 * outcome of a delete to onGroupError with type 0 for success and 1 for failure.
 */
public class CoursePresenter extends BaseLivePresenter {

    private GroupListener view;

    public CoursePresenter(GroupListener view) {
        this.view = view;
    }

    /**
     * Lists the cloud recordings whose file name contains recordName (the host id followed by the
     * room number). A failed request gives an empty list.
     */
    public void loadRecords(final String recordName) {
        User user = SessionManager.getCurrentUser();
        if (user == null) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("token", user.getToken());
        params.put("trainingId", LiveRoomState.getCourseId());
        HttpClient.post("getAttachByTrainingId.action", params, new JsonResponseHandler<String>() {
            @Override
            public void onSuccess(String response) {
                ArrayList<RecordInfo> records = new ArrayList<>();
                ApiResult<CourseData> result = ResponseParser.getInstance().parseCourseData(BaseApplication.getAppContext(), response);
                if (result.getStatusCode() == 24577) {
                    CourseData courseData = result.getResponseEntity().getEntity();
                    if (courseData != null && courseData.getqCloud() != null && courseData.getqCloud().getFileSet() != null) {
                        List<TxFile> files = courseData.getqCloud().getFileSet();
                        for (TxFile file : files) {
                            if (file.getFileName() != null && file.getFileName().contains(recordName)) {
                                records.add(new RecordInfo(file));
                            }
                        }
                    }
                }
                if (view != null) {
                    view.onGroupsLoaded(records);
                }
            }

            @Override
            public void onFailure(int failureCode, String msg) {
                if (view != null) {
                    view.onGroupsLoaded(new ArrayList<RecordInfo>());
                }
            }
        });
    }

    /**
     * Deletes one recording of the current course by its file id.
     */
    public void deleteRecord(String fileId) {
        User user = SessionManager.getCurrentUser();
        if (user == null) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("token", user.getToken());
        params.put("trainingId", LiveRoomState.getCourseId());
        params.put("ids", fileId);
        HttpClient.post("deleteTrainingAttach.action", params, new JsonResponseHandler<String>() {
            @Override
            public void onSuccess(String response) {
                // The reply is {"result":"ok", ...} on success; anything else carries a message.
                JSONObject json = null;
                try {
                    json = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (view != null) {
                    if (json != null && "ok".equals(json.optString("result"))) {
                        view.onGroupError(0, null);
                    } else {
                        view.onGroupError(1, json != null ? json.optString("message") : null);
                    }
                }
            }

            @Override
            public void onFailure(int failureCode, String msg) {
                if (view != null) {
                    view.onGroupError(1, msg);
                }
            }
        });
    }

    @Override
    public void release() {
        view = null;
    }
}
