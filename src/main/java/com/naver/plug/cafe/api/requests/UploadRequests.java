/*
 * Builds the requests of the video upload server, whose host is a static field set from outside
 * with setVideoApi. The steps are: a ticket for the file's size and name; the file's bytes as one
 * or more numbered chunks under the ticket; complete, with the chunk list; the thumbnail; and
 * finish, with the chosen thumbnail, whose answer gives the kept file's address. Every request
 * here reads the host when it is sent, so setVideoApi must come first, and needsVideoApi tells
 * whether it has. Chunk bytes are read from the file only when the body is asked for.
 */
package com.naver.plug.cafe.api.requests;

import com.android.volley.Request.Method;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.Request;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Requests of the upload server (the video API host picked from the connections): ticket, the
 * file whole or a chunk of it, complete, thumbnail, finish.
 */
public class UploadRequests {
    /**
     * Shared by every UploadRequest; null until set.
     */
    private static String videoApi;

    public static void setVideoApi(String api) {
        videoApi = api;
    }

    public static boolean needsVideoApi() {
        // True until a host has been set; setting null makes it true again.
        return videoApi == null;
    }

    public static Request<TicketResponse> createTicketRequest(long size, String name) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("size", String.valueOf(size));
        parameters.put("name", name);
        // No file, so no body; offset and size stay at zero.
        return new UploadRequest<>(Method.POST, "/ticket", parameters, TicketResponse.class, null, 0, 0);
    }

    /** The whole file as chunk number (1). */
    public static Request<UploadResponse> createUploadRequest(int number, long size, String ticket, File file) {
        // The long size is cast to int and read from offset 0: for example, a 5,000-byte file sent
        // as chunk 1 reads bytes 0 to 4999.
        return createChunkUploadRequest(number, (int) size, ticket, file, 0);
    }

    /** size bytes of the file from offset, as chunk number. */
    public static Request<UploadResponse> createChunkUploadRequest(int number, int size, String ticket, File file, int offset) {
        // The ticket and chunk number form the path, for example /abc/chunks/2. Parameters are
        // null because the bytes travel as the body.
        return new UploadRequest<>(Method.POST, "/" + ticket + "/chunks/" + number, null, UploadResponse.class, file, offset, size);
    }

    public static Request<CompleteResponse> createCompleteRequest(String ticket, String name, String chunks) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("name", name);
        // The chunk list is passed as one string, in whatever form the caller built it.
        parameters.put("chunks", chunks);
        return new UploadRequest<>(Method.POST, "/" + ticket + "/complete", parameters, CompleteResponse.class, null, 0, 0);
    }

    public static Request<ThumbnailResponse> createThumbnailRequest(String ticket, String name) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("name", name);
        // A GET; its answer lists the candidate thumbnails in data.thumbnailList.
        return new UploadRequest<>(Method.GET, "/" + ticket + "/thumbnail", parameters, ThumbnailResponse.class, null, 0, 0);
    }

    public static Request<FinishResponse> createFinishRequest(String ticket, String name, String thumbnail) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("name", name);
        // thumbnail is sent exactly as the caller gives it.
        parameters.put("thumbnail", thumbnail);
        return new UploadRequest<>(Method.POST, "/" + ticket + "/finish", parameters, FinishResponse.class, null, 0, 0);
    }

    public static class TicketResponse extends Response {
        public String key;
    }

    public static class UploadResponse extends Response {
        public boolean resultCode;
    }

    public static class CompleteResponse extends Response {
        public boolean resultCode;
    }

    public static class ThumbnailResponse extends Response {
        public boolean resultCode;
        public Data data;

        public static class Data {
            public List<String> thumbnailList;
        }
    }

    /** The file as the server keeps it. */
    public static class FinishResponse extends Response {
        public String url;
        public String thumbnail;
        public long size;
    }

    /** A request on the video API host; a chunk's bytes, when given, go as the body. */
    private static final class UploadRequest<T extends Response> extends Request<T> {
        private final File file;
        private final int offset;
        private final int size;

        UploadRequest(int method, String path, Map<String, String> parameters, Class<T> responseClass, File file, int offset, int size) {
            // The host is null because getHost() supplies videoApi; the timeout is sixty seconds
            // (60 * 1000 ms), against ten for the API requests.
            super(method, null, path, parameters, responseClass, 60 * 1000);
            this.file = file;
            this.offset = offset;
            this.size = size;
        }

        @Override
        protected String getHost() {
            // Read on each send, so a host set after the request was built still applies.
            return videoApi;
        }

        @Override
        protected byte[] getBody() {
            // Requests without a file send no body.
            if (file == null) {
                return null;
            }
            // The buffer is exactly size bytes, and readFully fails if the file ends before it is
            // filled: for example, offset 900 with size 200 in a 1,000-byte file.
            byte[] body = new byte[size];
            try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
                in.seek(offset);
                in.readFully(body);
            } catch (IOException e) {
                // Any read failure, including a file that is too short, yields no body instead of
                // an exception.
                return null;
            }
            return body;
        }
    }
}
