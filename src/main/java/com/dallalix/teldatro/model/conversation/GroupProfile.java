/*
 * Wraps one group's SDK detail info as a ProfileSummary for list display. It keeps its own copies
 * of the name and face url, which can be overridden locally until new detail info is set. Sorting
 * uses creation time with the newest group first, and a click opens the group chat.
 */
package com.dallalix.teldatro.model.conversation;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.ui.activity.ChatActivity;
import com.teldatro.framework.util.CollectionUtils;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupAssistant;
import com.tencent.TIMGroupCacheInfo;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupReceiveMessageOpt;

import java.util.Arrays;
import java.util.List;

/**
 * 群组信息类
 */
public class GroupProfile implements ProfileSummary,Comparable{
	private TIMGroupDetailInfo profile;
    /**
     * Local display name returned by getName; set from each new detail info and replaceable
     * through setGroupNameTemp.
     */
    private String groupNameTemp = "";
    private String faceUrlTemp = "";

	public GroupProfile(TIMGroupDetailInfo profile) {
		this.profile = profile;

        this.groupNameTemp = profile.getGroupName();
        this.faceUrlTemp = profile.getFaceUrl();
	}

	public TIMGroupDetailInfo getProfile() {
		return profile;
	}

	@Override
	public String getIdentify() {
		return profile.getGroupId();
	}

	/**
	 * Blank urls are ignored, so the current face url stays.
	 */
	public void setFaceUrlTemp(String url){
	    if(!StringUtils.isBlank(url)){
            faceUrlTemp = url;
        }
    }

    public String getFaceUrlTemp(){
	    return faceUrlTemp;
    }

	/**
	 * Both setters replace the wrapped info and reset the local name and face url from it,
	 * discarding any local overrides.
	 */
	public void setProfile(TIMGroupCacheInfo profile) {
		this.profile = profile.getGroupInfo();
        this.groupNameTemp = profile.getGroupInfo().getGroupName();
        this.faceUrlTemp = profile.getGroupInfo().getFaceUrl();
	}

    public void setTIMGroupDetailInfo(TIMGroupDetailInfo profile) {
        this.profile = profile;
        this.groupNameTemp = profile.getGroupName();
        this.faceUrlTemp = profile.getFaceUrl();
    }

	@Override
	public int getAvatarRes() {
		return R.drawable.head_group;
	}

	@Override
	public String getAvatarUrl() {
		return null;
	}

	@Override
	public String getName() {
		return groupNameTemp;
	}

	public void setGroupNameTemp(String name){
        groupNameTemp = name;
    }

	@Override
	public String getDescription() {
		return null;
	}

	/**
     * 获取群主
     */
	public String getGroupOwner(){
	    return profile.getGroupOwner();
    }

    /**
     * Looks the group up in the SDK group cache on every call and returns null when it is not
     * cached.
     */
    public TIMGroupReceiveMessageOpt getMessagOpt(){
        List<TIMGroupCacheInfo> groupInfos = TIMGroupAssistant.getInstance().getGroups(Arrays.asList(profile.getGroupId()));

        return CollectionUtils.isEmpty(groupInfos)?null:groupInfos.get(0).getSelfInfo().getRecvMsgOption();
    }

	
	@Override
	public void onClick(Context context) {
		ChatActivity.start(context, profile.getGroupId(),"", TIMConversationType.Group);
	}

    @Override
    public int compareTo(@NonNull Object another) {
        if (!(another instanceof GroupProfile)) {
            throw new ClassCastException();
        }

        GroupProfile anotherGroupProfile = (GroupProfile) another;

        long value = anotherGroupProfile.getProfile().getCreateTime() - profile.getCreateTime();

        if(value > 0){
            return 1;
        }else if(value < 0){
            return -1;
        }else{
            return 0;
        }
    }
}
