/*
 * Decorates a resize listener with a progress key. When the resize finishes,
 * ImageResizeTask.finishWithProgress calls the wrapped listener first and then dismisses the
 * progress indicator shown under that key.
 */
package com.naver.plug.cafe.ui.write;

import android.net.Uri;

public final class ProgressResizeListener implements ImageResizeTask.ResizeListener {

	private final ImageResizeTask.ResizeListener delegate;
	private final String progressKey;

	private ProgressResizeListener(ImageResizeTask.ResizeListener delegate, String progressKey) {
		this.delegate = delegate;
		this.progressKey = progressKey;
	}

	public static ImageResizeTask.ResizeListener wrap(ImageResizeTask.ResizeListener delegate, String progressKey) {
		return new ProgressResizeListener(delegate, progressKey);
	}

	@Override
	public void onResized(Uri uri) {
		ImageResizeTask.finishWithProgress(delegate, progressKey, uri);
	}
}
