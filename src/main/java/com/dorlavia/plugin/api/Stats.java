/*
 * Reports device and user details to the remote service in one signed POST whose outcome is not
 * reported back.
 */
package com.dorlavia.plugin.api;

import android.os.Build;

import com.dorlavia.plugin.Plugin;
import com.dorlavia.plugin.common.ApiLoader;
import com.dorlavia.plugin.common.Utils;

import app.strings.NativeStrings;

import java.util.HashMap;
import java.util.Map;

public class Stats {

	/**
	 * Sends push_id, the Android release string, the device model, a fixed value, user_id and a
	 * timestamp.
	 */
	public static void connect(String push_id,String user_id) {
		// Results of this request are ignored.
		ApiLoader l = new ApiLoader(Plugin.getActivity(),new ApiLoader.Listener() {
			@Override
			public void onHttpTimeout() {}

			@Override
			public void onHttpError(String result) {}

			@Override
			public void onHttpSuccess(String result) {}
		}); 
		String time=Utils.currentTimeStamp();
		Map<String, String> param=new HashMap<String,String>();
		String[] serviceArgs = {NativeStrings.get(6616),NativeStrings.get(6617),NativeStrings.get(6618),NativeStrings.get(6619),NativeStrings.get(6620),NativeStrings.get(6621),NativeStrings.get(6622),NativeStrings.get(6623),NativeStrings.get(6624),NativeStrings.get(6625)};
		param.put(serviceArgs[0], push_id);
		param.put(serviceArgs[1], Build.VERSION.RELEASE);
		param.put(serviceArgs[2], Build.MODEL);
		// Index 4 is sent as a constant value under the name at index 3 and does not come from any
		// argument.
		param.put(serviceArgs[3], serviceArgs[4]);
        param.put(serviceArgs[5], user_id);
        param.put(serviceArgs[6], time);
        // The signed text uses the user_id argument rather than Plugin.getUniquUserID(), so it
        // matches the user_id field sent above.
        param.put(serviceArgs[8], Utils.Base64SHA256(String.format(serviceArgs[7], Plugin.getAppID(),Plugin.getServiceKey(),user_id,time), Plugin.getSecretKey()));
        l.requestPost(serviceArgs[9], param);
	}
}
