/*
 * Shrinks a picked image so its longer side is at most 1280 pixels, applies its EXIF rotation, and
 * writes it as a JPEG into Glide's photo cache directory. resizeAsync shows a progress indicator
 * keyed by a random UUID and wraps the caller's listener so the indicator is dismissed after
 * delivery. It then runs resizeImage on the thread pool, and onPostExecute hands the result to the
 * listener on the main thread. Any failure in resizeImage yields the input uri instead of a new
 * file. startCacheCleanup later removes matching cached files on a separate thread.
 */
package com.naver.plug.cafe.ui.write;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.naver.plug.cafe.ui.widget.progress.ProgressManager;
import com.naver.plug.cafe.util.CafeLogger;
import com.naver.plug.cafe.util.FileHashUtil;
import com.naver.plug.cafe.util.FileUriResolver;

import app.strings.NativeStrings;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

public class ImageResizeTask extends AsyncTask<Uri, Void, Uri> {

	public interface ResizeListener {
		void onResized(Uri uri);
	}

	static {
		NativeStrings.a(ImageResizeTask.class, 357);
	}

	private static final CafeLogger logger = CafeLogger.getLogger(ImageResizeTask.class.getSimpleName());

	public static final int NO_FLAGS = 0;

	private static final int DEFAULT_FLAGS = 0;

	private ResizeListener callback;
	private int quality;
	private Context context;

	private ImageResizeTask(Context context, int quality) {
		this.context = context;
		this.quality = quality;
	}

	/**
	 * A null uri or listener returns with no callback and no progress shown. When allowSkip is set
	 * and shouldSkipResize matches, the listener gets the input uri synchronously.
	 */
	public static void resizeAsync(Context context, Uri uri, ResizeListener listener, int quality, boolean allowSkip) {
		if (uri == null || listener == null) {
			return;
		}

		if (allowSkip && shouldSkipResize(context, uri)) {
			listener.onResized(uri);
			return;
		}

		String key = UUID.randomUUID().toString();
		ProgressManager.show(key);

		ImageResizeTask task = new ImageResizeTask(context, quality);
		task.setCallback(ProgressResizeListener.wrap(listener, key));
		// THREAD_POOL_EXECUTOR lets several resizes run in parallel instead of queuing on
		// AsyncTask's serial default executor.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, uri);
	}

	/**
	 * Delivery happens before dismissal, so the indicator stays up while the listener does its own
	 * work.
	 */
	public static void finishWithProgress(ResizeListener listener, String progressKey, Uri uri) {
		listener.onResized(uri);
		ProgressManager.dismiss(progressKey);
	}

	public static void resizeAsyncDefault(Context context, Uri uri, ResizeListener listener) {
		// Uses JPEG quality 90 with skipping allowed.
		resizeAsync(context, uri, listener, 90, true);
	}

	public static boolean shouldSkipResize(Context context, Uri uri) {
		if (uri == null) {
			return false;
		}

		String path = uri.getPath();
		String absolutePath = getFilePathFromUri(context, uri);
		// Skips when the content resolver path equals one fixed string, or when the uri path,
		// lower-cased, ends with a fixed suffix.
		return NativeStrings.a(1145).equals(absolutePath) || (path != null && path.toLowerCase().endsWith(NativeStrings.a(1146)));
	}

