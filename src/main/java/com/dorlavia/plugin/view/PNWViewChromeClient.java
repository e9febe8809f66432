/*
 * Handles JavaScript dialogs and file-upload requests for the WebView in PNWView. alert and
 * confirm appear as native AlertDialogs whose buttons resolve the JsResult, while prompt falls
 * back to the WebView's default handling. A file-chooser request stores the WebView's callback in
 * public fields and passes this client to PNWViewFileChooser through a binder in the intent
 * extras. It then starts that activity, which delivers the chosen files to valueCallback and
 * afterwards calls receiveFileChooser to clear the stored state.
 */
package com.dorlavia.plugin.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.strings.NativeStrings;

public class PNWViewChromeClient extends WebChromeClient {
	
	private Activity activity;

	public ValueCallback<Uri[]> valueCallback;
	public WebChromeClient.FileChooserParams fileChooserParams;
	
	private String cameraPhotoPath;
	
	public PNWViewChromeClient( Activity activity )
	{
		this.activity = activity;
	}
	
	/**
	 * Returning true means this code must resolve the result. The dialog is not cancelable, so OK
	 * is the only exit, and it confirms, letting the page's script continue.
	 */
	@Override
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		new AlertDialog.Builder(view.getContext())
	        .setTitle(NativeStrings.get(18896))
	        .setMessage(message)
	        .setPositiveButton(android.R.string.ok,
	                new AlertDialog.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int which) {
	                        result.confirm();
	                    }
	                })
	        .setCancelable(false)
	        .create()
	        .show();
		
		return true;
	}
	
	/**
	 * Every exit resolves the result: OK confirms, while Cancel and the back-key cancel listener
	 * both cancel. The script's confirm() therefore always receives an answer.
	 */
	@Override
	public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
		new AlertDialog.Builder(view.getContext())
        .setTitle(NativeStrings.get(18897))
        .setMessage(message)
        .setPositiveButton(android.R.string.ok,
                new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                })
        .setNegativeButton(android.R.string.cancel,
                new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                })
        .setOnCancelListener(
                new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        result.cancel();
                    }
                })
        .create()
        .show();
		
		return true;
	}
	
	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		
		
		// Returning false leaves the prompt to the WebView's default handling.
		return false;
	}
	
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
	}
	
	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
	}
	
	
	/**
	 * Only one pending callback is held, so a second request replaces the first. Returning true
	 * commits this client to eventually calling onReceiveValue, which PNWViewFileChooser does. The
	 * binder is added only on API 18 and up, where Bundle.putBinder exists.
	 */
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
		this.valueCallback = filePathCallback;
		this.fileChooserParams = fileChooserParams;
		
		Bundle bundle = new Bundle();
		if( Build.VERSION.SDK_INT >= 18 ) {
			ObjectWrapperForBinder binder = new ObjectWrapperForBinder(PNWViewChromeClient.this);
		  	bundle.putBinder(NativeStrings.get(18898), binder);
		}
		
		Intent intent = new Intent(activity, PNWViewFileChooser.class);
		intent.putExtras(bundle); 
		// Launched from the stored activity because this client is not a Context.
		activity.startActivity(intent);
		return true;
	}
	
	/**
	 * PNWViewFileChooser calls this from a background thread about one second after delivering the
	 * result. It drops the used callback and tells the host activity its window has focus again.
	 */
	public void receiveFileChooser() {
		this.valueCallback = null;
		this.fileChooserParams = null;
		this.activity.onWindowFocusChanged(true);
		
	}

}
