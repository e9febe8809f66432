/*
 * Sends signed friend-related POST requests to a remote service and passes each outcome to a
 * caller-supplied listener. Every public method follows the same sequence. It builds an ApiLoader
 * whose anonymous Listener turns a timeout, an error or a success into one listener.onSendMessage
 * call, then fills a parameter map keyed by NativeStrings entries and takes a single timestamp. It
 * formats a text from the plugin's app ID, service key, unique user ID, userID and that timestamp,
 * and signs it with the plugin secret key through Utils.Base64SHA256. Finally it adds the
 * signature and calls requestPost, so results arrive later through the listener rather than as
 * return values.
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
 * Holds only static methods and no fields; each call builds its own ApiLoader and parameter map.
 */
public class Friend {

	/**
	 * Posts userID and a timestamp with a signature; listener must be non-null because every
	 * callback calls it without a check.
	 */
	public static void all(String userID, final OnSendMessageListener listener) {
		// The loader is created before the parameters so the callback object already exists when
		// requestPost starts the request; listener is captured by the anonymous class, hence
		// final.
		ApiLoader loader = new ApiLoader(Plugin.getActivity(),new ApiLoader.Listener(){
			@Override
			public void onHttpTimeout() {
				// A timeout has no body to read, so all three arguments are fixed strings.
				listener.onSendMessage(NativeStrings.get(35580), NativeStrings.get(35581), NativeStrings.get(35582));
			}
			@Override
			public void onHttpError(String response) {
				// The third argument is one field looked up in the error body; String.valueOf
				// renders a null lookup result as the text null instead of throwing.
				listener.onSendMessage(NativeStrings.get(35575), NativeStrings.get(35576), String.valueOf(Utils.jsonValue(NativeStrings.get(35574), response)));
			}
			
			@Override
			public void onHttpSuccess(String response) {
				// Here the looked-up field is converted with toString(), so the lookup has to
				// return a non-null value on success.
				listener.onSendMessage(NativeStrings.get(35578), NativeStrings.get(35579), Utils.jsonValue(NativeStrings.get(35577), response).toString());
			}
		});
		
		// One timestamp read feeds both the sent parameter and the signed text, keeping them
		// identical so the server can recompute the same signature; two separate reads could
		// differ.
		String TimeStamp = Utils.currentTimeStamp();
		
		Map<String, String> params = new HashMap<>();
		params.put(NativeStrings.get(27896), userID);
		params.put(NativeStrings.get(27897), TimeStamp);

		// The format string receives five arguments in this order: app ID, service key, unique
		// user ID, userID, timestamp; reordering them changes the signature.
		String text = String.format(NativeStrings.get(27898), Plugin.getAppID(),Plugin.getServiceKey(),Plugin.getUniquUserID(),userID,TimeStamp);			
		// The secret key only shapes the signature and is never put into params itself.
		String signature = Utils.Base64SHA256(text,Plugin.getSecretKey());
		params.put(NativeStrings.get(27899), signature);
		
		// requestPost starts the call; its outcome reaches the Listener built above.
		loader.requestPost(NativeStrings.get(27900),params);
	}
	
	/**
	 * Same flow as all(), using its own NativeStrings entries for parameter keys, format string,
	 * endpoint and result strings; listener is likewise required.
	 */
	public static void ready(String userID, final OnSendMessageListener listener) {
		ApiLoader loader = new ApiLoader(Plugin.getActivity(),new ApiLoader.Listener(){

			@Override
			public void onHttpTimeout() {
				listener.onSendMessage(NativeStrings.get(35878), NativeStrings.get(35879), NativeStrings.get(35880));
			}

			@Override
			public void onHttpError(String response) {
				listener.onSendMessage(NativeStrings.get(35873), NativeStrings.get(35874), String.valueOf(Utils.jsonValue(NativeStrings.get(35872), response)));	
			}

			@Override
			public void onHttpSuccess(String response) {
				listener.onSendMessage(NativeStrings.get(35876), NativeStrings.get(35877), Utils.jsonValue(NativeStrings.get(35875), response).toString());				
			}});
		
		String TimeStamp = Utils.currentTimeStamp();
		
		Map<String, String> params = new HashMap<>();
		params.put(NativeStrings.get(27912), userID);
		params.put(NativeStrings.get(27913), TimeStamp);
		
		// Signed from the same five values as all(), through this method's own format string.
		String text = String.format(NativeStrings.get(27914), Plugin.getAppID(),Plugin.getServiceKey(),Plugin.getUniquUserID(),userID,TimeStamp);			
		String signature = Utils.Base64SHA256(text,Plugin.getSecretKey());
		params.put(NativeStrings.get(27915), signature);
		
		loader.requestPost(NativeStrings.get(27916),params);
	}
	
	/**
	 * Same single-ID flow as all() and ready(), each part drawn from its own range of
	 * NativeStrings entries.
	 */
	public static void info(String userID, final OnSendMessageListener listener) {
		ApiLoader loader = new ApiLoader(Plugin.getActivity(),new ApiLoader.Listener(){

			@Override
			public void onHttpTimeout() {
				listener.onSendMessage(NativeStrings.get(35832), NativeStrings.get(35833), NativeStrings.get(35834));
			}

			@Override
			public void onHttpError(String response) {
				listener.onSendMessage(NativeStrings.get(35827), NativeStrings.get(35828), String.valueOf(Utils.jsonValue(NativeStrings.get(35826), response)));	
			}

			@Override
			public void onHttpSuccess(String response) {
				listener.onSendMessage(NativeStrings.get(35830), NativeStrings.get(35831), Utils.jsonValue(NativeStrings.get(35829), response).toString());				
			}});
		
		String TimeStamp = Utils.currentTimeStamp();
		
		Map<String, String> params = new HashMap<>();
		params.put(NativeStrings.get(27907), userID);
		params.put(NativeStrings.get(27908), TimeStamp);
		
		// The five format arguments keep the same order as in the other single-ID calls.
		String text = String.format(NativeStrings.get(27909),Plugin.getAppID(),Plugin.getServiceKey(),Plugin.getUniquUserID(),userID,TimeStamp);			
		String signature = Utils.Base64SHA256(text,Plugin.getSecretKey());
		params.put(NativeStrings.get(27910), signature);
		
		loader.requestPost(NativeStrings.get(27911),params);
	}
	
