package com.dallalix.teldatro.model;

import java.io.Serializable;

/**
 * An image of a problem of the questions and answers.
 */
public class ProblemImageModel implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
