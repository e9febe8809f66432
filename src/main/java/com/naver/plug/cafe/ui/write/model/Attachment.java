/*
 * Base of the attachments: subclasses supply the URI used as the thumbnail, and the upload result
 * is kept on the object, where a null response marks the upload as still pending.
 */
package com.naver.plug.cafe.ui.write.model;

import android.net.Uri;

/**
 * An attachment of an article being written: an image or a video; its thumbnail comes from its
 * address.
 */
public abstract class Attachment implements Content {
    /** The upload's answer (the file's address and size); null until it is uploaded. */
    public Object response;

    public abstract Uri getModifyImageUri();

    public Object getResponse() {
        return response;
    }

    public void setResponse(Object response) {
        this.response = response;
    }
}
