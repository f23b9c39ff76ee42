/*
 * Maps annotated classes to SQLite tables through reflection. getTableInfo builds and caches one
 * TableInfo per class from its @Table name and @Column fields. Writes turn an object into
 * ContentValues through its ColumnInfo list. Reads go through Selector to query, which rebuilds
 * each row as a new object made with the class's no-argument constructor. Two caches are shared:
 * the metadata per class, and the names of tables known to exist. The second lets reads, updates
 * and deletes on a missing table return early without an SQLite error.
 */
package com.teldatro.framework.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.teldatro.framework.xutils.db.annotation.Column;
import com.teldatro.framework.xutils.db.annotation.Table;
import com.teldatro.framework.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 数据库操作 (SQLite)
 * <p>
 * Stores objects of classes marked with @Table, one row per object, one column per field marked
 * with @Column. A class's table is created the first time it is written. Reading a class whose
 * table does not exist yet finds nothing. Get an instance from DbManagerFactory.
 */
public class DbManager {

    /**
     * Where the database lives: the app's database folder, under dbName.
     */
    public static class DaoConfig {

        private final Context context;

        /**
         * Default name, used unless setDbName is called.
         */
        private String dbName = "teldatro.db";

        public DaoConfig(Context context) {
            // Keeps the application context rather than the one passed in.
            this.context = context.getApplicationContext();
        }

        public DaoConfig setDbName(String dbName) {
            this.dbName = dbName;
            return this;
        }

        public String getDbName() {
            return dbName;
        }

        public Context getContext() {
            return context;
        }
    }

    private final SQLiteDatabase database;

    /**
     * Tables known to exist, so each is checked or created once.
     */
    private final Set<String> tables = new HashSet<>();

    /**
     * Reflection results per class, filled on first use by getTableInfo and reused afterwards.
     */
    private final Map<Class<?>, TableInfo> tableInfos = new HashMap<>();

    DbManager(DaoConfig config) {
        // Opens the database file in the app's private database folder, creating it when it is
        // absent.
        database = config.getContext().openOrCreateDatabase(config.getDbName(), Context.MODE_PRIVATE, null);
    }

