/*
 * Holds one DAO per entity type over a shared database. Each DAO gets its own copy of the config
 * registered in DaoMaster, with an identity scope of the requested type. Registering the DAOs by
 * entity class lets the session's generic insert, delete and query calls route an entity to the
 * right DAO.
 */
package com.teldatro.dblib.gen;

import com.teldatro.dblib.database.model.DataCache;
import com.teldatro.dblib.database.model.VideoInfoCache;

import java.util.Map;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoSession extends AbstractDaoSession {

	private final org.greenrobot.greendao.internal.DaoConfig dataCacheDaoConfig;
	private final org.greenrobot.greendao.internal.DaoConfig videoInfoCacheDaoConfig;

	private final DataCacheDao dataCacheDao;
	private final VideoInfoCacheDao videoInfoCacheDao;

	public DaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType type,
					  Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, org.greenrobot.greendao.internal.DaoConfig> daoConfigMap) {
		super(db);

		// Cloning keeps this session's identity cache separate from other sessions built from the
		// same map.
		dataCacheDaoConfig = daoConfigMap.get(DataCacheDao.class).clone();
		dataCacheDaoConfig.initIdentityScope(type);
		videoInfoCacheDaoConfig = daoConfigMap.get(VideoInfoCacheDao.class).clone();
		videoInfoCacheDaoConfig.initIdentityScope(type);

		dataCacheDao = new DataCacheDao(dataCacheDaoConfig, this);
		videoInfoCacheDao = new VideoInfoCacheDao(videoInfoCacheDaoConfig, this);

		registerDao(DataCache.class, dataCacheDao);
		registerDao(VideoInfoCache.class, videoInfoCacheDao);

	}
    
    /**
     * Empties the cached entities of both DAOs, so later loads build fresh objects from the
     * database.
     */
    public void clearIdentityScopes() {
		dataCacheDaoConfig.clearIdentityScope();
		videoInfoCacheDaoConfig.clearIdentityScope();

	}

	public DataCacheDao getDataCacheDao() {
		return dataCacheDao;
	}

	public VideoInfoCacheDao getVideoInfoCacheDao() {
		return videoInfoCacheDao;
	}

}
