/*
 * Fetches a forum thread through one signed POST request and routes the outcome to the given
 * listener, or to Plugin.sendMessage when the listener is null. Language and category are optional
 * and sent only when present; threadId and the timestamp are always sent. The hash is Base64SHA256
 * over app ID, service key, unique user ID and timestamp, keyed with Plugin.getSecretKey(), and
 * does not cover the thread arguments.
 */
package com.dorlavia.plugin.api;

import com.dorlavia.plugin.Plugin;
import com.dorlavia.plugin.common.ApiLoader;
import com.dorlavia.plugin.common.OnSendMessageListener;
import com.dorlavia.plugin.common.Utils;

import app.strings.NativeStrings;

import java.util.HashMap;
import java.util.Map;

public class Forum {

	public static void thread(String category, int threadId, final OnSendMessageListener listener) {
		ApiLoader.Listener serverListener = new ApiLoader.Listener() {
			@Override
			public void onHttpTimeout() {
				// A timeout carries no server data, so its payload is a fixed string.
				String result = NativeStrings.get(43525);

				if(listener == null) {
					Plugin.sendMessage(NativeStrings.get(43527), NativeStrings.get(43526), result);
				} else {
					listener.onSendMessage(NativeStrings.get(43527), NativeStrings.get(43526), result);
				}
			}

			@Override
			public void onHttpSuccess(String message) {
				// toString needs the extracted value to be non-null; the error path uses
				// String.valueOf, which yields "null" for a missing value.
				String result = Utils.jsonValue(NativeStrings.get(43522), message).toString();

				if(listener == null) {
					Plugin.sendMessage(NativeStrings.get(43524), NativeStrings.get(43523), result);
				} else {
					listener.onSendMessage(NativeStrings.get(43524), NativeStrings.get(43523), result);
				}
			}

			@Override
			public void onHttpError(String message) {
				String result = String.valueOf(Utils.jsonValue(NativeStrings.get(43519), message));

				if(listener == null) {
					Plugin.sendMessage(NativeStrings.get(43521), NativeStrings.get(43520), result);
				} else {
					listener.onSendMessage(NativeStrings.get(43521), NativeStrings.get(43520), result);
				}
			}
		};

		ApiLoader m_ApiLoader;
		m_ApiLoader = new ApiLoader(Plugin.getActivity(), serverListener);

		String timestamp = Utils.currentTimeStamp();

		Map<String, String> params = new HashMap<String, String>();
		// Plugin.getLanguage() is read twice, so the null check and the value sent come from
		// separate calls.
		if(Plugin.getLanguage() != null) {
			params.put(NativeStrings.get(12824), Plugin.getLanguage());
		}
		// A null category leaves the field out entirely instead of sending an empty value.
		if(category != null) {
			params.put(NativeStrings.get(12825), category);
		}

		// threadId is always sent as decimal text, for example 42 becomes "42", even when it is
		// zero or negative.
		params.put(NativeStrings.get(12826), String.valueOf(threadId));
		params.put(NativeStrings.get(12827), timestamp);

		String hash = Utils.Base64SHA256(String.format(NativeStrings.get(12828), Plugin.getAppID(), Plugin.getServiceKey(), Plugin.getUniquUserID(), timestamp), Plugin.getSecretKey());
		params.put(NativeStrings.get(12829), hash);

		m_ApiLoader.requestPost(NativeStrings.get(12830), params);
	}
}
