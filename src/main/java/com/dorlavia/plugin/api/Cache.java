/*
 * Seven static cache operations, each sending one signed POST request through a fresh ApiLoader
 * bound to Plugin.getActivity() and answering through the given listener. Every method follows the
 * same three steps: build an ApiLoader.Listener that maps timeout, success and error to a
 * three-string message, take one timestamp, then put the operation's arguments, that timestamp and
 * a hash into the parameters before posting to its own endpoint. The hash is Base64SHA256 over app
 * ID, service key, unique user ID and timestamp, keyed with Plugin.getSecretKey(), and its inputs
 * are the same in all seven methods.
 */
package com.dorlavia.plugin.api;

import com.dorlavia.plugin.Plugin;
import com.dorlavia.plugin.common.ApiLoader;
import com.dorlavia.plugin.common.OnSendMessageListener;
import com.dorlavia.plugin.common.Utils;

import app.strings.NativeStrings;

import java.util.HashMap;
import java.util.Map;

public class Cache {

	/**
	 * Asks whether a key exists; the reply reaches the listener as a value pulled from the
	 * response under a fixed field name.
	 */
	public static void exists(String key, final OnSendMessageListener listener) {
		ApiLoader.Listener serverListener = new ApiLoader.Listener() {
			@Override
			public void onHttpTimeout() {
				// The listener is called with no null check in every callback here, so callers
				// must pass a non-null listener or the callback throws a NullPointerException.
				listener.onSendMessage(NativeStrings.get(42766), NativeStrings.get(42767), NativeStrings.get(42768));
			}

			@Override
			public void onHttpSuccess(String message) {
				// Success uses toString on the extracted value, so it needs a non-null result; the
				// error path below goes through String.valueOf, which turns a null result into the
				// text "null".
				listener.onSendMessage(NativeStrings.get(42764), NativeStrings.get(42765), Utils.jsonValue(NativeStrings.get(42763), message).toString());
			}

			@Override
			public void onHttpError(String message) {
				listener.onSendMessage(NativeStrings.get(42761), NativeStrings.get(42762), String.valueOf(Utils.jsonValue(NativeStrings.get(42760), message)));
			}
		};

		ApiLoader m_ApiLoader;
		m_ApiLoader = new ApiLoader(Plugin.getActivity(), serverListener);

		// One timestamp is read and reused for both the parameter and the hash input, so the sent
		// value and the signed value cannot differ.
		String timestamp = Utils.currentTimeStamp();

		Map<String, String> params = new HashMap<String, String>();
		params.put(NativeStrings.get(50916), key);
		params.put(NativeStrings.get(50917), timestamp);

		// The hash input does not include the key or any other argument; only the Plugin identity
		// values and the timestamp are signed.
		String hash = Utils.Base64SHA256(String.format(NativeStrings.get(50918), Plugin.getAppID(), Plugin.getServiceKey(), Plugin.getUniquUserID(), timestamp), Plugin.getSecretKey());
		params.put(NativeStrings.get(50919), hash);

		m_ApiLoader.requestPost(NativeStrings.get(50920), params);
	}

	/**
	 * Reads the value stored under key; request and callbacks have the same shape as exists, with
	 * different field names and endpoint.
	 */
	public static void get(String key, final OnSendMessageListener listener) {
		ApiLoader.Listener serverListener = new ApiLoader.Listener() {
			@Override
			public void onHttpTimeout() {
				listener.onSendMessage(NativeStrings.get(43462), NativeStrings.get(43463), NativeStrings.get(43464));
			}

			@Override
			public void onHttpSuccess(String message) {
				listener.onSendMessage(NativeStrings.get(43460), NativeStrings.get(43461), Utils.jsonValue(NativeStrings.get(43459), message).toString());
			}

			@Override
			public void onHttpError(String message) {
				listener.onSendMessage(NativeStrings.get(43457), NativeStrings.get(43458), String.valueOf(Utils.jsonValue(NativeStrings.get(43456), message)));
			}
		};

		ApiLoader m_ApiLoader;
		m_ApiLoader = new ApiLoader(Plugin.getActivity(), serverListener);

		String timestamp = Utils.currentTimeStamp();

		Map<String, String> params = new HashMap<String, String>();
		params.put(NativeStrings.get(50921), key);
		params.put(NativeStrings.get(50922), timestamp);

		String hash = Utils.Base64SHA256(String.format(NativeStrings.get(50923), Plugin.getAppID(), Plugin.getServiceKey(), Plugin.getUniquUserID(), timestamp), Plugin.getSecretKey());
		params.put(NativeStrings.get(50924), hash);

		m_ApiLoader.requestPost(NativeStrings.get(50925), params);
	}

