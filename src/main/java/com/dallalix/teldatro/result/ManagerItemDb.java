package com.dallalix.teldatro.result;

import com.teldatro.framework.xutils.db.annotation.Column;
import com.teldatro.framework.xutils.db.annotation.Table;

/**
 * The order of the manager page modules chosen by a user, as kept on the device.
 */
@Table(name = "Teldatro_ManagerItem")
public class ManagerItemDb {

    @Column(name = "userId", autoGen = false, isId = true)
    private int userId;

    @Column(name = "itemOrder")
    private String order;

    public ManagerItemDb() {
    }

    public ManagerItemDb(int userId, String order) {
        this.userId = userId;
        this.order = order;
    }

    public String getOrder() {
        return order;
    }
}
