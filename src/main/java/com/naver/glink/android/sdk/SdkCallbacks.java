package com.naver.glink.android.sdk;

import com.naver.plug.cafe.util.CafeLogger;

/**
 * What the community screens tell of: the member joined the cafe.
 */
public class SdkCallbacks {
    private static final CafeLogger logger = CafeLogger.getLogger(SdkCallbacks.class.getSimpleName());

    public static void onCafeJoined() {
        logger.debug(String.valueOf(GlinkSdk.getCafeId()));
    }
}
