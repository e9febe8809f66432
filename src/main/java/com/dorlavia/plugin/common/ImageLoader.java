/*
 * Downloads images over HTTPS on a fixed-size thread pool and decodes each one into a Bitmap. It
 * then passes either the bitmap or a failure to a Listener on the activity's UI thread, tagged
 * with the caller's position string. The activity is held through a WeakReference, and shutdown
 * stops the pool from accepting more loads.
 */
package com.dorlavia.plugin.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.strings.NativeStrings;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

public class ImageLoader {

    public interface Listener {
        void onImageLoaded(String position, Bitmap img);
        void onImageFailedToLoad(String position);
    }

    private Listener listener;
    private WeakReference<Activity> activity;
    public ExecutorService executorService;

    public static final String TAG = null;

    // TAG is filled in when the class is loaded
    static {
        NativeStrings.initFields(ImageLoader.class, 970);
    }

    public ImageLoader(Activity act, int threadCnt, Listener l) {
        activity = new WeakReference<Activity>(act);
        listener = l;

        // newFixedThreadPool throws IllegalArgumentException when threadCnt is zero or less.
        executorService = Executors.newFixedThreadPool(threadCnt);
    }

    /**
     * Returns null on any failure: a bad or non-HTTPS URL (where the cast throws), a network
     * error, or data BitmapFactory cannot decode. The finally block closes the stream and
     * disconnects before the bitmap is returned.
     */
    private Bitmap downloadImage(String url) {

        try {
            URL realURL = new URL(url);
            HttpsURLConnection con = (HttpsURLConnection) realURL.openConnection();

            // Both limits are 30 s, given in milliseconds.
            con.setConnectTimeout(30000);
            con.setReadTimeout(30000);
            con.setInstanceFollowRedirects(true);

            InputStream iStream = null;
            try {
                iStream = con.getInputStream();

                Bitmap bitmap = BitmapFactory.decodeStream(iStream);

                return bitmap;
            } finally {
                if (iStream != null) {
                    iStream.close();
                }
                con.disconnect();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns at once; the download runs on a pool thread, and the matching listener method is
     * posted to the UI thread with the same position. After shutdown, submit throws
     * RejectedExecutionException.
     */
    public void load(final String position, final String url) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {

                final Bitmap imageBitMap = downloadImage(url);  // 백그라운드에서 image 다운로드

                if (imageBitMap != null) {
                    activity.get().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onImageLoaded(position, imageBitMap);
                        }
                    });

                } else {
                    activity.get().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onImageFailedToLoad(position);
                        }
                    });
                }

            }
        });
    }

    /**
     * Queued and running loads still finish; nothing is interrupted.
     */
    public void shutdown() {
        executorService.shutdown();
    }

}