	/**
	 * keys is sent as one string exactly as given, so any joining of several keys into that string
	 * is done by the caller.
	 */
	public static void multiGet(String keys, final OnSendMessageListener listener) {
		ApiLoader.Listener serverListener = new ApiLoader.Listener() {
			@Override
			public void onHttpTimeout() {
				listener.onSendMessage(NativeStrings.get(43369), NativeStrings.get(43370), NativeStrings.get(43371));
			}

			@Override
			public void onHttpSuccess(String message) {
				listener.onSendMessage(NativeStrings.get(43367), NativeStrings.get(43368), Utils.jsonValue(NativeStrings.get(43366), message).toString());
			}

			@Override
			public void onHttpError(String message) {
				listener.onSendMessage(NativeStrings.get(43364), NativeStrings.get(43365), String.valueOf(Utils.jsonValue(NativeStrings.get(43363), message)));
			}
		};

		ApiLoader m_ApiLoader;
		m_ApiLoader = new ApiLoader(Plugin.getActivity(), serverListener);

		String timestamp = Utils.currentTimeStamp();

		Map<String, String> params = new HashMap<String, String>();
		params.put(NativeStrings.get(50933), keys);
		params.put(NativeStrings.get(50934), timestamp);

		String hash = Utils.Base64SHA256(String.format(NativeStrings.get(50935), Plugin.getAppID(), Plugin.getServiceKey(), Plugin.getUniquUserID(), timestamp), Plugin.getSecretKey());
		params.put(NativeStrings.get(50936), hash);

		m_ApiLoader.requestPost(NativeStrings.get(50937), params);
	}

	/**
	 * Stores value under key for ttl; both key and value are sent unchanged as text.
	 */
	public static void set(String key, String value, int ttl, final OnSendMessageListener listener) {
		ApiLoader.Listener serverListener = new ApiLoader.Listener() {
			@Override
			public void onHttpTimeout() {
				listener.onSendMessage(NativeStrings.get(43579), NativeStrings.get(43580), NativeStrings.get(43581));
			}

			@Override
			public void onHttpSuccess(String message) {
				listener.onSendMessage(NativeStrings.get(43577), NativeStrings.get(43578), Utils.jsonValue(NativeStrings.get(43576), message).toString());
			}

			@Override
			public void onHttpError(String message) {
				listener.onSendMessage(NativeStrings.get(43574), NativeStrings.get(43575), String.valueOf(Utils.jsonValue(NativeStrings.get(43573), message)));
			}
		};

		ApiLoader m_ApiLoader;
		m_ApiLoader = new ApiLoader(Plugin.getActivity(), serverListener);

		String timestamp = Utils.currentTimeStamp();

		Map<String, String> params = new HashMap<String, String>();
		params.put(NativeStrings.get(50938), key);
		params.put(NativeStrings.get(50939), value);
		// ttl is sent as its decimal text, for example 3600 becomes "3600"; no range check is made
		// here, so zero or negative values reach the server as given.
		params.put(NativeStrings.get(50940), String.valueOf(ttl));
		params.put(NativeStrings.get(50941), timestamp);

		String hash = Utils.Base64SHA256(String.format(NativeStrings.get(50942), Plugin.getAppID(), Plugin.getServiceKey(), Plugin.getUniquUserID(), timestamp), Plugin.getSecretKey());
		params.put(NativeStrings.get(50943), hash);

		m_ApiLoader.requestPost(NativeStrings.get(50944), params);
	}