	/**
	 * Reads the first column of the first row for a single projected column. A query that throws
	 * or finds no row gives null, and the cursor is closed either way.
	 */
	private static String getFilePathFromUri(Context context, Uri contentUri) {
		String path = null;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(contentUri, new String[]{NativeStrings.a(1148)}, null, null, null);
			if (cursor != null && cursor.moveToNext()) {
				path = cursor.getString(0);
			}
		} catch (Exception e) {
			logger.error(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return path;
	}

	public static void startCacheCleanup(Context context) {
		if (context == null) {
			return;
		}
		new Thread(CacheCleanRunnable.create(context)).start();
	}

	public static void deleteCacheFiles(Context context) {
		File photoCacheDir = getPhotoCacheDir(context);
		// listFiles gives null for an unreadable or non-directory path, which ends the method
		// here. Each file is deleted only when its hash equals a fixed value.
		if (photoCacheDir == null || photoCacheDir.listFiles() == null) {
			return;
		}

		for (File file : photoCacheDir.listFiles()) {
			if (TextUtils.equals(FileHashUtil.getHash(file), NativeStrings.a(1149))) {
				logger.debug(NativeStrings.a(1150) + file.getAbsolutePath());
				file.delete();
			}
		}
	}

	public static File getPhotoCacheDir(Context context) {
		return Glide.getPhotoCacheDir(context, NativeStrings.a(1147));
	}

	/**
	 * Doubles the sample size while halving the source still leaves both sides at or above the
	 * request, so the decoded bitmap is not smaller than the target. For 4000x3000 against
	 * 1280x960, the halves are 2000x1500: size 1 passes, size 2 gives 1000x750 and fails, so 2 is
	 * returned and decoding yields 2000x1500.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;
			while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

	@Override
	protected Uri doInBackground(Uri... params) {
		return resizeImage(params);
	}

	@Override
	protected void onPostExecute(Uri resizeUri) {
		deliverResult(resizeUri);
	}

	private void setCallback(ResizeListener callback) {
		this.callback = callback;
	}

	/**
	 * Only the three pure rotation orientations map to degrees. Flipped, transposed or undefined
	 * values, and files whose EXIF can't be read, give 0.
	 */
	private int getExifRotation(String filePath) {
		int rotate = 0;

		try {
			ExifInterface exifInterface = new ExifInterface(filePath);

			int exifOrientation = exifInterface.getAttributeInt(
					NativeStrings.a(1144), ExifInterface.ORIENTATION_UNDEFINED);

			switch (exifOrientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotate = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotate = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotate = 270;
					break;
				default:
					break;
			}
		} catch (IOException e) {
			logger.error(e);
		}

		return rotate;
	}

	/**
	 * This must run on a background thread, since the Glide get() below blocks until the download
	 * finishes.
	 */
	public Uri resizeImage(Uri... params) {
		Uri uri = params[0];
		try {
			File photoFile;
			// A uri with the matching scheme is read straight from its path. A missing file
			// throws, and the input uri is returned.
			if (TextUtils.equals(uri.getScheme(), NativeStrings.a(1151))) {
				// 로컬 파일인 경우에는 캐시된 값에서 가져오지 않고, 바로 파일을 디코드한다.
				photoFile = new File(uri.getPath());
				if (!photoFile.exists()) {
					throw new FileNotFoundException();
				}
			} else {
				// Other uris are fetched by Glide at original size into its cache, blocking this
				// thread.
				photoFile = Glide.with(context)
						.load(uri)
						.downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
						.get();
			}

			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The first pass fills only outWidth/outHeight, without allocating pixels.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(photoFile.getPath(), opts);

			int width = opts.outWidth;
			int height = opts.outHeight;
			int targetWidth;
			int targetHeight;
			// The longer side is capped at 1280 and the other side scaled with integer division:
			// 4000x3000 gives 1280x960, and 3000x4000 gives 960x1280. Squares take the else
			// branch, and images already within 1280 keep their size.
			if (width > height) {
				targetWidth = Math.min(width, 1280);
				targetHeight = targetWidth * height / width;
			} else {
				targetHeight = Math.min(height, 1280);
				targetWidth = targetHeight * width / height;
			}

			// Sampling during decode keeps memory low before the exact scale below.
			opts.inSampleSize = calculateInSampleSize(opts, targetWidth, targetHeight);
			opts.inJustDecodeBounds = false;

			Bitmap resized = BitmapFactory.decodeFile(photoFile.getPath(), opts);

			// Sampling only reaches powers of two, so a side can still be too large (2000 in the
			// example above). This final scale lands on the exact target.
			if (resized.getWidth() > targetWidth || resized.getHeight() > targetHeight) {
				resized = Bitmap.createScaledBitmap(resized, targetWidth, targetHeight, false);
			}

			// Rotation is read from the source file and applied after scaling, so the matrix works
			// on the smaller bitmap; 90 or 270 swaps the output's width and height.
			int rotate = getExifRotation(photoFile.getPath());

			if (rotate != 0) {
				Matrix matrix = new Matrix();
				matrix.setRotate(rotate);
				resized = Bitmap.createBitmap(resized, 0, 0, resized.getWidth(), resized.getHeight(), matrix, true);
			}

			// A new UUID per call keeps outputs from overwriting each other in the cache
			// directory.
			String resizePath = getPhotoCacheDir(context)
					+ NativeStrings.a(1152)
					+ UUID.randomUUID().toString()
					+ NativeStrings.a(1153);
			saveBitmap(resizePath, resized, quality);
			// saveBitmap logs its errors and deletes partial output, so the file's existence is
			// the success check.
			if (!new File(resizePath).exists()) {
				return uri;
			}

			return FileUriResolver.toUri(NativeStrings.a(1154) + resizePath);
		} catch (Exception e) {
			logger.error(e);
		}
		return uri;
	}

	/**
	 * resizeAsync sets callback before execution, so it is non-null on that path.
	 */
	public void deliverResult(Uri resultUri) {
		callback.onResized(resultUri);
	}

	/**
	 * Writes only when createNewFile creates a new file; an existing path is left untouched. A
	 * failed compress or write deletes the file.
	 */
	private void saveBitmap(String filePath, Bitmap bitmap, int quality) {
		if (bitmap == null) {
			return;
		}
		File file = new File(filePath);
		OutputStream outputStream = null;
		try {
			if (file.createNewFile()) {
				outputStream = new FileOutputStream(file);
				if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)) {
					throw new IOException();
				}
			}
		} catch (Exception e) {
			logger.error(e);
			file.delete();
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					logger.error(e);
					file.delete();
				}
			}
		}
	}
}
