/*
 * Sends game funnel, login, shop, purchase and level events to Facebook App Events and AppsFlyer,
 * plus named events to Firebase Analytics. A lazily created single instance runs initTracking,
 * which stores the activity and creates the Facebook logger in static fields. Every static log
 * method then reads those fields, so initTracking must run before them or the Facebook calls hit a
 * null logger. Most log methods map to one event name held in a static string field and send it to
 * both platforms through CustomEvent. Purchase success reads the price and currency from the
 * activity's pending order list and consumes the matched entry.
 */
package com.fenvilia;

import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.fenvilia.darkeden.DarkEdenActivity;

import app.strings.NativeStrings;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class TrackingSDK {
    /**
     * AppsFlyer 접속 키
     */
    public String AF_DEV_KEY = DarkEdenActivity.getContext().getResources().getString(R.string.af_dev_key);

    /**
     * Attribution Data 를 검색하려면
     */
    public AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {


        // Attribution on app open is received but not used.
        @Override
        public void onAppOpenAttribution(Map<String, String> conversionData) {
        }

        @Override
        public void onAttributionFailure(String s) {
            String message = NativeStrings.get(9369) + s;
            Log.d(NativeStrings.get(9370), message);
        }

        @Override
        public void onConversionDataFail(String s) {
            String message = NativeStrings.get(9371)+ s;
            Log.d(NativeStrings.get(9372), message);
        }

        @Override
        public void onConversionDataSuccess(Map<String, Object> map) {

            // Writes one debug line per attribution key with its value, so the whole conversion
            // payload shows in logcat.
            for (String attrName : map.keySet()) {
                String message = NativeStrings.get(9373) + attrName + NativeStrings.get(9374) + map.get(attrName);
                Log.d(NativeStrings.get(9375), message);
            }

        }
    };

    /**
     * Facebook SDK 이벤트 구분 단위
     */
    private static String TRACKING_APPLICATION_START;
    /**
     * Like the other TRACKING_ fields, this is assigned nowhere in this class; its value comes
     * from the initStrings call in the static block.
     */
    private static String TRACKING_COMPLETE_SPLASHSCREEN;
    private static String TRACKING_START_DOWNLOADING_RESOURCES;
    private static String TRACKING_COMPLETE_DOWNLOADING_RESOURCES;
    private static String TRACKING_TERMS_OF_USE;
    private static String TRACKING_PRIVACY_POLICY;
    private static String TRACKING_LOGIN_GOOGLE;
    private static String TRACKING_LOGIN_FACEBOOK;
    private static String TRACKING_LOGIN_GUEST;
    private static String TRACKING_COMPLETE_LOGIN;
    private static String TRACKING_TOUCH_START;
    private static String TRACKING_CREAT_CHARACTER; //캐릭터 생성
    private static String TRACKING_INGAME_START;
    private static String TRACKING_PAD_TUTORIAL_END;

    private static String TRACKING_START_SHOP;
    private static String TRACKING_COMPLETE_PROMOTION;
    private static String TRACKING_START_INAPP_PURCHASES;
    private static String TRACKING_COMPLETE_INAPP_PURCHASES;
    private static String TRACKING_LEVEL;

    /**
     * Firebase Analytics 객체
     */
    private static FirebaseAnalytics fireanalytics;

    /**
     * FaceBook 이벤트 변수용 객체들
     */
    private static AppEventsLogger facebookLogger;

    /**
     * Arcane 액티비티 레퍼런스
     */
    private static DarkEdenActivity arcaneRef ;

    /**
     * 싱글톤 인스턴스
     */
    private static TrackingSDK _instance = null;

    // 정적 문자열 필드 초기화
    static {
        // Runs when the class loads, so the TRACKING_ names are set before any static log method
        // can read them.
        NativeStrings.initStrings(TrackingSDK.class, 944);
    }

    private TrackingSDK() {

    }

    //초기 유저 데이터 설정
    public void SetUserData(String id) {
        // AppsFlyer attaches this customer id to the reports it sends after the call.
        AppsFlyerLib.getInstance().setCustomerUserId(id);
    }

    /**
     * 이벤트를 트래킹 플랫폼에 커스텀 이벤트 하나를 편성합니다.
     */

    private static void CustomEvent(String TRACKING_FACEBOOK, String TRACKING_APPSFLYER) {

        // This overload lets one moment carry different names per platform: Facebook gets the
        // first argument, AppsFlyer the second.
        FacebookEvent(TRACKING_FACEBOOK);
        AppsflyerEvent(TRACKING_APPSFLYER);
    }

    private static void CustomEvent(String TRACKING_EVENT) {

        FacebookEvent(TRACKING_EVENT);
        AppsflyerEvent(TRACKING_EVENT);
    }

    /**
     * AppsFlyer 이벤트
     */
    private static void AppsflyerEvent(String TRACKING_EVENT) {

        // Sends null event values, so these events carry only a name; purchase and level events
        // pass a map instead.
        AppsFlyerLib.getInstance().trackEvent(arcaneRef, TRACKING_EVENT, null);
    }

    /**
     * FaceBook 이벤트
     */
    private static void FacebookEvent(String TRACKING_EVENT) {
        // Throws NullPointerException if initTracking has not yet created the logger.
        facebookLogger.logEvent(TRACKING_EVENT);
    }

    /**
     * 어플리케이션이 실행된 시간 체크합니다.
     */

    public void logAppLaunch() {

        // Facebook receives two launch events here, the NativeStrings name via CustomEvent and
        // then TRACKING_APPLICATION_START, while AppsFlyer receives only
        // TRACKING_APPLICATION_START.
        CustomEvent(NativeStrings.get(17092), TRACKING_APPLICATION_START);

        FacebookEvent(TRACKING_APPLICATION_START);
    }

    /**
     * 어플리케이션 초기 스플래시 화면이 사라지면서 완료된 시간을 체크합니다.
     */
    public static void logAppSplash() {

        CustomEvent(TRACKING_COMPLETE_SPLASHSCREEN);

    }

    /**
     * 필수 원격 리소스 다운로드를 시작한 시간을 체크합니다.
     */
    public static void logResDownloadStart() {
        CustomEvent(TRACKING_START_DOWNLOADING_RESOURCES);
    }

    public static void logResDownloadComplete() {
        CustomEvent(TRACKING_COMPLETE_DOWNLOADING_RESOURCES);
    }

    /**
     * 유저가 이용약관의 최신버전에 동의한 시간이 언제인지 체크합니다.
     *
     */
    public static void logTremAgree() {
        CustomEvent(TRACKING_TERMS_OF_USE);
    }

    /**
     * 개인정보보호정책의 최신버전에 동의한 시간이 언제인지 체크합니다.
     *
     */
    public static void logPersonalAgree() {
        CustomEvent(TRACKING_PRIVACY_POLICY);
    }

    /**
     * 유저가 로그인을 시작한 시간이 언제인지 체크합니다.
     */
    public static void logGoogleLogin()
    {

        CustomEvent(TRACKING_LOGIN_GOOGLE);
    }

    public static void logFacebookLogin()
    {

        CustomEvent(TRACKING_LOGIN_FACEBOOK);
    }

    public static void logGuestLogin()
    {
        CustomEvent(TRACKING_LOGIN_GUEST);
    }

    /**
     * 유저가 로그인을 끝내고 성공한 시간이 언제인지 체크합니다
     */
    public static void logLoginSuccess()
    {
        CustomEvent(TRACKING_COMPLETE_LOGIN);
        // A second, separately named event goes to both platforms right after the completed-login
        // event.
        CustomEvent(NativeStrings.get(17070));
    }

    /**
     * 유저가 메인 화면에서 터치하여 시작한 시간이 언제인지 체크합니다
     */
    public static void logTouchToStart()
    {
        CustomEvent(TRACKING_TOUCH_START);
    }

    /**
     * 유저가 캐릭터를 생성하여 시작한 시간이 언제인지 체크합니다
     */
    public static void logCreateCharacter()
    {
        CustomEvent(TRACKING_CREAT_CHARACTER);
    }

    /**
     * 유저가 인게임 들어간 시간
     */
    public static void logInGame()
    {
        CustomEvent(TRACKING_INGAME_START);
    }

    /**
     * 유저가 튜토리얼 오프닝 씬을 시작한 시간을 체크합니다
     */
    public static void logStartTutorial()
    {
        CustomEvent(TRACKING_PAD_TUTORIAL_END);
    }

    /**
     * 유저가 상점에 입장한 시간을 체크합니다
     */
    public static void logMarketIn()
    {
        CustomEvent(TRACKING_START_SHOP);
    }

    /**
     * 유저가 인앱결제를 시도하기 시작한 시간을 체크합니다
     */
    public static void logTryPurchase(String productId)
    {
        // The product id itself is sent as an event name to both platforms, followed by the
        // generic purchase-start event.
        CustomEvent(productId);
        CustomEvent(TRACKING_START_INAPP_PURCHASES);

        String debugmessage = NativeStrings.get(17090) + productId;
        Log.d(NativeStrings.get(17091), debugmessage);
    }

    /**
     * 인앱 결제 이벤트
     */

    public static void logPurchaseSuccess(String orderId)
    {
        // Without the in-app billing object there is no order list to price from, so nothing is
        // reported.
        if(DarkEdenActivity.GetInstance().m_googleInApp == null)
            return;

        for(OrderIdList p : DarkEdenActivity.GetInstance().m_googleInApp.m_devOrderIdList)
        {
            // Only the first entry whose productId equals the argument is reported; with no match
            // the call reports nothing.
            if (!p.productId.equals(orderId))
                continue;

            double price = p.price;
            String productId = p.productId;
            String currency = p.currency;

            // Consumes the entry, so a repeated call for the same id finds nothing; the break
            // right after keeps the for-each from advancing over the changed list.
            DarkEdenActivity.GetInstance().m_googleInApp.m_devOrderIdList.remove(p);

            // Facebook
            facebookLogger.logPurchase(BigDecimal.valueOf(price), Currency.getInstance(Locale.getDefault()));

            // AppsFlyer
            Map<String, Object> eventValue = new HashMap<String, Object>();
            // The AppsFlyer purchase payload holds the price, one fixed key/value pair, the
            // product id and the entry's currency.
            eventValue.put(NativeStrings.get(17071), price);
            eventValue.put(NativeStrings.get(17072), NativeStrings.get(17073));
            eventValue.put(NativeStrings.get(17074), productId);
            eventValue.put(NativeStrings.get(17075), currency);
            AppsFlyerLib.getInstance().trackEvent(arcaneRef, NativeStrings.get(17076), eventValue);

            // AppsFlyer 인앱이벤트 성공

            CustomEvent(TRACKING_COMPLETE_INAPP_PURCHASES);

            String debugmessage = NativeStrings.get(17077);
            String comma = NativeStrings.get(17078);
            Dlog.d(NativeStrings.get(17079), debugmessage + productId+comma + currency +comma + price);

            break;
        }

    }
    public static void logPurchaseSuccessMyCard(String cardResult,double money)
    {
        // No order entry is looked up here: the amount comes from the caller, and Facebook gets it
        // in the default-locale currency.
        facebookLogger.logPurchase(BigDecimal.valueOf(money), Currency.getInstance(Locale.getDefault()));

        // AppsFlyer
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put(NativeStrings.get(17080), money);
        eventValue.put(NativeStrings.get(17081), NativeStrings.get(17082));
        eventValue.put(NativeStrings.get(17083), cardResult);
        // AppsFlyer gets a fixed currency string rather than one from an order entry; cardResult
        // is sent both as a payload value and in the debug line.
        String currencyKey = NativeStrings.get(17084);
        String kr_currency = NativeStrings.get(17085);
        eventValue.put(currencyKey, kr_currency );
        AppsFlyerLib.getInstance().trackEvent(arcaneRef, NativeStrings.get(17086), eventValue);

        // AppsFlyer 인앱이벤트 성공

        CustomEvent(TRACKING_COMPLETE_INAPP_PURCHASES);

        String debugmessage = NativeStrings.get(17087);
        String comma = NativeStrings.get(17088);
        Dlog.d(NativeStrings.get(17089), debugmessage + cardResult+comma + kr_currency+comma + money);

    }

    /**
     * 유저가 프로모션 화면을 나간 시간을 체크합니다.
     */
    public static void logPromotionComplete()
    {
        CustomEvent(TRACKING_COMPLETE_PROMOTION);
    }

    /**
     * 유저 레벨 추적
     * @param level
     */
    public static void logAchieveLevelEvent(String level) {

        //FaceBook

        Bundle params = new Bundle();
        // The level goes to both platforms as a parameter on every call, before the threshold
        // check below.
        params.putString(NativeStrings.get(17066), level);

        facebookLogger.logEvent(NativeStrings.get(17067), params);

        //AppsFlyer

        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put(NativeStrings.get(17068), level);
        AppsFlyerLib.getInstance().trackEvent(arcaneRef, NativeStrings.get(17069), eventValue);

        /*
         *  11렙 미만과 주요 레벨은 두 플랫폼 모두에, 그 외 레벨은 FaceBook 에만 기록합니다.
         */

        int nLevel = Integer.parseInt(level);
        // Integer.parseInt throws NumberFormatException for a non-numeric level, after the two
        // events above were already sent. Example: "7" and "15" send TRACKING_LEVEL plus the level
        // to both platforms, while "12" sends it to Facebook only.
        if( nLevel < 11 || nLevel == 15 || nLevel == 20 || nLevel == 25 || nLevel == 30 || nLevel == 40 || nLevel == 50 || nLevel == 60 || nLevel == 70) {

            CustomEvent(TRACKING_LEVEL + level);
        }
        else {

            FacebookEvent(TRACKING_LEVEL + level);
        }
    }

    /**
     * Analytics Apply
     */

    public static void logTraceEventAnalytics(String name) {
        // Re-reads the activity's analytics object on every call rather than relying on
        // initTracking; the event carries an empty Bundle.
        fireanalytics = DarkEdenActivity.GetInstance().mFirebaseAnalytics;
        Bundle params = new Bundle();
        fireanalytics.logEvent(name, params);
    }

    /**
     * Tracking 초기화 해주는 함수입니다.
     *
     */
    public void initTracking(DarkEdenActivity ref) {
        // The activity and the logger are kept in static fields shared by every static log method.
        arcaneRef = ref;
        facebookLogger = AppEventsLogger.newLogger(arcaneRef);
        //AppsFlyer 초기화
        AppsFlyerLib.getInstance().init(AF_DEV_KEY, conversionDataListener, ref.getApplicationContext());
        // AppsFlyer is initialised with the key and listener first; tracking starts only with this
        // call, and deep-link data is sent after it.
        AppsFlyerLib.getInstance().startTracking(arcaneRef.getApplication());
        AppsFlyerLib.getInstance().sendDeepLinkData(arcaneRef); //딥링크 호출
        if (ref.DEBUG) {    //기본 값은 프로덕션 버전(배포시엔 False로)
            AppsFlyerLib.getInstance().setDebugLog(true);  //개발 테스트 모드 디버깅 로그 모드
        }
    }

    /**
     * 인스턴스 얻기
     */
    public static TrackingSDK GetInstance() {
        // Creates the instance on the first call; constructing it reads AF_DEV_KEY from resources.
        if (_instance == null)
            _instance = new TrackingSDK();

        return _instance;
    }
}
