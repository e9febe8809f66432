/*
 * Hosts the Cocos2d-x game and wires the platform SDKs around it. onCreate publishes the static
 * instance that Background and the static helpers read, then builds the login, billing, analytics
 * and tracking helpers and hands several of them to a JNI handler. onActivityResult routes each
 * result by request code to the Firebase, Google, LINE, Twitter or permission path; these paths
 * update the shared UserInfo or call back into native code through ArcaneJniManager. Lifecycle
 * hooks work in pairs: onStop starts the keep-alive service and onStart stops it, onResume and
 * onPause forward to Adjust, and onDestroy undoes the receiver and billing setup from onCreate.
 */
package com.fenvilia.darkeden;

import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.bugsnag.android.Bugsnag;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.linecorp.linesdk.api.LineApiClient;
import com.linecorp.linesdk.api.LineApiClientBuilder;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.fenvilia.Dlog;
import com.fenvilia.FCM;
import com.fenvilia.FireBaseSdk;
import com.fenvilia.FirebaseAuthErrorToCode;
import com.fenvilia.GoogleADID;
import com.fenvilia.GoogleInApp;
import com.fenvilia.JniHandlerFenvilia;
import com.fenvilia.LineSdk;
import com.fenvilia.TrackingSDK;
import com.fenvilia.UserInfo;
import com.fenvilia.Wemix;
import com.fenvilia.darkeden.manager.ArcaneJniManager;
import com.fenvilia.darkeden.manager.NetworkManager;
import com.fenvilia.darkeden.utils.BatteryLevelReceiver;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import app.strings.NativeStrings;

import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;

public class DarkEdenActivity extends Cocos2dxActivity {

    /**
     * Set in onCreate and never cleared in this class. ViewVideo, the permission dialogs and
     * Background all read it.
     */
    public static DarkEdenActivity instance;

    // Registers this class with NativeStrings
    static {
        // Runs when the class loads, before any NativeStrings.get call below.
        NativeStrings.init(DarkEdenActivity.class, 819);
    }

    public static DarkEdenActivity GetInstance() {
        return instance;
    }

    /**
     * Filled in onCreate from the package's debuggable flag. It selects the Adjust environment and
     * verbose logging.
     */
    public boolean DEBUG = false;
    /**
     * Profile written by the auth listener, by onActivityResult and by onStart. Each writer
     * replaces email and nickName only when the new value is non-null.
     */
    public UserInfo m_userInrfo = null;

    public Wemix m_Wemix = null;
    public FCM m_fcm = null;
    public FirebaseAuthErrorToCode m_firebaseAuthErrorToCode = null;

    public JniHandlerFenvilia m_jniHandlerFenvilia = null;
    public FireBaseSdk FireBaseSdk = null;
    private FirebaseAuth mAuth;

    public FirebaseAnalytics mFirebaseAnalytics;
    public TwitterAuthConfig mTwitterAuthConfig;
    public TwitterAuthClient mTwitterAuthClient = null;

    public LineSdk m_lineSdk = null;
    public LineApiClient m_LineApiClient = null;

    public GoogleInApp m_googleInApp = null;


    /**
     * Request codes that onActivityResult and onRequestPermissionsResult compare against to pick a
     * branch.
     */
    public static int RC_SIGN_IN;
    public static int RC_SIGN_IN_GOOGLE;
    public static int RC_SIGN_IN_ANONYMOUS_GOOGLE;
    public static int RC_SIGN_IN_LINE;
    public static int RC_PERMISSION_RESULT;

    /**
     * Registered in initInfomation and unregistered in onDestroy.
     */
    private BatteryLevelReceiver batteryLevelReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Published first so that ArcaneJniManager.setRef below, and any callback during the rest
        // of setup, see this activity.
        instance = this;
        String tag = NativeStrings.get(20236);
        String message = NativeStrings.get(20237);
        Log.d(tag, message);

