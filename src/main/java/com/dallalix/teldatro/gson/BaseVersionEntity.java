package com.dallalix.teldatro.gson;

import com.dallalix.teldatro.model.Version;

import java.io.Serializable;

/**
 * Data of the version check: the latest version.
 */
public class BaseVersionEntity implements Serializable {

    private Version version;

    public Version getVersion() {
        return version;
    }

    public void setVersion(Version version) {
        this.version = version;
    }
}
