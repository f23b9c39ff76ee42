/*
 * Custom message entity holding a user action inherited from ImCustomMsgBaseEntity, and parsed
 * from JSON by stringToBean.
 */
package com.dallalix.teldatro.model;

import com.google.gson.reflect.TypeToken;
import com.teldatro.framework.util.JsonUtil;

import java.lang.reflect.Type;

public class IpcCustomMsgEntity extends ImCustomMsgBaseEntity {

	/**
	 * Stores the given action in the inherited userAction field.
	 */
	public IpcCustomMsgEntity(int fromUserAction) {
		userAction = fromUserAction;
	}

	/**
	 * The anonymous TypeToken captures the type that JsonUtil.fromJson parses into.
	 */
	public static IpcCustomMsgEntity stringToBean(String data) {
		Type type = new TypeToken<IpcCustomMsgEntity>() {
		}.getType();
		return (IpcCustomMsgEntity) JsonUtil.fromJson(data, type);
	}
}
