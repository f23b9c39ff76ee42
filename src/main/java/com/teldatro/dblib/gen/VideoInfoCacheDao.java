/*
 * Maps VideoInfoCache objects to rows of the VIDEO_INFO_CACHE SQLite table for greenDAO, with a
 * Long key stored in the _id column. createTable and dropTable build and remove the table.
 * bindValues copies an entity's fields into an insert or update statement. readKey and both
 * readEntity methods turn a cursor row back into a key or an entity. All of these depend on one
 * column order, so a column that is added or moved must change in the schema, in both bind
 * methods, in both readers and in Properties together. Object fields may be NULL in the table;
 * primitive fields are always written.
 */
package com.teldatro.dblib.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.teldatro.dblib.database.model.VideoInfoCache;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * <p>描述: 视频信息缓存表</p>
 * DAO for table "VIDEO_INFO_CACHE".
 */
public class VideoInfoCacheDao extends AbstractDao<VideoInfoCache, Long> {

    /**
     * Must equal the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "VIDEO_INFO_CACHE";

    /**
     * Properties of entity VideoInfoCache.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals must match the column order in createTable and the cursor offsets in
         * readEntity; statement indices are ordinal plus one.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Object-typed properties such as this one map to TEXT columns that may hold NULL.
         */
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        public final static Property path = new Property(2, String.class, "path", false, "PATH");
        public final static Property picUrl = new Property(3, String.class, "picUrl", false, "PIC_URL");
        public final static Property startTime = new Property(4, String.class, "startTime", false, "START_TIME");
        /**
         * Primitive-typed properties such as this one map to INTEGER NOT NULL columns, so they are
         * bound and read without a null check.
         */
        public final static Property alongTime = new Property(5, int.class, "alongTime", false, "ALONG_TIME");
        public final static Property userId = new Property(6, String.class, "userId", false, "USER_ID");
        public final static Property depId = new Property(7, String.class, "depId", false, "DEP_ID");
        public final static Property depName = new Property(8, String.class, "depName", false, "DEP_NAME");
        public final static Property deviceId = new Property(9, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property deviceName = new Property(10, String.class, "deviceName", false, "DEVICE_NAME");
        /** The page's type, stored by VideoInfoCache.setDate. */
        public final static Property type = new Property(11, long.class, "date", false, "DATE");
        public final static Property args1 = new Property(12, String.class, "args1", false, "ARGS1");
        /**
         * Stored as INTEGER; readEntity reads it back with getInt, so it must fit in an int.
         */
        public final static Property videoId = new Property(13, int.class, "videoId", false, "VIDEO_ID");
        public final static Property resolution = new Property(14, String.class, "resolution", false, "RESOLUTION");
        /**
         * The last four columns are longs and are bound in order at indices 16 to 19.
         */
        public final static Property size = new Property(15, long.class, "size", false, "SIZE");
        public final static Property duration = new Property(16, long.class, "duration", false, "DURATION");
        public final static Property downloadTime = new Property(17, long.class, "downloadTime", false, "DOWNLOAD_TIME");
        public final static Property sortKey = new Property(18, long.class, "sortKey", false, "SORT_KEY");
    }


    /**
     * Constructor for a DAO used on its own, without a DaoSession.
     */
    public VideoInfoCacheDao(DaoConfig config) {
        super(config);
    }

