/*
 * A full-screen, titleless activity that opens the system image picker for a WebView upload and
 * hands the result back to PNWViewChromeClient. It takes the chrome client from a binder in its
 * launch extras and starts the picker only on a fresh creation. In onActivityResult it delivers
 * the picked URIs, or null, to the client's valueCallback. A background thread then waits one
 * second, tells the client to clear its state and finishes this activity.
 */
package com.dorlavia.plugin.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;

import app.strings.NativeStrings;

public class PNWViewFileChooser extends Activity
{
    /**
     * Request code 1 << 16 = 65536 identifies the picker's result in onActivityResult.
     */
    private final int FILECHOOSER_RESULTCODE = 1 << 16;
    private final Activity _activity;
    private PNWViewChromeClient chromeClient;

    public static final String CHROME_CLIENT_BINDER_KEY = null;

    static {
        NativeStrings.init(PNWViewFileChooser.class, 1932);
    }
    
    @SuppressWarnings("static-access")
	public PNWViewFileChooser()
    {
        // Alias to this activity that the result Runnable uses to call finish.
        this._activity = this;
    }

    @SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        

		Window window = this.getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor(NativeStrings.get(50829))));
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        Bundle bundle = this.getIntent().getExtras();
        // The key must match the one PNWViewChromeClient uses with putBinder, since the cast
        // relies on finding that binder.
        this.chromeClient = (PNWViewChromeClient) ((ObjectWrapperForBinder)bundle.getBinder(NativeStrings.get(18898))).getData();
        
        // A recreated activity has saved state, and its picker is already open, so a second picker
        // is not launched.
        if (savedInstanceState == null) {
            this.startFileChooserActivity();
        }
    }

    @SuppressWarnings("deprecation")
	public void onActivityResult(int requestCode, final int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
        case FILECHOOSER_RESULTCODE:
            // On API 21 and up, parseResult turns the result code and intent into URIs and returns
            // null when the pick is not RESULT_OK. Older versions wrap data.getData() directly.
            if (Build.VERSION.SDK_INT >= 21)
            {
            	chromeClient.valueCallback.onReceiveValue( WebChromeClient.FileChooserParams.parseResult(resultCode, data) );
            }
            else
            {
            	chromeClient.valueCallback.onReceiveValue( new Uri[]{data.getData()} );
            }
            break;
            
        default:
        	// Any other request code still answers the callback with null, so the page's upload
        	// does not stay pending.
        	chromeClient.valueCallback.onReceiveValue(null);
            break;
        }

    	// Runs off the main thread: after a one-second sleep it clears the chrome client's state
    	// and finishes. If the sleep is interrupted, neither step runs.
    	Runnable r = new Runnable() {
		    @Override
		    public void run() {
		        try {
		            Thread.sleep(1000);  
		            chromeClient.receiveFileChooser();
		            _activity.finish();
		             
		        } catch (InterruptedException e) {
		            e.printStackTrace();
		        }
		    }
		};
    	new Thread(r).start();
    }
    
    private void startFileChooserActivity()
    {
        // A pick intent on the external images collection, restricted by MIME type and wrapped in
        // a system chooser.
        Intent fileChooserIntent = new Intent(NativeStrings.get(50826), MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        fileChooserIntent.setType( NativeStrings.get(50827) );
        startActivityForResult(Intent.createChooser(fileChooserIntent, NativeStrings.get(50828)), FILECHOOSER_RESULTCODE );
    }
	
  

}
