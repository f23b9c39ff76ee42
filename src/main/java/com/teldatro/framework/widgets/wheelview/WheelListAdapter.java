package com.teldatro.framework.widgets.wheelview;

import java.util.List;

/**
 * The items of a WheelView from a list; each item shows as its toString().
 */
public class WheelListAdapter<T> {

    private List<T> data;

    public WheelListAdapter(List<T> data) {
        this.data = data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public int getItemsCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * @return the text of the item at index, or null outside the list
     */
    public String getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        T item = data.get(index);
        return item == null ? "" : item.toString();
    }
}