    /**
     * All rows of the class's table, in insertion order; an empty list when there are none.
     */
    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        // The Selector has no where clause, so query gets a null selection and null arguments and
        // reads every row.
        return selector(entityType).findAll();
    }

    /**
     * The first row of the class's table, or null when there is none.
     */
    public <T> T findFirst(Class<T> entityType) throws DbException {
        // Selector.findFirst queries with limit "1", so at most one row is read.
        return selector(entityType).findFirst();
    }

    public <T> Selector<T> selector(Class<T> entityType) throws DbException {
        // Fails here with a DbException when the class has no @Table.
        return new Selector<>(this, getTableInfo(entityType));
    }

    /**
     * Inserts the object as a new row, in place of the row with the same id where the id is not
     * auto-generated; a List is saved item by item in one transaction. With an auto-generated id
     * the new id is written back into the object.
     */
    public void save(Object entity) throws DbException {
        // Only a List is treated as a batch. Any other collection or array is inserted as a single
        // object, which needs a @Table on its own class.
        if (entity instanceof List) {
            List<?> entities = (List<?>) entity;
            // An empty list returns before any transaction is opened.
            if (entities.isEmpty()) {
                return;
            }
            // One transaction for the whole batch. If any insert throws, endTransaction runs
            // without setTransactionSuccessful and every row of the batch is rolled back.
            database.beginTransaction();
            try {
                for (Object item : entities) {
                    insert(item);
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } else {
            insert(entity);
        }
    }

    private void insert(Object entity) throws DbException {
        // Uses the runtime class, so a subclass instance needs its own @Table.
        TableInfo table = getTableInfo(entity.getClass());
        createTableIfNotExists(table);
        ContentValues values = new ContentValues();
        for (ColumnInfo column : table.columns) {
            if (column.isId && column.autoGen) {
                continue;
            }
            column.putValue(values, entity);
        }
        try {
            long rowId = database.insertWithOnConflict(quote(table.name), null, values, SQLiteDatabase.CONFLICT_REPLACE);
            if (table.id != null && table.id.autoGen) {
                // The row id returned by the insert is written into the id field; setRowId handles
                // only int and long fields.
                table.id.setRowId(entity, rowId);
            }
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /**
     * Writes the object's columns into its row, found by its id. With column names only those
     * columns are written; with none, all of them.
     */
    public void update(Object entity, String... updateColumnNames) throws DbException {
        TableInfo table = getTableInfo(entity.getClass());
        // Checked before the table lookup, so a class without an id fails even when its table does
        // not exist.
        ColumnInfo id = table.requireId();
        if (!tableExists(table.name)) {
            return;
        }
        // Names are matched against the @Column names, not the Java field names.
        Set<String> names = new HashSet<>();
        if (updateColumnNames != null) {
            for (String name : updateColumnNames) {
                names.add(name);
            }
        }
        ContentValues values = new ContentValues();
        for (ColumnInfo column : table.columns) {
            // The id column is never written, since it locates the row. update(user, "name") sets
            // only the "name" column of the row whose id equals user's id.
            if (!column.isId && (names.isEmpty() || names.contains(column.name))) {
                column.putValue(values, entity);
            }
        }
        try {
            // The id is bound as an argument, converted by toArg into its stored form, so a
            // boolean id matches as "1" or "0".
            database.update(quote(table.name), values, quote(id.name) + " = ?",
                    new String[]{id.getArgValue(entity)});
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /**
     * Deletes the object's row, found by its id.
     */
    public void delete(Object entity) throws DbException {
        TableInfo table = getTableInfo(entity.getClass());
        ColumnInfo id = table.requireId();
        if (!tableExists(table.name)) {
            return;
        }
        try {
            // Matches on the id alone; the object's other fields are not compared.
            database.delete(quote(table.name), quote(id.name) + " = ?", new String[]{id.getArgValue(entity)});
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /**
     * Deletes all rows of the class's table; the table stays.
     */
    public void delete(Class<?> entityType) throws DbException {
        TableInfo table = getTableInfo(entityType);
        if (!tableExists(table.name)) {
            return;
        }
        try {
            // A null where clause deletes every row.
            database.delete(quote(table.name), null, null);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /**
     * Drops the class's table with its rows; the next write creates it again.
     */
    public void dropTable(Class<?> entityType) throws DbException {
        TableInfo table = getTableInfo(entityType);
        try {
            // IF EXISTS makes dropping a missing table a no-op.
            database.execSQL("DROP TABLE IF EXISTS " + quote(table.name));
        } catch (SQLException e) {
            throw new DbException(e);
        }
        synchronized (tables) {
            // Forgetting the name makes the next write check for the table and create it again,
            // instead of trusting the cache.
            tables.remove(table.name);
        }
    }

    <T> List<T> query(TableInfo table, String where, String[] args, String limit) throws DbException {
        List<T> result = new ArrayList<>();
        if (!tableExists(table.name)) {
            // A missing table reads as no rows instead of raising an SQLite error.
            return result;
        }
        Cursor cursor = null;
        try {
            // Null columns selects every column. readEntity looks each mapped column up by name,
            // so columns missing from the table are skipped.
            cursor = database.query(quote(table.name), null, where, args, null, null, null, limit);
            while (cursor.moveToNext()) {
                result.add(table.<T>readEntity(cursor));
            }
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            // Closed even when readEntity throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private boolean tableExists(String tableName) {
        synchronized (tables) {
            // Fast path: a name, once seen, stays cached until dropTable removes it.
            if (tables.contains(tableName)) {
                return true;
            }
        }
        Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{tableName});
        try {
            // COUNT(*) always yields one row, and its value is above 0 only when the table exists.
            boolean exists = cursor.moveToFirst() && cursor.getInt(0) > 0;
            // Only positive answers are cached, so a missing table is looked up in sqlite_master
            // again on each check.
            if (exists) {
                synchronized (tables) {
                    tables.add(tableName);
                }
            }
            return exists;
        } finally {
            cursor.close();
        }
    }

    private void createTableIfNotExists(TableInfo table) throws DbException {
        if (tableExists(table.name)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table.name)).append(" (");
        for (int i = 0; i < table.columns.size(); i++) {
            ColumnInfo column = table.columns.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(quote(column.name)).append(' ').append(column.sqlType());
            if (column.isId) {
                sql.append(" PRIMARY KEY");
                if (column.autoGen) {
                    // AUTOINCREMENT is added only after PRIMARY KEY, which SQLite requires for it.
                    sql.append(" AUTOINCREMENT");
                }
            }
        }
        sql.append(')');
        try {
            database.execSQL(sql.toString());
        } catch (SQLException e) {
            throw new DbException(e);
        }
        synchronized (tables) {
            tables.add(table.name);
        }
    }

    private TableInfo getTableInfo(Class<?> entityType) throws DbException {
        // Locked so two threads cannot both build and store info for the same class.
        synchronized (tableInfos) {
            TableInfo info = tableInfos.get(entityType);
            if (info == null) {
                info = new TableInfo(entityType);
                tableInfos.put(entityType, info);
            }
            return info;
        }
    }

    static String quote(String name) {
        // Double quotes let reserved words serve as table and column names.
        return "\"" + name + "\"";
    }

    /**
     * A class's table: its name and its mapped fields.
     */
    static class TableInfo {

        final Class<?> type;

        final String name;

        final List<ColumnInfo> columns = new ArrayList<>();

        ColumnInfo id;

        TableInfo(Class<?> type) throws DbException {
            this.type = type;
            Table table = type.getAnnotation(Table.class);
            if (table == null) {
                throw new DbException(type.getName() + " has no @Table");
            }
            this.name = table.name();
            // Walks up the class hierarchy so that annotated superclass fields are mapped too. The
            // subclass's own fields come first in column order.
            for (Class<?> clazz = type; clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
                for (Field field : clazz.getDeclaredFields()) {
                    Column column = field.getAnnotation(Column.class);
                    // Static fields are skipped even when annotated.
                    if (column == null || Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    // Opens private fields to the reflective get and set that ColumnInfo uses.
                    field.setAccessible(true);
                    ColumnInfo info = new ColumnInfo(field, column);
                    columns.add(info);
                    if (info.isId) {
                        id = info;
                    }
                }
            }
        }

        ColumnInfo requireId() throws DbException {
            if (id == null) {
                throw new DbException(type.getName() + " has no id column");
            }
            return id;
        }

        @SuppressWarnings("unchecked")
        <T> T readEntity(Cursor cursor) throws DbException {
            try {
                // Needs a no-argument constructor, which may be private. A missing one surfaces as
                // a DbException.
                Constructor<?> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                Object entity = constructor.newInstance();
                for (ColumnInfo column : columns) {
                    int index = cursor.getColumnIndex(column.name);
                    // A mapped column absent from the cursor leaves the field as the constructor
                    // set it.
                    if (index >= 0) {
                        column.readValue(cursor, index, entity);
                    }
                }
                return (T) entity;
            } catch (ReflectiveOperationException e) {
                throw new DbException(e);
            }
        }
    }

    /**
     * One mapped field. Numbers and booleans (as 1 or 0) and dates (as milliseconds) are stored
     * as INTEGER or REAL, strings as TEXT, byte arrays as BLOB.
     */
    static class ColumnInfo {

        final Field field;

        final String name;

        final boolean isId;

        final boolean autoGen;

        ColumnInfo(Field field, Column column) {
            this.field = field;
            this.name = column.name();
            this.isId = column.isId();
            // autoGen counts only on the id column.
            this.autoGen = column.isId() && column.autoGen();
        }

        String sqlType() {
            Class<?> type = field.getType();
            if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
                return "REAL";
            } else if (type == String.class) {
                return "TEXT";
            } else if (type == byte[].class) {
                return "BLOB";
            }
            // All other types, including booleans, dates and the integral types, get INTEGER
            // affinity.
            return "INTEGER";
        }

        void putValue(ContentValues values, Object entity) throws DbException {
            Object value = get(entity);
            if (value == null) {
                values.putNull(name);
            } else if (value instanceof String) {
                values.put(name, (String) value);
            } else if (value instanceof Boolean) {
                // Booleans become 1 or 0, matching readValue's non-zero test and toArg.
                values.put(name, (Boolean) value ? 1 : 0);
            } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
                values.put(name, ((Number) value).intValue());
            } else if (value instanceof Long) {
                values.put(name, (Long) value);
            } else if (value instanceof Float || value instanceof Double) {
                values.put(name, ((Number) value).doubleValue());
            } else if (value instanceof Date) {
                // Dates are stored as epoch milliseconds; readValue rebuilds them with new
                // Date(long).
                values.put(name, ((Date) value).getTime());
            } else if (value instanceof byte[]) {
                values.put(name, (byte[]) value);
            } else {
                values.put(name, value.toString());
            }
        }

        /**
         * The value as a selection argument, as it is stored: a boolean as "1" or "0".
         */
        String getArgValue(Object entity) throws DbException {
            return toArg(get(entity));
        }

        void setRowId(Object entity, long rowId) throws DbException {
            Class<?> type = field.getType();
            try {
                if (type == int.class || type == Integer.class) {
                    // The cast keeps the low 32 bits of the row id. Fields of other types are left
                    // unchanged.
                    field.set(entity, (int) rowId);
                } else if (type == long.class || type == Long.class) {
                    field.set(entity, rowId);
                }
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }

        void readValue(Cursor cursor, int index, Object entity) throws DbException {
            Class<?> type = field.getType();
            boolean isNull = cursor.isNull(index);
            Object value;
            if (type == String.class) {
                value = isNull ? null : cursor.getString(index);
            } else if (type == int.class || type == Integer.class) {
                // A NULL read into a primitive field stores the type's zero, since reflection
                // cannot set a primitive to null. A wrapper field gets null.
                value = isNull ? (type.isPrimitive() ? 0 : null) : cursor.getInt(index);
            } else if (type == long.class || type == Long.class) {
                value = isNull ? (type.isPrimitive() ? 0L : null) : cursor.getLong(index);
            } else if (type == short.class || type == Short.class) {
                value = isNull ? (type.isPrimitive() ? (short) 0 : null) : cursor.getShort(index);
            } else if (type == byte.class || type == Byte.class) {
                // Read as an int and cast down, keeping the low eight bits.
                value = isNull ? (type.isPrimitive() ? (byte) 0 : null) : (byte) cursor.getInt(index);
            } else if (type == boolean.class || type == Boolean.class) {
                // Any non-zero integer reads as true.
                value = isNull ? (type.isPrimitive() ? false : null) : cursor.getInt(index) != 0;
            } else if (type == float.class || type == Float.class) {
                value = isNull ? (type.isPrimitive() ? 0f : null) : cursor.getFloat(index);
            } else if (type == double.class || type == Double.class) {
                value = isNull ? (type.isPrimitive() ? 0d : null) : cursor.getDouble(index);
            } else if (type == Date.class) {
                value = isNull ? null : new Date(cursor.getLong(index));
            } else if (type == byte[].class) {
                value = isNull ? null : cursor.getBlob(index);
            } else {
                // Other types are written as text and cannot be read back.
                return;
            }
            try {
                field.set(entity, value);
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }

        private Object get(Object entity) throws DbException {
            try {
                return field.get(entity);
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }
    }

    static String toArg(Object value) {
        if (value == null) {
            return null;
        } else if (value instanceof Boolean) {
            // Uses the same encoding as putValue, so a comparison with a boolean or date column
            // sees the stored form: true becomes "1", and a date becomes its milliseconds.
            return (Boolean) value ? "1" : "0";
        } else if (value instanceof Date) {
            return String.valueOf(((Date) value).getTime());
        }
        return value.toString();
    }
}
