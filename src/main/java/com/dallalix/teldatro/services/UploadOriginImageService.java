/*
 * Uploads original pictures one after another on an IntentService worker thread, each sent as an
 * encoded string rather than a file part. onHandleIntent creates a fresh uploadLatch per PicBo,
 * calls uploadImage and waits until the HTTP onFinish counts it down, so requests run strictly in
 * sequence. Results, progress and failures are only logged; nothing is reported to other
 * components.
 */
package com.dallalix.teldatro.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.Nullable;

import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.push.NotificationHelper;
import com.dallalix.teldatro.model.handover.PicBo;
import com.dallalix.teldatro.util.FileUtils;
import com.dallalix.teldatro.util.MediaUrlUtils;
import com.teldatro.framework.util.LogUtils;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class UploadOriginImageService extends IntentService implements TaggedRequest {

	private static final String EXTRA_ORIGIN_IMAGES = "ORIGIN_IMAGES";
	private static final String EXTRA_USER_TOKEN = "USER_TOKEN";

	private String userToken;
	
	/**
	 * 等待单张图片上传完成
	 */
	private CountDownLatch uploadLatch;
	
	protected final String taskKey;

	public UploadOriginImageService() {
		super("UploadOriginImageService");
		this.taskKey = "HttpTaskKey_" + hashCode();
	}

	@Override
	public void onCreate() {
		super.onCreate();
        // Create a channel notification to turn the service into a
        // foreground one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(7, new NotificationHelper(this).buildForegroundNotification());
        }
	}

	@Override
	protected void onHandleIntent(@Nullable Intent intent) {
		List<PicBo> imageList = (List<PicBo>) intent.getExtras().getSerializable(EXTRA_ORIGIN_IMAGES);
		userToken = intent.getStringExtra(EXTRA_USER_TOKEN);
		for (final PicBo picture : imageList) {
			// Exceptions, including interruption while waiting, are ignored and the loop moves on
			// to the next picture.
			try {
				// Each picture gets its own latch; uploadImage must count it down on every path or
				// the worker thread would wait forever.
				uploadLatch = new CountDownLatch(1);
				uploadImage(picture);
				uploadLatch.await();
			} catch (Exception e) {

			}
		}
	}

	private void uploadImage(final PicBo picture) {

		System.currentTimeMillis();
		try {
			// The file at the picture's path is encoded into a string, and a null result is
			// treated like a read error.
			String data = FileUtils.encodeFile(picture.getPath());
			if (data == null) {
				throw new IOException("cannot read " + picture.getPath());
			}
			// The stored URL is the path-dependent prefix from MediaUrlUtils followed by the
			// encoded data; this modifies the PicBo passed in.
			picture.setUrl(MediaUrlUtils.getUrlPrefix(picture.getPath()) + data);
		} catch (Exception e) {
			// 读不出的图片不上传
			uploadLatch.countDown();
			// The latch was released just above because no request, and so no onFinish, follows.
			return;
		}
		/**
		 * 普通上传文件
		 */
		RequestParams params = new RequestParams(this);
		// Sends the file name, the encoded URL built above and the token as plain parameters.
		params.put("fileName", picture.getFileName());
		params.put("filePath", picture.getUrl());
		params.put("token", userToken);
		final com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler<String> apiClient = new com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler<String>() {
			@Override
			protected void onSuccess(String jsonResult) {
				LogUtils.e("ROBIN " + picture.getFileName(), jsonResult);
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// For a sent request, onFinish is the only callback that releases the latch.
				uploadLatch.countDown();
			}

			@Override
			public void onProgress(int process, long currentSize, boolean done) {
				super.onProgress(process, currentSize, done);
				LogUtils.e("ROBIN ", "" + process);
			}

			@Override
			public void onFailure(int statusCode, String error_msg) {
				super.onFailure(statusCode, error_msg);
				LogUtils.e("ROBIN ", error_msg);
			}
		};
		HttpClient.post("uploadOriginImg.action", params, apiClient);
	}

	@Override
	public String getHttpTaskKey() {
		return taskKey;
	}

}
