/*
 * A dialog that hosts a WebView and loads remote pages into it by POSTing a signed, URL-encoded
 * form body. The constructor runs setLayout, which ends by sizing and installing the content in
 * setContentView, then setWebSettings, then wires the close button. That order matters:
 * setWebSettings looks up views that setLayout inflated and applies the viewWidth and viewHeight
 * that setContentView computed. Each open method takes its body from getPageQueryString, may
 * append its own fields, and posts to a URL formatted with the app ID. Page events go to
 * PNWViewClient; JavaScript dialogs and file picking go to PNWViewChromeClient.
 */
package com.dorlavia.plugin.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dorlavia.plugin.Plugin;
import com.dorlavia.plugin.R;
import com.dorlavia.plugin.common.Utils;

import app.strings.NativeStrings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

@SuppressWarnings("deprecation")
public class PNWView extends Dialog {
    public Activity activity;
	public WebView webView;
	
	/**
	 * Root of the inflated layout. setContentView positions it with setX and setY and installs it
	 * as the dialog's content.
	 */
	public View view;
	@SuppressWarnings("unused")
	public int screenWidth, screenHeight;
	/**
	 * Pixel size of the web frame. setContentView computes it, and setWebSettings applies it to
	 * the frame layout.
	 */
	public int viewWidth, viewHeight;
	
