/*
 * Application subclass that exposes itself through a static accessor and lazily opens
 * "ovo_cache.db" the first time a DaoSession is requested, then hands out that single session.
 */
package com.teldatro.dblib;

import android.database.sqlite.SQLiteDatabase;
import android.support.multidex.MultiDexApplication;

import com.teldatro.dblib.gen.DaoMaster;
import com.teldatro.dblib.gen.DaoSession;
import com.teldatro.dblib.upgrade.UpgradeHelper;

public class DBApplication extends MultiDexApplication {
    private static DBApplication instance;
    private DaoSession daoSession;
    private final String dbName = "ovo_cache.db";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static DBApplication getInstance() {
        return instance;
    }

    /**
     * Synchronized so concurrent first calls open the database only once; every later call returns
     * the same session.
     */
    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            initDaoSession();
        }
        return daoSession;
    }

    private void initDaoSession() {
        // UpgradeHelper migrates table data on version changes instead of dropping it.
        UpgradeHelper helper = new UpgradeHelper(this,dbName, null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
    }


}
