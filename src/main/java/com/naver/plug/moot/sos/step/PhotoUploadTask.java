/*
 * A step that uploads a post's new local photos. accept filters the PhotoStepData, drops photos
 * whose file is missing or empty, and counts the rest in totalCount. runApi asks for an upload key
 * once, and the key listener then calls uploadPhotos, which sends one request per photo. Each
 * success stores the uploaded URL and size, reports progress, and passes the data to the service's
 * next step once completedCount reaches totalCount. A key error or any photo failure reports an
 * error for the whole step, and release cancels the key request and every photo request.
 */
package com.naver.plug.moot.sos.step;

import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.plug.cafe.api.upload.UploadedPhoto;
import com.naver.plug.cafe.api.requests.PhotoUploadRequests;
import com.naver.plug.cafe.util.CafeLogger;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.moot.api.request.MootProfileRequests;
import com.naver.plug.moot.api.request.MootRequest;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.model.Post.Post;
import com.naver.plug.moot.model.comment.PhotoMetadata;
import com.naver.plug.moot.sos.MootStepwiseTaskService;
import com.naver.plug.moot.sos.entity.PhotoStepData;
import com.naver.plug.moot.sos.entity.Step;
import com.naver.plug.moot.sos.entity.StepBaseData;

import app.strings.NativeStrings;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PhotoUploadTask extends StepTask {

	private static final CafeLogger LOG3 = CafeLogger.getLogger(NativeStrings.get(50706));

	private MootRequest<MootResponses.MootPhotoUploadKeyResponse> keyRequest;
	private List<Request<? extends Response>> requests;
	private PhotoStepData postingData;
	/**
	 * Counted in accept as the number of new photos with non-empty files. It is the divisor in
	 * reportProgress and the number completedCount must reach.
	 */
	private int totalCount = 0;
	private int completedCount = 0;
	private MootResponses.MootPhotoUploadKeyResponse uploadKey;

	public static void onUploadKeyReceived(PhotoUploadTask task, MootResponses.MootPhotoUploadKeyResponse keyResponse) {
		// The key is stored before uploading because uploadPhotos passes uploadKey to every photo
		// request.
		task.uploadKey = keyResponse;
		task.uploadPhotos();
	}

	public static void onKeyError(PhotoUploadTask task, PlugError plugError) {
		// The PlugError is dropped. With a null exception, reportError falls back to its default
		// message.
		task.reportError(task.currentData, (Exception) null);
	}

	@Override
	public StepBaseData doInBackground(StepBaseData... params) {
		return runApi(params);
	}

	public PhotoUploadTask(MootStepwiseTaskService service) {
		super(service, Step.PHOTO_UPLOAD);
	}

	@Override
	public boolean accept(StepBaseData data) {
		LOG3.debug(NativeStrings.get(50709));

		// currentData is set before any check, so even a rejected item stays the task's current
		// data.
		this.currentData = data;

		if (this.currentData == null) return false;

		if (!(this.currentData instanceof PhotoStepData)) return false;
		postingData = (PhotoStepData) this.currentData;
		Map<String, Post.Content.Photo> photoMap = postingData.getPhotos();
		// A missing or empty photo map leaves nothing to upload, so the step is declined.
		if (photoMap == null || photoMap.size() < 1) return false;

		if (this.currentData.step == Step.CANCEL) return false;

		for (Iterator<String> keys = photoMap.keySet().iterator(); keys.hasNext(); ) {
			String key = keys.next();
			Post.Content.Photo photo = photoMap.get(key);

			// 새로운 사진만 업로드 한다.
            if (photo == null || !photo.isNew()) {
                continue;
            }

            File file = new File(photo.getImageUrl());
            if (file.exists()) {
                if (file.length() <= 0) {
                    String message = String.format(NativeStrings.get(50710), photo.getImageUrl());
                    LOG3.warnException(message, new Throwable(message));
                    // Removing through the key iterator deletes the entry from the post's photo
                    // map itself, so an empty file is logged and dropped from the data.
                    keys.remove();
                } else {
                    totalCount++;
                }
            } else {
                // A path with no file on disk is also removed from the map, but without logging.
                keys.remove();
            }
        }

		// Example: three new photos, one empty and one missing, leave totalCount at 1 and the step
		// is accepted. If every photo fails the checks, the step is declined.
		if (totalCount < 1) {
			return false;
		}

		return true;
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();

		// The list is created before the background work so uploadPhotos can record every photo
		// request for cancelRequests.
		requests = new ArrayList<>();
	}

	public StepBaseData runApi(StepBaseData... params) {
		LOG3.debug(NativeStrings.get(50708), currentData.getId(), currentData.step.name());

		// The key is requested only once per task; a later run reuses the existing request and
		// just returns the data.
		if (keyRequest == null) {
			keyRequest = MootProfileRequests.requestPhotoUploadKey(
					PhotoKeyListener.create(this),
					PhotoErrorListener.create(this));
		}

		// Returns at once. The uploads run later from the key callback.
		return currentData;
	}

	private void uploadPhotos() {
		for (Iterator<Map.Entry<String, Post.Content.Photo>> iter = postingData.getPhotos().entrySet().iterator(); iter.hasNext(); ) {
			Map.Entry<String, Post.Content.Photo> entry = iter.next();
			final Post.Content.Photo photo = entry.getValue();

			File file = new File(photo.getImageUrl());
            // An empty file is logged here and no request is sent for it.
            if (file.length() <= 0) {
                String message = String.format(NativeStrings.get(50707), photo);
                LOG3.warnException(message, new Throwable(message));
                continue;
            }

            Request<UploadedPhoto> request = PhotoUploadRequests.upload(uploadKey, file);
            // The anonymous listener captures photo, so each success updates its own map entry.
            request.execute(GlinkSdk.getContext(), new RequestListener() {
                @Override
                public void onSuccess(Response response) {
                    onUploaded((UploadedPhoto) response);
                }

                public void onUploaded(UploadedPhoto result) {
					// Example: with totalCount 4, the third success sets completedCount to 3 and
					// reports 3 * 100 / 4 = 75.
					completedCount++;

					reportProgress();
					String uploadedUrl = result.url;
					// The local path is replaced by the uploaded URL, and the server's width and
					// height are stored as metadata.
					photo.setImageUrl(uploadedUrl);
					photo.setMetadata(new PhotoMetadata(result.width, result.height));

					// Only the success that makes the two counts equal advances the service to the
					// next step.
					if (totalCount == completedCount) {
						service.onNext(currentData);
					}
				}

				@Override
				public void onFailure(PlugError error) {
					// A single failed photo reports an error for the whole step, with the default
					// message.
					reportError(currentData, (Exception) null);
				}
			});

			requests.add(request);
		}
	}

	private void reportProgress() {
		// An integer percentage, rounded down; for example, 1 of 3 gives 33. totalCount is at
		// least 1 after a successful accept.
		int progress = completedCount * 100 / totalCount;
		service.onProgress(currentData, progress, completedCount, totalCount);
	}

	private void cancelRequests() {
		if (requests != null) {
			for (Request request : requests) {
				request.cancel();
			}
			// Setting the list to null makes a second call do nothing.
			requests = null;
		}
	}

	@Override
	public void release() {
		// A key still on its way would start the uploads after the list is gone.
		if (keyRequest != null) {
			keyRequest.cancel();
		}
		cancelRequests();
	}
}
