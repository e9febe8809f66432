/*
 * Drives the profile main screen. initViews finds and wires the views, then requests cafe info; on
 * success it calls refreshScreen, which either schedules the logout path or clears overlays and
 * reloads user data. Loading happens in two steps. loadUserInfo requests the lounge user for
 * memberId, and a valid response binds the nickname and level line and starts a second request for
 * the member whose response bindCounts uses for counts, analytics and the profile image. The
 * listener and runnable classes in this package only forward callbacks into the static methods
 * here, each passing its presenter. Error and invalid responses hide the refresh layout and add a
 * cafe info or join overlay on the root layout, which removeCafeViews takes down again.
 */
package com.naver.plug.ui.profile.main;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.statistics.jackpot.JackpotEvent;
import com.naver.plug.AppResources;
import com.naver.plug.cafe.api.requests.ApiRequests;
import com.naver.plug.cafe.login.CafeLoginHelper;
import com.naver.plug.cafe.login.LoginHelper;
import com.naver.plug.cafe.ui.parent.plugfragment.PlugFragmentManager;
import com.naver.plug.cafe.ui.profile.CafeInfoView;
import com.naver.plug.cafe.ui.profile.CafeJoinView;
import com.naver.plug.cafe.ui.profile.articles.ProfileTab;
import com.naver.plug.cafe.ui.tabs.Tab;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.util.AnalyticsTracker;
import com.naver.plug.cafe.util.CafeCacheManager;
import com.naver.plug.cafe.util.JackpotLogger;
import com.naver.plug.cafe.util.SafeClickListener;
import com.naver.plug.cafe.util.image.ImageLoader;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.moot.api.request.MootProfileRequests;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.login.LoginUserManager;
import com.naver.plug.moot.ui.mediaviewer.MediaViewerLauncher;
import com.naver.plug.moot.util.MootAccount;
import com.naver.plug.moot.util.UrlBuilder;
import com.naver.plug.ui.dialog.AlertDialogFragmentView;
import com.naver.plug.ui.dialog.ProfileModifyDialogFragmentView;
import com.naver.plug.ui.profile.ProfileMainFragmentView;
import com.naver.plug.ui.profile.ProfileView;

import app.strings.NativeStrings;

/**
 * Built only through create, and callers hold it as a ProfileView.
 */
public class ProfilePresenter implements ProfileView {
    /**
     * Used as the source of context and strings, and, through rootLayout, as the container in
     * which every view is found.
     */
    private ProfileMainFragmentView fragmentView;
    /**
     * The same object as fragmentView, held as a ViewGroup so overlays can be added and removed.
     * It is null until initViews runs, which showCafeInfo and showJoinView check for.
     */
    private ViewGroup rootLayout;

    private SwipeRefreshLayout refreshLayout;
    private CafeInfoView cafeInfoView;
    private CafeJoinView cafeJoinView;
    private TextView nicknameText;
    private TextView visitCountText;
    private ImageView profileImage;
    private View infoLayout;
    private View articlesLayout;
    private TextView articleCountText;
    private TextView commentCountText;
    private TextView likeCountText;
    private View liveLayout;

    /**
     * Read from the fragment only when ownProfile starts true. It is parsed with Integer.valueOf,
     * so it must hold a decimal int in that case or initViews throws NumberFormatException.
     */
    private String otherUserId;
    // true while another member's profile is shown
    private boolean ownProfile;
    /**
     * Member number used by the first lounge-user request and by the three tab links. loadUserInfo
     * replaces it with LoginUserManager's number whenever ownProfile is false.
     */
    private int memberId;
    /**
     * Set only by bindCounts, so it is null until the counts response arrives. Both the image
     * viewer and the modify dialog read it at click time.
     */
    private String imageUrl;
    /**
     * Nickname from the last valid user response, handed to the modify dialog.
     */
    private String userName;

    private ProfilePresenter(ProfileMainFragmentView view) {
        fragmentView = view;
    }

    /**
     * Returns the interface type, while the forwarding listeners in this package keep the concrete
     * presenter.
     */
    public static ProfileView create(ProfileMainFragmentView view) {
        return new ProfilePresenter(view);
    }

