/*
 * Uploads videos through the SOS library and reads video dimensions. uploadVideos wraps each path
 * with its index and the batch listener and starts one asynchronous parallel upload per video.
 * Before each upload, initSos sets up the library once, choosing the environment from the SDK's
 * release or stage mode. getVideoSize tries a full-screen thumbnail first and falls back to the
 * width and height in the file's metadata.
 */
package com.naver.plug.moot.sos.step;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.campmobile.core.sos.library.common.Environments;
import com.campmobile.core.sos.library.common.UploadWay;
import com.campmobile.core.sos.library.core.SOS;
import com.campmobile.core.sos.library.export.FileUploadListener;
import com.campmobile.core.sos.library.model.Environment;
import com.campmobile.core.sos.library.task.listener.UploadCancelListener;
import com.campmobile.core.sos.library.task.listener.VideoUploaderWrapper;
import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.plug.cafe.util.CafeLogger;
import com.naver.plug.cafe.util.storage.CacheStorageManager;
import com.naver.plug.cafe.util.storage.CacheStorageType;
import com.naver.plug.moot.sos.upload.batch.BatchUploadListener;

import app.strings.NativeStrings;

import java.io.IOException;
import java.util.ArrayList;

public class VideoUploader {

	private static final CafeLogger LOG = CafeLogger.getLogger(NativeStrings.get(50649));

	private static Environment getEnvironment() {
		// Release takes priority over stage; anything else uses the development environment.
		if (GlinkSdk.isRelease()) {
			return Environments.RELEASE;
		}
		if (GlinkSdk.isStage()) {
			return Environments.STAGE;
		} else {
			return Environments.DEV;
		}
	}

	private static boolean initSos(String userId) {
		// Once SOS is initialized it is not set up again, and later calls do not update the user
		// id.
		if (SOS.isInitialized()) {
			return true;
		}
		try {
			Context context = GlinkSdk.getContext();
			// Without an SDK context the library cannot start, so setup is reported as failed.
			if (context == null) {
				return false;
			}
			// Uses the SDK cache directory with a null storage type, a fixed NativeStrings value,
			// and the app's version name.
			SOS.initialize(
					context,
					getEnvironment(),
					CacheStorageManager.getInstance().getCacheDirectory((CacheStorageType) null),
					NativeStrings.get(50651),
					context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (Exception e) {
			// Any exception, such as a failed package lookup, leaves SOS uninitialized and is
			// reported only as false.
			return false;
		}
		// The user id is set only after a successful initialize.
		SOS.setServiceUserId(userId);
		return true;
	}

	public static Point getVideoSize(String videoPath) {
		// The thumbnail's pixel size is taken as the video size. When a thumbnail is made, no
		// metadata is read.
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
		if (bitmap != null) {
			return new Point(bitmap.getWidth(), bitmap.getHeight());
		}
		Point size = extractVideoSize(videoPath);
		if (size != null) {
			// The fallback is logged as a warning when it finds a size. A null result means
			// neither way worked.
			LOG.warnFormat(NativeStrings.get(50650), size);
		}
		return size;
	}

	private static Point extractVideoSize(String videoPath) {
		String tag = NativeStrings.get(50652);
		MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();

		try {
			mediaMetadataRetriever.setDataSource(videoPath);
			// Integer.parseInt throws NumberFormatException, a RuntimeException, when the metadata
			// is missing or not a number, and the catch below then leads to a null return.
			int width = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
			int height = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
			// A zero or negative size is logged and falls through to return null.
			if (width <= 0 || height <= 0) {
				LOG.warn(NativeStrings.get(50653));
			} else {
				return new Point(width, height);
			}
		} catch (IllegalArgumentException e) {
			// setDataSource throws IllegalArgumentException for a path it cannot use.
			LOG.debugException(e, tag);
		} catch (RuntimeException e) {
			LOG.debugException(e, tag);
		} finally {
			try {
				// The retriever is released on every path, including after a return from the try
				// block.
				mediaMetadataRetriever.release();
			} catch (IOException | RuntimeException ex) {
				ex.printStackTrace();
			}
		}
		return null;
	}

	public static void uploadVideos(String serviceUserId, String rootPath, String uploadDestination, ArrayList<String> videoPaths, BatchUploadListener batchUploadListener, UploadCancelListener uploadCancelListener) {
        // Each video gets its own wrapper holding its index i and the shared batch listener. An
        // empty list starts nothing.
        for (int i = 0; i < videoPaths.size(); i++) {
			VideoUploaderWrapper videoUploaderWrapper = new VideoUploaderWrapper(i, batchUploadListener);
			uploadVideo(serviceUserId, rootPath, uploadDestination, videoPaths.get(i), videoUploaderWrapper, uploadCancelListener);
		}
	}

	private static void uploadVideo(String serviceUserId, String rootPath, String uploadDestination, String videoPath, FileUploadListener fileUploadListener, UploadCancelListener uploadCancelListener) {
		if (initSos(serviceUserId)) {
			// The upload runs asynchronously. If SOS cannot be initialized, the video fails its
			// preparation, which fails the batch.
			SOS.doAsyncVideoUpload(rootPath, uploadDestination, videoPath, UploadWay.PARALLEL, fileUploadListener, uploadCancelListener);
		} else {
			fileUploadListener.onPreparationFailure(new IllegalStateException());
		}
	}
}
