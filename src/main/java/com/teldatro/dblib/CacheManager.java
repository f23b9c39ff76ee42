/*
 * Gives app code one shared object for reading and writing two greenDAO-backed cache tables: keyed
 * data entries and per-user video records. getInstance must run first. It borrows the single
 * DaoSession owned by DBApplication and keeps that session and both DAOs for every later call.
 * Data entries are saved as upserts matched by name. Video records are plainly inserted and
 * removed one at a time, by id or by path, or all at once.
 */
package com.teldatro.dblib;

import android.content.Context;
import android.text.TextUtils;

import com.teldatro.dblib.database.model.DataCache;
import com.teldatro.dblib.database.model.VideoInfoCache;
import com.teldatro.dblib.gen.DaoSession;
import com.teldatro.dblib.gen.DataCacheDao;
import com.teldatro.dblib.gen.VideoInfoCacheDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class CacheManager {
    /**
     * Created lazily by getInstance and kept for the life of the process; the DAO fields below are
     * filled only there.
     */
    private static CacheManager instance;
    private DaoSession daoSession;
    private DataCacheDao dataCacheDao;//数据缓存表
    private VideoInfoCacheDao videoInfoCacheDao;//视频信息缓存表
    private static final String TAG = CacheManager.class.getSimpleName();
    private static Context context;

    private CacheManager() {

    }

    /**
     * The first call builds the instance and pulls the session from DBApplication, so the
     * application must be a DBApplication whose onCreate has already run. Later calls ignore the
     * argument and return the same object.
     */
    public static CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager();
            if (CacheManager.context == null) {
                CacheManager.context = context.getApplicationContext();
            }
            instance.daoSession = DBApplication.getInstance().getDaoSession();
            instance.dataCacheDao = instance.daoSession.getDataCacheDao();
            instance.videoInfoCacheDao = instance.daoSession.getVideoInfoCacheDao();
        }
        return instance;
    }


    /**
     * 数据缓存表:查询
     *
     * @param keyName 字段名
     */
    public List<DataCache> queryDataCaches(String keyName) {
        // Matches the name exactly and sorts by id descending, so the most recently inserted row
        // for a key comes first.
        return dataCacheDao.queryBuilder()
                .where(DataCacheDao.Properties.name.eq((Object) keyName))
                .orderDesc(DataCacheDao.Properties.id)
                .list();
    }

    /**
     * 数据缓存表:插入和更新
     *
     * @param mDataCache 数据bean
     */
    public void saveDataCache(DataCache mDataCache) {
        // Looks for a row with the same name using SQL LIKE with a bound parameter; in SQLite that
        // comparison ignores ASCII case, so "Key" finds a row saved as "key".
        List<DataCache> dataCaches = daoSession.queryRaw(DataCache.class,
                "where " + DataCacheDao.Properties.name.columnName + " like ? ", mDataCache.getName());//查询是否存在当前数据

        if (dataCaches != null && dataCaches.size() > 0) {

            // Only the first match is updated; it keeps its own id, so the write below targets the
            // existing row.
            DataCache existingCache = dataCaches.get(0);
            existingCache.setName(mDataCache.getName());
            existingCache.setUpdateTime(mDataCache.getUpdateTime());
            existingCache.setValue(mDataCache.getValue());
            existingCache.setPageNum(mDataCache.getPageNum());
            // insertOrReplace with the existing id rewrites that row in place instead of adding a
            // new one.
            daoSession.insertOrReplace(existingCache);//更新

        } else {
            // No match was found, so a new row is inserted; when the bean has no id, the database
            // assigns one.
            insertDataCache(mDataCache);//插入
        }
    }

    /**
     * 数据缓存表:插入
     *
     * @param mDataCache 数据bean
     */
    public void insertDataCache(DataCache mDataCache) {
        daoSession.insert(mDataCache);
    }

    /**
     * 数据缓存表:清空
     */
    public void clearDataCaches() {
        // Exceptions from the delete are printed and swallowed, so callers get no signal that
        // clearing failed.
        try {
            if (daoSession != null) {
                daoSession.deleteAll(DataCache.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 视频信息缓存表:查询指定用户缓存表
     */
    public List<VideoInfoCache> queryVideoInfoCaches(String userId, int typeName) {
        QueryBuilder<VideoInfoCache> queryBuilder = videoInfoCacheDao
                .queryBuilder();
        // With a null or empty userId no filter is added at all, so typeName is ignored and every
        // row in the table is returned.
        if (!TextUtils.isEmpty(userId)) {
            queryBuilder.where(VideoInfoCacheDao.Properties.userId.eq((Object) userId),
                    VideoInfoCacheDao.Properties.type.eq(typeName));
        }

        // Rows are ordered by device id descending and, within one device, by sortKey descending.
        return queryBuilder.orderDesc(VideoInfoCacheDao.Properties.deviceId,VideoInfoCacheDao.Properties.sortKey)
                .list();
    }

    /**
     * 视频信息缓存表:根据用户cid和设备id查询缓存表
     *
     * @param userId   用户cid
     * @param deviceId 设备id
     * @param typeName 表内字段名：type
     */
    public List<VideoInfoCache> queryVideoInfoCachesByDevice(String userId, String deviceId, int typeName) {

        QueryBuilder<VideoInfoCache> queryBuilder = videoInfoCacheDao
                .queryBuilder();
        // All three conditions are ANDed, and the results list the newest ids first.
        queryBuilder.where(VideoInfoCacheDao.Properties.userId.eq((Object) userId),
                VideoInfoCacheDao.Properties.deviceId.eq((Object) deviceId),
                VideoInfoCacheDao.Properties.type.eq(typeName));

        return queryBuilder.orderDesc(VideoInfoCacheDao.Properties.id).list();
    }

    /**
     * 视频信息缓存表:插入
     *
     * @param mVideoInfoCache 数据bean
     */
    public void insertVideoInfoCache(VideoInfoCache mVideoInfoCache) {
        // A null bean is ignored rather than passed to the session.
        if (mVideoInfoCache != null) {
            daoSession.insert(mVideoInfoCache);
        }
    }

    /**
     * 视频信息缓存表:删除指定数据
     */
    public void deleteVideoInfoCache(VideoInfoCache mVideoInfoCache) {
        if (mVideoInfoCache != null) {
            daoSession.delete(mVideoInfoCache);
        }
    }

    /**
     * 视频信息缓存表:根据id删除数据
     */
    public void deleteVideoInfoCacheById(Long deleteId) {
        // Deletes by primary key; a key with no matching row changes nothing.
        videoInfoCacheDao.deleteByKey(deleteId);
    }

    /**
     * 视频信息缓存表:根据视频存储路径删除缓存数据
     */
    public void deleteVideoInfoCacheByPath(String tempVideoPath) {
        // Only the first row with this exact path is fetched and deleted, so other rows sharing
        // the path stay.
        List<VideoInfoCache> videoInfoCaches = daoSession.queryBuilder(VideoInfoCache.class)
                .where(VideoInfoCacheDao.Properties.path.eq((Object) tempVideoPath))
                .limit(1)
                .list();

        if (videoInfoCaches != null && videoInfoCaches.size() > 0) {
            daoSession.delete(videoInfoCaches.get(0));
        }
    }

    /**
     * 视频信息缓存表:清空
     */
    public void clearVideoInfoCaches() {
        // Uses the same print-and-swallow handling as clearDataCaches.
        try {
            if (daoSession != null) {
                daoSession.deleteAll(VideoInfoCache.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
