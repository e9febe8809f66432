/*
 * Static helper layer around a set of native methods: its public methods read device, storage,
 * memory, locale and network facts, open URLs, copy or delete files and restart the app, while the
 * private natives carry results back into the game. setRef must run first, because nearly every
 * method reads the activity it stores in arcaneRef. Some results are posted to the UI thread with
 * runOnUiThread; others, such as setTokenHeader, call the native side directly on the caller's
 * thread, and Ping_testTime reports from its own worker thread. NetworkManager's RSSI handler,
 * started by setWifiHandler, sends signal bars back through setWifiState.
 */
package com.fenvilia.darkeden.manager;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;

import com.fenvilia.Dlog;
import com.fenvilia.darkeden.DarkEdenActivity;
import com.fenvilia.darkeden.R;

import app.strings.NativeStrings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxRenderer;

public class ArcaneJniManager {
	private static final String ACTIVITY_SERVICE = null;
	/**
	 * Filled by setRef and again by onCheckAPK; it stays null if the package lookup fails before
	 * any successful read.
	 */
	private static String currentApkVersion;
	/**
	 * Set only in setRef; it stays 0 if the package lookup fails.
	 */
	private static int currentApkCodeVersion;
	private static String currentAndroidDeviceName;
	private static String messageText;
	/**
	 * Set to true by each web-view entry point below and never set back to false in this class.
	 */
	private static boolean m_isWebView = false;
	/**
	 * Holds the last code passed to OnHelpUrl.
	 */
	private static int m_code = 0;
	/**
	 * Holds the last isServerCheck flag passed to OnHealthCheckServer.
	 */
	private static boolean m_isDisconnect = false;

	// Native setup for this class
	static {
		NativeStrings.a(ArcaneJniManager.class, 971);
	}
	
	private static native void exitGame();
	
	private static native void setWifiRSSIState(int wifi);
	
	private static native void completeVideo();
	
	private static native void setMarket(String strToken);
	
	private static native void setLanguage(String strToken);
	
	private static native void setProductType(int type);

	private static native void setRegId(String strToken);
	
	private static native void couponStatus(boolean isOK, String str);

	public static native void checkPermission();

	private static native void setBattery(int battery);
	
	private static native void loginSuccess(String strId, String strAccessToken);
	
	private static native void loginFailed();
	
	private static native void logoutSuccess();
	
	private static native void logoutFailed();
	
	private static native void unregisterSuccess();
	
	private static native void loginLinkingSuccess();

	public static native void pingTest(int outTime, String destination);

	public static native void initSuccess();
	private static native void serverCheckSuccess();
	private static native void serverCheckFailed(String str);
	
	/**
	 * Activity stored by setRef; any method that touches it before setRef has run throws
	 * NullPointerException.
	 */
	private static DarkEdenActivity arcaneRef;

