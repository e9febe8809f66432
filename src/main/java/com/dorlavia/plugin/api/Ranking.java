/*
 * Sends signed ranking requests to a remote service and routes each reply back to the caller.
 * Every public method follows one pattern. It builds an ApiLoader whose three callbacks handle
 * timeout, error and success, fills a parameter map with its arguments and a timestamp from
 * Utils.currentTimeStamp, and adds a signature made by Utils.Base64SHA256 over a formatted string
 * keyed with Plugin.getSecretKey(). Only then does it call requestPost. Each callback forwards
 * three strings to the given OnSendMessageListener or, when that listener is null, to
 * Plugin.sendMessage. Parameter names, message parts, format strings and endpoints all come from
 * NativeStrings.get, so each index block must stay paired with its positions in serviceArgs.
 */
package com.dorlavia.plugin.api;

import com.dorlavia.plugin.Plugin;
import com.dorlavia.plugin.common.ApiLoader;
import com.dorlavia.plugin.common.OnSendMessageListener;
import com.dorlavia.plugin.common.Utils;

import app.strings.NativeStrings;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static methods and keeps no state between calls, so each call creates its own loader
 * and parameter map.
 */
public class Ranking {
	/**
	 * Posts key_name with a timestamp and, on success, hands back the JSON value read from the
	 * reply as text.
	 */
	public static void season(String key_name,final OnSendMessageListener listener) {
		// Creating the loader sends nothing; the request goes out only at requestPost at the end.
		// The anonymous listener captures listener, which is why that parameter is final.
		ApiLoader l = new ApiLoader(Plugin.getActivity(),new ApiLoader.Listener() {
			@Override
			public void onHttpTimeout() {
				// A timeout carries no server text, so the first looked-up string is itself sent
				// as the message value. Indexes 2 and 1 become the first two message arguments, in
				// that reversed order.
				String[] serviceArgs = {NativeStrings.get(1590),NativeStrings.get(1591),NativeStrings.get(1592)};
				if (listener == null)
					Plugin.sendMessage(serviceArgs[2], serviceArgs[1], serviceArgs[0]);
				else 
					listener.onSendMessage(serviceArgs[2], serviceArgs[1], serviceArgs[0]); 
			}

			@Override
			public void onHttpError(String result) {
				// The error body is searched with Utils.jsonValue for the entry named by index 0.
				// String.valueOf turns a null lookup into the text "null" instead of throwing.
				String[] serviceArgs = {NativeStrings.get(1584),NativeStrings.get(1585),NativeStrings.get(1586)};
				if (listener == null)
					Plugin.sendMessage(serviceArgs[2], serviceArgs[1], String.valueOf(Utils.jsonValue(serviceArgs[0], result)));  
				else 
					listener.onSendMessage(serviceArgs[2], serviceArgs[1], String.valueOf(Utils.jsonValue(serviceArgs[0], result)));  
			}

			@Override
			public void onHttpSuccess(String result) {	
				String[] serviceArgs = {NativeStrings.get(1587),NativeStrings.get(1588),NativeStrings.get(1589)};
				// Unlike the error path, toString() is called directly on the lookup here, so this
				// path expects the reply to contain the entry named by index 0.
				String str = Utils.jsonValue(serviceArgs[0], result).toString(); 
				if (listener == null)
					Plugin.sendMessage(serviceArgs[2], serviceArgs[1], str); 
				else 
					listener.onSendMessage(serviceArgs[2], serviceArgs[1], str); 
				
			}
		}); 
		// One timestamp is taken and used both as a request field and inside the signed text, so
		// the two always carry the same value.
		String time=Utils.currentTimeStamp();
		Map<String, String> param=new HashMap<String,String>();
		// Indexes 0, 1 and 3 are parameter names, index 2 is the format string for the signed
		// text, and index 4 is the endpoint given to requestPost.
		String[] serviceArgs = {NativeStrings.get(13156),NativeStrings.get(13157),NativeStrings.get(13158),NativeStrings.get(13159),NativeStrings.get(13160)};
		param.put(serviceArgs[0], key_name);
		param.put(serviceArgs[1], time);
		// The signed text is formatted from app ID, service key, user ID, key_name and time in
		// that order, so the format string must take exactly these five values in this order.
		param.put(serviceArgs[3], Utils.Base64SHA256(String.format(serviceArgs[2], Plugin.getAppID(),Plugin.getServiceKey(),Plugin.getUniquUserID(),key_name,time), Plugin.getSecretKey()));
        l.requestPost(serviceArgs[4], param);
		
	}
	
