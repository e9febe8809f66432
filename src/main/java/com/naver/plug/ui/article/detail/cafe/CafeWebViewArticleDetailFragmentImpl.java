/*
 * Shows one cafe article in a WebView and turns the page's own links into native actions. initView
 * wires the WebView clients, swipe-to-refresh, the back and comment buttons and one shared comment
 * input, then loadArticle loads the authenticated article URL. PageClient intercepts link loads:
 * links with the custom prefix go to handleUri, which dispatches on the URI host to comment, like,
 * delete, profile, media or forum actions. Actions that need a login or cafe membership are gated
 * through LoginHelper, with a LoggedInListener that resumes the action, and through runIfMember,
 * which caches articleInfo. Opening and hiding the comment input are posted through MessageHandler
 * with a 100 ms delay, and results of likes, deletions and comments are passed back by loading
 * formatted URLs into the WebView.
 */
package com.naver.plug.ui.article.detail.cafe;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.strings.NativeStrings;

import com.naver.glink.android.sdk.Glink;
import com.naver.glink.android.sdk.GlinkNotifier;
import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.statistics.jackpot.JackpotEvent;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.requests.ApiRequests;
import com.naver.plug.cafe.api.requests.ArticleRequests;
import com.naver.plug.cafe.api.response.ArticleMedia;
import com.naver.plug.cafe.login.LoginHelper;
import com.naver.plug.cafe.model.Comment;
import com.naver.plug.cafe.ui.articles.ArticleActions;
import com.naver.plug.cafe.ui.input.CommentInputPresenter;
import com.naver.plug.cafe.ui.main.MainScreenManager;
import com.naver.plug.cafe.ui.mediaviewer.MediaViewerLauncher;
import com.naver.plug.cafe.ui.parent.plugfragment.PlugFragmentManager;
import com.naver.plug.cafe.ui.tabs.Tab;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.util.AnalyticsTracker;
import com.naver.plug.cafe.util.FileUriResolver;
import com.naver.plug.cafe.util.IntentUtils;
import com.naver.plug.cafe.util.JackpotLogger;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.api.request.RequestHelper;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.core.network.NetworkUtils;
import com.naver.plug.ui.dialog.AlertDialogFragmentView;
import com.naver.plug.ui.dialog.MediaViewerDialog;
import com.naver.plug.ui.dialog.TextInputFragmentView;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CafeWebViewArticleDetailFragmentImpl implements CafeWebViewArticleDetailPresenter {

    /**
     * Carries the delayed comment-input work for the presenter; being static, with only a weak
     * reference, a queued message does not keep a discarded presenter alive.
     */
    private static class MessageHandler extends Handler {

        /**
         * The single message code for both kinds of delayed work. A null payload means hide the
         * comment input, and a Comment payload means open it, so removeMessages on this code
         * cancels whichever is pending.
         */
        private static final int MESSAGE_DELAYED = 1;
        private final WeakReference<CafeWebViewArticleDetailFragmentImpl> implRef;

        static {
            NativeStrings.a(MessageHandler.class, 539);
        }

        public MessageHandler(CafeWebViewArticleDetailFragmentImpl impl) {
            super();
            implRef = new WeakReference<>(impl);
        }

        @Override
        public void handleMessage(Message msg) {

            if (msg.what != MESSAGE_DELAYED) {
                return;
            }

            final CafeWebViewArticleDetailFragmentImpl impl = implRef.get();
            if (impl == null) {
                return;
            }

            // A null object comes from requestReload(true) and just hides the input; a Comment
            // comes from handleComment(..., true) and is now run with the full login check.
            Comment comment = (Comment) msg.obj;
            if (comment == null) {
                impl.requestReload(false);
            } else {
                impl.handleComment(
                        comment,
                        false
                );
            }
        }
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the constructing thread, so
     * create must run on a thread that has one, normally the main thread.
     */
    private MessageHandler messageHandler = new MessageHandler(this);

    /**
     * Resumes the action that was waiting for a login once LoginHelper reports success. It holds
     * the presenter weakly so a pending login does not keep it alive.
     */
    private static class LoggedInListener implements Glink.OnLoggedInListener {

        enum After {RELOAD_ARTICLE, RETRY_COMMENT, LIKE_IT, GO_PROFILE}

        private final After after;
        private final WeakReference<CafeWebViewArticleDetailFragmentImpl> implRef;
        private final Comment comment;
        private final String profileName;
        private final boolean profileFlag;

        /**
         * The comment variant leaves the profile fields at null and false; the profile variant
         * below leaves comment null. Only the field matching after is read in onLoggedIn.
         */
        public LoggedInListener(After after, CafeWebViewArticleDetailFragmentImpl impl, Comment comment) {
            this.after = after;
            this.implRef = new WeakReference<>(impl);
            this.comment = comment;
            this.profileName = null;
            this.profileFlag = false;
        }

        public LoggedInListener(After after, CafeWebViewArticleDetailFragmentImpl impl, String profileName, boolean profileFlag) {
            this.after = after;
            this.implRef = new WeakReference<>(impl);
            this.comment = null;
            this.profileName = profileName;
            this.profileFlag = profileFlag;
        }

        public static LoggedInListener afterLoginReload(CafeWebViewArticleDetailFragmentImpl impl) {
            return new LoggedInListener(
                    After.RELOAD_ARTICLE,
                    impl,
                    null
            );
        }

        public static LoggedInListener afterLoginRetryComment(CafeWebViewArticleDetailFragmentImpl impl, Comment comment) {
            return new LoggedInListener(
                    After.RETRY_COMMENT,
                    impl,
                    comment
            );
        }

        public static LoggedInListener afterLoginLikeIt(CafeWebViewArticleDetailFragmentImpl impl) {
            return new LoggedInListener(
                    After.LIKE_IT,
                    impl,
                    null
            );
        }

        public static LoggedInListener afterLoginGoProfile(CafeWebViewArticleDetailFragmentImpl impl, String profileName, boolean profileFlag) {
            return new LoggedInListener(
                    After.GO_PROFILE,
                    impl,
                    profileName,
                    profileFlag
            );
        }

        /**
         * Does nothing if the login failed or the presenter has already been collected.
         */
        @Override
        public void onLoggedIn(boolean loggedIn) {

            if (!loggedIn) {
                return;
            }

            CafeWebViewArticleDetailFragmentImpl impl = implRef.get();
            if (impl == null) {
                return;
            }

            switch (after) {
                case RELOAD_ARTICLE:
                    impl.loadArticle();
                    break;
                case RETRY_COMMENT:
                    // The page is reloaded first so it reflects the new session, then the comment
                    // input is opened directly, without the 100 ms deferral.
                    impl.loadArticle();
                    impl.handleComment(this.comment, false);
                    break;
                case LIKE_IT:
                    impl.likeArticle();
                    break;
                case GO_PROFILE:
                    impl.openProfile(profileName, profileFlag);
                    break;
            }
        }
    }

    private class PageClient extends WebViewClient {

        /**
         * Holds zero while the current load has reported no error. It is reset in onPageStarted,
         * set by onReceivedError, and read in onPageFinished to pick between content and the error
         * view.
         */
        private int errorCode = 0;
        /**
         * Counts logins started from the page-text check since the last load without a match, so a
         * page that keeps showing the match triggers at most one login in a row.
         */
        private int loginAttempts = 0;

        static {
            NativeStrings.a(PageClient.class, 1785);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            errorCode = 0;
            // Only the first load after initView shows the spinner. Once onPageFinished or a
            // progress above 50 clears the flag, later navigations load without it.
            if (loading) {
                TabNavigator.showLoading();
            }
        }

        /**
         * Returns the article number from a link to this cafe, or -1 when there is no cafe info,
         * the pattern does not match, or group 2 is absent. The pattern is rebuilt on every call
         * from the current cafe URL.
         */
        private int parseArticleId(String url) {
            Responses.CafeInfo info = ApiRequests.getCafeInfo();
            if (info == null) {
                return -1;
            }
            Matcher matcher = Pattern
                    .compile((new StringBuilder()).append(NativeStrings.a(44386)).append(info.cafeUrl).append(NativeStrings.a(44387)).toString())
                    .matcher(url);
            if (matcher.find()) {
                // A match where group 2 took no part is no article of this cafe.
                if (matcher.groupCount() >= 2 && matcher.group(2) != null) {
                    String strArticleId = matcher.group(2);
                    int articleId = Integer.parseInt(strArticleId);
                    return articleId;
                }
            }
            return -1;
        }

        /**
         * Returning true stops the WebView from loading the URL itself. Returning false, including
         * for a null URL, lets it load normally.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (url == null) {
                return false;
            }

            // Custom-scheme links are converted to a Uri and handled natively, and they are never
            // loaded into the page.
            if (url.startsWith(NativeStrings.a(44389))) {
                Uri uri = FileUriResolver.toUri(url);
                try {
                    handleUri(uri);
                } catch (NumberFormatException e) {
                    // a link whose number parameter is missing does nothing
                }
                return true;
            }
            // A link of this kind that resolves to an article of the current cafe opens in the
            // app's article tab; any other such link goes to an outside app.
            if ( url.startsWith(NativeStrings.a(44390)) ) {
                int articleId = parseArticleId(url);
                if( articleId == -1 )
                {
                    IntentUtils.openUrl(view.getContext(), url);
                }
                else
                {
                    TabNavigator.showArticle(articleId);
                }
                return true;
            }

            // These two prefixes are always handed to an outside app rather than loaded in the
            // WebView.
            if (url.startsWith(NativeStrings.a(44391))) {
                IntentUtils.openUrl(view.getContext(), url);
                return true;
            }

            if (url.startsWith(NativeStrings.a(44392))) {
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

        /**
         * Runs the session check only on a load without errors. It clears the spinner and the
         * swipe-refresh indicator in every case.
         */
        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);
            TabNavigator.hideLoading();

            // After the first finished page, onPageStarted no longer shows the spinner for later
            // navigations.
            loading = false;
            if (errorCode == 0) {
                CafeWebViewArticleDetailFragmentImpl.this.view.hideError();
                // a match in the loaded page means the session has to be renewed
                webView.setFindListener(new WebView.FindListener() {
                    @Override
                    public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
                        if (numberOfMatches > 0) {
                            // For example, if the first matching page starts a login and
                            // loginAttempts becomes 1, a reload that still matches starts no
                            // second login. A later page with no match resets the count to 0.
                            if (loginAttempts == 0) {
                                LoginHelper.getInstance().login(CafeWebViewArticleDetailFragmentImpl.this.view.getContext(), LoggedInListener.afterLoginReload(outerFragment()));
                                ++loginAttempts;
                            }
                        } else {
                            loginAttempts = 0;
                        }
                        // The listener removes itself after the first result it receives, so later
                        // find calls on this WebView do not start logins.
                        webView.setFindListener(null);
                    }
                });
                // The search runs asynchronously, and its count arrives through the listener set
                // just above.
                view.findAllAsync( NativeStrings.a( 44388 ) );
            } else {
                CafeWebViewArticleDetailFragmentImpl.this.view.showError(R.string.network_error);
            }

            refreshLayout.setRefreshing(false);
        }

        private CafeWebViewArticleDetailFragmentImpl outerFragment()
        {
            return CafeWebViewArticleDetailFragmentImpl.this;
        }
    }

    /**
     * Handles progress, new-window requests and fullscreen video for the article page.
     */
    private class ChromeClient extends WebChromeClient {

        private View videoProgressView;

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            {
                // The spinner goes away as soon as progress passes 50. At 51 it hides, and at 50
                // it stays, even though the page is not finished yet.
                if (newProgress > 50) {
                    TabNavigator.hideLoading();
                    loading = false;
                }
            }
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // Hands a fresh WebView back through the transport in the message, and sending the
            // message completes the page's window-open request. Returning true tells the WebView
            // that a window was supplied.
            WebView newWebView = new WebView(view.getContext());
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();
            return true;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // The comment input is hidden before the video takes over the screen.
            requestReload(false);
            MainScreenManager.showFullscreenView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            MainScreenManager.hideFullscreenVideo();
        }

        @Override
        public View getVideoLoadingProgressView() {

            // Inflated once from the presenter's view context and reused for every later video.
            if (videoProgressView == null) {
                videoProgressView = LayoutInflater.from(view.getContext()).inflate(R.layout.video_loading_progress, null);
            }
            return videoProgressView;
        }
    }

    /**
     * The fragment-side view that supplies the context, resources, the article id and the error
     * display.
     */
    private CafeWebViewArticleDetailFragmentView view;
    private WebView webView;
    private SwipeRefreshLayout refreshLayout;
    private View commentButton;
    private View backButton;
    /**
     * Kept so onPause can remove exactly the listener that onResume added.
     */
    private PlugFragmentManager.StackChangeListener fragmentCallback;
    private TextInputFragmentView commentInput;
    private CommentInputPresenter commentPresenter;
    /**
     * True from initView until the first page finishes or progress passes 50. Only while it is
     * true does onPageStarted show the spinner.
     */
    private boolean loading;
    /**
     * Loaded lazily by runIfMember on the first gated action and then reused. Only the success
     * callback there assigns it.
     */
    private Responses.ArticleInfo articleInfo;

    /**
     * Instances come only from create, and the field initializers, including the Handler, run
     * here.
     */
    private CafeWebViewArticleDetailFragmentImpl(CafeWebViewArticleDetailFragmentView view) {

        this.view = view;
    }

    public static CafeWebViewArticleDetailPresenter create(CafeWebViewArticleDetailFragmentView view) {

        return new CafeWebViewArticleDetailFragmentImpl(view);
    }

    /**
     * Must run before onResume, onPause and every action, because it assigns webView, the buttons
     * and commentInput, which those methods use without null checks.
     */
    @Override
    public void initView() {

        loading = true;

        webView = (WebView) view.findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new ChromeClient());
        webView.setWebViewClient(new PageClient());

        // The SDK's user-agent value is appended to the WebView's default one with a separator
        // only when it is non-empty; otherwise the default stays untouched.
        String auth = RequestHelper.getUserAgent();
        if (!TextUtils.isEmpty( auth ) )
            webView.getSettings().setUserAgentString( webView.getSettings().getUserAgentString() + NativeStrings.a( 40287) + auth );

        // A tap on the page while the comment input is attached schedules hiding the input.
        // Returning false lets the WebView still receive every touch.
        webView.setOnTouchListener(new View.OnTouchListener() {
            private float downX, downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if( event.getAction() == MotionEvent.ACTION_DOWN  ) {
                    downX = event.getX();
                    downY = event.getY();
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    if( commentInput != null && commentInput.isAttachedToWindow() ) {

                        // Either axis alone is enough. For example, down at (100, 200) and up at
                        // (103, 260) moves 3 on x, which is under 5, so the input is hidden even
                        // though y moved 60.
                        if( Math.abs(downX - event.getX()) < 5.0f || Math.abs(downY - event.getY()) < 5.0f )
                            requestReload(true);
                    }
                }
                return false;
            }
        });

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeColors(GlinkSdk.getTheme().themeColor);
        // Pull-to-refresh hides the input and reloads the page, and onPageFinished turns the
        // indicator off.
        refreshLayout.setOnRefreshListener(this::reloadArticle);

        backButton = view.findViewById(R.id.back);
        backButton.setOnClickListener(v -> {

            TabNavigator.goBack();
        });

        commentButton = view.findViewById(R.id.comment_write);
        GlinkSdk.getTheme().applyTint(commentButton, R.drawable.cf_btn_flcomment);
        // The -1 id marks a new top-level comment. It goes straight to the login check without the
        // 100 ms deferral.
        commentButton.setOnClickListener(v -> {

            handleComment(
                    Comment.newComment(-1, view.getArticleId()),
                    false
            );
        });

        // Created once per initView and reused for every comment shown on this screen.
        commentInput = TextInputFragmentView.create(view.getContext());
        commentPresenter = new CommentInputPresenter(
                commentInput,
                CommentInputPresenter.From.ARTICLE
        );

        loadArticle();
    }

    /**
     * Hides the comment input first, then requests the page again.
     */
    private void reloadArticle() {

        requestReload(false);
        loadArticle();
    }

    /**
     * A new stack listener is registered on each resume, and it hides both buttons while the text
     * input is in the fragment stack.
     */
    @Override
    public void onResume() {
        webView.onResume();
        backButton.setVisibility(View.VISIBLE);
        commentButton.setVisibility(View.VISIBLE);
        PlugFragmentManager manager = PlugFragmentManager.getInstance();
        manager.addListener(fragmentCallback = () -> {
            updateButtons(manager);
        });
        JackpotLogger.log(JackpotEvent.SCENE_ENTER.ARTICLE_DETAIL, view.getArticleId());
    }

    /**
     * Both buttons share one visibility, GONE while the text input shows and VISIBLE otherwise.
     */
    private void updateButtons(PlugFragmentManager manager) {

        boolean hidden = TextInputFragmentView.isShowing(manager);
        backButton.setVisibility(hidden ? View.GONE : View.VISIBLE);
        commentButton.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /**
     * Hides the comment input and leaves fullscreen video before pausing, and it unregisters the
     * listener added in onResume so no duplicates build up across resumes.
     */
    @Override
    public void onPause() {

        requestReload(false);
        MainScreenManager.hideFullscreenVideo();
        PlugFragmentManager.getInstance().removeListener(fragmentCallback);
        webView.onPause();
    }

    @Override
    public void onStop() {
    }

    /**
     * Destroys the WebView on every API level except 19.
     */
    @Override
    public void onDestroy() {

        if (Build.VERSION.SDK_INT != 19 && webView != null) {
            webView.destroy();
        }
    }

    /**
     * Offline, it shows the network error and loads nothing. When the token needs refreshing, it
     * logs in first and lets the login listener call back into this method; otherwise it loads the
     * article request's URL with that request's headers.
     */
    public void loadArticle() {

        if (!NetworkUtils.isNetworkConnected(view.getContext())) {
            view.showError(R.string.network_error);
            return;
        }

        if (LoginHelper.getInstance().isNeedRefreshToken(view.getContext())) {
            LoginHelper.getInstance().login(view.getContext(), LoggedInListener.afterLoginReload(this));
        } else {
            Request<Response> request = buildArticleRequest();
            webView.loadUrl(
                    request.getUrl(),
                    request.getHeaders()
            );
        }
    }

    /**
     * Only hides the comment input; the article itself is reloaded by the swipe listener's
     * reloadArticle.
     */
    @Override
    public void onRefresh() {

        requestReload(false);
    }

    /**
     * An id of -1 means a newly written comment and any other id an edited one. Each case formats
     * the server's return value into its own template and loads the result into the WebView, and
     * nothing is loaded when there is no response.
     */
    @Override
    public void onCommentEvent(CommentInputPresenter.Result result) {

        if (result.comment.id == -1) {
            if (result.response != null) {
                webView.loadUrl(String.format(NativeStrings.a(40288), result.response.returnValue));
            }
        } else {
            if (result.response != null) {
                webView.loadUrl(String.format(NativeStrings.a(40289), result.response.returnValue));
            }
        }
    }

    /**
     * Combines the article id shown in the view with the SDK's configured cafe id.
     */
    private Request<Response> buildArticleRequest() {

        return ArticleRequests.article(
                view.getArticleId(),
                GlinkSdk.getCafeId()
        );
    }

    /**
     * With true, the comment is only queued on the handler and replaces any pending comment or
     * hide message; the handler later calls back here with false. With false, it checks the login,
     * then membership, then, for new comments, write permission, before showing the input.
     */
    private void handleComment(Comment comment, boolean withLoginCheck) {

        if (withLoginCheck) {
            // For example, two comment links tapped 50 ms apart leave only the second comment,
            // which opens 100 ms after the second tap.
            messageHandler.removeMessages(MessageHandler.MESSAGE_DELAYED
            );

            messageHandler.sendMessageDelayed(
                    Message.obtain(
                            messageHandler,
                            MessageHandler.MESSAGE_DELAYED,
                            comment
                    ),
                    100L);
            return;
        }
        // A user who is not logged in gets a login prompt, and its listener reloads the page and
        // retries this same comment afterwards.
        if (!LoginHelper.getInstance().isLogin(view.getContext())) {
            LoginHelper.getInstance().builder(
                    view.getContext(),
                    LoggedInListener.afterLoginRetryComment(
                            this,
                            comment
                    )
            ).setMessage(
                    view.getResources().getString(R.string.require_login_message),
                    null
            ).show();
            return;
        }

        // Runs only after runIfMember has confirmed membership, so articleInfo is non-null here.
        Runnable runnable = () -> {
            if (comment.isNewComment()
                    && !articleInfo.commentWritable) {
                AlertDialogFragmentView.create(view.getContext(),
                        view.getString(R.string.comment_write_permission_error)
                ).show();
                return;
            }

            // Edits of existing comments skip the permission check above.
            commentPresenter.show(comment, -1);
        };

        runIfMember(runnable);
    }

    /**
     * Runs the action only for cafe members. The first call fetches articleInfo with a progress
     * indicator, and on success calls itself again so the now-cached info decides; a failed fetch
     * shows the server's message, or a retry toast, and drops the action.
     */
    private void runIfMember(Runnable runnable) {

        if (articleInfo == null) {
            ArticleRequests.articleInfo(view.getArticleId())
                    .showProgress(true)
                    .execute(view.getContext(), new RequestListener() {
                        @Override
                        public void onSuccess(Response response) {
                            articleInfo = (Responses.ArticleInfo) response;
                            runIfMember(runnable);
                        }

                        @Override
                        public void onFailure(PlugError error) {
                            if (error.hasErrorMessage()) {
                                AlertDialogFragmentView.create(view.getContext(),
                                        error.errorMessage).show();
                            } else {
                                Toast.makeText(view.getContext(),
                                        view.getString(R.string.retry_after_a_while_message),
                                        Toast.LENGTH_SHORT
                                ).show();
                            }
                        }
                    });
            return;
        }

        // Non-members get a join prompt whose button opens the profile tab instead of running the
        // action.
        if (articleInfo.isCafeMember) {
            if (runnable != null) {
                runnable.run();
            }
        } else {
            ((AlertDialogFragmentView.CancelableBuilder) AlertDialogFragmentView.create(view.getContext(), view.getString(R.string.require_join_message)).setListener(new AlertDialogFragmentView.DialogListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    TabNavigator.openTab(Tab.Type.PROFILE);
                }
            })).show();
        }
    }

    /**
     * With false, it hides the comment input at once. With true, it replaces any queued comment
     * message with a hide message that runs 100 ms later through MessageHandler.
     */
    private void requestReload(boolean immediately) {

        if (immediately) {
            messageHandler.removeMessages(MessageHandler.MESSAGE_DELAYED);
            messageHandler.sendMessageDelayed(Message.obtain(messageHandler, MessageHandler.MESSAGE_DELAYED), 100L);
            return;
        }
        commentInput.hide();
    }

    /**
     * Dispatches on the URI host; a null Uri or an empty host does nothing. Query parameters carry
     * the ids, flags and text each action needs.
     */
    private void handleUri(Uri uri) {

        if (uri == null) {
            return;
        }

        String uriScheme = uri.getHost();
        if (TextUtils.isEmpty(uriScheme)) {
            return;
        }

        String scheme = NativeStrings.a(40261);
        String scheme_external = NativeStrings.a(40262);

        // every host except the two comment hosts hides the comment input
        if (!Arrays.asList(scheme, scheme_external).contains(uriScheme)) {
            requestReload(true);
        }

        // Each Integer.valueOf on a query parameter below throws NumberFormatException when the
        // parameter is missing or not a number; shouldOverrideUrlLoading drops that link.
        if (uriScheme.equals(NativeStrings.a(40274))) {
            String reportArticleUrl = uri.getQueryParameter(NativeStrings.a(40286));
            // The parsed number is passed as the user id to loadUserPage.
            loadUserPage(Integer.valueOf(reportArticleUrl));

        } else if (uriScheme.equals(NativeStrings.a(40273))) {
            GlinkNotifier.notifyArticle(view.getArticleId());

        } else if (uriScheme.equals(NativeStrings.a(40272))) {
            TabNavigator.openTab(Tab.Type.PROFILE);

        } else if (uriScheme.equals(NativeStrings.a(40271))) {
            // Records the forum id for analytics, leaves the article, and opens that forum.
            int forumId = Integer.valueOf(uri.getQueryParameter(NativeStrings.a(40285)));

            AnalyticsTracker.getInstance().setForumId(forumId);
            JackpotLogger.log(JackpotEvent.CLICK.ARTICLE_DETAIL_FORUM, view.getArticleId());
            TabNavigator.goBack();
            TabNavigator.openForum(
                    forumId,
                    true,
                    false
            );

        } else if (uriScheme.equals(NativeStrings.a(40270))) {
            likeArticle();

        } else if (uriScheme.equals(scheme)) {
            // A reply sets the parent id and may name an author, while a link without them creates
            // a top-level comment with parent -1.
            int parentId = -1;
            String author = null;
            if (!TextUtils.isEmpty(uri.getQueryParameter(NativeStrings.a(40283)))) {
                JackpotLogger.log(JackpotEvent.CLICK.ARTICLE_DETAIL_COMMENT_REPLY, view.getArticleId());
                parentId = Integer.valueOf(uri.getQueryParameter(NativeStrings.a(40283)));
            }

            if (!TextUtils.isEmpty(uri.getQueryParameter(NativeStrings.a(40284)))) {
                author = uri.getQueryParameter(NativeStrings.a(40284));
            }

            // The -1 id makes this a new comment, so handleComment applies the write-permission
            // check.
            Comment comment = Comment.newComment(
                    -1,
                    view.getArticleId(),
                    parentId,
                    author
            );

            handleComment(
                    comment,
                    true
            );

        } else if (uriScheme.equals(NativeStrings.a(40269))) {
            Context context = view.getContext();
            ArticleActions.showOptions(context, view, view.getArticleId(), false);

        } else if (uriScheme.equals(scheme_external)) {
            // An existing comment id makes this an edit. Its current text comes from the link and
            // is placed on the comment before the input opens.
            int commentId = Integer.valueOf(uri.getQueryParameter(NativeStrings.a(40281)));
            String urlOptionCommentContent = uri.getQueryParameter(NativeStrings.a(40282));

            Comment comment = Comment.newComment(
                    commentId,
                    view.getArticleId()
            );
            comment.content = urlOptionCommentContent;

            handleComment(
                    comment,
                    true
            );

        } else if (uriScheme.equals(NativeStrings.a(40268))) {
            JackpotLogger.log(JackpotEvent.CLICK.ARTICLE_DETAIL_CLOSE, view.getArticleId());
            TabNavigator.goBack();

        } else if (uriScheme.equals(NativeStrings.a(40267))) {
            String link = uri.getQueryParameter( NativeStrings.a( 40279 ) );
            String urlOptionProfileFlag = uri.getQueryParameter( NativeStrings.a( 40280 ) );
            // Boolean.valueOf returns true only for the text "true", ignoring case; a missing
            // parameter gives false.
            boolean profileFlag = Boolean.valueOf( urlOptionProfileFlag );
            openProfile(link, profileFlag);

        } else if (uriScheme.equals(NativeStrings.a(40266))) {
            // Starts a login directly, and the page reloads once it succeeds.
            LoginHelper.getInstance().login(view.getContext(), LoggedInListener.afterLoginReload(this));

        } else if (uriScheme.equals(NativeStrings.a(40265))) {
            ((AlertDialogFragmentView.Builder) AlertDialogFragmentView.create(view.getContext(), view.getString(R.string.delete_confirm_message)).setListener(new AlertDialogFragmentView.DialogListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The id is parsed only when the user confirms. A parse failure here runs
                    // later than the catch in shouldOverrideUrlLoading, so it needs its own catch.
                    String commentId = uri.getQueryParameter(NativeStrings.a(9342));
                    try {
                        deleteComment(Comment.newComment(
                                Integer.valueOf(commentId),
                                view.getArticleId()
                        ));
                    } catch (NumberFormatException e) {
                        // a comment id that is missing or not a number deletes nothing
                    }
                }
            })).show();

        } else if (uriScheme.equals(NativeStrings.a(40264))) {
            // The comment input is hidden before the media viewer opens. The start index comes
            // from one parameter and the media list from every value of a repeated parameter.
            requestReload(false);
            int event_position = Integer.valueOf(uri.getQueryParameter(NativeStrings.a(40277)));
            MediaViewerLauncher.show(MediaViewerDialog.From.ARTICLE, ArticleMedia.fromUrls(uri.getQueryParameters(NativeStrings.a(40278))), event_position);

        } else if (uriScheme.equals(NativeStrings.a(40263))) {
            JackpotLogger.log(JackpotEvent.CLICK.ARTICLE_DETAIL_MODIFY_ARTICLE, view.getArticleId());
            ArticleActions.modify(view.getContext(), view.getArticleId());

        } else {
            // Unknown hosts are only logged at debug level, tagged with this class's simple name.
            Class cls = this.getClass();
            String simpleName = cls.getSimpleName();
            String string = (new StringBuilder(NativeStrings.a(40275))).append(uriScheme).append(NativeStrings.a(40276)).toString();
            Log.d(simpleName, string);
        }
    }

    /**
     * Requires a login, whose listener retries the like, and then cafe membership. On success it
     * passes the server's return value back to the page; a failure shows a dialog only when the
     * server sent a message.
     */
    private void likeArticle() {

        if (!LoginHelper.getInstance().isLogin(view.getContext())) {
            LoginHelper.getInstance().builder(
                    view.getContext(),
                    LoggedInListener.afterLoginLikeIt(this)
            ).setMessage(
                    view.getString(R.string.require_login_message),
                    null
            ).show();
            return;
        }

        // Logged once the user is logged in, before the membership check, so it is also recorded
        // for non-members.
        JackpotLogger.log(JackpotEvent.CLICK.ARTICLE_DETAIL_LIKE, view.getArticleId());

        runIfMember(new Runnable() {
            @Override
            public void run() {

                ArticleRequests.like(view.getArticleId())
                        .showProgress(true)
                        .execute(view.getContext(), new RequestListener() {
                            @Override
                            public void onSuccess(Response response) {

                                handleResponse((Responses.LikeResponse) response);
                            }

                            @Override
                            public void onFailure(PlugError error) {

                                if (error.hasErrorMessage()) {
                                    AlertDialogFragmentView.create(view.getContext(),
                                            error.errorMessage).show();
                                }
                            }

                            private void handleResponse(Responses.LikeResponse result) {

                                if (result.success) {
                                    webView.loadUrl(String.format(NativeStrings.a(9490), result.returnValue));
                                }
                            }
                        });
            }
        });
    }

    /**
     * Requests the user page without a progress indicator and without a membership check. On
     * success the return value is URL-encoded and formatted into a URL loaded by the WebView.
     */
    private void loadUserPage(final int userId) {

        ArticleRequests.userPage(
                view.getArticleId(),
                userId
        ).execute(view.getContext(), new RequestListener() {
            @Override
            public void onSuccess(Response response) {

                handleUserPage((Responses.UserPageResponse) response);
            }

            private void handleUserPage(Responses.UserPageResponse result) {

                if (result.success) {
                    String encodedString = result.returnValue;

                    try {
                        // If the charset is not supported, the raw return value is used unencoded.
                        encodedString = URLEncoder.encode(result.returnValue, NativeStrings.a(9468));
                    } catch (UnsupportedEncodingException e) {

                        e.printStackTrace();
                    }
                    webView.loadUrl(String.format(NativeStrings.a(9469), encodedString));
                }
            }
        });
    }

    /**
     * Sends the deletion with a progress indicator. On success the server's return value is
     * formatted into a URL and loaded into the WebView.
     */
    private void deleteComment(Comment comment) {

        ArticleRequests.deleteComment(comment)
                .showProgress(true)
                .execute(view.getContext(), new RequestListener() {
                    @Override
                    public void onSuccess(Response response) {

                        handleResponse((Responses.DeleteCommentResponse) response);
                    }

                    private void handleResponse(Responses.DeleteCommentResponse result) {

                        if (result.success) {
                            webView.loadUrl(String.format(NativeStrings.a(9524), result.returnValue));
                        }
                    }
                });
    }

    /**
     * Opens the given profile once the user is logged in. Otherwise it prompts for login, and its
     * listener reopens the same profile with the same flag.
     */
    private void openProfile(String link, boolean profileFlag) {

        if (!LoginHelper.getInstance().isLogin( view.getContext())) {
            LoginHelper.getInstance().builder(
                    view.getContext(),
                    LoggedInListener.afterLoginGoProfile(this, link, profileFlag)
            ).setMessage(
                    view.getString( R.string.require_login_message ),
                    null
            ).show();
            return;
        }
        TabNavigator.openProfile( link, profileFlag );
    }
}
