/*
 * Static entry point that keeps the app's settings and user identity in static fields and passes
 * feature calls on to the api classes. setInit stores the Activity, builds the UniqueID once, and
 * reads the app id, version, service key and secret key from the manifest meta-data Bundle. Almost
 * every feature method first checks CheckInit() and then Utils.isNetworkState(_activity). If both
 * pass, it forwards its arguments to Access, Forum, Coupon, Postbox, InAppPurchase, Storage,
 * Ranking, Invite, Friend or Cache, using null for an omitted listener. If either fails, it only
 * writes Log.e. Calls must come in order: setInit with an activity, then setUniqueUserID, then any
 * feature call.
 */
package com.dorlavia.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.dorlavia.plugin.api.Access;
import com.dorlavia.plugin.api.Cache;
import com.dorlavia.plugin.api.Coupon;
import com.dorlavia.plugin.api.Forum;
import com.dorlavia.plugin.api.Friend;
import com.dorlavia.plugin.api.InAppPurchase;
import com.dorlavia.plugin.api.Invite;
import com.dorlavia.plugin.api.Postbox;
import com.dorlavia.plugin.api.Ranking;
import com.dorlavia.plugin.api.Stats;
import com.dorlavia.plugin.api.Storage;
import com.dorlavia.plugin.common.OnSendMessageListener;
import com.dorlavia.plugin.common.UniqueID;
import com.dorlavia.plugin.common.Utils;
import com.dorlavia.plugin.view.PNWView;

import app.strings.NativeStrings;

import java.util.HashMap;

/**
 * DorlaVia API Plugin
 */
public class Plugin {
	/**
	 * Public constant that other code can read as a log tag; the Log.e calls in this class take
	 * their tags from NativeStrings instead.
	 */
	public static final String TAG = null;

	/**
	 * Holds the activity from the latest setInit call that passed one. All UI work and network checks in this class
	 * go through it.
	 */
	private static Activity _activity = null;

	/**
	 * Filled by setInit from manifest meta-data or by setAppID. CheckInit and CheckServie both
	 * need it non-null.
	 */
	private static String _appID = null;
	/**
	 * Stays 0 until setInit reads it or setAppVersion parses one; Bundle.getInt also gives 0 when
	 * the meta-data key is absent.
	 */
	private static int _appVersion;
	/**
	 * The service key and secret key below are both needed by CheckInit and CheckServie. Calling
	 * setServiceKey or setSecretKey before setInit, together with setAppID, stops setInit from
	 * reading the manifest.
	 */
	private static String _serviceKey = null;
	private static String _secretKey = null;

	/**
	 * Set only through setUniqueUserID. Until it is non-null, CheckInit returns false and every
	 * guarded feature call only logs.
	 */
	private static String _uuid = null;
	private static String _name = null;
	private static String _language = null;
	private static String _inviteCode = null;
	private static String _adID = null;
	private static String _inviteUserRequestCode = null;

	/**
	 * One global listener used only by sendMessage. It is separate from the per-call listeners
	 * that the feature methods pass to the api classes.
	 */
	private static OnSendMessageListener _listener = null;
	/**
	 * Null until the first setInit. getDeviceUniqueID, setDeviceUniqueID and stats dereference it,
	 * so they need setInit to have run first.
	 */
	public static UniqueID uniqueID;

	// Registers this class with the encoded string table before any lookup.
	static {
		NativeStrings.init(Plugin.class, 1686);
	}

	/**
	 * Shared, public map of help-desk options. A put with an existing key replaces the old value.
	 * Nothing in this class clears it, so entries pile up across openHelpDesk calls.
	 */
	static public HashMap<String, String> _optional = new HashMap<String, String>();
	
	/**
	 * Gate for all feature calls except openAppleID. It needs the activity, the user id, the app
	 * id and both keys to be non-null, and it does not touch the network.
	 */
	public static final boolean CheckInit() {
		return 	_activity != null && 
				_uuid != null &&
				_appID != null &&
				_serviceKey != null && 
				_secretKey != null;
	}

	/**
	 * Same as CheckInit but without the user id. In this class only openAppleID uses it, so that
	 * view can open before setUniqueUserID has been called.
	 */
	public static final boolean CheckServie() {
		return 	_activity != null && 
			_appID != null &&
			_serviceKey != null && 
			_secretKey != null;
	}
	
