/*
 * Serializable record of one list ticket: its ids and number, the department and user it belongs
 * to, equipment and video references, a start and end Date, and the list of ListNumberGoods on it.
 * Each field has a plain getter and setter, and nothing is validated or derived. The boxed Integer
 * ids stay null until set, so unboxing one into an int before its setter has run throws
 * NullPointerException.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A list ticket with its goods.
 */
public class ListNumberGoodsEx implements Serializable {

    /**
     * Boxed Integer, like the other ids here, so it can be null and an absent id is distinct from
     * 0.
     */
    private Integer id;

    private Integer listId;

    private String listNum;

    private Integer depId;

    private String depName;

    private String userName;

    private String equipmentId;

    private Integer videoId;

    private Date createTime;

    private Date endTime;

    private List<ListNumberGoods> goods;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getListId() {
        return listId;
    }

    public void setListId(Integer listId) {
        this.listId = listId;
    }

    public String getListNum() {
        return listNum;
    }

    public void setListNum(String listNum) {
        this.listNum = listNum;
    }

    public Integer getDepId() {
        return depId;
    }

    public void setDepId(Integer depId) {
        this.depId = depId;
    }

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEquipmentId() {
        return equipmentId;
    }

    public void setEquipmentId(String equipmentId) {
        this.equipmentId = equipmentId;
    }

    public Integer getVideoId() {
        return videoId;
    }

    public void setVideoId(Integer videoId) {
        this.videoId = videoId;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public List<ListNumberGoods> getGoods() {
        return goods;
    }

    /**
     * Stores the given list reference itself, so later changes made through the caller's reference
     * show up here too.
     */
    public void setGoods(List<ListNumberGoods> goods) {
        this.goods = goods;
    }
}
