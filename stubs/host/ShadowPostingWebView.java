package host;

import android.webkit.WebView;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Stand-in for the WebView's page loading in the host, for POSTed pages: Robolectric's WebView
 * keeps the last loaded address but drops a POST; this one loads the address the same way and
 * keeps the posted body for a test to read.
 */
@Implements(WebView.class)
public class ShadowPostingWebView extends ShadowWebView {
    private byte[] lastPostData;

    /**
     * Android's WebView sends postData to the address as a POST, but here the address is only
     * loaded.
     */
    @Implementation
    protected void postUrl(String url, byte[] postData) {
        lastPostData = postData;
        loadUrl(url);
    }

    public byte[] getLastPostData() {
        return lastPostData;
    }
}
