/*
 * Open helper that, on a schema version change, migrates both tables through MigrationHelper
 * instead of using the inherited drop-and-recreate.
 */
package com.teldatro.dblib.upgrade;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.teldatro.dblib.gen.DaoMaster;
import com.teldatro.dblib.gen.DataCacheDao;
import com.teldatro.dblib.gen.VideoInfoCacheDao;

public class UpgradeHelper extends DaoMaster.DevOpenHelper {
    public static String TAG = UpgradeHelper.class.getSimpleName();
    public UpgradeHelper(Context context, String database, SQLiteDatabase.CursorFactory factory) {
        super(context, database, factory);
    }

    @Override
    public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
        // Runs once per version step: going from 4 to 6 calls migrate for both DAOs twice, and
        // each pass logs the full 4-to-6 range.
        for (int i = oldVersion; i < newVersion; i++) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by migrating all tables data");
            MigrationHelper.getInstance().migrate(db, DataCacheDao.class);
            MigrationHelper.getInstance().migrate(db, VideoInfoCacheDao.class);
        }

    }
}
