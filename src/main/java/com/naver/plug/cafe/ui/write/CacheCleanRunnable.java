/*
 * Wraps ImageResizeTask.deleteCacheFiles in a Runnable so startCacheCleanup can delete cached
 * photo files off the calling thread.
 */
package com.naver.plug.cafe.ui.write;

import android.content.Context;

public final class CacheCleanRunnable implements Runnable {

	private final Context context;

	private CacheCleanRunnable(Context context) {
		this.context = context;
	}

	public static Runnable create(Context context) {
		return new CacheCleanRunnable(context);
	}

	@Override
	public void run() {
		ImageResizeTask.deleteCacheFiles(context);
	}
}