	/**
	 * Posts the native RSSI update to the UI thread, so the native call runs there whichever
	 * thread reports the change. NetworkManager's handler calls this only when the bar count
	 * changes, or on every tick while Wi-Fi is down.
	 */
	public static void setWifiState(final int wifi){
		
		arcaneRef.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				ArcaneJniManager.setWifiRSSIState(wifi);
			}
		});
	}
	
	/**
	 * Posts in the same way as setWifiState; both end in setWifiRSSIState.
	 */
	public static void setWifiState2(final int wifi){
		
		arcaneRef.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				ArcaneJniManager.setWifiRSSIState(wifi);
			}
		});
	}
	
	/**
	 * Forwards straight to the native setter on the caller's thread, unlike the posted setters.
	 */
	public static void setTokenHeader(String strToken){
		ArcaneJniManager.setMarket(strToken);
	}
	
	public static void setProductListType(int type){
		ArcaneJniManager.setProductType(type);
	}

	public static void setRegistId(String strToken){
		ArcaneJniManager.setRegId(strToken);
	}

	/**
	 * Joins the locale's language and country with a separator string. For language ko and country
	 * KR the result is ko, then the separator, then KR; a locale with no country leaves the
	 * separator at the end.
	 */
	public static Object getLanguageCode(){
		Locale locale = arcaneRef.getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		String country = locale.getCountry();
		String languageCode = language + NativeStrings.a(28081) + country;
		Dlog.d(NativeStrings.a(28083), NativeStrings.a(28082) + languageCode);
		return languageCode;
	}
	
	public static Object GetPackageName(){
		return ((DarkEdenActivity)arcaneRef).getPackageName();
	}
	
	
	 /**
	  * Stores the activity and caches the model name, version name and version code. On
	  * NameNotFoundException the stack trace is printed and the previous value is kept.
	  */
	 public static void setRef(DarkEdenActivity activity){
		 
		 currentAndroidDeviceName = android.os.Build.MODEL;
		 arcaneRef = activity;
		 try {
			currentApkVersion = arcaneRef.getPackageManager().getPackageInfo(arcaneRef.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		 
		 try {
			 currentApkCodeVersion = arcaneRef.getPackageManager().getPackageInfo(arcaneRef.getPackageName(), 0).versionCode;
		 } catch (PackageManager.NameNotFoundException e) {
			 e.printStackTrace();
		 }
	 }
	 
		
	 public static Object getArcaneJniHelper(){
		 return arcaneRef;
	 }

	/**
	 * CheckRooting runs even in debug builds, but its result is used only when DEBUG is false. A
	 * rooted device then gets the error popup, and checkPermission is never posted.
	 */
	public static void storagePermissionCheck(){
		boolean isRooting = arcaneRef.CheckRooting();

		if(!arcaneRef.DEBUG) {
			if(isRooting){
				arcaneRef.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						arcaneRef.InitErrorPopupMsg(R.string.RootingMsg);
					}
				});
				return;
			}
		}

		arcaneRef.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				checkPermission();
			}
		});
	 }
	 
	/**
	 * Sends message 0 to start the handler's self-repeating loop. Each further call queues another
	 * message that also repeats, which adds a second 2-second cycle.
	 */
	public static void setWifiHandler(){
		NetworkManager.networkRSSIHandler.sendEmptyMessage(0);
	}

	/**
	 * Only refreshes the cached version name; aphPath plays no part in the result.
	 */
	public static void onCheckAPK(String aphPath){
		 new StringBuilder(aphPath);
		 try {
			 currentApkVersion = arcaneRef.getPackageManager().getPackageInfo(arcaneRef.getPackageName(), 0).versionName;
		 } catch (PackageManager.NameNotFoundException e) {
			 e.printStackTrace();
		 }
	 }

	/**
	 * Any failure to parse the URL or start the activity is logged and swallowed, so the caller
	 * gets no signal.
	 */
	public static void onOpenUrl(String url){
		try {
			Intent intent = new Intent(NativeStrings.a(28096), Uri.parse(url));
			arcaneRef.startActivity(intent);
		} catch (Exception e) {
			Log.i(NativeStrings.a(28097), e.getMessage());
			e.printStackTrace();
		}
	}

	public static boolean getNetworkState(){
    	return NetworkManager.isConnectNetwork(arcaneRef);
    }
	
	public static boolean getWifiState(){
		return NetworkManager.isWifiConnect(arcaneRef);
	}

	public static int getAndroidOSVersion() {
		return Build.VERSION.SDK_INT;
	}
	
	/**
	 * densityDpi is an int widened to float, so 480 becomes 480.0.
	 */
	public static float getAndroidDeviceDpi() {
		DisplayMetrics metrics = new DisplayMetrics();
		arcaneRef.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.densityDpi;
	}
	
	public static float getAndroidDeviceDensity() {
		DisplayMetrics metrics = new DisplayMetrics();
		arcaneRef.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.density;
	}
	

	public static Object getAndroidApkVerion(){
		return currentApkVersion;
	}
	
	public static Object getAndroidApkCodeVerion(){
		return currentApkCodeVersion;
	}

	public static Object getAndroidModelName(){
		return android.os.Build.MODEL;
	}

	/**
	 * Takes the path from Cocos2dxHelper's activity rather than from arcaneRef;
	 * getExternalFilesDir(null) gives the app's own external files directory.
	 */
	public static Object getAndroidModelPath(){
		return Cocos2dxHelper.getActivity().getExternalFilesDir(null).getAbsolutePath();
	}

	public static Object getGlRenderlName(){
		return Cocos2dxRenderer.sGlRendererName;
	}
	
	public static void setCocosAnimationInterval(double interval){
	}
	
	/**
	 * Deletes depth-first, removing children before their parent so the final Dir.delete() meets
	 * an empty directory. listFiles() returns null for a plain file or an unreadable path; the
	 * empty array then skips the loop, so a file path is simply deleted. The return values of
	 * delete() are ignored, so a partial failure goes unreported.
	 */
	public static void DeleteDirAndroid(String strPath){
		String m_Path = strPath;
		
		File Dir = new File(m_Path);
		
		File[] list = Dir.listFiles();
		
		for(File f: list != null ? list : new File[0]){
			if(f.isDirectory()){
				DeleteDirAndroid(f.getAbsolutePath());
			}
			else{
				f.delete();
			}
		}
		Dir.delete();
	}
	
	/**
	 * Copies the whole source with one channel transfer, and FileOutputStream creates or truncates
	 * newPath. An IOException is printed and swallowed, so callers cannot tell whether the copy
	 * happened.
	 */
	public static void fileCopy(String oldPath, String newPath){
		FileInputStream Reader = null;
		FileOutputStream writer = null;
		try{
			Reader = new FileInputStream(oldPath);
			writer = new FileOutputStream(newPath);
			
			FileChannel fcin = Reader.getChannel();
			FileChannel fcout = writer.getChannel();
			
			fcin.transferTo(0, fcin.size(), fcout);
			fcout.close();
			fcin.close();
			Reader.close();
			writer.close();
			
		}
		catch(IOException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * maxMemory is the Java heap ceiling, while the next two methods report the native heap, so
	 * the three figures do not describe one pool.
	 */
	public static long getTotalHeapAllocateMemory(){
		return Runtime.getRuntime().maxMemory();
	}
	
	public static long getHeapAllocateMemory(){
		return Debug.getNativeHeapAllocatedSize();
	}
	
	public static long getHeapFreeSize(){
		return Debug.getNativeHeapFreeSize();
	}
	
	@SuppressWarnings("deprecation")
	public static long getTotalInternalMemorySize() {

	        File path = Environment.getDataDirectory();

	        StatFs stat = new StatFs(path.getPath());

	        long blockSize = stat.getBlockSize();

	        long totalBlocks = stat.getBlockCount();

	 

	        // Block count times block size, e.g. 1,000,000 blocks of 4096 bytes give 4,096,000,000
	        // bytes.
	        long totalMemory = (totalBlocks * blockSize);
	        return totalMemory;
	}
	
	@SuppressWarnings("deprecation")
	public static long getInternalMemorySize(){

        File path = Environment.getDataDirectory();

        StatFs stat = new StatFs(path.getPath());

        long blockSize = stat.getBlockSize();

        // Available blocks are those usable by apps, which can be fewer than the free blocks.
        long availableBlocks = stat.getAvailableBlocks();

        long availableMemory = (availableBlocks * blockSize);
        return availableMemory;
}
	
	@SuppressWarnings("deprecation")
	public static long getTotalExternalMemorySize(){
		// Requires the stricter check (require = true) from isStorage; otherwise it returns -1 so
		// callers can tell missing storage from zero bytes.
		if(isStorage(true)){
            File path = Environment.getExternalStorageDirectory();

            StatFs stat = new StatFs(path.getPath());

            long blockSize = stat.getBlockSize();

            long totalBlocks = stat.getBlockCount();

            long totalMeMory = (blockSize * totalBlocks);
            return totalMeMory;
        }else {
            return -1;
        }
	}
	
	@SuppressWarnings("deprecation")
	public static long getExternalMemorySize(){
		if(isStorage(true)){
			File path = Environment.getExternalStorageDirectory();

			StatFs stat = new StatFs(path.getPath());

			long blockSize = stat.getBlockSize();

			long availableBlocks = stat.getAvailableBlocks();

			long availableMemory = (availableBlocks * blockSize);
			return availableMemory;
		}else {
			return -1;
		}
	}
	
	/**
	 * A state equal to the first string always counts. The second string counts only when require
	 * is false, so the external-size methods, which pass true, accept just the first.
	 */
	public static boolean isStorage(boolean require) {
		String state = Environment.getExternalStorageState();

		if (NativeStrings.a(28090).equals(state)) {
			return true;
		}
		if (!require && NativeStrings.a(28091).equals(state)) {
			return true;
		}
		return false;
	}
	
	/**
	 * 1048576 is 1024 times 1024, so 3145728 gives 3.0; getMegaByte divides by 1024 and
	 * getTeraByte by 1024 cubed.
	 */
	public static double getGigaByte(double paramValue) {
		return (paramValue / 1048576.0);
	}

	public static double getMegaByte(double paramValue) {
		return (paramValue / 1024.0);
	}
	public static double getTeraByte(double paramValue) {
		return (paramValue / 1073741824.0);
	}
	
	public static long getFreeRam(){
		RandomAccessFile reader = null;
		long freeram = 0;
		try{
			reader = new RandomAccessFile(NativeStrings.a(28077), NativeStrings.a(28078));
			
			// Reads exactly the first four lines, one value per line, so the file's line order
			// decides which number lands in which variable.
			String line1 = reader.readLine();
			String line2 = reader.readLine();
			String line3 = reader.readLine();
			String line4 = reader.readLine();
			
			Pattern memDataRegex = Pattern.compile(NativeStrings.a(28079));
			Matcher m1 = memDataRegex.matcher(line1);
			Matcher m2 = memDataRegex.matcher(line2);
			Matcher m3 = memDataRegex.matcher(line3);
			Matcher m4 = memDataRegex.matcher(line4);
			
			// Each value starts as this default string and is replaced by group 1 of the last
			// regex match on its line.
			String memTotal = NativeStrings.a(28080);
			String memFree = memTotal;
			String buffer = memTotal;
			String cached = memTotal;
			
			while(m1.find()){
				memTotal = m1.group(1);
			}
			
			while(m2.find()){
				memFree = m2.group(1);
			}
			
			while(m3.find()){
				buffer = m3.group(1);
			}
			
			while(m4.find()){
				cached = m4.group(1);
			}
			
			reader.close();
			
			long data1 = Long.parseLong(memTotal);
			long data2 = Long.parseLong(memFree);
			long data3 = Long.parseLong(buffer);
			long data4 = Long.parseLong(cached);
			
			// AvailRAM = MemFree + (Buffers + Cached)
			long rawRamFree = data2 + (data3 + data4 );
			// data1 - (data1 - rawRamFree) equals rawRamFree, so the total drops out: free 200000,
			// buffers 30000 and cached 500000 give 730000.
			freeram = (data1 - (data1 - rawRamFree));
			
			
		}catch(IOException ex){
			ex.printStackTrace();
		}
		
		// Scales the read value by 1024, so 730000 becomes 747,520,000; an IOException leaves
		// freeram at 0, which returns 0.
		return freeram * 1024l;
	}
	
	/**
	 * Uses the same parsing as getFreeRam but only on the first line; the value is also scaled by
	 * 1024, and an IOException returns 0.
	 */
	public static long getMaxRam(){
		RandomAccessFile reader = null;
		long maxRam = 0;
		try{
			reader = new RandomAccessFile(NativeStrings.a(28084), NativeStrings.a(28085));
			String line1 = reader.readLine();
			Pattern memDataRegex = Pattern.compile(NativeStrings.a(28086));
			Matcher m = memDataRegex.matcher(line1);
			String memTotal = NativeStrings.a(28087);
			while(m.find()){
				memTotal = m.group(1);
			}
			
			reader.close();
			
			long data1 = Long.parseLong(memTotal);
			maxRam = data1;
		}catch(IOException ex){
			ex.printStackTrace();
		}
		
		return maxRam * 1024l;
	}
	
	/**
	 * Always returns 1.0 without reading the device setting.
	 */
	public static float getSystemFontScale(){
		float scale = 1.0f;
		Log.d(NativeStrings.a(28089), NativeStrings.a(28088) + scale);
		return scale;
		
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public static void OnHomepage(){
		m_isWebView = true;
	}
	
	public static void OnHelpUrl(int code){
		m_isWebView = true;
		m_code = code;
	}
	
	public static void OnReview(){
		m_isWebView = true;
	}
	
	public static void OnHelp(){
		m_isWebView = true;
	}
	
	public static void OnIntroView(){
		m_isWebView = true;
	}
	
	public static void OnEventView(){
		m_isWebView = true;
	}

	public static void OnLogin(){
	}
	
	public static void OnAutoLogin(){
	}
	
	public static void OnLoginFacebook(){
	}
	
	public static void OnLoginGoogle(){
	}
	
	public static void OnLoginGuest(){
	}
	
	public static void OnLoginFinal() {
	}
	
	public static void OnLoginLinking() {
	}
	
	public static boolean OnLoginCheck() {
		return false;
	}
	
	public static void OnLogout() {
	}

	public static void OnLogoutExchange() {
	}
	
	public static void OnUnregister(){
	}
	
	public static void OnExitPopup(){
	}
	
	public static void OnPlayerInfo(){
	}
	
	public static void OnRule() {
	}
	
	public static void OnPrivacy() {
	}
	
	public static void OnCoupon(String msg) {
	}

	public static void OnIAP(String item_code, String signedData, String signature) {
	}
	
	public static void inidSDK(){
	}
	
	/**
	 * Only the flag is kept; code is not stored.
	 */
	public static void OnHealthCheckServer(int code, boolean isServerCheck) {
		m_isDisconnect = isServerCheck;
	}
	
	public static void SetPushStatus(boolean result){};
	
	public static boolean GetPushStatus(){
		return false;
	};
	
	public static void SetPushOptionStatus(boolean result){};
	
	public static boolean GetPushOptionStatus(){
		return false;
	};
	
	public static String Get_AOS_UUID(){
		// Builds a device key from the Settings.Secure value, a fixed suffix and
		// Build.FINGERPRINT, then hashes it. A null settings value is concatenated as the text
		// null.
		String androidID = Settings.Secure.getString(arcaneRef.getContentResolver(), NativeStrings.a(28074)) + NativeStrings.a(28075);
		androidID += Build.FINGERPRINT;
		
		String hash = null;
		
		try {
			MessageDigest digest = MessageDigest.getInstance(NativeStrings.a(28076));
			digest.update(androidID.getBytes(), 0, androidID.length());
			// Signum 1 makes the digest a non-negative number, and toString(16) writes lowercase
			// hex without leading zeros, so the result can be shorter than two characters per
			// digest byte. If the algorithm is missing, null is returned.
			BigInteger bi = new BigInteger(1, digest.digest());
			hash = bi.toString(16);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
		return hash;
	}
	
	public static String GetCDNAddress(){
		return NativeStrings.a(28073);
	};
	
	/**
	 * Clipboard access is posted to the UI thread, and the text is wrapped as plain-text ClipData
	 * with a fixed label.
	 */
	public static void SetPasteboard(final String inString){
		arcaneRef.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	Context context = arcaneRef.getApplicationContext();
            	arcaneRef.getApplicationContext();
            	ClipboardManager clipboard = (ClipboardManager) context.getSystemService(NativeStrings.a(21008));
            	ClipData clip = ClipData.newPlainText(NativeStrings.a(21009), inString);
            	clipboard.setPrimaryClip(clip);
            }
		});
	}
	
	/**
	 * Handles all destinations in turn on one new thread, so the caller never blocks. Each
	 * destination is appended to a command prefix and run as a process; exit code 0 reports the
	 * elapsed milliseconds, including process start-up, and any other code reports -1. An
	 * interrupt or IO error is only logged, and pingTest is not called for that destination.
	 * pingTest runs on this worker thread and is not posted to the UI thread.
	 */
	public static void Ping_testTime(final ArrayList<String> destination)
	{
		new Thread(
			 new Runnable(){
			public void run() {

				String tag = NativeStrings.a(28092);
				for(int i = 0 ; i < destination.size();i++){
				Runtime runtime = Runtime.getRuntime();
				String strCmd = NativeStrings.a(28093) + destination.get(i);
				long startTime = System.currentTimeMillis();
				try
				{
					Process process = runtime.exec(strCmd);
					process.waitFor();
					if(process.exitValue() != 0)
					{
						Log.d(tag,  destination.get(i) + NativeStrings.a(28094));
						pingTest(-1, destination.get(i));
					}
					else
					{
						Log.d(tag,  destination.get(i) + NativeStrings.a(28095));
						// A run started at 1000 ms and finished at 1350 ms reports 350.
						pingTest((int)(System.currentTimeMillis() - startTime), destination.get(i));
					}
				}
				catch(InterruptedException | IOException e)
				{
					Log.d(tag,  destination.get(i) + e.getMessage());

				}
				}
			}
		}).start();
	}
	
	public static void completeVideoJava(){
		ArcaneJniManager.completeVideo();
	}

	public static void AppReStart(){

		Context context = arcaneRef.getApplicationContext();
		Intent restartActivityIntent = context.getPackageManager().getLaunchIntentForPackage(
				context.getPackageName()
		);

		ComponentName mainActivity = restartActivityIntent.getComponent();
		// makeRestartActivityTask builds an intent that clears the task and starts the launch
		// activity fresh.
		Intent restartIntent = Intent.makeRestartActivityTask(mainActivity);

		// 새로운 Activity Stack 을 생성해서 MainActivity 를 시작
		context.startActivity(restartIntent);

		// 현재 Activity Stack 을 종료
		System.exit(0);

	};
	
	/**
	 * Logs the level, then posts the native update to the UI thread as setWifiState does.
	 */
	public static void setBatteryInfo(final int battery){
		Log.d(NativeStrings.a(28100), NativeStrings.a(28098) + battery + NativeStrings.a(28099));
		arcaneRef.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	setBattery(battery);
            }
		});
	}
	
}
