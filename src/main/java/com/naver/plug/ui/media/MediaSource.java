package com.naver.plug.ui.media;

import com.naver.plug.moot.api.response.MootResponses;

/**
 * The media a grid shows: photos or videos of the lounge, one item in each cell.
 */
public interface MediaSource {

    int size();

    MootResponses.MootMediaResponse.Data getItem(int position);

    boolean isVideos();

    boolean isImages();
}
