package com.naver.plug.cafe.ui.write.model;

import android.net.Uri;

/**
 * An attachment of an article being written: an image or a video; its thumbnail comes from its
 * address.
 */
public abstract class Attachment implements Content {

    public abstract Uri getModifyImageUri();

    /** The upload's answer (the file's address and size); null until it is uploaded. */
    public abstract Object getResponse();

    public abstract void setResponse(Object response);
}
