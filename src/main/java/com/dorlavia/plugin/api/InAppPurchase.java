/*
 * Reports a completed store purchase to a remote service and checks the signature on its reply
 * before passing the purchase data on. Each method posts product, transaction, country, price,
 * test-flag and timestamp parameters plus a signature built from the plugin credentials and
 * selected fields with the secret key. On success the Listener extracts a data object from the
 * response, recomputes a signature over one of its fields and compares it with the signature
 * stored in that data. A match forwards the data; a mismatch forwards code 11 instead. Timeouts
 * and errors go to Plugin.sendMessage in both methods, while success goes to listener when one is
 * given.
 */
package com.dorlavia.plugin.api;

import com.dorlavia.plugin.Plugin;
import com.dorlavia.plugin.common.ApiLoader;
import com.dorlavia.plugin.common.OnSendMessageListener;
import com.dorlavia.plugin.common.Utils;

import app.strings.NativeStrings;

import java.util.HashMap;
import java.util.Map;

public class InAppPurchase {
	
	/**
	 * listener may be null; only the success path consults it and falls back to
	 * Plugin.sendMessage.
	 */
	public static void android(String productID,String productIDLocalized,String transactionID,String purchaseCountry,double priceValue,boolean isTest,final OnSendMessageListener listener) {
		ApiLoader loader = new ApiLoader(Plugin.getActivity(),new ApiLoader.Listener(){

			@Override
			public void onHttpTimeout() {
				// The timeout reports code 10 as text through Plugin.sendMessage even when
				// listener is set.
				Plugin.sendMessage(NativeStrings.get(13909), NativeStrings.get(13910), String.valueOf(10));
			}

			@Override
			public void onHttpError(String response) {
				Plugin.sendMessage(NativeStrings.get(13900), NativeStrings.get(13901), String.valueOf(Utils.jsonValue(NativeStrings.get(13899), response)));
			}

			@Override
			public void onHttpSuccess(String response) {
				// Data, in string form, is both the input of the next two lookups and the payload
				// forwarded on a match.
				String Data = String.valueOf(Utils.jsonValue(NativeStrings.get(13902), response));
				
				String signature = Utils.jsonValue(NativeStrings.get(13903), Data).toString();
				// The expected signature is rebuilt from app ID, service key, unique user ID and
				// one field of Data, then signed with the secret key the same way outgoing
				// requests are.
				String serverSignature = String.format(NativeStrings.get(13905), Plugin.getAppID(),Plugin.getServiceKey(),Plugin.getUniquUserID(),Utils.jsonValue(NativeStrings.get(13904), Data).toString());			
				serverSignature = Utils.Base64SHA256(serverSignature,Plugin.getSecretKey());
				// Only an exact string match forwards Data; any difference sends code 11 under the
				// same first argument, with a different second argument marking the mismatch.
				if (signature.equals(serverSignature)){
					if (listener == null) {
						Plugin.sendMessage(NativeStrings.get(13907), NativeStrings.get(13906), Data);
					}else {
						listener.onSendMessage(NativeStrings.get(13907), NativeStrings.get(13906), Data);
					}
				}else {
					if (listener == null) {
						Plugin.sendMessage(NativeStrings.get(13907), NativeStrings.get(13908), String.valueOf(11));
					}else {
						listener.onSendMessage(NativeStrings.get(13907), NativeStrings.get(13908), String.valueOf(11));
					}
				}
				
				
			}

			
		});
		
		// Shared by the timestamp parameter and the signed text so both carry the same value.
		String TimeStamp = Utils.currentTimeStamp();
		
		Map<String, String> params = new HashMap<>();
		params.put(NativeStrings.get(7541), productID);
		params.put(NativeStrings.get(7542), productIDLocalized);
		params.put(NativeStrings.get(7543), transactionID);
		params.put(NativeStrings.get(7544), purchaseCountry);
		// String.valueOf(double) uses Java's default rendering, so a price of 1200 is sent as
		// 1200.0.
		params.put(NativeStrings.get(7545), String.valueOf(priceValue));
		params.put(NativeStrings.get(7546), TimeStamp);
		// The test flag is sent as one of two NativeStrings values, not as a Java boolean literal.
		params.put(NativeStrings.get(7549), isTest ? NativeStrings.get(7547) : NativeStrings.get(7548));
		
		// Besides the plugin credentials, only productID and the timestamp enter the signed text
		// for this variant.
		String text = String.format(NativeStrings.get(7550),Plugin.getAppID(),Plugin.getServiceKey(),Plugin.getUniquUserID(),productID,TimeStamp);			
		String signature = Utils.Base64SHA256(text,Plugin.getSecretKey());
		params.put(NativeStrings.get(7551), signature);
		
		loader.requestPost(NativeStrings.get(7552),params);
		
	}
	
