/*
 * Uploads a list of attachment files one at a time for a single attachment id on an IntentService
 * worker thread. Progress and completion are reported as AttachmentUpload events. onHandleIntent
 * starts each upload through uploadFile and blocks on uploadLatch until the HTTP callback counts
 * it down, so uploads do not overlap. Successful files are also copied under ATTACHMENT_DIR. The
 * failed flag, set by a thrown exception or an HTTP failure, turns the final event into a failure
 * report.
 */
package com.dallalix.teldatro.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.Nullable;

import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.push.NotificationHelper;
import com.dallalix.teldatro.event.AttachmentUpload;
import com.dallalix.teldatro.util.MediaUrlUtils;
import com.teldatro.framework.xutils.common.util.FileUtil;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.EventBus;

public class UploadAttachmentService extends IntentService implements TaggedRequest {

	private static final String EXTRA_ATTACH_FILE = "ATTACH_FILE";
	private static final String EXTRA_ATTACH_ID = "ATTACH_ID";
	private static final String EXTRA_ATTACH_TYPE = "ATTACH_TYPE";
	private static final String EXTRA_USER_TOKEN = "USER_TOKEN";

	/**
	 * Local copy destination for uploaded files, under external storage.
	 */
	private static final String ATTACHMENT_DIR = Environment.getExternalStorageDirectory() + "/Teldatro/Attachment/";

	private List<String> files;
	private int fileIndex;
	private String attachId;
	private int attachType;
	private String userToken;
	private String currentFileName;

	/**
	 * 等待单个文件上传完成
	 */
	private CountDownLatch uploadLatch;

	/**
	 * Key returned by getHttpTaskKey; RequestParams receives this service as its TaggedRequest.
	 */
	protected final String taskKey;

	/**
	 * 上次的进度，未增长时不发送
	 */
	private int lastProgress;

	/**
	 * 有文件上传失败时不报告完成
	 */
	private boolean failed;

	public UploadAttachmentService() {
		super("UploadAttachmentService");
		this.taskKey = "HttpTaskKey_" + hashCode();
		// Starting at -1 lets a first progress value of 0 pass the rising check.
		this.lastProgress = -1;
	}


	@Override
	public void onCreate() {
		super.onCreate();
        // Create a channel notification to turn the service into a
        // foreground one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(6, new NotificationHelper(this).buildForegroundNotification());
        }
	}

	@Override
	protected void onHandleIntent(@Nullable Intent intent) {
		// The file list holds filesystem paths; attachType falls back to -1 when the extra is
		// absent.
		files = (List<String>) intent.getExtras().getSerializable(EXTRA_ATTACH_FILE);
		attachId = intent.getStringExtra(EXTRA_ATTACH_ID);
		attachType = intent.getIntExtra(EXTRA_ATTACH_TYPE, -1);
		userToken = intent.getStringExtra(EXTRA_USER_TOKEN);
		// Reset per intent because the same instance can handle several queued intents.
		failed = false;
		int i = 0;
		while (i < files.size()) {
			try {
				fileIndex = i;
				uploadLatch = new CountDownLatch(1);
				uploadFile(new File(files.get(i)));
				// Blocks the worker thread until onSuccess or onFinish counts the latch down; a
				// second countDown on a latch already at zero has no effect.
				uploadLatch.await();
			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
			}
			i++;
		}
		// Posted once after the loop, with progress 100 and the last file index. For an empty list
		// the loop is skipped and the event reports success with the index and name left from
		// earlier intents (0 and null on a fresh instance).
		AttachmentUpload end = new AttachmentUpload(100, fileIndex, !failed, attachId, currentFileName);
		end.setFailed(failed);
		EventBus.getDefault().post(end);
	}


	private void uploadFile(final File file) {
		/**
		 * 普通上传文件
		 */
		RequestParams params = new RequestParams(this);
		params.put("file", file);// 上传的文件
		params.put("type", attachType);
		params.put("filename", file.getName());
		params.put("mimeType", MediaUrlUtils.getMimeType(file.getPath()));
		// Recorded so progress and completion events can name the file.
		currentFileName = file.getName();

		params.put("id", attachId);
		params.put("token", userToken);
		final com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler<String> apiClient = new com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler<String>() {
			@Override
			protected void onSuccess(String jsonResult) {
				uploadLatch.countDown();
				// The copy runs after the latch is released, so it can overlap with the next
				// file's upload.
				FileUtil.copy(file.getPath(), ATTACHMENT_DIR + file.getName());
			}


			@Override
			public void onFailure(int statusCode, String error_msg) {
				super.onFailure(statusCode, error_msg);
				failed = true;
			}

			@Override
			public void onFinish() {
				super.onFinish();
				uploadLatch.countDown();
			}

			@Override
			public void onProgress(int process, long currentSize, boolean done) {
				super.onProgress(process, currentSize, done);
				// Posts only when progress rises: 10, 10, 25 yields events for 10 and 25. When
				// done is true, lastProgress is reset to -1 so the next file reports again from 0.
				if (process > lastProgress) {
					EventBus.getDefault().post(new AttachmentUpload(process, fileIndex, false, attachId, currentFileName));
				}
				lastProgress = process;
				if (done) {
					lastProgress = -1;
				}
			}
		};
		HttpClient.post("uploadAttach.action", params, apiClient);
	}

	@Override
	public String getHttpTaskKey() {
		return taskKey;
	}
}
