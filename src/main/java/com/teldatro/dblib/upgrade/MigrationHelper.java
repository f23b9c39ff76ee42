package com.teldatro.dblib.upgrade;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 数据库升级时迁移表数据
 * <p>
 * Each table is copied into a temporary table, dropped, created again from its DAO, and the
 * columns that both the old and the new table have are copied back. Columns that are new stay
 * at their defaults; columns that are gone are dropped with the old table.
 */
public class MigrationHelper {

    private static final String TAG = MigrationHelper.class.getSimpleName();

    private static final String TEMP_SUFFIX = "_TEMP";

    private static MigrationHelper instance;

    private MigrationHelper() {
    }

    public static MigrationHelper getInstance() {
        if (instance == null) {
            instance = new MigrationHelper();
        }
        return instance;
    }

    @SafeVarargs
    public final void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig daoConfig = new DaoConfig(db, daoClass);
            String tableName = daoConfig.tablename;
            String tempTableName = tableName + TEMP_SUFFIX;

            // A table that is not there yet has nothing to keep: it is only created.
            boolean exists = tableExists(db, tableName);
            if (exists) {
                db.execSQL("DROP TABLE IF EXISTS \"" + tempTableName + "\"");
                db.execSQL("CREATE TABLE \"" + tempTableName + "\" AS SELECT * FROM \"" + tableName + "\"");
            }

            invokeTableMethod(daoClass, "dropTable", db);
            invokeTableMethod(daoClass, "createTable", db);

            if (exists) {
                List<String> oldColumns = getColumns(db, tempTableName);
                List<String> kept = new ArrayList<>();
                for (String column : daoConfig.allColumns) {
                    if (oldColumns.contains(column)) {
                        kept.add("\"" + column + "\"");
                    }
                }
                if (!kept.isEmpty()) {
                    String columns = TextUtils.join(",", kept);
                    db.execSQL("INSERT INTO \"" + tableName + "\" (" + columns + ") SELECT " + columns
                            + " FROM \"" + tempTableName + "\"");
                }
                db.execSQL("DROP TABLE \"" + tempTableName + "\"");
            }
            Log.i(TAG, "migrated table " + tableName);
        }
    }

    private boolean tableExists(Database db, String tableName) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[]{tableName});
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private List<String> getColumns(Database db, String tableName) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM \"" + tableName + "\" LIMIT 0", null);
            return new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Calls the generated static dropTable(db, true) or createTable(db, false) of the DAO.
     */
    private void invokeTableMethod(Class<? extends AbstractDao<?, ?>> daoClass, String methodName, Database db) {
        try {
            Method method = daoClass.getDeclaredMethod(methodName, Database.class, boolean.class);
            method.invoke(null, db, "dropTable".equals(methodName));
        } catch (Exception e) {
            throw new RuntimeException("Cannot " + methodName + " for " + daoClass.getSimpleName(), e);
        }
    }
}
