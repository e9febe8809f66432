/*
 * Declares shared constants for the plugin as public static fields, with no methods. The String
 * fields carry no value in source; NativeStrings.initFields gives them their values when the class
 * initializes. The int fields are plain constants. The first read of any String field triggers
 * that initialization, so the static block has always run before a caller sees a value.
 */
package com.dorlavia.plugin.common;

import app.strings.NativeStrings;

/**
 * Only the fields matter; Java supplies a public no-argument constructor, but an instance offers
 * nothing beyond the static fields.
 */
public class Configure {

    /** Event **/
    public static final String MSG_INIT    = null;
    /**
     * Declared null, which is not a constant expression, so javac compiles each use into a read of
     * the field, and callers see whatever the static block stores rather than a copied value.
     */
    public static final String MSG_SUCCESS = null;
    public static final String MSG_FAIL    = null;

    /**
     * Because their values are known only at run time, none of these String fields can serve as a
     * switch case label, which needs a constant expression; compare them with equals instead.
     */
    public static final String STATS_ACCESS = null;
    public static final String STATS_EXIT   = null;

    /**
     * Unlike the String fields, these ints are constant variables: javac copies the 0 into every
     * class that uses them. Reading them does not initialize Configure, and a change here reaches
     * those classes only once they are recompiled.
     */
    public static final int STATE_OK        = 0;
    public static final int STATE_HASH      = 0;
    public static final int STATE_TIMEOUT   = 0;

    /** PN Default Setting **/
    public static final String PN_TAG       = null;
    public static final String PN_UNIQUE_ID = null;

    /** PN PLATFORM **/
    public static final String PN_PLATFORM   = null;
    public static final String PN_ANDROID_BRIDGE = null;

    /** PN Request Callback Mode **/
    public static final String PN_API_CALLBACK_MODE_TEST = null;
    public static final String PN_API_CALLBACK_MODE_LIVE = null;

    /** PN API request mode **/
    public static final String PN_API_REQUEST_MODE_DEVELOPMENT = null;
    public static final String PN_API_REQUEST_MODE_SANDBOX     = null;
    public static final String PN_API_REQUEST_MODE_PRODUCTION  = null;

    /** PN Language Setting **/
    public static final String PN_LANG_KO   = null;
    public static final String PN_LANG_EN   = null;
    public static final String PN_LANG_JA   = null;
    public static final String PN_LANG_CN   = null;
    public static final String PN_LANG_RU   = null;
    public static final String PN_LANG_TW   = null;
    public static final String PN_LANG_DE   = null;
    public static final String PN_LANG_FR   = null;
    public static final String PN_LANG_ES   = null;
    public static final String PN_LANG_BR   = null;
    public static final String PN_LANG_TH   = null;
    public static final String PN_LANG_VI   = null;

    /** PN Listener Code **/
    public static final String PN_LISTENER_CODE_APPLE_ID = null;
    public static final String PN_LISTENER_CODE_POPUPWINDOW_CALLBACK = null;

    /** PN API Version **/
    public static final String PN_API_VERSION = null;

    /** PN API Version V4 **/
    public static final String PN_API_VERSION_V4 = null;

    // TAGS
    public static final String    PN_API_CODE_IAP         = null;
    /**
     * Most PN_API_CODE_* names have a PN_API_* counterpart in the request-method group further
     * down, such as PN_API_CODE_COUPON and PN_API_COUPON; they are paired by name only, since
     * nothing in this class links them.
     */
    public static final String    PN_API_CODE_COUPON      = null;
    public static final String    PN_API_CODE_POSTBOX     = null;
    public static final String    PN_API_CODE_POSTBOX_CLEAR = null;
    public static final    String    PN_API_CODE_POSTBOX_ITEM_USE = null;
    public static final String    PN_API_CODE_POSTBOX_MULTI_ITEM_USE = null;

    // SUBSCRIPTION TAGS
    public static final String    PN_API_CODE_POSTBOX_SUBSCRIPTION_REGISTER = null;
    public static final    String    PN_API_CODE_POSTBOX_SUBSCRIPTION_CANCEL = null;

    // Forum TAGS
    public static final    String    PN_API_CODE_FORUM_THREAD = null;

    // POSTBOX CODES
    public static final String    PN_API_CODE_POSTBOX_ITEM_SEND = null;
    public static final    String    PN_API_CODE_POSTBOX_ITEM_FRIEND_SEND = null;

    // FRIENDS and INVITE TAGS
    public static final String PN_API_CODE_INVITE_URL = null;
    public static final String PN_API_CODE_FRIEND                = null;
    public static final String PN_API_CODE_FRIEND_INFO           = null;
    public static final String PN_API_CODE_FRIEND_REQUEST        = null;
    public static final String PN_API_CODE_FRIEND_ACCEPT         = null;
    public static final String PN_API_CODE_FRIEND_DELETE         = null;
    public static final String PN_API_CODE_FRIEND_READY          = null;