	/**
	 * Submits score and date for key_name. Success reports the literal "0" and does not read the
	 * reply body.
	 */
	public static void record(String key_name,Long score,String date,final OnSendMessageListener listener) {
		ApiLoader l = new ApiLoader(Plugin.getActivity(),new ApiLoader.Listener() {
			@Override
			public void onHttpTimeout() {
				String[] serviceArgs = {NativeStrings.get(1476),NativeStrings.get(1477),NativeStrings.get(1478)};
				if (listener == null)
					Plugin.sendMessage(serviceArgs[2], serviceArgs[1], serviceArgs[0]);
				else 
					listener.onSendMessage(serviceArgs[2], serviceArgs[1], serviceArgs[0]); 
			}

			@Override
			public void onHttpError(String result) {
				String[] serviceArgs = {NativeStrings.get(1471),NativeStrings.get(1472),NativeStrings.get(1473)};
				if (listener == null)
					Plugin.sendMessage(serviceArgs[2], serviceArgs[1], String.valueOf(Utils.jsonValue(serviceArgs[0], result)));  
				else 
					listener.onSendMessage(serviceArgs[2], serviceArgs[1], String.valueOf(Utils.jsonValue(serviceArgs[0], result)));  
			}

			@Override
			public void onHttpSuccess(String result) {	
				// Only two strings are looked up here, because the message value is the fixed "0"
				// rather than anything parsed from result.
				String[] serviceArgs = {NativeStrings.get(1474),NativeStrings.get(1475)};
				if (listener == null)
					Plugin.sendMessage(serviceArgs[1], serviceArgs[0], String.valueOf(0));
				else 
					listener.onSendMessage(serviceArgs[1], serviceArgs[0], String.valueOf(0)); 
				
			}
		}); 
		String time=Utils.currentTimeStamp();
		Map<String, String> param=new HashMap<String,String>();
		String[] serviceArgs = {NativeStrings.get(13149),NativeStrings.get(13150),NativeStrings.get(13151),NativeStrings.get(13152),NativeStrings.get(13153),NativeStrings.get(13154),NativeStrings.get(13155)};
		param.put(serviceArgs[0], key_name);
		// String.valueOf on the boxed Long yields "null" when score is null, and that same text is
		// then placed in the signed string below.
		param.put(serviceArgs[1], String.valueOf(score));
		// date is sent as given and is not part of the signed text.
		param.put(serviceArgs[2], date);
		param.put(serviceArgs[3], time);
		// Six values are formatted here: score, as text, sits between key_name and time. The
		// format string at index 4 must match this order.
		param.put(serviceArgs[5], Utils.Base64SHA256(String.format(serviceArgs[4], Plugin.getAppID(),Plugin.getServiceKey(),Plugin.getUniquUserID(),key_name,String.valueOf(score),time), Plugin.getSecretKey()));
		l.requestPost(serviceArgs[6], param);
		
	}
	
