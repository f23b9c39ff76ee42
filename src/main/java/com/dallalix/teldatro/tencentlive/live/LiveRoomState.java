/*
 * Holds the state of the current live room in static fields, so every caller in the process reads
 * and writes one shared copy with no instance to create. It covers the course, host, audience,
 * stream URLs, location, counters, the current recording and the member list. Each has a plain
 * getter and setter, and reset() puts everything back to sentinel values.
 */
package com.dallalix.teldatro.tencentlive.live;

import com.dallalix.teldatro.model.LiveMember;

import java.util.List;

public class LiveRoomState {


	/**
	 * -1 is the no-course value, both initially and after reset.
	 */
	private static int courseId = -1;
	private static int memberCount, admireCount, indexView;
	private static boolean recording;
	private static double latitude, longitude;
	private static int requestCount = 0;
	private static int roomNum;
	private static int maxMembers;
	/**
	 * Backs both the RecordInfo and the ActiveRecordInfo accessor pairs. It is null until set and
	 * after reset.
	 */
	private static RecordInfo recordInfo;
	private static String title;
	/**
	 * Starts empty rather than null, like coverurl.
	 */
	private static String address = "";
	private static String coverurl = "";
	private static String flvUrl;
	private static String hostName;
	private static String hostAvator;
	private static String intro;
	private static String audienceName;
	private static String hlsUrl;
	private static String rtmpUrl;
	private static String hostId;
	private static int state;
	private static String courseDescription;
	private static int[] audienceIds;
	private static String startTime;
	private static String duration;
	private static String description;
	private static int privateFlag;
	private static List<LiveMember> members;


	public static int getRequestCount() {
		return requestCount;
	}

	public static int getIndexView() {
		return indexView;
	}

	public static void setIndexView(int indexView) {
		LiveRoomState.indexView = indexView;
	}

	public static void setRequestCount(int currentRequestCount) {
		LiveRoomState.requestCount = currentRequestCount;
	}

	public static String getHostId() {
		return hostId;
	}

	public static void setHostId(String hostID) {
		LiveRoomState.hostId = hostID;
	}

	public static String getHostName() {
		return hostName;
	}

	public static void setHostName(String hostName) {
		LiveRoomState.hostName = hostName;
	}

	public static String getHostAvator() {
		return hostAvator;
	}

	public static void setHostAvatar(String hostAvator) {
		LiveRoomState.hostAvator = hostAvator;
	}

	public static int getMemberCount() {
		return memberCount;
	}

	public static void setMemberCount(int members) {
		LiveRoomState.memberCount = members;
	}

	public static int getAdmireCount() {
		return admireCount;
	}

	public static void setAdmireCount(int admires) {
		LiveRoomState.admireCount = admires;
	}

	public static String getTitle() {
		return title;
	}

	public static void setTitle(String title) {
		LiveRoomState.title = title;
	}

	public static double getLatitude() {
		return latitude;
	}

	public static void setLatitude(double lat1) {
		latitude = lat1;
	}

	public static double getLongitude() {
		return longitude;
	}

	public static void setLongitude(double long1) {
		longitude = long1;
	}

	public static String getAddress() {
		return address;
	}

	public static void setAddress(String address) {
		LiveRoomState.address = address;
	}

	public static int getRoomNum() {
		return roomNum;
	}

	public static void setRoomNum(int roomNum) {
		LiveRoomState.roomNum = roomNum;
	}

	public static String getCoverUrl() {
		return coverurl;
	}

	public static void setCoverUrl(String coverurl) {
		LiveRoomState.coverurl = coverurl;
	}
	/**
	 * Builds the room number as text by concatenation: room 1024 gives "1024", and after reset it
	 * gives "-1".
	 */
	public static String getRoomNumText() {
		return roomNum + "";
	}

	public static int getCourseId() {
		return courseId;
	}

	public static void setCourseId(int courseId) {
		LiveRoomState.courseId = courseId;
	}

	public static String getAudienceName() {
		return audienceName;
	}

