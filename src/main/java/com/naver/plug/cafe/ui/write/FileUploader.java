/*
 * Uploads one file through a ticket-based service in stages. startUpload queues a ticket request
 * carrying the caller's listener as its tag, and executeNext runs queued requests one at a time.
 * upload then sends the file whole or in 5 MiB chunks, one after another, followed by a complete
 * request with a JSON chunk list, a thumbnail request and a finish request. Each stage's success
 * starts the next, and any failure goes to UploadCallback.onError and ends the chain. Only the
 * pending queue is static and shared; finishing one upload runs the next queued ticket request.
 */
package com.naver.plug.cafe.ui.write;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.naver.plug.cafe.api.requests.ApiRequests;
import com.naver.plug.cafe.api.requests.UploadRequests;
import com.naver.plug.cafe.api.responses.ConnectionsResponse;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.api.request.RequestListener;

import app.strings.NativeStrings;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class FileUploader {

    /**
     * Reports the stages of one upload. onProgress gets the number of chunks done and the chunk
     * total. onError gets the failed request, plus a response only when the server answered with a
     * false result.
     */
    public interface UploadCallback {
        void onProgress(int count, int total);

        void onComplete(Response response, Request request);

        void onError(Response response, PlugError error, Request request);
    }

    // 5 MiB per upload chunk
    private static final int CHUNK_SIZE = 5242880;

    /**
     * Holds the ticket requests queued by startUpload, shared by every instance and drained one at
     * a time by executeNext.
     */
    private static Vector<Request> pendingRequests = new Vector<>();

    /**
     * Runs the oldest queued request with the listener stored in its tag, then drops it from the
     * queue; a null entry is dropped without running. finishUpload calls this, so queued uploads
     * start one after another.
     */
    public static void executeNext(Context context) {
        if (pendingRequests == null || pendingRequests.size() == 0) {
            return;
        }
        Request request = pendingRequests.get(0);
        if (request != null) {
            request.execute(context, (RequestListener) request.getTag());
        }
        pendingRequests.remove(0);
    }

    /**
     * Cancels every queued request and empties the queue. Requests already taken by executeNext
     * are no longer in the queue and are not cancelled.
     */
    public static void cancelAll() {
        for (Request request : pendingRequests) {
            request.cancel();
        }
        pendingRequests.clear();
    }

    /**
     * Fetches the connection settings and picks one video API entry at random. Math.random() is
     * below 1, so with 3 entries the index is 0, 1 or 2. A missing or empty list leaves the video
     * API as it was.
     */
    public static void preloadRandomVideo(Context context) {
        ApiRequests.connectionsRequest.execute(context, new RequestListener() {
            @Override
            public void onSuccess(Response response) {
                ConnectionsResponse result = (ConnectionsResponse) response;
                if (result.optional.apis.video == null || result.optional.apis.video.size() == 0) {
                    return;
                }
                int index = (int) (Math.random() * result.optional.apis.video.size());
                UploadRequests.setVideoApi(result.optional.apis.video.get(index));
            }
        });
    }

    /**
     * file is set by startUpload and read by every later stage, so startUpload must run before
     * upload. completedCount counts the chunk uploads that have succeeded.
     */
    private File file;
    private int completedCount;
    private Vector<Request> chunkRequests;

    private UploadCallback listener;

    /**
     * Each call gives a new uploader with its own file, chunk list and counter; only the pending
     * queue is shared.
     */
    public synchronized static FileUploader create() {
        FileUploader fileUploader = new FileUploader();
        return fileUploader;
    }

    private FileUploader() {
    }

    /**
     * Queues, but does not run, a ticket request for the file; it runs when executeNext reaches
     * it. Returns null for a missing file, and also while no video API is set, after starting
     * preloadRandomVideo, so the caller has to try again later.
     */
    public Request startUpload(Context context, File file, RequestListener<UploadRequests.TicketResponse> listener) {
        this.file = file;
        if (file == null || !file.exists()) {
            return null;
        }
        if (UploadRequests.needsVideoApi()) {
            preloadRandomVideo(context);
            return null;
        }

        Request<UploadRequests.TicketResponse> request =
                UploadRequests.createTicketRequest(file.length(), file.getName());
        request.setTag(listener);
        pendingRequests.add(request);

        return request;
    }

    /**
     * The ticket comes from the ticket request's response. Files up to CHUNK_SIZE go up in one
     * request as part 1, and larger ones go through uploadChunks. Either path continues to
     * sendCompleteRequest on success.
     */
    public void upload(final Context context, final String ticket) {
        // A fresh list on each call keeps chunks of an earlier upload from being reused.
        chunkRequests = new Vector<>();

        // A file of exactly 5242880 bytes takes this single-request path; one byte more gives two
        // chunks.
        if (file.length() <= CHUNK_SIZE) {
            final Request<UploadRequests.UploadResponse> request =
                    UploadRequests.createUploadRequest(1, file.length(), ticket, file);
            request.execute(context, new RequestListener() {
                @Override
                public void onSuccess(Response response) {
                    UploadRequests.UploadResponse result = (UploadRequests.UploadResponse) response;
                    if (listener != null) {
                        listener.onProgress(1, 1);
                    }
                    sendCompleteRequest(context, ticket);
                }

                @Override
                public void onFailure(PlugError error) {
                    if (listener != null) {
                        listener.onError(null, error, request);
                    }
                }
            });
            return;
        }

        uploadChunks(context, ticket);
    }

    /**
     * Builds every chunk request before sending any. For a 12 MiB file this gives 3 chunks of 5, 5
     * and 2 MiB at offsets 0, 5 MiB and 10 MiB. The last size is the length left after the others.
     */
    private void uploadChunks(Context context, final String ticket) {
        int chunkCount = calculateChunkCount(file);
        int uploaded = 0;
        for (int i = 0; i < chunkCount; i++) {
            // The last chunk's size is the length left after the full chunks. The long cast keeps
            // i * CHUNK_SIZE from overflowing int on large files, and the result fits an int
            // because it is at most CHUNK_SIZE.
            Request<UploadRequests.UploadResponse> uploadRequest =
                    UploadRequests.createChunkUploadRequest(i + 1,
                            i == chunkCount - 1 ? (int) (file.length() - (long) i * CHUNK_SIZE) :
                                    CHUNK_SIZE,
                            ticket,
                            file,
                            uploaded);
            // uploaded is the byte offset passed to the next chunk, so chunk i starts at i *
            // CHUNK_SIZE; the amount added after the last chunk is never read.
            uploaded += (i == chunkCount - 1 ? (file.length() % CHUNK_SIZE) : CHUNK_SIZE);
            chunkRequests.add(uploadRequest);
        }
        // Only the first chunk starts here. Each success starts the next, so chunks go up one at a
        // time in order.
        uploadChunk(context, ticket, 0);
    }

    /**
     * Runs the chunk at position; a position past the end of the list does nothing.
     */
    private void uploadChunk(final Context context, final String ticket, int position) {
        if (chunkRequests == null || chunkRequests.size() <= position) {
            return;
        }
        final Request request = chunkRequests.get(position);
        request.execute(context, new RequestListener() {
            @Override
            public void onSuccess(Response response) {
                synchronized (FileUploader.this) {
                    // The counter doubles as the index of the next chunk: after chunk 0 succeeds
                    // it is 1, and chunk 1 starts. The next chunk is started before progress is
                    // reported.
                    completedCount++;
                    if (chunkRequests != null && chunkRequests.size() > completedCount) {
                        uploadChunk(context, ticket, completedCount);
                    }
                    if (listener != null) {
                        listener.onProgress(completedCount, chunkRequests.size());
                    }
                }

                // Once every chunk has succeeded, for example 3 of 3 for a 12 MiB file, the upload
                // moves on to the complete request.
                if (completedCount >= calculateChunkCount(file)) {
                    sendCompleteRequest(context, ticket);
                }
            }

            @Override
            public void onFailure(PlugError error) {
                // A failed chunk ends the chain, and later chunks are never started.
                if (listener != null) {
                    listener.onError(null, error, request);
                }
            }
        });
    }

    /**
     * Sends the chunk list built by buildChunkJson. Only a true resultCode moves on to the
     * thumbnail step; a false one fails the upload.
     */
    private void sendCompleteRequest(final Context context, final String ticket) {
        final String jsonChunks = buildChunkJson();
        final Request request = UploadRequests.createCompleteRequest(ticket, file.getName(), jsonChunks);
        request.execute(context, new RequestListener() {
            @Override
            public void onSuccess(Response response) {
                UploadRequests.CompleteResponse result = (UploadRequests.CompleteResponse) response;
                if (result.resultCode) {
                    fetchThumbnail(context, ticket);
                } else if (listener != null) {
                    listener.onError(response, PlugError.newNetworkError(), request);
                }
            }

            @Override
            public void onFailure(PlugError error) {
                if (listener != null) {
                    listener.onError(null, error, request);
                }
            }
        });
    }

    /**
     * Asks for thumbnails of the uploaded file under the same ticket and passes the first URL on
     * to finishUpload.
     */
    private void fetchThumbnail(final Context context, final String ticket) {
        final Request<UploadRequests.ThumbnailResponse> request =
                UploadRequests.createThumbnailRequest(ticket, file.getName());
        request.execute(context, new RequestListener() {
            @Override
            public void onSuccess(Response response) {
                UploadRequests.ThumbnailResponse result = (UploadRequests.ThumbnailResponse) response;
                // Only the first thumbnail URL is used. An empty list or a false resultCode fails
                // the upload.
                if (result.resultCode && result.data.thumbnailList.size() != 0) {
                    String thumbnailUrl = result.data.thumbnailList.get(0);
                    finishUpload(context, ticket, thumbnailUrl);
                } else if (listener != null) {
                    listener.onError(response, PlugError.newNetworkError(), request);
                }
            }

            @Override
            public void onFailure(PlugError error) {
                if (listener != null) {
                    listener.onError(null, error, request);
                }
            }
        });
    }

    /**
     * This is the last stage. On success the listener gets onComplete, the next queued ticket
     * request runs and the chunk list is emptied. On failure the chunk list is emptied too, but
     * the queue is not advanced.
     */
    private void finishUpload(Context context, String ticket, String thumbnail) {
        final Request request = UploadRequests.createFinishRequest(ticket, file.getName(), thumbnail);
        request.execute(context, new RequestListener() {
            public void onSuccess(Response response) {
                super.onSuccess(response);
                if (listener != null) {
                    listener.onComplete(response, request);
                }
                executeNext(context);
                clearChunks();
            }

            public void onFailure(PlugError error) {
                if (listener != null) {
                    listener.onError(null, error, request);
                }
                clearChunks();
            }
        });
    }

    /**
     * Builds a JSON array with one object per chunk, holding its 1-based number and its size under
     * keys read from NativeStrings. For a 12 MiB file the sizes are 5242880, 5242880 and 2097152.
     * For exactly 10 MiB the last size is a full 5242880.
     */
    private String buildChunkJson() {
        int chunkCount = calculateChunkCount(file);
        int remainChunkSize = (int) (file.length() - (long) (chunkCount - 1) * CHUNK_SIZE);
        List<Map<String, String>> chunks = new ArrayList<>();
        for (int i = 0; i < chunkCount; i++) {
            Map<String, String> chunk = new HashMap<>();
            chunk.put(NativeStrings.get(956), String.valueOf(i+1));
            chunk.put(NativeStrings.get(957), String.valueOf(i == (chunkCount - 1) ? remainChunkSize : CHUNK_SIZE));
            chunks.add(chunk);
        }
        Gson gson = new GsonBuilder().create();
        return gson.toJson(chunks);
    }

    /**
     * Rounds the division up. A 12 MiB file is 2 whole chunks plus a remainder, so 3; exactly 10
     * MiB gives 2, and an empty file gives 0.
     */
    private int calculateChunkCount(File file) {
        return (int) (file.length() / CHUNK_SIZE) + (file.length() % CHUNK_SIZE == 0 ? 0 : 1);
    }

    public void setListener(UploadCallback listener) {
        this.listener = listener;
    }

    private void clearChunks() {
        chunkRequests.clear();
    }
}
