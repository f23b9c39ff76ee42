package com.dallalix.teldatro.ui.page;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.EmptyEntity;
import com.dallalix.teldatro.event.PresetCall;
import com.dallalix.teldatro.model.Scenes;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.session.SessionManager;
import com.teldatro.framework.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * One page of a check task: a scene (camera preset) to inspect. Committing it sends
 * submitPreset.action for the scene's preset and, when the server answers "ok", posts EmptyEntity
 * so the task screen drops the page.
 */
public class ScenePageView {

    private Activity activity;
    private Scenes scene;
    private View view;
    private TextView nameView;

    public ScenePageView(Activity activity, Scenes scene) {
        this.activity = activity;
        this.scene = scene;
        this.view = LayoutInflater.from(activity).inflate(R.layout.view_scene_page, null);
        this.nameView = (TextView) view.findViewById(R.id.scene_page_name);
    }

    public View getView() {
        return view;
    }

    /**
     * Binds the scene to the page; it runs each time the pager shows the page.
     */
    public void initView() {
        nameView.setText(scene.getPreName());
        view.findViewById(R.id.scene_page_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPreset();
            }
        });
    }

    /**
     * The preset was called from the preview (FROM_PREVIEW) or the list (FROM_LIST); the page is
     * bound again to show the scene.
     */
    public void handlePresetCall(int fromWhere) {
        if (fromWhere == PresetCall.FROM_PREVIEW || fromWhere == PresetCall.FROM_LIST) {
            initView();
        }
    }

    private void submitPreset() {
        RequestParams params = new RequestParams((TaggedRequest) activity);
        User user = SessionManager.getCurrentUser();
        if (user != null) {
            params.put("token", user.getToken());
        }
        params.put("presetId", scene.getId());
        HttpClient.post("submitPreset.action", params, new JsonResponseHandler<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSON.parseObject(result);
                if (jsonObject != null && "ok".equals(jsonObject.getString("result"))) {
                    EventBus.getDefault().post(new EmptyEntity());
                } else {
                    ToastUtils.show(activity, activity.getString(R.string.error_please_again));
                }
            }

            @Override
            public void onFailure(int failureCode, String msg) {
                ToastUtils.show(activity, msg);
            }
        });
    }
}
