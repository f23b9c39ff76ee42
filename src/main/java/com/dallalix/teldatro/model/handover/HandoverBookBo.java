/*
 * Holds one handover book entry as a Serializable bean: author, module, department and group,
 * content, deadline, visibility settings, attachments, comments, reminders and performer read,
 * submit and pass figures. Most members are plain accessors. Several list getters replace a null
 * list with a new empty one stored in the field, so callers can add to what they get back, while
 * other list getters hand back whatever is stored, null included. getJsonValue serialises the
 * whole object with Gson and wraps it with a sendMsg number. Java serialisation of an instance
 * succeeds only if every non-null field value it holds is itself serializable.
 */
package com.dallalix.teldatro.model.handover;

import com.google.gson.Gson;
import com.teldatro.framework.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 交接本实体
 */
public class HandoverBookBo implements Serializable {
	private Integer id;
	private Integer userId;
	private String userName;
	private String userShortName;
	private String userPicture;
	private Integer moudleId;
	/**
	 * Starts as an empty string, so getMoudleName returns "" rather than null unless null is set
	 * explicitly.
	 */
	private String moudleName = "";
	private Integer moudleType;
	private Integer isSecretary;
	private Integer deptId;
	private Integer groupId;
	private String groupIds;
	private String deptName;
	private Integer isGrade;
	private Integer gradeSize;
	/**
	 * refreshedNum and isHead are primitive ints that start at 0, whereas the Integer fields start
	 * as null.
	 */
	private int refreshedNum;

	private int isHead;

	/**
	 * Starts as an empty list, but setGradeUsers may store null, which getGradeUsers then
	 * replaces.
	 */
	private List<HandoverBookGradeUserBo> gradeUsers  = new ArrayList<>();
	private Date createTime;
	private String content;
	private Integer checkerId;
	private String checkerName;
	private Date deadline;
	private Integer openLevel;
	private Integer isOverdue;
	/**
	 * moudles, subItems and comment start as null, and their getters create and keep an empty list
	 * on first read.
	 */
	private List<HandoverBookMoudle> moudles;
	private List<HandoverBookSubItemBo> subItems;
	private List<HandoverBookCommentBo> comment;
	private boolean hasRegularExpresstion = false;
	private Integer lookLevel;
	private List<UserBo> lookUsers;
	private Integer isAtAll;
	private Integer isOpen;
    private String moduleContent;

    private String looks;

    private Integer isLookAll; //是否公开
	public Integer getLookLevel() {
		return lookLevel;
	}

	public void setLookLevel(Integer lookLevel) {
		this.lookLevel = lookLevel;
	}

	public List<UserBo> getLookUsers() {
		return lookUsers;
	}

	public void setLookUsers(List<UserBo> lookUsers) {
		this.lookUsers = lookUsers;
	}

	public String getModuleContent() {
		return moduleContent;
	}

	public void setModuleContent(String moduleContent) {
		this.moduleContent = moduleContent;
	}

	/**
	 * Overloads setIsAtAll(int) further down. Both write isAtAll, and only this one accepts a null
	 * Integer.
	 */
	public void setIsAtAll(Integer isAtAll) {
		this.isAtAll = isAtAll;
	}

	/**
	 * The attachmentMatchId field is declared below the methods that use it; where a field sits in
	 * the class does not affect access.
	 */
	public String getAttachmentMatchId() {
		return attachmentMatchId;
	}

	public void setAttachmentMatchId(String attachmentMatchId) {
		this.attachmentMatchId = attachmentMatchId;
	}

	public boolean isHasRegularExpresstion() {
		return hasRegularExpresstion;
	}

	public void setHasRegularExpresstion(boolean hasRegularExpresstion) {
		this.hasRegularExpresstion = hasRegularExpresstion;
	}

	/**
	 * getDeadline and getDeadLine, like setDeadline and setDeadLine, read and write the same
	 * deadline field, so either pair can be used.
	 */
	public Date getDeadline() {
		return deadline;
	}

	/**
	 * Stores the new list back into the field, so later calls return the same instance and items
	 * added to it stay.
	 */
	public List<HandoverBookGradeUserBo> getGradeUsers() {
		if(gradeUsers == null){
			gradeUsers = new ArrayList<>();
		}
		return gradeUsers;
	}

	public void setGradeUsers(List<HandoverBookGradeUserBo> gradeUsers) {
		this.gradeUsers = gradeUsers;
	}

	public Integer getGradeSize() {
		return gradeSize;
	}

	public void setGradeSize(Integer gradeSize) {
		this.gradeSize = gradeSize;
	}

	public void setDeadline(Date deadline) {
		this.deadline = deadline;
	}

	private String attachmentMatchId;
	/**
	 * Starts as an empty list, but getAttachments returns the field as stored, so it gives null
	 * after setAttachments(null).
	 */
	private List<HandoverBookAttachmentBo> attachments = new ArrayList<>();
	
