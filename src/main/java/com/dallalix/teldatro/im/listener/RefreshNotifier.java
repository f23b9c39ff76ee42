/*
 * Relays the IM SDK's refresh callbacks to Observable observers. Constructing the lazily created
 * singleton sets it as the SDK's refresh listener. A general refresh and a conversation refresh
 * both notify observers with a null argument, so observers cannot tell them apart and do not
 * receive the conversation list.
 */
package com.dallalix.teldatro.im.listener;

import com.orhanobut.logger.Logger;
import com.tencent.TIMConversation;
import com.tencent.TIMManager;
import com.tencent.TIMRefreshListener;

import java.util.List;
import java.util.Observable;

public class RefreshNotifier extends Observable implements TIMRefreshListener {
    
    private static volatile RefreshNotifier instance;
    
    private final String tag  = RefreshNotifier.class.getSimpleName();
    
    
    private RefreshNotifier() {
        TIMManager.getInstance().setRefreshListener(this);
    }
    
    /**
     * Double-checked locking on the volatile field, so the refresh listener is set only once.
     */
    public static RefreshNotifier getInstance() {
        if (instance == null) {
            synchronized (RefreshNotifier.class) {
                if (instance == null) {
                    instance = new RefreshNotifier();
                }
            }
        }
        return instance;
    }

    @Override
    public void onRefresh() {
        Logger.t(tag).i("onRefresh");
        
        setChanged();
        notifyObservers();
    }

    @Override
    public void onRefreshConversation(List<TIMConversation> list) {
        Logger.t(tag).i("onRefreshConversation");
        
        setChanged();
        notifyObservers();
    }
}