        MultiDex.install(getContext());
        Log.d(tag, NativeStrings.get(20238));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        Log.d(tag, NativeStrings.get(20239));

        ArcaneJniManager.setRef(DarkEdenActivity.instance);
        Log.d(tag, NativeStrings.get(20240));

        Bugsnag.start(getContext());
        Log.d(tag, NativeStrings.get(20241));
        
        NetworkManager.initHandler(getContext());
        Log.d(tag, NativeStrings.get(20242));

        // A Wi-Fi lock is taken only on API 18 and lower.
        if (Build.VERSION.SDK_INT <= 18) {
            NetworkManager.acquireWifiLock(getContext());
        }
        Log.d(tag, NativeStrings.get(20243));

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        DEBUG = isDebuggable();

        m_userInrfo = new UserInfo();

        FireBaseSdk = new FireBaseSdk();
        mAuth = FirebaseAuth.getInstance();


        // A second handle to the FirebaseAuth singleton. Inside this method it shadows the static
        // field instance, so the listener below is attached to FirebaseAuth, not to the activity.
        FirebaseAuth instance = FirebaseAuth.getInstance();

        Log.d(tag, NativeStrings.get(20244));
        // Built from the same channel id resource that is later passed to LineSdk after a LINE
        // login succeeds.
        m_LineApiClient = new LineApiClientBuilder(this, getResources().getString(R.string.line_channel_id)).build();
        m_lineSdk = new LineSdk();
        m_fcm = new FCM();
        m_firebaseAuthErrorToCode = new FirebaseAuthErrorToCode();

        m_firebaseAuthErrorToCode.init();
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        m_googleInApp = new GoogleInApp();
        m_googleInApp.init();

        Log.d(tag, NativeStrings.get(20245));
        m_Wemix = new Wemix();
        m_Wemix.Init();
        // The handler takes the Firebase, billing, LINE and Wemix helpers, so all of them must be
        // created before this line.
        m_jniHandlerFenvilia = new JniHandlerFenvilia(this, FireBaseSdk, m_googleInApp, m_lineSdk, m_Wemix);
        m_jniHandlerFenvilia.Handler();

        // Prompts the user to install or update Google Play services when they are missing or out
        // of date; onResume repeats the check.
        GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(this);
        new GoogleADID().execute();

        Log.d(tag, NativeStrings.get(20246));
        mTwitterAuthConfig = new TwitterAuthConfig(
                getResources().getString(R.string.twitter_api_key),
                getResources().getString(R.string.twitter_api_secert_key));
        TwitterConfig twitterConfig = new TwitterConfig.Builder(this)
                .logger(new DefaultLogger(3))
                .twitterAuthConfig(mTwitterAuthConfig)
                .debug(true)
                .build();

        Twitter.initialize(twitterConfig);
        this.mTwitterAuthClient = new TwitterAuthClient();

