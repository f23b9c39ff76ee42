/*
 * Entity carrying a group identity, video URL, title, invited users and sender, and parsed from
 * JSON through stringToBean.
 */
package com.dallalix.teldatro.model;

import com.google.gson.reflect.TypeToken;
import com.teldatro.framework.util.JsonUtil;

import java.lang.reflect.Type;
import java.util.List;

public class IpcEntity extends DataBaseEntity {

	/**
	 * Starts as an empty string rather than null; the other fields start null.
	 */
	public String groupIdentity = "";
	public String videoUrl;
	public String title;
	public List<UserEasyEntity> invitePeoples;
	public UserEasyEntity sender;

	/**
	 * The anonymous TypeToken gives JsonUtil.fromJson the exact target type, and the result is
	 * cast to IpcEntity.
	 */
	public static IpcEntity stringToBean(String data) {
		Type type = new TypeToken<IpcEntity>() {
		}.getType();
		return (IpcEntity) JsonUtil.fromJson(data, type);
	}
}