	private Integer canDelete;

	// 单子状态
	private Integer spotState = -1;

	public List<HandoverBookAttachmentBo> getAttachments() {
		return attachments;
	}

	public void setAttachments(List<HandoverBookAttachmentBo> attachments) {
		this.attachments = attachments;
	}

	public Integer getId() {
		return id;
	}

	/**
	 * reminders is a separate string from reminderList below, and nothing in the class keeps them
	 * or remindersReadCount in step.
	 */
	private String reminders;

	private Integer remindersReadCount;

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserShortName() {
		return userShortName;
	}

	public void setUserShortName(String userShortName) {
		this.userShortName = userShortName;
	}

	public String getUserPicture() {
		return userPicture;
	}

	public void setUserPicture(String userPicture) {
		this.userPicture = userPicture;
	}

	public Integer getMoudleId() {
		return moudleId;
	}

	public void setMoudleId(Integer moudleId) {
		this.moudleId = moudleId;
	}

	public String getMoudleName() {
		return moudleName;
	}

	public void setMoudleName(String moudleName) {
		this.moudleName = moudleName;
	}

	public Integer getMoudleType() {
		return moudleType;
	}

	public void setMoudleType(Integer moudleType) {
		this.moudleType = moudleType;
	}

	public Integer getIsSecretary() {
		return isSecretary;
	}

