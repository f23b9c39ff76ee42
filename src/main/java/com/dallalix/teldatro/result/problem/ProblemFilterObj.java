package com.dallalix.teldatro.result.problem;

import com.teldatro.framework.xutils.db.annotation.Column;
import com.teldatro.framework.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * A value chosen in a problem filter, by name and id; chosen check items are kept on the device.
 */
@Table(name = "Teldatro_ProblemFilter")
public class ProblemFilterObj implements Serializable {

    @Column(name = "idid", autoGen = true, isId = true)
    private int idid;

    @Column(name = "name")
    private String name;

    @Column(name = "id")
    private String id;

    public ProblemFilterObj() {
    }

    public ProblemFilterObj(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
