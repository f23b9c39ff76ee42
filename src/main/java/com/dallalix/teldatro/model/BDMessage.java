package com.dallalix.teldatro.model;

import java.io.Serializable;

/**
 * A push message: the text shown and the data it carries.
 */
public class BDMessage implements Serializable {

    private String description;

    private PushCallBackData content;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public PushCallBackData getContent() {
        return content;
    }

    public void setContent(PushCallBackData content) {
        this.content = content;
    }
}
