/*
 * Lists the current user's downloaded videos under sticky headers, reading them from the local
 * cache on an io thread and updating views on the main thread. initData builds the RecyclerView
 * and adapter, sets userId and calls loadDownloadList. loadDownloadList recreates missing
 * thumbnails from the video files, then hands the list to the adapter or shows the empty message.
 * A delete request from the adapter opens a confirmation dialog, and on confirm deleteItem removes
 * the thumbnail file and cache record in the background, then the row. userId and adapter must be
 * set before either background task runs.
 */
package com.dallalix.teldatro.module.video.fragment;

import android.content.DialogInterface;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.oblaria.stickyrecyclerview.StickyRecyclerHeadersDecoration;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.module.video.adapter.VideoDownloadListAdapter;
import com.dallalix.teldatro.module.video.player.VideoPlayerCallback;
import com.dallalix.teldatro.module.video.media.VideoFileUtils;
import com.dallalix.teldatro.session.SessionManager;
import com.dallalix.teldatro.ui.base.BaseFragment;
import com.dallalix.teldatro.util.FileUtils;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.widgets.StateView;
import com.teldatro.dblib.CacheManager;
import com.teldatro.dblib.database.model.VideoInfoCache;
import com.teldatro.framework.util.BitmapSaver;
import com.teldatro.framework.util.CollectionUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoDownloadListFragment extends BaseFragment {

    /**
     * Both views are assigned directly by VideoDownloadListFragment$$ViewBinder in the same
     * package, so these fields cannot be private.
     */
    @Bind(R.id.fragment_cruise_template_recyclerview)
    RecyclerView mRecyclerView;

    @Bind(R.id.fragment_cruise_template_stateview)
    StateView mStateView;

    private VideoDownloadListAdapter adapter;

    /**
     * String form of the current user's id, set in initData and used as the cache query key in
     * loadDownloadList.
     */
    private String userId;

    public static VideoDownloadListFragment newInstance() {
        return new VideoDownloadListFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cruise_template;
    }

    @Override
    protected void handleHandlerMessage(Message msg) {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Item clicks are ignored; the adapter's onPositionChanged call is treated as a delete
        // request that asks for confirmation first.
        adapter = new VideoDownloadListAdapter(getActivity(), new VideoPlayerCallback() {
            @Override
            public void onItemClick(View v, final int position) {

            }

            @Override
            public void onPositionChanged(final int position) {
                new AlertDialog.Builder(getActivity()).setMessage(R.string.video_download_delete).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.commit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The dialog is dismissed, then the item at the position captured when the
                        // dialog was built is deleted.
                        deleteItem(position);
                    }
                }).show();
            }
        });
        // Headers are invalidated whenever the adapter reports onChanged, as notifyDataSetChanged
        // in loadDownloadList does; notifyItemRemoved reports onItemRangeRemoved instead and does
        // not reach this observer.
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
        mRecyclerView.addItemDecoration(headersDecor);
        adapter.registerAdapterDataObserver(
                new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        headersDecor.invalidateHeaders();
                    }
                });
        mRecyclerView.setAdapter(adapter);
        // The background query reads userId, so it must be set before loadDownloadList starts.
        userId = String.valueOf(SessionManager.getCurrentUser().getId());
        loadDownloadList();
    }

    @Override
    protected void onVisibleToUser() {

    }

    @Override
    protected void onInvisibleToUser() {

    }

    private void deleteItem(final int position) {
        // Positions outside 0 to itemCount - 1, or a missing adapter, are ignored; with 3 items,
        // only positions 0, 1 and 2 pass.
        if (position < 0 || adapter == null || position >= adapter.getItemCount()) {
            return;
        }
        // Flowable.just reads the item on the calling thread right away; the file and cache
        // deletion in doOnNext then runs on an io thread.
        Flowable.just(adapter.getItem(position)).subscribeOn(Schedulers.io()).doOnNext(new Consumer<VideoInfoCache>() {
            @Override
            public void accept(VideoInfoCache videoInfoCache) throws Exception {
                //删除缓存图片
                FileUtils.deleteFile(videoInfoCache.getPicUrl());
                //删除缓存数据
                CacheManager.getInstance(getActivity()).deleteVideoInfoCache(videoInfoCache);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<VideoInfoCache>() {
            @Override
            public void accept(VideoInfoCache videoInfoCache) throws Exception {
                try {
                    // The row is removed by the captured position once deletion has finished; when
                    // it was the last one, the empty message replaces the list.
                    adapter.getList().remove(position);
                    adapter.notifyItemRemoved(position);
                    if (adapter.getItemCount() == 0) {
                        mStateView.showEmptyWithMsg(R.string.video_none_download);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Consumer<Throwable>() {
            // If deleting the file or the cache record throws, the error is only printed and the
            // row stays in the list.
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    private void loadDownloadList() {
        // The loading state is shown before the query starts and is replaced by either the content
        // or the empty message when it ends.
        mStateView.showLoading();
        Flowable.create(new FlowableOnSubscribe<List<VideoInfoCache>>() {
            @Override
            public void subscribe(FlowableEmitter<List<VideoInfoCache>> e) throws Exception {
                List<VideoInfoCache> vList = CacheManager.getInstance(getActivity()).queryVideoInfoCaches(userId, 0);
                // When CollectionUtils.isEmpty reports the query result empty, a new empty
                // ArrayList is emitted instead, so the map step always receives a list.
                e.onNext(CollectionUtils.isEmpty(vList) ? new ArrayList<VideoInfoCache>() : vList);
            }
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io()).map(new Function<List<VideoInfoCache>, List<VideoInfoCache>>() {
            @Override
            public List<VideoInfoCache> apply(List<VideoInfoCache> videoInfoCaches) throws Exception {
                // recreate missing thumbnails from the video files
                for (int i = 0; i < videoInfoCaches.size(); ++i) {
                    String picPath = videoInfoCaches.get(i).getPicUrl();
                    if (!StringUtils.isBlank(picPath)) {
                        File file = new File(picPath);
                        if (!file.exists()) {
                            // Failures are caught per entry, so one bad video does not stop the
                            // remaining entries or drop the list.
                            try {
                                BitmapSaver.saveBitmap(picPath, VideoFileUtils.getVideoThumbnail(videoInfoCaches.get(i).getPath()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                return videoInfoCaches;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<VideoInfoCache>>() {
            @Override
            public void accept(List<VideoInfoCache> result) throws Exception {
                try {
                    // An empty list shows the empty message; otherwise the content is shown and
                    // the adapter receives the list.
                    if (CollectionUtils.isEmpty(result)) {
                        mStateView.showEmptyWithMsg(R.string.video_none_download);
                    } else {
                        mStateView.showContent();
                        if (adapter != null) {
                            adapter.setList(result);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Consumer<Throwable>() {
            // Errors thrown by the query or the map step end here and show the same empty message
            // as an empty list.
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                mStateView.showEmptyWithMsg(R.string.video_none_download);
            }
        });
    }
}