	/**
	 * Adds friendID as a third parameter between userID and the timestamp.
	 */
	public static void request(String userID, String friendID, final OnSendMessageListener listener) {
		ApiLoader loader = new ApiLoader(Plugin.getActivity(),new ApiLoader.Listener(){

			@Override
			public void onHttpTimeout() {
				listener.onSendMessage(NativeStrings.get(35898), NativeStrings.get(35899), NativeStrings.get(35900));
			}

			@Override
			public void onHttpError(String response) {
				listener.onSendMessage(NativeStrings.get(35893), NativeStrings.get(35894), String.valueOf(Utils.jsonValue(NativeStrings.get(35892), response)));	
			}

			@Override
			public void onHttpSuccess(String response) {
				listener.onSendMessage(NativeStrings.get(35896), NativeStrings.get(35897), Utils.jsonValue(NativeStrings.get(35895), response).toString());				
			}});
		
		String TimeStamp = Utils.currentTimeStamp();
		
		Map<String, String> params = new HashMap<>();
		params.put(NativeStrings.get(27917), userID);
		params.put(NativeStrings.get(27918), friendID);
		params.put(NativeStrings.get(27919), TimeStamp);
		
		// The signed text is still formatted from app ID, service key, unique user ID, userID and
		// timestamp.
		String text = String.format(NativeStrings.get(27920),Plugin.getAppID(),Plugin.getServiceKey(),Plugin.getUniquUserID(),userID,TimeStamp);			
		String signature = Utils.Base64SHA256(text,Plugin.getSecretKey());
		params.put(NativeStrings.get(27921), signature);
		
		loader.requestPost(NativeStrings.get(27922),params);
	}
	
	/**
	 * Parameter layout matches request(): userID, friendID, timestamp, then signature, each under
	 * keys from its own NativeStrings range.
	 */
	public static void accept(String userID, String friendID, final OnSendMessageListener listener) {
		ApiLoader loader = new ApiLoader(Plugin.getActivity(),new ApiLoader.Listener(){
			@Override
			public void onHttpTimeout() {
				listener.onSendMessage(NativeStrings.get(35752), NativeStrings.get(35753), NativeStrings.get(35754));
			}
			@Override
			public void onHttpError(String response) {
				listener.onSendMessage(NativeStrings.get(35747), NativeStrings.get(35748), String.valueOf(Utils.jsonValue(NativeStrings.get(35746), response)));	
			}
			
			@Override
			public void onHttpSuccess(String response) {
				listener.onSendMessage(NativeStrings.get(35750), NativeStrings.get(35751), Utils.jsonValue(NativeStrings.get(35749), response).toString());				
			}});
		
		String TimeStamp = Utils.currentTimeStamp();
		
		Map<String, String> params = new HashMap<>();
		params.put(NativeStrings.get(27890), userID);
		params.put(NativeStrings.get(27891), friendID);
		params.put(NativeStrings.get(27892), TimeStamp);
		
		String text = String.format(NativeStrings.get(27893),Plugin.getAppID(),Plugin.getServiceKey(),Plugin.getUniquUserID(),userID,TimeStamp);		
		String signature = Utils.Base64SHA256(text,Plugin.getSecretKey());
		params.put(NativeStrings.get(27894), signature);
		
		loader.requestPost(NativeStrings.get(27895),params);
	}
	
	/**
	 * Same two-ID flow as accept(); only the NativeStrings entries for keys, format, endpoint and
	 * result strings differ.
	 */
	public static void delete(String userID, String friendID, final OnSendMessageListener listener) {
		ApiLoader loader = new ApiLoader(Plugin.getActivity(),new ApiLoader.Listener(){
			@Override
			public void onHttpTimeout() {
				listener.onSendMessage(NativeStrings.get(35781), NativeStrings.get(35782), NativeStrings.get(35783));
			}
			@Override
			public void onHttpError(String response) {
				listener.onSendMessage(NativeStrings.get(35776), NativeStrings.get(35777), String.valueOf(Utils.jsonValue(NativeStrings.get(35775), response)));	
			}
			
			@Override
			public void onHttpSuccess(String response) {
				listener.onSendMessage(NativeStrings.get(35779), NativeStrings.get(35780), Utils.jsonValue(NativeStrings.get(35778), response).toString());				
			}});
		
		String TimeStamp = Utils.currentTimeStamp();
		
		Map<String, String> params = new HashMap<>();
		params.put(NativeStrings.get(27901), userID);
		params.put(NativeStrings.get(27902), friendID);
		params.put(NativeStrings.get(27903), TimeStamp);
		
		String text = String.format(NativeStrings.get(27904), Plugin.getAppID(),Plugin.getServiceKey(),Plugin.getUniquUserID(),userID,TimeStamp);		
		String signature = Utils.Base64SHA256(text,Plugin.getSecretKey());
		params.put(NativeStrings.get(27905), signature);
		
		// As in every method here, this post is the last step, after the signature has been added
		// to params.
		loader.requestPost(NativeStrings.get(27906),params);
	}
}
