package com.naver.plug;

import com.naver.glink.android.sdk.R;

/**
 * Images of the community screens, given by address or from the SDK's own resources.
 */
public class AppResources {

    /** The lite edition's copyright image: none is bundled, so nothing shows. */
    public static final String COPYRIGHT_IMAGE = null;

    /** The copyright mark under a profile. */
    public static final int copyrightImage = R.drawable.cf_img_copyright;
}
