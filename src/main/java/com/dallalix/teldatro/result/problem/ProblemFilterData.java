/*
 * Holds one option in a group of the problem filter. The option's label is given either as text or
 * as a numeric name index, and the option also carries an id, a count and a checked flag.
 */
package com.dallalix.teldatro.result.problem;

import java.io.Serializable;

/**
 * An option of a problem filter: its name (or the index of its name), id, count and whether it is checked.
 */
public class ProblemFilterData implements Serializable {

    private String name;

    /**
     * Set only through setNameId, since no constructor fills it, so it stays 0 when an option is
     * built with a text name.
     */
    private int nameId;

    private int id;

    private int num;

    private boolean checked;

    public ProblemFilterData() {
    }

    /**
     * Leaves num and nameId at 0.
     */
    public ProblemFilterData(String name, int id, boolean checked) {
        this.name = name;
        this.id = id;
        this.checked = checked;
    }

    /**
     * Works like the three-argument form but also sets num; the parameter order is name, id,
     * checked, num.
     */
    public ProblemFilterData(String name, int id, boolean checked, int num) {
        this.name = name;
        this.id = id;
        this.checked = checked;
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNameId() {
        return nameId;
    }

    public void setNameId(int nameId) {
        this.nameId = nameId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
