/*
 * Serializable result pairing an int code with a list of TxFile entries; both are set separately,
 * and the list may be null whatever the code.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;
import java.util.List;

/**
 * The cloud video files of a course.
 */
public class TxListInfo implements Serializable {

    private int code;

    private List<TxFile> fileSet;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<TxFile> getFileSet() {
        return fileSet;
    }

    public void setFileSet(List<TxFile> fileSet) {
        this.fileSet = fileSet;
    }
}