	/**
	 * Sends key_name and limit and, on success, delivers the JSON value read from the reply.
	 */
	public static void list(String key_name,int limit,final OnSendMessageListener listener) {
		ApiLoader l = new ApiLoader(Plugin.getActivity(),new ApiLoader.Listener() {
			@Override
			public void onHttpTimeout() {
				String[] serviceArgs = {NativeStrings.get(1419),NativeStrings.get(1420),NativeStrings.get(1421)};
				if (listener == null)
					Plugin.sendMessage(serviceArgs[2], serviceArgs[1], serviceArgs[0]);
				else 
					listener.onSendMessage(serviceArgs[2], serviceArgs[1], serviceArgs[0]); 
			}

			@Override
			public void onHttpError(String result) {
				String[] serviceArgs = {NativeStrings.get(1413),NativeStrings.get(1414),NativeStrings.get(1415)};
				if (listener == null)
					Plugin.sendMessage(serviceArgs[2], serviceArgs[1], String.valueOf(Utils.jsonValue(serviceArgs[0], result)));  
				else 
					listener.onSendMessage(serviceArgs[2], serviceArgs[1], String.valueOf(Utils.jsonValue(serviceArgs[0], result)));  
			}

			@Override
			public void onHttpSuccess(String result) {	
				String[] serviceArgs = {NativeStrings.get(1416),NativeStrings.get(1417),NativeStrings.get(1418)};
				String str = Utils.jsonValue(serviceArgs[0], result).toString(); 
				if (listener == null)
					Plugin.sendMessage(serviceArgs[2], serviceArgs[1], str); 
				else 
					listener.onSendMessage(serviceArgs[2], serviceArgs[1], str); 
				
			}
		}); 
		String time=Utils.currentTimeStamp();
		Map<String, String> param=new HashMap<String,String>();
		String[] serviceArgs = {NativeStrings.get(13132),NativeStrings.get(13133),NativeStrings.get(13134),NativeStrings.get(13135),NativeStrings.get(13136),NativeStrings.get(13137)};
		param.put(serviceArgs[0], key_name);
		// limit is sent as decimal text with no range check, so zero or negative values reach the
		// server unchanged.
		param.put(serviceArgs[1], String.valueOf(limit));
		param.put(serviceArgs[2], time);
		// limit is not in the signed text. The five formatted values are the same as in season(),
		// only with this method's own format string.
		param.put(serviceArgs[4], Utils.Base64SHA256(String.format(serviceArgs[3], Plugin.getAppID(),Plugin.getServiceKey(),Plugin.getUniquUserID(),key_name,time), Plugin.getSecretKey()));
        l.requestPost(serviceArgs[5], param);
		
	}
	/**
	 * Like the two-argument list, but it also sends season as its own field, so it uses a separate
	 * block of seven looked-up strings.
	 */
	public static void list(String key_name,int season,int limit,final OnSendMessageListener listener) {
		ApiLoader l = new ApiLoader(Plugin.getActivity(),new ApiLoader.Listener() {
			@Override
			public void onHttpTimeout() {
				String[] serviceArgs = {NativeStrings.get(1222),NativeStrings.get(1223),NativeStrings.get(1224)};
				if (listener == null)
					Plugin.sendMessage(serviceArgs[2], serviceArgs[1], serviceArgs[0]);
				else 
					listener.onSendMessage(serviceArgs[2], serviceArgs[1], serviceArgs[0]); 
			}

			@Override
			public void onHttpError(String result) {
				String[] serviceArgs = {NativeStrings.get(1216),NativeStrings.get(1217),NativeStrings.get(1218)};
				if (listener == null)
					Plugin.sendMessage(serviceArgs[2], serviceArgs[1], String.valueOf(Utils.jsonValue(serviceArgs[0], result)));  
				else 
					listener.onSendMessage(serviceArgs[2], serviceArgs[1], String.valueOf(Utils.jsonValue(serviceArgs[0], result)));  
			}

			@Override
			public void onHttpSuccess(String result) {	
				String[] serviceArgs = {NativeStrings.get(1219),NativeStrings.get(1220),NativeStrings.get(1221)};
				String str = Utils.jsonValue(serviceArgs[0], result).toString(); 
				if (listener == null)
					Plugin.sendMessage(serviceArgs[2], serviceArgs[1], str); 
				else 
					listener.onSendMessage(serviceArgs[2], serviceArgs[1], str); 
				
			}
		}); 
		String time=Utils.currentTimeStamp();
		Map<String, String> param=new HashMap<String,String>();
		String[] serviceArgs = {NativeStrings.get(13125),NativeStrings.get(13126),NativeStrings.get(13127),NativeStrings.get(13128),NativeStrings.get(13129),NativeStrings.get(13130),NativeStrings.get(13131)};
		param.put(serviceArgs[0], key_name);
		// season and limit are both sent as decimal text, for example season 3 and limit 10 become
		// "3" and "10".
		param.put(serviceArgs[1], String.valueOf(season));
		param.put(serviceArgs[2], String.valueOf(limit));
		param.put(serviceArgs[3], time);
		// Neither season nor limit enters the signed text; only key_name and time vary between
		// calls.
		param.put(serviceArgs[5], Utils.Base64SHA256(String.format(serviceArgs[4], Plugin.getAppID(),Plugin.getServiceKey(),Plugin.getUniquUserID(),key_name,time), Plugin.getSecretKey()));
        l.requestPost(serviceArgs[6], param);
		
	}
	
