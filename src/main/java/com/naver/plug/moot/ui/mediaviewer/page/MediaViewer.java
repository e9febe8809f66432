/*
 * Contract for a viewer page: bindData fills it with an item and an activate flag, onActivate runs
 * when it becomes the page shown, and recycle releases it.
 */
package com.naver.plug.moot.ui.mediaviewer.page;

import android.content.Context;
import android.view.View;

import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.ui.dialog.MootMediaViewerDialog;

/**
 * One page of the media viewer: its view, bound to an item (active when it is the page shown),
 * and released when the pager drops it.
 */
public interface MediaViewer {

    View getView();

    void bindData(Context context, MootMediaViewerDialog.From from, MootResponses.MootMediaResponse.Data data, boolean activate);

    void onActivate();

    void recycle();
}
