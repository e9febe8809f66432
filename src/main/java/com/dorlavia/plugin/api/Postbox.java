/*
 * Sends signed POST requests for item and subscription operations and reports each outcome to the
 * caller. Each of the eight static methods first builds an ApiLoader whose listener handles
 * timeout, error and success. It then fills a parameter map with its inputs and a timestamp, and
 * hashes a formatted string of the app ID, service key, user ID, some inputs and that timestamp
 * with the secret key. The hash goes into the map before requestPost is called. Every callback
 * reports to the given listener, or to Plugin.sendMessage when it is null, and itemUse and
 * multiItemUse also check a signature in the response.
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
 * Holds only static methods and no fields, so calls share no state beyond what Plugin and Utils
 * supply.
 */
public class Postbox {

	/**
	 * Posts only a timestamp and its signature, and on success forwards one field read from the
	 * response JSON as text.
	 */
	public static void item(final OnSendMessageListener listener)
	{
		// The listener is given at construction, so the loader must exist before requestPost runs;
		// the final listener parameter is captured by the anonymous class.
		ApiLoader requestApiLoader = new ApiLoader(Plugin.getActivity(), new ApiLoader.Listener() {
			
			@Override
			public void onHttpTimeout() {
				// A null listener falls back to Plugin.sendMessage with the same three arguments,
				// and every callback in this class repeats this pattern. This timeout passes three
				// looked-up strings instead of the literal 10 that the other methods pass.
				if(listener == null) {
					Plugin.sendMessage(NativeStrings.get(4991),  NativeStrings.get(4990),  NativeStrings.get(4989));
				} else {
					listener.onSendMessage(NativeStrings.get(4991),  NativeStrings.get(4990),  NativeStrings.get(4989));
				}
			}
			
			@Override
			public void onHttpError(String result) {
				if(listener == null) {
					// String.valueOf turns a null from Utils.jsonValue into the text "null"
					// instead of throwing, so an error body without this key still produces a
					// message.
					Plugin.sendMessage(NativeStrings.get(4985),  NativeStrings.get(4984), String.valueOf(Utils.jsonValue(NativeStrings.get(4983), result)));
				} else {
					listener.onSendMessage(NativeStrings.get(4985),  NativeStrings.get(4984), String.valueOf(Utils.jsonValue(NativeStrings.get(4983), result)));
				}
			}
			
			@Override
			public void onHttpSuccess(String result) 
			{
				if(listener == null) {
					// Here toString() is called directly on the lookup result, so unlike the error
					// branch a null from Utils.jsonValue throws instead of becoming "null".
					Plugin.sendMessage(NativeStrings.get(4988),  NativeStrings.get(4987), Utils.jsonValue(NativeStrings.get(4986), result).toString());
				} else {
					listener.onSendMessage(NativeStrings.get(4988),  NativeStrings.get(4987), Utils.jsonValue(NativeStrings.get(4986), result).toString());
				}
			}
		});
		
		// The timestamp is read once and used both as a parameter and inside the signed string.
		// Reading it twice could make the two values differ, so the signature would not match the
		// value that is sent.
		String timeStamp = Utils.currentTimeStamp();
		Map<String, String> params = new HashMap<String, String>();
		params.put(NativeStrings.get(27939), timeStamp);
		
		// String.format fills placeholders by position, so the argument order defines the signed
		// text. Reordering the arguments or changing the format string changes the signature.
		String signature = String.format(NativeStrings.get(27940), Plugin.getAppID(), Plugin.getServiceKey(), Plugin.getUniquUserID(), timeStamp);
		// The hash is keyed with Plugin.getSecretKey(), and only the result goes into the map; the
		// secret itself is never put in the parameters.
		signature = Utils.Base64SHA256(signature, Plugin.getSecretKey());
		params.put(NativeStrings.get(27941), signature);
		// requestPost comes last so the map already holds the signature; the endpoint, like every
		// key, is fetched from NativeStrings.
		requestApiLoader.requestPost(NativeStrings.get(27942), params);
	}
	
