/*
 * Drives a compose screen that writes a new lounge post or edits an existing one, and then hands
 * the result to a background posting service. The article is shown as list rows: a navigation row
 * in landscape only, a header with the board and subject, the body text, and rows of attachments.
 * Setup runs in a fixed order. onCreate reads the draft and flags from the fragment arguments.
 * onViewCreated wires the pickers and resizes any pending images, and only after the last resize
 * returns does ensureLoginAndBoards ask for a login and fetch the board list. The adapter reads
 * the shared article object, while the text watchers, pickers and delete buttons write to it.
 * Exits pass through confirmExit and finishEditing.
 */
package com.naver.plug.ui.article.write.moot;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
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
import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.login.LoginHelper;
import com.naver.plug.cafe.ui.main.MainScreenManager;
import com.naver.plug.cafe.ui.parent.plugfragment.activityresult.ActivityResultDispatcher;
import com.naver.plug.cafe.ui.tabs.Tab;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.ui.write.ImageResizeTask;
import com.naver.plug.cafe.ui.write.PermissionUtil;
import com.naver.plug.cafe.ui.write.model.Attachment;
import com.naver.plug.cafe.ui.write.model.Content;
import com.naver.plug.cafe.ui.write.model.ImageAttachment;
import com.naver.plug.cafe.ui.write.model.Text;
import com.naver.plug.cafe.ui.write.model.VideoAttachment;
import com.naver.plug.cafe.ui.write.model.WritingArticle;
import com.naver.plug.cafe.util.AnalyticsTracker;
import com.naver.plug.cafe.util.AppPrefs;
import com.naver.plug.cafe.util.CafeCacheManager;
import com.naver.plug.cafe.util.CountFormatter;
import com.naver.plug.cafe.util.FileHashUtil;
import com.naver.plug.cafe.util.GlideTargets;
import com.naver.plug.cafe.util.InputLengthFilter;
import com.naver.plug.cafe.util.IntentUtils;
import com.naver.plug.cafe.util.SafeClickListener;
import com.naver.plug.cafe.util.SimpleTextWatcher;
import com.naver.plug.cafe.util.ViewBackgrounds;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.common.BaseEvent;
import com.naver.plug.core.network.NetworkUtils;
import com.naver.plug.moot.api.request.MootProfileRequests;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.login.LoginUserManager;
import com.naver.plug.moot.model.Post.Post;
import com.naver.plug.moot.model.lounge.Board;
import com.naver.plug.moot.model.lounge.Lounge;
import com.naver.plug.moot.model.lounge.Permissions;
import com.naver.plug.moot.sos.MootStepwiseTaskService;
import com.naver.plug.moot.sos.PostingTaskLauncher;
import com.naver.plug.moot.sos.entity.PostingStepData;
import com.naver.plug.moot.sos.entity.Step;
import com.naver.plug.moot.ui.board.BoardDialogs;
import com.naver.plug.moot.ui.write.model.MootPhoto;
import com.naver.plug.moot.ui.write.model.MootText;
import com.naver.plug.moot.ui.write.model.MootVideo;
import com.naver.plug.ui.article.write.WriteFragmentView;
import com.naver.plug.ui.article.write.WritePresenter;
import com.naver.plug.ui.dialog.AlertDialogFragmentView;

