/*
 * One callback that takes method, url and message strings for each result that is reported.
 */
package com.dorlavia.plugin.common;

/**
 * Receives each result of the plugin: the API calls and the web screens report through it, and
 * Plugin.sendMessage hands its messages to the one set by Plugin.setOnSendMessage.
 */
public interface OnSendMessageListener {
	void onSendMessage(String method, String url, String message);
}
