/*
 * Saves and loads key-value data through signed POST requests to the remote service. Both methods
 * sign the key and a timestamp with Utils.Base64SHA256 keyed by Plugin.getSecretKey(). Each
 * reports its outcome to the given OnSendMessageListener or, when that is null, to
 * Plugin.sendMessage. A timeout reports "10" and a successful save reports "0". A load whose
 * returned signature fails the check reports "11" instead of the data.
 */
package com.dorlavia.plugin.api;

import com.dorlavia.plugin.Plugin;
import com.dorlavia.plugin.common.ApiLoader;
import com.dorlavia.plugin.common.OnSendMessageListener;
import com.dorlavia.plugin.common.Utils;

import app.strings.NativeStrings;

import java.util.HashMap;
import java.util.Map;

public class Storage {
	/**
	 * Stores value under key. Success reports "0" without reading the reply.
	 */
	public static void save(String key,String value,Boolean cloud_storage,final OnSendMessageListener listener) {
		ApiLoader l = new ApiLoader(Plugin.getActivity(),new ApiLoader.Listener() {
			@Override
			public void onHttpTimeout() {
				// A timeout sends the numeric code "10", with the two looked-up strings as the
				// first message arguments.
				String[] serviceArgs = {NativeStrings.get(14091),NativeStrings.get(14092)};
				if (listener == null) 
					Plugin.sendMessage(serviceArgs[1], serviceArgs[0], String.valueOf(10));
				else 
					listener.onSendMessage(serviceArgs[1], serviceArgs[0], String.valueOf(10));
			}

			@Override
			public void onHttpError(String result) {
				String[] serviceArgs = {NativeStrings.get(14086),NativeStrings.get(14087),NativeStrings.get(14088)};
				if (listener == null)
					Plugin.sendMessage(serviceArgs[2], serviceArgs[1], String.valueOf(Utils.jsonValue(serviceArgs[0], result)));  
				else 
					listener.onSendMessage(serviceArgs[2], serviceArgs[1], String.valueOf(Utils.jsonValue(serviceArgs[0], result)));  
			}

			@Override
			public void onHttpSuccess(String result) {	
				String[] serviceArgs = {NativeStrings.get(14089),NativeStrings.get(14090)};
				if (listener == null)
					Plugin.sendMessage(serviceArgs[1], serviceArgs[0], String.valueOf(0));
				else 
					listener.onSendMessage(serviceArgs[1], serviceArgs[0], String.valueOf(0));
			}
		});
		String time=Utils.currentTimeStamp();
		Map<String, String> param=new HashMap<String,String>();
		String[] serviceArgs = {NativeStrings.get(46921),NativeStrings.get(46922),NativeStrings.get(46923),NativeStrings.get(46924),NativeStrings.get(46925),NativeStrings.get(46926),NativeStrings.get(46927),NativeStrings.get(46928),NativeStrings.get(46929)};
		param.put(serviceArgs[0], key);
		param.put(serviceArgs[1], value);
		// Chooses one of two fixed strings as the storage flag. A null cloud_storage throws
		// NullPointerException when it is unboxed here, before any request is sent.
		String storageFlag = cloud_storage ? serviceArgs[2] : serviceArgs[3];
        param.put(serviceArgs[4], storageFlag);
		param.put(serviceArgs[5], time);
        // Only app ID, service key, user ID, key and time are signed; value and the storage flag
        // are not.
        param.put(serviceArgs[7], Utils.Base64SHA256(String.format(serviceArgs[6], Plugin.getAppID(),Plugin.getServiceKey(),Plugin.getUniquUserID(),key,time), Plugin.getSecretKey()));
        l.requestPost(serviceArgs[8], param);
	}
	/**
	 * Fetches the data stored under key and checks a signature returned with it before passing the
	 * data on.
	 */
	public static void load(String key,final OnSendMessageListener listener) {
		ApiLoader l = new ApiLoader(Plugin.getActivity(),new ApiLoader.Listener() {
			@Override
			public void onHttpTimeout() {
				String[] serviceArgs = {NativeStrings.get(14029),NativeStrings.get(14030)};
				if (listener == null)
					Plugin.sendMessage(serviceArgs[1], serviceArgs[0], String.valueOf(10));
				else 
					listener.onSendMessage(serviceArgs[1], serviceArgs[0], String.valueOf(10));
			}

			@Override
			public void onHttpError(String result) {
				String[] serviceArgs = {NativeStrings.get(14020),NativeStrings.get(14021),NativeStrings.get(14022)};
				if (listener == null)
					Plugin.sendMessage(serviceArgs[2], serviceArgs[1], String.valueOf(Utils.jsonValue(serviceArgs[0], result)));  
				else 
					listener.onSendMessage(serviceArgs[2], serviceArgs[1], String.valueOf(Utils.jsonValue(serviceArgs[0], result)));  
			}

			@Override
			public void onHttpSuccess(String result) {	
				 String[] serviceArgs = {NativeStrings.get(14023),NativeStrings.get(14024),NativeStrings.get(14025),NativeStrings.get(14026),NativeStrings.get(14027),NativeStrings.get(14028)};
				 String ret = String.valueOf(Utils.jsonValue(serviceArgs[0], result));
				 // ret is the JSON value under index 0, turned into text, and the signature is
				 // read from inside that text. The expected signature is built only from app ID,
				 // service key and user ID, with no key or time, so it is the same for every load
				 // by this user.
				 String sign = Utils.jsonValue(serviceArgs[1], ret).toString(); 
				 // The stored data is only delivered when its signature matches the one computed locally.
				 if (sign.equals(Utils.Base64SHA256(String.format(serviceArgs[2], Plugin.getAppID(),Plugin.getServiceKey(),Plugin.getUniquUserID()), Plugin.getSecretKey()))) {
					 if (listener == null)
							Plugin.sendMessage(serviceArgs[3], serviceArgs[4], ret);
						else 
							listener.onSendMessage(serviceArgs[3], serviceArgs[4], ret);
				 }
				 else {
					 // A mismatch sends the code "11" with index 5 in place of index 4, and the
					 // loaded data is not passed on.
					 if (listener == null)
							Plugin.sendMessage(serviceArgs[3], serviceArgs[5], String.valueOf(11));
						else 
							listener.onSendMessage(serviceArgs[3], serviceArgs[5], String.valueOf(11));	
				 }
			}
		});
		String time=Utils.currentTimeStamp();
		Map<String, String> param=new HashMap<String,String>();
		String[] serviceArgs = {NativeStrings.get(46916),NativeStrings.get(46917),NativeStrings.get(46918),NativeStrings.get(46919),NativeStrings.get(46920)};
		param.put(serviceArgs[0], key);
		param.put(serviceArgs[1], time);
        // Signed the same way as save: app ID, service key, user ID, key and time, in that order.
        param.put(serviceArgs[3], Utils.Base64SHA256(String.format(serviceArgs[2], Plugin.getAppID(),Plugin.getServiceKey(),Plugin.getUniquUserID(),key,time), Plugin.getSecretKey()));
        l.requestPost(serviceArgs[4], param);
	}
}
