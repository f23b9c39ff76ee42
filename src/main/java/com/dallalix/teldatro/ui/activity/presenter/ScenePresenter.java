/*
 * Loads the scene list for the user's group, caches the raw reply in preferences, and lets the
 * view filter a parsed list by name. loadCachedScenes reads the string cached under
 * SCENE_REQUEST_RETURN_DATA and shows it at once. loadScenes asks the server and reports through
 * onScenesLoaded, and a later successful reply overwrites the cache. Both go through parseScenes,
 * which turns the JSON into SceneBeans and puts an extra first entry, named by R.string.all with
 * an empty id, in front of a non-empty list.
 */
package com.dallalix.teldatro.ui.activity.presenter;

import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.session.SessionManager;
import com.dallalix.teldatro.ui.activity.views.SceneSelectView;
import com.dallalix.teldatro.ui.base.mvp.presenter.BasePresenter;
import com.dallalix.teldatro.util.StatisticsPrefUtil;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.model.SceneBean;
import com.teldatro.framework.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScenePresenter extends BasePresenter<SceneSelectView> {
    @Override
    public void onDestroy() {

    }

    /**
     * 返回缓存数据
     */
    public void loadCachedScenes() {
        // With the empty default, nothing is shown until loadScenes has cached a non-empty list. A
        // string of only whitespace also counts as empty.
        String requestJson = StatisticsPrefUtil.getPrefString(getContext(), "SCENE_REQUEST_RETURN_DATA", "");
        if (!StringUtils.isEmpty((CharSequence) requestJson.trim())) {
            // parseScenes returns null for an unparsable string, and showCachedScenes then
            // receives that null.
            ArrayList<SceneBean> scenelist = parseScenes(requestJson);
            try {
                getView().showCachedScenes(scenelist);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void loadScenes(TaggedRequest ctx) {
        RequestParams params = new RequestParams(ctx);
        // getCurrentUser is not null-checked, so a signed-in user is a precondition here.
        params.put("token", SessionManager.getCurrentUser().getToken());
        HttpClient.post("getPresetNameByGroupId.action", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(Object response) {
                handleResult((String) response);
            }

            // Start and failure are ignored, so on a network failure the view gets no
            // onScenesLoaded call at all.
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int failureCode, String msg) {

            }

            public void handleResult(String result) {
                ArrayList<SceneBean> scenelist = parseScenes(result);
                if (scenelist != null) {
                    // Only a non-empty list is cached, so an empty reply keeps the earlier cache
                    // while the view is still told true with an empty list.
                    if (scenelist.size() > 0) {
                        StatisticsPrefUtil.putPrefString(ScenePresenter.this.getContext(), "SCENE_REQUEST_RETURN_DATA", result);
                    }
                    try {
                        ScenePresenter.this.getView().onScenesLoaded(true, scenelist);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        ScenePresenter.this.getView().onScenesLoaded(false, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private ArrayList<SceneBean> parseScenes(String result) {
        // The result is null when the JSON can't be parsed or has no data.data array, and an empty
        // list when that array is empty. Otherwise it holds the scenes with the leading entry.
        ArrayList<SceneBean> scenelist = null;
        try {
            JSONObject jsObj = new JSONObject(result);

            JSONObject obj_data = jsObj.optJSONObject("data");
            JSONArray array_data = null;
            if (obj_data != null) {
                array_data = obj_data.optJSONArray("data");
            }
            if (array_data == null) {
                return scenelist;
            }
            final int size = array_data.length();
            scenelist = new ArrayList<SceneBean>();
            // The leading entry is added whenever the array has elements, even if none of them
            // were objects. Example: an array of two scene objects gives three beans, the leading
            // entry first and then the two scenes in order.
            if (size != 0) {
                JSONObject obj_scene = null;
                SceneBean sceneBean = null;
                for (int i = 0; i < size; i++) {
                    obj_scene = array_data.optJSONObject(i);
                    // Elements that are not JSON objects are skipped, and a missing name or id
                    // becomes an empty string through optString.
                    if (obj_scene != null) {
                        sceneBean = new SceneBean();
                        sceneBean.name = obj_scene.optString("name");
                        sceneBean.id = obj_scene.optString("id");
                        scenelist.add(sceneBean);
                    }
                }
                sceneBean = new SceneBean();
                sceneBean.name = getContext().getString(R.string.all);
                sceneBean.id = "";
                scenelist.add(0, sceneBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return scenelist;
    }

    public List<SceneBean> searchScenes(String key, List<SceneBean> scenelist) {
        List<SceneBean> results = new ArrayList<SceneBean>();
        // An empty key or an empty list returns an empty result, not the whole list.
        if (!StringUtils.isEmpty((CharSequence) key) && !CollectionUtils.isEmpty(scenelist)) {
            for (SceneBean sb : scenelist) {
                // Matches a case-insensitive substring of the name. Example: key "lo" keeps
                // "Lobby" and "Hallo" but not "Hall". The leading entry can match as well.
                if (sb.name.toLowerCase().contains(key.toLowerCase())) {
                    results.add(sb);
                }
            }
        }
        return results;
    }
}
