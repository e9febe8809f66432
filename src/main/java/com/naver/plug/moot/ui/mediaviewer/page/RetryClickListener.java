/*
 * Click listener for the image page's retry button. It captures the page, context, source and
 * media item at bind time and passes them to MediaImagePage.onRetryClicked on click.
 * MediaImagePage creates a new instance on each visible bind, so the captured data belongs to the
 * latest bind.
 */
package com.naver.plug.moot.ui.mediaviewer.page;

import android.content.Context;
import android.view.View;

import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.ui.dialog.MootMediaViewerDialog;

public final class RetryClickListener implements View.OnClickListener {
    private final MediaImagePage owner;
    private final Context context;
    private final MootMediaViewerDialog.From from;
    private final MootResponses.MootMediaResponse.Data data;

    private RetryClickListener(MediaImagePage owner, Context context, MootMediaViewerDialog.From from, MootResponses.MootMediaResponse.Data data) {
        this.owner = owner;
        this.context = context;
        this.from = from;
        this.data = data;
    }

    public static View.OnClickListener create(MediaImagePage owner, Context context, MootMediaViewerDialog.From from, MootResponses.MootMediaResponse.Data data) {
        return new RetryClickListener(owner, context, from, data);
    }

    @Override
    public void onClick(View v) {
        // The clicked view is passed through, but onRetryClicked does not use it.
        MediaImagePage.onRetryClicked(owner, context, from, data, v);
    }
}