        // UserInfo update
        instance.addAuthStateListener(new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(FirebaseAuth firebaseAuth) {
                // Fires on sign-in and sign-out. On sign-out the stored UserInfo fields keep their
                // old values and only a log line is written.
                FirebaseUser authUser = firebaseAuth.getCurrentUser();
                if (authUser != null){
                    if (authUser.getEmail() != null) {
                        m_userInrfo.email = authUser.getEmail();
                    }
                    if (authUser.getDisplayName() != null) {
                        m_userInrfo.nickName = authUser.getDisplayName();
                    }
                    m_userInrfo.provider = FireBaseSdk.getProvider();
                }
                else {
                    String listenerTag = NativeStrings.get(47465);
                    String listenerMessage = NativeStrings.get(47466);
                    Dlog.d(listenerTag, listenerMessage);
                }

            }
        });

        String sdkPrefix = NativeStrings.get(20247);
        String sdkMessage = sdkPrefix+Build.VERSION.SDK_INT+
                NativeStrings.get(20248)+Build.VERSION_CODES.O;
        Dlog.d(NativeStrings.get(20249),sdkMessage);

        // Notification channels exist only from API 26 (O), so older versions skip this block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            String channelPrefix = NativeStrings.get(20250);
            String channelMessage = channelPrefix+Build.VERSION.SDK_INT;
            Dlog.d(NativeStrings.get(20251),channelMessage);
            String channelId  = getString(R.string.default_notification_channel_id);
            String channelName = getString(R.string.default_notification_channel_name);
            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_LOW));
        }

        Log.d(tag, NativeStrings.get(20252));
        String adjustAppToken = getContext().getResources().getString(R.string.adjust_app_key);
        // Environment string chosen by the debuggable flag read earlier in this method.
        String environment = DEBUG ? NativeStrings.get(20253) : NativeStrings.get(20254);
        String adjustTag = NativeStrings.get(20255);
        Dlog.d(adjustTag, NativeStrings.get(20256));
        AdjustConfig config = new AdjustConfig(this, adjustAppToken, environment);

        // App Secrets: replace with the real values
        config.setAppSecret(0L, 0L, 0L, 0L, 0L);

        // Verbose Adjust logging only in debuggable builds.
        if (DEBUG)
            config.setLogLevel(LogLevel.VERBOSE);
        // Adjust.onCreate runs here, before the Adjust.onResume call in onResume, which the
        // activity lifecycle calls after onCreate.
        Adjust.onCreate(config);
        Dlog.d(adjustTag, NativeStrings.get(20257) + Adjust.isEnabled());
        TrackingSDK.GetInstance().initTracking(this);

        m_fcm.GetTokenNow();

        Log.d(tag, NativeStrings.get(20258));
        // The battery receiver is registered last, once the SDKs are set up.
        initInfomation();

        Log.d(tag, NativeStrings.get(20259));
    }

    /**
     * Returns true when Runtime.exec starts the stored command without throwing and false when it
     * throws. The process is neither waited for nor read.
     */
    public boolean CheckRooting(){
        boolean bResult = true;
        try {
            String command = NativeStrings.get(20218);
            Runtime.getRuntime().exec(command);
        }catch (Exception e){
            bResult = false;
        }

        return bResult;
    }

    /**
     * Shows a dialog that cannot be canceled, with the given string resource as its message. Its
     * only button finishes the activity and ends the process with System.exit(0).
     */
    public void InitErrorPopupMsg(final int MsgID){
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setMessage(MsgID);
        dialog.setPositiveButton(R.string.close,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        System.exit(0);
                    }
                });
        dialog.setCancelable(false);
        dialog.create().show();
    }

    /**
     * Registers a BatteryLevelReceiver for the action read from NativeStrings. onDestroy
     * unregisters it and tolerates the case where it was never registered.
     */
    public void initInfomation(){
        String tag = NativeStrings.get(20221);
        String message = NativeStrings.get(20222);
        Log.d(tag, message);
        batteryLevelReceiver = new BatteryLevelReceiver();
        String action = NativeStrings.get(20223);
        IntentFilter intentFilter = new IntentFilter(action);
        registerReceiver(batteryLevelReceiver, intentFilter);
    }


    /**
     * Static helper that needs onCreate to have run. VideoActivity reads the path under the same
     * NativeStrings key.
     */
    public static void ViewVideo(String videoPath){
        Intent intent = new Intent(DarkEdenActivity.instance, VideoActivity.class);
        String extraKey = NativeStrings.get(20217);
        intent.putExtra(extraKey, videoPath);
        DarkEdenActivity.instance.startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Runtime permissions exist only from API 23 (M). If a permission is still missing, the
        // dialog opens again, so the user keeps returning to it until both are granted or the app
        // exits.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ( requestCode == RC_PERMISSION_RESULT ) {
                String tag = NativeStrings.get(20263);
                String message = NativeStrings.get(20264);
                Log.d(tag, message);
                if( !checkPermission() )
                {
                    onPermissionPopup();
                }
                else
                {
                    ArcaneJniManager.checkPermission();
                }
            }
        }
    }


    /**
     * True only when both permissions named by the two NativeStrings keys are granted.
     */
    public boolean checkPermission()
    {
        int firstState = ContextCompat.checkSelfPermission(getApplicationContext(),
                NativeStrings.get(20219));
        int secondState = ContextCompat.checkSelfPermission(getApplicationContext(),
                NativeStrings.get(20220));

        if ( secondState == PackageManager.PERMISSION_GRANTED && firstState == PackageManager.PERMISSION_GRANTED )
        {
            return true;
        }
        return false;
    }

    /**
     * The positive button depends on shouldShowRequestPermissionRationale. When it is false, as on
     * a first request or after the user chose not to be asked again, the button opens an activity
     * by intent; otherwise it asks for the permissions again directly. Both paths use
     * RC_PERMISSION_RESULT.
     */
    public void onPermissionPopup()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(DarkEdenActivity.instance);

        builder.setTitle(R.string.permission_request_title);
        builder.setMessage(R.string.permission_request_message);

        if( !ActivityCompat.shouldShowRequestPermissionRationale(DarkEdenActivity.instance,
                NativeStrings.get(20262)))
        {
            builder.setPositiveButton(R.string.permission_request_activity_move,
                    new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            Intent intent = new Intent(NativeStrings.get(47269)).setData(Uri
                                    .parse(NativeStrings.get(47270)));
                            intent.addCategory(NativeStrings.get(47271));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the opened screen out of
                            // the back stack and the recents list.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            startActivityForResult(intent, RC_PERMISSION_RESULT);
                        }
                    });
        }
        else
        {
            builder.setPositiveButton(R.string.permission_request_accept, new DialogInterface
                    .OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    String firstPermission = NativeStrings.get(47203);
                    String secondPermission = NativeStrings.get(47204);
                    String[] str = { firstPermission, secondPermission };
                    // Requests both permissions at once. The answer arrives in
                    // onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(DarkEdenActivity.instance, str,
                            RC_PERMISSION_RESULT);
                }
            });
        }

        builder.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                // Consuming the key-down of Back means Back does not close the permission dialog.
                // A second notice opens on top of it instead.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    AlertDialog.Builder alert = new AlertDialog.Builder(DarkEdenActivity.instance);
                    alert.setTitle(R.string.permission_request_title);
                    alert.setMessage(R.string.permission_request_accept_fail);
                    alert.setPositiveButton(R.string.checked, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    });
                    alert.create().show();
                    return true;
                }
                return false;
            }
        });

        // Close finishes the activity and ends the process.
        builder.setNegativeButton(R.string.close, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                finish();
                System.exit(0);
            }
        }).create().show();
    }



    /**
     * Branches are tested in a fixed order. A code that matches none of them goes to the last
     * branch, which offers the result to FireBaseSdk's two callback managers in turn.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        String prefix = NativeStrings.get(20224);
        String requestCode_info = prefix+requestCode;
        String tag = NativeStrings.get(20225);
        Dlog.d(tag, requestCode_info);

        if (requestCode == RC_SIGN_IN) {
            // A result other than RESULT_OK for RC_SIGN_IN is dropped with no callback.
            if (resultCode == RESULT_OK) {
                // Successfully signed in
                FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
                if (currentUser != null ) {
                    String name = currentUser.getDisplayName();
                    String email = currentUser.getEmail();
                    Uri photoURI = currentUser.getPhotoUrl();

                    if (currentUser.getEmail() != null) {
                        m_userInrfo.email = currentUser.getEmail();
                    }
                    if (currentUser.getDisplayName() != null) {
                        m_userInrfo.nickName = currentUser.getDisplayName();
                    }
                    m_userInrfo.provider = FireBaseSdk.getProvider();

                    // Both token calls go through FireBaseSdk; this method does not read their
                    // results.
                    FireBaseSdk.getIdToken(true);
                    String suffix = NativeStrings.get(20226);
                    String content = name+suffix;
                    Dlog.d(tag, content);

                    FireBaseSdk.getAccessToken();
                    String uid = currentUser.getUid();
                    String separator = NativeStrings.get(20227);
                    String userDetails = name+separator+email+separator+photoURI+separator+
                            uid+NativeStrings.get(20228)+currentUser.getProviderId();
                    Dlog.d(tag, userDetails);
                }
                else {
                    String message = NativeStrings.get(20229);
                    Dlog.d(tag, message);
                }
            }
        } else if(requestCode == RC_SIGN_IN_ANONYMOUS_GOOGLE){
            // On success the Google account is linked to the current Firebase user. On failure a
            // toast is shown and the link failure is reported.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Google Sign In was successful, link the account with Firebase
                GoogleSignInAccount account = task.getResult(ApiException.class);
                FireBaseSdk.linkGoogle(account);
            } catch (ApiException e) {
                String message = NativeStrings.get(20230);
                Dlog.d(tag, message);
                Toast.makeText(this, getString(R.string.login_fail_toast),Toast.LENGTH_SHORT).show();
                FireBaseSdk.OnAnonymousLinkFail();
            }
        }else if(requestCode == RC_SIGN_IN_GOOGLE){
            // On success Firebase signs in with the Google account; on failure the login failure
            // is reported.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.getResult(ApiException.class);
                FireBaseSdk.firebaseAuthWithGoogle(account);
            } catch (ApiException e) {
                String errorPrefix = NativeStrings.get(20231);
                String errorMessage = errorPrefix+e;
                Dlog.d(tag, errorMessage);
                FireBaseSdk.OnLoginFail();
            }
        }
        else if(requestCode == RC_PERMISSION_RESULT)
        {
            if( checkPermission())
            {
                ArcaneJniManager.checkPermission();
            }
            else
            {
                onPermissionPopup();
            }
        }
        else if (requestCode == RC_SIGN_IN_LINE) {

            LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
            // SUCCESS passes the LINE user id, access token and channel id to LineSdk. An
            // exception while reading them, CANCEL, and any other response code all report a login
            // failure.
            switch (result.getResponseCode()) {

                case SUCCESS:
                    try
                    {
                        String accessToken = result.getLineCredential().getAccessToken().getTokenString();
                        String userId = result.getLineProfile().getUserId();
                        String userName = result.getLineProfile().getDisplayName();

                        String extraInfo = NativeStrings.get(20232);
                        
                        String lineChannelId = getResources().getString(R.string.line_channel_id);

                        m_lineSdk.OnLoginSuccess(userId, accessToken, extraInfo, lineChannelId);
                        if (m_googleInApp != null) {
                            m_googleInApp.checkNoConsumeItem();
                        }
                    }catch(Exception e)
                    {
                        e.printStackTrace();
                        m_lineSdk.OnLoginFail();
                    }
                    break;

                case CANCEL:
                    m_lineSdk.OnLoginFail();
                    break;

                default:
                    m_lineSdk.OnLoginFail();
                    break;
            }
        }
        else {
            // isConsumed chains the handlers. The link manager is tried only if the first manager
            // did not take the result, and the base class and the Twitter client run only if
            // neither did.
            boolean isConsumed = false;
            if (FireBaseSdk.mCallbackManager != null) {
                String message = NativeStrings.get(20233);
                Dlog.d(tag, message);
                isConsumed = FireBaseSdk.mCallbackManager.onActivityResult(requestCode, resultCode, data);
            }

            if (!isConsumed && FireBaseSdk.mCallbackManagerLink != null) {
                String message = NativeStrings.get(20234);
                Dlog.d(tag, message);
                isConsumed = FireBaseSdk.mCallbackManagerLink.onActivityResult(requestCode, resultCode, data);
            }

            if (!isConsumed) {
                super.onActivityResult(requestCode, resultCode, data);
                this.mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);
                String message = NativeStrings.get(20235);
                Dlog.d(tag, message);
            }
        }
    }

    @Override
    public void onDestroy() {
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, for example if onCreate stopped before initInfomation. That case is only
            // logged.
            unregisterReceiver(batteryLevelReceiver);
        }catch(IllegalArgumentException e){
            String prefix = NativeStrings.get(20260);
            String exception_content = prefix+e.getMessage();
            String tag = NativeStrings.get(20261);
            Log.d(tag, exception_content);
        }
        // Releases the billing helper created in onCreate, before the base class tears down.
        m_googleInApp.destroy();
        super.onDestroy();
    }

    @Override
    public void onResume(){
        super.onResume();

        GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(this);
        Adjust.onResume();
    }

    @Override
    public void onPause(){
        super.onPause();
        Adjust.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Coming to the foreground stops the keep-alive service that onStop started. Its onDestroy
        // clears the flag that ends its loop.
        stopService(new Intent(this, Background.class));
        FirebaseUser currentUser = mAuth.getCurrentUser();

        //참고용 로그
        String tag = NativeStrings.get(20265);
        if (currentUser != null) {
            // Name, email address, and uid
            String name = currentUser.getDisplayName();
            String email = currentUser.getEmail();
            String uid = currentUser.getUid();

            if (currentUser.getEmail() != null) {
                m_userInrfo.email = currentUser.getEmail();
            }
            if (currentUser.getDisplayName() != null) {
                m_userInrfo.nickName = currentUser.getDisplayName();
            }
            m_userInrfo.provider = FireBaseSdk.getProvider();
        }
        else {
            String message = NativeStrings.get(20266);
            Dlog.d(tag, message);
        }

        // The device fields are refreshed on every onStart, even when no user is signed in.
        m_userInrfo.deviceModel = Build.MODEL;
        int sdkVersion = Build.VERSION.SDK_INT;
        String separator = NativeStrings.get(20267);
        m_userInrfo.deviceOS =  sdkVersion+ separator+Build.VERSION.RELEASE+
                NativeStrings.get(20268);

        Configuration config = getApplicationContext().getResources().getConfiguration();
        Locale local = config.locale;
        // When config.locale is null, deviceLanguage keeps its previous value.
        if(local != null){
            m_userInrfo.deviceLanguage = local.getLanguage()+NativeStrings.get(20269)+local
                    .getCountry();
        }

        ApplicationInfo appInfo = null;
        try {
            appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = appInfo.metaData;
            String marketKey = NativeStrings.get(20270);
            // The market name is read from the application's meta-data under a NativeStrings key.
            m_userInrfo.market = data.getString(marketKey);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String userPrefix = NativeStrings.get(20271);
        // currentUser is joined through string concatenation, so a null user prints as text
        // instead of throwing.
        String currentUser_info = userPrefix+currentUser+m_userInrfo.nickName+
                NativeStrings.get(20272)+m_userInrfo.email+NativeStrings.get(20272)+ m_userInrfo
                .deviceModel+NativeStrings.get(20272)+ m_userInrfo.deviceOS+NativeStrings.get
                (20273);

        Dlog.d(tag, currentUser_info);

        String detailPrefix = NativeStrings.get(20274);
        String market_info = detailPrefix+m_userInrfo.deviceLanguage+NativeStrings.get(20272)
                +m_userInrfo.market;
        Dlog.d(tag, market_info);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The keep-alive service runs while the game is in the background.
        startService(new Intent(this, Background.class));
    }

    /**
     * True when the installed package has FLAG_DEBUGGABLE. A failed lookup of its own package
     * leaves it false.
     */
    private boolean isDebuggable() {
        boolean rtn =false;
        PackageManager  pm = getPackageManager();
        try
        {
            ApplicationInfo ai =pm.getApplicationInfo( this.getPackageName(), 0);
            rtn = (0 != (ai.flags & ApplicationInfo.FLAG_DEBUGGABLE));

        } catch (PackageManager.NameNotFoundException e)
        {
            //eat it
        
        }
        return rtn;
    }
}