	public static void setAudienceName(String audience) {
		LiveRoomState.audienceName = audience;
	}

	public static String getHlsUrl() {
		return hlsUrl;
	}

	public static void setHlsUrl(String hlsUrl) {
		LiveRoomState.hlsUrl = hlsUrl;
	}

	public static String getRtmpUrl() {
		return rtmpUrl;
	}

	public static void setRtmpUrl(String rtmpUrl) {
		LiveRoomState.rtmpUrl = rtmpUrl;
	}

	public static String getFlvUrl() {
		return flvUrl;
	}

	public static void setFlvUrl(String flvUrl) {
		LiveRoomState.flvUrl = flvUrl;
	}

	public static int getMaxMembers() {
		return maxMembers;
	}

	public static void setMaxMembers(int maxMembers) {
		LiveRoomState.maxMembers = maxMembers;
	}

	public static boolean isRecording() {
		return recording;
	}

	public static void setRecording(boolean record) {
		LiveRoomState.recording = record;
	}

	public static RecordInfo getRecordInfo() {
		return recordInfo;
	}

	public static void setRecordInfo(RecordInfo mRecordInfo) {
		LiveRoomState.recordInfo = mRecordInfo;
	}

	public static int getState() {
		return state;
	}

	public static void setState(int state) {
		LiveRoomState.state = state;
	}

	public static String getIntro() {
		return intro;
	}

	public static void setIntro(String descrition) {
		LiveRoomState.intro = descrition;
	}

	public static String getCourseDescription() {
		return courseDescription;
	}

	public static void setCourseDescription(String courseDes) {
		LiveRoomState.courseDescription = courseDes;
	}

	/**
	 * Returns the stored array itself, so changes a caller makes to it are seen by every later
	 * reader.
	 */
	public static int[] getAudienceIds() {
		return audienceIds;
	}

	public static void setAudienceIds(int[] audienceId) {
		LiveRoomState.audienceIds = audienceId;
	}

	// Shares the same record as getRecordInfo()
	public static RecordInfo getActiveRecordInfo() {
		return recordInfo;
	}

	/**
	 * Writes the same field as setRecordInfo, so either setter replaces what both record getters
	 * return.
	 */
	public static void setActiveRecordInfo(RecordInfo mRecordInfo) {
		LiveRoomState.recordInfo = mRecordInfo;
	}

	public static String getStartTime() {
		return startTime;
	}

	public static void setStartTime(String startTime) {
		LiveRoomState.startTime = startTime;
	}

	public static String getDuration() {
		return duration;
	}

	public static void setDuration(String duration) {
		LiveRoomState.duration = duration;
	}
	public static String getDescription() {
		return description;
	}

	public static void setDescription(String description) {
		LiveRoomState.description = description;
	}
	public static int getPrivateFlag() {
		return privateFlag;
	}

	public static void setPrivateFlag(int isPrivate) {
		LiveRoomState.privateFlag = isPrivate;
	}

	/**
	 * Returns the same list object that was passed to setMembers. It is null until set and after
	 * reset.
	 */
	public static List<LiveMember> getMembers() {
		return members;
	}

	public static void setMembers(List<LiveMember> members) {
		LiveRoomState.members = members;
	}

	/**
	 * Does not match the field initializers. roomNum, state and privateFlag become -1 although
	 * they start at 0, and address and coverurl become null although they start empty. Counts,
	 * indexView, requestCount and coordinates go to zero and recording to false.
	 */
	public static void reset() {
		courseId = -1;
		memberCount = admireCount = indexView = 0;
		recording = false;
		latitude = longitude = 0.0;
		requestCount = 0;
		roomNum = -1;
		maxMembers = 0;
		recordInfo = null;
		// The chained assignment gives every one of these strings the value null.
		title = address = coverurl = flvUrl = hostName = hostAvator = intro = audienceName = hlsUrl = rtmpUrl = hostId = null;
		state = -1;
		courseDescription = duration =startTime =description= null;
		privateFlag = -1;
		members = null;
	}

}
