/*
 * Holds one progress report for a file upload: the progress value, an index, a match id, a file
 * name and a done flag, all set by the single constructor. The failed flag is not a constructor
 * argument, so it starts false and can only be raised through setFailed.
 */
package com.dallalix.teldatro.event;

public class AttachmentUpload {

	private int progress;
	private int index;
	private String attachmentMatchId;
	private String fileName;
	private boolean done = false;
	/**
	 * Set on the last event when a file failed to upload; done is then false.
	 */
	private boolean failed;
	/**
	 * Stores each argument as given, with no range check, so progress and index can be any int and
	 * either string may be null.
	 */
	public AttachmentUpload(int progress, int index, boolean done,String attachmentMatchId,String fileName) {
		super();
		this.progress = progress;
		this.index = index;
		this.done = done;
		this.fileName=fileName;
		this.attachmentMatchId=attachmentMatchId;
	}
	
	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getAttachmentMatchId() {
		return attachmentMatchId;
	}

	public void setAttachmentMatchId(String attachmentMatchId) {
		this.attachmentMatchId = attachmentMatchId;
	}

	public boolean isDone() {
		return done;
	}

	public void setDone(boolean done) {
		this.done = done;
	}

	public boolean isFailed() {
		return failed;
	}

	public void setFailed(boolean failed) {
		this.failed = failed;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
