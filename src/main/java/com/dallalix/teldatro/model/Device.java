/*
 * Describes one device with its media-server, gateway, stream and control settings, plus a few
 * playback fields set on the client. It is Serializable, so a whole instance can travel through
 * Java serialization. Every field is reached through a plain getter and setter with no checks, so
 * any value, null included, is stored as given. Identity rests on id alone: equals and hashCode
 * read only that field, so a Device works as a HashMap key or HashSet element as long as its id is
 * not changed while it is stored.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;

/**
 * @summary 设备实体类
 * 
 */
public class Device implements Serializable {

	/**
	 * Fixed so Java serialization stays compatible when the class is rebuilt; changing it makes
	 * previously serialized instances fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = 3825727276665633278L; // 序列号

	/**
	 * The only field that equals and hashCode read; it is a String, while platId is an int.
	 */
	private String id;

	private String puid;

	/**
	 * A String here, while CheckCenterData keeps depId as an int, so matching the two needs a
	 * conversion.
	 */
	private String depId;

	private String name;

	private String realShowName;

	private String thumbUrl; // 缩略图url

	private String description; // 描述 备用

	private String mediaServerIp; // 视频流服务器的ip

	/**
	 * Ports are held as strings, both here and in gatewayPort, so a caller that needs a number
	 * must parse them and handle bad text.
	 */
	private String mediaServerPort; // 视频流服务器的端口

	private String mediaServerUser;// 视频流服务器认证用户名

	private String mediaServerPasswd; // 视频流服务器认证密码

	private String gatewayPort; // 视频流服务器的端口

	private String phone;// 手机号（app设备专属）

	private String gatewayServer; // 视频流服务器地址

	private String mac;

	/**
	 * Java serialization of a Device also writes this Location when it is non-null, so Location
	 * has to be Serializable or writeObject throws NotSerializableException.
	 */
	private Location location;// 设备定位

	private String url; // 流媒体url

	private String slaveUrl;// 辅流媒体url

	private int video_id; // 点播传参，视频id 废弃

	private int channel_id;// 点播传参， 视频频道号 废弃

	private int slaveChannelId; // 辅流视频频道id

	private int type;// 类型，1为ipc,2为ipi,3为摄像机

	private int audioState;// 音频类型，静音（2）或不静音（1）

	private int child;// 儿子节点数

	private int status;// 在线状态

	/**
	 * Booleans use isX and setX accessors, such as isShared and setShared, while int flags such as
	 * isFavor and isSlave use getIsFavor and setIsFavor style names.
	 */
	private boolean isShared; // 设备是否已分享

	private boolean needPasswd;// 访问是否需要密码

	/**
	 * An int rather than a boolean; nothing here limits it to particular values.
	 */
	private int isFavor; // 是否为常用

	private int isSlave;// 是否为辅流播放器

	private int audioCallEnable;// 是否开启对讲 1为开，2为关闭

	private int audioEnable;// 音频控制开关

	private int ptzEnable;// 云台控制开关，1为开启，2为关闭

	private int settingEnable;// 镜头配置开关

	private int platId;// 隶属平台ID

	private int hasThumb;// 是否已生成缩略图。-1表示设备已被删除

	private int category;// 0:ipc or 非摄像机 1:摄像机

	private int commentsCount;// 评论统计次数

	private int favorCount; // 点赞统计次数

	/** 以下属性不从服务器获得 */
	private boolean isVolumeOn; // 静音/非静音状态

	/**
	 * Like isVolumeOn and playStartTime, this field is not transient, so Java serialization writes
	 * it along with the server-supplied fields.
	 */
	private boolean isVolumeChanged; // 静音是否点击

	/**
	 * Plain text; no time format is parsed or checked here.
	 */
	private String playStartTime; // 视频播放时间


	public String getPlayStartTime() {
		return playStartTime;
	}

	public void setPlayStartTime(String playStartTime) {
		this.playStartTime = playStartTime;
	}

	public boolean isVolumeChanged() {
		return isVolumeChanged;
	}

	public void setVolumeChanged(boolean isVolumeChanged) {
		this.isVolumeChanged = isVolumeChanged;
	}

	public boolean isVolumeOn() {
		return isVolumeOn;
	}

	public void setVolumeOn(boolean isVolumeOn) {
		this.isVolumeOn = isVolumeOn;
	}

	public int getSettingEnable() {
		return settingEnable;
	}

	public void setSettingEnable(int settingEnable) {
		this.settingEnable = settingEnable;
	}

	public int getAudioEnable() {
		return audioEnable;
	}

	public void setAudioEnable(int audioEnable) {
		this.audioEnable = audioEnable;
	}

	public int getPtzEnable() {
		return ptzEnable;
	}