import app.strings.NativeStrings;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ArticleWritePresenter implements WritePresenter {

    /**
     * The fragment behind every context, view lookup, dialog and keyboard call made here.
     */
    private WriteFragmentView fragmentView;
    /**
     * Reassigned each time the header row is bound, so it always points at the latest bound
     * subject field; it stays null until the first bind, and the scroll listener checks for that.
     */
    private EditText subjectView;
    /**
     * Reassigned each time the body row is bound; null until the first bind.
     */
    private EditText contentView;
    /**
     * Set by createNavigationView; updateSaveButton styles whichever bar was bound last.
     */
    private View saveButton;

    /**
     * Read from the arguments and used by finishEditing to choose how to close. showError clears
     * it when the user accepts the join prompt, so that exit goes back through the tabs.
     */
    private boolean isFromExternal;
    /**
     * When the screen was not launched externally, also closes the main screen after going back.
     */
    private boolean finishOnExit;
    /**
     * Records the last visible row index when the list reaches its end; nothing in this class
     * reads it.
     */
    private int lastScrollPosition;
    /**
     * Set when an exit is asked for while the fragment is not resumed; onResume then finishes the
     * screen without a confirm dialog.
     */
    private boolean pendingShow;
    /**
     * Stops a second exit confirmation from stacking on top of an open one; it is cleared when
     * that dialog is dismissed.
     */
    private boolean confirmShowing;

    /**
     * The draft from the arguments. Most methods use it without a null check, so the arguments
     * must carry it.
     */
    private WritingArticle article;
    /**
     * Null until the board list loads. While it is null, the photo and video buttons do nothing
     * and the board picker starts a new load instead.
     */
    private MootResponses.MootBoards boards;
    /**
     * The server post when editing. For a new article it stays null until the first submit creates
     * it.
     */
    private Post post;
    /**
     * Created once by refreshList. Callbacks that call notifyDataSetChanged on it directly expect
     * it to exist by then.
     */
    private ItemAdapter adapter;
    /**
     * Built on the first submit and reused on later ones; only the post's title and contents are
     * refreshed.
     */
    private PostingStepData stepData;

    private ArticleWritePresenter(WriteFragmentView fragmentView) {
        this.fragmentView = fragmentView;
    }

    /**
     * The only way to build a presenter, since the constructor is private.
     */
    public static WritePresenter create(WriteFragmentView fragmentView) {
        return new ArticleWritePresenter(fragmentView);
    }

    /**
     * Missing arguments leave the article null and both flags false. The column count, 3 in
     * landscape and 2 in portrait, sets how many attachments share a row and how tall each
     * attachment row is.
     */
    @Override
    public void onCreate() {
        if (fragmentView.getArguments() != null) {
            article = fragmentView.getArguments().getParcelable(NativeStrings.a(35475));
            if (article != null) {
                article.setAttachmentColumnCount(GlinkSdk.isLandscape() ? 3 : 2);
                Log.e(NativeStrings.a(35477), NativeStrings.a(35476) + article.getBoardNo());
            }
            isFromExternal = fragmentView.getArguments()
                    .getBoolean(NativeStrings.a(35478));
            finishOnExit = fragmentView.getArguments().getBoolean(NativeStrings.a(35479));
        }
    }


    @Override
    public void onViewCreated() {
        AnalyticsTracker.getInstance().log(getClass().getSimpleName() + NativeStrings.a(35480)
                + finishOnExit);
        // A restored fragment state closes the whole SDK instead of rebuilding the editor, so
        // nothing below runs after the fragment is recreated.
        if (fragmentView.savedState != null) {
            GlinkSdk.close(fragmentView.getContext());
            return;
        }

        // In landscape the navigation bar lives inside the list as row type 0, so the fixed
        // portrait bar is hidden. In portrait the existing bar is bound directly; because it is
        // passed as convertView, nothing is inflated.
        if (GlinkSdk.isLandscape()) {
            fragmentView.findViewById(R.id.navigation_for_portrait).setVisibility(View.GONE);
        } else {
            createNavigationView(fragmentView.findViewById(R.id.navigation_for_portrait), null);
        }

        View pickImageButton = fragmentView.findViewById(R.id.pick_image);
        GlinkSdk.getTheme().applyTint(pickImageButton, R.drawable.cf_btn_flphoto);
        pickImageButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (boards == null) {
                    // 보드 데이터가 다 로딩 안된 상태에선 아무것도 하지 않는다.
                    return;
                }
                openImagePicker();
            }
        });
        View pickMovieButton = fragmentView.findViewById(R.id.pick_movie);
        GlinkSdk.getTheme().applyTint(pickMovieButton, R.drawable.cf_btn_flvideo);
        pickMovieButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (boards == null) {
                    // 보드 데이터가 다 로딩 안된 상태에선 아무것도 하지 않는다.
                    return;
                }
                openVideoPicker();
            }
        });

        // Keeps the list itself from taking focus away from the edit fields in its rows.
        fragmentView.getListView().setFocusable(false);
        fragmentView.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

                // Acts only when the list is scrolled to its end. The header row sits at index 1
                // in landscape (after the navigation row) and at 0 in portrait, and the body row
                // is one further down. Once firstVisibleItem passes a row's index, that row is off
                // screen, so its keyboard is hidden if the field still has focus. For example, in
                // portrait a firstVisibleItem of 2 hides the keyboard for both subject and body.
                if (view.getId() == android.R.id.list && visibleItemCount + firstVisibleItem == totalItemCount) {
                    if (lastScrollPosition != visibleItemCount + firstVisibleItem) {
                        lastScrollPosition = visibleItemCount + firstVisibleItem;
                    }

                    if (subjectView != null
                            && firstVisibleItem > (GlinkSdk.isLandscape() ? 1 : 0)
                            && subjectView.isFocused()) {
                        fragmentView.hideKeyboard(subjectView);
                    }

                    if (contentView != null
                            && firstVisibleItem > (GlinkSdk.isLandscape() ? 2 : 1)
                            && contentView.isFocused()) {
                        fragmentView.hideKeyboard(contentView);
                    }
                }


            }
        });

        // Called last, after all listeners are in place. Finishing the resizes is what starts the
        // login and board loading.
        attachImages();
    }

    @Override
    public void onResume() {
        // A deferred exit takes priority and closes the screen straight away, even if the original
        // request wanted a confirm dialog.
        if (pendingShow) {
            confirmExit(false);
            return;
        }

        // Refreshes the rows 300 ms later. notifyAdapter copes with an adapter that does not exist
        // yet, because loading may not have created it.
        if (fragmentView.isAttachedToWindow()) {
            new Handler().postDelayed(() -> notifyAdapter(this), 300L);
        }

        MainScreenManager.showChannelLoading();
    }

    /**
     * Static, taking the presenter explicitly. It does nothing until refreshList has created the
     * adapter.
     */
    public static void notifyAdapter(ArticleWritePresenter presenter) {
        ItemAdapter adapter = presenter.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Event carrying one number; the int passed in is widened to the long field.
     */
    public static class RecordIndex extends BaseEvent {
        public long number;

        public RecordIndex(int number) {
            this.number = number;
        }
    }

    private boolean isLoggedIn() {
        return LoginUserManager.isLoggedIn();
    }

    /**
     * Controls whether loading can begin. When logged out, it shows a login dialog whose message
     * depends on an SDK flag. Any button other than positive, or cancelling, leaves the editor at
     * once. The positive button goes on to log in, and the result reaches SafeLoginListener. When
     * logged in with no boards yet, it requests them. Errors are ignored, so the boards stay null
     * until prepareBoardPicker calls this again. If the boards are already loaded, it does
     * nothing.
     */
    private void ensureLoginAndBoards() {
        if (!isLoggedIn()) {
            LoginHelper.getInstance().builder(fragmentView.getContext(), new SafeLoginListener(this))
                    .setMessage(GlinkSdk.isLoginMessageRequired() ? fragmentView.getContext().getString(R.string.require_login_message)
                            : fragmentView.getContext().getString(R.string.need_login),
                            new AlertDialogFragmentView.DialogListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which != DialogInterface.BUTTON_POSITIVE) {
                                        confirmExit(false);
                                    }
                                }

                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    super.onCancel(dialog);
                                    confirmExit(false);
                                }
                            }).show();
        } else {
            if (boards == null) {
                MootProfileRequests.requestBoards(getCommunityId(), response -> onBoardsLoaded(this, response),
                        error -> ignoreError(error));
            }
        }
    }

    /**
     * Holds the presenter weakly, so a login still in progress does not keep it alive. Nothing
     * happens if the presenter has been collected or its view is detached. On success it re-enters
     * ensureLoginAndBoards, which now takes the logged-in branch and loads the boards; on failure
     * it leaves without confirmation.
     */
    private static class SafeLoginListener implements Glink.OnLoggedInListener {

        private final WeakReference<ArticleWritePresenter> outerRef;

        public SafeLoginListener(ArticleWritePresenter presenter) {
            outerRef = new WeakReference<ArticleWritePresenter>(presenter);
        }

        @Override
        public void onLoggedIn(boolean success) {
            ArticleWritePresenter presenter = outerRef.get();
            if (presenter != null) {
                if (presenter.fragmentView.isAttachedToWindow()) {
                    if (success) {
                        presenter.ensureLoginAndBoards();
                    } else {
                        presenter.confirmExit(false);
                    }
                }
            }
        }
    }

    /**
     * An empty board list sets the board number to -1, which checkBoardPermission skips, and warns
     * that writing is not permitted, but the editor stays open. A new article is rendered at once;
     * an existing one first fetches its stored post. The permission check runs straight away with
     * the board number already on the article, which for an edit is before the post's own board
     * number arrives.
     */
    public static void onBoardsLoaded(ArticleWritePresenter object, MootResponses.MootBoards boards) {
        if (boards.data.size() == 0) {
            object.article.setBoardNo(-1);
            AlertDialogFragmentView.alert(object.fragmentView.getContext(), object.fragmentView.getContext()
                    .getString(R.string.write_permission_error)).show();
        }
        object.boards = boards;
        if (object.article.isNew()) {
            object.refreshList();
        } else {
            object.requestBoards();
        }
        object.checkBoardPermission();
    }

    /**
     * Fetches the post by the article's post number. Success fills the article through
     * onPostLoaded, and failure goes to showError.
     */
    private void requestBoards() {
        MootProfileRequests.requestPost(
                article.getPostNo(),
                response -> onPostLoaded(this, response),
                error -> onPostLoadError(this, error));
    }

    /**
     * Keeps the server post so that buildStepData reuses it instead of creating a new one. The
     * board number is narrowed from long to int before article.load.
     */
    public static void onPostLoaded(ArticleWritePresenter object, MootResponses.MootBoardPostResponse mootPostResponse) {
        object.post = mootPostResponse.data;
        String title = mootPostResponse.data.getTitle();
        long boardNo = mootPostResponse.data.getBoardNo();
        List<Content> content = object.convertContents(mootPostResponse.data.getContents());
        object.article.load(title, (int) boardNo, content);

        object.refreshList();
    }



    /**
     * Maps server entries to editor models in the same order. Entries of any other type are only
     * logged, so they never enter the article and buildContents never sees them.
     */
    private List<Content> convertContents(List<Post.Content> serverContents) {
        List<Content> contents = new ArrayList<>();

        for (Post.Content content : serverContents) {
            if (content.getContentType() == Post.Content.TYPE.TEXT) {
                Post.Content.Text textContent = (Post.Content.Text) content.getContent();
                MootText text = new MootText(textContent.getText());
                contents.add(text);
            } else if (content.getContentType() == Post.Content.TYPE.PHOTO) {
                Post.Content.Photo photoContent = (Post.Content.Photo) content.getContent();
                Uri imageUri = Uri.parse(photoContent.getImageUrl());
                // The photo keeps the server content object along with the parsed image URL;
                // buildContents later passes such objects through unchanged.
                MootPhoto photo = new MootPhoto(imageUri, (Post.PhotoContent) content);
                contents.add(photo);
            } else if (content.getContentType() == Post.Content.TYPE.VIDEO) {
                Post.Content.Video videoContent = (Post.Content.Video) content.getContent();
                Uri imageUri = Uri.parse(videoContent.getImageUrl());
                MootVideo video = new MootVideo(imageUri, (Post.VideoContent) content);
                contents.add(video);
            } else {
                Log.d(getClass().getSimpleName(), NativeStrings.a(35461)
                        + content);
            }
        }

        return contents;
    }

    /**
     * Board-loading failures are dropped here, which leaves the boards null.
     */
    public static void ignoreError(PlugError error) {

    }

    public static void onPostLoadError(ArticleWritePresenter presenter, PlugError error) {
        presenter.showError(error);
    }

    /**
     * A network error only shows an alert and keeps the editor open. A join-required error asks
     * the user. On positive it clears isFromExternal, so finishEditing goes back through the tab
     * navigator before the profile tab opens; on negative it just closes. Any other error closes
     * the editor once acknowledged.
     */
    private void showError(PlugError error) {
        if (error.isNetworkError()) {
            AlertDialogFragmentView.alert(fragmentView.getContext(), error.errorMessage).show();
        } else {
            if (error.isNeedJoinError()) {
                AlertDialogFragmentView.confirm(fragmentView.getContext(), error.errorMessage)
                        .setListener(new AlertDialogFragmentView.DialogListener() {
                            @Override
                            public void onPositive(DialogInterface dialog, int which) {
                                isFromExternal = false;
                                finishEditing();
                                TabNavigator.openTab(Tab.Type.PROFILE);
                            }

                            @Override
                            public void onNegative(DialogInterface dialog, int which) {
                                finishEditing();
                            }
                        }).show();
            } else {
                AlertDialogFragmentView.alert(fragmentView.getContext(), error.errorMessage)
                        .setListener(new AlertDialogFragmentView.DialogListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finishEditing();
                            }
                        }).show();
            }
        }

        // Runs in every case, so the adapter exists even when the post never loaded.
        refreshList();
    }

    /**
     * The adapter is created only when the fragment has none; later calls just refresh the one
     * that exists.
     */
    private void refreshList() {
        if (fragmentView.getListAdapter() == null) {
            adapter = new ItemAdapter();
            fragmentView.setListAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Skips board -1. The check only runs when the community info reports valid boards. A board
     * missing from the community map fails at once; otherwise an asynchronous POST_WRITE check
     * follows. Either failure only shows an alert; editing is not blocked.
     */
    private void checkBoardPermission() {
        if (article.getBoardNo() != -1) {
            MootResponses.MootCommunityInfo communityInfo = article.getCommunityInfo();
            if (communityInfo.checkBoardsValidation()) {
                Board board = communityInfo.getBoardMap().get((long) article.getBoardNo());
                if (board == null) {
                    showNoPermissionError();
                } else {
                    CafeCacheManager.checkPermission(GlinkSdk.getContext(),
                            GlinkSdk.getCommunity().getCommunityNo(),
                            article.getBoardNo(), Permissions.Permission.POST_WRITE,
                            result -> onPermissionChecked(this, result));
                }
            }
        }
    }

    public static void onPermissionChecked(ArticleWritePresenter presenter, boolean permitted) {
        if (!permitted) {
            presenter.showNoPermissionError();
        }
    }

    private void showNoPermissionError() {
        String errorMessage = fragmentView.getString(R.string.write_permission_error);
        AlertDialogFragmentView.alert(fragmentView.getContext(), errorMessage).show();
    }

    private int getCommunityId() {
        return GlinkSdk.getCommunity().getCommunityNo();
    }

    private Lounge getLounge() {
        return GlinkSdk.getCommunity().getLounge();
    }

    private long getMemberNo() {
        return LoginUserManager.getMemberNo();
    }

    /**
     * Resizes every image that has not yet been uploaded, then continues the loading chain once
     * the last resize callback has arrived.
     */
    private void attachImages() {
        List<ImageAttachment> missedAttachments = new ArrayList<ImageAttachment>();

        // 이미 업로드된 이미지 첨부는 건너뛴다
        for (ImageAttachment attachment : article.getImageAttachments()) {
            // An attachment that already has a server response counts as uploaded and is not
            // resized again.
            if (attachment.response != null) {
                continue;
            }
            // Added to the pending list before its resize starts, so the callback has an entry to
            // remove.
            missedAttachments.add(attachment);
            ImageResizeTask.resizeAsyncDefault(fragmentView.getContext(),
                    attachment.imageUri,
                    uri -> onImageUriResolved(this, attachment, missedAttachments, uri));
        }

        // With nothing pending, loading goes on at once; otherwise the last resize callback starts
        // it.
        if (missedAttachments.isEmpty()) {
            ensureLoginAndBoards();
        }
    }

    /**
     * Counts down the pending resizes. For example, with two pending images the first callback
     * leaves one in the list and the second empties it, which calls ensureLoginAndBoards. The
     * attachment is replaced only when the resized file lies inside the photo cache directory;
     * otherwise the original stays.
     */
    public static void onImageUriResolved(ArticleWritePresenter object, ImageAttachment imageAttachment, List list, Uri savedFile) {
        // Without a context it returns before draining the list, so this call does not trigger
        // loading.
        if (object.fragmentView.getContext() == null) {
            return;
        }
        File imageDirectory = ImageResizeTask.getPhotoCacheDir(object.fragmentView.getContext());
        if (savedFile != null && savedFile.getPath().contains(imageDirectory.getPath())) {
            MootPhoto photo = new MootPhoto(savedFile);
            object.article.replaceAttachment(imageAttachment, photo);
        }
        list.remove(imageAttachment);
        if (list.isEmpty()) {
            object.ensureLoginAndBoards();
        }
    }

    @Override
    public void onKeyboardEvent(GlinkSdk.KeyboardEvent event) {
        fragmentView.hideKeyboard(subjectView);
        fragmentView.hideKeyboard(contentView);
    }


    /**
     * With no boards it retries loading instead of opening the picker.
     */
    private void prepareBoardPicker() {
        if (boards == null) {
            ensureLoginAndBoards();
            return;
        }

        MootResponses.MootCommunityInfo communityInfo = article.getCommunityInfo();
        if (communityInfo.checkBoardsValidation()) {
            List<Board> picks = new ArrayList<Board>();
            Map<Long, Board> boardSet = communityInfo.getBoardMap();
            // Keeps, in server order, only the boards that also appear in the community map, and
            // uses the map's Board objects. An empty result opens no dialog.
            for (Board board : boards.data) {
                Board board2 = boardSet.get(board.getBoardNo());
                if (board2 != null) {
                    picks.add(board2);
                }
            }
            if (picks.size() > 0) {
                showBoardPicker(picks);
            }
        }
    }

    private void showBoardPicker(List<Board> boards) {
        BoardDialogs.showBoardPicker(fragmentView.getContext(), boards,
                article.getBoardNo(),
                board -> onBoardSelected(this, board));
    }

    /**
     * Ignored until the boards load. Otherwise it stores the board, redraws the header label,
     * restyles the save button and checks the new board's permission again.
     */
    public static void onBoardSelected(ArticleWritePresenter object, Board board) {
        if (object.boards != null) {
            object.article.setBoardNo((int) board.getBoardNo());
            object.adapter.notifyDataSetChanged();
            object.updateSaveButton();
            object.checkBoardPermission();
        }
    }

    @Override
    public void onBackPressed() {
        confirmExit(true);
    }

    /**
     * When the fragment is not resumed, the request is parked in pendingShow and replayed by
     * onResume. With showConfirm false the editor closes directly.
     */
    private void confirmExit(boolean showConfirm) {
        if (!fragmentView.isResumed()) {
            pendingShow = true;
            return;
        }

        if (showConfirm) {
            confirmExitThen(() -> onExitConfirmed(this));
        } else {
            finishEditing();
        }
    }

    public static void onExitConfirmed(ArticleWritePresenter presenter) {
        presenter.finishEditing();
    }

    /**
     * An empty article closes without asking. Otherwise one confirm dialog is shown, and its
     * positive button runs the callback.
     */
    private void confirmExitThen(Runnable onConfirmed) {
        fragmentView.hideAllKeyboards();
        if (article.isEmpty()) {
            finishEditing();
        } else {
            if (!confirmShowing) {
                confirmShowing = true;
                AlertDialogFragmentView.confirm(fragmentView.getContext(),
                        fragmentView.getContext().getString(R.string.cancel_article_write_confirm_message))
                        .setListener(new AlertDialogFragmentView.DialogListener() {
                            @Override
                            public void onPositive(DialogInterface dialog, int which) {
                                if (onConfirmed != null) {
                                    onConfirmed.run();
                                }
                            }

                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                super.onDismiss(dialog);
                                confirmShowing = false;
                            }
                        }).show();
            }
        }
    }

    /**
     * Runs in order: validation toast, network check, building the post, analytics, starting the
     * service, closing the screen. The screen closes right after launching, and the upload goes on
     * in MootStepwiseTaskService, which is started with the SDK context rather than the
     * fragment's.
     */
    private void submitArticle() {
        fragmentView.hideAllKeyboards();
        String errorMessage = article.getValidationMessage();
        if (!TextUtils.isEmpty(errorMessage)) {
            Toast.makeText(fragmentView.getContext(), errorMessage, Toast.LENGTH_LONG).show();
            return;
        }

        // 네트웍 상태  체크
        if (!NetworkUtils.isNetworkConnected(fragmentView.getContext())) {
            AlertDialogFragmentView.alert(fragmentView.getContext(),
                    fragmentView.getContext().getString(R.string.internet_not_connected_error)).show();
            return;
        }

        PostingStepData data = buildStepData();
        if (data == null) {
            return;
        }

        // Labels the submit by its most significant content: any video first, then any photo,
        // otherwise text only.
        if (data.getVideoCount() > 0) {
            AnalyticsTracker.getInstance().log(NativeStrings.a(35462));
        } else if (data.getPhotoCount() > 0) {
            AnalyticsTracker.getInstance().log(NativeStrings.a(35463));
        } else {
            AnalyticsTracker.getInstance().log(NativeStrings.a(35464));
        }

        PostingTaskLauncher.start(GlinkSdk.getContext(), data, MootStepwiseTaskService.class);
        finishEditing();
    }


    /**
     * A valid article gets the theme color, and an invalid one gets a plain rectangle background.
     * It is called after every title, body or board change.
     */
    private void updateSaveButton() {
        String errorMessage = article.getValidationMessage();
        GlinkSdk.getTheme().applyThemeColor(saveButton, true);
        if (TextUtils.isEmpty(errorMessage)) {
            GlinkSdk.getTheme().applyThemeColor(saveButton, true);
        } else {
            ViewBackgrounds.setBackground(saveButton,
                    fragmentView.getResources().getDrawable(R.drawable.empty_rectangle_fill_corner_background));
        }
    }


    /**
     * A missing permission shows a dialog with request code 502, which onRequestPermissionsResult
     * maps back to this method. The picker uses request code 500, which onActivityResult handles.
     * If no activity can handle the intent, an alert is shown instead.
     */
    private void openImagePicker() {
        String storagePermission = NativeStrings.a(35465);
        if (!PermissionUtil.hasPermissions(fragmentView.getContext(), new String[]{storagePermission})) {
            PermissionUtil.showPermissionDialog(fragmentView.getContext(), storagePermission,
                    fragmentView.getString(R.string.permission_storage), 502);
            return;
        }

        Intent intent = new Intent(NativeStrings.a(35466));
        intent.setType(NativeStrings.a(35467));
        if (IntentUtils.canResolve(fragmentView.getContext(), intent)) {
            ActivityResultDispatcher.startActivityForResult(fragmentView.getContext(), intent, 500);
        } else {
            AlertDialogFragmentView.alert(fragmentView.getContext(),
                    fragmentView.getContext().getString(R.string.attachment_add_fail_message)).show();
        }
    }

    /**
     * Same flow as the image picker, using 503 for the permission and 501 for the picker, and
     * setting one extra boolean flag on the intent.
     */
    private void openVideoPicker() {
        String storagePermission = NativeStrings.a(35468);
        if (!PermissionUtil.hasPermissions(fragmentView.getContext(), new String[]{storagePermission})) {
            PermissionUtil.showPermissionDialog(fragmentView.getContext(), storagePermission,
                    fragmentView.getString(R.string.permission_storage), 503);
            return;
        }

        Intent intent = new Intent(NativeStrings.a(35469));
        intent.setType(NativeStrings.a(35470));
        intent.putExtra(NativeStrings.a(35471), true);

        if (IntentUtils.canResolve(fragmentView.getContext(), intent)) {
            ActivityResultDispatcher.startActivityForResult(fragmentView.getContext(), intent, 501);
        } else {
            AlertDialogFragmentView.alert(fragmentView.getContext(),
                    fragmentView.getContext().getString(R.string.attachment_add_fail_message)).show();
        }
    }

    @Override
    public void onActivityResult(ActivityResultDispatcher.ActivityResult activityResult) {
        if (activityResult == null) {
            return;
        }

        int requestCode = activityResult.requestCode;
        int resultCode = activityResult.resultCode;
        Intent data = activityResult.data;

        // Cancelled or failed picks are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // A picked photo is resized first, and onPhotoPicked adds the result.
        if (requestCode == 500) {
            Uri photoUri = data.getData();
            ImageResizeTask.resizeAsyncDefault(fragmentView.getContext(),
                    photoUri,
                    imageFile -> onPhotoPicked(this, imageFile));

        } else if (requestCode == 501) {
            Uri movieUri = data.getData();
            if (movieUri != null) {
                long hashSize = FileHashUtil.getSize(fragmentView.getContext(), movieUri);
                // Videos whose size from FileHashUtil is 209715200 or more are not added; instead
                // an alert is shown through runSafely.
                if (hashSize < 209715200L) {
                    MootVideo video = new MootVideo(movieUri);

                    article.addAttachment(video);

                    adapter.notifyDataSetChanged();
                    fragmentView.getListView().setSelection(fragmentView.getListView().getCount() - 1);
                } else {
                    fragmentView.runSafely(() -> restoreFocus(this));
                }
            }
        }
    }


    /**
     * Appends the photo and scrolls to the last row so the new attachment is visible.
     */
    public static void onPhotoPicked(ArticleWritePresenter object, Uri imageFile) {
        MootPhoto image = new MootPhoto(imageFile);
        object.article.addAttachment(image);

        object.adapter.notifyDataSetChanged();
        object.fragmentView.getListView().setSelection(object.fragmentView.getListView().getCount() - 1);
    }

    /**
     * Only shows the over-size video alert.
     */
    public static void restoreFocus(ArticleWritePresenter presenter) {
        AlertDialogFragmentView.alert(presenter.fragmentView.getContext(),
                presenter.fragmentView.getContext().getString(R.string.movie_over_limit_size_message)).show();
    }

    @Override
    public void onRequestPermissionsResult(ActivityResultDispatcher.PermissionResult permissionResult) {
        if (permissionResult == null) {
            return;
        }

        // 그냥 OS 가 허용하는가 확인하면 된다.
        int requestCode = permissionResult.requestCode;
        int[] grantResults = permissionResult.grantResults;

        // A granted permission reopens the matching picker; a refusal shows a toast telling the
        // user about the setting.
        if (requestCode == 502) {
            if (PermissionUtil.isAllGranted(grantResults)) {
                openImagePicker();
            } else {
                Toast.makeText(fragmentView.getContext(), R.string.image_permission_setting_message, Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 503) {
            if (PermissionUtil.isAllGranted(grantResults)) {
                openVideoPicker();
            } else {
                Toast.makeText(fragmentView.getContext(), R.string.movie_permission_setting_message, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Lays out the rows. itemTypes holds the fixed rows in order, and its last entry, type 3,
     * stands for every attachment row.
     */
    class ItemAdapter extends BaseAdapter {

        public final List<Integer> itemTypes;

        static {
            NativeStrings.a(ItemAdapter.class, 1100);
        }

        /**
         * Portrait gives [1, 2, 3] and landscape gives [0, 1, 2, 3].
         */
        public ItemAdapter() {
            List<Integer> types = new ArrayList<Integer>();
            if (GlinkSdk.isLandscape()) {
                types.add(0);
            }
            types.add(1);
            types.add(2);
            types.add(3);
            itemTypes = Collections.unmodifiableList(types);
        }

        @Override
        public int getViewTypeCount() {
            // Always 4, so recycling has a slot for the navigation type even in portrait, where it
            // never appears.
            return 4;
        }

        @Override
        public int getItemViewType(int position) {
            // Positions past the fixed rows clamp to the last entry. In portrait, positions 0 and
            // 1 give 1 and 2, and position 2 onward gives 3.
            return itemTypes.get(Math.min(position, itemTypes.size() - 1));
        }

        @Override
        public int getCount() {
            // The fixed rows (all types but the last) plus the attachment rows. For example, in
            // portrait with 3 attachment rows: 3 - 1 + 3 = 5.
            return itemTypes.size() - 1
                    + article.getAttachmentRowCount();
        }

        @Override
        public Object getItem(int position) {
            switch (getItemViewType(position)) {
                case 0:
                case 1:
                    return null;
                case 2:
                    // The body row always edits the first content, which getView casts to Text.
                    return article.getContents().get(0);
                case 3:
                    // Converts a list position into an attachment row index. In landscape the size
                    // is 4, so position 3 becomes row 0.
                    return article.getAttachmentRow(position - (itemTypes.size() - 1));
                default:
                    throw new IllegalStateException(NativeStrings.a(36622));
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            switch (getItemViewType(position)) {
                case 1:
                    return createHeaderView(convertView, parent);
                case 2:
                    return createTextView((Text) getItem(position), convertView, parent);
                case 3:
                    return createAttachmentsView((List<Attachment>) getItem(position), convertView, parent);
                case 0:
                    return createNavigationView(convertView, parent);
                default:
                    throw new IllegalStateException(NativeStrings.a(36623));
            }
        }
    }

    /**
     * The listeners are set again on every bind, and saveButton is pointed at this bar before it
     * is styled.
     */
    private View createNavigationView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(fragmentView.getContext())
                    .inflate(R.layout.item_write_navigation, parent, false);
        }

        convertView.findViewById(R.id.cancel).setOnClickListener(v -> onCancelClick(this, v));

        saveButton = convertView.findViewById(R.id.save);
        updateSaveButton();
        saveButton.setOnClickListener(v -> onSubmitClick(this, v));

        return convertView;
    }

    public static void onCancelClick(ArticleWritePresenter object, View v) {
        object.confirmExit(true);
    }


    public static void onSubmitClick(ArticleWritePresenter object, View v) {
        object.submitArticle();
    }

    private View createHeaderView(View convertView, ViewGroup parent) {
        boolean newCreated = false;
        if (convertView == null) {
            convertView = LayoutInflater.from(fragmentView.getContext())
                    .inflate(R.layout.item_write_header, parent, false);
            newCreated = true;
        }

        TextView menusButton = (TextView) convertView.findViewById(R.id.menus_button);

        // The label falls back to the select-menu prompt when no board matches, or when the
        // community info is valid but lists no boards.
        Board currentBoard = boards == null ? null : boards.getMenu(article.getBoardNo());
        if (article.getCommunityInfo().checkBoardsValidation() && article.getCommunityInfo().getBoards().size() == 0) {
            currentBoard = null;
        }

        if (currentBoard == null) {
            menusButton.setText(fragmentView.getContext().getString(R.string.select_menu_button));
        } else {
            menusButton.setText(currentBoard.getBoardName());
        }
        menusButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                prepareBoardPicker();
            }
        });

        subjectView = (EditText) convertView.findViewById(R.id.subject);
        subjectView.setText(article.getTitle());

        // The filter and watcher are added only to a freshly inflated view, so a recycled view
        // never gets duplicate watchers. The setText above runs on every bind and fires the
        // watcher, which writes the same title back.
        if (newCreated) {
            subjectView.setFilters(new InputFilter[]{new InputLengthFilter(200)});
            subjectView.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    article.setTitle(s.toString());
                    updateSaveButton();
                }
            });
        }

        return convertView;
    }

    /**
     * The tag tracks the Text that is currently bound, so a recycled field writes into the right
     * object.
     */
    private View createTextView(Text text, View convertView, ViewGroup parent) {
        boolean newCreated = false;
        if (convertView == null) {
            convertView = LayoutInflater.from(fragmentView.getContext())
                    .inflate(R.layout.item_write_text, parent, false);
            newCreated = true;
        }

        contentView = (EditText) convertView.findViewById(R.id.content);
        contentView.setText(text.getText());
        contentView.setTag(text);

        if (newCreated) {
            contentView.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (contentView.getTag() != null) {
                        ((Text) contentView.getTag()).setText(s.toString());
                        updateSaveButton();
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Four cells, in row order; createAttachmentsView uses only as many as the column count.
     */
    public final List<AttachmentSlot> attachmentSlots = Arrays.asList(
            new AttachmentSlot(R.id.attachment1, R.id.thumbnail1, R.id.delete_attachment1,
                    R.id.video_icon1, R.id.video_gradient1, R.id.gif_thumbnail1),
            new AttachmentSlot(R.id.attachment2, R.id.thumbnail2, R.id.delete_attachment2,
                    R.id.video_icon2, R.id.video_gradient2, R.id.gif_thumbnail2),
            new AttachmentSlot(R.id.attachment3, R.id.thumbnail3, R.id.delete_attachment3,
                    R.id.video_icon3, R.id.video_gradient3,  R.id.gif_thumbnail3),
            new AttachmentSlot(R.id.attachment4, R.id.thumbnail4, R.id.delete_attachment4,
                    R.id.video_icon4, R.id.video_gradient4,  R.id.gif_thumbnail4)
    );

    /**
     * The view ids for one attachment cell: its container, thumbnail, delete button, video icon,
     * video gradient and GIF badge.
     */
    private static class AttachmentSlot {
        public final int attachmentId;
        public final int thumbnailId;
        public final int deleteId;
        public final int videoIconId;
        public final int videoGradientId;
        public final int gifThumbnailId;

        public AttachmentSlot(int attachmentId,
                              int thumbnailId,
                              int deleteId,
                              int videoIconId,
                              int videoGradientId,
                              int gifThumbnailId) {
            this.attachmentId = attachmentId;
            this.thumbnailId = thumbnailId;
            this.deleteId = deleteId;
            this.videoIconId = videoIconId;
            this.videoGradientId = videoGradientId;
            this.gifThumbnailId = gifThumbnailId;
        }
    }

    /**
     * The row height is set only when the row is inflated: columns × 128 + (columns − 1) × 4 gives
     * a width unit, and height = screen width × 77 / that unit. For example, 2 columns on a
     * 1080-wide screen give 260, and 1080 × 77 / 260 = 319. Three columns give 392 and a height of
     * 212.
     */
    private View createAttachmentsView(List<Attachment> attachments, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(fragmentView.getContext())
                    .inflate(R.layout.item_write_attachments, parent, false);

            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            int attachmentSpace = article.getAttachmentColumnCount() * 128 + ((article.getAttachmentColumnCount() - 1) * 4);
            layoutParams.height = GlinkSdk.getScreenSize().width * 77 / attachmentSpace;
            view.setLayoutParams(layoutParams);
        } else {
            view = convertView;
        }

        // Slots beyond the column count are GONE. Slots within it but without an attachment are
        // INVISIBLE, which keeps the spacing. For example, a 2-column last row with one attachment
        // shows slot 1, hides slot 2 and removes slots 3 and 4.
        int attachmentCount = Math.min(article.getAttachmentColumnCount(), attachmentSlots.size());
        for (int i = 0; i < attachmentSlots.size(); i++) {
            AttachmentSlot slot = attachmentSlots.get(i);
            if (i < attachmentCount) {
                Attachment attachment = i < attachments.size() ? attachments.get(i) : null;
                bindAttachmentSlot(view, slot, attachment);
            } else {
                view.findViewById(slot.attachmentId).setVisibility(View.GONE);
            }
        }

        return view;
    }

    private void bindAttachmentSlot(View view, AttachmentSlot slot, Attachment attachment) {
        View attachmentView = view.findViewById(slot.attachmentId);

        if (attachment == null) {
            attachmentView.setVisibility(View.INVISIBLE);
        } else {
            attachmentView.setVisibility(View.VISIBLE);

            ImageView thumbnailView = (ImageView) view.findViewById(slot.thumbnailId);
            if (attachment instanceof ImageAttachment) {
                Uri modifyImageUri = ((ImageAttachment) attachment).getModifyImageUri();
                // Images that pass shouldSkipResize load as a still bitmap with the GIF badge
                // shown; other images load with a no-photo placeholder on error.
                if (ImageResizeTask.shouldSkipResize(fragmentView.getContext(), modifyImageUri)) {
                    Glide.with(fragmentView.getContext())
                            .load(modifyImageUri)
                            .asBitmap()
                            .centerCrop()
                            .into(thumbnailView);
                    view.findViewById(slot.gifThumbnailId).setVisibility(View.VISIBLE);
                } else {
                    Glide.with(fragmentView.getContext())
                            .load(modifyImageUri)
                            .error(R.drawable.cf_icon_nophoto)
                            .centerCrop()
                            .into(GlideTargets.of(thumbnailView));

                }
                view.findViewById(slot.videoIconId).setVisibility(View.GONE);
                view.findViewById(slot.videoGradientId).setVisibility(View.GONE);
            } else if (attachment instanceof VideoAttachment) {
                VideoAttachment videoAttachment = (VideoAttachment) attachment;
                // The cache signature includes the presenter's string form, so a different
                // presenter does not reuse thumbnails cached under this one.
                Glide.with(fragmentView.getContext())
                        .load(videoAttachment.getModifyImageUri())
                        .signature(new StringSignature(
                                videoAttachment.getModifyImageUri() + NativeStrings.a(36621) + this
                        ))
                        .error(R.drawable.cf_icon_novideo)
                        .centerCrop()
                        .into(GlideTargets.of(thumbnailView));
                view.findViewById(slot.videoIconId).setVisibility(View.VISIBLE);
                view.findViewById(slot.videoGradientId).setVisibility(View.VISIBLE);
                view.findViewById(slot.gifThumbnailId).setVisibility(View.GONE);
            }

            // Delete removes this exact attachment object and redraws the rows.
            view.findViewById(slot.deleteId).setOnClickListener(
                    v -> removeAttachment(this, attachment, v));
        }
    }
    public static void removeAttachment(ArticleWritePresenter object, Attachment attachment, View v) {
        object.article.removeAttachment(attachment);
        object.adapter.notifyDataSetChanged();
    }

    /**
     * External launch in standalone mode closes the main screen; external launch otherwise closes
     * the SDK. An internal launch goes back a tab, and also closes the main screen when
     * finishOnExit is set.
     */
    private void finishEditing() {
        if (isFromExternal && AppPrefs.isStandalone(GlinkSdk.getContext())) {
            // 외부 구동 형태 체크
            MainScreenManager.closeMainScreen(false);
        } else if (isFromExternal) {
            GlinkSdk.close(GlinkSdk.getContext());
        } else {
            TabNavigator.goBack();
            if (finishOnExit) {
                MainScreenManager.closeMainScreen(false);
            }
        }
    }

    /**
     * The board number appended to a fixed prefix, used as the posting task's tag.
     */
    private String getTaskTag() {
        return NativeStrings.a(35472) + article.getBoardNo();
    }

    private PostingStepData buildStepData() {
        // A new article gets a post bound to the community and to the board selected at the first
        // submit.
        if (post == null) {
            post = new Post(getCommunityId(), article.getBoardNo());
        }
        // Configured only once: member number, steps, task tag, image quality 75 and maximum image
        // size 1920. Later submits reuse it unchanged.
        if (stepData == null) {
            stepData = new PostingStepData(post, getLounge());
            stepData.setMemberNo(String.valueOf(getMemberNo()));
            stepData.setSteps(createPostingSteps());
            stepData.setTaskTag(getTaskTag());
            stepData.setImageQuality(75);
            stepData.setMaxImageSize(1920);
        }

        // The title is rewritten with a regular-expression replaceAll before it is set on the
        // post.
        String authorizedPostTitle = article.getTitle().replaceAll(NativeStrings.a(35473), NativeStrings.a(35474));

        post.setTitle(authorizedPostTitle);
        // Rebuilt from the current article on every call, so the latest edits are always sent.
        post.setContents(buildContents());

        return stepData;
    }


    /**
     * The order is fixed: photo upload, then video upload, then the API call.
     */
    public static ArrayList<Step> createPostingSteps() {
        ArrayList<Step> steps = new ArrayList<Step>();
        steps.add(Step.PHOTO_UPLOAD);
        steps.add(Step.VIDEO_UPLOAD);
        steps.add(Step.API_CALL);
        return steps;
    }

    /**
     * Maps editor content to server content in article order. Text gets its hashtags extracted
     * when it has any. Photos and videos without a server object are sent by their local file path
     * with the flag set to true, while those loaded from the server pass through unchanged. Any
     * other content type is skipped.
     */
    public List<Post.Content> buildContents() {
        List<Post.Content> contents = new ArrayList<>();

        List<Content> articleContents = article.getContents();
        for (int i = 0; i < articleContents.size(); i++) {
            Content content = articleContents.get(i);
            if (content instanceof Text) {
                Text text = (Text)content;
                Post.Content.Text textContent = new Post.Content.Text(text.getText());
                Post.TextContent textSubnodeContent = new Post.TextContent(textContent);

                if (CountFormatter.containsHashtag(text.getText())) {
                    textContent.setHashtags(CountFormatter.extractHashtags(text.getText()));
                }
                contents.add(textSubnodeContent);

            } else if (content instanceof MootPhoto) {
                MootPhoto photo = (MootPhoto)content;
                if (photo.photoObject == null) {
                    String imagePath = FileHashUtil.getPath(fragmentView.getContext(), photo.imageUri);
                    Post.Content.Photo photoPackage = new Post.Content.Photo(imagePath, true);
                    contents.add(new Post.PhotoContent(photoPackage));
                } else {
                    contents.add(photo.photoObject);
                }
            } else if (content instanceof MootVideo) {
                MootVideo video = (MootVideo)content;
                if (video.videoObject == null) {
                    String videoPath = FileHashUtil.getPath(fragmentView.getContext(), video.videoUri);
                    Post.Content.Video videoPackage = new Post.Content.Video(videoPath, true);
                    contents.add(new Post.VideoContent(videoPackage));
                } else {
                    contents.add(video.videoObject);
                }
            }
        }

        return contents;
    }
}
