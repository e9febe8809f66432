/*
 * Drives the profile screen: bindViews caches the views and, after a short delay, fetches cafe
 * info and hands the result to ProfileLoginHandler. That handler either starts login or calls back
 * into detachCafeViews and loadData. loadData fetches cafe info again and then the member profile,
 * choosing the request by edition and by whether another member's profile is shown. Success fills
 * the header and count views, while join, terms or login errors cover the content with a
 * CafeJoinView or CafeInfoView overlay added to the fragment view. Each overlay is cached in a
 * field, so it is added at most once until detachCafeViews removes it.
 */
package com.naver.plug.ui.profile.login;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.SdkListeners;
import com.naver.glink.android.sdk.statistics.jackpot.JackpotEvent;
import com.naver.plug.AppResources;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.requests.ApiRequests;
import com.naver.plug.cafe.api.requests.ArticleListRequests;
import com.naver.plug.cafe.api.requests.PhotoUploadRequests;
import com.naver.plug.cafe.login.LoginHelper;
import com.naver.plug.cafe.ui.mediaviewer.MediaViewerLauncher;
import com.naver.plug.cafe.ui.parent.plugfragment.PlugFragmentManager;
import com.naver.plug.cafe.ui.profile.CafeInfoView;
import com.naver.plug.cafe.ui.profile.CafeJoinView;
import com.naver.plug.cafe.ui.profile.articles.ProfileTab;
import com.naver.plug.cafe.ui.tabs.Tab;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.util.AnalyticsTracker;
import com.naver.plug.cafe.util.AppPrefs;
import com.naver.plug.cafe.util.JackpotLogger;
import com.naver.plug.cafe.util.SafeClickListener;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.ui.dialog.AlertDialogFragmentView;
import com.naver.plug.ui.dialog.ProfileModifyDialogFragmentView;
import com.naver.plug.ui.profile.ProfileMainFragmentView;
import com.naver.plug.ui.profile.ProfileView;

import app.strings.NativeStrings;

/**
 * 마이플러그 콘텐츠 프로필 화면
 */
public class ProfileMainPresenter implements ProfileView {
    /**
     * Last profile passed to applyProfile; null until the first successful load, and read later by
     * the avatar, article-row and modify-dialog click handlers.
     */
    private Responses.MemberProfile  memberInfo;
    /**
     * Another member's user id, copied from the fragment view in bindViews; used instead of
     * memberInfo.memberId whenever isOtherMember is true.
     */
    private String memberUserId;
    private boolean isOtherMember;
    /**
     * Live-tab mode: passed on to openProfileTab and used by updateArticleBlank to pick which
     * blank view shows and whether the like row stays.
     */
    private boolean isLiveTab;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProfileMainFragmentView fragmentView;
    private ImageView profileImageView;
    private TextView nicknameView;
    private TextView gradeView;
    private View visitLabel;
    private TextView visitCountView;
    private TextView articleCountView;
    private TextView commentCountView;
    private TextView likeCountView;
    private TextView liveCountView;
    private View profileInfoLayout;
    private View articlesLayout;
    /**
     * The fragment view itself, used as the parent of both overlays; it is null before bindViews,
     * which makes both show methods return early.
     */
    private ViewGroup container;
    /**
     * Overlay caches: each is non-null while its view is added to container, so a repeated show
     * call adds nothing.
     */
    private CafeInfoView cafeInfoView;
    private CafeJoinView cafeJoinView;
    /**
     * Kept as fields because updateArticleBlank changes these rows after every profile load.
     */
    private View likeLayout;
    private View liveLayout;

    /**
     * Only stores the view; nothing is looked up until bindViews runs.
     */
    public ProfileMainPresenter(ProfileMainFragmentView fragmentView) {
        this.fragmentView = fragmentView;
    }

