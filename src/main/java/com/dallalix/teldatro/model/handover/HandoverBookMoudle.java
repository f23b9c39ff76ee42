/*
 * Serializable data holder for one handover book module: its id, name, group, type, several
 * integer flags, the detail categories under it, and two user lists. The two user-list getters
 * never hand back a missing list. When CollectionUtils.isEmpty reports the field empty, they store
 * a new ArrayList in it and return that, so a caller's later adds land in this object. details has
 * no such fallback and stays null until setDetails is called.
 */
package com.dallalix.teldatro.model.handover;

import com.teldatro.framework.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 交接班模块实体类
 */
public class HandoverBookMoudle implements Serializable
{
	
	private Integer id;

	private String name;
	
	private Integer groupId;

	private Integer moudleType;

	private Integer isChoiceable;  //  是否单选
	

	private Integer isDelete;   //  是否被删除过
	
	private Integer canDelete;  //  是否可以被删除
	
	private Integer isSecretary;    //  是否专员
	
	/**
	 * No fallback in getDetails, so this is null until setDetails assigns a list.
	 */
	private List<HandoverBookMoudleDetailBo> details ;  //模块下的帖子类别
	
	private List<UserBo> whoCanSeeList ;  //   可以查看的人
	
	private List<UserBo> remindSeeList ;  //   应提醒查看的人
	
	
	
	public List<UserBo> getWhoCanSeeList() 
	{
		// The replacement list is stored in the field before it is returned, so elements added
		// through the returned reference stay with this module.
		if (CollectionUtils.isEmpty(whoCanSeeList)) 
		{
			whoCanSeeList =  new ArrayList<>() ;
		}
		return whoCanSeeList;
	}
	public void setWhoCanSeeList(List<UserBo> whoCanSeeList) 
	{
		this.whoCanSeeList = whoCanSeeList;
	}
	

	public List<UserBo> getRemindSeeList() 
	{
		// Same fallback as getWhoCanSeeList: a fresh list is stored and returned when the field is
		// reported empty.
		if (CollectionUtils.isEmpty(remindSeeList)) 
		{
			remindSeeList =  new ArrayList<>() ;
		}
		
		return remindSeeList;
	}
	public void setRemindSeeList(List<UserBo> remindSeeList)
	{
		this.remindSeeList = remindSeeList;
	}
	public Integer getId() 
	{
		return id;
	}
	public void setId(Integer id)
	{
		this.id = id;
	}
	public String getName() 
	{
		return name;
	}
	public void setName(String name) 
	{
		this.name = name;
	}
	public Integer getGroupId() 
	{
		return groupId;
	}
	public void setGroupId(Integer groupId)
	{
		this.groupId = groupId;
	}
	public Integer getMoudleType() 
	{
		return moudleType;
	}
	public void setMoudleType(Integer moudleType) 
	{
		this.moudleType = moudleType;
	}
	public Integer getIsChoiceable() 
	{
		return isChoiceable;
	}
	public void setIsChoiceable(Integer isChoiceable)
	{
		this.isChoiceable = isChoiceable;
	}
	
	
	public Integer getIsDelete() 
	{
		return isDelete;
	}
	public void setIsDelete(Integer isDelete) 
	{
		this.isDelete = isDelete;
	}
	
	
	
	public Integer getCanDelete() {
		return canDelete;
	}
	public void setCanDelete(Integer canDelete) {
		this.canDelete = canDelete;
	}
	public Integer getIsSecretary() 
	{
		return isSecretary;
	}
	public void setIsSecretary(Integer isSecretary)
	{
		this.isSecretary = isSecretary;
	}
	public List<HandoverBookMoudleDetailBo> getDetails() 
	{
		return details;
	}
	public void setDetails(List<HandoverBookMoudleDetailBo> details)
	{
		this.details = details;
	}
}
