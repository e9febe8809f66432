package com.fenvilia;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.fenvilia.darkeden.DarkEdenActivity;
import com.fenvilia.darkeden.manager.ArcaneJniManager;

import app.strings.NativeStrings;

import java.util.ArrayList;

/**
 * Bridges requests to the SDK objects. Each static sender puts a code in msg.what, plus Bundle
 * fields when needed, and posts it. The handler built in Handler() then makes the matching SDK
 * call on its own looper thread.
 */
public class JniHandlerFenvilia {

    private static final String TAG = null;
	//파이어베이스 로그인
	public static final int TAG_SIGN_IN_AUTO_START				= 0;		// 자동로그인 Firebase_Token
	public static final int TAG_SIGN_IN_GUEST					= 0;		// 게스트로그인 Anonymous
	public static final int TAG_SIGN_FIREBASE_CUSTOM			= 0;		// 커스텀토큰 로그인
	public static final int TAG_SIGN_FIREBASE_CUSTOM_LINK		= 0;
	public static final int TAG_SIGN_IN_GOOGLE					= 0;		// 구글 Login
	public static final int TAG_SIGN_IN_FACEBOOK				= 0;		// 페이스북 Login
	public static final int TAG_SIGN_IN_TWITTER					= 0;		// 트위터 Login
	public static final int TAG_SIGN_IN_APPLE					= 0;		// 애플 Login
	public static final int TAG_SIGN_OUT 						= 0;		// 로그아웃
	public static final int TAG_SIGN_DELETE 					= 0;		// 회원 탈퇴
	public static final int TAG_SIGN_ACCOUNT_OUT 				= 0;		// 계정 탈퇴
	public static final int TAG_SIGN_IN_GUEST_GOOGLE			= 0;		// 게스트로그인 Google
	public static final int TAG_SIGN_IN_GUEST_FACEBOOK			= 0;		// 게스트로그인 Facebook
	public static final int TAG_SIGN_IN_GUEST_TWITTER			= 0;		// 게스트로그인 Twitter

	//체크
	public static final int TAG_ACCOUNT_LOGIN_CONSUME			= 0;		// 계정이 로그인확인 / 로그인 시 결재건이 있는지 확인

	//토큰 재연결
	public static final int TAG_SIGN_IN_REFRESH_CONNECT			= 0;		// 토큰 재연결

	//라인 로그인
	public static final int TAG_SIGN_IN_LINE					= 0;		// 라인 로그인
	public static final int TAG_SIGN_IN_GUEST_LINE				= 0;
	public static final int TAG_SIGN_IN_REFRESH_CONNECT_LINE	= 0;		// 라인 토큰 재연결
	public static final int TAG_SIGN_IN_AUTO_START_LINE			= 0;		// 라인 자동로그인
	public static final int TAG_SIGN_OUT_LINE					= 0;		// 라인 로그아웃
	public static final int TAG_SIGN_OUT_LINE_ONLY				= 0;		// 라인 계정 로그아웃

	//google
	public static final int TAG_IN_APP_PURCHASE_ITEM = 0;
	public static final int TAG_IN_APP_CONSUME_ITEM  = 0;
	public static final int TAG_MESSAGE_TOAST        = 0;
	public static final int TAG_SAVE_PRODUCTID     = 0;
	public static final int TAG_SAVE_PRODUCTID_END = 0;

	//왬믹스
	public static final int TAG_WEMIX_LOGIN    = 0;
	public static final int TAG_WEMIX_SIGN     = 0;
	public static final int TAG_WEMIX_MINT_GETNONCE     = 0;

	//핑테스트
	public static final int TAG_PING_TEST   = 0;

    /**
     * Set once in the constructor and read only inside handleMessage.
     */
    private DarkEdenActivity m_mainActivity     = null;
	private FireBaseSdk      m_firebaseSDK      = null;
	private GoogleInApp      m_googleInApp      = null;
	private LineSdk          m_lineSDK          = null;
	/**
	 * Static and shared by every instance. Each call to Handler() replaces it, so messages reach
	 * the SDK objects of the instance that called it last.
	 */
	private static Handler handler              = null;
	private Wemix            m_Wemix            = null;

	public JniHandlerFenvilia(DarkEdenActivity a_dActivity
			, FireBaseSdk a_firebaseSdk
			, GoogleInApp a_googleInApp
			, LineSdk a_lineSdk
			, Wemix a_wemix)
	{
		m_mainActivity  = a_dActivity;
		m_firebaseSDK   = a_firebaseSdk;
		m_googleInApp   = a_googleInApp;
		m_lineSDK       = a_lineSdk;
		m_Wemix         = a_wemix;
	}