	public void setIsSecretary(Integer isSecretary) {
		this.isSecretary = isSecretary;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getDeptId() {
		return deptId;
	}

	public Integer getIsGrade() {
		return isGrade;
	}

	public void setIsGrade(Integer isGrade) {
		this.isGrade = isGrade;
	}

	public void setDeptId(Integer deptId) {
		this.deptId = deptId;
	}

	public Integer getGroupId() {
		return groupId;
	}

	public void setGroupId(Integer groupId) {
		this.groupId = groupId;
	}

	public String getGroupIds() {
		return groupIds;
	}

	public void setGroupIds(String groupIds) {
		this.groupIds = groupIds;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Integer getCheckerId() {
		return checkerId;
	}

	public void setCheckerId(Integer checkerId) {
		this.checkerId = checkerId;
	}

	public String getCheckerName() {
		return checkerName;
	}

	public void setCheckerName(String checkerName) {
		this.checkerName = checkerName;
	}

	public Date getDeadLine() {
		return deadline;
	}

	public void setDeadLine(Date deadLine) {
		this.deadline = deadLine;
	}

	public Integer getOpenLevel() {
		return openLevel;
	}

	public void setOpenLevel(Integer openLevel) {
		this.openLevel = openLevel;
	}

	public Integer getIsOverdue() {
		return isOverdue;
	}

	public void setIsOverdue(Integer isOverdue) {
		this.isOverdue = isOverdue;
	}

	public List<HandoverBookMoudle> getMoudles() {
		if(moudles == null){
			moudles = new ArrayList<>();
		}
		
		return moudles;
	}

	public void setMoudles(List<HandoverBookMoudle> moudles) {
		this.moudles = moudles;
	}

	public List<HandoverBookSubItemBo> getSubItems() {
		if(subItems == null){
			subItems = new ArrayList<>();
		}
		
		return subItems;
	}

	public void setSubItems(List<HandoverBookSubItemBo> subItems) {
		this.subItems = subItems;
	}

	public List<HandoverBookCommentBo> getComment() {
		if(comment == null){
			comment = new ArrayList<>();
		}
		
		return comment;
	}

	public String getLooks() {
		return looks;
	}

	public void setLooks(String looks) {
		this.looks = looks;
	}

	public Integer getIsLookAll() {
		return isLookAll;
	}

	public void setIsLookAll(Integer isLookAll) {
		this.isLookAll = isLookAll;
	}

	public void setComment(List<HandoverBookCommentBo> comment) {
		this.comment = comment;
	}

	public Integer getIsAtAll() {
		return isAtAll;
	}

	/**
	 * Takes a primitive int and autoboxes it into isAtAll.
	 */
	public void setIsAtAll(int isAtAll) {
		this.isAtAll = isAtAll;
	}

	public Integer getIsOpen() {
		return isOpen;
	}

	public void setIsOpen(Integer isOpen) {
		this.isOpen = isOpen;
	}

	public Integer getSpotState() {
		return spotState;
	}

	public void setSpotState(Integer spotState) {
		this.spotState = spotState;
	}

	public Integer getCanDelete() {
		return canDelete;
	}

	public void setCanDelete(Integer canDelete) {
		this.canDelete = canDelete;
	}

	public String getReminders() {
		return reminders;
	}

	public void setReminders(String reminders) {
		this.reminders = reminders;
	}

	public Integer getRemindersReadCount() {
		return remindersReadCount;
	}

	public void setRemindersReadCount(Integer remindersReadCount) {
		this.remindersReadCount = remindersReadCount;
	}

	private List<HandoverBookReminderBo> reminderList;

	/**
	 * Creates and keeps an empty list when the field is null, like the other lazy list getters.
	 */
	public List<HandoverBookReminderBo> getReminderList() {
		if(reminderList == null){
			reminderList = new ArrayList<>();
		}
		return reminderList;
	}

	public void setReminderList(List<HandoverBookReminderBo> reminderList) {
		this.reminderList = reminderList;
	}

	/**
	 * The performer counts are stored as given and are not derived from the sizes of the matching
	 * lists.
	 */
	private Integer performerTotalCount;

	private Integer performerReadCount;

	private List<SpotLightPerformerBo> performerReadList;

	private Integer performerSubmitCount;

	private List<SpotLightPerformerBo> performerSubmitList;

	private Integer performerPassCount;

	private List<SpotLightPerformerBo> performerPassList;

	public Integer getPerformerTotalCount() {
		return performerTotalCount;
	}

	public void setPerformerTotalCount(Integer performerTotalCount) {
		this.performerTotalCount = performerTotalCount;
	}

	public Integer getPerformerReadCount() {
		return performerReadCount;
	}

	public void setPerformerReadCount(Integer performerReadCount) {
		this.performerReadCount = performerReadCount;
	}

	/**
	 * Only the read list is created on demand; getPerformerSubmitList and getPerformerPassList
	 * return null while unset.
	 */
	public List<SpotLightPerformerBo> getPerformerReadList() {
		if(performerReadList == null){
			performerReadList = new ArrayList<>();
		}
		
		return performerReadList;
	}

	public void setPerformerReadList(List<SpotLightPerformerBo> performerReadList) {
		this.performerReadList = performerReadList;
	}

	public Integer getPerformerSubmitCount() {
		return performerSubmitCount;
	}

	public void setPerformerSubmitCount(Integer performerSubmitCount) {
		this.performerSubmitCount = performerSubmitCount;
	}

	public List<SpotLightPerformerBo> getPerformerSubmitList() {
		return performerSubmitList;
	}

	public void setPerformerSubmitList(List<SpotLightPerformerBo> performerSubmitList) {
		this.performerSubmitList = performerSubmitList;
	}

	public Integer getPerformerPassCount() {
		return performerPassCount;
	}

	public void setPerformerPassCount(Integer performerPassCount) {
		this.performerPassCount = performerPassCount;
	}

	public List<SpotLightPerformerBo> getPerformerPassList() {
		return performerPassList;
	}

	public void setPerformerPassList(List<SpotLightPerformerBo> performerPassList) {
		this.performerPassList = performerPassList;
	}

	/**
	 * Starts as an empty list and is returned as stored, with no null replacement.
	 */
	private List<String> showPicPaths = new ArrayList<>();

	public List<String> getShowPicPaths() {
		return showPicPaths;
	}

	public void setShowPicPaths(List<String> showPicPaths) {
		this.showPicPaths = showPicPaths;
	}

	private List<PicBo> showPics;

	public List<PicBo> getShowPics() {
		// Swaps in a new empty list whenever the stored list is null or empty. So after
		// setShowPics is given an empty list, the getter returns a different instance, and items
		// later added to the caller's list are no longer seen.
		if(CollectionUtils.isEmpty(showPics)){
			showPics = new ArrayList<>();
		}
		return showPics;
	}

	public void setShowPics(List<PicBo> showPics) {
		this.showPics = showPics;
	}

	private Integer isAtMe;

	public Integer getIsAtMe() {
		return isAtMe;
	}

	public void setIsAtMe(Integer isAtMe) {
		this.isAtMe = isAtMe;
	}

	/**
	 * isRead starts as 2 instead of null, just as spotState starts at -1.
	 */
	private Integer isRead = 2;

	public Integer getIsRead() {
		return isRead;
	}

	public void setIsRead(Integer isRead) {
		this.isRead = isRead;
	}

	public int getRefreshedNum() {
		return refreshedNum;
	}

	public void setRefreshedNum(int refreshedNum) {
		this.refreshedNum = refreshedNum;
	}

	public int getIsHead() {
		return isHead;
	}

	public void setIsHead(int isHead) {
		this.isHead = isHead;
	}

	/**
	 * Gson serialises the fields directly without calling these getters, so lists never read
	 * through a lazy getter stay null and, under Gson's default of skipping nulls, are left out.
	 * The result wraps that output under an unquoted handoverBookBo key followed by the number.
	 * For sendMsg 1 it reads {handoverBookBo:{...}, sendMsg: 1}.
	 */
	public String getJsonValue(int sendMsg){
		Gson gson = new Gson();
		String tem = gson.toJson(this);
		return "{handoverBookBo:"+tem+", sendMsg: "+sendMsg+"}";
	}
}
