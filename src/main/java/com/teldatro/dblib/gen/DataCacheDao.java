/*
 * Maps DataCache beans to the DATA_CACHE table. Its five columns are ordered by the Properties
 * ordinals, which serve as 1-based bind slots when writing and as 0-based cursor offsets when
 * reading. Inserts leave a null id for SQLite to assign and copy the new row id back into the
 * bean. pageNum is the only column that is never null.
 */
package com.teldatro.dblib.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.teldatro.dblib.database.model.DataCache;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * <p>描述: [通用] 数据缓存表</p>
 */
public class DataCacheDao extends AbstractDao<DataCache, Long> {

    public static final String TABLENAME = "DATA_CACHE";

    /**
     * Properties of entity DataCache.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal of each Property must match its column position in createTable, because the
         * bind and read code address columns by that number.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property name = new Property(1, String.class, "name", false, "key_name");
        public final static Property value = new Property(2, String.class, "value", false, "key_value");
        /**
         * A primitive int, so it maps to the NOT NULL column and is read without a null check.
         */
        public final static Property pageNum = new Property(3, int.class, "pageNum", false, "page_num");
        public final static Property updateTime = new Property(4, String.class, "updateTime", false, "update_time");
    }


    public DataCacheDao(DaoConfig config) {
        super(config);
    }

    public DataCacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists; with
        // false it fails in that case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DATA_CACHE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"key_name\" TEXT," + // 1: name
                "\"key_value\" TEXT," + // 2: value
                "\"page_num\" INTEGER NOT NULL ," + // 3: pageNum
                "\"update_time\" TEXT);"); // 4: updateTime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DATA_CACHE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DataCache entity) {
        // Clearing first matters because null fields are skipped below; a reused statement would
        // otherwise keep the previous entity's value in that slot instead of NULL.
        stmt.clearBindings();

        // Slot numbers are ordinal + 1: id is 1, name 2, value 3, pageNum 4 and updateTime 5. A
        // null id is left unbound so the AUTOINCREMENT key picks the next value.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
        stmt.bindLong(4, entity.getPageNum());

        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(5, updateTime);
        }
    }

    /**
     * Binds the same way as above, but for a raw Android SQLiteStatement.
     */
    protected final void bindValues(SQLiteStatement stmt, DataCache entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
        stmt.bindLong(4, entity.getPageNum());

        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(5, updateTime);
        }
    }

    /**
     * offset is where this entity's columns start in the cursor row; with offset 0 the key is
     * column 0, and with offset 5 it would be column 5.
     */
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Columns are read at offset + ordinal, matching the order bound on write; NULL text comes
     * back as null, not as an empty string.
     */
    public DataCache readEntity(Cursor cursor, int offset) {
        DataCache entity = new DataCache( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // value
                cursor.getInt(offset + 3), // pageNum
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // updateTime
        );
        return entity;
    }

    /**
     * Fills an existing bean from the cursor in place, using the same offsets as the
     * constructor-based read.
     */
    public void readEntity(Cursor cursor, DataCache entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPageNum(cursor.getInt(offset + 3));
        entity.setUpdateTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    /**
     * rowId is the key SQLite assigned; storing it on the bean lets later updates and deletes find
     * the row.
     */
    protected final Long updateKeyAfterInsert(DataCache entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    public Long getKey(DataCache entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * An entity whose id is still null counts as not yet stored.
     */
    public boolean hasKey(DataCache entity) {
        return entity.getId() != null;
    }

    /**
     * Allows update calls on this entity type, which locate the row by its id.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