    // STORAGE CACHE API TAGS
    public static final String    PN_API_CODE_CACHE_GET = null;
    public static final String    PN_API_CODE_CACHE_MULTI_GET = null;
    public static final String    PN_API_CODE_CACHE_SET = null;
    public static final String    PN_API_CODE_CACHE_DEL = null;
    public static final String    PN_API_CODE_CACHE_EXISTS = null;
    public static final String    PN_API_CODE_CACHE_INCRBY = null;
    public static final String    PN_API_CODE_CACHE_DECRBY = null;

    // STATS API TAGS
    public static final String    PN_API_CODE_STATS = null;
    public static final String    PN_API_CODE_ACCESS_EVENT = null;

    // STORAGE API TAGS
    public static final String    PN_API_CODE_STORAGE_LOAD = null;
    public static final String    PN_API_CODE_STORAGE_SAVE = null;

    // RANKING API TAGS
    public static final String    PN_API_CODE_RANKING_SEASON = null;
    public static final    String    PN_API_CODE_RANKING_LIST = null;
    public static final    String    PN_API_CODE_RANKING_PERSONAL = null;
    public static final String    PN_API_CODE_RANKING_RECORD = null;

    /** PN API Request Methods **/
    public static final String    PN_API_IAP_ANDROID         = null;
    /**
     * The IAP group has three request fields, all set against the single PN_API_CODE_IAP code
     * field.
     */
    public static final String    PN_API_IAP_ANDROID_KR_ONESTORE        = null;
    public static final    String    PN_API_IAP_IOS                     = null;
    public static final String PN_API_COUPON = null;
    public static final String PN_API_POSTBOX = null;
    public static final String    PN_API_POSTBOX_SEND      = null;
    public static final String    PN_API_POSTBOX_CLEAR      = null;
    public static final String    PN_API_POSTBOX_USE = null;
    public static final String    PN_API_POSTBOX_MULTI_USE = null;

    // Subscription
    public static final    String    PN_API_POSTBOX_SUBSCRIPTION_REGISTER = null;
    public static final    String    PN_API_POSTBOX_SUBSCRIPTION_CANCEL = null;

    // Forum
    public static final    String    PN_API_FORUM_THREAD = null;

    // FRIEND
    public static final    String    PN_API_INVITE_URL = null;
    public static final    String    PN_API_FRIEND                = null;
    public static final    String    PN_API_FRIEND_INFO           = null;
    public static final    String    PN_API_FRIEND_REQUEST        = null;
    public static final    String    PN_API_FRIEND_ACCEPT         = null;
    public static final    String    PN_API_FRIEND_DELETE         = null;
    public static final    String    PN_API_FRIEND_READY          = null;

    // POSTBOX
    public static final    String    PN_API_POSTBOX_FRIEND_SEND   = null;

    // CACHE API
    public static final    String    PN_API_CACHE_GET = null;
    public static final    String    PN_API_CACHE_MULTI_GET = null;
    public static final    String    PN_API_CACHE_SET = null;
    public static final    String    PN_API_CACHE_DEL = null;
    public static final    String    PN_API_CACHE_EXISTS = null;
    public static final    String    PN_API_CACHE_INCRBY = null;
    public static final    String    PN_API_CACHE_DECRBY = null;

    // STATS API
    public static final String PN_API_STATS_CONNECT = null;
    public static final String    PN_API_ACCESS_EVENT              = null;

    // STORAGE
    public static final String PN_API_STORAGE_LOAD = null;
    public static final String    PN_API_STORAGE_SAVE              = null;

    // RANKING
    public static final String PN_API_RANKING_SEASON = null;
    public static final String PN_API_RANKING_LIST = null;
    public static final String PN_API_RANKING_PERSONAL = null;
    public static final String PN_API_RANKING_RECORD = null;

    /** PN Platform **/
    public static final String PN_HOST_HELP = null;
    public static final String PN_HOST_FORUM = null;
    public static final String PN_HOST_API = null;
    public static final String PN_HOST_IMAGE = null;
    public static final String PN_HOST_STORAGE_API = null;

    public static final String FORUM_CODE_THREAD = null;
    public static final String FORUM_CODE_STICKY = null;

    // the field values are filled in when the class is loaded
    static {
        // Runs once, during class initialization, before any code reads a String field. If
        // initFields throws, the first access fails with ExceptionInInitializerError, and every
        // later access fails with NoClassDefFoundError.
        NativeStrings.initFields(Configure.class, 405);
    }

}
