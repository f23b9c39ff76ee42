/*
 * Shows a three-column grid of scenes, narrows it by a typed key, and reports the tapped scene
 * over EventBus before closing the screen. ScenePresenter fills the list twice, first from cache
 * and then from the network. Both callbacks copy their list into sceneList, which always keeps the
 * full unfiltered set, and show it in the adapter. initView sets up a debounced search stream and
 * creates the adapter, which initData then puts on the RecyclerView. So initView has to run before
 * initData, or setAdapter receives null.
 */
package com.dallalix.teldatro.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.ParseState;
import com.dallalix.teldatro.model.SceneBean;
import com.dallalix.teldatro.ui.activity.presenter.ScenePresenter;
import com.dallalix.teldatro.ui.activity.views.SceneSelectView;
import com.dallalix.teldatro.ui.adapter.SceneSelectAdapter;
import com.dallalix.teldatro.ui.base.mvp.BaseMvpActivity;
import mvp.MvpPresenter;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.widgets.StateView;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.widgets.XEditText;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class SceneSelectActivity extends BaseMvpActivity implements SceneSelectView{
    @Bind(R.id.stateview_scene)
    StateView stateviewScene;
    @Bind(R.id.rv_scene_list)
    RecyclerView rvSceneList;
    @Bind(R.id.shop_choose_search_edit)
    XEditText shopChooseSearchEdit;
    /**
     * Column count for the GridLayoutManager built in initData.
     */
    private final int spanCount = 3;
    private SceneSelectAdapter adapter;
    /**
     * Holds the full list from the last load; search results go only into the adapter, so a blank
     * key can bring this list back.
     */
    private ArrayList<SceneBean> sceneList = new ArrayList<>();

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    public ScenePresenter newPresenter() {
        return new ScenePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scene_select;
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void initView() {
        // Focuses the inner edit field so typing can start at once.
        shopChooseSearchEdit.getXEditText().requestFocus();
        // The text changes are debounced for 600 ms on the main thread, so one search runs per
        // pause in typing rather than one per keystroke.
        RxTextView.textChanges(shopChooseSearchEdit.getXEditText())
                .debounce(600, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .filter(new Predicate<CharSequence>() {
                    @Override
                    public boolean test(@NonNull CharSequence charSequence) throws Exception {
                        // replaceAll("\\s*", "") strips every whitespace character, so a key of
                        // only spaces counts as empty, and "a b" is searched as "ab".
                        boolean isKeyEmpty = StringUtils.isEmpty(charSequence.toString().replaceAll("\\s*", ""));
                        // an empty key restores the full scene list
                        if(isKeyEmpty) {
                            // Before any load, sceneList is empty, so a blank key then changes
                            // nothing.
                            if(!CollectionUtils.isEmpty(sceneList)) {
                                adapter.replaceScenes(sceneList);
                            }
                        }
                        // Only non-blank keys reach the search below; blank ones are handled
                        // entirely in this filter.
                        return !isKeyEmpty;
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .switchMap(new Function<CharSequence, ObservableSource<ArrayList<SceneBean>>>() {
                    @Override
                    public ObservableSource<ArrayList<SceneBean>> apply(@NonNull CharSequence charSequence) throws Exception {
                        String key = charSequence.toString().replaceAll("\\s*", "");
                        return Observable.just(key)
                                .doOnNext(new Consumer<String>() {
                                    @Override
                                    public void accept(@NonNull String s) throws Exception {

                                    }
                                })
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.computation())
                                .map(new Function<String, ArrayList<SceneBean>>() {
                                    @Override
                                    public ArrayList<SceneBean> apply(@NonNull String s) throws Exception {
                                        // Passes the stripped key and the full sceneList to the
                                        // presenter's searchScenes; the list is never narrowed in
                                        // place.
                                        return (ArrayList<SceneBean>) ((ScenePresenter) getPresenter()).searchScenes(s, sceneList);
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<SceneBean>>() {
                    @Override
                    public void accept(@NonNull List<SceneBean> sceneBeanList) throws Exception {
                        // An empty result leaves the grid as it was, so a key with no matches
                        // keeps the previous list on screen.
                        if(!CollectionUtils.isEmpty(sceneBeanList)) {
                            if(adapter != null) {
                                adapter.replaceScenes((ArrayList<SceneBean>)sceneBeanList);
                                // Jumps back to the first cell so a new result set is shown from
                                // its top.
                                rvSceneList.scrollToPosition(0);
                            }
                        }
                    }
                });
        // Built after the search stream is set up; the stream first reads adapter only after the
        // debounce delay.
        adapter = new SceneSelectAdapter();
        adapter.setListener(new SceneSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A negative position is ignored, so only a real cell index is read from the
                // adapter.
                if(position > -1) {
                    SceneBean selectScene = adapter.getScenes().get(position);
                    // The event carries the tag "SCENE", the scene id in buffer and its name in
                    // pendingBuffer; it is posted before finish, so subscribers get it while this
                    // screen closes.
                    ParseState event = new ParseState();
                    event.text = "SCENE";
                    event.buffer.append(selectScene.id);
                    event.pendingBuffer.append(selectScene.name);
                    EventBus.getDefault().post(event);
                    finish();
                }
            }
        });
    }

    @Override
    protected void initData() {
        setTitle(R.string.scene_change);
        // The grid uses the application context rather than the activity.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), spanCount);
        rvSceneList.setLayoutManager(mLayoutManager);
        // Uses the adapter made in initView. Cached scenes are requested before the network load,
        // so each callback replaces whatever the previous one showed.
        rvSceneList.setAdapter(adapter);
        ((ScenePresenter) getPresenter()).loadCachedScenes();
        ((ScenePresenter) getPresenter()).loadScenes(this);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType networkErrorType) {

    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    protected void parseArguments(Bundle bundle) {

    }

    @Override
    public void onScenesLoaded(boolean success, ArrayList<SceneBean> list) {
        // Copies the list whatever the success flag says, replacing the full set that later
        // searches read.
        sceneList.clear();
        sceneList.addAll(list);
        adapter.replaceScenes(list);
    }

    @Override
    public void showCachedScenes(ArrayList<SceneBean> list) {
        // Same copy as onScenesLoaded, so cached and fresh lists are handled alike.
        sceneList.clear();
        sceneList.addAll(list);
        adapter.replaceScenes(list);
    }
}
