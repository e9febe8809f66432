/*
 * Maps the photo upload's answer onto its address, width and height.
 */
package com.naver.plug.cafe.api.upload;

import com.naver.plug.core.api.Response;

/**
 * A photo the upload server keeps: its address and size.
 */
public class UploadedPhoto extends Response {
    public String url;
    public int width;
    public int height;
}
