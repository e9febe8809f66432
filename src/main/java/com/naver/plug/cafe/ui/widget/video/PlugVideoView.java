package com.naver.plug.cafe.ui.widget.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The video player of the community screens.
 */
public class PlugVideoView extends VideoView {

    public PlugVideoView(Context context) {
        super(context);
    }

    public PlugVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
