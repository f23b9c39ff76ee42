/*
 * Hands out one DbManager per database name from a static map, creating it on first request. A
 * later config with the same name gets the existing manager, and that config's context is not
 * used.
 */
package com.teldatro.framework.xutils;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one DbManager per database name.
 */
public class DbManagerFactory {

    private static final Map<String, DbManager> managers = new HashMap<>();

    private DbManagerFactory() {
    }

    /**
     * The synchronized method lets only one caller create the manager for a name.
     */
    public static synchronized DbManager getDbManager(DbManager.DaoConfig config) {
        DbManager manager = managers.get(config.getDbName());
        if (manager == null) {
            manager = new DbManager(config);
            managers.put(config.getDbName(), manager);
        }
        return manager;
    }

    public static DbManager getDb(DbManager.DaoConfig config) {
        return getDbManager(config);
    }
}