	/**
	 * Dismisses through the dialog field, which the constructor sets to this instance before it
	 * attaches the listener.
	 */
	public View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        	dialog.dismiss();
        }
    };
    /**
     * Self-reference that the anonymous listener uses and that PNWViewClient receives, so either
     * can dismiss this dialog.
     */
    public Dialog dialog;

    public PNWView(Activity activity) {
        super(activity);
        this.dialog = this;
        this.activity = activity;
        
        this.setLayout();
        this.setWebSettings();
        
        // The lookup succeeds only because setContentView has already installed the inflated view
        // as content.
        this.findViewById(R.id.dorlavia_webview_btn_close).setOnClickListener(this.closeClickListener);
    }
	
	public void setLayout() {
		// The LinearLayout serves as the inflation root. Inflating with a non-null root attaches
		// the layout to it and returns that root, so view ends up being this LinearLayout.
		ViewGroup		_viewGroup = new LinearLayout(this.getContext());
		ViewGroup.LayoutParams _layoutParams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
		LayoutInflater	_layoutInflater = (LayoutInflater) this.activity.getSystemService(NativeStrings.get(35870));
		this.view = _layoutInflater.inflate(R.layout.dorlavia_webview, _viewGroup);
		_viewGroup.setLayoutParams( _layoutParams );
		
		_viewGroup.setBackgroundColor(Color.parseColor(NativeStrings.get(35871)));
		
		Window window = this.getWindow();
		
		// requestFeature must be called before any content is set on the window, which is why
		// setContentView is the last step of this method.
		window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor(NativeStrings.get(35871))));
        

        // NOT_TOUCH_MODAL lets touches outside the dialog's window reach the windows behind it.
        window.addFlags( WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL );
        window.setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE );
		
        // NOT_TOUCHABLE is set before the activity's system UI visibility is copied onto the
        // dialog's decor, so the dialog shows the same status and navigation bar state. It is
        // cleared right after, so the dialog ends up touchable.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        
        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        
        window.getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getWindowSystemUiVisibility());
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        
		// The window fills the screen. The content is placed inside it by the coordinates computed
		// in setContentView.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
		this.setContentView();
	}
	
	public void setContentView() {
		Point screen = Utils.screenSize(activity);
		
		double paddingRate = .9;
		
		// In landscape the view keeps a 2:1 ratio; in portrait it takes fixed fractions of each
		// side.
		if(screen.x > screen.y) {
			// shrink the width until a view half as high as it is wide fits the screen
			do {
				// Example: on 2400x1000, rate .9 gives 2160x1080, and 1080 >= 1000 forces another
				// pass. Rate .8 gives 1920x960, which fits. The halving uses integer division.
				this.viewWidth = (int)Math.ceil( screen.x * paddingRate );
				this.viewHeight = (int)Math.ceil(this.viewWidth / 2);
				paddingRate -= .1;
			} while( this.viewHeight >= screen.y );
		} else {
			// Example: on 1080x1920 this gives 972x1536.
			this.viewWidth = (int)Math.ceil( screen.x * .9 );
			this.viewHeight = (int)Math.ceil( screen.y * .8);
		}
		
		// Horizontal centering. For 1080 - 972 = 108, x is 54. The division is integer, so ceil
		// receives a whole number.
		float x = (int)Math.ceil((screen.x - this.viewWidth)/2);
		
		// Centers a block 50 dp taller than the view, so the view's top sits half of that extra
		// above true center. If 50 dp is 150 px on 1080x1920, y = (1920 - 1536 - 150) / 2 = 117.
		float y = (int)Math.ceil(( screen.y - (this.viewHeight + Utils.dpToPixel(this.activity, 50)) )/2);
		
		this.view.setX(x);
		this.view.setY(y);
        // WRAP_CONTENT lets the view keep its own size. Its placement comes only from the setX and
        // setY values above.
        setContentView(this.view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

    /**
     * Needs the views from setLayout and the size from setContentView. Also installs the page and
     * JavaScript clients that drive the progress bar, dismissal and file picking.
     */
    @SuppressLint("SetJavaScriptEnabled")
	public void setWebSettings() {
    	final ProgressBar pb = (ProgressBar) this.findViewById(R.id.dorlavia_webview_progressbar);
    	pb.setVisibility(View.VISIBLE);
        
    	FrameLayout fLayout = (FrameLayout)this.findViewById(R.id.dorlavia_webview_frame);
    	// Applies the size computed in setContentView to the frame that holds the WebView.
    	fLayout.setLayoutParams( new LinearLayout.LayoutParams(this.viewWidth, this.viewHeight) );
    	
    	this.webView = (WebView)this.findViewById(R.id.dorlavia_webview);
    	// The client receives this dialog and the progress bar, so it can toggle loading state and
    	// dismiss the dialog when a result page finishes.
    	this.webView.setWebViewClient(new PNWViewClient(this.dialog, pb));
        // The chrome client receives the activity because it starts PNWViewFileChooser from it.
        this.webView.setWebChromeClient(new PNWViewChromeClient(this.activity));
    	
    	this.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    	this.webView.setScrollbarFadingEnabled(true);

    	WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportMultipleWindows(false); // 새창이 뜰수 있은 WebView의 설정을 false로.
        settings.setJavaScriptCanOpenWindowsAutomatically(false); // 자동으로 열리는 WebView의 설정을 false로.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(false); //줌 설정 여부
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
    	// With no caching, every page is fetched fresh. DOM storage is enabled for pages that use
    	// web storage.
    	settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    	settings.setDomStorageEnabled(true);
    }
    
    /**
     * Builds the form body shared by all open methods. The signature covers the app ID, service
     * key, user ID and timestamp, keyed with the secret key. The same ts value is then sent as its
     * own field, and the service key enters only the signature, never the body. Each value is
     * URL-encoded before it is formatted into its field, and pageName is appended last.
     */
    public String getPageQueryString(String pageName) {
    	String encoding = NativeStrings.get(35835);
    	TelephonyManager manager = (TelephonyManager)this.activity.getSystemService(NativeStrings.get(35836));
    	StringBuilder postParam;
    	
    	String ts = Utils.currentTimeStamp();
    	String signatureData = String.format(NativeStrings.get(35837), Plugin.getAppID(), Plugin.getServiceKey(), Plugin.getUniquUserID(), ts);
    	
    	String signature = Utils.Base64SHA256(signatureData, Plugin.getSecretKey());
		
		postParam = new StringBuilder();
		try {
			postParam.append( String.format(NativeStrings.get(35838), URLEncoder.encode(Plugin.getAppID(), encoding)) );
			postParam.append( String.format(NativeStrings.get(35839), URLEncoder.encode(Plugin.getUniquUserID(), encoding)) );
			postParam.append( String.format(NativeStrings.get(35840), URLEncoder.encode(Plugin.getUserName(), encoding)) );
			postParam.append( String.format(NativeStrings.get(35841), URLEncoder.encode(Plugin.getLanguage(), encoding)) );
			postParam.append( String.format(NativeStrings.get(35842), URLEncoder.encode(ts, encoding)) );
			postParam.append( String.format(NativeStrings.get(35843), URLEncoder.encode(signature, encoding)) );
			postParam.append( String.format(NativeStrings.get(35844), URLEncoder.encode(String.valueOf(Plugin.getAppVersion()), encoding)) );
			postParam.append( String.format(NativeStrings.get(35845), URLEncoder.encode(NativeStrings.get(35846), encoding)) );
			postParam.append( String.format(NativeStrings.get(35847), URLEncoder.encode(manager.getNetworkCountryIso(), encoding)) );
			postParam.append( String.format(NativeStrings.get(35848), URLEncoder.encode(android.os.Build.BRAND, encoding)) );
			postParam.append( String.format(NativeStrings.get(35849), URLEncoder.encode(android.os.Build.MODEL, encoding)) );
			postParam.append( String.format(NativeStrings.get(35850), URLEncoder.encode(android.os.Build.VERSION.RELEASE, encoding)) );
			postParam.append( String.format(NativeStrings.get(35851), URLEncoder.encode(String.valueOf(android.os.Build.VERSION.SDK_INT), encoding)) );
			postParam.append( String.format(NativeStrings.get(35852), URLEncoder.encode(pageName, encoding)) );
		} catch (UnsupportedEncodingException e) {
			// If encoding fails partway, the fields appended so far are still returned.
			e.printStackTrace();
		}

		return postParam.toString();
    }
    
    /**
     * Posts the shared body to the banner URL formatted with the app ID.
     */
    public void openBanner() {
		this.webView.postUrl(String.format(NativeStrings.get(35854), NativeStrings.get(35853), Plugin.getAppID()), 
			this.getPageQueryString(NativeStrings.get(35855)).getBytes());
    }
	
    /**
     * Same as openBanner, but with the forum page name and URL.
     */
    public void openForum() {
    	this.webView.postUrl(String.format(NativeStrings.get(35857), NativeStrings.get(35856), Plugin.getAppID()), 
				this.getPageQueryString(NativeStrings.get(35858)).getBytes());
    }
	
    /**
     * Appends the encoded topic number after the shared fields before posting.
     */
    public void openForumView(String topicNo) {
    	StringBuilder postParam = new StringBuilder( this.getPageQueryString(NativeStrings.get(35859)) );
    	try {
			postParam.append( String.format(NativeStrings.get(35860), URLEncoder.encode(topicNo, NativeStrings.get(35861))) );
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    	this.webView.postUrl(String.format(NativeStrings.get(35863), NativeStrings.get(35862), Plugin.getAppID()), 
				postParam.toString().getBytes());
    	
    }
    
    /**
     * For each map entry, appends one field carrying the key and another pairing the key with its
     * value. HashMap gives no iteration order, so these fields arrive in no fixed order. A null
     * map adds nothing beyond the shared fields.
     */
    public void openHelpDesk(HashMap<String, String> parameters) {
    	String encoding = NativeStrings.get(35864);
    	StringBuilder postParam = new StringBuilder( this.getPageQueryString(NativeStrings.get(35865)) );
    	if( parameters != null ) {
    		for (String key : parameters.keySet() ) {
    			try {
    				postParam.append( String.format(NativeStrings.get(35866), URLEncoder.encode(key, encoding)) );
    				postParam.append( String.format(NativeStrings.get(35867), URLEncoder.encode(key, encoding), URLEncoder.encode(parameters.get(key), encoding)) );
    			} catch (UnsupportedEncodingException e) {
    				e.printStackTrace();
    			}
    		}
    	}
    	
    	this.webView.postUrl(String.format(NativeStrings.get(35869), NativeStrings.get(35868), Plugin.getAppID()), 
				postParam.toString().getBytes());
    }
    
    /**
     * Loads the given URL with a plain GET, without the signed body the other open methods send.
     */
    public void openAppleID(String requestURL) {
        this.webView.loadUrl(requestURL);
    }
}
