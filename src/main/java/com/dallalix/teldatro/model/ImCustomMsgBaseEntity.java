package com.dallalix.teldatro.model;

/**
 * Base of the custom messages of the chat: the user action and its parameter.
 */
public class ImCustomMsgBaseEntity extends DataBaseEntity {

    public int userAction;

    public String actionParam;
}
