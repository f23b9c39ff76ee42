/*
 * Describes one group of the problem filter by id and type, and holds whatever that group's type
 * uses: a list of options, a start and end time, or one chosen check item, contact or shop. Every
 * field exists on every object. The class does not clear or check the fields that a given type
 * does not use.
 */
package com.dallalix.teldatro.result.problem;

import java.io.Serializable;
import java.util.List;

/**
 * A group of the problem filter: its type (0 options, 1 time, 2 check item, 3 contact, 4 shop) and what is chosen.
 */
public class ProblemFilterResult implements Serializable {

    private int id;

    private int type;

    /**
     * Not initialised, so it stays null until setList runs.
     */
    private List<ProblemFilterData> list;

    private String startTime;

    private String endTime;

    /**
     * All three single choices use ProblemFilterObj, which carries a name and a string id.
     */
    private ProblemFilterObj checkItem;

    private ProblemFilterObj contact;

    private ProblemFilterObj shop;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<ProblemFilterData> getList() {
        return list;
    }

    public void setList(List<ProblemFilterData> list) {
        this.list = list;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public ProblemFilterObj getCheckItem() {
        return checkItem;
    }

    public void setCheckItem(ProblemFilterObj checkItem) {
        this.checkItem = checkItem;
    }

    public ProblemFilterObj getContact() {
        return contact;
    }

    public void setContact(ProblemFilterObj contact) {
        this.contact = contact;
    }

    public ProblemFilterObj getShop() {
        return shop;
    }

    public void setShop(ProblemFilterObj shop) {
        this.shop = shop;
    }
}
