/*
 * Keeps one process-wide handler that init installs as the default for uncaught exceptions, and
 * remembers the handler it replaced. Each crash is passed on to that previous handler, or the
 * process is killed when there was none.
 */
package com.dallalix.teldatro.tencentlive.animation;

import android.content.Context;
import android.os.Process;

/**
 * 异常处理handler
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context appContext;

	private static CrashHandler INSTANCE = new CrashHandler();

	private CrashHandler() {
	}

	/** 获取CrashHandler实例 */
	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	/** 初始化 */
	public void init(Context context) {
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		// The application context is stored instead of the caller's context, so an activity passed
		// in is not kept alive.
		appContext = context.getApplicationContext();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// 交给Android默认Handler处理
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			// 主动关闭当前进程
			Process.killProcess(Process.myPid());
		}
	}
}