	/* Android One Store(KR) */
	public static void androidOneStoreKR(String productID,String productIDLocalized,String transactionID,String purchaseCountry,double priceValue,boolean isTest,boolean isAutoPayment,final OnSendMessageListener listener) {
		// Same reply handling as android() with its own string entries; the request adds an
		// auto-payment flag and signs more fields.
		ApiLoader loader = new ApiLoader(Plugin.getActivity(),new ApiLoader.Listener(){

			@Override
			public void onHttpTimeout() {
				Plugin.sendMessage(NativeStrings.get(13921), NativeStrings.get(13922), String.valueOf(10));
			}

			@Override
			public void onHttpError(String response) {
				Plugin.sendMessage(NativeStrings.get(13912), NativeStrings.get(13913), String.valueOf(Utils.jsonValue(NativeStrings.get(13911), response)));
			}

			@Override
			public void onHttpSuccess(String response) {
				String Data = String.valueOf(Utils.jsonValue(NativeStrings.get(13914), response));
				
				String signature = Utils.jsonValue(NativeStrings.get(13915), Data).toString();
				String serverSignature = String.format(NativeStrings.get(13917), Plugin.getAppID(),Plugin.getServiceKey(),Plugin.getUniquUserID(),Utils.jsonValue(NativeStrings.get(13916), Data).toString());			
				serverSignature = Utils.Base64SHA256(serverSignature,Plugin.getSecretKey());
				if (signature.equals(serverSignature)){
					if (listener == null) {
						Plugin.sendMessage(NativeStrings.get(13918), NativeStrings.get(13919), Data);
					}else {
						listener.onSendMessage(NativeStrings.get(13918), NativeStrings.get(13919), Data);
					}
				}else {
					if (listener == null) {
						Plugin.sendMessage(NativeStrings.get(13918), NativeStrings.get(13920), String.valueOf(11));
					}else {
						listener.onSendMessage(NativeStrings.get(13918), NativeStrings.get(13920), String.valueOf(11));
					}
				}
				
				
			}

			
		});
		
		String TimeStamp = Utils.currentTimeStamp();
		
		Map<String, String> params = new HashMap<>();
		params.put(NativeStrings.get(7553), productID);
		params.put(NativeStrings.get(7554), productIDLocalized);
		params.put(NativeStrings.get(7555), transactionID);
		params.put(NativeStrings.get(7556), purchaseCountry);
		params.put(NativeStrings.get(7557), String.valueOf(priceValue));
		params.put(NativeStrings.get(7558), TimeStamp);
		params.put(NativeStrings.get(7561), isTest ? NativeStrings.get(7559) : NativeStrings.get(7560));
		// Auto-payment is encoded like the test flag, as one of two NativeStrings values.
		params.put(NativeStrings.get(7564), isAutoPayment ? NativeStrings.get(7562) : NativeStrings.get(7563));
		
		// Seven format arguments: app ID, service key, unique user ID, productID,
		// productIDLocalized, the test-flag string and the timestamp; repeating the same ternary
		// as for params keeps the sent and signed flag in step.
		String text = String.format(NativeStrings.get(7565),Plugin.getAppID(),Plugin.getServiceKey(),Plugin.getUniquUserID(),productID,productIDLocalized,isTest ? NativeStrings.get(7559) : NativeStrings.get(7560),TimeStamp);			
		String signature = Utils.Base64SHA256(text,Plugin.getSecretKey());
		params.put(NativeStrings.get(7566), signature);
		
		loader.requestPost(NativeStrings.get(7567),params);
		
	}
}
