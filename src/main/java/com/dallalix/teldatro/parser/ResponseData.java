/*
 * Carries a reply's payload: a type string, a failure message, a single entity, a list of the same
 * element type, and a total count. getMessage, getData and getDataList are aliases for those
 * fields.
 */
package com.dallalix.teldatro.parser;

import java.util.List;

public class ResponseData<T> {

    private String type;

    private String failureMsg;

    private T entity;

    /**
     * Stays 0 if never set and is stored apart from list, so it need not equal list.size().
     */
    private int totalCount;

    private List<T> list;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFailureMsg() {
        return failureMsg;
    }

    public void setFailureMsg(String failureMsg) {
        this.failureMsg = failureMsg;
    }

    public String getMessage() {
        return failureMsg;
    }

    public T getEntity() {
        return entity;
    }

    public void setEntity(T entity) {
        this.entity = entity;
    }

    public T getData() {
        return entity;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public List<T> getDataList() {
        return list;
    }

}