	/**
	 * Sends only key_name and the timestamp. The request has the same shape as season() but uses
	 * its own parameter names, format string and endpoint.
	 */
	public static void personal(String key_name,final OnSendMessageListener listener) {
		ApiLoader l = new ApiLoader(Plugin.getActivity(),new ApiLoader.Listener() {
			@Override
			public void onHttpTimeout() {
				String[] serviceArgs = {NativeStrings.get(1116),NativeStrings.get(1117),NativeStrings.get(1118)};
				if (listener == null)
					Plugin.sendMessage(serviceArgs[2], serviceArgs[1], serviceArgs[0]);
				else 
					listener.onSendMessage(serviceArgs[2], serviceArgs[1], serviceArgs[0]); 
			}

			@Override
			public void onHttpError(String result) {
				String[] serviceArgs = {NativeStrings.get(1110),NativeStrings.get(1111),NativeStrings.get(1112)};
				if (listener == null)
					Plugin.sendMessage(serviceArgs[2], serviceArgs[1], String.valueOf(Utils.jsonValue(serviceArgs[0], result)));  
				else 
					listener.onSendMessage(serviceArgs[2], serviceArgs[1], String.valueOf(Utils.jsonValue(serviceArgs[0], result)));  
			}

			@Override
			public void onHttpSuccess(String result) {	
				String[] serviceArgs = {NativeStrings.get(1113),NativeStrings.get(1114),NativeStrings.get(1115)};
				String str = Utils.jsonValue(serviceArgs[0], result).toString(); 
				if (listener == null)
					Plugin.sendMessage(serviceArgs[2], serviceArgs[1], str); 
				else 
					listener.onSendMessage(serviceArgs[2], serviceArgs[1], str); 
			}
		}); 
		String time=Utils.currentTimeStamp();
		Map<String, String> param=new HashMap<String,String>();
		String[] serviceArgs = {NativeStrings.get(13144),NativeStrings.get(13145),NativeStrings.get(13146),NativeStrings.get(13147),NativeStrings.get(13148)};
		param.put(serviceArgs[0], key_name);
		param.put(serviceArgs[1], time);
		// Signed from app ID, service key, user ID, key_name and time, in that order.
		param.put(serviceArgs[3], Utils.Base64SHA256(String.format(serviceArgs[2], Plugin.getAppID(),Plugin.getServiceKey(),Plugin.getUniquUserID(),key_name,time), Plugin.getSecretKey()));
        l.requestPost(serviceArgs[4], param);
	}
	/**
	 * Like the one-argument personal, but it also sends season as decimal text in its own field.
	 */
	public static void personal(String key_name,int season,final OnSendMessageListener listener) {
		ApiLoader l = new ApiLoader(Plugin.getActivity(),new ApiLoader.Listener() {
			@Override
			public void onHttpTimeout() {
				String[] serviceArgs = {NativeStrings.get(1050),NativeStrings.get(1051),NativeStrings.get(1052)};
				if (listener == null)
					Plugin.sendMessage(serviceArgs[2], serviceArgs[1], serviceArgs[0]);
				else 
					listener.onSendMessage(serviceArgs[2], serviceArgs[1], serviceArgs[0]); 
			}

			@Override
			public void onHttpError(String result) {
				String[] serviceArgs = {NativeStrings.get(1044),NativeStrings.get(1045),NativeStrings.get(1046)};
				if (listener == null)
					Plugin.sendMessage(serviceArgs[2], serviceArgs[1], String.valueOf(Utils.jsonValue(serviceArgs[0], result)));  
				else 
					listener.onSendMessage(serviceArgs[2], serviceArgs[1], String.valueOf(Utils.jsonValue(serviceArgs[0], result)));  
			}

			@Override
			public void onHttpSuccess(String result) {	
				String[] serviceArgs = {NativeStrings.get(1047),NativeStrings.get(1048),NativeStrings.get(1049)};
				String str = Utils.jsonValue(serviceArgs[0], result).toString(); 
				if (listener == null)
					Plugin.sendMessage(serviceArgs[2], serviceArgs[1], str); 
				else 
					listener.onSendMessage(serviceArgs[2], serviceArgs[1], str); 
				
			}
		}); 
		String time=Utils.currentTimeStamp();
		Map<String, String> param=new HashMap<String,String>();
		String[] serviceArgs = {NativeStrings.get(13138),NativeStrings.get(13139),NativeStrings.get(13140),NativeStrings.get(13141),NativeStrings.get(13142),NativeStrings.get(13143)};
		param.put(serviceArgs[0], key_name);
		param.put(serviceArgs[1], String.valueOf(season));
		param.put(serviceArgs[2], time);
		// The format arguments here differ from those used by the other methods in this class, so
		// this format string must be kept in step with this exact argument list.
		param.put(serviceArgs[4], Utils.Base64SHA256(String.format(serviceArgs[3], Plugin.getAppID(),Plugin.getServiceKey(),Plugin.getSecretKey(),Plugin.getUniquUserID(),key_name,time), Plugin.getSecretKey()));
        l.requestPost(serviceArgs[5], param);
	}
	
}
