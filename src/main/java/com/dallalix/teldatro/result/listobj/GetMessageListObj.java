/*
 * Holds one user message, used both in lists and inside websocket pushes. It carries the message's
 * id and numeric type, the object it points at, its text, its creation time and a customers
 * string. Every value is stored as given, with no parsing or checks.
 */
package com.dallalix.teldatro.result.listobj;

import java.io.Serializable;

/**
 * A message of the user.
 */
public class GetMessageListObj implements Serializable {

    private String id;

    /**
     * An int field that is never set reads 0, so a message missing its type or object id looks the
     * same as one whose value really is 0.
     */
    private int messageType;

    private String objectType;

    private int objectId;

    private String content;

    private String createTime;

    private String customers;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCustomers() {
        return customers;
    }

    public void setCustomers(String customers) {
        this.customers = customers;
    }
}