	/**
	 * Posts the item number and a timestamp, and both are part of the signed string. On success it
	 * checks a signature from the response before passing the data on.
	 */
	public static void itemUse(String itemNo, final OnSendMessageListener listener)
	{
		ApiLoader requestApiLoader = new ApiLoader(Plugin.getActivity(), new ApiLoader.Listener() {
			
			@Override
			public void onHttpTimeout() {
				if(listener == null) {
					// The third argument is the text "10" built from an int literal; every later
					// timeout in this class passes the same value.
					Plugin.sendMessage(NativeStrings.get(5506),  NativeStrings.get(5505), String.valueOf(10));
				} else {
					listener.onSendMessage(NativeStrings.get(5506),  NativeStrings.get(5505), String.valueOf(10));
				}
			}
			
			@Override
			public void onHttpError(String result) {
				if(listener == null) {
					Plugin.sendMessage(NativeStrings.get(5496),  NativeStrings.get(5495), String.valueOf(Utils.jsonValue(NativeStrings.get(5494), result)));
				} else {
					listener.onSendMessage(NativeStrings.get(5496),  NativeStrings.get(5495), String.valueOf(Utils.jsonValue(NativeStrings.get(5494), result)));
				}
			}
			
			@Override
			public void onHttpSuccess(String result) 
			{
				// resultDataStr is the text of one field of the response, and the next steps read
				// further fields from this text, not from the outer result.
				String resultDataStr = String.valueOf(Utils.jsonValue(NativeStrings.get(5497), result));
				// toString() has no null check, so response data lacking this field throws here
				// before any message is sent.
				String resultWithSign = Utils.jsonValue(NativeStrings.get(5498), resultDataStr).toString();

				// The expected signature joins the local app ID, service key and user ID with two
				// fields taken from the response data, in this positional order.
				String signature = String.format(NativeStrings.get(5501), 
						Plugin.getAppID(), Plugin.getServiceKey(), Plugin.getUniquUserID(), 
						Utils.jsonValue(NativeStrings.get(5499), resultDataStr).toString(),
						Utils.jsonValue(NativeStrings.get(5500), resultDataStr).toString());

				signature = Utils.Base64SHA256(signature, Plugin.getSecretKey());
				// An exact, case-sensitive String.equals comparison, so any difference in the
				// hashed text counts as a mismatch.
				if(resultWithSign.equals(signature))
				{
					if(listener == null) {
						Plugin.sendMessage(NativeStrings.get(5502), NativeStrings.get(5503), resultDataStr);
					} else {
						listener.onSendMessage(NativeStrings.get(5502), NativeStrings.get(5503), resultDataStr);
					}
				} else {
					if(listener == null) {
						// On mismatch the caller gets the text "11" instead of the data, with the
						// same first argument as the match path but a different second one.
						Plugin.sendMessage(NativeStrings.get(5502), NativeStrings.get(5504), String.valueOf(11));
					} else {
						listener.onSendMessage(NativeStrings.get(5502), NativeStrings.get(5504), String.valueOf(11));
					}
				}
			}
		});
		
		String timeStamp = Utils.currentTimeStamp();
		Map<String, String> params = new HashMap<String, String>();
		params.put(NativeStrings.get(27960), itemNo);
		params.put(NativeStrings.get(27961), timeStamp);
		
		String signature = String.format(NativeStrings.get(27962), Plugin.getAppID(), Plugin.getServiceKey(), Plugin.getUniquUserID(), itemNo, timeStamp);
		signature = Utils.Base64SHA256(signature, Plugin.getSecretKey());
		params.put(NativeStrings.get(27963), signature);
		requestApiLoader.requestPost(NativeStrings.get(27964), params);
	}
	
