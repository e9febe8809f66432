/*
 * Each upload goes to the server named by the setting sos.host, not to one picked by the
 * environment, which only shows in an error message here; uploadWay and the cache directory are
 * never read.
 */
package com.campmobile.core.sos.library.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.campmobile.core.sos.library.common.UploadWay;
import com.campmobile.core.sos.library.export.FileUploadListener;
import com.campmobile.core.sos.library.model.Environment;
import com.campmobile.core.sos.library.model.FileDataTransferInfo;
import com.campmobile.core.sos.library.model.Result;
import com.campmobile.core.sos.library.task.PerceivableFutureTask;
import com.campmobile.core.sos.library.task.listener.UploadCancelListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the SOS upload library (outside code that can't be had): sends a file by HTTP POST
 * to {upload host}/{root path}/{destination}, the upload host being the stand-in community
 * server's (setting "sos.host", which its start sets). Each file goes on a thread of its own, in
 * parts; its listener hears on the main thread of the task's creation, the bytes sent after each
 * part, then the id and address the server answers, or the failure. A cancelled upload stops
 * between parts and reports nothing more.
 */
public class SOS {
    private static final int PART = 64 * 1024;
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler main = new Handler(Looper.getMainLooper());

    private static Context context;
    private static Environment environment;
    private static String serviceCode;
    private static String appVersion;
    private static String serviceUserId;

    public static synchronized boolean isInitialized() {
        return context != null;
    }

    /** The files are sent as they are, so nothing goes into the cache directory. */
    public static synchronized void initialize(Context context, Environment environment, File cacheDirectory, String serviceCode, String appVersion) {
        SOS.context = context.getApplicationContext();
        SOS.environment = environment;
        SOS.serviceCode = serviceCode;
        SOS.appVersion = appVersion;
    }

    public static synchronized void setServiceUserId(String serviceUserId) {
        SOS.serviceUserId = serviceUserId;
    }

    public static void doAsyncVideoUpload(String rootPath, String destination, String filePath, UploadWay uploadWay,
                                          FileUploadListener listener, UploadCancelListener cancelListener) {
        File file = new File(filePath);
        if (!file.isFile() || !file.canRead()) {
            // Here a preparation failure comes only from a path that is not a readable file, and
            // it is posted, so the listener hears it after this method returns.
            main.post(() -> listener.onPreparationFailure(new IOException("can't read " + filePath)));
            return;
        }
        PerceivableFutureTask task = new PerceivableFutureTask(() -> upload(rootPath, destination, file, listener, cancelListener));
        List<PerceivableFutureTask> tasks = Collections.singletonList(task);
        main.post(() -> {
            listener.onCreation(tasks);
            executor.execute(task);
        });
    }

    private static void upload(String rootPath, String destination, File file, FileUploadListener listener, UploadCancelListener cancelListener) {
        // The transfer record handed on with progress and success is always an empty object here.
        FileDataTransferInfo info = new FileDataTransferInfo();
        HttpURLConnection connection = null;
        try {
            String uploadHost = host.Settings.get("sos.host", null);
            if (uploadHost == null) {
                throw new IOException("no upload host in " + environment);
            }
            connection = (HttpURLConnection) new URL(uploadHost + "/" + rootPath + "/" + destination + "?name="
                    + URLEncoder.encode(file.getName(), "UTF-8")).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(file.length());
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            connection.setRequestProperty("X-Service-Code", String.valueOf(serviceCode));
            connection.setRequestProperty("X-Service-User", String.valueOf(serviceUserId));
            connection.setRequestProperty("X-App-Version", String.valueOf(appVersion));
            int total = (int) file.length();
            int sent = 0;
            try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                byte[] part = new byte[PART];
                for (int n; (n = in.read(part)) > 0; ) {
                    if (cancelListener.isCanceled() || Thread.currentThread().isInterrupted()) {
                        return;
                    }
                    out.write(part, 0, n);
                    sent += n;
                    final int current = sent;
                    main.post(() -> listener.onFileUploadProgress(current, total, info));
                }
            }
            int status = connection.getResponseCode();
            InputStream body = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            JsonObject answer;
            try (Reader reader = new InputStreamReader(body, StandardCharsets.UTF_8)) {
                answer = new Gson().fromJson(reader, JsonObject.class);
            }
            if (cancelListener.isCanceled()) {
                return;
            }
            if (status != HttpURLConnection.HTTP_OK) {
                String message = answer != null && answer.has("message") ? answer.get("message").getAsString() : "HTTP " + status;
                main.post(() -> listener.onFileUploadFailure(message, new IOException(message)));
                return;
            }
            // A 200 answer must carry "id" and "url"; an empty body or a missing field throws, and
            // the catch below reports it as an upload failure.
            Result result = new Result(answer.get("id").getAsString(), answer.get("url").getAsString());
            main.post(() -> listener.onFileUploadSuccess(result, info));
        } catch (IOException | RuntimeException e) {
            if (!cancelListener.isCanceled()) {
                main.post(() -> listener.onFileUploadFailure(e.getMessage(), e));
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Cancels every task of the lists; a task under way stops before its next part. */
    public static void cancelUploadRequestsLists(HashMap<Integer, List<PerceivableFutureTask>> tasksByIndex) {
        for (List<PerceivableFutureTask> tasks : tasksByIndex.values()) {
            for (PerceivableFutureTask task : tasks) {
                task.cancel(true);
            }
        }
    }
}
