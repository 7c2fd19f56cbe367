/*
 * Posts messages to a Handler: either an empty one after a delay, or one carrying arg1 right away.
 */
package com.linklib.utils;

import android.os.Handler;

public final class Utils {
	public static void sendMsg(Handler handler, int what, long delayMillis) {
		handler.sendEmptyMessageDelayed(what, delayMillis);
	}

	public static void sendMsgArg1(Handler handler, int arg1, int what) {
		handler.obtainMessage(what, arg1, 0).sendToTarget();
	}
}