	/**
	 * Same shape as itemUse, but itemNo is sent without being part of the signed request string,
	 * and the response check uses no response fields.
	 */
	public static void multiItemUse(String itemNo, final OnSendMessageListener listener)
	{
		ApiLoader requestApiLoader = new ApiLoader(Plugin.getActivity(), new ApiLoader.Listener() {
			
			@Override
			public void onHttpTimeout() {
				if(listener == null) {
					Plugin.sendMessage(NativeStrings.get(5549),  NativeStrings.get(5548), String.valueOf(10));
				} else {
					listener.onSendMessage(NativeStrings.get(5549),  NativeStrings.get(5548), String.valueOf(10));
				}
			}
			
			@Override
			public void onHttpError(String result) {
				if(listener == null) {
					Plugin.sendMessage(NativeStrings.get(5541),  NativeStrings.get(5540),String.valueOf(Utils.jsonValue(NativeStrings.get(5539), result)));
				} else {
					listener.onSendMessage(NativeStrings.get(5541),  NativeStrings.get(5540),String.valueOf(Utils.jsonValue(NativeStrings.get(5539), result)));
				}
			}
			
			@Override
			public void onHttpSuccess(String result) 
			{
				String resultDataStr = String.valueOf(Utils.jsonValue(NativeStrings.get(5542), result));
				String resultWithSign = Utils.jsonValue(NativeStrings.get(5543), resultDataStr).toString();

				// Only the app ID, service key and user ID are formatted, so the expected value is
				// the same for every response under one configuration.
				String signature = String.format(NativeStrings.get(5544), 
						Plugin.getAppID(), Plugin.getServiceKey(), Plugin.getUniquUserID());

				signature = Utils.Base64SHA256(signature, Plugin.getSecretKey());
				
				// resultWithSign comes from the response data as in itemUse, so data missing that
				// field throws before this comparison.
				if(resultWithSign.equals(signature))
				{
					if(listener == null) {
						Plugin.sendMessage(NativeStrings.get(5545), NativeStrings.get(5546), resultDataStr);
					} else {
						listener.onSendMessage(NativeStrings.get(5545), NativeStrings.get(5546), resultDataStr);
					}
				} else {
					if(listener == null) {
						Plugin.sendMessage(NativeStrings.get(5545), NativeStrings.get(5547), String.valueOf(11));
					} else {
						listener.onSendMessage(NativeStrings.get(5545), NativeStrings.get(5547), String.valueOf(11));
					}
				}
			}
		});
		
		String timeStamp = Utils.currentTimeStamp();
		Map<String, String> params = new HashMap<String, String>();
		params.put(NativeStrings.get(27965), itemNo);
		params.put(NativeStrings.get(27966), timeStamp);
		
		// Four arguments: the signed string includes the timestamp but not itemNo.
		String signature = String.format(NativeStrings.get(27967), Plugin.getAppID(), Plugin.getServiceKey(), Plugin.getUniquUserID(), timeStamp);
		signature = Utils.Base64SHA256(signature, Plugin.getSecretKey());
		params.put(NativeStrings.get(27968), signature);
		requestApiLoader.requestPost(NativeStrings.get(27969), params);
	}
	
	/**
	 * Posts friendUid, an int item number, an optional message and message_type. The ints become
	 * decimal text, so itemNo 7 and message_type 2 are sent as "7" and "2".
	 */
	public static void itemSend(String friendUid, int itemNo, String itemMsg, int message_type, final OnSendMessageListener listener)
	{
		ApiLoader requestApiLoader = new ApiLoader(Plugin.getActivity(), new ApiLoader.Listener() {
			
			@Override
			public void onHttpTimeout() {
				if(listener == null) {
					Plugin.sendMessage(NativeStrings.get(5445),  NativeStrings.get(5444), String.valueOf(10));
				} else {
					listener.onSendMessage(NativeStrings.get(5445),  NativeStrings.get(5444), String.valueOf(10));
				}
			}
			
			@Override
			public void onHttpError(String result) {
				if(listener == null) {
					Plugin.sendMessage(NativeStrings.get(5441),  NativeStrings.get(5440),String.valueOf(Utils.jsonValue(NativeStrings.get(5439), result)));
				} else {
					listener.onSendMessage(NativeStrings.get(5441),  NativeStrings.get(5440),String.valueOf(Utils.jsonValue(NativeStrings.get(5439), result)));
				}
			}
			
			@Override
			public void onHttpSuccess(String result) 
			{
				if(listener == null) {
					// Success ignores the response body and reports the text "0".
					Plugin.sendMessage(NativeStrings.get(5443),  NativeStrings.get(5442), String.valueOf(0));
				} else {
					listener.onSendMessage(NativeStrings.get(5443),  NativeStrings.get(5442), String.valueOf(0));
				}
			}
		});
		
		String timeStamp = Utils.currentTimeStamp();
		Map<String, String> params = new HashMap<String, String>();
		params.put(NativeStrings.get(27952), friendUid);
		params.put(NativeStrings.get(27953), String.valueOf(itemNo));
		// A null itemMsg leaves its key out of the map entirely instead of sending an empty value.
		if(itemMsg != null) params.put(NativeStrings.get(27954), itemMsg);
		params.put(NativeStrings.get(27955), String.valueOf(message_type));
		params.put(NativeStrings.get(27956), timeStamp);
		
		// Only friendUid and the timestamp are signed here; the item number, message and
		// message_type are sent but not covered by the signature.
		String signature = String.format(NativeStrings.get(27957), Plugin.getAppID(), Plugin.getServiceKey(), Plugin.getUniquUserID(), friendUid, timeStamp);
		signature = Utils.Base64SHA256(signature, Plugin.getSecretKey());
		params.put(NativeStrings.get(27958), signature);
		requestApiLoader.requestPost(NativeStrings.get(27959), params);
	}
	
