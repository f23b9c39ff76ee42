/*
 * Holds the store-switching screen's state in one process-wide instance: the entry-point mode, the
 * caller's class name, the current activity ID and maps of shops keyed by ID. Shops per activity
 * are stored in shopsByActivity under activityId, so setActivityId must be called before
 * loadActivityShopsFromDb, loadFilteredShops, getActivityShops or clearActivityShops to address
 * the right entry. The flat map shopsById is filled by replaceShops or parseShops. The stale flag
 * is set by markStale and cleared by parseShops and by loadActivityShopsFromDb.
 */
package com.dallalix.teldatro.storechoose.cache;

import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.display.StoreChooseMode;
import com.dallalix.teldatro.model.FavorShop;
import com.teldatro.framework.xutils.DbManager;
import com.teldatro.framework.xutils.DbManagerFactory;
import com.teldatro.framework.xutils.exception.DbException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：门店切换界面的临时缓存
 */

public class StoreChooseCache {

    /**
     * Created lazily in getInstance under the class lock; volatile makes the reference written
     * there visible to threads that read it outside the lock.
     */
    private volatile static StoreChooseCache instance = null;

    //从哪个入口切换
	public StoreChooseMode group;

	//来源类名
    public String className;

    //门店的活动列表
	public Map<Integer, Map<Integer, FavorShop>> shopsByActivity;

	//门店的选择列表
    public Map<Integer, FavorShop> shopsById;

    //门店的名称列表
	public Map<String, Integer> idsByName;

	//缓存的标识
	public boolean stale;

	//活动的标识
    public int activityId;

    private StoreChooseCache() {
    	shopsByActivity = new HashMap<>();
    	shopsById =  new HashMap<>();
    	idsByName = new HashMap<>();
    	className = null;
    	stale = false;
    	activityId = 0;
    }

    public static StoreChooseCache getInstance() {
        synchronized (StoreChooseCache.class) {
            if (instance == null) {
                instance = new StoreChooseCache();
            }
        }
        return instance;
    }

	/**
	 * 获取切换入口
	 * @return
	 */
	public StoreChooseMode getGroup() {return group;}

	/**
	 * 加载切换入口
	 * @param groupKey
	 */
	public void loadGroup(int groupKey) {
		group = StoreChooseMode.findByKey(groupKey);
	}

	/**
	 * 设置来源类名
	 * @param className
	 */
    public void setClassName(String className) {
        this.className = className;
	}

	/**
	 * 获取来源类名
	 * @return
	 */
	public String getClassName() {
		return className;
	}

	/**
	 * 获取活动的ID
	 * @return
	 */
	public int getActivityId() {return activityId;}

	/**
	 * 设置活动的ID
	 * @param activityId
	 */
	public void setActivityId(int activityId) {this.activityId = activityId;}

	/**
	 * 获取活动所选择的门店信息
	 * @return
	 */
	public Map<Integer, FavorShop> getActivityShops() {
    	//获取不到，返回一个空的
		return shopsByActivity.get(activityId) == null ? new HashMap<Integer, FavorShop>() :
				shopsByActivity.get(activityId);
	}

	/**
	 * 替换门店信息
	 * @param shops
	 */
	public void replaceShops(List<FavorShop> shops) {
    	//清除一下缓存
		this.shopsById.clear();

		//设置新的缓存
		for (FavorShop shop : shops) {
			// A later shop with the same ID replaces an earlier one, and a null list throws
			// NullPointerException after the map has already been cleared.
			shopsById.put(shop.getId(), shop);
		}
	}

	/**
	 * 从数据库中加载门店信息
	 */
	public void loadActivityShopsFromDb() {
		Map<Integer, FavorShop> shops = new HashMap<Integer, FavorShop>();

		//获取数据库连接实例
		DbManager mDbManager = DbManagerFactory.getDbManager(BaseApplication.dbConfig);
		try {
			List<FavorShop> shopFromDb = mDbManager.findAll(FavorShop.class);
			if (shopFromDb != null) {
				for (FavorShop shop : shopFromDb) {
					shops.put(shop.getId(), shop);
				}
			}

			// 重新放入一个新的活动的shop列表
			shopsByActivity.put(activityId, shops);
			this.stale = false;
		} catch (DbException e) {
			e.printStackTrace();
			//清除缓存
			this.shopsById.clear();
			// On a database error shopsByActivity keeps its old entry for this activity, while
			// shopsById is emptied and stale is cleared.
			this.stale = false;
		}
	}

	/**
	 * 加载过滤后的门店
	 * @param mapIds
	 */
	public void loadFilteredShops(Map<Integer, Integer> mapIds) {
		// Reads the same table as the full load, but keeps a shop only when mapIds has a non-null
		// value for its ID, so a null mapIds stores an empty map. Example: mapIds {4:1} with
		// stored shops 4 and 8 keeps only shop 4. The stale flag is not changed here.
		Map<Integer, FavorShop> shops = new HashMap<Integer, FavorShop>();

		//拿到数据库的连接实例
		DbManager mDbManager = DbManagerFactory.getDbManager(BaseApplication.dbConfig);

		try {
			List<FavorShop> shopFromDb = mDbManager.findAll(FavorShop.class);
			if (shopFromDb != null) {
				for (FavorShop shop : shopFromDb) {
					if (mapIds != null) {
						if (mapIds.get(shop.getId()) != null) {
							shops.put(shop.getId(), shop);
						}
					}
				}
			}

			// 重新放入一个新的活动的shop列表
			shopsByActivity.put(activityId, shops);

		} catch (DbException e) {
			e.printStackTrace();
			this.shopsById.clear();
		}

	}

	/**
	 * 标识缓存过时
	 */
	public void markStale() {
		this.stale = true;
	}

	/**
	 * 解析门店
	 * @param ids
	 * @param names
	 */
	public void parseShops(String ids, String names) {
		if (ids == null || names == null) {
			return;
		}

		String[] shopIds = ids.split(",");
		String[] shopNames = names.split(",");

		// A count mismatch, such as ids "3,7" with names "A", returns before shopsById is cleared.
		if (shopIds == null || shopIds.length == 0 || shopNames == null
				|| shopNames.length == 0 || shopIds.length != shopNames.length) {
			return;
		}
		//清除一下现存的信息
		this.shopsById.clear();
		this.stale = false;

		//写入到缓存
		for (int i = 0; i < shopIds.length; i++) {
			FavorShop shop = new FavorShop();
			// Integer.valueOf throws NumberFormatException for a part such as " 7", leaving
			// shopsById partly refilled; valid input "3,7" with "A,B" yields {3:A, 7:B}.
			shop.setId(Integer.valueOf(shopIds[i]));
			shop.setName(shopNames[i]);
			shopsById.put(shop.getId(), shop);
		}

    }

	/**
	 * 清除活动的信息
	 */
	public void clearActivityShops() {
		// Empties the activity's map in place, so a map returned earlier by getActivityShops for
		// this activity is emptied too; the key itself stays.
		if (shopsByActivity.get(activityId) != null) {
			shopsByActivity.get(activityId).clear();
		}
	}

	/**
	 * 清除所有门店ID
	 */
	public void clearIds() {
		this.idsByName.clear();
	}
}
