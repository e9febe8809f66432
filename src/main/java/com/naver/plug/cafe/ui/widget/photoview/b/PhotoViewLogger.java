/*
 * Keeps one shared logger instance that forwards tagged messages to Android's debug log.
 */
package com.naver.plug.cafe.ui.widget.photoview.b;

import android.util.Log;

/**
 * The debug log of the photo view's gesture detectors.
 */
public class PhotoViewLogger {
    /**
     * Created once when the class loads, so getLogger always returns this same instance.
     */
    private static final PhotoViewLogger LOGGER = new PhotoViewLogger();

    public static PhotoViewLogger getLogger() {
        return LOGGER;
    }

    public void log(String tag, String message) {
        Log.d(tag, message);
    }
}