    @Override
    public void initViews() {
        // Starts as the fragment's other-member flag. It is cleared below when the other member's
        // id equals the signed-in member number, so after initViews it is true only for a
        // different member.
        this.ownProfile = this.fragmentView.isOtherMember();
        if (this.ownProfile) {
            this.otherUserId = this.fragmentView.getOtherMemberUserId();
        }
        rootLayout = this.fragmentView;
        // Both content sections start hidden; bindUserInfo shows them once a valid user response
        // arrives.
        this.infoLayout = rootLayout.findViewById(R.id.profile_info_layout);
        this.infoLayout.setVisibility(View.GONE);
        this.articlesLayout = rootLayout.findViewById(R.id.profile_articles_layout);
        this.articlesLayout.setVisibility(View.GONE);
        this.refreshLayout = rootLayout.findViewById(R.id.swipe_refresh_layout);
        this.refreshLayout.setColorSchemeColors(com.naver.glink.android.sdk.GlinkSdk.getTheme().themeColor);
        refreshLayout.setOnRefreshListener(ProfileRefreshListener.create(this));

        View back = rootLayout.findViewById(R.id.back);
        // These visibility choices use the flag before the own-id check below. Opening one's own
        // id through the other-member path therefore still shows the back view and hides the
        // nickname setting icon.
        back.setVisibility(ownProfile ? View.VISIBLE : View.GONE);
        back.setOnClickListener(BackClickListener.getInstance());
        View headerNicknameSetting = rootLayout.findViewById(R.id.header_nickname_setting);
        headerNicknameSetting.setVisibility(ownProfile ? View.GONE : View.VISIBLE);
        View memberNameLayout = rootLayout.findViewById(R.id.header_mem_name_layout);
        memberNameLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                showModifyDialog();
            }
        });
        // Nickname editing through showModifyDialog is possible only while the raw flag is false.
        memberNameLayout.setClickable(! ownProfile);
        memberNameLayout.setEnabled(! ownProfile);
        nicknameText = rootLayout.findViewById(R.id.header_nickname);
        TextView visitText = rootLayout.findViewById(R.id.header_visit_text);
        visitCountText = rootLayout.findViewById(R.id.header_visit_count);
        visitText.setVisibility(View.GONE);
        profileImage = rootLayout.findViewById(R.id.profile_image);
        profileImage.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // Opens whatever imageUrl holds at click time.
                MediaViewerLauncher.openProfileImage(imageUrl);
            }
        });
        ImageView copyright = rootLayout.findViewById(R.id.copyright);
        Glide.with(rootLayout.getContext()).load(AppResources.copyrightImage).asBitmap().fitCenter().into(copyright);

        View postsBtn = rootLayout.findViewById(R.id.profile_articles_post_layout);
        View commentsBtn = rootLayout.findViewById(R.id.profile_articles_comment_layout);

        View likeBtn = rootLayout.findViewById(R.id.profile_articles_like_layout);

        if (ownProfile) {
            // Opening the signed-in member's own id is treated as one's own profile: ownProfile is
            // cleared and the like entry stays visible. For anyone else a blank placeholder is
            // shown and the like entry is hidden.
            if (Integer.valueOf(otherUserId) == CafeLoginHelper.getMemberNo(rootLayout.getContext())) {
                ownProfile = false;
                likeBtn.setVisibility(View.VISIBLE);
            } else {
                rootLayout.findViewById(R.id.profile_articles_blank).setVisibility(View.VISIBLE);
                likeBtn.setOnClickListener(null);
                likeBtn.setVisibility(View.GONE);
            }
            // In both branches memberId comes from otherUserId; for example, "1234" gives 1234.
            memberId = Integer.valueOf(otherUserId);
        } else {
            // Starting value only, because loadUserInfo swaps in LoginUserManager's number before
            // each request.
            memberId = CafeLoginHelper.getMemberNo(rootLayout.getContext());
        }
        liveLayout = rootLayout.findViewById(R.id.profile_articles_live_layout);

        postsBtn.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The second argument is true for one's own profile, and both it and memberId are
                // read when the click happens. The comment and like entries below follow the same
                // pattern.
                TabNavigator.openProfileTab(String.valueOf(memberId), !ownProfile, ProfileTab.Type.WRITE);
            }
        });
        commentsBtn.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                TabNavigator.openProfileTab(String.valueOf(memberId), !ownProfile, ProfileTab.Type.COMMENT);
            }
        });
        likeBtn.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                TabNavigator.openProfileTab(String.valueOf(memberId), !ownProfile, ProfileTab.Type.LIKE);
            }
        });

        com.naver.glink.android.sdk.GlinkSdk.getTheme().tintIcon(rootLayout.findViewById(R.id.icon_post_go));
        com.naver.glink.android.sdk.GlinkSdk.getTheme().tintIcon(rootLayout.findViewById(R.id.icon_comment_go));
        com.naver.glink.android.sdk.GlinkSdk.getTheme().tintIcon(rootLayout.findViewById(R.id.icon_like_go));
        com.naver.glink.android.sdk.GlinkSdk.getTheme().tintIcon(rootLayout.findViewById(R.id.icon_live_go));

        articleCountText = rootLayout.findViewById(R.id.article_count);
        commentCountText = rootLayout.findViewById(R.id.written_comment_count);
        likeCountText = rootLayout.findViewById(R.id.like_article_count);

        // Must run after profileImage has been found, because setupImageSizes resizes that field.
        setupImageSizes(rootLayout);

        // The first data load waits for cafe info. Success goes through refreshScreen; failure
        // only reports the error and leaves both sections hidden.
        ApiRequests.requestCafeInfo(rootLayout.getContext(), new RequestListener<Response>() {
            @Override
            public void onSuccess(Response response) {
                refreshScreen();
            }

            @Override
            public void onFailure(PlugError error) {
                fragmentView.showError(error);
            }
        });
    }

    @Override
    public void onPause() {

    }

    /**
     * Static so the single shared BackClickListener can call it without a presenter.
     */
    public static void onBackClicked(View view) {
        TabNavigator.goBack();
    }

    @Override
    public void reloadData() {
        // Shared entry point for swipe refresh, login changes, join success and the reload
        // runnable. It only starts the first lounge-user request.
        loadUserInfo();
    }

    @Override
    public void onPageShown() {
        // Runs the refresh again every time the page is shown, then logs a scene-enter event
        // chosen by LoginHelper's login check.
        refreshScreen();

        if (LoginHelper.getInstance().isLogin(fragmentView.getContext())) {
            JackpotLogger.log(JackpotEvent.SCENE_ENTER.PROFILE_USER);
        } else {
            JackpotLogger.log(JackpotEvent.SCENE_ENTER.PROFILE_LOGIN);
        }
    }

    @Override
    public void hideRefreshLayout() {
        // The null check covers calls that arrive before initViews has found the layout.
        if (refreshLayout != null) {
            refreshLayout.setVisibility(View.GONE);
        }
    }

    private void setupImageSizes(View view) {
        View profileImageLayout = view.findViewById(R.id.profile_image_layout);
        View profileStrokeImage = view.findViewById(R.id.profile_image_stroke);
        View copyright = view.findViewById(R.id.copyright);

        final int COPYRIGHT_WIDTH_TABLET = 86;
        final int COPYRIGHT_WIDTH_PHONE = 56;

        final int COPYRIGHT_HEIGHT_TABLET = 18;
        final int COPYRIGHT_HEIGHT_PHONE = 14;

        GlinkSdk.sizeHelper().resize(profileImage, 70, 70);
        GlinkSdk.sizeHelper().resize(profileImageLayout, 70, 70);
        GlinkSdk.sizeHelper().resize(profileStrokeImage, 70, 70);

        GlinkSdk.sizeHelper().resize(copyright,
                GlinkSdk.isPhone() ? COPYRIGHT_WIDTH_PHONE : COPYRIGHT_WIDTH_TABLET,
                GlinkSdk.isPhone() ? COPYRIGHT_HEIGHT_PHONE : COPYRIGHT_HEIGHT_TABLET);
    }

    private void showCafeInfo() {
        // Returns without doing anything if initViews has not set the root layout.
        if (rootLayout == null) {
            return;
        }

        // Adds at most one full-size CafeInfoView; a call while one exists does nothing. The
        // overlay's update callback schedules a delayed reset and reload.
        if (cafeInfoView == null) {
            cafeInfoView = new CafeInfoView(fragmentView.getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            cafeInfoView.setLayoutParams(params);
            cafeInfoView.setOnCafeInfoListener(CafeInfoListener.create(this));

            rootLayout.addView(cafeInfoView);
        }
    }

    /**
     * Posts on the main looper, so it may be called from any thread. After 300 ms, ReloadRunnable
     * removes the overlays and reloads.
     */
    public static void postDelayedReload(ProfilePresenter presenter) {
        (new Handler(Looper.getMainLooper())).postDelayed(ReloadRunnable.create(presenter), 300);
    }

    /**
     * Overlays are removed first so that a failure during the new load can add a fresh one.
     * showCafeInfo and showJoinView skip when their overlay already exists.
     */
    public static void resetAndReload(ProfilePresenter presenter) {
        presenter.removeCafeViews();
        presenter.reloadData();
    }

    private void showJoinView(PlugError error) {
        if (rootLayout == null) {
            return;
        }

        // Like showCafeInfo, this builds a join overlay only if none exists. The error passed to a
        // later call is therefore not shown while one is up.
        if (cafeJoinView == null) {
            cafeJoinView = new CafeJoinView(fragmentView.getContext());
            cafeJoinView.setError(fragmentView.getContext(), error);
            cafeJoinView.setup(fragmentView.getContext(), cafeJoinView, ApiRequests.getCafeInfo(), fragmentView.isAttachedToWindow());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            cafeJoinView.setLayoutParams(params);
            cafeJoinView.setCafeJoinListener(new CafeJoinView.CafeJoinListener() {
                @Override
                public void onJoinSuccess(com.naver.plug.core.api.Response response) {
                    // reloadData only starts a request, so removeCafeViews runs before any
                    // response can add a new overlay.
                    refreshLayout.setVisibility(View.VISIBLE);
                    reloadData();
                    removeCafeViews();
                    com.naver.glink.android.sdk.SdkListeners.onCafeJoined();
                }

                @Override
                public void onJoinFailure(PlugError error) {
                    AlertDialogFragmentView.alert(fragmentView.getContext(), error.errorMessage).show();
                }

                @Override
                public void onLogoutRequested() {
                    AlertDialogFragmentView.confirm(fragmentView.getContext(), fragmentView.getString(R.string.logout_confirm_message))
                            .setListener(new AlertDialogFragmentView.DialogListener() {
                                @Override
                                public void onPositive(DialogInterface dialog, int which) {
                                    // A confirmed logout leaves the profile for the banners tab,
                                    // then drops the overlays and the cached cafe data.
                                    LoginHelper.getInstance().logout(fragmentView.getContext());
                                    CafeLoginHelper.setLoginState(fragmentView.getContext(), NativeStrings.get(109));
                                    TabNavigator.openTab(Tab.Type.BANNERS);
                                    Toast.makeText(fragmentView.getContext(), fragmentView.getString(R.string.logout_complete_message), Toast.LENGTH_SHORT).show();
                                    removeCafeViews();
                                    CafeCacheManager.clear();
                                }
                            }).show();
                }
            });

            rootLayout.addView(cafeJoinView);
        }
    }

    /**
     * Each overlay is removed and its field set to null, so a repeated call does nothing and the
     * builders can create new overlays later. Overlays exist only when rootLayout is set, because
     * both builders return early without it.
     */
    public void removeCafeViews() {
        if (cafeInfoView != null) {
            rootLayout.removeView(cafeInfoView);
            cafeInfoView = null;
        }

        if (cafeJoinView != null) {
            rootLayout.removeView(cafeJoinView);
            cafeJoinView = null;
        }
    }

    private void loadUserInfo() {
        if (!ownProfile) {
            // The number is narrowed to int before use. Another member's id is never refreshed
            // here.
            memberId = (int) LoginUserManager.getMemberNo();
        }
        MootProfileRequests.requestLoungeUser(memberId, UserResponseListener.create(this), UserErrorListener.create(this));
    }

    public static void onUserResponse(ProfilePresenter presenter, MootResponses.MootLoungeUserResponse response) {
        // A response with no data or no nickname gets the same handling as a login error: logout,
        // a navigator notice, the refresh layout hidden and cafe info shown.
        if (response == null || response.data == null || response.data.currentUserName == null) {
            LoginHelper.getInstance().logout(presenter.fragmentView.getContext());
            TabNavigator.onProfileLoadFailed();
            presenter.refreshLayout.setVisibility(View.GONE);
            presenter.showCafeInfo();
        } else {
            presenter.userName = response.data.currentUserName;

            presenter.applyUserResponse(response);
        }
    }

    public static void onUserError(ProfilePresenter presenter, PlugError error) {
        // The spinner stops for every error. The checks run in order and the first match wins. A
        // pending join only shows a message and keeps the layout; a need-to-join or terms error
        // shows the join view; a login error logs out and shows cafe info; anything else shows the
        // server's message.
        presenter.refreshLayout.setRefreshing(false);
        if (error.isPendingJoinError()) {
            TabNavigator.onProfileLoadFailed();
            presenter.fragmentView.showMessage(presenter.fragmentView.getString(R.string.waiting_join_apply_message));
        } else if (error.isNeedJoinError() || error.isAgreeTermsError()) {
            TabNavigator.onProfileLoadFailed();
            presenter.refreshLayout.setVisibility(View.GONE);
            presenter.showJoinView(error);
        } else if (error.isLoginError()) {
            LoginHelper.getInstance().logout(presenter.fragmentView.getContext());
            TabNavigator.onProfileLoadFailed();
            presenter.refreshLayout.setVisibility(View.GONE);
            presenter.showCafeInfo();
        } else {
            presenter.fragmentView.showMessage(error.errorMessage);
        }
    }

    private void applyUserResponse(MootResponses.MootLoungeUserResponse response) {
        // Called only with a response whose data and nickname are non-null. It also makes the
        // refresh layout visible again after an earlier error hid it.
        fragmentView.onProfileLoaded();

        refreshLayout.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(false);
        hideLiveArticles();
        bindUserInfo(response);
        loadUserArticles(response);
    }

    private void hideLiveArticles() {
        // Runs on every successful load: the live section's blank placeholder is shown and any
        // click handler on the live entry is dropped.
        articlesLayout.findViewById(R.id.profile_articles_live_blank).setVisibility(View.VISIBLE);
        liveLayout.setOnClickListener(null);
    }

    private void bindUserInfo(MootResponses.MootLoungeUserResponse response) {
        if (response == null) {
            infoLayout.setVisibility(View.GONE);
            return;
        } else {
            infoLayout.setVisibility(View.VISIBLE);
            articlesLayout.setVisibility(View.VISIBLE);
        }

        nicknameText.setText(response.data.currentUserName);
        // With displayLevel set, the line joins a prefix string, the level, a separator string and
        // the title. For level 5 this gives prefix + "5" + separator + title; otherwise the line
        // is just the title.
        if (response.data.displayLevel) {
            String sb = NativeStrings.get(13366) + response.data.level + NativeStrings.get(13367) + response.data.userTitle;
            visitCountText.setText(sb);
        } else {
            visitCountText.setText(response.data.userTitle);
        }
    }

    private void loadUserArticles(MootResponses.MootLoungeUserResponse response) {
        if (response == null) {
            articlesLayout.setVisibility(View.GONE);
        }

        if (response != null) {
            // Second request to the same lounge-user endpoint. It uses the other member's id when
            // ownProfile is true, and otherwise CafeLoginHelper's number rather than the
            // LoginUserManager number that loadUserInfo used.
            MootProfileRequests.requestLoungeUser(ownProfile ? Integer.valueOf(otherUserId) :
                            CafeLoginHelper.getMemberNo(fragmentView.getContext()),
                    ArticlesResponseListener.create(this), ArticlesErrorListener.getInstance());
        }
    }

    /**
     * Empty, so a failed counts request leaves the earlier counts and image unchanged.
     */
    public static void ignoreError(PlugError error) {
        // ignored
    }

    public static void bindCounts(ProfilePresenter presenter, MootResponses.MootLoungeUserResponse response) {
        // Expects a response whose data is non-null. It also sets imageUrl, which the image viewer
        // and the modify dialog use later.
        presenter.imageUrl = response.data.currentImageUrl;
        presenter.articleCountText.setText(String.valueOf(response.data.postCount));
        presenter.commentCountText.setText(String.valueOf(response.data.commentPostCount));
        presenter.likeCountText.setText(String.valueOf(response.data.likePostCount));

        AnalyticsTracker.getInstance().setUserNo(response.data.userNo);
        AnalyticsTracker.getInstance().setPostCount(response.data.postCount);
        AnalyticsTracker.getInstance().setCommentCount(response.data.commentPostCount);
        AnalyticsTracker.getInstance().setLikeCount(response.data.likePostCount);

        // An http URL is loaded as given, with two suffix strings appended. Anything else is
        // treated as an image path: UrlBuilder builds it into a full URL for the user-profile
        // account type, and it is drawn as a circle.
        if (ImageLoader.isHttpUrl(presenter.imageUrl)) {
            ImageLoader.loadWithTransform(presenter.profileImage, presenter.imageUrl + NativeStrings.get(13364) + NativeStrings.get(13365));
        } else {
            String profileImageUrl = UrlBuilder.buildImageUrl(presenter.imageUrl, MootAccount.USER_PROFILE);
            ImageLoader.loadCircleImage(presenter.profileImage, profileImageUrl);
        }
    }

    private void refreshScreen() {
        // When isCurrentUserLoggedIn holds and ownProfile is false, onLogoutRequired is posted 300
        // ms later through a Handler on the calling thread's looper. In every other case the
        // overlays are cleared and data reloads at once.
        if (isCurrentUserLoggedIn() && !ownProfile) {
            final int DELAY_MS = 300;
            new Handler().postDelayed(DelayedRefreshRunnable.create(this), DELAY_MS);
        } else {
            removeCafeViews();
            reloadData();
        }
    }

    public static void onLogoutRequired(ProfilePresenter presenter) {
        // Same steps as the invalid-response branch of onUserResponse and the login-error branch
        // of onUserError.
        LoginHelper.getInstance().logout(presenter.fragmentView.getContext());
        TabNavigator.onProfileLoadFailed();
        presenter.refreshLayout.setVisibility(View.GONE);
        presenter.showCafeInfo();
    }

    private boolean isCurrentUserLoggedIn() {
        // Calls equals on the stored login state, which therefore must not be null, and compares
        // it with a fixed string.
        return CafeLoginHelper.getLoginState(com.naver.glink.android.sdk.GlinkSdk.getContext()).equals(NativeStrings.get(13368));
    }

    private void showModifyDialog() {
        final String TAG_DIALOG = NativeStrings.get(13369);

        // A fragment already registered under the dialog tag means the dialog is open, so a second
        // tap does nothing.
        if (PlugFragmentManager.getInstance().getFragment(TAG_DIALOG) != null) {
            return;
        }

        // The back-stack entry name ends with the current time in ms, so each opening gets its own
        // entry.
        PlugFragmentManager.getInstance().beginTransaction()
                .show(ProfileModifyDialogFragmentView.newInstance(fragmentView.getContext(), userName, imageUrl, ModifyDialogListener.create(this)), TAG_DIALOG)
                .addEntry(ProfileModifyDialogFragmentView.class.getName() + System.currentTimeMillis())
                .commit();
    }

    public static void onLoginChanged(ProfilePresenter presenter, boolean login) {
        // Only a true result reloads; false leaves the screen as it is.
        if (login) {
            presenter.reloadData();
        }
    }
}
