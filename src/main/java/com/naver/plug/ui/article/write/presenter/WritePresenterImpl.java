/*
 * Runs the article-writing screen: it reads the draft article from the fragment arguments, builds
 * a list of navigation, header, body and attachment-grid rows, and lets the user add images or
 * videos through system pickers, with a runtime permission step first. Loading is a chain: pending
 * images are resized, then login, cafe info and menus are checked in turn, and each async step
 * re-enters requireLoginThenLoad when it finishes. Saving is also re-entrant: saveArticle
 * validates, uploads any attachments without a response (fetching uploadInfo first if needed), and
 * calls itself again once pendingRequests drains before sending the article. The fields
 * menuResponse, uploadInfo, pendingRequests and failedAttachments carry state between these
 * callbacks, and readArguments must run before setupViews because nearly every step reads article.
 */
package com.naver.plug.ui.article.write.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.naver.glink.android.sdk.Glink;
import com.naver.glink.android.sdk.GlinkPingTracker;
import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.requests.ApiRequests;
import com.naver.plug.cafe.api.requests.ArticleRequests;
import com.naver.plug.cafe.api.requests.PhotoUploadRequests;
import com.naver.plug.cafe.api.requests.UploadRequests;
import com.naver.plug.cafe.api.upload.UploadedPhoto;
import com.naver.plug.cafe.login.LoginHelper;
import com.naver.plug.cafe.model.Menu;
import com.naver.plug.cafe.ui.articles.MenuSelectDialog;
import com.naver.plug.cafe.ui.main.MainScreenManager;
import com.naver.plug.cafe.ui.parent.plugfragment.activityresult.ActivityResultDispatcher;
import com.naver.plug.cafe.ui.tabs.Tab;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.ui.widget.progress.ProgressDialogs;
import com.naver.plug.cafe.ui.write.FileUploader;
import com.naver.plug.cafe.ui.write.ImageResizeTask;
import com.naver.plug.cafe.ui.write.PermissionUtil;
import com.naver.plug.cafe.ui.write.model.Attachment;
import com.naver.plug.cafe.ui.write.model.ImageAttachment;
import com.naver.plug.cafe.ui.write.model.Text;
import com.naver.plug.cafe.ui.write.model.VideoAttachment;
import com.naver.plug.cafe.ui.write.model.WritingArticle;
import com.naver.plug.cafe.util.AnalyticsTracker;
import com.naver.plug.cafe.util.AppPrefs;
import com.naver.plug.cafe.util.FileHashUtil;
import com.naver.plug.cafe.util.GlideTargets;
import com.naver.plug.cafe.util.InputLengthFilter;
import com.naver.plug.cafe.util.IntentUtils;
import com.naver.plug.cafe.util.SafeClickListener;
import com.naver.plug.cafe.util.SimpleTextWatcher;
import com.naver.plug.cafe.util.ViewBackgrounds;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.core.network.NetworkUtils;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.ui.article.write.WritePresenter;
import com.naver.plug.ui.article.write.WriteFragmentView;
import com.naver.plug.ui.dialog.AlertDialogFragmentView;

import app.strings.NativeStrings;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Built only through create; one instance serves one write screen and keeps its state in the
 * fields below, which the listener callbacks and static helpers read and change.
 */
public class WritePresenterImpl implements WritePresenter {

    /**
     * Every context, resource, list and dialog call goes through this fragment view.
     */
    private WriteFragmentView view;

    /**
     * Null until the menu request succeeds; the image and video buttons do nothing while it is
     * null, and showMenuSelector restarts loading instead of opening a dialog.
     */
    private Responses.MenusResponse menuResponse;
    /**
     * Created in the menu request's onFinally the first time the list has no adapter; appendImage,
     * applyMenu and the video result path call it directly, so they depend on that having
     * happened.
     */
    private AttachmentAdapter attachmentAdapter;

    private WritingArticle article;

    /**
     * When true, finishWriting closes the SDK instead of going back a tab; cleared when the user
     * agrees to join, so that path goes back through the tabs.
     */
    private boolean fromDraft;

    /**
     * Only read in finishWriting's tab-back branch, where it decides whether the main screen is
     * collapsed or reopened after going back.
     */
    private boolean showMenuOnBack;

    /**
     * Stops repeated back presses from stacking discard dialogs; set when the dialog opens and
     * reset in its onDismiss.
     */
    private boolean cancelDialogShown;

    /**
     * Holds the response of the last successful save request.
     */
    private Responses.SavedArticle saveResponse;
    /**
     * Set by navigateBack while the view is not resumed; onResume checks it first and replays the
     * back navigation.
     */
    private boolean pendingBackPress;

    // 업로드 실패
    private List<Attachment> failedAttachments = new ArrayList<>();

    /**
     * Reassigned each time the header row is bound; null until then, which is why the scroll
     * listener and keyboard calls check or pass it as it is.
     */
    private EditText subjectView;
    /**
     * Reassigned each time the body text row is bound, so it points at the EditText of the latest
     * bind.
     */
    private EditText contentView;
    /**
     * Points at the save button of the latest inflateNavigation call, either the portrait bar or
     * the landscape list row.
     */
    private View saveButton;

    /**
     * Upload key fetched lazily by uploadAttachments; set back to null on any upload failure so
     * the next save attempt requests a new one.
     */
    private MootResponses.MootPhotoUploadKeyResponse uploadInfo;

    /**
     * In-flight uploads of the current batch; null when no batch is running. The last request
     * removed by onAttachmentUploaded sets it to null and runs saveArticle again, and
     * cancelUploads also sets it to null so late results do not start a save.
     */
    private List<Request<? extends Response>> pendingRequests;

    private WritePresenterImpl(WriteFragmentView view) {
        this.view = view;
    }

    public static WritePresenter create(WriteFragmentView view) {
        return new WritePresenterImpl(view);
    }

    @Override
    public void readArguments() {
        // Without arguments article stays null, and later steps that read it would fail, so the
        // fragment is expected to pass the article.
        if (view.getArguments() != null) {
            article = view.getArguments().getParcelable(NativeStrings.a(42752));
            if (article != null) {
                // Three columns in landscape and two in portrait; this count sets both the row
                // height and how many of the four slots each attachment row shows.
                article.setAttachmentColumnCount(GlinkSdk.isLandscape() ? 3 : 2);
            }
            fromDraft = view.getArguments().getBoolean(NativeStrings.a(42753));
            showMenuOnBack = view.getArguments().getBoolean(NativeStrings.a(42754));
        }
    }

