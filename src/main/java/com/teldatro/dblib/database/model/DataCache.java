/*
 * greenDAO entity for the DATA_CACHE table with column names given through nameInDb. Field names
 * can change without touching the schema, while changing a nameInDb value renames the column.
 * Beyond its constructors and accessors it holds no logic.
 */
package com.teldatro.dblib.database.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;
import org.greenrobot.greendao.annotation.Property;

/**
 * <p>描述: [通用] 数据缓存表实体</p>
 * One row per cache key: name is the key, value the cached text, pageNum the page it belongs to
 * and updateTime when it was written.
 */
@Entity(nameInDb = "DATA_CACHE")
public class DataCache {

    /**
     * Long, so a new entity can hold null and receive the key the database generates on insert.
     */
    @Id(autoincrement = true)
    @Property(nameInDb = "_id")
    private Long id;

    @Property(nameInDb = "key_name")
    private String name;

    @Property(nameInDb = "key_value")
    private String value;

    /**
     * A primitive marked NotNull: the column is NOT NULL, and a row built with the no-arg
     * constructor stores page 0.
     */
    @NotNull
    @Property(nameInDb = "page_num")
    private int pageNum;

    /**
     * Kept as plain text; nothing here checks or parses its format.
     */
    @Property(nameInDb = "update_time")
    private String updateTime;

    /**
     * Arguments follow the field order; id may be null for a row not yet saved.
     */
    public DataCache(Long id, String name, String value, int pageNum, String updateTime) {
        this.id = id;
        this.name = name;
        this.value = value;
        this.pageNum = pageNum;
        this.updateTime = updateTime;
    }

    public DataCache() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getPageNum() {
        return this.pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
