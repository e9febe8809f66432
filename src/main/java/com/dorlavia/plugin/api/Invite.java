/*
 * Requests a value for a user from a remote service through a signed POST and delivers one field
 * of the reply, or the outcome of a failure, to a supplied listener, or to Plugin.sendMessage when
 * listener is null. The request carries userID and a timestamp plus a signature over the plugin
 * credentials and that timestamp.
 */
package com.dorlavia.plugin.api;

import com.dorlavia.plugin.Plugin;
import com.dorlavia.plugin.common.ApiLoader;
import com.dorlavia.plugin.common.OnSendMessageListener;
import com.dorlavia.plugin.common.Utils;

import app.strings.NativeStrings;

import java.util.HashMap;
import java.util.Map;

public class Invite {

	public static void url(String userID, final OnSendMessageListener listener) {
		ApiLoader loader = new ApiLoader(Plugin.getActivity(),new ApiLoader.Listener(){
			@Override
			public void onHttpTimeout() {
				
				// Every callback checks listener for null, so it is optional here; both routes
				// receive identical arguments.
				if (listener == null) {
					Plugin.sendMessage(NativeStrings.get(40259), NativeStrings.get(40258), NativeStrings.get(40257));
				}else {
					listener.onSendMessage(NativeStrings.get(40259), NativeStrings.get(40258), NativeStrings.get(40257));
				}
			}
			@Override
			public void onHttpError(String response) {
				
				if (listener == null) {
					// String.valueOf renders a null field lookup as the text null instead of
					// throwing.
					Plugin.sendMessage(NativeStrings.get(40253), NativeStrings.get(40252), String.valueOf(Utils.jsonValue(NativeStrings.get(40251), response)));
				}else {
					listener.onSendMessage(NativeStrings.get(40253), NativeStrings.get(40252),String.valueOf(Utils.jsonValue(NativeStrings.get(40251), response)));
				}
			}
			
			@Override
			public void onHttpSuccess(String response) {
				
				if (listener == null) {
					Plugin.sendMessage(NativeStrings.get(40256),NativeStrings.get(40255), Utils.jsonValue(NativeStrings.get(40254), response).toString());
				}else {
					listener.onSendMessage(NativeStrings.get(40256), NativeStrings.get(40255), Utils.jsonValue(NativeStrings.get(40254), response).toString());
				}
				
			}});
		
		// One timestamp read serves both the parameter and the signed text.
		String TimeStamp = Utils.currentTimeStamp();
		
		Map<String, String> params = new HashMap<>();
		params.put(NativeStrings.get(20917), userID);
		params.put(NativeStrings.get(20918), TimeStamp);

		// The format string takes four arguments; userID is sent as a parameter but is not part of
		// the signed text.
		String text = String.format(NativeStrings.get(20919), Plugin.getAppID(),Plugin.getServiceKey(),Plugin.getUniquUserID(),TimeStamp);			
		String signature = Utils.Base64SHA256(text,Plugin.getSecretKey());
		params.put(NativeStrings.get(20920), signature);
		
		loader.requestPost(NativeStrings.get(20921),params);
	}
}
