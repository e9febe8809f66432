package com.google.android.gms.common;

import android.app.Activity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Stand-in for Google Play services' GoogleApiAvailability (play-services-base): the services'
 * stand-ins are part of this host, so they are always available and nothing needs updating.
 */
public class GoogleApiAvailability {
    private static final GoogleApiAvailability instance = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return instance;
    }

    /**
     * The activity is never used; the real call may use it to prompt the user to install or update
     * Play services.
     */
    public Task<Void> makeGooglePlayServicesAvailable(Activity activity) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }
}
