/*
 * Writes debug messages through android.util.Log under the given tag.
 */
package com.linklib.utils;

import android.util.Log;

public final class MLog {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
