/*
 * Holds one comment in a handover book thread and serializes it to JSON. The numeric ids are
 * stored as strings, and the Integer getters and setters convert them on every call. Before getId,
 * getPid, getUserId or getGroupId is called, the matching field must hold a decimal integer
 * string, because each one parses it with Integer.parseInt. getJsonValue writes the whole object
 * through Gson, so the ids appear as quoted strings.
 */
package com.dallalix.teldatro.model.handover;

import com.google.gson.Gson;
import com.dallalix.teldatro.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HandoverBookComment {
	
	private String id;  // 评论ID

	private String pid;  // 更上一层评论

	/**
	 * Left null when there is no reply target, which makes getReplyPid return -1.
	 */
	private String replyPid;  // 回复的指定评论Id
	
	private String userId;   // 发布人id
	
	private String groupId;   //小组 id
	
	private String reminders;  //推送人id

	private String content;   //  内容
	
	private Integer isAtAll;    //通知所有人
	
	/**
	 * Starts as an empty list, so the getter returns a list until setFilePaths replaces it.
	 */
	List<String> filePaths =  new ArrayList<>();		//评论的图片
	
	/**
	 * Starts as an empty list, like filePaths, until setShowPics replaces it.
	 */
	private List<PicBo> showPics = new ArrayList<>();  // 服务器返回的图片 

	public Integer getId() 
	{
		return Integer.parseInt(id);
	}

	public void setId(Integer id) 
	{
		// String concatenation turns 7 into "7", and a null Integer into the text "null".
		this.id = "" + id;
	}

	public Integer getPid() 
	{
		return Integer.parseInt(pid);
	}

	public void setPid(Integer pid) 
	{
		this.pid = "" + pid;
	}
	

	public Integer getReplyPid() 
	{
		// When StringUtils.isEmpty reports the stored text empty, the -1 sentinel is returned
		// without parsing. Otherwise "15" parses to 15.
		return StringUtils.isEmpty(replyPid) ? -1 : Integer.parseInt(replyPid) ;
	}

	public void setReplyPid(Integer replyPid) 
	{
		// Null stays null rather than becoming "null", so getReplyPid can take its -1 branch.
		this.replyPid = replyPid == null ? null : "" + replyPid ;
	}

	public Integer getUserId() 
	{
		return Integer.parseInt(userId);
	}

	public void setUserId(Integer userId) 
	{
		this.userId =  "" + userId ;
	}
	
	public Integer getGroupId() 
	{
		return Integer.parseInt(groupId);
	}

	public void setGroupId(Integer groupId) 
	{
		this.groupId =  "" + groupId ;
	}

	public String getContent() 
	{
		return content;
	}

	public void setContent(String content) 
	{
		this.content = content;
	}

	
	public Integer getIsAtAll() 
	{
		return isAtAll;
	}

	public void setIsAtAll(Integer isAtAll) 
	{
		this.isAtAll = isAtAll;
	}
	
	public List<PicBo> getShowPics() 
	{
		return showPics;
	}

	public void setShowPics(List<PicBo> showPics) 
	{
		this.showPics = showPics;
	}
	
	
	public List<String> getFilePaths() 
	{
		return filePaths;
	}

	public void setFilePaths(List<String> filePaths) 
	{
		this.filePaths = filePaths;
	}
	
	
	public String getReminders() {
		return reminders;
	}

	public void setReminders(String reminders) {
		this.reminders = reminders;
	}


	public String getJsonValue() {
		Gson gson = new Gson();
		// Gson reads the fields directly, so the string-typed ids come out quoted, as in "id":"7".
		String tem = gson.toJson(this);
		// Wraps the object under a key written without quotes, for example
		// {handoverBookComment:{"id":"7",...}}.
		return "{handoverBookComment:" + tem + "}";
	}
	
}