    @Override
    public void bindViews() {
        // Must run before any load, because it fills the view fields that later methods use
        // without null checks.
        AnalyticsTracker.getInstance().trackPageView(getClass().getSimpleName() + NativeStrings.get(8913));

        // The mode flags are read first since the listeners and visibility below depend on them.
        isOtherMember = fragmentView.isOtherMember();
        isLiveTab = fragmentView.isLiveTab();
        memberUserId = fragmentView.getOtherMemberUserId();

        container = fragmentView;

        profileInfoLayout = fragmentView.findViewById(R.id.profile_info_layout);
        // Both sections stay hidden until bindHeader shows them after a profile arrives.
        profileInfoLayout.setVisibility(View.GONE);
        articlesLayout = fragmentView.findViewById(R.id.profile_articles_layout);
        articlesLayout.setVisibility(View.GONE);

        swipeRefreshLayout = fragmentView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeColors(GlinkSdk.getTheme().themeColor);
        // Pull-to-refresh reruns the whole delayed cafe-info plus profile load.
        swipeRefreshLayout.setOnRefreshListener(() -> loadData());

        // 완전 다른 프로필로 들어온 경우 back 버튼 표시
        View backButton = fragmentView.findViewById(R.id.back);
        // The back button only shows when another member's profile was opened.
        backButton.setVisibility(isOtherMember ? View.VISIBLE : View.GONE);
        backButton.setOnClickListener(view -> TabNavigator.goBack());

        // 다른 유저의 프로필인 경우 닉네임 설정 버튼 비표시
        fragmentView.findViewById(R.id.header_nickname_setting).setVisibility(isOtherMember ? View.GONE : View.VISIBLE);
        // 다른 유저의 프로필인 경우 닉네임 버튼 비활성화
        View headerNicknameButton = fragmentView.findViewById(R.id.header_mem_name_layout);
        headerNicknameButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                showProfileModifyDialog();
            }
        });
        // Both flags are cleared for another member, so the click listener set above does not fire
        // and the modify dialog is only reachable on one's own profile.
        headerNicknameButton.setClickable(!isOtherMember);
        headerNicknameButton.setEnabled(!isOtherMember);

        // 프로필 정보
        nicknameView = fragmentView.findViewById(R.id.header_nickname);
        gradeView = fragmentView.findViewById(R.id.header_grade);
        visitLabel = fragmentView.findViewById(R.id.header_visit_text);
        visitCountView = fragmentView.findViewById(R.id.header_visit_count);

        profileImageView = fragmentView.findViewById(R.id.profile_image);
        profileImageView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // There is nothing to show before the first profile has been applied.
                if (memberInfo == null) {
                    return;
                }

                // Builds the full-size image URL: a fixed default when there is no profile image;
                // otherwise the image URL unchanged, or, when it contains the marker, its prefix
                // before the marker followed by one of two suffixes picked by a second substring
                // test.
                StringBuilder url = new StringBuilder();

                // Avatar (image)
                if (TextUtils.isEmpty(memberInfo.profileImage)) {
                    url.append(NativeStrings.get(19121));
                } else {
                    String marker = NativeStrings.get(19122); //$NON-NLS-1$
                    if (!memberInfo.profileImage.contains(marker)) {
                        url.append(memberInfo.profileImage);
                    } else {
                        int index = memberInfo.profileImage.indexOf(marker);
                        // append(CharSequence, start, end) copies characters 0 up to index,
                        // dropping the marker and everything after it.
                        url.append(memberInfo.profileImage, 0, index);
                        if (memberInfo.profileImage.contains(NativeStrings.get(19123))) { //$NON-NLS-1$
                            url.append(NativeStrings.get(19124)); //$NON-NLS-1$
                        } else {
                            url.append(NativeStrings.get(19125)); //$NON-NLS-1$
                        }
                    }
                }
                MediaViewerLauncher.showSingleImage(url.toString());
            }
        });

        // 프로필 아티클 탭 동작 (작성글, 댓글, 좋아요)
        View postLayout = fragmentView.findViewById(R.id.profile_articles_post_layout);
        View commentLayout = fragmentView.findViewById(R.id.profile_articles_comment_layout);
        likeLayout = fragmentView.findViewById(R.id.profile_articles_like_layout);
        liveLayout = fragmentView.findViewById(R.id.profile_articles_live_layout);

        postLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // For one's own profile the id comes from memberInfo, so this row relies on a
                // profile having been applied first.
                String memberUserId = isOtherMember ? ProfileMainPresenter.this.memberUserId : memberInfo.memberId;
                TabNavigator.openProfileTab(memberUserId, isLiveTab, ProfileTab.Type.WRITE);
            }
        });
        commentLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                String memberUserId = isOtherMember ? ProfileMainPresenter.this.memberUserId : memberInfo.memberId;
                TabNavigator.openProfileTab(memberUserId, isLiveTab, ProfileTab.Type.COMMENT);
            }
        });
        likeLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                String memberUserId = isOtherMember ? ProfileMainPresenter.this.memberUserId : memberInfo.memberId;
                TabNavigator.openProfileTab(memberUserId, isLiveTab, ProfileTab.Type.LIKE);
            }
        });

        // Tints the four arrow icons with the SDK theme colour.
        GlinkSdk.getTheme().tintIcon(fragmentView.findViewById(R.id.icon_post_go));
        GlinkSdk.getTheme().tintIcon(fragmentView.findViewById(R.id.icon_comment_go));
        GlinkSdk.getTheme().tintIcon(fragmentView.findViewById(R.id.icon_like_go));
        GlinkSdk.getTheme().tintIcon(fragmentView.findViewById(R.id.icon_live_go));

        articleCountView = fragmentView.findViewById(R.id.article_count);
        commentCountView = fragmentView.findViewById(R.id.written_comment_count);
        likeCountView = fragmentView.findViewById(R.id.like_article_count);
        liveCountView = fragmentView.findViewById(R.id.live_article_count);

        // init visibility each view
        articleCountView.setVisibility(View.GONE);
        commentCountView.setVisibility(View.GONE);
        likeCountView.setVisibility(View.GONE);

        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> {
            ImageView copyright = fragmentView.findViewById(R.id.copyright);
            Glide.with(fragmentView.getContext()).load( //
                    GlinkSdk.isLiteEdition() ? AppResources.COPYRIGHT_IMAGE : NativeStrings.get(8911) //$NON-NLS-1$
            ).asBitmap().fitCenter().into(copyright);
            sizeImageViews(fragmentView);
            // The response is not inspected: success only leads to requestMembershipStatus, which
            // asks for cafe info again and routes it through ProfileLoginHandler.
            ApiRequests.requestCafeInfo(fragmentView.getContext(), new RequestListener<Response>() {
                @Override
                public void onSuccess(final Response response) {
                    requestMembershipStatus();
                }

                @Override
                public void onFailure(final PlugError error) {
                    fragmentView.showError(error);
                }
            });
        }, 300);
    }

    @Override
    public void onResume() {
        // Logs a scene-enter event on every resume.
        logEnterScene();
    }

    @Override
    public void loadData() {
        // Each call posts its own delayed request, so several quick refreshes queue several
        // independent loads.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> {
            ApiRequests.requestCafeInfo(fragmentView.getContext(), new RequestListener<Response>() {
                @Override
                public void onSuccess(final Response response) {
                    // Only a CafeInfo response continues; it is passed along so bindHeader and
                    // bindCounts can read its count-hiding setting.
                    if (response instanceof Responses.CafeInfo) {
                        requestMemberProfile((Responses.CafeInfo) response);
                    }
                }

                @Override
                public void onFailure(final PlugError error) {
                    fragmentView.showError(error);
                }
            });
        }, 300);
    }

    @Override
    public void reload() {
        // Skips the delay and restarts at the login check, then logs the scene.
        requestMembershipStatus();
        logEnterScene();
    }

    private void sizeImageViews(View view) {
        final View profileImage = view.findViewById(R.id.profile_image_layout);
        final View stroke = view.findViewById(R.id.profile_image_stroke);
        final View copyright = view.findViewById(R.id.copyright);

        GlinkSdk.sizeHelper().resize(profileImageView, 70, 70);
        GlinkSdk.sizeHelper().resize(profileImage, 70, 70);
        GlinkSdk.sizeHelper().resize(stroke, 70, 70);
        GlinkSdk.sizeHelper().resize(copyright, GlinkSdk.isLiteEdition() ? 56 : 86, GlinkSdk.isLiteEdition() ? 14 : 18);
    }

    /**
     * 카페 정보 화면 표시
     */
    void showCafeInfoView() {
        // Returns when called before bindViews has set container.
        if (container == null)
            return;

        // Built once; another call while the overlay is attached, such as from the login-error
        // path, does nothing.
        if (cafeInfoView == null) {
            cafeInfoView = new CafeInfoView(fragmentView.getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            cafeInfoView.setLayoutParams(params);
            // When the info view reports back, resetProfileViews restores the list and reloads.
            cafeInfoView.setOnCafeInfoListener(() -> {
                resetProfileViews();
            });
            container.addView(cafeInfoView);
        }
    }

    /**
     * Shows the swipe container again with both profile sections hidden, removes the overlays,
     * then reloads; the sections reappear only once bindHeader runs.
     */
    private void resetProfileViews() {
        swipeRefreshLayout.setVisibility(View.VISIBLE);

        profileInfoLayout.setVisibility(View.GONE);
        articlesLayout.setVisibility(View.GONE);

        detachCafeViews();

        loadData();
    }

    /**
     * 카페 가입 혹은 이용약관 동의 화면 표시
     */
    private void showCafeJoinView(PlugError error) {
        // Same early return as showCafeInfoView when bindViews has not run.
        if (container == null) {
            return;
        }

        if (cafeJoinView == null) {
            cafeJoinView = new CafeJoinView(fragmentView.getContext());
            // The error is set only at creation, so the join view reflects the error that first
            // caused it.
            cafeJoinView.setError(fragmentView.getContext(), error);
            // Passes the current cafe info from ApiRequests and whether the fragment view is
            // attached to a window at this moment.
            cafeJoinView.setup(fragmentView.getContext(), cafeJoinView, ApiRequests.getCafeInfo(), fragmentView.isAttachedToWindow());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            cafeJoinView.setLayoutParams(params);
            cafeJoinView.setCafeJoinListener(new CafeJoinView.CafeJoinListener() {
                @Override
                public void onJoinSuccess(Response response) {
                    // Restores the list and queues the delayed reload, removes the overlays at
                    // once, then notifies the SDK listener that the cafe was joined.
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    loadData();
                    detachCafeViews();
                    SdkListeners.onCafeJoined();
                }

                @Override
                public void onJoinFailure(PlugError error) {
                    // A failed join keeps the overlay and only shows the error message in an
                    // alert.
                    AlertDialogFragmentView.create(fragmentView.getContext(), error.errorMessage).show();
                }

                @Override
                public void onLogoutClick() {
                    AlertDialogFragmentView.Builder alertBuilder = AlertDialogFragmentView.create(fragmentView.getContext(), //
                            fragmentView.getString(R.string.logout_confirm_message));
                    alertBuilder.setListener(new AlertDialogFragmentView.DialogListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only runs after the user confirms: log out, switch to the banners
                            // tab, confirm with a toast, then remove the overlays.
                            LoginHelper.getInstance().logout(fragmentView.getContext());
                            TabNavigator.openTab(Tab.Type.BANNERS);
                            Toast.makeText(fragmentView.getContext(), //
                                    fragmentView.getString(R.string.logout_complete_message), //
                                    Toast.LENGTH_SHORT).show();
                            detachCafeViews();
                        }
                    }).show();
                }
            });
            container.addView(cafeJoinView);
        }
    }

    /**
     * Works with either, both or neither overlay present; each one present is removed from
     * container and its field cleared so the next show call builds a fresh one.
     */
    void detachCafeViews() {
        if (cafeInfoView != null) {
            container.removeView(cafeInfoView);
            cafeInfoView = null;
        }
        if (cafeJoinView != null) {
            container.removeView(cafeJoinView);
            cafeJoinView = null;
        }
    }

    private void requestMemberProfile(final Responses.CafeInfo cafeInfo) {
        // One listener serves all four request kinds below, each of which must deliver a
        // MemberProfile.
        RequestListener<Responses.MemberProfile> listener = new RequestListener<Responses.MemberProfile>() {
            @Override
            public void onFinally(final Responses.MemberProfile data, final PlugError error) {
                finishLoading(data, error);
            }

            @Override
            public void onSuccess(final Responses.MemberProfile data) {
                applyMemberInfo(data);
            }

            private void applyMemberInfo(final Responses.MemberProfile data) {
                // The member id is saved before the profile is drawn.
                AppPrefs.saveMemberId(fragmentView.getContext(), data.memberId);
                applyProfile(data, cafeInfo);
            }

            @Override
            public void onFailure(final PlugError error) {
                // Pending join only shows a message; need-join or terms errors hide the list and
                // show the join overlay with this error; a login error logs out first and shows
                // the info overlay; anything else shows the server message. All but the last
                // branch go to the main tab.
                if (error.isPendingJoinError()) {
                    TabNavigator.goToMainTab();
                    fragmentView.showMessage(fragmentView.getString(R.string.waiting_join_apply_message));
                } else if (error.isNeedJoinError() || error.isAgreeTermsError()) {
                    TabNavigator.goToMainTab();
                    swipeRefreshLayout.setVisibility(View.GONE);
                    showCafeJoinView(error);
                } else if (error.isLoginError()) {
                    LoginHelper.getInstance().logout(fragmentView.getContext());
                    TabNavigator.goToMainTab();
                    swipeRefreshLayout.setVisibility(View.GONE);
                    showCafeInfoView();
                } else {
                    fragmentView.showMessage(error.errorMessage);
                }
            }

            private void finishLoading(final Responses.MemberProfile data, final PlugError error) {
                TabNavigator.goToMainTab();
            }
        };

        // Picks the article-list request on the standard edition or the photo profile request on
        // the lite edition, for memberUserId or for the signed-in member; if neither edition check
        // passes, no request is sent.
        if (isOtherMember) {
            // 다른 유저 프로필 패치
            if (GlinkSdk.isStandardEdition()) {
                ArticleListRequests.memberArticles(ProfileTab.Type.WRITE.getTypeName(), memberUserId).execute(fragmentView.getContext(), listener);
            } else if (GlinkSdk.isLiteEdition()) {
                PhotoUploadRequests.memberProfile(memberUserId).execute(fragmentView.getContext(), listener);
            }
        } else {
            // 내 프로필 패치
            if (GlinkSdk.isStandardEdition()) {
                ArticleListRequests.myArticles(ProfileTab.Type.WRITE.getTypeName()).execute(fragmentView.getContext(), listener);
            } else if (GlinkSdk.isLiteEdition()) {
                PhotoUploadRequests.myProfile().execute(fragmentView.getContext(), listener);
            }
        }
    }

    /**
     * 프로필 아티클 탭의 레이아웃 변경
     * 게시글 없는 경우의 문구 및 이미지 변경
     */
    private void updateArticleBlank(Responses.MemberProfile response) {
        // A null profile leaves the blank views and rows as they were.
        if (response == null) {
            return;
        }

        View normalBlankView = articlesLayout.findViewById(R.id.profile_articles_blank);
        View liveBlankView = articlesLayout.findViewById(R.id.profile_articles_live_blank);

        // 라이브 글 탭: 좋아요 버튼 활성화
        if (isLiveTab) {
            normalBlankView.setVisibility(View.GONE);
            likeLayout.setClickable(true);
            liveBlankView.setVisibility(View.VISIBLE);
            liveLayout.setOnClickListener(null);
        } else { // 일반글 탭: 좋아요 버튼 숨김
            normalBlankView.setVisibility(View.VISIBLE);
            likeLayout.setOnClickListener(null);
            likeLayout.setVisibility(View.GONE);
            liveBlankView.setVisibility(View.GONE);
            liveLayout.setOnClickListener(null);
        }
    }

    private void logEnterScene() {
        // Sends one of two scene-enter events depending on the login state.
        if (LoginHelper.getInstance().isLogin(fragmentView.getContext())) {
            JackpotLogger.log(JackpotEvent.SCENE_ENTER.PROFILE_USER);
        } else {
            JackpotLogger.log(JackpotEvent.SCENE_ENTER.PROFILE_LOGIN);
        }
    }

    private void applyProfile(final Responses.MemberProfile memberInfo, final Responses.CafeInfo cafeInfo) {
        // Notifies the fragment, ends the refresh spinner, stores the profile for the click
        // handlers, then binds header and counts with the same cafe info.
        fragmentView.onProfileLoaded();
        // 로딩 뷰 숨기기
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setRefreshing(false);
        // UI 설정
        this.memberInfo    = memberInfo;
        updateArticleBlank(memberInfo);

        bindHeader(memberInfo, cafeInfo);
        bindCounts(memberInfo, cafeInfo);
    }

    private void bindHeader(final Responses.MemberProfile memberInfo, final Responses.CafeInfo cafeInfo) {
        // Without a profile the header stays hidden and nothing else is bound.
        if (memberInfo == null) {
            profileInfoLayout.setVisibility(View.GONE);
            return;
        }

        // The article section is shown here too, so it appears whenever a header is bound.
        profileInfoLayout.setVisibility(View.VISIBLE);
        articlesLayout.setVisibility(View.VISIBLE);

        // Avatar (image)
        Glide.with(fragmentView.getContext()).load(memberInfo.profileImage) //
                .asBitmap() //
                .placeholder(R.drawable.cf_img_pfdefault) //
                .centerCrop() //
                .into(new BitmapImageViewTarget(profileImageView) {
                    @Override
                    public void setResource(Bitmap resource) {
                        // Skips drawing when the view has no context; otherwise wraps the bitmap
                        // in a circular drawable so the avatar is drawn round.
                        Context context = view.getContext();
                        if (context == null) {
                            return;
                        }
                        RoundedBitmapDrawable circularBitmapDrawable = //
                                RoundedBitmapDrawableFactory.create(view.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        setDrawable(circularBitmapDrawable);
                    }
                });
        // Nickname
        nicknameView.setText(memberInfo.nickname);
        // Level
        gradeView.setText(memberInfo.memberLevelName);
        // Visit
        if (cafeInfo.isCountHidden()) {
            // Hidden counts hide both the visit label and its number.
            visitLabel.setVisibility(View.GONE);
            visitCountView.setVisibility(View.GONE);
        } else {
            // The visit count is formatted with a format string from NativeStrings and visitCount.
            visitCountView.setText(String.format(NativeStrings.get(8908), memberInfo.visitCount)); //$NON-NLS-1$
        }
    }

    private void bindCounts(final Responses.MemberProfile memberInfo, final Responses.CafeInfo cafeInfo) {
        // A null profile hides the article section, but the visibility step below still runs.
        if (memberInfo == null) {
            articlesLayout.setVisibility(View.GONE);
        }

        // Count visibility follows the cafe setting on every bind.
        if (cafeInfo.isCountHidden()) {
            articleCountView.setVisibility(View.GONE);
            commentCountView.setVisibility(View.GONE);
            likeCountView.setVisibility(View.GONE);
        } else {
            articleCountView.setVisibility(View.VISIBLE);
            commentCountView.setVisibility(View.VISIBLE);
            likeCountView.setVisibility(View.VISIBLE);
        }

        if (memberInfo != null) {
            // One format and one suffix are shared, so each count text is its formatted number
            // followed by the same suffix.
            String countFormat = NativeStrings.get(8909); //$NON-NLS-1$
            String writeCount = String.format(countFormat, memberInfo.count.write);
            String countSuffix = NativeStrings.get(8910); //$NON-NLS-1$
            // Posting count
            articleCountView.setText(writeCount + countSuffix);
            // Comment count
            commentCountView.setText(String.format(countFormat, memberInfo.count.comment) + countSuffix);
            // Like count
            likeCountView.setText(String.format(countFormat, memberInfo.count.like) + countSuffix);
            // Live count
            if (memberInfo.live) {
                // The live count is written only for live members; otherwise liveCountView keeps
                // its earlier text.
                liveCountView.setText(String.format(countFormat, memberInfo.count.live) + countSuffix);
            }
        }
    }

    /**
     * 카페 정보 요청 후 로그인 상태에 따라 프로필 갱신
     */
    private void requestMembershipStatus() {
        // ProfileLoginHandler receives the result and chooses between starting login, a network
        // message, or detachCafeViews followed by loadData.
        ApiRequests.requestCafeInfo(fragmentView.getContext(), new ProfileLoginHandler(this));
    }

    /**
     * 사용자 정보 수정 다이얼로그 표시
     */
    private void showProfileModifyDialog() {
        // The tag works as a guard: if a fragment with it already exists, the dialog is open and
        // no second one is pushed.
        String tag = NativeStrings.get(8912); //$NON-NLS-1$
        if (PlugFragmentManager.getInstance().getFragment(tag) != null) {
            return; // already shown
        }

        // The back-stack entry name gets the current time appended so repeated openings get
        // different names; the callback reloads only when the dialog reports a change.
        PlugFragmentManager.getInstance().beginTransaction() //
                .show(ProfileModifyDialogFragmentView.newInstance(fragmentView.getContext(), memberInfo, hasModify -> {
                    reloadIfNeeded(hasModify);
                }), tag) //
                .addEntry(ProfileModifyDialogFragmentView.class.getName() + System.currentTimeMillis()).commit();
    }

    private void reloadIfNeeded(final boolean hasModify) {
        // An unchanged profile needs no new request.
        if (hasModify) {
            loadData();
        }
    }

    /**
     * Package-private so that ProfileLoginHandler can reach the view and the swipe container.
     */
    ProfileMainFragmentView getFragmentView() {
        return fragmentView;
    }

    SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    @Override
    public void hideSwipeRefresh() {
        // The field is null before bindViews, so an early call does nothing.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setVisibility(View.GONE);
        }
    }
}
