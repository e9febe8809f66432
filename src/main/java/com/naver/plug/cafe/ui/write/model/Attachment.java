package com.naver.plug.cafe.ui.write.model;

import android.net.Uri;

/**
 * A photo or video attached to an article being written; its thumbnail comes from its address.
 */
public abstract class Attachment implements Content {

    public abstract Uri getModifyImageUri();
}