	public void setPtzEnable(int ptzEnable) {
		this.ptzEnable = ptzEnable;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPuid() {
		return puid;
	}

	public void setPuid(String puid) {
		this.puid = puid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRealShowName() {
		return realShowName;
	}

	public void setRealShowName(String realShowName) {
		this.realShowName = realShowName;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getMediaServerIp() {
		return mediaServerIp;
	}

	public void setMediaServerIp(String mediaServerIp) {
		this.mediaServerIp = mediaServerIp;
	}

	public String getMediaServerPort() {
		return mediaServerPort;
	}

	public void setMediaServerPort(String mediaServerPort) {
		this.mediaServerPort = mediaServerPort;
	}

	public String getMediaServerUser() {
		return mediaServerUser;
	}

	public void setMediaServerUser(String mediaServerUser) {
		this.mediaServerUser = mediaServerUser;
	}

	public String getMediaServerPasswd() {
		return mediaServerPasswd;
	}

	public void setMediaServerPasswd(String mediaServerPasswd) {
		this.mediaServerPasswd = mediaServerPasswd;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getAudioState() {
		return audioState;
	}

	public void setAudioState(int audioState) {
		this.audioState = audioState;
	}

	public int getChannel_id() {
		return channel_id;
	}

	public void setChannel_id(int channel_id) {
		this.channel_id = channel_id;
	}

	public int getVideo_id() {
		return video_id;
	}

	public void setVideo_id(int video_id) {
		this.video_id = video_id;
	}

	public int getChild() {
		return child;
	}

	public void setChild(int child) {
		this.child = child;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getPlatId() {
		return platId;
	}

	public void setPlatId(int platId) {
		this.platId = platId;
	}

	public int getHasThumb() {
		return hasThumb;
	}

	public void setHasThumb(int hasThumb) {
		this.hasThumb = hasThumb;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public int getCommentsCount() {
		return commentsCount;
	}

	public void setCommentsCount(int commentsCount) {
		this.commentsCount = commentsCount;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getGatewayPort() {
		return gatewayPort;
	}

	public void setGatewayPort(String gatewayPort) {
		this.gatewayPort = gatewayPort;
	}

	public String getGatewayServer() {
		return gatewayServer;
	}

	public void setGatewayServer(String gatewayServer) {
		this.gatewayServer = gatewayServer;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public int getFavorCount() {
		return favorCount;
	}

	public void setFavorCount(int favorCount) {
		this.favorCount = favorCount;
	}

	public boolean isShared() {
		return isShared;
	}

	public boolean isNeedPasswd() {
		return needPasswd;
	}

	public void setShared(boolean isShared) {
		this.isShared = isShared;
	}

	public void setNeedPasswd(boolean needPasswd) {
		this.needPasswd = needPasswd;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getIsFavor() {
		return isFavor;
	}

	public void setIsFavor(int isFavor) {
		this.isFavor = isFavor;
	}

	public int getSlaveChannelId() {
		return slaveChannelId;
	}

	public void setSlaveChannelId(int slaveChannelId) {
		this.slaveChannelId = slaveChannelId;
	}

	public String getSlaveUrl() {
		return slaveUrl;
	}

	public void setSlaveUrl(String slaveUrl) {
		this.slaveUrl = slaveUrl;
	}

	public int getIsSlave() {
		return isSlave;
	}

	public void setIsSlave(int isSlave) {
		this.isSlave = isSlave;
	}

	public int getAudioCallEnable() {
		return audioCallEnable;
	}

	public void setAudioCallEnable(int audioCallEnable) {
		this.audioCallEnable = audioCallEnable;
	}

	public String getDepId() {
		return depId;
	}

	public void setDepId(String depId) {
		this.depId = depId;
	}

	/**
	 * Two Devices are equal when this one's id is non-null and equal to the other's; name, url and
	 * every other field are ignored, so ids "7" and "7" match even with different names. Two
	 * distinct objects with null ids are unequal, though each still equals itself.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// instanceof is false for null, so equals(null) returns false, and a subclass instance can
		// equal a plain Device.
		if (!(obj instanceof Device))
			return false;
		if (this.id != null && this.id.equals(((Device) obj).getId()))
			return true;
		else
			return false;
	}

	@Override
	public int hashCode() {
		// Reads only id, matching equals, and a null id hashes to 0. Changing id through setId
		// while the Device sits in a HashSet or HashMap leaves it stored under the old hash, so
		// lookups then miss it.
		return id == null ? 0 : id.hashCode();
	}

	@Override
	public String toString() {
		// Strings are wrapped in single quotes and numbers and booleans are not; location is
		// printed through string concatenation, which gives its toString or "null".
		return "Device{" + "id='" + id + '\'' + ", puid='" + puid + '\'' + ", depId='" + depId + '\'' + ", name='" + name + '\'' + ", realShowName='" + realShowName
				+ '\'' + ", thumbUrl='" + thumbUrl + '\'' + ", description='" + description + '\'' + ", mediaServerIp='" + mediaServerIp + '\'' + ", mediaServerPort='"
				+ mediaServerPort + '\'' + ", mediaServerUser='" + mediaServerUser + '\'' + ", mediaServerPasswd='" + mediaServerPasswd + '\'' + ", gatewayPort='"
				+ gatewayPort + '\'' + ", gatewayServer='" + gatewayServer + '\'' + ", mac='" + mac + '\'' + ", phone='" + phone + '\'' + ", type=" + type
				+ ", audioState=" + audioState + ", channel_id=" + channel_id + ", slaveChannelId=" + slaveChannelId + ", video_id=" + video_id + ", child=" + child
				+ ", status=" + status + ", platId=" + platId + ", hasThumb=" + hasThumb + ", category=" + category + ", commentsCount=" + commentsCount
				+ ", favorCount=" + favorCount + ", isFavor=" + isFavor + ", audioCallEnable=" + audioCallEnable + ", audioEnable=" + audioEnable + ", ptzEnable="
				+ ptzEnable + ", settingEnable=" + settingEnable + ", url='" + url + '\'' + ", slaveUrl='" + slaveUrl + '\'' + ", location=" + location + ", isShared="
				+ isShared + ", needPasswd=" + needPasswd + ", isSlave=" + isSlave + ", isVolumeOn=" + isVolumeOn + ", isVolumeChanged=" + isVolumeChanged + '}';
	}
}
