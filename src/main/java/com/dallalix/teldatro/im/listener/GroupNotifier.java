/*
 * Turns group-assistant callbacks from the IM SDK into Observable notifications. init enables
 * group info storage, registers this object as the group assistant listener, and asks for the
 * custom group field "data". Member join, quit and update produce a REFRESH event with no data.
 * Group add, update and delete produce ADD, UPDATE and DEL events carrying the cached group info
 * or, for delete, the group id. Observers read ChangeEvent.type to know how to cast data.
 */
package com.dallalix.teldatro.im.listener;

import com.orhanobut.logger.Logger;
import com.tencent.TIMGroupAssistantListener;
import com.tencent.TIMGroupCacheInfo;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMGroupSettings;
import com.tencent.TIMManager;

import java.util.List;
import java.util.Observable;

public class GroupNotifier extends Observable implements TIMGroupAssistantListener {
    
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static GroupNotifier instance = new GroupNotifier();
    
    private final String tag = GroupNotifier.class.getSimpleName();
    
    
    private GroupNotifier() {}
    
    public static GroupNotifier getInstance() {
        return instance;
    }
    
    public void init() {
        TIMManager.getInstance().enableGroupInfoStorage(true);
        TIMManager.getInstance().setGroupAssistantListener(this);
        TIMGroupSettings settings = new TIMGroupSettings();
        // Options is an inner class, so it has to be created through a TIMGroupSettings instance.
        TIMGroupSettings.Options groupOpt = settings.new Options(); 
        groupOpt.addCustomTag("data");      //获取自定义Key为data的group info
        settings.setGroupInfoOptions(groupOpt);
        TIMManager.getInstance().initGroupSettings(settings);
    }
    
    @Override
    public void onMemberJoin(String groupId, List<TIMGroupMemberInfo> memberList) {
        Logger.t(tag).i("onMemberJoin");

        // Observable only notifies observers after setChanged, and it clears the flag again once
        // they have been called.
        setChanged();
        notifyObservers(new ChangeEvent(ChangeType.REFRESH, null));
    }

    @Override
    public void onMemberQuit(String groupId, List<String> membleList) {
        Logger.t(tag).i("onMemberQuit");

        setChanged();
        notifyObservers(new ChangeEvent(ChangeType.REFRESH, null));
    }

    @Override
    public void onMemberUpdate(String groupId, List<TIMGroupMemberInfo> timGroupMemberInfoList) {
        Logger.t(tag).i("onMemberUpdate");

        setChanged();
        notifyObservers(new ChangeEvent(ChangeType.REFRESH, null));
    }

    @Override
    public void onGroupAdd(TIMGroupCacheInfo timGroupCacheInfo) {
        Logger.t(tag).i("onGroupAdd");
        
        setChanged();
        notifyObservers(new ChangeEvent(ChangeType.ADD, timGroupCacheInfo));
    }

    @Override
    public void onGroupDelete(String groupId) {
        Logger.t(tag).i("onGroupDelete");

        setChanged();
        notifyObservers(new ChangeEvent(ChangeType.DEL, groupId));
    }

    @Override
    public void onGroupUpdate(TIMGroupCacheInfo timGroupCacheInfo) {
        Logger.t(tag).i("onGroupUpdate");

        setChanged();
        notifyObservers(new ChangeEvent(ChangeType.UPDATE, timGroupCacheInfo));
    }
    
    public enum ChangeType {
        REFRESH,
        ADD,
        DEL,
        UPDATE
    }
    
    /**
     * data is null for REFRESH, a group id String for DEL, and a TIMGroupCacheInfo for ADD and
     * UPDATE.
     */
    public class ChangeEvent {
        public final ChangeType type;
        public final Object data;
        
        ChangeEvent(ChangeType type, Object data) {
            this.type = type;
            this.data = data;
        }
    }
}
