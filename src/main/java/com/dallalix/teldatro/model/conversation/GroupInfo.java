/*
 * Keeps an in-memory list of discussion (Private-type) groups and answers lookups against it. The
 * list is built from the IM SDK's group cache and filled by asynchronous group-detail requests. A
 * single instance is created lazily. Its constructor subscribes to GroupNotifier and
 * RefreshNotifier and starts a full refresh, and later notifier events drive full reloads,
 * single-group updates and deletions through update. Lookup methods scan privateGroups by group id
 * and return fallback values when nothing matches, while member lists are fetched separately and
 * cached per group id. clear unregisters the observers and drops the instance, so the next
 * getInstance rebuilds and reloads.
 */
package com.dallalix.teldatro.model.conversation;

import com.orhanobut.logger.Logger;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.im.listener.GroupNotifier;
import com.dallalix.teldatro.im.listener.RefreshNotifier;
import com.dallalix.teldatro.util.UserInfoManager;
import com.dallalix.teldatro.model.User;
import com.teldatro.framework.util.CollectionUtils;
import com.tencent.TIMCallBack;
import com.tencent.TIMGroupAssistant;
import com.tencent.TIMGroupCacheInfo;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMGroupReceiveMessageOpt;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class GroupInfo implements Observer {
	private static GroupInfo instance;
    /**
     * Guards refresh so a second full reload is not started while batch callbacks are still
     * outstanding; it is reset when the count of pending batches reaches zero or when there is
     * nothing to request.
     */
    private boolean isRefreshing = false;
    /**
     * Number of detail-request batches of the current full refresh that have not yet called back.
     */
    private int refreshCount = 0;
	private long refreshTimeMills = 0;
	/**
	 * Member users per group id, filled by getGroupMembers; a present key, even with an empty
	 * list, means the members were already loaded.
	 */
	private HashMap<String,List<User>> groupMembers = new HashMap<>();
	//讨论组
	private List<GroupProfile> privateGroups = new ArrayList<>();

	public static final String publicGroup = "Public";
	public static final String privateGroup = "Private";
	public static final String chatRoom = "ChatRoom";
	public static final String avChatRoom = "AVChatRoom";
	
    /**
     * Both observer registrations and the first full refresh happen here, so obtaining the
     * instance is enough to start loading.
     */
    private GroupInfo() {
        GroupNotifier.getInstance().addObserver(this);
        RefreshNotifier.getInstance().addObserver(this);
        refresh();
    }

    /**
     * Synchronized so concurrent first calls build only one instance; after clear sets instance to
     * null, the next call creates a fresh one that registers again and reloads.
     */
    public static synchronized GroupInfo getInstance() {
        if (instance == null) {
            instance = new GroupInfo();
        }
        return instance;
    }

    public void forceRefresh(){
        refresh();
    }

    private  void refresh() {
        Logger.d("refresh调用："+isRefreshing);
        if (!isRefreshing) {
            isRefreshing = true;
			if(Math.abs(refreshTimeMills - System.currentTimeMillis()) >= 600){
				// The locally cached group list is the source of ids; only Private-type ones are
				// collected for detail requests.
				List<TIMGroupCacheInfo> groupInfos = TIMGroupAssistant.getInstance().getGroups(null);
				if (null != groupInfos) {
                    List<List<String>> listGroup = new ArrayList<>();
					List<String> list = new ArrayList<>();
					for (TIMGroupCacheInfo i : groupInfos) {
						if (i.getGroupInfo().getGroupType().equals(privateGroup)) {
							String groupId = i.getGroupInfo().getGroupId();
							list.add(groupId);

							// Batches close at 50 ids: for example, 120 private groups give
							// batches of 50, 50 and 20, so refreshCount becomes 3.
							if(list.size() >= 50){
								listGroup.add(list);
								list = new ArrayList<>();
							}
						}
					}

                    // Keeps the final partial batch; without it up to 49 trailing ids would never
                    // be requested.
                    if(list.size() > 0){
                        listGroup.add(list);
                    }
                    // one pending callback per batch of group ids
                    refreshCount = listGroup.size();

					// With no private groups in the cache, the list is emptied at once and no
					// request is sent.
					if(listGroup.size() == 0){
                        isRefreshing = false;
                        privateGroups.clear();
                    }else{
                        // Results from all batches collect here and are copied into privateGroups
                        // only by the success callback that brings refreshCount to zero, so until
                        // then readers keep seeing the previous list.
                        final List<GroupProfile> privateGroupsTemp = new ArrayList<>();

						Logger.d("----refreshCount："+refreshCount);

						for(List<String> item : listGroup){

                            TIMGroupManager timGroupManager = TIMGroupManager.getInstance();
                            timGroupManager.getGroupDetailInfo(item,new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
                                @Override
                                public void onError(int i, final String s) {
									Logger.d("----refresh"+"onError："+i+s);
                                    // A failed batch still counts as answered, so isRefreshing can
                                    // be released and later refreshes can run.
                                    refreshCount--;
                                    if(refreshCount == 0){
                                        isRefreshing = false;
                                    }
                                }

                                @Override
                                public void onSuccess(final List<TIMGroupDetailInfo> timGroupDetailInfos) {
                                    // Detail results are filtered by type again before being
                                    // wrapped in GroupProfile.
                                    for (TIMGroupDetailInfo timGroupDetailInfo : timGroupDetailInfos) {
                                        if (timGroupDetailInfo.getGroupType().equals(privateGroup)) {
                                            privateGroupsTemp.add(new GroupProfile(timGroupDetailInfo));
                                        }
                                    }
                                    refreshCount--;
                                    if(refreshCount == 0){
                                        isRefreshing = false;
                                    }
                                    // Only the last answering callback reaches this with
                                    // isRefreshing false; it replaces the old entries with the
                                    // collected profiles and empties the temporary list.
                                    if(!isRefreshing){
										privateGroups.clear();
										privateGroups.addAll(privateGroupsTemp);
                                        privateGroupsTemp.clear();
                                    }
									Logger.d("----refresh回调："+refreshCount+"--"+isRefreshing);
                                }
                            });
                        }
                    }
                } else {
                    // A null cache result ends the refresh without touching privateGroups.
                    isRefreshing = false;
                }
            }
        }
    }


	/**
	 * Reloads one group's details and patches privateGroups in place. An existing profile with the
	 * same id receives the new detail info, which also resets its local name and face url;
	 * otherwise a new profile is appended. Errors are ignored and leave the list unchanged.
	 */
	private void refresh(String groupId){
  		TIMGroupManager timGroupManager = TIMGroupManager.getInstance();
        timGroupManager.getGroupDetailInfo(Arrays.asList(groupId),new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
			@Override
			public void onError(int i, final String s) {

			}

            @Override
            public void onSuccess(final List<TIMGroupDetailInfo> timGroupDetailInfos) {
                if (privateGroups != null) {
                    for (TIMGroupDetailInfo timGroupDetailInfo : timGroupDetailInfos) {
                        if (timGroupDetailInfo.getGroupType().equals(privateGroup)) {
                            boolean isFind = false;
                            for (int i = 0; i < privateGroups.size() && !isFind; i++) {
                                GroupProfile cacheInfo = privateGroups.get(i);
                                if (timGroupDetailInfo.getGroupId().equals(cacheInfo.getIdentify())) {
                                    cacheInfo.setTIMGroupDetailInfo(timGroupDetailInfo);
                                    isFind = true;
                                }
                            }
                            if (!isFind) {
                                privateGroups.add(new GroupProfile(timGroupDetailInfo));
                            }
                        }
                    }
                }
            }
        });
    }
    
    @Override
    public void update(Observable observable, Object data) {
        if(observable instanceof GroupNotifier) {
            if (data instanceof GroupNotifier.ChangeEvent) {
                GroupNotifier.ChangeEvent cmd = (GroupNotifier.ChangeEvent) data;
                switch (cmd.type) {
                case REFRESH:
                    refresh();
                    break;
                case ADD:
                case UPDATE:
                    if (cmd.data instanceof TIMGroupCacheInfo) {
                        TIMGroupCacheInfo info = (TIMGroupCacheInfo) cmd.data;
						refresh(info.getGroupInfo().getGroupId());
					}
                    break;
				case DEL:
					String id = (String) cmd.data;
					delGroup(id);
					break;
                }
            }
        }else if(observable instanceof RefreshNotifier){
            refresh();
        }
    }

    /**
     * Changes only the locally shown name of the first matching profile; the next detail reload
     * for that group overwrites it.
     */
    public void updateGroupName(String name,String identify){
        if(privateGroups != null){
            for(GroupProfile item : privateGroups){
                if(item.getIdentify().equals(identify)){
                    item.setGroupNameTemp(name);
                    break;
                }
            }
        }
    }

	/**
	 * Removes the first profile with the given id through the iterator, which permits removal
	 * while traversing.
	 */
	private void delGroup(String id){
		for(Iterator<GroupProfile> it = privateGroups.iterator(); it.hasNext();){
			GroupProfile item = it.next();
			if(item.getIdentify().equals(id)){
				it.remove();
				break;
			}
		}
	}
	
	public boolean isInGroup(String id){
		for(GroupProfile item: privateGroups){
			if(item.getIdentify().equals(id)){
				return true;
			}
		}
		return false;
	}

    /**
     * 判断当前人是否是群主
     */
    public boolean getRoleIsOwner(String groupId,String userIdentify){
        for(GroupProfile item: privateGroups){
            if(item.getIdentify().equals(groupId)){
                return item.getGroupOwner().equals(userIdentify);
            }
        }
        return false;
    }

	/**
	 * Falls back to NotReceive when the group is not in privateGroups; for a known group the value
	 * comes from GroupProfile.getMessagOpt, which returns null when the SDK cache lacks the group.
	 */
	public TIMGroupReceiveMessageOpt getMessageOpt(String id){
		for(GroupProfile item: privateGroups){
			if(item.getIdentify().equals(id)){
				return item.getMessagOpt();
			}
		}
		return TIMGroupReceiveMessageOpt.NotReceive;
	}

	/**
	 * Returns a new list holding the same profile objects, so callers may change the list, but
	 * edits to a profile show up in the cache.
	 */
	public List<GroupProfile> getGroupList() {
		List<GroupProfile> result = new ArrayList<>();
		if (null != privateGroups) {
			result.addAll(privateGroups);
		} else {
			result = null;
		}
		return result;
	}

	/**
	 * Maps an SDK group type string to a localized label; AVChatRoom and unrecognised types give
	 * an empty string, and a null type throws NullPointerException.
	 */
	public static String getTypeName(String type){
		if (type.equals(publicGroup)) {
			return BaseApplication.getAppContext().getString(R.string.public_group);
		} else if (type.equals(privateGroup)) {
			return BaseApplication.getAppContext().getString(R.string.discuss_group);
		} else if (type.equals(chatRoom)) {
			return BaseApplication.getAppContext().getString(R.string.chatroom);
		}
		return "";
	}

	public String getGroupName(String identify){
        for(GroupProfile item: privateGroups){
            if(item.getIdentify().equals(identify)){
                return item.getName();
            }
        }
        return "";
    }

	/**
	 * Returns null when no cached profile has this id.
	 */
	public GroupProfile getGroupProfile(String identify) {
		for(GroupProfile item: privateGroups) {
			if(item.getIdentify().equals(identify)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Unregisters from both notifiers and empties the group list before dropping the instance, so
	 * a later getInstance starts from a fresh object.
	 */
	public void clear(){
		if(instance!=null){
			GroupNotifier.getInstance().deleteObserver(this);
			RefreshNotifier.getInstance().deleteObserver(this);
			privateGroups.clear();
			instance = null;
		}
	}

    /**
     * 修改群定制化信息
     */
    public void modifyGroupCustomInfo(String groupId,String key,String value){
        try{
            // The value is sent as UTF-8 bytes, and the checked encoding exception is why the call
            // sits in try. A successful change triggers a full refresh so cached profiles pick up
            // the new custom data; failures are only logged.
            TIMGroupManager.getInstance().modifyGroupCustomInfo(groupId, key, value.getBytes("utf-8"), new TIMCallBack() {

                @Override
                public void onError(int i, final String s) {
                    Logger.d("custom_group--"+"onError()"+i+"______"+s);
                }

                @Override
                public void onSuccess() {
                    Logger.d("custom_group--"+"Success()");
                    forceRefresh();
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
	
	public String getGroupCustomInfo(String groupId,String key){
		for(GroupProfile item : privateGroups){
			if(item.getIdentify().equals(groupId)){
				// Reads the raw custom bytes from the cached detail info and decodes them with the
				// platform default charset; an unknown group or missing key yields an empty
				// string.
				byte[] value = item.getProfile().getCustom().get(key);
				if(value != null){
					return new String(value);
				}
			}
		}
		return "";
	}

    /**
     * 获取群成员
     * @param forceRefresh 强制刷新
     */
	 public void getGroupMembers(final String groupId, boolean forceRefresh, final GetGroupMembersCallBack callBack){
        if(forceRefresh || !groupMembers.containsKey(groupId)){
            TIMGroupManager.getInstance().getGroupMembers(groupId, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
                @Override
                public void onError(int i, String s) {
                    if (callBack != null) {
                        // On error the callback gets null and any earlier cache entry is kept.
                        callBack.getMembersResult(null);
                    }
                }

                @Override
                public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {
                    if(!CollectionUtils.isEmpty(timGroupMemberInfos)){
                        List<String> list = new ArrayList<String>();
                        for(TIMGroupMemberInfo entity : timGroupMemberInfos){
                            list.add(entity.getUser());
                        }
                        UserInfoManager.getInstance().getUserInfos(list, new UserInfoManager.UserInfoCallback() {
                            @Override
                            public void getUserInfosSuccess(List<User> users) {
                                groupMembers.put(groupId,users);
                                if (callBack != null) {
                                    callBack.getMembersResult(users);
                                }
                            }
                        });
                    } else {
                        // An empty member result is cached as an empty list, so later calls
                        // without forceRefresh skip the request.
                        groupMembers.put(groupId, new ArrayList<User>());
                        if (callBack != null) {
                            callBack.getMembersResult(groupMembers.get(groupId));
                        }
                    }
                }
            });
            // Returning here keeps the old cached value from being delivered in addition to the
            // fetched one.
            return;
        }
        if(callBack != null){
            callBack.getMembersResult(groupMembers.get(groupId));
        }
    }

    /**
     * Receives the member list, or null when the SDK request fails.
     */
    public interface GetGroupMembersCallBack{
        void getMembersResult(List<User> list);
    }

}
