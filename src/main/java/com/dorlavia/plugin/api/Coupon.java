/*
 * Marks or checks a coupon code through one signed POST, then verifies a signature in the server's
 * reply before passing the result on. The request hash covers app ID, service key, unique user ID,
 * the code and the timestamp, keyed with Plugin.getSecretKey(). On success the reply text is
 * unpacked, a hash field is recomputed from the Plugin identity values and another field of the
 * reply, and only a match forwards the reply; a mismatch sends the number 11 instead.
 */
package com.dorlavia.plugin.api;

import com.dorlavia.plugin.Plugin;
import com.dorlavia.plugin.common.ApiLoader;
import com.dorlavia.plugin.common.OnSendMessageListener;
import com.dorlavia.plugin.common.Utils;

import app.strings.NativeStrings;

import java.util.HashMap;
import java.util.Map;

public class Coupon {

	public static void use(String code, boolean used, final OnSendMessageListener listener) {
		ApiLoader.Listener serverListener = new ApiLoader.Listener() {
			@Override
			public void onHttpTimeout() {
				if(listener == null)
					Plugin.sendMessage(NativeStrings.get(326), NativeStrings.get(327), NativeStrings.get(328));
				else
					listener.onSendMessage(NativeStrings.get(326), NativeStrings.get(327), NativeStrings.get(328));
			}

			@Override
			public void onHttpSuccess(String message) {
				// String.valueOf makes a missing result the text "null", which the following
				// jsonValue calls then parse as the result text.
				String resultText = String.valueOf(Utils.jsonValue(NativeStrings.get(319), message));

				String hash = Utils.jsonValue(NativeStrings.get(320), resultText).toString();
				// The check uses the same identity values and secret key as the request, but signs
				// a field taken from the reply instead of the timestamp.
				String hashCheck = Utils.Base64SHA256(String.format(NativeStrings.get(322), Plugin.getAppID(), Plugin.getServiceKey(), Plugin.getUniquUserID(), Utils.jsonValue(NativeStrings.get(321), resultText).toString()), Plugin.getSecretKey());
				// On a match the whole result text is forwarded; on a mismatch the second string
				// changes and the payload becomes "11", so callers tell the cases apart by that
				// string.
				if(hash.equals(hashCheck)) {
					if(listener == null)
						Plugin.sendMessage(NativeStrings.get(323), NativeStrings.get(324), resultText);
					else
						listener.onSendMessage(NativeStrings.get(323), NativeStrings.get(324), resultText);
				} else {
					if(listener == null)
						Plugin.sendMessage(NativeStrings.get(323), NativeStrings.get(325), String.valueOf(11));
					else
						listener.onSendMessage(NativeStrings.get(323), NativeStrings.get(325), String.valueOf(11));
				}
			}

			@Override
			public void onHttpError(String message) {
				// Timeout and error go to the listener when one is given, else to
				// Plugin.sendMessage.
				if(listener == null)
					Plugin.sendMessage(NativeStrings.get(317), NativeStrings.get(318), String.valueOf(Utils.jsonValue(NativeStrings.get(316), message)));
				else
					listener.onSendMessage(NativeStrings.get(317), NativeStrings.get(318), String.valueOf(Utils.jsonValue(NativeStrings.get(316), message)));
			}
		};

		ApiLoader m_ApiLoader;
		m_ApiLoader = new ApiLoader(Plugin.getActivity(), serverListener);

		String timestamp = Utils.currentTimeStamp();

		Map<String, String> params = new HashMap<String, String>();
		params.put(NativeStrings.get(28022), code);
		params.put(NativeStrings.get(28023), timestamp);

		// The boolean is sent as one of two fixed strings rather than as true or false.
		String useStr = used ? NativeStrings.get(28024) : NativeStrings.get(28025);
		params.put(NativeStrings.get(28026), useStr);

		// Unlike the other requests in this package, the code itself is part of the signed string,
		// placed before the timestamp.
		String hash = Utils.Base64SHA256(String.format(NativeStrings.get(28027), Plugin.getAppID(), Plugin.getServiceKey(), Plugin.getUniquUserID(), code, timestamp), Plugin.getSecretKey());
		params.put(NativeStrings.get(28028), hash);

		m_ApiLoader.requestPost(NativeStrings.get(28029), params);
	}
}
