/*
 * Gives each subclass getDataStr, which passes the object itself to ObjectUtils.toJson.
 */
package com.dallalix.teldatro.model;

import com.teldatro.framework.util.ObjectUtils;

/**
 * json数据 基础转换类
 * 
 */
public class DataBaseEntity<T extends DataBaseEntity> {

	public String getDataStr() {
		return ObjectUtils.toJson(this);
	}

}
