/*
 * Tracks page loads in the PNWView WebView. It shows the progress bar while a page loads, keeps
 * every link inside the same WebView, and inspects each finished URL for two result-page patterns.
 * On a match it forwards a query parameter to the host through Plugin.sendMessage and dismisses
 * the dialog. A load error replaces the page with a fixed URL.
 */
package com.dorlavia.plugin.view;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dorlavia.plugin.Plugin;

import app.strings.NativeStrings;

public class PNWViewClient extends WebViewClient {

	private ProgressBar progressBar;
	private Dialog dialog;
	
	public PNWViewClient(Dialog _dialog, ProgressBar progressBar) {
		this.dialog = _dialog;
		this.progressBar = progressBar;
	}
	
	/**
	 * Clears the cache and loads every link in this same WebView. Returning true stops the system
	 * from handing the URL to another app.
	 */
	@Override
    public boolean shouldOverrideUrlLoading(WebView view, String url){
		
		Uri uri = Uri.parse(url);
		view.clearCache(true);
		view.loadUrl(url);
    	return true;
    }

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		
		if( this.progressBar != null ) {
			this.progressBar.setVisibility(View.VISIBLE);
			// bringToFront keeps the progress bar above the web content within its parent.
			this.progressBar.bringToFront();
		}
	}
		
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		
		if( this.progressBar != null ) {
			this.progressBar.setVisibility(View.INVISIBLE);
		}
		
		Uri loadUri = Uri.parse(url);
		// First pattern: the path must match and one query parameter must contain the expected
		// value before another parameter is forwarded.
		if( loadUri.getPath() != null && loadUri.getPath().contains( NativeStrings.get(5159) ) ) {
			String parameterValue = loadUri.getQueryParameter( NativeStrings.get(5161) );
			if( parameterValue != null && parameterValue.contains( NativeStrings.get(5160) ) ) {
				String queryParameter = loadUri.getQueryParameter( NativeStrings.get(5162) );
				Plugin.sendMessage( NativeStrings.get(5163), NativeStrings.get(5160), queryParameter );
				// Dismisses only after the message is sent, so the host receives the value before
				// the dialog closes.
				this.dialog.dismiss();
			}
		} else {
			// Second pattern, checked only when the first path test fails: it requires both a
			// matching scheme and a matching path.
			if( loadUri.getScheme().contains(NativeStrings.get(5164)) && loadUri.getPath() != null && loadUri.getPath().contains(NativeStrings.get(5165)) ) {
				String queryParameter = loadUri.getQueryParameter( NativeStrings.get(5166) );
				Plugin.sendMessage( NativeStrings.get(5167), NativeStrings.get(5160), queryParameter );
				this.dialog.dismiss();	
			}
		}
	}
	
    /**
     * Clears the cache and replaces the failed page with a fixed fallback URL.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        view.clearCache(true);
        view.loadUrl(NativeStrings.get(5168));
    }
}