	/**
	 * Increments the number under key by value; value and ttl are both converted to decimal
	 * strings, so a value of -5 is sent as "-5".
	 */
	public static void incrby(String key, int value, int ttl, final OnSendMessageListener listener) {
		ApiLoader.Listener serverListener = new ApiLoader.Listener() {
			@Override
			public void onHttpTimeout() {
				listener.onSendMessage(NativeStrings.get(43566), NativeStrings.get(43567), NativeStrings.get(43568));
			}

			@Override
			public void onHttpSuccess(String message) {
				listener.onSendMessage(NativeStrings.get(43564), NativeStrings.get(43565), Utils.jsonValue(NativeStrings.get(43563), message).toString());
			}

			@Override
			public void onHttpError(String message) {
				listener.onSendMessage(NativeStrings.get(43561), NativeStrings.get(43562), String.valueOf(Utils.jsonValue(NativeStrings.get(43560), message)));
			}
		};

		ApiLoader m_ApiLoader;
		m_ApiLoader = new ApiLoader(Plugin.getActivity(), serverListener);

		String timestamp = Utils.currentTimeStamp();

		Map<String, String> params = new HashMap<String, String>();
		params.put(NativeStrings.get(50926), key);
		params.put(NativeStrings.get(50927), String.valueOf(value));
		params.put(NativeStrings.get(50928), String.valueOf(ttl));
		params.put(NativeStrings.get(50929), timestamp);

		// As in the other methods, value and ttl take no part in the hash, only in the plain
		// parameters.
		String hash = Utils.Base64SHA256(String.format(NativeStrings.get(50930), Plugin.getAppID(), Plugin.getServiceKey(), Plugin.getUniquUserID(), timestamp), Plugin.getSecretKey());
		params.put(NativeStrings.get(50931), hash);

		m_ApiLoader.requestPost(NativeStrings.get(50932), params);
	}

	/**
	 * Decrements the number under key by value; same parameter shape as incrby but sent to its own
	 * endpoint with its own field names.
	 */
	public static void decrby(String key, int value, int ttl, final OnSendMessageListener listener) {
		ApiLoader.Listener serverListener = new ApiLoader.Listener() {
			@Override
			public void onHttpTimeout() {
				listener.onSendMessage(NativeStrings.get(43168), NativeStrings.get(43169), NativeStrings.get(43170));

			}

			@Override
			public void onHttpSuccess(String message) {
				listener.onSendMessage(NativeStrings.get(43166), NativeStrings.get(43167), Utils.jsonValue(NativeStrings.get(43165), message).toString());
			}

			@Override
			public void onHttpError(String message) {
				listener.onSendMessage(NativeStrings.get(43163), NativeStrings.get(43164), String.valueOf(Utils.jsonValue(NativeStrings.get(43162), message)));
			}
		};

		ApiLoader m_ApiLoader;
		m_ApiLoader = new ApiLoader(Plugin.getActivity(), serverListener);

		String timestamp = Utils.currentTimeStamp();

		Map<String, String> params = new HashMap<String, String>();
		params.put(NativeStrings.get(50904), key);
		params.put(NativeStrings.get(50905), String.valueOf(value));
		params.put(NativeStrings.get(50906), String.valueOf(ttl));
		params.put(NativeStrings.get(50907), timestamp);

		String hash = Utils.Base64SHA256(String.format(NativeStrings.get(50908), Plugin.getAppID(), Plugin.getServiceKey(), Plugin.getUniquUserID(), timestamp), Plugin.getSecretKey());
		params.put(NativeStrings.get(50909), hash);

		m_ApiLoader.requestPost(NativeStrings.get(50910), params);
	}

	/**
	 * Deletes key; only the key, the timestamp and the hash are sent.
	 */
	public static void del(String key, final OnSendMessageListener listener) {
		ApiLoader.Listener serverListener = new ApiLoader.Listener() {
			@Override
			public void onHttpTimeout() {
				listener.onSendMessage(NativeStrings.get(43058), NativeStrings.get(43059), NativeStrings.get(43060));
			}

			@Override
			public void onHttpSuccess(String message) {
				listener.onSendMessage(NativeStrings.get(43056), NativeStrings.get(43057), Utils.jsonValue(NativeStrings.get(43055), message).toString());
			}

			@Override
			public void onHttpError(String message) {
				listener.onSendMessage(NativeStrings.get(43053), NativeStrings.get(43054), String.valueOf(Utils.jsonValue(NativeStrings.get(43052), message)));
			}
		};

		ApiLoader m_ApiLoader;
		m_ApiLoader = new ApiLoader(Plugin.getActivity(), serverListener);

		String timestamp = Utils.currentTimeStamp();

		Map<String, String> params = new HashMap<String, String>();
		params.put(NativeStrings.get(50911), key);
		params.put(NativeStrings.get(50912), timestamp);

		String hash = Utils.Base64SHA256(String.format(NativeStrings.get(50913), Plugin.getAppID(), Plugin.getServiceKey(), Plugin.getUniquUserID(), timestamp), Plugin.getSecretKey());
		params.put(NativeStrings.get(50914), hash);

		// The request is posted last, after every parameter including the hash is in the map,
		// since ApiLoader receives the map as it stands at this call.
		m_ApiLoader.requestPost(NativeStrings.get(50915), params);
	}
}