    /**
     * Constructor for a DAO created by its session.
     */
    public VideoInfoCacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is; with false, creating a table
        // that already exists fails in SQLite.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because _id is INTEGER PRIMARY KEY AUTOINCREMENT, an insert that leaves _id NULL gets a
        // new row id, which updateKeyAfterInsert then copies into the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_INFO_CACHE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"PATH\" TEXT," + // 2: path
                "\"PIC_URL\" TEXT," + // 3: picUrl
                "\"START_TIME\" TEXT," + // 4: startTime
                "\"ALONG_TIME\" INTEGER NOT NULL ," + // 5: alongTime
                "\"USER_ID\" TEXT," + // 6: userId
                "\"DEP_ID\" TEXT," + // 7: depId
                "\"DEP_NAME\" TEXT," + // 8: depName
                "\"DEVICE_ID\" TEXT," + // 9: deviceId
                "\"DEVICE_NAME\" TEXT," + // 10: deviceName
                "\"DATE\" INTEGER NOT NULL ," + // 11: date
                "\"ARGS1\" TEXT," + // 12: args1
                "\"VIDEO_ID\" INTEGER NOT NULL ," + // 13: videoId
                "\"RESOLUTION\" TEXT," + // 14: resolution
                "\"SIZE\" INTEGER NOT NULL ," + // 15: size
                "\"DURATION\" INTEGER NOT NULL ," + // 16: duration
                "\"DOWNLOAD_TIME\" INTEGER NOT NULL ," + // 17: downloadTime
                "\"SORT_KEY\" INTEGER NOT NULL );"); // 18: sortKey
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_INFO_CACHE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoInfoCache entity) {
        // A reused statement would keep the previous entity's values, so bindings are cleared
        // first; any parameter left unbound is then stored as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so SQLite assigns the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        // Null strings are skipped here and in every check below, so they are stored as NULL.
        if (name != null) {
            stmt.bindString(2, name);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }

        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(4, picUrl);
        }

        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(5, startTime);
        }
        // The int is widened to long; it has no null case because the getter returns a primitive.
        stmt.bindLong(6, entity.getAlongTime());

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(7, userId);
        }

        String depId = entity.getDepId();
        if (depId != null) {
            stmt.bindString(8, depId);
        }

        String depName = entity.getDepName();
        if (depName != null) {
            stmt.bindString(9, depName);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(10, deviceId);
        }

        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(11, deviceName);
        }
        // Fills the DATE column from getDate; its index is 12 because it is ordinal 11.
        stmt.bindLong(12, entity.getDate());

        String args1 = entity.getArgs1();
        if (args1 != null) {
            stmt.bindString(13, args1);
        }
        stmt.bindLong(14, entity.getVideoId());

        String resolution = entity.getResolution();
        if (resolution != null) {
            stmt.bindString(15, resolution);
        }
        stmt.bindLong(16, entity.getSize());
        stmt.bindLong(17, entity.getDuration());
        stmt.bindLong(18, entity.getDownloadTime());
        stmt.bindLong(19, entity.getSortKey());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoInfoCache entity) {
        // Same binding as the DatabaseStatement version above, for Android's own statement type;
        // keep the two identical.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }

        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(4, picUrl);
        }

        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(5, startTime);
        }
        stmt.bindLong(6, entity.getAlongTime());

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(7, userId);
        }

        String depId = entity.getDepId();
        if (depId != null) {
            stmt.bindString(8, depId);
        }

        String depName = entity.getDepName();
        if (depName != null) {
            stmt.bindString(9, depName);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(10, deviceId);
        }

        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(11, deviceName);
        }
        stmt.bindLong(12, entity.getDate());

        String args1 = entity.getArgs1();
        if (args1 != null) {
            stmt.bindString(13, args1);
        }
        stmt.bindLong(14, entity.getVideoId());

        String resolution = entity.getResolution();
        if (resolution != null) {
            stmt.bindString(15, resolution);
        }
        stmt.bindLong(16, entity.getSize());
        stmt.bindLong(17, entity.getDuration());
        stmt.bindLong(18, entity.getDownloadTime());
        stmt.bindLong(19, entity.getSortKey());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block in the row; NULL becomes a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public VideoInfoCache readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so column n is read at
        // offset + n. The arguments follow the column order, and NOT NULL columns are read without
        // an isNull check.
        VideoInfoCache entity = new VideoInfoCache( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // path
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // picUrl
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // startTime
                cursor.getInt(offset + 5), // alongTime
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // userId
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // depId
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // depName
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // deviceId
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // deviceName
                cursor.getLong(offset + 11), // date
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // args1
                cursor.getInt(offset + 13), // videoId
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // resolution
                cursor.getLong(offset + 15), // size
                cursor.getLong(offset + 16), // duration
                cursor.getLong(offset + 17), // downloadTime
                cursor.getLong(offset + 18) // sortKey
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VideoInfoCache entity, int offset) {
        // Fills an existing entity in place, using the same offsets as the constructor-based
        // reader above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPicUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStartTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAlongTime(cursor.getInt(offset + 5));
        entity.setUserId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDepId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDepName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDeviceId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDeviceName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDate(cursor.getLong(offset + 11));
        entity.setArgs1(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setVideoId(cursor.getInt(offset + 13));
        entity.setResolution(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSize(cursor.getLong(offset + 15));
        entity.setDuration(cursor.getLong(offset + 16));
        entity.setDownloadTime(cursor.getLong(offset + 17));
        entity.setSortKey(cursor.getLong(offset + 18));
    }

    @Override
    protected final Long updateKeyAfterInsert(VideoInfoCache entity, long rowId) {
        // rowId is the SQLite row id of the new row, which equals _id for an INTEGER PRIMARY KEY.
        // For example, an entity inserted with a null id that gets row 42 now has id 42.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VideoInfoCache entity) {
        // A null entity gives a null key.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VideoInfoCache entity) {
        // True once an id is set, for example after updateKeyAfterInsert has run.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Marks entities of this type as changeable after they are built, which
        // updateKeyAfterInsert and the in-place readEntity need.
        return true;
    }

}
