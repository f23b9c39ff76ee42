package com.dallalix.teldatro.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of POS tickets.
 */
public class TicketJsonModel implements Serializable {

    private List<IposTicket> content;

    public List<IposTicket> getContent() {
        return content;
    }

    public void setContent(List<IposTicket> content) {
        this.content = content;
    }
}