	public static void setInit(Activity activity) {
		// Fetched before the try block so that the finally block can always report it through
		// stats.
		String log = NativeStrings.get(8473);

		// The latest non-null activity is kept. The UniqueID is built once from the first one, so
		// the first call must pass a non-null activity.
		if (activity != null || _activity == null) {
			_activity = activity;
		}
		if (uniqueID == null) {
			uniqueID = new UniqueID(_activity.getApplicationContext());
		}
		try {
			// The PackageManager lookup runs only while at least one of the three values is
			// missing. After all three are set, from the manifest or from the setters, later
			// setInit calls skip it.
			if (_appID == null || _secretKey == null || _serviceKey == null) {
				ApplicationInfo applicationInfo = _activity.getPackageManager().getApplicationInfo(_activity.getPackageName(), PackageManager.GET_META_DATA);
				Bundle bundle = applicationInfo.metaData;
				// metaData is null when the manifest has no meta-data, and then every field keeps
				// its old value. Otherwise all four are overwritten together, even ones already
				// set, and getString gives null for an absent key.
				if (bundle != null) {
					_appID = bundle.getString(NativeStrings.get(8474));
					_appVersion = bundle.getInt(NativeStrings.get(8475));
					_serviceKey = bundle.getString(NativeStrings.get(8476));
					_secretKey = bundle.getString(NativeStrings.get(8477));
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package only prints the stack trace. The fields keep their previous values
			// and the finally block still runs.
			e.printStackTrace();
		} finally {
			// Runs whether or not the lookup threw. It relies on uniqueID, which was built earlier
			// in this method.
			stats(log);
		}
	}

	public static Activity getActivity() {
		return _activity;
	}

	public static String getAppID() {
		return _appID;
	}

	public static void setAppID(String appID) {
		_appID = appID;
	}

	public static int getAppVersion() {
		return _appVersion;
	}

	public static void setAppVersion(String version) {
		// Integer.parseInt takes only a whole decimal number. For example "12" stores 12, while
		// "1.2" or null throws NumberFormatException and leaves the old value in place.
		_appVersion = Integer.parseInt(version);
	}

	public static String getServiceKey() {
		return _serviceKey;
	}

	public static void setServiceKey(String key) {
		_serviceKey = key;
	}

	public static String getSecretKey() {
		return _secretKey;
	}

	public static void setSecretKey(String key) {
		_secretKey = key;
	}

	public static void setUniqueUserID(String uuid) {
		_uuid = uuid;
	}

	public static String getUniquUserID() {
		return _uuid;
	}

	public static void setUserName(String name) {
		_name = name;
	}

	public static String getUserName() {
		return _name;
	}

	public static void setLanguage(String language) {
		_language = language;
	}

	public static String getLanguage() {
		return _language;
	}

	public static void setInviteCode(String code) {
		_inviteCode = code;
	}

	public static String getInviteCode() {
		return _inviteCode;
	}

	public static void setInviteUserRequestCode(String code) {
		_inviteUserRequestCode = code;
	}

	public static String getInviteUserRequestCode() {
		return _inviteUserRequestCode;
	}

	public static String getDeviceUniqueID() {
		// Delegates to the UniqueID built in setInit. Before setInit, uniqueID is null and this
		// call throws.
		return uniqueID.getID();
	}
	
	public static void setDeviceUniqueID(String id) {
		uniqueID.setID(id);
	}

	public static void setOnSendMessage(OnSendMessageListener listener) {
		_listener = listener;
	}

	/**
	 * Forwards to the global listener set by setOnSendMessage. When none is set, the message is
	 * dropped without any error.
	 */
	public static void sendMessage(String method, String url, String message) {
		if (_listener != null) {
			_listener.onSendMessage(method, url, message);
		}
	}

	public static void stats(String message) {
		// No CheckInit or network guard here, unlike the feature methods. Only uniqueID has to
		// exist.
		String uniqueID = getDeviceUniqueID();

		Stats.connect(message, uniqueID);
	}

	public static void statsAccess() {
		// statsAccess and statsExit differ only in which NativeStrings entry they pass to stats.
		String log = NativeStrings.get(8478);

		stats(log);
	}

	public static void statsExit() {
		String log = NativeStrings.get(8479);

		stats(log);
	}

	/*
		e.g.
			Plugin.accessEvent();
	**/

	static public void accessEvent() {
		// && short-circuits, so isNetworkState is reached only after CheckInit has confirmed that
		// _activity is non-null. On failure nothing reaches Access and the caller gets no
		// callback, only a Log.e line. Every guarded method below uses the same pattern.
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			Access.event(null);
		} else {
			Log.e(NativeStrings.get(8329), NativeStrings.get(8330));
		}
	}

	static public void accessEvent(OnSendMessageListener listener) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			// Same as the overload above but passes the caller's listener. The no-argument form
			// passes null.
			Access.event(listener);
		} else {
			Log.e(NativeStrings.get(8331), NativeStrings.get(8332));
		}
	}

	/*
		e.g.
			Plugin.forumThread("type1", 1000);
	**/

	static public void forumThread(String type, int category) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			// The category is passed through unchanged, e.g. 1000 in the usage note.
			Forum.thread(type, category, null);
		} else {
			Log.e(NativeStrings.get(8360), NativeStrings.get(8361));
		}
	}

	static public void forumThread(String type, int category, OnSendMessageListener listener) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			Forum.thread(type, category, listener);
		} else {
			Log.e(NativeStrings.get(8362), NativeStrings.get(8363));
		}
	}

	static public void forumThread(int category) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			// The category-only overloads pass a null type to Forum.thread.
			Forum.thread(null, category, null);
		} else {
			Log.e(NativeStrings.get(8356), NativeStrings.get(8357));
		}
	}

	static public void forumThread(int category, OnSendMessageListener listener) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			Forum.thread(null, category, listener);
		} else {
			Log.e(NativeStrings.get(8358), NativeStrings.get(8359));
		}
	}

	/*
		e.g.
			Plugin.coupon("CODE");
	**/

	static public void coupon(String coupon) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			// The overloads without a global flag always pass false.
			Coupon.use(coupon, false, null);
		} else {
			Log.e(NativeStrings.get(8348), NativeStrings.get(8349));
		}
	}

	static public void coupon(String coupon, OnSendMessageListener listener) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			Coupon.use(coupon, false, listener);
		} else {
			Log.e(NativeStrings.get(8350), NativeStrings.get(8351));
		}
	}

	static public void coupon(String coupon, boolean global) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			Coupon.use(coupon, global, null);
		} else {
			Log.e(NativeStrings.get(8352), NativeStrings.get(8353));
		}
	}

	static public void coupon(String coupon, boolean global, OnSendMessageListener listener) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			Coupon.use(coupon, global, listener);
		} else {
			Log.e(NativeStrings.get(8354), NativeStrings.get(8355));
		}
	}
	
	/*
		e.g.
			Plugin.postbox();
	**/

	static public void postbox() {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			// Passes null in place of a listener; the next overload passes the caller's listener.
			Postbox.item(null);
		} else {
			Log.e(NativeStrings.get(8408), NativeStrings.get(8409));
		}
	}

	static public void postbox(OnSendMessageListener listener) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			Postbox.item(listener);
		} else {
			Log.e(NativeStrings.get(8410), NativeStrings.get(8411));
		}
	}

	/*
		e.g.
			Plugin.postboxItemUse("itemI");
			Plugin.postboxItemUse("itemI", listener);
	**/
	
	static public void postboxItemUse(String id) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			// The single id is passed as is. The multi-item form below joins several ids into one
			// string.
			Postbox.itemUse(id, null);
		} else {
			Log.e(NativeStrings.get(8428), NativeStrings.get(8429));
		}
	}

	static public void postboxItemUse(String id, OnSendMessageListener listener) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			Postbox.itemUse(id, listener);
		} else {
			Log.e(NativeStrings.get(8430), NativeStrings.get(8431));
		}
	}

	/*
		e.g.
			String[] items - id1, id2, id3
			Plugin.postboxMultiItemUse(items, listener);
	**/
	
	static public void postboxMultiItemUse(String[] ids, OnSendMessageListener listener) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			// Joins the ids with the separator from NativeStrings entry 8432, with no leading
			// separator. For example {"a","b","c"} gives "a" + sep + "b" + sep + "c". An empty
			// array gives "" and still calls Postbox.multiItemUse. ids must be non-null, or the
			// for-each loop throws.
			StringBuilder idsSting = new StringBuilder();

			for (String id : ids) {
				if (idsSting.length() == 0) {
					idsSting.append(id);
				} else {
					idsSting.append(NativeStrings.get(8432) + id);
				}
			}

			Postbox.multiItemUse(idsSting.toString(), listener);
		} else {
			Log.e(NativeStrings.get(8433), NativeStrings.get(8434));
		}
	}

	/*
		e.g.
			Plugin.postboxItemSend("itemI", 1, 1, "Good Night");
			Plugin.postboxItemSend("itemI", 1, 2, "Good Night", listener);
	**/
	
	static public void postboxItemSend(String itemKey, int itemID, int itemCount, String message) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			// Postbox.itemSend takes the message before the count, so the arguments are reordered
			// here. For example, postboxItemSend("itemI", 1, 2, "Good Night") calls
			// itemSend("itemI", 1, "Good Night", 2, null).
			Postbox.itemSend(itemKey, itemID, message, itemCount, null);
		} else {
			Log.e(NativeStrings.get(8416), NativeStrings.get(8417));
		}
	}

	static public void postboxItemSend(String itemKey, int itemID, int itemCount, String message, OnSendMessageListener listener) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			Postbox.itemSend(itemKey, itemID, message, itemCount, listener);
		} else {
			Log.e(NativeStrings.get(8418), NativeStrings.get(8419));
		}
	}
 
	static public void PostboxItemSend(String itemKey, int itemID, int itemCount) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			// The capitalised PostboxItemSend overloads send a null message, with the count still
			// last.
			Postbox.itemSend(itemKey, itemID, null, itemCount, null);
		} else {
			Log.e(NativeStrings.get(8325), NativeStrings.get(8326));
		}
	}

	static public void PostboxItemSend(String itemKey, int itemID, int itemCount, OnSendMessageListener listener) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			Postbox.itemSend(itemKey, itemID, null, itemCount, listener);
		} else {
			Log.e(NativeStrings.get(8327), NativeStrings.get(8328));
		}
	}

	/*
		e.g.
			Plugin.postboxItemSendFriend("user", "sender", 1, 1, "Good Night");
			Plugin.postboxItemSendFriend("user", "sender", 1, 2, "Good Night", listener);
	**/
	
	static public void postboxItemSendFriend(String id, String senderID, int itemID, int itemCount, String message) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			// Same reordering as itemSend: Postbox.itemFriendSend takes the message before the
			// count.
			Postbox.itemFriendSend(id, senderID, itemID, message, itemCount, null);
		} else {
			Log.e(NativeStrings.get(8424), NativeStrings.get(8425));
		}
	}

	static public void postboxItemSendFriend(String id, String senderID, int itemID, int itemCount, String message, OnSendMessageListener listener) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			Postbox.itemFriendSend(id, senderID, itemID, message, itemCount, listener);
		} else {
			Log.e(NativeStrings.get(8426), NativeStrings.get(8427));
		}
	}

	static public void postboxItemSendFriend(String id, String senderID, int itemID, int itemCount) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			// The overloads without a message pass null in the message position.
			Postbox.itemFriendSend(id, senderID, itemID, null, itemCount, null);
		} else {
			Log.e(NativeStrings.get(8420), NativeStrings.get(8421));
		}
	}

	static public void postboxItemSendFriend(String id, String senderID, int itemID, int itemCount, OnSendMessageListener listener) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			Postbox.itemFriendSend(id, senderID, itemID, null, itemCount, listener);
		} else {
			Log.e(NativeStrings.get(8422), NativeStrings.get(8423));
		}
	}

	/*
		e.g.
			Plugin.postboxSubscriptionRegister("DAILY", Utils.timeOffset());
			Plugin.postboxSubscriptionRegister("DAILY", Utils.timeOffset(), listener);
			Plugin.postboxSubscriptionRegister("DAILY");
			Plugin.postboxSubscriptionRegister("DAILY", listener);
	**/
	
	static public void postboxSubscriptionRegister(String id, long timeOffset) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			// The caller supplies timeOffset here, e.g. Utils.timeOffset() as in the usage note.
			Postbox.subscriptionRegister(id, timeOffset, null);
		} else {
			Log.e(NativeStrings.get(8441), NativeStrings.get(8442));
		}
	}

	static public void postboxSubscriptionRegister(String id, long timeOffset, OnSendMessageListener listener) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			Postbox.subscriptionRegister(id, timeOffset, listener);
		} else {
			Log.e(NativeStrings.get(8443), NativeStrings.get(8444));
		}
	}

	static public void postboxSubscriptionRegister(String id) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			// Without an explicit offset, Utils.timeOffset() is evaluated at the moment of this
			// call, after the guard has passed.
			Postbox.subscriptionRegister(id, Utils.timeOffset(), null);
		} else {
			Log.e(NativeStrings.get(8439), NativeStrings.get(8440));
		}
	}

	static public void postboxSubscriptionRegister(String id, OnSendMessageListener listener) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			Postbox.subscriptionRegister(id, Utils.timeOffset(), listener);
		} else {
			Log.e(NativeStrings.get(8445), NativeStrings.get(8446));
		}
	}

	/*
		e.g.
			Plugin.postboxSubscriptionCancel("DAILY");
			Plugin.postboxSubscriptionCancel("DAILY", listener);
	**/
	
	static public void postboxSubscriptionCancel(String id) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			// Only the subscription id is sent; no time offset is needed to cancel.
			Postbox.subscriptionCancel(id, null);
		} else {
			Log.e(NativeStrings.get(8435), NativeStrings.get(8436));
		}
	}

	static public void postboxSubscriptionCancel(String id, OnSendMessageListener listener) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			Postbox.subscriptionCancel(id, listener);
		} else {
			Log.e(NativeStrings.get(8437), NativeStrings.get(8438));
		}
	}

	/*
		e.g.
			Plugin.postboxClear();
			Plugin.postboxClear(listener);
	**/

	static public void postboxClear() {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			// Takes no arguments beyond the optional listener.
			Postbox.clear(null);
		} else {
			Log.e(NativeStrings.get(8412), NativeStrings.get(8413));
		}
	}

	static public void postboxClear(OnSendMessageListener listener) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			Postbox.clear(listener);
		} else {
			Log.e(NativeStrings.get(8414), NativeStrings.get(8415));
		}
	}

	/*
		e.g.
			Plugin.iapAndroid("com.app.item1", "코인500", "KRW", "GPA-ID", 1000);
			Plugin.iapAndroid("com.app.item1", "코인500", "KRW", "GPA-ID", 1000, listener);
			Plugin.iapAndroid("com.app.item1", "코인500", "KRW", "GPA-ID", 1000, useTest);
			Plugin.iapAndroid("com.app.item1", "코인500", "KRW", "GPA-ID", 1000, useTest, listener);
	**/

	static public void iapAndroid(String id, String text, String cost, String orderID, double account) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			// The overloads without useTest pass false. The account is a double and is passed
			// through unchanged, e.g. 1000 in the usage note.
			InAppPurchase.android(id, text, cost, orderID, account, false, null);
		} else {
			Log.e(NativeStrings.get(8376), NativeStrings.get(8377));
		}
	}

	static public void iapAndroid(String id, String text, String cost, String orderID, double account, OnSendMessageListener listener) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			InAppPurchase.android(id, text, cost, orderID, account, false, listener);
		} else {
			Log.e(NativeStrings.get(8378), NativeStrings.get(8379));
		}
	}

	static public void iapAndroid(String id, String text, String cost, String orderID, double account, boolean useTest) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			InAppPurchase.android(id, text, cost, orderID, account, useTest, null);
		} else {
			Log.e(NativeStrings.get(8380), NativeStrings.get(8381));
		}
	}

	static public void iapAndroid(String id, String text, String cost, String orderID, double account, boolean useTest, OnSendMessageListener listener) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			InAppPurchase.android(id, text, cost, orderID, account, useTest, listener);
		} else {
			Log.e(NativeStrings.get(8382), NativeStrings.get(8383));
		}
	}

	static public void iapAndroidOneStoreKR(String id, String text, String cost, String orderID, double account, boolean appInspection) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			// appInspection is required by every OneStore overload. useSandbox defaults to false
			// when omitted.
			InAppPurchase.androidOneStoreKR(id, text, cost, orderID, account, appInspection, false, null);
		} else {
			Log.e(NativeStrings.get(8384), NativeStrings.get(8385));
		}
	}

	static public void iapAndroidOneStoreKR(String id, String text, String cost, String orderID, double account, boolean appInspection, OnSendMessageListener listener) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			InAppPurchase.androidOneStoreKR(id, text, cost, orderID, account, appInspection, false, listener);
		} else {
			Log.e(NativeStrings.get(8386), NativeStrings.get(8387));
		}
	}

	static public void iapAndroidOneStoreKR(String id, String text, String cost, String orderID, double account, boolean appInspection, boolean useSandbox) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			InAppPurchase.androidOneStoreKR(id, text, cost, orderID, account, appInspection, useSandbox, null);
		} else {
			Log.e(NativeStrings.get(8388), NativeStrings.get(8389));
		}
	}

	static public void iapAndroidOneStoreKR(String id, String text, String cost, String orderID, double account, boolean appInspection, boolean useSandbox, OnSendMessageListener listener) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			InAppPurchase.androidOneStoreKR(id, text, cost, orderID, account, appInspection, useSandbox, listener);
		} else {
			Log.e(NativeStrings.get(8390), NativeStrings.get(8391));
		}
	}

	/**
	 * Storage
	 */

	static public void storageSave(String key, String value, Boolean name) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			// name is a boxed Boolean, so it may be null; it is passed to Storage.save unchanged.
			Storage.save(key, value, name, null);
		} else {
			Log.e(NativeStrings.get(8484), NativeStrings.get(8485));
		}
	}

	static public void storageSave(String key, String value, Boolean name, OnSendMessageListener listener) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			Storage.save(key, value, name, listener);
		} else {
			Log.e(NativeStrings.get(8486), NativeStrings.get(8487));
		}
	}

	static public void storageLoad(String id) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			// Only the id is sent.
			Storage.load(id, null);
		} else {
			Log.e(NativeStrings.get(8480), NativeStrings.get(8481));
		}
	}

	static public void storageLoad(String id, OnSendMessageListener listener) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			Storage.load(id, listener);
		} else {
			Log.e(NativeStrings.get(8482), NativeStrings.get(8483));
		}
	}

	/**
	 * Ranking
	 */
	
	static public void rankingSeason(String id) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			// Season lookup by ranking id only.
			Ranking.season(id, null);
		} else {
			Log.e(NativeStrings.get(8467), NativeStrings.get(8468));
		}
	}
	
	static public void rankingSeason(String id, OnSendMessageListener listener) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			Ranking.season(id, listener);
		} else {
			Log.e(NativeStrings.get(8469), NativeStrings.get(8470));
		}
	}

	static public void rankingRecord(String id, long point, String name) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			// point is a long, so scores beyond the int range are passed through intact.
			Ranking.record(id, point, name, null);
		} else {
			Log.e(NativeStrings.get(8463), NativeStrings.get(8464));
		}
	}
	
	static public void rankingRecord(String id, long point, String name, OnSendMessageListener listener) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			Ranking.record(id, point, name, listener);
		} else {
			Log.e(NativeStrings.get(8465), NativeStrings.get(8466));
		}
	}

	static public void rankingList(String id,  int limit) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			// The two-number overloads below call a different Ranking.list overload with an
			// explicit offset. This one sends only the limit.
			Ranking.list(id, limit, null);
		} else {
			Log.e(NativeStrings.get(8447), NativeStrings.get(8448));
		}
	}
	
	static public void rankingList(String id,  int limit, OnSendMessageListener listener) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			Ranking.list(id, limit, listener);
		} else {
			Log.e(NativeStrings.get(8453), NativeStrings.get(8454));
		}
	}
	
	static public void rankingList(String id,  int offset, int limit) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			// The offset comes before the limit in both this method and Ranking.list.
			Ranking.list(id, offset, limit, null);
		} else {
			Log.e(NativeStrings.get(8449), NativeStrings.get(8450));
		}
	}
	
	static public void rankingList(String id,  int offset, int limit, OnSendMessageListener listener) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			Ranking.list(id, offset, limit, listener);
		} else {
			Log.e(NativeStrings.get(8451), NativeStrings.get(8452));
		}
	}
	
	static public void rankingPersonal(String id) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			// The offset overloads below call Ranking.personal with an extra int.
			Ranking.personal(id, null);
		} else {
			Log.e(NativeStrings.get(8455), NativeStrings.get(8456));
		}
	}
	
	static public void rankingPersonal(String id, OnSendMessageListener listener) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			Ranking.personal(id, listener);
		} else {
			Log.e(NativeStrings.get(8461), NativeStrings.get(8462));
		}
	}
	
	static public void rankingPersonal(String id, int offset) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			Ranking.personal(id, offset, null);
		} else {
			Log.e(NativeStrings.get(8457), NativeStrings.get(8458));
		}
	}
	
	static public void rankingPersonal(String id, int offset, OnSendMessageListener listener) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			Ranking.personal(id, offset, listener);
		} else {
			Log.e(NativeStrings.get(8459), NativeStrings.get(8460));
		}
	}
	
	/**
	 * Invite
	 */

	static public void invite(String url) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			// The url is passed as given, with no checking here.
			Invite.url(url, null);
		} else {
			Log.e(NativeStrings.get(8392), NativeStrings.get(8393));
		}
	}

	static public void invite(String url, OnSendMessageListener listener) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			Invite.url(url, listener);
		} else {
			Log.e(NativeStrings.get(8394), NativeStrings.get(8395));
		}
	}

	/**
	 * Friend
	 */

	static public void friend(String id, OnSendMessageListener listener) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			// Each Friend method here takes the listener from the caller. None has a no-listener
			// overload, so an explicit null is needed to send without one.
			Friend.all(id, listener);
		} else {
			Log.e(NativeStrings.get(8364), NativeStrings.get(8365));
		}
	}

	static public void friendReady(String id, OnSendMessageListener listener) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			Friend.ready(id, listener);
		} else {
			Log.e(NativeStrings.get(8372), NativeStrings.get(8373));
		}
	}

	static public void friendInfo(String code, OnSendMessageListener listener) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			// Looks up by code rather than by id, unlike the other Friend calls.
			Friend.info(code, listener);
		} else {
			Log.e(NativeStrings.get(8370), NativeStrings.get(8371));
		}
	}

	static public void friendRequest(String id, String code, OnSendMessageListener listener) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			// The request, accept and delete calls each send both the id and the code.
			Friend.request(id, code, listener);
		} else {
			Log.e(NativeStrings.get(8374), NativeStrings.get(8375));
		}
	}

	static public void friendAccept(String id, String code, OnSendMessageListener listener) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			Friend.accept(id, code, listener);
		} else {
			Log.e(NativeStrings.get(8366), NativeStrings.get(8367));
		}
	}

	static public void friendDelete(String id, String code, OnSendMessageListener listener) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			Friend.delete(id, code, listener);
		} else {
			Log.e(NativeStrings.get(8368), NativeStrings.get(8369));
		}
	}

	/**
	 * Cache
	 */

	static public void cacheExists(String id, OnSendMessageListener listener) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			// Like the Friend group, every Cache call needs the caller to pass a listener.
			Cache.exists(id, listener);
		} else {
			Log.e(NativeStrings.get(8337), NativeStrings.get(8338));
		}
	}

	static public void cacheGet(String id, OnSendMessageListener listener) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			Cache.get(id, listener);
		} else {
			Log.e(NativeStrings.get(8339), NativeStrings.get(8340));
		}
	}

	static public void cacheMultiGet(String[] ids, OnSendMessageListener listener) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			// Same joining as postboxMultiItemUse but with the separator from NativeStrings entry
			// 8343. For example {"x","y"} gives "x" + sep + "y", and an empty array sends "".
			StringBuilder idsSting = new StringBuilder();

			for (String id : ids) {
				if (idsSting.length() == 0) {
					idsSting.append(id);
				} else {
					idsSting.append(NativeStrings.get(8343) + id);
				}
			}

			Cache.multiGet(idsSting.toString(), listener);
		} else {
			Log.e(NativeStrings.get(8344), NativeStrings.get(8345));
		}
	}

	static public void cacheSet(String id, String value, int expire, OnSendMessageListener listener) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			// expire is passed as a raw int; its unit is up to Cache.set.
			Cache.set(id, value, expire, listener);
		} else {
			Log.e(NativeStrings.get(8346), NativeStrings.get(8347));
		}
	}

	static public void cacheIncrby(String id, int value, int expire, OnSendMessageListener listener) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			// incrby and decrby take an int delta and an expire, both passed unchanged.
			Cache.incrby(id, value, expire, listener);
		} else {
			Log.e(NativeStrings.get(8341), NativeStrings.get(8342));
		}
	}

	static public void cacheDecrby(String id, int value, int expire, OnSendMessageListener listener) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			Cache.decrby(id, value, expire, listener);
		} else {
			Log.e(NativeStrings.get(8333), NativeStrings.get(8334));
		}
	}

	static public void cacheDel(String id, OnSendMessageListener listener) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			Cache.del(id, listener);
		} else {
			Log.e(NativeStrings.get(8335), NativeStrings.get(8336));
		}
	}


	/*
		e.g.
			Plugin.openBanner();
	**/

	public static void openBanner() {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			// The guard runs on the calling thread, while the view is built later on the UI
			// thread. _activity is read again inside run, so if a setInit call replaced it in
			// between, the new activity is used.
			_activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					PNWView webView = new PNWView(_activity);

					webView.openBanner();
					
					// show is called only if the view is not already showing once openBanner
					// returns. Each call builds a new PNWView.
					if (!webView.isShowing()) {
						webView.show();
					}
				}
			});
		} else {
			Log.e(NativeStrings.get(8398), NativeStrings.get(8399));
		}
	}

	/*
		e.g.
			Plugin.openForum();
	**/

	public static void openForum() {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			_activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Same flow as openBanner, with openForum loading the content.
					PNWView webView = new PNWView(_activity);

					webView.openForum();

					if (!webView.isShowing()) {
						webView.show();
					}
				}
			});
		} else {
			Log.e(NativeStrings.get(8400), NativeStrings.get(8401));
		}
	}

	/*
		e.g.
			Plugin.openForumView("threadKey");
	**/
	
	public static void openForumView(String key) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			// Copied into a final local so that the anonymous Runnable can capture the key.
			final String url = key;

			_activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					PNWView webView = new PNWView(_activity);

					webView.openForumView(url);

					if (!webView.isShowing()) {
						webView.show();
					}
				}
			});
		} else {
			Log.e(NativeStrings.get(8402), NativeStrings.get(8403));
		}
	}
	
	/**
	 * HelpDesk
	 */

	public static void setHelpDeskOptional(String key, String value) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			// Options are stored only when the same guard as the network calls passes. Otherwise
			// the pair is dropped and a log line is written.
			_optional.put(key, value);
		} else {
			Log.e(NativeStrings.get(8471), NativeStrings.get(8472));
		}
	}

	public static void openHelpDesk() {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			_activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					PNWView webView = new PNWView(_activity);

					// The shared map object itself is passed, not a snapshot taken at this call.
					webView.openHelpDesk(_optional);

					if (!webView.isShowing()) {
						webView.show();
					}
				}
			});
		} else {
			Log.e(NativeStrings.get(8404), NativeStrings.get(8405));
		}
	}

	public static void openAppleID(String identify) {
		// Uses CheckServie, so no user id is needed; the network check still applies.
		if (CheckServie() && Utils.isNetworkState(_activity)) {
			final String appleID = identify;

			_activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					PNWView webView = new PNWView(_activity);

					webView.openAppleID(appleID);

					if (!webView.isShowing()) {
						webView.show();
					}
				}
			});
		} else {
			Log.e(NativeStrings.get(8396), NativeStrings.get(8397));
		}
	}
	
	public static void openShare(String title, String message) {
		if (CheckInit() && Utils.isNetworkState(_activity)) {
			// Final locals let the Runnable capture the title and message.
			final String textTitle = title;
			final String textText = message;

			_activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The action, the two extra keys and the MIME type all come from NativeStrings
					// entries 11876 to 11879.
					Intent share = new Intent();
					share.setAction(NativeStrings.get(11876));
					share.putExtra(NativeStrings.get(11877), textTitle);
					share.putExtra(NativeStrings.get(11878), textText);
					share.setType(NativeStrings.get(11879));
					
					// A null chooser title leaves the title of the system chooser to the platform.
					Intent sharing = Intent.createChooser(share, null);
					// Started from the stored activity on the UI thread.
					_activity.startActivity(sharing);
				}
			});
		} else {
			Log.e(NativeStrings.get(8406), NativeStrings.get(8407));
		}
	}
	
}