	/**
	 * Works like itemSend, but itemNo is a String and a quantity is added; a quantity of 3 is sent
	 * as "3".
	 */
	public static void itemFriendSend(String friendUid, String itemNo, int quantity, String itemMsg, int message_type, final OnSendMessageListener listener)
	{
		ApiLoader requestApiLoader = new ApiLoader(Plugin.getActivity(), new ApiLoader.Listener() {
			
			@Override
			public void onHttpTimeout() {
				if(listener == null) {
					Plugin.sendMessage(NativeStrings.get(5463),  NativeStrings.get(5462), String.valueOf(10));
				} else {
					listener.onSendMessage(NativeStrings.get(5463),  NativeStrings.get(5462), String.valueOf(10));
				}
			}
			
			@Override
			public void onHttpError(String result) {
				if(listener == null) {
					Plugin.sendMessage(NativeStrings.get(5459),  NativeStrings.get(5458),String.valueOf(Utils.jsonValue(NativeStrings.get(5457), result)));
				} else {
					listener.onSendMessage(NativeStrings.get(5459),  NativeStrings.get(5458),String.valueOf(Utils.jsonValue(NativeStrings.get(5457), result)));
				}
			}
			
			@Override
			public void onHttpSuccess(String result) 
			{
				if(listener == null) {
					Plugin.sendMessage(NativeStrings.get(5461),  NativeStrings.get(5460), String.valueOf(0));
				} else {
					listener.onSendMessage(NativeStrings.get(5461),  NativeStrings.get(5460), String.valueOf(0));
				}
			}
		});
		
		String timeStamp = Utils.currentTimeStamp();
		Map<String, String> params = new HashMap<String, String>();
		params.put(NativeStrings.get(27943), friendUid);
		params.put(NativeStrings.get(27944), itemNo);
		params.put(NativeStrings.get(27945), String.valueOf(quantity));
		// As in itemSend, a null message is omitted rather than sent.
		if(itemMsg != null) params.put(NativeStrings.get(27946), itemMsg);
		params.put(NativeStrings.get(27947), String.valueOf(message_type));
		params.put(NativeStrings.get(27948), timeStamp);
		
		// The signed text holds friendUid, itemNo and the timestamp; quantity, message and
		// message_type are left out.
		String signature = String.format(NativeStrings.get(27949), Plugin.getAppID(), Plugin.getServiceKey(), Plugin.getUniquUserID(), friendUid, itemNo, timeStamp);
		signature = Utils.Base64SHA256(signature, Plugin.getSecretKey());
		params.put(NativeStrings.get(27950), signature);
		requestApiLoader.requestPost(NativeStrings.get(27951), params);
	}
	
	/**
	 * Posts only a timestamp and its signature, and on success reports "0" without reading the
	 * response.
	 */
	public static void clear(final OnSendMessageListener listener)
	{
		ApiLoader requestApiLoader = new ApiLoader(Plugin.getActivity(), new ApiLoader.Listener() {
			
			@Override
			public void onHttpTimeout() {
				if(listener == null) {
					Plugin.sendMessage(NativeStrings.get(5371),  NativeStrings.get(5370), String.valueOf(10));
				} else {
					listener.onSendMessage(NativeStrings.get(5371),  NativeStrings.get(5370), String.valueOf(10));
				}
			}
			
			@Override
			public void onHttpError(String result) {
				if(listener == null) {
					Plugin.sendMessage(NativeStrings.get(5367),  NativeStrings.get(5366),String.valueOf(Utils.jsonValue(NativeStrings.get(5365), result)));
				} else {
					listener.onSendMessage(NativeStrings.get(5367),  NativeStrings.get(5366),String.valueOf(Utils.jsonValue(NativeStrings.get(5365), result)));
				}
			}
			
			@Override
			public void onHttpSuccess(String result) 
			{
				if(listener == null) {
					Plugin.sendMessage(NativeStrings.get(5369),  NativeStrings.get(5368), String.valueOf(0));
				} else {
					listener.onSendMessage(NativeStrings.get(5369),  NativeStrings.get(5368), String.valueOf(0));
				}
			}
		});
		
		String timeStamp = Utils.currentTimeStamp();
		Map<String, String> params = new HashMap<String, String>();
		params.put(NativeStrings.get(27935), timeStamp);
		
		// The signed string has the same four arguments as in item and multiItemUse, but its
		// format string comes from a different NativeStrings entry.
		String signature = String.format(NativeStrings.get(27936), Plugin.getAppID(), Plugin.getServiceKey(), Plugin.getUniquUserID(), timeStamp);
		signature = Utils.Base64SHA256(signature, Plugin.getSecretKey());
		params.put(NativeStrings.get(27937), signature);
		requestApiLoader.requestPost(NativeStrings.get(27938), params);
	}
	
