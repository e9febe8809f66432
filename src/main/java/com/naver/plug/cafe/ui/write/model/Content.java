package com.naver.plug.cafe.ui.write.model;

/**
 * One part of an article being written: its text or an attachment.
 */
public interface Content {
}
