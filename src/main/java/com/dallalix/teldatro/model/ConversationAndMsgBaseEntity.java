/*
 * Stores a last-message time in milliseconds, default 0, and orders instances by it through
 * compareTo.
 */
package com.dallalix.teldatro.model;

import android.support.annotation.NonNull;

public class ConversationAndMsgBaseEntity implements Comparable {

    private long lastMsgTimeMills = 0;

    public void setLastMsgTimeMills(long lastMsgTimeMills) {
        this.lastMsgTimeMills = lastMsgTimeMills;
    }

    public long getLastMsgTimeMills() {
        return lastMsgTimeMills;
    }

    /**
     * Newer messages sort first.
     */
    @Override
    public int compareTo(@NonNull Object object) {
        if(object instanceof ConversationAndMsgBaseEntity) {
            // With this at 100 and the other at 250, difference is 150 and 1 comes back, so this
            // sorts after it; a non-entity argument compares as 0.
            long difference = ((ConversationAndMsgBaseEntity) object).getLastMsgTimeMills() - this.getLastMsgTimeMills();
            if (difference > 0)
                return 1;
            if (difference == 0)
                return 0;
            else return -1;
        }
        return 0;
    }

}
