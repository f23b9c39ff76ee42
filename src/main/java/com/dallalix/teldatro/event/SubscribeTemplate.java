/*
 * Carries a template's int flag, name, a string of parent view shop ids and a list of
 * SubscribeEntity items. The single constructor sets all of them, and each can be replaced through
 * a setter.
 */
package com.dallalix.teldatro.event;

import com.dallalix.teldatro.module.cruiseshop.model.SubscribeEntity;

import java.util.ArrayList;
import java.util.List;

public class SubscribeTemplate {
	
	private int templateFlag;
	
	private String templateName;
	
	/**
	 * Kept as one raw string; nothing here splits or checks it.
	 */
	private String parentViewShopIds;
	
	/**
	 * The constructor replaces this empty-list default with its argument, so a null argument
	 * leaves the field null.
	 */
	private List<SubscribeEntity> entityList = new ArrayList<SubscribeEntity>();
	
	public SubscribeTemplate(int templateFlag, String templateName, String parentViewShopIds, List<SubscribeEntity> entityList){
		this.templateFlag = templateFlag;
		this.templateName = templateName;
		this.parentViewShopIds = parentViewShopIds;
		this.entityList = entityList;
	}

	public int getTemplateFlag() {
		return templateFlag;
	}

	public void setTemplateFlag(int templateFlag) {
		this.templateFlag = templateFlag;
	}

	public List<SubscribeEntity> getEntityList() {
		return entityList;
	}

	public void setEntityList(List<SubscribeEntity> entityList) {
		this.entityList = entityList;
	}

	public String getParentViewShopIds() {
		return parentViewShopIds;
	}

	public void setParentViewShopIds(String parentViewShopIds) {
		this.parentViewShopIds = parentViewShopIds;
	}

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

}
