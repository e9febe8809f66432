package com.naver.plug;

import com.naver.glink.android.sdk.R;

/**
 * Images the community screens show from the SDK's own resources.
 */
public class AppResources {
    /** The copyright mark under a profile. */
    public static final int copyrightImage = R.drawable.cf_img_copyright;
}
