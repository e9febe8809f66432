/*
 * Sends one signed POST request through ApiLoader and reports how it went as a message made of two
 * fixed strings plus a payload. event first builds an ApiLoader.Listener whose three callbacks
 * turn timeout, success and error into messages. It then fills the parameters: invite codes when
 * Plugin holds them, a timestamp, and a hash computed by Base64SHA256 over app ID, service key,
 * unique user ID and that timestamp, keyed with Plugin.getSecretKey(). A successful reply clears
 * both stored invite codes.
 */
package com.dorlavia.plugin.api;

import com.dorlavia.plugin.Plugin;
import com.dorlavia.plugin.common.ApiLoader;
import com.dorlavia.plugin.common.OnSendMessageListener;
import com.dorlavia.plugin.common.Utils;

import app.strings.NativeStrings;

import java.util.HashMap;
import java.util.Map;

public class Access {

	public static void event(final OnSendMessageListener listener) {
		ApiLoader.Listener serverListener = new ApiLoader.Listener() {
			@Override
			public void onHttpTimeout() {
				// Timeout and error always go to Plugin.sendMessage, even when a listener was
				// passed; only the success path can use the listener.
				Plugin.sendMessage(NativeStrings.get(1972), NativeStrings.get(1973), NativeStrings.get(1974));
			}

			@Override
			public void onHttpSuccess(String message) {

				// Clearing both codes only on success means a failed call leaves them in Plugin,
				// so the next event call sends them again, while a later call after success sends
				// neither.
				Plugin.setInviteCode(null);
				Plugin.setInviteUserRequestCode(null);

				if(listener == null)
					Plugin.sendMessage(NativeStrings.get(1971), NativeStrings.get(1970), Utils.jsonValue(NativeStrings.get(1969), message).toString());
				else
					listener.onSendMessage(NativeStrings.get(1971), NativeStrings.get(1970), Utils.jsonValue(NativeStrings.get(1969), message).toString());
			}

			@Override
			public void onHttpError(String message) {
				Plugin.sendMessage(NativeStrings.get(1967), NativeStrings.get(1968), String.valueOf(Utils.jsonValue(NativeStrings.get(1966), message)));
			}
		};

		ApiLoader m_ApiLoader;
		m_ApiLoader = new ApiLoader(Plugin.getActivity(), serverListener);

		String timestamp = Utils.currentTimeStamp();

		Map<String, String> params = new HashMap<String, String>();
		// The request code is nested under the invite code check, so with no invite code neither
		// parameter is sent, even if a request code is stored.
		if(Plugin.getInviteCode() != null) {
			params.put(NativeStrings.get(5212), Plugin.getInviteCode());

			if(Plugin.getInviteUserRequestCode() != null)
				params.put(NativeStrings.get(5213), Plugin.getInviteUserRequestCode());
		}
		params.put(NativeStrings.get(5214), timestamp);

		// The same timestamp value goes into the parameters and into the hash input, so the two
		// agree.
		String hash = Utils.Base64SHA256(String.format(NativeStrings.get(5215), Plugin.getAppID(), Plugin.getServiceKey(), Plugin.getUniquUserID(), timestamp), Plugin.getSecretKey());
		params.put(NativeStrings.get(5216), hash);

		m_ApiLoader.requestPost(NativeStrings.get(5217), params);
	}
}
