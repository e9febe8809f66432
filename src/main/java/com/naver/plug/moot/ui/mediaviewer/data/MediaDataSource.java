/*
 * Contract the viewer pages through: a count, an item per position from 0 to count-1, and one
 * listener to hear of changes.
 */
package com.naver.plug.moot.ui.mediaviewer.data;

import com.naver.plug.moot.api.response.MootResponses;

/**
 * The media a viewer pages through; it tells the listener when its items change.
 */
public interface MediaDataSource {

    interface OnChangedListener {
        void onChanged();
    }

    int getCount();

    MootResponses.MootMediaResponse.Data getItem(int position);

    void setOnChangedListener(OnChangedListener listener);
}
