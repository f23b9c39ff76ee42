/*
 * Entity with a single group-name flag, rebuilt from a JSON string by stringToBean.
 */
package com.dallalix.teldatro.model;

import com.google.gson.reflect.TypeToken;
import com.teldatro.framework.util.JsonUtil;

import java.lang.reflect.Type;

public class IMGroupCustomDataEntity extends DataBaseEntity {

	/**
	 * Stays 0 unless set, or unless the parsed JSON supplies a value.
	 */
	public int isSetGroupName = 0;

	/**
	 * The anonymous TypeToken subclass captures the full type for JsonUtil.fromJson, and the
	 * result is cast back to this class.
	 */
	public static IMGroupCustomDataEntity stringToBean(String data) {
		Type type = new TypeToken<IMGroupCustomDataEntity>() {
		}.getType();
		return (IMGroupCustomDataEntity) JsonUtil.fromJson(data, type);
	}
}
