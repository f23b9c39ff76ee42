/*
 * Describes one recorded video for list display, built from a raw JSON record, a TxFile or a
 * VideoInfo. Each constructor copies the file id, duration, play URL and file name; the JSON and
 * TxFile ones also copy status and cover. The JSON and TxFile ones also split the file name on "_"
 * to pull out user id, short name and creation time. Records from TxFile or a non-null VideoInfo
 * get type "TYPE_TENCHVIDEO", which emptyImp returns; a JSON-built record leaves type null.
 */
package com.dallalix.teldatro.tencentlive.live;

import android.text.TextUtils;

import com.dallalix.teldatro.listener.ListItem;
import com.dallalix.teldatro.model.TxFile;
import com.dallalix.teldatro.model.TxPlayset;
import com.dallalix.teldatro.model.VideoInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordInfo implements ListItem {

	private String imageUrl, fileId, status, url, duration, fileName, createTime, userId;

	private String videoHeight, videoWidth;

	private String type;


	/**
	 * optString yields "" for absent keys. A record without fileName therefore ends with fileName
	 * "" and no userId or createTime.
	 */
	public RecordInfo(JSONObject jsonRecord) throws Exception {
		String filename = jsonRecord.optString("fileName");
		fileId = jsonRecord.optString("fileId");
		status = jsonRecord.optString("status");
		duration = jsonRecord.optString("duration");
		imageUrl = jsonRecord.optString("image_url");
		JSONArray jsonPlaySets = jsonRecord.optJSONArray("playSet");
		if (jsonPlaySets != null) {
			for (int i = 0; i < jsonPlaySets.length(); i ++) {
				this.url = jsonPlaySets.getJSONObject(i).optString("url");
				if (TextUtils.isEmpty(url))break;
			}
		}
		// For example, "a_u7_intro_t1_b" splits into five parts, giving userId "u7", fileName
		// "intro" and createTime "t1" while the first and last parts are dropped. Any other part
		// count keeps the whole name as fileName.
		String[] infos = filename.split("_");
		if (5 == infos.length) {
			userId = infos[1];
			fileName = infos[2];
			createTime = infos[3];
		} else {
			this.fileName = filename;
		}
	}

	public RecordInfo(TxFile txFile) {

		String filename = txFile.getFileName();
		fileId = txFile.getFileId();
		status = txFile.getStatus();
		duration = String.valueOf(txFile.getDuration());
		imageUrl = txFile.getImageUrl();

		List<TxPlayset> list = txFile.getPlaySet();
		if (list != null) {

			for (int i = 0; i < list.size(); i ++) {
				url = list.get(i).getUrl();
				// Height and width are assigned alongside url in each pass, so all three come from
				// the same playSet entry.
				videoHeight = list.get(i).getVheight();
				videoWidth = list.get(i).getVwidth();
				if (TextUtils.isEmpty(url))break;
			}
		}

		// A five-part name splits as in the JSON constructor. Otherwise the second part, if any,
		// becomes createTime.
		String[] infos = filename.split("_");
		if (5 == infos.length) {
			userId = infos[1];
			fileName = infos[2];
			createTime = infos[3];
		} else {
			this.fileName = filename;
			createTime = infos.length > 1 ? infos[1] : null;
		}
		type = "TYPE_TENCHVIDEO";
	}

	public RecordInfo(VideoInfo videoInfo) {
		// A null VideoInfo leaves every field null, including type.
		if (videoInfo != null) {
			duration = String.valueOf(videoInfo.getDuration());
			url = videoInfo.getUrl();
			videoHeight = videoInfo.getVheight();
			videoWidth = videoInfo.getVwidth();
			fileName = videoInfo.getFileName();
			createTime = videoInfo.getCreateTime();
			fileId = String.valueOf(videoInfo.getId());
			type = "TYPE_TENCHVIDEO";
		}
	}


	public String getVideoHeight() {
		return videoHeight;
	}

	public void setVideoHeight(String vheight) {
		this.videoHeight = vheight;
	}

	public String getVideoWidth() {
		return videoWidth;
	}

	public void setVideoWidth(String vwidth) {
		this.videoWidth = vwidth;
	}


	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}


	public String getFileName() {
		return fileName;
	}

	public String getUserId() {
		return userId;
	}

	public String getDuration() {
		return duration;
	}

	public String getFileId() {
		return fileId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Returns the play URL taken from the source's play set or from the VideoInfo.
	 */
	public String getUrl2() {
		return url;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String strCoverurl) {
		imageUrl = strCoverurl;
	}

	@Override
	public String emptyImp() {
		return type;
	}

}
