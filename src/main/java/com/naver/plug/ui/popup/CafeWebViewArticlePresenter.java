/*
 * Shows a cafe article inside a WebView for a popup. initView finds and configures the WebView and
 * must run first, because the other callbacks except onDestroy use the webView field without a
 * null check. onResume builds an ArticleWebViewRequest from the popup's details id and the cafe
 * id, then loads its URL with its headers. Comment events load a formatted URL into the same view.
 * The chrome client hides the loading indicator and clears loading once progress passes 50, so
 * later page starts no longer show it. The web view client routes tapped links to in-app articles
 * or to IntentUtils.
 */
package com.naver.plug.ui.popup;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.requests.ApiRequests;
import com.naver.plug.cafe.api.requests.ArticleWebViewRequest;
import com.naver.plug.cafe.ui.input.CommentInputPresenter;
import com.naver.plug.cafe.ui.main.MainScreenManager;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.util.IntentUtils;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.api.request.RequestHelper;
import com.naver.plug.ui.article.detail.cafe.CafeWebViewArticleDetailPresenter;

import app.strings.NativeStrings;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CafeWebViewArticlePresenter implements CafeWebViewArticleDetailPresenter {
  private WebViewArticlePopup popup;
  /**
   * True from initView until progress first exceeds 50; while it is true, every page start shows
   * the loading indicator.
   */
  private boolean loading;
  private WebView webView;

  private CafeWebViewArticlePresenter(WebViewArticlePopup popup) {
    this.popup = popup;
  }

  public static CafeWebViewArticleDetailPresenter create(WebViewArticlePopup popup) {
    return new CafeWebViewArticlePresenter(popup);
  }

  @Override
  public void initView() {
    this.loading = true;
    this.webView = (WebView) popup.getView().findViewById(R.id.web_view);

    this.webView.getSettings().setJavaScriptEnabled(true);

    WebChromeClient webChromeClient = new ArticleWebChromeClient();
    this.webView.setWebChromeClient(webChromeClient);

    WebViewClient webViewClient = new ArticleWebViewClient();
    this.webView.setWebViewClient(webViewClient);

    String userAgent = RequestHelper.getUserAgent();
    if (!TextUtils.isEmpty(userAgent)) {
      // The SDK user agent is joined to the WebView's default string with a fixed string, keeping
      // the default at the front. Nothing is appended when the SDK value is null or empty.
      webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + NativeStrings.get(7266) + userAgent);
    }
  }

  @Override
  public void onResume() {
    webView.onResume();
    // The request is rebuilt on every resume, so the article reloads each time the popup comes
    // back to the foreground.
    Request<Response> request = ArticleWebViewRequest.create(popup.getDetailsId(), GlinkSdk.getCafeId());
    webView.loadUrl(request.getUrl(), request.getHeaders());
  }

  @Override
  public void onPause() {
    MainScreenManager.hideFullscreenVideo();
    webView.onPause();
  }

  @Override
  public void onDestroy() {
    // On API level 19 the WebView is left undestroyed; on every other level it is destroyed when
    // it exists.
    if (Build.VERSION.SDK_INT != 19) {
      if (webView != null) {
        webView.destroy();
      }
    }
  }

  @Override
  public void onStart() {

  }

  @Override
  public void onStop() {

  }

  @Override
  public void onRefresh() {

  }

  @Override
  public void onCommentEvent(CommentInputPresenter.Result event) {
    // Both branches need a non-null response, whose returnValue fills a format string. One format
    // is used for a comment whose id is not -1 and another for id -1. The result is loaded into
    // the current WebView.
    if (event.comment.id != -1) {
      if (event.response != null) {
        webView.loadUrl(String.format(NativeStrings.get(7268), event.response.returnValue));
      }

    } else if (event.response != null) {
      webView.loadUrl(String.format(NativeStrings.get(7267), event.response.returnValue));
    }

  }

  private class ArticleWebChromeClient extends WebChromeClient {
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
      super.onProgressChanged(view, newProgress);
      // Example: progress 40 keeps the indicator, while 51 hides it and clears loading. Every
      // later callback above 50 just hides it again.
      if (newProgress > 50) {
        TabNavigator.hideLoading();
        loading = false;
      }
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
      // A window the page asks to open gets a new WebView that is not added to any layout here.
      // Sending resultMsg hands that view back to WebView so the request completes.
      WebView newWebView = new WebView(view.getContext());
      WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
      transport.setWebView(newWebView);
      resultMsg.sendToTarget();
      return true;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
      // Fullscreen content is shown by MainScreenManager. onPause and onHideCustomView both hide
      // it, so it does not stay up after the popup pauses.
      MainScreenManager.showFullscreenView(view, callback);
    }

    @Override
    public void onHideCustomView() {
      MainScreenManager.hideFullscreenVideo();
    }
  }

  private class ArticleWebViewClient extends WebViewClient {
    public int errorCode = 0;

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
      // Reset on every page start and set again only by onReceivedError, so it reflects the
      // current load alone.
      errorCode = 0;

      if (loading) {
        TabNavigator.showLoading();
      }
    }

    /**
     * Builds a pattern around the current cafe's URL and returns capture group 2 as the article
     * id. It returns -1 when there is no cafe info, no match, or fewer than two groups.
     */
    public int parseArticleId(String url) {
      Responses.CafeInfo clubInfo = ApiRequests.getCafeInfo();
      if (clubInfo == null) {
        return -1;
      }
      Pattern pattern = Pattern.compile(NativeStrings.get(9595) + clubInfo.cafeUrl + NativeStrings.get(9596));
      Matcher matcher = pattern.matcher(url);

      if (matcher.find() && matcher.groupCount() >= 2) {
        return Integer.parseInt(matcher.group(2));
      }

      return -1;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // Returning false for a null URL lets the WebView handle it as it would by default.
      if (url == null) {
        return false;
      }
      // Prefixes are checked in order. The first is blocked outright. The second opens an in-app
      // article when parseArticleId finds an id, and otherwise goes to IntentUtils.openUrl. The
      // third and fourth always go to IntentUtils.openUrl. Any other URL loads in the WebView.
      if (url.startsWith(NativeStrings.get(9597))) {
        return true;
      } else if (url.startsWith(NativeStrings.get(9598))) {
        int id = parseArticleId(url);
        if (id == -1) {
          IntentUtils.openUrl(view.getContext(), url);
        } else {
          TabNavigator.showArticle(id);
        }
        return true;
      } else if (url.startsWith(NativeStrings.get(9599))) {
        IntentUtils.openUrl(view.getContext(), url);
        return true;
      } else if (url.startsWith(NativeStrings.get(9600))) {
        IntentUtils.openUrl(view.getContext(), url);
        return true;
      }
      return false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      super.onReceivedError(view, errorCode, description, failingUrl);
      this.errorCode = errorCode;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      // Hides the indicator on finish as well, covering loads whose progress never reported above
      // 50.
      TabNavigator.hideLoading();
    }
  }
}
