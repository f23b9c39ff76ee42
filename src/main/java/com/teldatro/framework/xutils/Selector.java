package com.teldatro.framework.xutils;

import com.teldatro.framework.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * A query on one class's table, e.g.
 * {@code db.selector(User.class).where("id", "=", 5).findFirst()}.
 */
public class Selector<T> {

    private final DbManager db;

    private final DbManager.TableInfo table;

    private String where;

    private final List<String> args = new ArrayList<>();

    Selector(DbManager db, DbManager.TableInfo table) {
        this.db = db;
        this.table = table;
    }

    /**
     * Keeps the rows whose column compares to the value with the operator ("=", "!=", "<",
     * ">", "<=", ">=", "like"). The value is passed as a query parameter.
     */
    public Selector<T> where(String columnName, String op, Object value) {
        where = DbManager.quote(columnName) + " " + op + " ?";
        args.clear();
        args.add(DbManager.toArg(value));
        return this;
    }

    /**
     * The first matching row, or null when none matches.
     */
    public T findFirst() throws DbException {
        List<T> result = db.query(table, where, args(), "1");
        return result.isEmpty() ? null : result.get(0);
    }

    public List<T> findAll() throws DbException {
        return db.query(table, where, args(), null);
    }

    private String[] args() {
        return where == null ? null : args.toArray(new String[0]);
    }
}
