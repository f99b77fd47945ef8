/*
 * Static wrappers around android.util.Log, all under TAG. e(Throwable) logs the throwable's text
 * as the message and passes the throwable for its stack trace.
 */
package com.zalmetia.util;

import android.util.Log;

/**
 * The SDK's log, written to android.util.Log under one tag.
 */
public final class MLog
{
	public static final String TAG = "Zalmetia";

	private MLog()
	{
	}

	public static void v(String msg)
	{
		Log.v(TAG, msg);
	}

	public static void d(String msg)
	{
		Log.d(TAG, msg);
	}

	public static void w(String msg)
	{
		Log.w(TAG, msg);
	}

	public static void e(String msg)
	{
		Log.e(TAG, msg);
	}

	public static void e(Throwable t)
	{
		Log.e(TAG, String.valueOf(t), t);
	}
}