    @Override
    public void setupViews() {
        // A view with saved state closes the SDK instead of being rebuilt, so no listeners are
        // attached and the loading chain never starts.
        if (view.savedState != null) {
            GlinkSdk.close(view.getContext());
        } else {
            // In landscape the navigation bar is the first list row (view type 0), so the fixed
            // portrait bar is hidden; in portrait the fixed bar is bound by passing it as
            // convertView with no parent.
            if (GlinkSdk.isLandscape()) {
                view.findViewById(R.id.navigation_for_portrait).setVisibility(View.GONE);
            } else {
                inflateNavigation(view.findViewById(R.id.navigation_for_portrait), null);
            }

            View pickImage = view.findViewById(R.id.pick_image);
            GlinkSdk.getTheme().applyTint(pickImage, R.drawable.cf_btn_flphoto);
            pickImage.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // Picking is allowed only after menus have loaded, which also means login and
                    // cafe info checks have passed.
                    if (menuResponse == null) {
                        return;
                    }
                    pickImage();
                }
            });
            View pickMovie = view.findViewById(R.id.pick_movie);
            GlinkSdk.getTheme().applyTint(pickMovie, R.drawable.cf_btn_flvideo);
            pickMovie.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    if (menuResponse == null) {
                        return;
                    }
                    pickVideo();
                }
            });

            // Keeps the list itself from taking focus away from the subject and body EditTexts
            // inside its rows.
            view.getListView().setFocusable(false);
            view.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // The header row is at position 0 in portrait and 1 in landscape, and the body
                    // row one further down; once a row has scrolled fully above the top, its
                    // focused field loses the keyboard. Example: in landscape firstVisibleItem 2
                    // hides the subject keyboard, and 3 also hides the body keyboard.
                    if (subjectView != null && firstVisibleItem > (GlinkSdk.isLandscape() ? 1 : 0)
                            && subjectView.isFocused()) {
                        WritePresenterImpl.this.view.hideKeyboard(subjectView);
                    }
                    if (contentView != null && firstVisibleItem > (GlinkSdk.isLandscape() ? 2 : 1)
                            && contentView.isFocused()) {
                        WritePresenterImpl.this.view.hideKeyboard(contentView);
                    }
                }
            });

            // Starts the loading chain: resize pending images, then login, cafe info and menus.
            prepareImageAttachments();
        }
    }

    @Override
    public void onResume() {
        // A back request made before the view was ready was deferred by navigateBack. It is
        // carried out here, and the rest of the resume handling is skipped.
        if (pendingBackPress) {
            navigateBack(false);
            return;
        }

        if (view.isAttachedToWindow()) {
            // Refreshes the attachment rows 300 ms after resume, only while the view is attached,
            // so thumbnails changed while paused are redrawn.
            new Handler().postDelayed(() -> refreshAttachments(this), 300L);
        }

        MainScreenManager.showChannelLoading();
    }

    /**
     * Static helper used from the onResume lambda; it does nothing until the adapter exists.
     */
    public static void refreshAttachments(WritePresenterImpl cthis) {
        if (cthis.attachmentAdapter != null) {
            cthis.attachmentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Three-stage gate where each stage that needs async work returns early and is re-entered from
     * its callback: not logged in shows a login prompt, missing cafe info fetches it, and missing
     * menus fetches them. With all three in place, a call does nothing.
     */
    private void requireLoginThenLoad() {
        if (!LoginHelper.getInstance().isLogin(view.getContext())) {
            // Global builds use the require-login text and others the need-login text.
            String msg = GlinkSdk.isGlobal() ? view.getContext().getString(R.string.require_login_message) : view.getContext().getString(R.string.need_login);
            LoginHelper.getInstance().builder(view.getContext(), new LoginListener(this))
                    .setMessage(msg, new AlertDialogFragmentView.DialogListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Any button other than positive leaves the screen; after a positive
                            // choice LoginListener gets the login result and resumes or leaves.
                            if (which != DialogInterface.BUTTON_POSITIVE) {
                                navigateBack(false);
                            }
                        }
                    })
                    .show();
            return;
        }

        if (ApiRequests.getCafeInfo() == null) {
            ApiRequests.requestCafeInfo(view.getContext(), new RequestListener<Response>() {
                @Override
                public void onSuccess(Response response) {
                    // Cafe info is now present, so the re-entry moves on to the menu stage.
                    requireLoginThenLoad();
                }

                @Override
                public void onFailure(PlugError error) {
                    navigateBack(false);
                    // On failure the screen is left first and the error message is shown as a
                    // toast.
                    Toast.makeText(view.getContext(), error.errorMessage, Toast.LENGTH_LONG).show();
                }
            });
            return;
        }

        if (menuResponse == null) {
            // the video API is known by the time a video is saved
            FileUploader.preloadRandomVideo(view.getContext());
            // Channel articles load channel menus; all others use the shared cafe menus request.
            Request<Responses.MenusResponse> request = article.isChannelArticle() ? ArticleRequests.getChannelMenus() : ApiRequests.menusRequest;
            request.showProgress(true)
                    .execute(view.getContext(), new RequestListener<Responses.MenusResponse>() {
                        @Override
                        public void onSuccess(Responses.MenusResponse response) {
                            applyMenuResponse(response);
                        }

                        private void applyMenuResponse(Responses.MenusResponse response) {
                            // A board number that is missing from the response is reset to -1 (no
                            // board) and a permission alert is shown; -1 itself counts as valid,
                            // so a new article without a board passes silently.
                            if (!isMenuValid(response, article.getBoardNo())) {
                                article.setBoardNo(-1);
                                AlertDialogFragmentView.alert(view.getContext(),
                                        view.getContext().getString(R.string.write_permission_error))
                                        .show();
                            }

                            // Stored even after a reset, so the header then shows the select-menu
                            // text and the pickers become active.
                            menuResponse = response;
                            article.setMenus(menuResponse);
                        }

                        private boolean isMenuValid(Responses.MenusResponse response, int menuId) {
                            if (menuId == -1) {
                                return true;
                            }
                            Menu menu = response.findMenu(menuId);
                            return menu != null;
                        }

                        @Override
                        public void onFailure(PlugError error) {
                            // A network error only shows an alert and keeps the screen. A
                            // need-join error asks the user, and both answers leave the screen,
                            // with the positive answer also opening the profile tab. Any other
                            // error leaves the screen once its alert is clicked.
                            if (error.isNetworkError()) {
                                AlertDialogFragmentView.alert(view.getContext(), error.errorMessage)
                                        .show();
                            } else if (error.isNeedJoinError()) {
                                AlertDialogFragmentView.confirm(view.getContext(), error.errorMessage)
                                        .setListener(new AlertDialogFragmentView.DialogListener() {
                                            @Override
                                            public void onPositive(DialogInterface dialog, int which) {
                                                // Clearing this makes finishWriting go back through
                                                // the tabs instead of closing the SDK, so the
                                                // profile tab opened next is shown.
                                                fromDraft = false;
                                                finishWriting();
                                                TabNavigator.openTab(Tab.Type.PROFILE);
                                            }

                                            @Override
                                            public void onNegative(DialogInterface dialog, int which) {
                                                finishWriting();
                                            }
                                        })
                                        .show();
                            } else {
                                AlertDialogFragmentView.alert(view.getContext(), error.errorMessage)
                                        .setListener(new AlertDialogFragmentView.DialogListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                finishWriting();
                                            }
                                        })
                                        .show();
                            }
                        }

                        @Override
                        public void onFinally(Responses.MenusResponse response, PlugError error) {
                            // Runs for both success and failure, so the list is built even if
                            // menus could not be loaded.
                            refreshMenuList(response, error);
                        }

                        private void refreshMenuList(Responses.MenusResponse response, PlugError error) {
                            // The adapter is created only once; later calls only redraw it.
                            if (view.getListAdapter() == null) {
                                attachmentAdapter = new AttachmentAdapter();
                                view.setListAdapter(attachmentAdapter);
                            }
                            attachmentAdapter.notifyDataSetChanged();
                        }
                    });
        }
    }

    /**
     * 아직 업로드되지 않은 이미지 첨부를 비동기로 리사이즈한 뒤 메뉴 정보를 불러온다.
     */
    private void prepareImageAttachments() {
        // Shared by every resize callback; an attachment stays in it until its resize reports
        // back, and onImageResized starts loading once the list is empty. An attachment whose
        // response is non-null is treated as already uploaded and is not resized.
        final List<ImageAttachment> waitingList = new ArrayList<>();
        for (ImageAttachment attachment : article.getImageAttachments()) {
            if (attachment.response == null) {
                waitingList.add(attachment);
                ImageResizeTask.resizeAsyncDefault(view.getContext(), attachment.imageUri, uri -> onImageResized(this, attachment, waitingList, uri));
            }
        }

        // With nothing to resize, loading starts at once; otherwise the last resize callback
        // starts it.
        if (waitingList.isEmpty()) {
            requireLoginThenLoad();
        }
    }

    /**
     * The attachment is replaced only when the returned uri lies in the photo cache directory,
     * meaning a resized copy was written; any other uri keeps the original. Example: with two
     * pending images, the first callback leaves one entry and the second empties the list and
     * calls requireLoginThenLoad.
     */
    public static void onImageResized(WritePresenterImpl cthis, ImageAttachment taskAttachment, List waitingList, Uri uri) {
        // A null context means the screen is gone, so the callback stops without touching the
        // list.
        if (cthis.view.getContext() == null) {
            return;
        }

        File cacheDir = ImageResizeTask.getPhotoCacheDir(cthis.view.getContext());
        if (uri != null && uri.getPath().contains(cacheDir.getPath())) {
            ImageAttachment resized = new ImageAttachment(uri);
            cthis.article.replaceAttachment(taskAttachment, resized);
        }

        waitingList.remove(taskAttachment);
        if (waitingList.isEmpty()) {
            cthis.requireLoginThenLoad();
        }
    }

    @Override
    public void onKeyboardEvent(GlinkSdk.KeyboardEvent draftModel) {
        // Any keyboard event from the SDK hides the keyboard of both the subject and the body
        // fields.
        view.hideKeyboard(subjectView);
        view.hideKeyboard(contentView);
    }

    private void showMenuSelector() {
        // Without menus the selector has nothing to show, so the loading chain is run again
        // instead.
        if (menuResponse == null) {
            requireLoginThenLoad();
            return;
        }

        MenuSelectDialog.show(view.getContext(),
                menuResponse.menus,
                article.getBoardNo(),
                menu -> applyMenu(this, menu));
    }

    /**
     * Ignored while menus are missing; otherwise stores the chosen board, redraws the header so it
     * shows the new menu name, and restyles the save button because the board affects validation.
     */
    public static void applyMenu(WritePresenterImpl cthis, Menu menu) {
        if (cthis.menuResponse != null) {
            cthis.article.setBoardNo(menu.getMenuId());
            cthis.attachmentAdapter.notifyDataSetChanged();
            cthis.updateSaveButton();
        }
    }

    @Override
    public void onBackPressed() {
        // A user back press asks before discarding, unlike the internal exits that pass false.
        navigateBack(true);
    }

    /**
     * notifyDiscard true routes through confirmDiscard, while false leaves right away.
     */
    private void navigateBack(boolean notifyDiscard) {
        // Navigation before the view is ready is remembered, and onResume replays it.
        if (!view.isResumed()) {
            pendingBackPress = true;
            return;
        }

        if (notifyDiscard) {
            confirmDiscard(() -> finishWriting());
        } else {
            finishWriting();
        }
    }

    /**
     * An empty article leaves at once without a dialog and without running finish. A non-empty one
     * shows one confirm dialog at a time, and finish runs only on the positive answer.
     */
    private void confirmDiscard(final Runnable finish) {
        view.hideAllKeyboards();

        if (article.isEmpty()) {
            finishWriting();
            return;
        }

        if (!cancelDialogShown) {
            cancelDialogShown = true;
            AlertDialogFragmentView.confirm(view.getContext(), view.getContext().getString(R.string.cancel_article_write_confirm_message))
                    .setListener(new AlertDialogFragmentView.DialogListener() {
                        public void onPositive(DialogInterface dialog, int which) {
                            if (finish != null) {
                                finish.run();
                            }
                        }

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            super.onDismiss(dialog);
                            cancelDialogShown = false;
                        }
                    })
                    .show();
        }
    }

    /**
     * Re-entrant save: validation, network check and progress come first; if any attachment still
     * needs uploading, the uploads start and this method returns, and onAttachmentUploaded, the
     * upload-info callback and the retry dialog all call it again. Only a pass with nothing left
     * to upload sends the save request.
     */
    private void saveArticle() {
        view.hideAllKeyboards();

        String invalidMessage = article.getValidationMessage();
        // A non-empty validation message stops the save with a toast and no network work.
        if (!TextUtils.isEmpty(invalidMessage)) {
            Toast.makeText(view.getContext(), invalidMessage, Toast.LENGTH_LONG).show();
            return;
        }

        if (!NetworkUtils.isNetworkConnected(view.getContext())) {
            AlertDialogFragmentView.alert(view.getContext(), view.getContext().getString(R.string.internet_not_connected_error))
                    .show();
            return;
        }

        // Guarded so the progress dialog is shown once across the repeated passes of one save; the
        // third argument is false when contents hold only the body text and true when attachments
        // are present.
        if (!ProgressDialogs.isShowing()) {
            ProgressDialogs.show(view.getContext(),
                    view.getContext().getString(R.string.article_save_progress_message),
                    article.getContents().size() == 1 ? false : true);
        }

        // Failed attachments are dropped from the batch so they are not retried. Example: three
        // new attachments with one unresolvable path upload two, and the next pass finds nothing
        // left and saves.
        List<Attachment> newAttachments = article.getUnuploadedAttachments();
        newAttachments.removeAll(failedAttachments);
        if (newAttachments.size() > 0) {
            uploadAttachments(newAttachments);
            return;
        }

        int imageCount = article.getImageAttachments().size();
        int videoCount = article.getVideoAttachments().size();
        // The write source is chosen by priority: any video wins, then any image, then text only.
        if (videoCount > 0) {
            AnalyticsTracker.getInstance().setWriteSource(NativeStrings.a(42742));
        } else if (imageCount > 0) {
            AnalyticsTracker.getInstance().setWriteSource(NativeStrings.a(42743));
        } else {
            AnalyticsTracker.getInstance().setWriteSource(NativeStrings.a(42744));
        }

        ArticleRequests.saveArticle(article).execute(view.getContext(), new RequestListener<Responses.SavedArticle>() {
            @Override
            public void onSuccess(Responses.SavedArticle response) {
                handleSaved(response);
            }

            private void handleSaved(Responses.SavedArticle response) {
                // onSaveSucceeded finishes the screen, but article is still read after it, for
                // channel articles only, to report the image and video counts.
                saveResponse = response;
                onSaveSucceeded(response);

                if (article.isChannelArticle()) {
                    int imageCount = article.getImageAttachments().size();    // 사진 개수
                    int videoCount = article.getVideoAttachments().size();    // 동영상 개수
                    GlinkPingTracker.trackArticleWritten(response.menuId, imageCount, videoCount);
                }
            }

            @Override
            public void onFailure(PlugError error) {
                // A failed save keeps the screen and its content, so the user can press save
                // again.
                AlertDialogFragmentView.alert(view.getContext(), error.errorMessage)
                        .show();
            }

            @Override
            public void onFinally(Responses.SavedArticle response, PlugError error) {
                // Runs after both outcomes, so the progress dialog is closed even when
                // onSaveSucceeded was skipped.
                dismissProgress(response, error);
            }

            private void dismissProgress(Responses.SavedArticle response, PlugError error) {
                ProgressDialogs.dismiss();
            }
        });
    }

    /**
     * Only changes the look: valid gets the theme color and invalid a plain rectangle; the button
     * stays clickable and saveArticle validates again.
     */
    private void updateSaveButton() {
        String invalidMessage = article.getValidationMessage();
        if (TextUtils.isEmpty(invalidMessage)) {
            GlinkSdk.getTheme().applyThemeColor(saveButton, true);
        } else {
            ViewBackgrounds.setBackground(saveButton, view.getResources().getDrawable(R.drawable.empty_rectangle_fill_corner_background));
        }
    }

    private void onSaveSucceeded(Responses.SavedArticle response) {
        // The event carries the save response to listeners, and is posted before the cache cleanup
        // and the finishing exit.
        view.postEvent(new ArticleSavedEvent(response));

        ImageResizeTask.startCacheCleanup(view.getContext());
        Toast.makeText(view.getContext(), R.string.article_save_complete_message, Toast.LENGTH_SHORT).show();

        ProgressDialogs.dismiss();
        finishWriting();
    }

    /**
     * Without uploadInfo, this fetches the key and then re-enters saveArticle, which rebuilds the
     * batch, rather than this method; a failed key request only closes the progress dialog. With
     * the key, each attachment gets its own request, tracked in pendingRequests.
     */
    private void uploadAttachments(List<Attachment> attachments) {
        if (uploadInfo == null) {
            Request getToken = PhotoUploadRequests.getUploadInfo();
            getToken
                    .execute(view.getContext(), new RequestListener<MootResponses.MootPhotoUploadKeyResponse>() {
                        @Override
                        public void onSuccess(MootResponses.MootPhotoUploadKeyResponse response) {
                            storeUploadInfo(response);
                        }

                        private void storeUploadInfo(MootResponses.MootPhotoUploadKeyResponse response) {
                            uploadInfo = response;
                            saveArticle();
                        }

                        @Override
                        public void onFailure(PlugError error) {
                            ProgressDialogs.dismiss();
                        }
                    });
            return;
        }

        // Each batch starts a new tracking list, replacing any earlier one.
        pendingRequests = new ArrayList<>();
        // With the upload queue, queued uploads are cancelled before new ones are added, and
        // executeNext starts the queue after the loop.
        if (GlinkSdk.useUploadQueue()) {
            FileUploader.cancelAll();
        }
        for (final Attachment attachment : attachments) {
            if (attachment instanceof ImageAttachment) {
                final ImageAttachment imageAttachment = (ImageAttachment) attachment;
                String filePath = imageAttachment.imageUri != null ? FileHashUtil.getPath(view.getContext(), imageAttachment.imageUri) : null;
                // An unresolvable path marks the attachment failed and skips it; saveArticle later
                // leaves it out.
                if (TextUtils.isEmpty(filePath)) {
                    failedAttachments.add(attachment);
                    continue;
                }

                File imageFile = new File(filePath);
                if (GlinkSdk.isGlobal()) {
                    final Request<UploadedPhoto> request = PhotoUploadRequests.upload(uploadInfo, imageFile);
                    request.execute(view.getContext(), new RequestListener<UploadedPhoto>() {
                        @Override
                        public void onSuccess(UploadedPhoto response) {
                            handleImageUpload(response);
                        }

                        private void handleImageUpload(UploadedPhoto response) {
                            onAttachmentUploaded(imageAttachment, request, response, null);
                        }

                        @Override
                        public void onFailure(PlugError error) {
                            onAttachmentUploaded(imageAttachment, request, null, error);
                        }
                    });
                    // Tracking the request lets onAttachmentUploaded remove it by reference and
                    // tell when the batch is done.
                    pendingRequests.add(request);
                } else {
                    final Request<UploadedPhoto> request = PhotoUploadRequests.upload(uploadInfo, imageFile);
                    request.execute(view.getContext(), new RequestListener<UploadedPhoto>() {
                        @Override
                        public void onSuccess(UploadedPhoto response) {
                            handlePhotoUpload(response);
                        }

                        private void handlePhotoUpload(UploadedPhoto response) {
                            onAttachmentUploaded(imageAttachment, request, response, null);
                        }

                        @Override
                        public void onFailure(PlugError error) {
                            onAttachmentUploaded(imageAttachment, request, null, error);
                        }
                    });
                    pendingRequests.add(request);
                }
            } else if (attachment instanceof VideoAttachment) {
                final VideoAttachment videoAttachment = (VideoAttachment) attachment;
                String filePath = videoAttachment.videoUri != null ? FileHashUtil.getPath(view.getContext(), videoAttachment.videoUri) : null;
                if (TextUtils.isEmpty(filePath)) {
                    failedAttachments.add(attachment);
                    continue;
                }

                File videoFile = new File(filePath);
                // Global builds upload a video in one request; others use FileUploader, which
                // first obtains a ticket and then uploads the file with its key, reporting
                // progress and the final result through the UploadCallback below.
                if (GlinkSdk.isGlobal()) {
                    final Request<UploadRequests.FinishResponse> request = ArticleRequests.uploadVideo(uploadInfo, videoFile);
                    request.execute(view.getContext(), new RequestListener<UploadRequests.FinishResponse>() {
                        @Override
                        public void onSuccess(UploadRequests.FinishResponse response) {
                            handleVideoUpload(response);
                        }

                        private void handleVideoUpload(UploadRequests.FinishResponse response) {
                            onAttachmentUploaded(videoAttachment, request, response, null);
                        }

                        @Override
                        public void onFailure(PlugError error) {
                            onAttachmentUploaded(videoAttachment, request, null, error);
                        }
                    });
                    pendingRequests.add(request);
                } else {
                    final FileUploader uploader = FileUploader.create();
                    final Request<? extends Response> request = uploader.startUpload(view.getContext(),
                            videoFile,
                            new RequestListener<UploadRequests.TicketResponse>() {
                                @Override
                                public void onSuccess(UploadRequests.TicketResponse response) {
                                    handleFileUploaded(response);
                                }

                                private void handleFileUploaded(UploadRequests.TicketResponse response) {
                                    // The file transfer starts only after the ticket arrives,
                                    // using the key from the ticket response.
                                    super.onSuccess(response);
                                    uploader.upload(view.getContext(), response.key);
                                }

                                @Override
                                public void onFailure(PlugError error) {
                                    // A ticket failure has no request to remove, so it goes
                                    // straight to the failure path, which cancels the whole batch.
                                    onAttachmentUploaded(videoAttachment, null, null, error);
                                }
                            });
                    // A null request counts as a network error, which opens the retry dialog and
                    // cancels the tracked uploads; the return then leaves this method without
                    // queuing or tracking the remaining attachments.
                    if (request == null) {
                        onAttachmentUploaded(videoAttachment, null, null, PlugError.newNetworkError());
                        return;
                    }
                    uploader.setListener(new FileUploader.UploadCallback() {
                        @Override
                        public void onProgress(int current, int total) {
                            // Each attachment gets 100 divided by the attachment count, split
                            // again over the chunk total. Example: contents of 4 (body plus 3
                            // attachments) give 33 per attachment, and with a total of 3 each
                            // chunk adds 11 in integer math.
                            if (article != null && article.getContents().size() - 1 > 0) {
                                ProgressDialogs.addProgress(100 / (article.getContents().size() - 1) / total);
                            }
                        }

                        @Override
                        public void onComplete(Response response, Request r) {
                            // The captured start request is passed so the one tracked in
                            // pendingRequests is the one removed.
                            onAttachmentUploaded(videoAttachment, request, response, null);
                        }

                        @Override
                        public void onError(Response response, PlugError error, Request r) {
                            onAttachmentUploaded(videoAttachment, request, response, error);
                        }
                    });
                    pendingRequests.add(request);
                }
            }
        }
        // When every attachment failed path resolution, no upload started, so the save pass runs
        // again at once and now skips them.
        if (pendingRequests.isEmpty()) {
            pendingRequests = null;
            saveArticle();
            return;
        }
        if (GlinkSdk.useUploadQueue()) {
            FileUploader.executeNext(view.getContext());
        }
    }

    /**
     * Success stores the response on the attachment, adds progress and removes the request; the
     * last removal runs saveArticle again. An error skips all of this and goes to onUploadFailed.
     */
    private void onAttachmentUploaded(Attachment attachment, Request<? extends Response> request, Response response, PlugError error) {
        if (error != null) {
            onUploadFailed(error);
            return;
        }

        attachment.setResponse(response);

        // 업로드 성공시 호출됨
        if (article != null && article.getContents().size() - 1 > 0) {
            if (GlinkSdk.useUploadQueue() && attachment instanceof VideoAttachment) {
                // progress 표시 하지 않음
            } else {
                // progress 표시
                ProgressDialogs.addProgress(100 / (article.getContents().size() - 1));
            }
        }

        // After a failure has cancelled the batch this is null, so late successes store their
        // response but do not start a save.
        if (pendingRequests != null) {
            pendingRequests.remove(request);
            if (pendingRequests.isEmpty()) {
                pendingRequests = null;
                saveArticle();
            }
        }
    }

    /**
     * A network error shows a retry dialog, whose retry runs a full saveArticle pass; other errors
     * show the server message, with one known message replaced by the local image-failure text.
     * Either way uploadInfo is cleared, tracked and queued uploads are cancelled, and the progress
     * dialog is closed.
     */
    private void onUploadFailed(PlugError error) {
        if (error.isNetworkError()) {
            AlertDialogFragmentView.confirm(view.getContext(), view.getContext().getString(R.string.article_save_fail_message))
                    .setPositiveText(view.getContext().getString(R.string.retry))
                    .setNegativeText(view.getContext().getString(R.string.cancel))
                    .setListener(new AlertDialogFragmentView.DialogListener() {
                        @Override
                        public void onPositive(DialogInterface dialog, int which) {
                            saveArticle();
                        }
                    })
                    .show();
        } else {
            String message = error.errorMessage;
            if (TextUtils.equals(message, NativeStrings.a(42741))) {
                message = view.getContext().getString(R.string.image_upload_fail_message);
            }

            AlertDialogFragmentView.alert(view.getContext(), message)
                    .show();
        }

        // Cleared so the next attempt fetches a new upload key before uploading.
        uploadInfo = null;
        cancelUploads();

        if (GlinkSdk.useUploadQueue()) {
            FileUploader.cancelAll();
        }

        ProgressDialogs.dismiss();
    }

    /**
     * Cancels every tracked request and then drops the list, so results arriving later cannot
     * complete the batch.
     */
    private void cancelUploads() {
        if (pendingRequests != null) {
            for (Request request : pendingRequests) {
                request.cancel();
            }
            pendingRequests = null;
        }
    }

    /**
     * Without the permission, a dialog asks for it under request code 502, and onPermissionResult
     * calls this again once it is granted. With it, the picker opens under result code 500, or an
     * alert is shown when no app can handle the intent.
     */
    private void pickImage() {
        final String permission = NativeStrings.a(42745);
        if (!PermissionUtil.hasPermissions(view.getContext(), permission)) {
            PermissionUtil.showPermissionDialog(view.getContext(), permission,
                    view.getString(R.string.permission_storage), 502);
            return;
        }

        Intent pickPhoto = new Intent(NativeStrings.a(42746));
        pickPhoto.setType(NativeStrings.a(42747));

        if (IntentUtils.canResolve(view.getContext(), pickPhoto)) {
            ActivityResultDispatcher.startActivityForResult(view.getContext(), pickPhoto, 500);
        } else {
            AlertDialogFragmentView.alert(view.getContext(), view.getContext().getString(R.string.attachment_add_fail_message))
                    .show();
        }
    }

    /**
     * Same flow as pickImage, using permission code 503 and result code 501, with one boolean
     * extra set to true on the intent.
     */
    private void pickVideo() {
        final String permission = NativeStrings.a(42748);
        if (!PermissionUtil.hasPermissions(view.getContext(), permission)) {
            PermissionUtil.showPermissionDialog(view.getContext(), permission,
                    view.getString(R.string.permission_storage), 503);
            return;
        }

        Intent pickVideo = new Intent(NativeStrings.a(42749));
        pickVideo.setType(NativeStrings.a(42750));
        pickVideo.putExtra(NativeStrings.a(42751), true);

        if (IntentUtils.canResolve(view.getContext(), pickVideo)) {
            ActivityResultDispatcher.startActivityForResult(view.getContext(), pickVideo, 501);
        } else {
            AlertDialogFragmentView.alert(view.getContext(), view.getContext().getString(R.string.attachment_add_fail_message))
                    .show();
        }
    }

    public WritingArticle getArticle() {
        return article;
    }

    @Override
    public void onActivityResult(ActivityResultDispatcher.ActivityResult result) {
        // Only OK results are handled; a cancelled picker or a null result changes nothing.
        if (result == null) {
            return;
        }

        int requestCode = result.requestCode;
        int resultCode = result.resultCode;
        Intent data = result.data;

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 500:
                final Uri imageUri = data.getData();
                // The picked image is resized first, and appendImage adds the result when the
                // resize reports back.
                ImageResizeTask.resizeAsyncDefault(view.getContext(), imageUri, uri -> appendImage(this, uri));
                break;
            case 501:
                final Uri videoUri = data.getData();
                if (videoUri != null) {
                    // The size limit is 209715200 bytes, that is 200 × 1024 × 1024; smaller videos
                    // are added at once and the list scrolls to the last row.
                    if (FileHashUtil.getSize(view.getContext(), videoUri) < 209715200L) {
                        article.addAttachment(new VideoAttachment(videoUri));
                        attachmentAdapter.notifyDataSetChanged();
                        view.getListView().setSelection(view.getListView().getCount() - 1);
                    } else {
                        // The alert shows while the screen is still up.
                        view.runSafely(() -> showMovieOverLimit(this));
                    }
                }
                break;
        }
    }

    /**
     * Adds the resized image, redraws the rows and scrolls to the last row, where the new
     * attachment appears.
     */
    public static void appendImage(WritePresenterImpl cthis, Uri imageUri) {
        cthis.article.addAttachment(new ImageAttachment(imageUri));
        cthis.attachmentAdapter.notifyDataSetChanged();
        cthis.view.getListView().setSelection(cthis.view.getListView().getCount() - 1);
    }

    /**
     * Run through view.runSafely so the alert is shown only while the screen can still display it.
     */
    public static void showMovieOverLimit(WritePresenterImpl cthis) {
        AlertDialogFragmentView.alert(cthis.view.getContext(), cthis.view.getContext().getString(R.string.movie_over_limit_size_message))
                .show();
    }

    @Override
    public void onPermissionResult(ActivityResultDispatcher.PermissionResult permissionResult) {
        if (permissionResult == null) {
            return;
        }

        int requestCode = permissionResult.requestCode;
        int[] grantResults = permissionResult.grantResults;

        switch (requestCode) {
            case 502:
                // A granted permission reopens the picker; a denied one shows a toast pointing the
                // user to the settings.
                if (PermissionUtil.isAllGranted(grantResults)) {
                    pickImage();
                } else {
                    Toast.makeText(view.getContext(), R.string.image_permission_setting_message, Toast.LENGTH_LONG).show();
                }
                break;
            case 503:
                if (PermissionUtil.isAllGranted(grantResults)) {
                    pickVideo();
                } else {
                    Toast.makeText(view.getContext(), R.string.movie_permission_setting_message, Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Static entry points for cancel, submit and confirmed discard; cancel asks before discarding,
     * and the confirmed discard leaves without asking.
     */
    public static void onCancelClicked(WritePresenterImpl cthis, View v) {
        cthis.navigateBack(true);
    }

    public static void onSubmitClicked(WritePresenterImpl cthis, View v) {
        cthis.saveArticle();
    }

    public static void onDiscardConfirmed(WritePresenterImpl cthis) {
        cthis.finishWriting();
    }

    /**
     * Serves both the fixed portrait bar and the landscape list row; a given convertView is reused
     * and its listeners rebound, and saveButton is moved to this bar's button and restyled.
     */
    private View inflateNavigation(View convertView, ViewGroup parent) {
        View view;

        if (convertView == null) {
            view = LayoutInflater.from(this.view.getContext()).inflate(R.layout.item_write_navigation, parent, false);
        } else {
            view = convertView;
        }

        // 취소 버튼
        view.findViewById(R.id.cancel).setOnClickListener(v -> navigateBack(true));

        saveButton = view.findViewById(R.id.save);
        updateSaveButton();
        saveButton.setOnClickListener(v -> saveArticle());

        return view;
    }

    /**
     * Three exits: from a draft in standalone mode the SDK closes and the main screen reopens;
     * from a draft otherwise the SDK just closes; else the tab goes back, and with showMenuOnBack
     * the main screen reopens if logged out or collapses if logged in.
     */
    private void finishWriting() {
        if (fromDraft && AppPrefs.isStandalone(view.getContext())) {
            GlinkSdk.close(view.getContext());
            MainScreenManager.openMain(view.getContext(), GlinkSdk.getStartState());
        } else if (fromDraft) {
            GlinkSdk.close(view.getContext());
        } else {
            TabNavigator.goBack();

            if (showMenuOnBack) {
                if (!LoginHelper.getInstance().isLogin(view.getContext())) {
                    GlinkSdk.close(view.getContext());
                    MainScreenManager.openMain(view.getContext(), GlinkSdk.getStartState());
                } else {
                    MainScreenManager.collapseMain();
                }
            }
        }
    }

    /**
     * Posted through the view after a successful save so other screens can react to the saved
     * article.
     */
    public static class ArticleSavedEvent extends com.naver.plug.core.common.BaseEvent {
        public final Responses.SavedArticle response;

        public ArticleSavedEvent(Responses.SavedArticle response) {
            this.response = response;
        }
    }

    /**
     * Holds the presenter weakly so a login still pending does not keep a closed screen in memory;
     * results for a collected presenter or a detached view are ignored.
     */
    private static class LoginListener implements Glink.OnLoggedInListener {
        private final WeakReference<WritePresenterImpl> presenterRef;

        public LoginListener(WritePresenterImpl draftPresenter) {
            this.presenterRef = new WeakReference<>(draftPresenter);
        }

        @Override
        public void onLoggedIn(boolean success) {
            WritePresenterImpl presenter = presenterRef.get();
            if (presenter == null || !presenter.view.isAttachedToWindow()) {
                return;
            }

            // A successful login resumes the loading chain; a failed one leaves the screen without
            // asking.
            if (success) {
                presenter.requireLoginThenLoad();
            } else {
                presenter.navigateBack(false);
            }
        }
    }

    /**
     * View ids for one attachment slot in a row: its container, thumbnail, delete button, video
     * icon and gradient, and the marker shown for images loaded as a static bitmap.
     */
    private static class ItemViewIds {
        public final int attachmentId;
        public final int thumbnailId;
        public final int deleteId;
        public final int videoIconId;
        public final int videoGradientId;
        public final int gifThumbnailId;

        public ItemViewIds(int attachmentId, int thumbnailId, int deleteId, int videoIconId, int videoGradientId, int gifThumbnailId) {
            this.attachmentId = attachmentId;
            this.thumbnailId = thumbnailId;
            this.deleteId = deleteId;
            this.videoIconId = videoIconId;
            this.videoGradientId = videoGradientId;
            this.gifThumbnailId = gifThumbnailId;
        }
    }

    /**
     * Rows are an optional navigation row (landscape), then header, body text, and attachment
     * rows; the last view type repeats for every remaining position. Example: portrait types [1,
     * 2, 3] with 2 attachment rows give 4 positions, with attachment rows at 2 and 3.
     */
    class AttachmentAdapter extends BaseAdapter {
        public static final int TYPE_HEADER = 0;
        public static final int TYPE_TEXT = 0;
        public static final int TYPE_FOOTER = 0;
        public static final int TYPE_NAVIGATION = 0;
        public static final int TYPE_ATTACHMENTS = 0;

        /**
         * Four slot groups, so a row can show up to four columns; inflateAttachments uses only the
         * first getAttachmentColumnCount of them.
         */
        public final List<ItemViewIds> viewIdGroups = Arrays.asList(
                new ItemViewIds(R.id.attachment1, R.id.thumbnail1, R.id.delete_attachment1, R.id.video_icon1, R.id.video_gradient1, R.id.gif_thumbnail1),
                new ItemViewIds(R.id.attachment2, R.id.thumbnail2, R.id.delete_attachment2, R.id.video_icon2, R.id.video_gradient2, R.id.gif_thumbnail2),
                new ItemViewIds(R.id.attachment3, R.id.thumbnail3, R.id.delete_attachment3, R.id.video_icon3, R.id.video_gradient3, R.id.gif_thumbnail3),
                new ItemViewIds(R.id.attachment4, R.id.thumbnail4, R.id.delete_attachment4, R.id.video_icon4, R.id.video_gradient4, R.id.gif_thumbnail4)
        );

        public final List<Integer> viewTypes;

        static {
            NativeStrings.a(AttachmentAdapter.class, 941);
        }

        public AttachmentAdapter() {
            // Built once per adapter, so the landscape check is fixed at creation time.
            List<Integer> types = new ArrayList<>();

            // 뷰 타입 - 0: 네비게이션(가로 모드에서만), 1: 헤더, 2: 본문, 3: 첨부
            if (GlinkSdk.isLandscape()) {
                types.add(0);
            }

            types.add(1);
            types.add(2);
            types.add(3);
            viewTypes = Collections.unmodifiableList(types);
        }

        @Override
        public int getItemViewType(int position) {
            // Positions past the fixed rows are clamped to the last entry, so every attachment row
            // gets type 3. Example: in landscape positions 3, 4 and 5 all map to type 3.
            return viewTypes.get(Math.min(position, viewTypes.size() - 1));
        }

        @Override
        public int getViewTypeCount() {
            // Reports four view types, matching values 0 to 3 used in viewTypes.
            return 4;
        }

        @Override
        public int getCount() {
            // The fixed rows are all entries but the last, and attachment rows are added to them.
            // Example: landscape with 3 attachment rows gives 3 + 3 = 6.
            return viewTypes.size() - 1 + article.getAttachmentRowCount();
        }

        @Override
        public Object getItem(int position) {
            switch (getItemViewType(position)) {
                case 0:
                    return null;
                case 1:
                    return null;
                case 2:
                    // The body text is taken from the first content item, before any attachments.
                    return article.getContents().get(0);
                case 3:
                    // Removing the fixed-row count gives the attachment row index. Example: in
                    // landscape position 3 is row 0 and position 4 is row 1.
                    return article.getAttachmentRow(position - (viewTypes.size() - 1));
            }

            throw new IllegalStateException(NativeStrings.a(15603));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            switch (getItemViewType(position)) {
                case 0:
                    return inflateNavigation(convertView, parent);
                case 1:
                    return inflateHeader(convertView, parent);
                case 2:
                    return inflateText((Text) getItem(position), convertView, parent);
                case 3:
                    return inflateAttachments((List<Attachment>) getItem(position), convertView, parent);
            }

            throw new IllegalStateException(NativeStrings.a(15604));
        }

        /**
         * Rebinds the menu name and subject on every bind; the length filter and text watcher are
         * added only when the view is first inflated, so a recycled view does not gather duplicate
         * watchers.
         */
        private View inflateHeader(View convertView, ViewGroup parent) {
            boolean created;

            View view;
            if (convertView == null) {
                created = true;
                view = LayoutInflater.from(WritePresenterImpl.this.view.getContext()).inflate(R.layout.item_write_header, parent, false);
            } else {
                created = false;
                view = convertView;
            }

            TextView menuName = (TextView) view.findViewById(R.id.menus_button);
            // With no menus or an unknown board number, the button shows the select-menu prompt.
            Menu selected = (menuResponse == null ? null : menuResponse.findMenu(article.getBoardNo()));
            if (selected == null) {
                menuName.setText(view.getContext().getString(R.string.select_menu_button));
            } else {
                menuName.setText(selected.getMenuName());
            }
            menuName.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    showMenuSelector();
                }
            });

            subjectView = (EditText) view.findViewById(R.id.subject);
            // Setting the title here fires the watcher, which writes the same title back and
            // restyles the save button.
            subjectView.setText(article.getTitle());
            if (created) {
                // Limits the subject to 200 in length.
                subjectView.setFilters(new InputFilter[]{new InputLengthFilter(200)});
                subjectView.addTextChangedListener(new SimpleTextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                        article.setTitle(charSequence.toString());
                        updateSaveButton();
                    }
                });
            }

            return view;
        }

        /**
         * The bound Text is stored as the view's tag, so the one watcher on a recycled view writes
         * into whichever item is currently bound.
         */
        private View inflateText(Text item, View convertView, ViewGroup parent) {
            boolean created;

            View view;
            if (convertView == null) {
                created = true;
                view = LayoutInflater.from(WritePresenterImpl.this.view.getContext()).inflate(R.layout.item_write_text, parent, false);
            } else {
                created = false;
                view = convertView;
            }

            contentView = (EditText) view.findViewById(R.id.content);
            contentView.setText(item.getText());
            contentView.setTag(item);
            if (created) {
                contentView.addTextChangedListener(new SimpleTextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                        if (contentView.getTag() != null) {
                            ((Text) contentView.getTag()).setText(charSequence.toString());
                            updateSaveButton();
                        }
                    }
                });
            }

            return view;
        }

        /**
         * Row height follows the column count: ratio = columns × 128 + (columns − 1) × 4 and
         * height = screen width × 77 / ratio. Example: width 1080 with 2 columns gives ratio 260
         * and height 319; with 3 columns ratio 392 and height 212.
         */
        private View inflateAttachments(List<Attachment> attachments, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                view = LayoutInflater.from(WritePresenterImpl.this.view.getContext()).inflate(R.layout.item_write_attachments, parent, false);

                // 열 수에 맞춰 행 높이를 계산
                ViewGroup.LayoutParams params = view.getLayoutParams();
                int ratio = article.getAttachmentColumnCount() * 128 + (article.getAttachmentColumnCount() - 1) * 4;
                params.height = GlinkSdk.getScreenSize().width * 77 / ratio;
                view.setLayoutParams(params);
            } else {
                view = convertView;
            }

            // Slots beyond the column count are GONE, while empty slots within it are made
            // INVISIBLE by bindAttachment, so a partly filled row keeps its column widths.
            for (int i = 0; i < viewIdGroups.size(); i++) {
                ItemViewIds viewIds = viewIdGroups.get(i);
                if (i < article.getAttachmentColumnCount()) {
                    bindAttachment(view, viewIds, i < attachments.size() ? attachments.get(i) : null);
                } else {
                    view.findViewById(viewIds.attachmentId).setVisibility(View.GONE);
                }
            }

            return view;
        }

        /**
         * Shows the slot and loads its thumbnail by attachment type, setting the video icon and
         * gradient and the static-bitmap marker to match, then binds the delete button to this
         * attachment.
         */
        private void bindAttachment(View view, ItemViewIds viewIds, final Attachment attachment) {
            View attachmentView = view.findViewById(viewIds.attachmentId);
            if (attachment == null) {
                attachmentView.setVisibility(View.INVISIBLE);
                return;
            }
            attachmentView.setVisibility(View.VISIBLE);

            ImageView imageView = (ImageView) view.findViewById(viewIds.thumbnailId);
            if (attachment instanceof ImageAttachment) {
                Uri thumbUri = ((ImageAttachment) attachment).getModifyImageUri();
                // Images for which resizing is skipped are loaded as a static bitmap and get the
                // marker; others load normally with a no-photo placeholder on error.
                if (ImageResizeTask.shouldSkipResize(WritePresenterImpl.this.view.getContext(), thumbUri)) {
                    Glide.with(WritePresenterImpl.this.view.getContext())
                            .load(thumbUri)
                            .asBitmap()
                            .centerCrop()
                            .into(imageView);
                    view.findViewById(viewIds.gifThumbnailId).setVisibility(View.VISIBLE);
                } else {
                    Glide.with(WritePresenterImpl.this.view.getContext())
                            .load(thumbUri)
                            .error(R.drawable.cf_icon_nophoto)
                            .centerCrop()
                            .into(GlideTargets.of(imageView));
                }
                view.findViewById(viewIds.videoIconId).setVisibility(View.GONE);
                view.findViewById(viewIds.videoGradientId).setVisibility(View.GONE);
            } else if (attachment instanceof VideoAttachment) {
                final Uri thumbUri = ((VideoAttachment) attachment).getModifyImageUri();
                // The cache signature joins the uri, a fixed string and the presenter's string
                // form, so a video thumbnail cached under another presenter instance is not reused
                // here.
                Glide.with(WritePresenterImpl.this.view.getContext())
                        .load(thumbUri)
                        .signature(new StringSignature(thumbUri + NativeStrings.a(15602) + WritePresenterImpl.this))
                        .error(R.drawable.cf_icon_novideo)
                        .centerCrop()
                        .into(GlideTargets.of(imageView));
                view.findViewById(viewIds.videoIconId).setVisibility(View.VISIBLE);
                view.findViewById(viewIds.videoGradientId).setVisibility(View.VISIBLE);
                view.findViewById(viewIds.gifThumbnailId).setVisibility(View.GONE);
            }

            // The lambda captures this slot's attachment, so the delete button removes the one
            // shown in this slot at the time of the bind.
            view.findViewById(viewIds.deleteId).setOnClickListener(v -> removeAttachment(attachment, v));
        }

        /**
         * Removes the attachment from the article and redraws the list, so the rows regroup and
         * the following attachments move up.
         */
        public void removeAttachment(Attachment attachment, View view) {
            article.removeAttachment(attachment);
            attachmentAdapter.notifyDataSetChanged();
        }
    }
}