	private void Log(String a_message){
		Log.d(NativeStrings.get(5019), a_message);
	}

    /**
     * Must run before any static sender, because until then handler is null and sendMessage throws
     * NullPointerException. The no-argument Handler binds to the calling thread's Looper, so this
     * must be called on a thread that has one; otherwise the constructor throws.
     */
    public void Handler()
	{
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg)
			{

				String productId;
				String msgText;
				String devOrderId;
				String purchaseToken;
				String wallet_address;
				String contractAddress;
				String toke_ID;
				String amount;
				String nonce;
				int chainId;
				String signature;
				// Cases match literal codes, not the TAG_ fields above, so each sender's msg.what
				// must equal its case value here. An unknown code does nothing.
				switch (msg.what) {
					case 0:        //자동 로그인
						Dlog.d(NativeStrings.get(21852), NativeStrings.get(21872));
						// Same call as token reconnect in case 50; only the argument differs.
						m_firebaseSDK.refreshIdToken(0);
						break;

					case 9:            //Guest 로그인
						m_firebaseSDK.guestLogin();
						break;

					case 14:        // Custom Token Login
					{
						// The key read here must be the same string the sender put. A missing key
						// gives null, which is passed on unchanged.
						String Custom = msg.getData().getString(NativeStrings.get(21867));
						m_firebaseSDK.firebaseCustomLogin(Custom);
					}
					break;

					case 1:            //구글 로그인
						m_firebaseSDK.googleLogin();
						break;

					case 2:            //페이스북 로그인
						m_firebaseSDK.facebookLogin();
						break;

					case 3:            //트위터 로그인
						m_firebaseSDK.twitterLogin();
						break;

					case 5:                //애플 로그인
						m_firebaseSDK.appleLogin();
						break;

					case 10:                    //로그아웃
						m_firebaseSDK.logOut();
						break;

					case 20:        //구글 익명로그인
						m_firebaseSDK.anonymousSigninGoogle();
						break;

					case 21:            //페이스북 익명로그인
						m_firebaseSDK.anonymousSigninFacebook();
						break;

					case 11:            //회원탈퇴
						m_firebaseSDK.accountDelete();
						break;

					case 30:        //계정탈퇴
						m_firebaseSDK.accountOut();
						break;

					case 50:            //토큰 재연결

						m_firebaseSDK.refreshIdToken(2);

						break;

					case 4:            // 라인로그인
						m_lineSDK.lineLogin();
						break;

					case 13:            // 라인 자동로그인
						Dlog.d(NativeStrings.get(21852), NativeStrings.get(21868));
						m_lineSDK.autoLogin();
						break;

					case 12:    //라인 로그아웃
						m_lineSDK.customLogout();
						break;
					case 16: //해당 계정만 로그아웃
						m_lineSDK.logOut(true);
						break;

					case 51:            //라인 토큰 재연결
						m_lineSDK.refreshIdToken();

						break;

					case 100:        //인앱 구매
						productId = msg.getData().getString(NativeStrings.get(5026));
						devOrderId = msg.getData().getString(NativeStrings.get(5027));

						// Billing cases skip silently when m_googleInApp is null. The Firebase,
						// LINE and Wemix cases have no such check, so those references must be set
						// before their codes arrive.
						if (m_googleInApp != null) {
							m_googleInApp.purchaseItem(productId, devOrderId);
						}
						break;

					case 101:        //인앱 소모
						devOrderId = msg.getData().getString(NativeStrings.get(5020));
						purchaseToken = msg.getData().getString(NativeStrings.get(5021));

						if (m_googleInApp != null) {

							m_googleInApp.consumeItem(devOrderId, purchaseToken);
						}

						break;

					case 200:        //토스트 메세지
						msgText = msg.getData().getString(NativeStrings.get(5023));
						// Runs on the handler's looper thread, which Toast requires.
						Toast.makeText(m_mainActivity, msgText, Toast.LENGTH_SHORT).show();
						break;

					case 300:        //상품 ID 저장
						productId = msg.getData().getString(NativeStrings.get(5030));
						if (m_googleInApp != null) {
							m_googleInApp.saveProductId(productId);
						}
						break;

					case 301:        //상품 ID 저장 끝
						if (m_googleInApp != null) {
							m_googleInApp.saveProductIdEnd();
						}
						break;

					case 302:        //미소모 결제 확인
						if (m_googleInApp != null) {
							m_googleInApp.checkNoConsumeItem();
						}
						break;

					case 1002:                //왬믹스 로그인
					{
						// getInt returns 0 when the key is absent.
						int wallet_api = msg.getData().getInt(NativeStrings.get(5031));
						// String.valueOf prints a null m_Wemix as "null" instead of throwing.
						String value = NativeStrings.get(21864) + String.valueOf(m_Wemix);
						Dlog.d(NativeStrings.get(21865), value);
						m_Wemix.wemixLogin(wallet_api);
					}
					break;

					case 1003:        // 왬믹스 사인
						wallet_address = msg.getData().getString(NativeStrings.get(5034));
						contractAddress = msg.getData().getString(NativeStrings.get(5035));
						toke_ID = msg.getData().getString(NativeStrings.get(5036));
						amount = msg.getData().getString(NativeStrings.get(5037));
						nonce = msg.getData().getString(NativeStrings.get(5038));
						// An absent chainId reads as 0.
						chainId = msg.getData().getInt(NativeStrings.get(5039));
						signature = msg.getData().getString(NativeStrings.get(5040));
						// Fields travel by key, so the sender's parameter order (signature before
						// chainId) need not match the order used here.
						m_Wemix.wemixSign(contractAddress, toke_ID, amount, wallet_address, nonce, chainId, signature);
						break;

					case 1004:        // 왬믹스 민팅 nonce 요청
						wallet_address = msg.getData().getString(NativeStrings.get(5032));
						nonce = msg.getData().getString(NativeStrings.get(5033));
						m_Wemix.getNonce(wallet_address, m_Wemix.getSIGN_NFT_MINT(), nonce);
						break;

					case 1005:        // 핑테스트
					{
						// The count arrives first, and entries are stored under one prefix plus
						// the index. Size 3 reads prefix+"0", prefix+"1" and prefix+"2". A missing
						// count reads as 0 and gives an empty list; a missing entry adds null.
						int size = msg.getData().getInt(NativeStrings.get(5024));
						//핑 정보가 들어옴.
						ArrayList<String> sendPingList = new ArrayList<String>();
						for (int i = 0; i < size; i++) {
							sendPingList.add(msg.getData().getString(NativeStrings.get(5025) + i));
						}

						ArcaneJniManager.Ping_testTime(sendPingList);
					}
					break;
				}
			}
		};
	}

    //자동 로그인
    private static void autoLogin()
    {
        // Posting is asynchronous: the SDK call runs later on the handler's thread, and nothing
        // comes back to the caller.
        Message msg = new Message();
        msg.what = 0;
        handler.sendMessage(msg);
    }



	//자동 로그인 Line
	private static void autoLoginLine()
	{
		Message msg = new Message();
		msg.what = 13;
		handler.sendMessage(msg);
	}

	//토큰 재연결
	private static void refreshTokenConnect()
	{
		Dlog.d(NativeStrings.get(5028), NativeStrings.get(5029));
		Message msg = new Message();
		msg.what = 50;
		handler.sendMessage(msg);
	}

	//라인 토큰 재연결
	private static void refreshTokenConnectLine()
	{
		Message msg = new Message();
		msg.what = 51;
		handler.sendMessage(msg);
	}

	//라인 로그인
	private static void lineLogin()
	{
		Message msg = new Message();
		msg.what = 4;
		handler.sendMessage(msg);
	}

	//게스트 로그인
    private static void guestLogin()
    {
        Message msg = new Message();
        msg.what = 9;
        handler.sendMessage(msg);
    }

	//구글 로그인
    private static void googleLogin()
    {
        Message msg = new Message();
        msg.what = 1;
        handler.sendMessage(msg);
    }

	//페이스북 로그인
    private static void facebookLogin()
    {
        Message msg = new Message();
        msg.what = 2;
        handler.sendMessage(msg);
    }

	//트위터 로그인
    private static void twitterLogin()
    {
        Message msg = new Message();
        msg.what = 3;
        handler.sendMessage(msg);
    }

	//애플 로그인
    private static void appleLogin()
    {
        Message msg = new Message();
        msg.what = 5;
        handler.sendMessage(msg);
    }

	//로그아웃
    private static void logOut()
    {
        Message msg = new Message();
        msg.what = 10;
        handler.sendMessage(msg);
    }

	//라인 로그아웃
    private static void logOutLine()
    {
        Message msg = new Message();
        msg.what = 12;
        handler.sendMessage(msg);
    }

	//로그아웃 들어온 라인계정만
	private static void logOutLineOnly()
	{
		Message msg = new Message();
		msg.what = 16;
		handler.sendMessage(msg);
	}

	//회원탈퇴
	private static void accountDelete()
	{
		Message msg = new Message();
		msg.what = 11;
		handler.sendMessage(msg);
	}

	//계정탈퇴
	private static void accountOut()
	{
		Message msg = new Message();
		msg.what = 30;
		handler.sendMessage(msg);
	}

	//구글 익명로그인
	private static void anonymousSigninGoogle()
	{
		Message msg = new Message();
		msg.what = 20;
		handler.sendMessage(msg);
	}

	private static void anonymousSigninFacebook()
	{
		Message msg = new Message();
		msg.what = 21;
		handler.sendMessage(msg);
	}

	//////게임 안 원매출
	private static void purchaseItem(String productId, String devOrderId)
	{
		Message msg = new Message();
		msg.what = 100;
		Bundle bundle = new Bundle();
		// These key strings must be the ones case 100 reads, or the handler gets null.
		bundle.putString(NativeStrings.get(5026), productId);
		bundle.putString(NativeStrings.get(5027), devOrderId);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	///////////게임 안 소모품 아이템
	private static void consumeItem(String devOrderId, String purchaseToken)
	{
		Message msg = new Message();
		msg.what = 101;
		Bundle bundle = new Bundle();
		bundle.putString(NativeStrings.get(5020), devOrderId);
		bundle.putString(NativeStrings.get(5021), purchaseToken);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	//////메세지 출력
	private static void makeToast(String message)
	{
		Message msg = new Message();
		msg.what = 200;
		Bundle bundle = new Bundle();
		bundle.putString(NativeStrings.get(5023), message);
		msg.setData(bundle);

		handler.sendMessage(msg);
	}

	//전체 원매출 포스팅
	private static void saveProductId(String saveJson)
	{
		Message msg = new Message();
		msg.what = 300;
		Bundle bundle = new Bundle();
		bundle.putString(NativeStrings.get(5030), saveJson);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	//전체 원매출 포스팅 끝
	private static void saveProductIdEnd()
	{
		Message msg = new Message();
		msg.what = 301;
		handler.sendMessage(msg);
	}

	//미 결제 상품 리스트 중 Consume 처리
	private static void accountLoginConsumeCheck()
	{
		Message msg = new Message();
		msg.what = 302;
		handler.sendMessage(msg);
	}


	//커스텀 토큰 로그인
	private static void firebaseCustomLogin(String Custom)
	{
		Message msg = new Message();
		msg.what = 14;
		Bundle bundle = new Bundle();
		bundle.putString(NativeStrings.get(5022), Custom);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	//왬믹스 로그인
	private static void wemixLogin(int wallet_api)
	{
		Message msg = new Message();
		msg.what = 1002;
		Bundle bundle = new Bundle();
		bundle.putInt(NativeStrings.get(5031), wallet_api);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	//왬믹스 사인
	private static void wemixSign(String wallet_address
			, String contractAddress
			, String toke_ID
			, String amount
			, String nonce
			, String signature
			, int chainId)
	{
		Message msg = new Message();
		msg.what = 1003;
		Bundle bundle = new Bundle();
		bundle.putString(NativeStrings.get(5034), wallet_address);
		bundle.putString(NativeStrings.get(5035), contractAddress);
		bundle.putString(NativeStrings.get(5036), toke_ID);
		bundle.putString(NativeStrings.get(5037), amount);
		bundle.putString(NativeStrings.get(5038), nonce);
		bundle.putInt(NativeStrings.get(5039), chainId);
		bundle.putString(NativeStrings.get(5040), signature);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	//왬믹스 민팅 nonce 요청
	private static void wemixMintGetNonce(String wallet_address, String nonce)
	{
		Message msg = new Message();
		msg.what = 1004;
		Bundle bundle = new Bundle();
		bundle.putString(NativeStrings.get(5032), wallet_address);
		bundle.putString(NativeStrings.get(5033), nonce);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	//핑테스트
	private static void ping_test(ArrayList<String> sendPingList)
	{
		Message msg = new Message();
		msg.what = 1005;
		Bundle bundle = new Bundle();
		int size = sendPingList.size();
		bundle.putInt(NativeStrings.get(5024), size);
		// Puts one entry per element under prefix+index, matching the loop in case 1005; a list of
		// size 0 sends only the count.
		for (int i = 0; i < sendPingList.size(); i++)
		{
			bundle.putString(NativeStrings.get(5025) + i, sendPingList.get(i));
		}
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	static {
        // Runs before any static method or constructor of this class, so this init call precedes
        // every NativeStrings.get made here.
        NativeStrings.init(JniHandlerFenvilia.class, 740);
	}
}
