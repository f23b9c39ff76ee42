package com.dallalix.teldatro.result;

import java.io.Serializable;

/**
 * A module of the manager page, with the number of its pending items.
 */
public class ManagerItem implements Serializable {

    private int id;

    private int num;

    private boolean selected;

    private boolean header;

    private int headerId;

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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public int getHeaderId() {
        return headerId;
    }

    public void setHeaderId(int headerId) {
        this.headerId = headerId;
    }

    /**
     * Two items of one module id are the same module (read from the asset or from the server).
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof ManagerItem && ((ManagerItem) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
