package com.teldatro.framework.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Maps a field to a column of its class's table. Only fields with this annotation are stored.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {

    /**
     * The column name.
     */
    String name();

    /**
     * The column is the table's id (primary key).
     */
    boolean isId() default false;

    /**
     * With isId: the database numbers the rows itself, and save() writes the new id back into
     * the field.
     */
    boolean autoGen() default true;
}
