/*
 * Reports one download's progress and file name, and optionally its saved path, an int type and a
 * done flag. The two-argument constructor leaves the path null, the type at -1 and done false; the
 * five-argument constructor sets all of them.
 */
package com.dallalix.teldatro.event;

public class DownloadTask {

	private int progress;
	private String fileName;
	/**
	 * -1 is the value the short constructor leaves; the long constructor overwrites it with the
	 * caller's type.
	 */
	private int type = -1;
	private String savedFilePath;
	
	private boolean done;

	public DownloadTask(int progress, String fileName) {
		super();
		this.progress = progress;
		this.fileName = fileName;
	}
	
	public DownloadTask(int progress, String fileName, String filepath, int type, boolean done) {
		super();
		this.progress = progress;
		this.fileName = fileName;
		this.savedFilePath = filepath;
		this.type = type;
		this.done = done;
	}

	public boolean isDone() {
		return done;
	}

	public void setDone(boolean done) {
		this.done = done;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getSavedFilePath() {
		return savedFilePath;
	}

	public void setSavedFilePath(String savedFilePath) {
		this.savedFilePath = savedFilePath;
	}
	
}
