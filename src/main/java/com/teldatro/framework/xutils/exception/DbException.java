package com.teldatro.framework.xutils.exception;

/**
 * A DbManager operation failed: the table could not be made, or the SQL failed.
 */
public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
