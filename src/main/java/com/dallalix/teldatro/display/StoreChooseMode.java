package com.dallalix.teldatro.display;

/**
 * key identifies the caller and selectMode is 0 or 1 for every listed entry. Keys must stay
 * unique, because lookups return the first match.
 */
public enum StoreChooseMode {

    STORE_COMMON(99, 0),
    STORE_MULTIPLE(100, 1),

    STORE_HOME(3, 0),
    STORE_POS(6, 0),
    STORE_XCXD(2, 0),
    STORE_YCXD(1, 0),
    STORE_PICTURE(4, 1),

    ;

    public int key;
    private int selectMode;

    StoreChooseMode(int key, int selectMode) {
        this.setKey(key);
        this.setSelectMode(selectMode);
    }

    /**
     * Getter method for property <tt>key</tt>.
     *
     * @return property value of key
     */
    public int getKey() {
        return key;
    }

    /**
     * Setter method for property <tt>key</tt>.
     *
     * @param key value to be assigned to property key
     */
    public void setKey(int key) {
        this.key = key;
    }

    /**
     * Getter method for property <tt>selectMode</tt>.
     *
     * @return property value of selectMode
     */
    public int getSelectMode() {
        return selectMode;
    }

    /**
     * Setter method for property <tt>selectMode</tt>.
     *
     * @param selectMode value to be assigned to property selectMode
     */
    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * An unknown key falls back to STORE_COMMON's mode, so key 5 gives 0.
     */
    public static int getSelectModeByKey(int key) {
        for (StoreChooseMode storeChooseEnum : StoreChooseMode.values()) {
            if (storeChooseEnum.getKey() == key) {
                return storeChooseEnum.getSelectMode();
            }
        }
        return StoreChooseMode.STORE_COMMON.getSelectMode();
    }

    /**
     * Never returns null: an unknown key gives STORE_COMMON.
     */
    public static StoreChooseMode findByKey(int key) {
        for (StoreChooseMode item : StoreChooseMode.values()) {
            if (item.getKey() == key) {
                return item;
            }
        }
        return StoreChooseMode.STORE_COMMON;
    }
}
