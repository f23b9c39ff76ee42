/*
 * Keeps an in-memory, per-type list of ticket models built from the current user's video records
 * in the local database, and answers lookups and removals from it. refresh rebuilds the shared map
 * on a background thread and then reports on the main thread; the getters, contains, getVideoPath
 * and remove read that same map, so they see complete data only after RefreshCallback.onComplete.
 * remove also deletes the database row, while clear touches memory only.
 */
package com.dallalix.teldatro.module.video.media;

import android.content.Context;
import android.util.SparseArray;

import com.dallalix.teldatro.model.TicketModel;
import com.dallalix.teldatro.session.SessionManager;
import com.teldatro.dblib.CacheManager;
import com.teldatro.dblib.database.model.VideoInfoCache;
import com.teldatro.framework.util.CollectionUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 小票视频缓存，离线缓存
 */
public class TicketVideoCache {

    private static volatile TicketVideoCache instance = null;

    /**
     * Keyed by ticket type. After a refresh() that reads both types, the keys are 0 and 1, each
     * holding a list that is never null (it may be empty).
     */
    private SparseArray<List<TicketModel>> ticketsByType;

    public static TicketVideoCache getInstance() {
        synchronized (TicketVideoCache.class) {
            if (instance == null) {
                instance = new TicketVideoCache();
            }
        }
        return instance;
    }

    private TicketVideoCache() {
        ticketsByType = new SparseArray<>();
    }

    /**
     * Reads run on the io scheduler and the callback on the main thread; the emitted map itself is
     * ignored by the consumer. Because the map is cleared first and refilled type by type, a
     * reader during the refresh can see some types missing.
     */
    public void refresh(final Context context, final RefreshCallback callback) {
        Flowable.create(new FlowableOnSubscribe<SparseArray<List<TicketModel>>>() {
            @Override
            public void subscribe(FlowableEmitter<SparseArray<List<TicketModel>>> emitter) throws Exception {
                if (ticketsByType != null) {
                    ticketsByType.clear();
                }
                else {
                    ticketsByType = new SparseArray<List<TicketModel>>();
                }
                for (int i = 0; i < 2; i++) {
                    List<VideoInfoCache> list = queryVideoInfos(context, i + 1);
                    // Loop index i reads database type i + 1 but labels the models with type i,
                    // e.g. i = 0 queries type 1 and stores its models under key 0.
                    List<TicketModel> modelList = toTicketModels(list, i);//类型从0起
                    ticketsByType.put(i, modelList);
                }
                emitter.onNext(ticketsByType);
            }
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failed read leaves out the types not yet read; the callback still runs.
                throwable.printStackTrace();
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * 根据类型进行查询已缓存视频信息
     */
    private List<VideoInfoCache> queryVideoInfos(Context context, int typeName) {
        return CacheManager.getInstance(context).queryVideoInfoCaches(String.valueOf(SessionManager.getCurrentUser().getId()), typeName);
    }

    /**
     * Each record yields one model holding its args1 value, the given type, its file path and its
     * record id, which remove later uses to delete the row; when CollectionUtils.isEmpty reports
     * no records, an empty, non-null list is returned.
     */
    private List<TicketModel> toTicketModels(List<VideoInfoCache> posList, int typeName) {
        List<TicketModel> modelList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(posList)) {
            for (VideoInfoCache cache : posList) {
                TicketModel ticketModel = new TicketModel(cache.getArgs1(), typeName);
                ticketModel.setVideoCacheId(cache.getId());
                ticketModel.setVideoPath(cache.getPath());
                modelList.add(ticketModel);
            }
        }
        return modelList;
    }

    /**
     * 获取全部视频缓存
     */
    public SparseArray<List<TicketModel>> getAllTickets() {
        // Returns the live map, not a copy, so changes a caller makes alter the cache itself.
        return ticketsByType;
    }

    public List<TicketModel> getTicketsByType(int type) {
        return ticketsByType != null ? ticketsByType.get(type) : null;
    }

    public boolean contains(TicketModel ticketModel) {
        boolean result = false;
        try {
            if (ticketsByType != null) {
                // Matching uses List.indexOf, hence TicketModel.equals; if no list exists for the
                // model's type, the lookup throws and the catch leaves the result false.
                result = ticketsByType.get(ticketModel.getType().intValue()).indexOf(ticketModel) >= 0;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public String getVideoPath(TicketModel ticketModel) {
        String videoPath = "";
        try {
            if (ticketsByType != null) {
                int type = ticketModel.getType();
                int position = ticketsByType.get(type).indexOf(ticketModel);
                if (position > -1) {
                    // The path comes from the cached model found by equals, not from the argument;
                    // with no match, or no list for the type, the empty string is returned.
                    videoPath = ticketsByType.get(type).get(position).getVideoPath();
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return videoPath;
    }

    public void remove(Context context, TicketModel ticketModel) {

        try {
            //缓存中删除
            if (ticketsByType != null) {
                int type = ticketModel.getType();
                int position = ticketsByType.get(type).indexOf(ticketModel);
                // The entry leaves memory before its database row is deleted, so if the delete
                // throws, the catch swallows it and the item stays gone from memory until the next
                // refresh reads it back.
                if (position > -1) {
                    Long id = ticketsByType.get(type).get(position).getVideoCacheId();
                    ticketsByType.get(type).remove(position);
                    //数据库中删除
                    CacheManager.getInstance(context).deleteVideoInfoCacheById(id);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clear() {
        if (ticketsByType != null) {
            ticketsByType.clear();
        }
    }


    /**
     * onComplete runs on the main thread after a refresh, whether the reads succeeded or failed.
     */
    public interface RefreshCallback {
        void onComplete();
    }


}
