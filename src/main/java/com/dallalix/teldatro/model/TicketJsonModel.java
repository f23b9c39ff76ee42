/*
 * Serializable wrapper around one list of ListNumberGoodsEx tickets; the list is null until
 * setContent is called.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of list tickets (getListNumber).
 */
public class TicketJsonModel implements Serializable {

    private List<ListNumberGoodsEx> content;

    public List<ListNumberGoodsEx> getContent() {
        return content;
    }

    public void setContent(List<ListNumberGoodsEx> content) {
        this.content = content;
    }
}
