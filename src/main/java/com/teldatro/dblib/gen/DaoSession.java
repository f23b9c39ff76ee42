package com.teldatro.dblib.gen;

import com.teldatro.dblib.database.model.DataCache;
import com.teldatro.dblib.database.model.VideoInfoCache;

import java.util.Map;

import org.greenrobot.greendao.c_2;
import org.greenrobot.greendao.d.d_2;

public class DaoSession extends c_2 {

	private final org.greenrobot.greendao.e.a_2 dataCacheDaoConfig;
	private final org.greenrobot.greendao.e.a_2 videoInfoCacheDaoConfig;

	private final DataCacheDao dataCacheDao;
	private final VideoInfoCacheDao videoInfoCacheDao;

	public DaoSession(org.greenrobot.greendao.c.a_2 db, d_2 type,
					  Map<Class<? extends org.greenrobot.greendao.a_2<?, ?>>, org.greenrobot.greendao.e.a_2> daoConfigMap) {
		super(db);

		// Both DAO classes need an entry in daoConfigMap; a missing one makes get() return null
		// and the constructor throw.
		dataCacheDaoConfig = daoConfigMap.get(DataCacheDao.class).a();
		dataCacheDaoConfig.a(type);
		videoInfoCacheDaoConfig = daoConfigMap.get(VideoInfoCacheDao.class).a();
		videoInfoCacheDaoConfig.a(type);

		dataCacheDao = new DataCacheDao(dataCacheDaoConfig, this);
		videoInfoCacheDao = new VideoInfoCacheDao(videoInfoCacheDaoConfig, this);

		a(DataCache.class, dataCacheDao);
		a(VideoInfoCache.class, videoInfoCacheDao);

	}
    
    /**
     * Covers only these two configs; a new DAO must be added here too.
     */
    public void clearIdentityScopes() {
		dataCacheDaoConfig.c();
		videoInfoCacheDaoConfig.c();

	}

	/**
	 * Returns the instance built in the constructor, the same one on every call.
	 */
	public DataCacheDao getDataCacheDao() {
		return dataCacheDao;
	}

	public VideoInfoCacheDao getVideoInfoCacheDao() {
		return videoInfoCacheDao;
	}

}
