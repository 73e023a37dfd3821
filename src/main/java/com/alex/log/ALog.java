package com.alex.log;

import android.util.Log;

/**
 * 说明：日志打印类，tag 为调用者的类名，info 为调用者的方法、文件与行号
 */
public class ALog {
	private static boolean sDebug = true;

	/**
	 * With false, nothing is logged.
	 */
	public static void setDebug(boolean debug) {
		sDebug = debug;
	}

	public static void e(String msg) {
		if (!sDebug) {
			return;
		}
		ALogTag tag = getTag();
		Log.e(tag.mTag, tag.mInfo + msg);
	}

	/**
	 * The caller of e() is two frames up: getTag, then e.
	 */
	private static ALogTag getTag() {
		StackTraceElement caller = new Throwable().getStackTrace()[2];
		String className = caller.getClassName();
		ALogTag tag = new ALogTag();
		tag.mTag = className.substring(className.lastIndexOf('.') + 1);
		tag.mInfo = caller.getMethodName() + "(" + caller.getFileName() + ":" + caller.getLineNumber() + ") ";
		return tag;
	}
}
