/*
 * Pages through the scenes of one task, one ScenePageView per scene in a ViewPager, with the
 * toolbar title set from the shown scene's getPreName. onCreate reads the task id, start position
 * and status from the intent before the base onCreate runs. initData posts
 * getScenesByTaskId.action, and a success response builds every page at once. Two EventBus
 * handlers act on the page at currentPosition. EmptyEntity removes that page, and when none are
 * left it opens the result screen and finishes. PresetCall is forwarded to the page when its
 * preset id matches the current scene. The menu action opens CheckCenterPointsActivity for a
 * result whose position moves the pager. scenes and pages are kept index-aligned.
 */
package com.dallalix.teldatro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.EmptyEntity;
import com.dallalix.teldatro.event.PresetCall;
import com.dallalix.teldatro.model.Scenes;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.ui.page.ScenePageView;
import com.teldatro.framework.inject.annotation.ViewInject;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SenceActivity extends ToolbarActivity {

    public static final String TAG = SenceActivity.class.getSimpleName();
    /**
     * Keys for the extras read in onCreate and passed on to the next screen.
     */
    public static final String EXTRA_TASK_ID = "INTENT_TASK_ID_TAG";
    public static final String EXTRA_POSITION = "INTENT_POSITION_TAG";
    public static final String EXTRA_TASK_STATUS = "INTENT_TASK_STATUS_TAG";
    public static final String EXTRA_PRESETS_ID = "INTENT_PRESETS_ID_TAG";
    public static final String EXTRA_CURRENT_PRESET_ID = "INTENT_CURRENT_PRESET_ID_TAG";
    @ViewInject(R.id.vp_check_detail) private ViewPager viewPager;
    private List<Scenes> scenes;
    /**
     * -1 means no task id was given; both the request and the menu action check for it.
     */
    private int taskId;
    /**
     * Start page index as a string, parsed when the pages are shown.
     */
    private String positionTag;
    private ScenePageView currentPage;
    private ScenePagerAdapter pagerAdapter;
    private final int defaultPosition = 0;
    private int pendingIndex = -1;
    /**
     * Index of the shown page, updated by onPageSelected and used to index both scenes and pages.
     */
    private int currentPosition = 0;
    private List<ScenePageView> pages;
    private String taskStatus = null;

    public SenceActivity() {
        taskId = -1;
        scenes = new ArrayList<>();
        pages = new ArrayList<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_sences;
    }

    @Override
    public boolean shouldShowCustomTitle() {
        return true;
    }

    @Override
    public boolean showBackNavigation() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The extras are read before super.onCreate, so taskId, positionTag and taskStatus are
        // already set when the base onCreate runs.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            positionTag = bundle.getString(EXTRA_POSITION);
            // getInt returns 0 when the extra is missing, so a bundle without a task id gives 0
            // rather than -1.
            taskId = bundle.getInt(EXTRA_TASK_ID);
            taskStatus = bundle.getString(EXTRA_TASK_STATUS);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        setTitle(R.string.sence_sence_task);
        loadScenes();
    }

    @Override
    public void initListeners() {

    }

    private void loadScenes() {
        // Only values that are present are added: the token only with a current user, taskId only
        // when it is not -1, and state only when non-empty.
        RequestParams params = new RequestParams(this);
        if (getCurrentUser() != null) {
            params.put("token", getCurrentUser().getToken());
        }
        if (taskId != -1) {
            params.put("taskId", String.valueOf(taskId));
        }
        if (taskStatus != null && !TextUtils.isEmpty(taskStatus)) {
            params.put("state", taskStatus);
        }
        HttpClient.post("getScenesByTaskId.action", params, new JsonResponseHandler() {

            @Override
            public void onStart() {
                showCancelableLoading(getString(R.string.loading_medium));
            }

            @Override
            public void onSuccess(Object response) {
                String result = (String) response;
                LogUtils.log(TAG, result);
                ApiResult<Scenes> respDatas = ResponseParser.getInstance().parseSceneList(SenceActivity.this, result);
                // The dialog is dismissed after parsing, before the status code is checked, so it
                // closes on every successful HTTP reply.
                dismissLoadingDialogs();
                // Only status code 24577 is handled as data; any other code shows the message from
                // the response entity.
                if (respDatas.getStatusCode() == 24577) {
                    if (scenes != null) {
                        scenes.clear();
                    }
                    scenes = respDatas.getResponseEntity().getDataList();

                    // A null or empty list shows a toast and builds no pages, so the pager stays
                    // without an adapter.
                    if (scenes == null || scenes.size() == 0) {
                        ToastUtils.showToast(SenceActivity.this, getString(R.string.scene_been_deleted));
                        return;
                    }
                    showScenePages();
                } else {
                    ToastUtils.showToast(SenceActivity.this, respDatas.getResponseEntity().getMessage());
                }
            }

            @Override
            public void onFailure(int failureCode, String msg) {
                dismissLoadingDialogs();
                ToastUtils.showToast(SenceActivity.this, msg);
            }
        });
    }

    private void showScenePages() {
        // Pages are appended to the pages list, one per scene, in the same order as scenes.
        for (int i = 0; i < scenes.size(); i++) {
            currentPage = new ScenePageView(this, scenes.get(i));
            pages.add(currentPage);
        }

        pagerAdapter = new ScenePagerAdapter(pages);
        viewPager.setAdapter(pagerAdapter);
        // Keeps every other page alive; for example, 4 pages give a limit of 3, so no page is
        // rebuilt while swiping.
        viewPager.setOffscreenPageLimit(pages.size() - 1);

        if (scenes.size() != 0) {
            if (positionTag != null) {
                // positionTag must parse to a valid index into scenes, because it is used directly
                // for the title and setCurrentItem.
                int position = Integer.valueOf(positionTag);
                setTitle(scenes.get(position).getPreName());
                viewPager.setCurrentItem(position);
            } else {
                setTitle(scenes.get(0).getPreName());
            }
        }
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page change stores the index that the event handlers later use.
                currentPosition = position;
                setTitle(scenes.get(currentPosition).getPreName());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The adapter holds the same pages list the activity edits, so removals show up after
     * notifyDataSetChanged.
     */
    class ScenePagerAdapter extends PagerAdapter {
        private List<ScenePageView> pages;

        public ScenePagerAdapter(List<ScenePageView> mmListPageSence) {
            this.pages = mmListPageSence;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the ViewPager drop and rebuild every page on
            // notifyDataSetChanged, which is needed once a removal shifts the indices.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ScenePageView mPagerSen = pages.get(position);
            // The page's initView is called each time it is instantiated, not only once.
            mPagerSen.initView();
            // A view can have only one parent, so a view still attached elsewhere is detached
            // before it is added here.
            if (mPagerSen.getView().getParent() == null) {
                container.addView(mPagerSen.getView(), 0);
            } else {
                ((ViewGroup) mPagerSen.getView().getParent()).removeView(mPagerSen.getView());
                container.addView(mPagerSen.getView());
            }
            return mPagerSen.getView();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_right, menu);
        MenuItem savedMenuItem = menu.findItem(R.id.action_commit);
        // The shared right-hand menu is reused, with its commit item relabelled.
        savedMenuItem.setTitle(R.string.sence);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;
        switch (item.getItemId()) {
            case R.id.action_commit:
                // Without a task id the action does nothing but is still reported as handled.
                if (taskId != -1) {
                    Bundle extraBundle = new Bundle();
                    extraBundle.putInt(EXTRA_TASK_ID, taskId);
                    extraBundle.putString(EXTRA_TASK_STATUS, taskStatus);
                    // Request code 0 is the case matched in onActivityResult.
                    openActivityForResultWithExtras(CheckCenterPointsActivity.class, 0, extraBundle);

                }

                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType networkErrorType) {

    }

    @Override
    public void onClick(View view) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyEntity event) {
        // Removing the same index from both lists keeps scenes and pages aligned for the handlers.
        pages.remove(currentPosition);
        scenes.remove(currentPosition);
        // Once the last page is gone, the task id is passed on under the "INTENT_TASKID_TAG" key
        // and this screen finishes.
        if (pages.size() == 0) {
            Bundle mBundle = new Bundle();
            mBundle.putInt("INTENT_TASKID_TAG", taskId);
            openActivityWithExtrasAndFinish(CheckCenterOperateResultActivity.class, mBundle);
        } else {
            // When the removed page was the last one, currentPosition now equals the size. For
            // example, 3 scenes with index 2 removed leave size 2, so the title comes from index
            // 1.
            if (currentPosition >= scenes.size()) {
                setTitle(scenes.get(scenes.size() - 1).getPreName());
            } else {
                setTitle(scenes.get(currentPosition).getPreName());
            }
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PresetCall event) {
        // The forwarded call reaches only the shown page, and only when its scene id matches the
        // event's preset id.
        if (event != null && event.getPresetId() == scenes.get(currentPosition).getId()) {
            pages.get(currentPosition).handlePresetCall(event.getFromWhere());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // -1 is the default when no position is returned, and it leaves the pager
                    // where it is.
                    int Position = data.getIntExtra("position", -1);
                    if (Position != -1) {
                        setTitle(scenes.get(Position).getPreName());
                        viewPager.setCurrentItem(Position);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