	/**
	 * period is a long sent as decimal text, so 30 is sent as "30".
	 */
	public static void subscriptionRegister(String code, long period, final OnSendMessageListener listener) {
		ApiLoader requestApiLoader = new ApiLoader(Plugin.getActivity(), new ApiLoader.Listener() {
			
			@Override
			public void onHttpTimeout() {
				if(listener == null) {
					Plugin.sendMessage(NativeStrings.get(5424),  NativeStrings.get(5423), String.valueOf(10));
				} else {
					listener.onSendMessage(NativeStrings.get(5424),  NativeStrings.get(5423), String.valueOf(10));
				}
			}
			
			@Override
			public void onHttpError(String result) {
				if(listener == null) {
					Plugin.sendMessage(NativeStrings.get(5420),  NativeStrings.get(5419),String.valueOf(Utils.jsonValue(NativeStrings.get(5418), result)));
				} else {
					listener.onSendMessage(NativeStrings.get(5420),  NativeStrings.get(5419),String.valueOf(Utils.jsonValue(NativeStrings.get(5418), result)));
				}
			}
			
			@Override
			public void onHttpSuccess(String result) 
			{
				if(listener == null) {
					Plugin.sendMessage(NativeStrings.get(5422),  NativeStrings.get(5421), String.valueOf(0));
				} else {
					listener.onSendMessage(NativeStrings.get(5422),  NativeStrings.get(5421), String.valueOf(0));
				}
			}
		});
		
		String timeStamp = Utils.currentTimeStamp();
		Map<String, String> params = new HashMap<String, String>();
		params.put(NativeStrings.get(27975), code);
		params.put(NativeStrings.get(27976), String.valueOf(period));
		params.put(NativeStrings.get(27977), timeStamp);
		
		// code and the timestamp are signed; period is sent but not signed.
		String signature = String.format(NativeStrings.get(27978), Plugin.getAppID(), Plugin.getServiceKey(), Plugin.getUniquUserID(), code, timeStamp);
		signature = Utils.Base64SHA256(signature, Plugin.getSecretKey());
		params.put(NativeStrings.get(27979), signature);
		requestApiLoader.requestPost(NativeStrings.get(27980), params);
	}
	
	/**
	 * Posts a code and a timestamp, and both are signed. The callbacks follow the same pattern as
	 * subscriptionRegister, with their own looked-up strings.
	 */
	public static void subscriptionCancel(String code, final OnSendMessageListener listener) {
		ApiLoader requestApiLoader = new ApiLoader(Plugin.getActivity(), new ApiLoader.Listener() {
			
			@Override
			public void onHttpTimeout() {
				if(listener == null) {
					Plugin.sendMessage(NativeStrings.get(5278),  NativeStrings.get(5277), String.valueOf(10));
				} else {
					listener.onSendMessage(NativeStrings.get(5278),  NativeStrings.get(5277), String.valueOf(10));
				}
			}
			
			@Override
			public void onHttpError(String result) {
				if(listener == null) {
					Plugin.sendMessage(NativeStrings.get(5274),  NativeStrings.get(5273),String.valueOf(Utils.jsonValue(NativeStrings.get(5272), result)));
				} else {
					listener.onSendMessage(NativeStrings.get(5274),  NativeStrings.get(5273),String.valueOf(Utils.jsonValue(NativeStrings.get(5272), result)));
				}
			}
			
			@Override
			public void onHttpSuccess(String result) 
			{
				if(listener == null) {
					Plugin.sendMessage(NativeStrings.get(5276),  NativeStrings.get(5275), String.valueOf(0));
				} else {
					listener.onSendMessage(NativeStrings.get(5276),  NativeStrings.get(5275), String.valueOf(0));
				}
			}
		});
		
		String timeStamp = Utils.currentTimeStamp();
		Map<String, String> params = new HashMap<String, String>();
		params.put(NativeStrings.get(27970), code);
		params.put(NativeStrings.get(27971), timeStamp);
		
		// The same format arguments as in subscriptionRegister, but the format string comes from a
		// different NativeStrings entry, so the two operations can yield different signatures for
		// the same code and time.
		String signature = String.format(NativeStrings.get(27972), Plugin.getAppID(), Plugin.getServiceKey(), Plugin.getUniquUserID(), code, timeStamp);
		signature = Utils.Base64SHA256(signature, Plugin.getSecretKey());
		params.put(NativeStrings.get(27973), signature);
		requestApiLoader.requestPost(NativeStrings.get(27974), params);
	}
}
