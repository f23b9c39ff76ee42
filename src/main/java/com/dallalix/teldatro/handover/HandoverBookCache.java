/*
 * Holds one shared set of handover book state: a list, a selected index and a read count, all
 * public and mutable. getInstance creates the instance lazily under a class lock, and clearCache
 * empties the list in place and resets both counters to 0.
 */
package com.dallalix.teldatro.handover;

import com.dallalix.teldatro.model.handover.HandoverBookBo;

import java.util.ArrayList;
import java.util.List;

/**
 * 交接本缓存类
 */
public class HandoverBookCache {
    
    private static volatile HandoverBookCache instance = null;

    private HandoverBookCache() {
    }


    public List<HandoverBookBo> handoverBooks = new ArrayList<>();

    public int selectedIndex = 0;

    public int readCount = 0;//阅读数量

    public List<HandoverBookBo> getHandoverBooks() {
        return handoverBooks;
    }

    public void setHandoverBooks(List<HandoverBookBo> handoverBooks) {
        // Stores the given reference without copying, so a later clearCache empties the caller's
        // list too.
        this.handoverBooks = handoverBooks;
    }


    public static HandoverBookCache getInstance() {
        synchronized (HandoverBookCache.class) {
            if (instance == null) {
                instance = new HandoverBookCache();
            }
        }
        return instance;
    }

    public void clearCache() {
        if (handoverBooks != null) {
            handoverBooks.clear();
        }
        selectedIndex = 0;
        readCount = 0;
    }
}
