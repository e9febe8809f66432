/*
 * Shows a list of photos and videos full-screen in a swipeable pager inside a transparent dialog
 * window, with a page counter and post-details overlay on top. newInstance sets the source, list
 * and start index; onViewCreated then builds the overlay and pager unless the list is null or
 * empty, and onStart/onStop register and unregister the event-bus handlers and the list change
 * listener. Drag states, overlay visibility requests and close requests arrive over the event bus,
 * and every close path goes through dismissAndReport. The inner pager adapter keeps one holder per
 * instantiated position and re-shows each holder with a selected flag whenever a page is shown.
 */
package com.naver.plug.ui.dialog;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.statistics.jackpot.JackpotEvent;
import com.naver.plug.cafe.api.response.ArticleMedia;
import com.naver.plug.cafe.ui.main.MainScreenManager;
import com.naver.plug.cafe.ui.mediaviewer.data.ListDataSource;
import com.naver.plug.cafe.ui.mediaviewer2.MediaViewerContract;
import com.naver.plug.cafe.ui.mediaviewer2.MediaViewerPage;
import com.naver.plug.cafe.ui.mediaviewer2.MediaViewerPresenter;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.ui.widget.dragviewer.DragView;
import com.naver.plug.cafe.ui.widget.dragviewer.DragViewerEvents;
import com.naver.plug.cafe.util.AnalyticsTracker;
import com.naver.plug.cafe.util.JackpotLogger;
import com.naver.plug.cafe.util.KeyEventUtils;
import com.naver.plug.cafe.util.event.EventBusHelper;
import com.naver.plug.ui.base.DialogFragmentView;
import com.naver.plug.ui.media.allmedia.AllMediaAdapter;
import com.squareup.otto.Subscribe;

import app.strings.NativeStrings;

import java.util.HashMap;

/**
 * Registers itself as its own pager's page-change listener, so onPageSelected drives the overlay
 * and the holder selection.
 */
public class MediaViewerDialog extends DialogFragmentView implements ViewPager.OnPageChangeListener {

    /**
     * Read by the overlay, the adapter and canShowMedia; a null or empty list makes onViewCreated,
     * onStart and onStop skip pager and listener setup.
     */
    private ListDataSource mediaList;
    /**
     * Decides which overlay fields show, whether details are bound, whether the start video
     * autoplays, whether closing posts a preview event, and whether incomplete media may be shown.
     */
    private From from;
    /**
     * Used clamped for the opening page in bindPager but compared unclamped in instantiateItem, so
     * an out-of-range value matches no pager position there.
     */
    private int startIndex;
    private View overlayLayout;
    private OverlayHolder overlay;
    private ViewPager viewPager;
    private MediaPagerAdapter adapter;
    /**
     * Set once in onViewCreated and cleared by the first startEntryAnimation call, so autoplay
     * happens at most once per dialog.
     */
    private boolean needsEntryAnimation;

    public enum From {ARTICLE, PROFILE, ALL_MEDIA, BANNER}

    /**
     * Fields are assigned directly on the instance, so this must run before the view is created
     * because onViewCreated reads them.
     */
    public static MediaViewerDialog newInstance(Context context, From from, ListDataSource media, int startIndex) {
        MediaViewerDialog dialog = new MediaViewerDialog(context);
        dialog.from = from;
        dialog.mediaList = media;
        dialog.startIndex = startIndex;
        return dialog;
    }

    public MediaViewerDialog(Context context) {
        super(context);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }

    @Override
    public void setWindowParams(WindowManager.LayoutParams params) {
        // A null params object is left to the base class defaults.
        if (params == null) {
            return;
        }
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        params.dimAmount = .6f;
        params.format = PixelFormat.TRANSPARENT;
        params.windowAnimations = android.R.style.Animation_Dialog;
        params.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_media_viewer, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The tracked page name is the class name plus a suffix from NativeStrings; this runs
        // before super and before the empty-list check, so empty viewers are tracked too.
        AnalyticsTracker.getInstance().trackPageView(getClass().getSimpleName() + NativeStrings.get(16220));

        super.onViewCreated(view, savedInstanceState);

        // With no media the overlay and pager are never bound, leaving overlayLayout, viewPager
        // and adapter null.
        if (isMediaEmpty()) {
            return;
        }

        bindOverlay(view);

        bindPager(view);

        // Autoplay is wanted only for a valid, showable video start item opened from BANNER or
        // ARTICLE; for example a video at startIndex 2 from ARTICLE sets it, the same item from
        // PROFILE does not.
        if (-1 < startIndex && startIndex < mediaList.getCount()) {
            ArticleMedia media = mediaList.get(startIndex);
            if (canShowMedia(media)) {
                needsEntryAnimation = media.isVideo() && (from == From.BANNER || from == From.ARTICLE);
            }
        }
    }

    private void bindPager(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.viewer_view_pager);
        adapter = new MediaPagerAdapter();
        // The adapter and listener are attached before setCurrentItem, and onPageShown is then
        // called directly so the overlay text and holder selection are set for the opening page.
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        // A negative index or an index past the end falls back to the first page. For example,
        // startIndex 5 with 3 items opens page 0.
        int currentIndex = (startIndex >= 0 && startIndex < mediaList.getCount()) ? startIndex : 0;
        viewPager.setCurrentItem(currentIndex);
        onPageShown(currentIndex);
    }

    private void bindOverlay(View view) {
        overlayLayout = view.findViewById(R.id.overlay_layout);
        overlay = new OverlayHolder(overlayLayout);
        // The close button takes the same path as the back key and drag-to-end, reporting the
        // current item before dismissing.
        view.findViewById(R.id.viewer_close).setOnClickListener(view1 -> dismissAndReport());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Shown while the dialog is started; onStop and the DRAGGING state hide it again.
        MainScreenManager.showBlackOverlay();
        // The @Subscribe handlers receive events only between this register and the unregister in
        // onStop.
        EventBusHelper.register(this);
        if (!isMediaEmpty()) {
            // Any change to the list refreshes the pager; the listener is cleared in onStop so the
            // list stops calling into a stopped dialog.
            mediaList.setOnChangedListener(() -> adapter.notifyDataSetChanged());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        MainScreenManager.hideBlackOverlay();
        EventBusHelper.unregister(this);
        if (!isMediaEmpty()) {
            mediaList.setOnChangedListener(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // adapter stays null when the view was created with an empty list.
        if (adapter != null) {
            adapter.releaseHolders();
        }
    }

    private boolean isMediaEmpty() {
        return mediaList == null || mediaList.getCount() == 0;
    }

    private ArticleMedia getCurrentItem() {
        // The pager's current position is used directly as the index into mediaList.
        return mediaList.get(viewPager.getCurrentItem());
    }

    @Subscribe
    public void onDragStateChanged(DragView.DragStateEvent event) {
        switch (event.state) {
            case NONE:
                dragToStart();
                break;
            case DRAGGING:
                dragging();
                break;
            case END:
                dragToEnd();
                break;
        }
    }

    private void dragToStart() {
        // pauseCurrentItem releases the current holder and returns false, so the overlay is made
        // visible again each time the drag returns to rest.
        MainScreenManager.showBlackOverlay();
        if (!pauseCurrentItem()) {
            overlayLayout.setVisibility(View.VISIBLE);
        }
    }

    private boolean pauseCurrentItem() {
        adapter.pauseCurrent();
        return false;
    }

    private void dragging() {
        // While dragging, the black overlay and the details overlay are hidden so only the page
        // moves; for ALL_MEDIA a preview event is posted on each DRAGGING event.
        MainScreenManager.hideBlackOverlay();
        overlayLayout.setVisibility(View.GONE);
        reportCurrentMedia();
    }

    private void dragToEnd() {
        dismissAndReport();
    }

    private void dismissAndReport() {
        // Reporting comes first because it reads the pager's current item, which must still be
        // available when dismiss runs.
        reportCurrentMedia();
        dismiss();
    }

    private void reportCurrentMedia() {
        // Only the ALL_MEDIA source posts a preview event; viewPager is null when the list was
        // empty.
        if (from == From.ALL_MEDIA && viewPager != null) {
            EventBusHelper.post(new AllMediaAdapter.MediaPreviewEvent(getCurrentItem()));
        }
    }

    @Subscribe
    public void onViewerShown(DragViewerEvents.ViewerShownEvent event) {
        viewPager.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void onOverlayVisibility(MediaViewerDialog.VisibilityEvent event) {
        // overlayLayout is null when the list was empty, so the event is ignored then.
        if (overlayLayout != null) {
            // -1 toggles the overlay
            if (event.visibility == -1) {
                int newVisibility = overlayLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE;
                overlayLayout.setVisibility(newVisibility);
            } else {
                // Any value other than -1 is passed straight to setVisibility, so it must be
                // View.VISIBLE, View.INVISIBLE or View.GONE.
                overlayLayout.setVisibility(event.visibility);
            }
        }
    }

    @Subscribe
    public void onCloseEvent(MediaViewerDialog.CloseRequestEvent event) {
        dismissAndReport();
    }

    /**
     * Carries a View visibility constant or -1; posted by onPageShown and handled by
     * onOverlayVisibility.
     */
    public static class VisibilityEvent {
        public final int visibility;

        public VisibilityEvent(int visibility) {
            this.visibility = visibility;
        }
    }

    /**
     * Posting this on the event bus closes the dialog the same way the close button does.
     */
    public static class CloseRequestEvent {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        onPageShown(position);
    }

    private void onPageShown(int position) {
        // A showable video page forces the overlay visible through the event bus, which reaches
        // onOverlayVisibility only while the dialog is registered.
        ArticleMedia media = mediaList.get(position);
        overlay.bindMedia(position, media);
        if (canShowMedia(media) && media.type == ArticleMedia.Type.VIDEO) {
            EventBusHelper.post(new MediaViewerDialog.VisibilityEvent(View.VISIBLE));
        }
        // Re-shows every held page, with the selected flag true only for this position.
        adapter.updateSelection(position);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key dismisses and reports, but the event is still passed to super, whose result
        // is returned.
        if (KeyEventUtils.isBackKey(event)) {
            dismissAndReport();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Reads the dialog's from and mediaList; the constructor hides fields by source: BANNER and
     * PROFILE hide the counter and all details, ARTICLE keeps only the counter, ALL_MEDIA keeps
     * everything.
     */
    class OverlayHolder {
        public final TextView pageText;
        public final View pageDivider;
        public final TextView totalPageText;
        public final TextView subjectText;
        public final TextView nicknameText;
        public final TextView dateText;
        public final View viewPostButton;

        public OverlayHolder(View view) {
            View details = view.findViewById(R.id.details);
            details.setVisibility(View.VISIBLE);
            pageText = (TextView) view.findViewById(R.id.viewer_page);
            pageDivider = view.findViewById(R.id.viewer_page_divider);
            totalPageText = (TextView) view.findViewById(R.id.viewer_total_page);
            subjectText = (TextView) view.findViewById(R.id.viewer_subject);
            nicknameText = (TextView) view.findViewById(R.id.viewer_nickname);
            dateText = (TextView) view.findViewById(R.id.viewer_date);
            viewPostButton = view.findViewById(R.id.viewer_view_post);

            switch (from) {
                case BANNER:
                case PROFILE:
                    pageText.setVisibility(View.GONE);
                    pageDivider.setVisibility(View.GONE);
                    totalPageText.setVisibility(View.GONE);
                    subjectText.setVisibility(View.GONE);
                    nicknameText.setVisibility(View.GONE);
                    dateText.setVisibility(View.GONE);
                    viewPostButton.setVisibility(View.GONE);
                    break;
                case ARTICLE:
                    subjectText.setVisibility(View.GONE);
                    nicknameText.setVisibility(View.GONE);
                    dateText.setVisibility(View.GONE);
                    viewPostButton.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

        public void bindMedia(int position, ArticleMedia media) {
            // The zero-based position is shown one-based, so position 0 in a list of 5 reads 1 and
            // 5.
            pageText.setText(String.valueOf(position + 1));
            totalPageText.setText(String.valueOf(mediaList.getCount()));

            // Only ARTICLE and ALL_MEDIA fill in details; other sources stop after the counter.
            if (from != From.ARTICLE && from != From.ALL_MEDIA) return;

            if (!canShowMedia(media)) return;

            subjectText.setText(media.subject);
            nicknameText.setText(media.writerNickname);
            dateText.setText(media.getFormattedDate());
            // The view-post button shows only for ALL_MEDIA media without an error; each bind
            // replaces the click listener so it opens the article of the page just bound.
            viewPostButton.setVisibility((from == From.ALL_MEDIA && !media.hasError(true)) ? View.VISIBLE : View.GONE);
            viewPostButton.setOnClickListener(v -> {
                TabNavigator.showArticle(media.articleId);
                dismissAndReport();
            });
        }
    }

    private class MediaPagerAdapter extends PagerAdapter {
        /**
         * Keyed by pager position; filled in instantiateItem, removed in destroyItem and cleared
         * in releaseHolders.
         */
        private final HashMap<Integer, MediaViewerContract> holders = new HashMap<>();

        @Override
        public int getCount() {
            return mediaList.getCount();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            ArticleMedia media = mediaList.get(position);
            View view;
            // An unshowable item gets a MediaViewerPage around a photo layout that is returned
            // without being added to the container or to holders, so updateSelection and
            // pauseCurrent never reach it.
            if (canShowMedia(media)) {
                if (media.isPhoto()) {
                    view = inflater.inflate(R.layout.item_photo_media_viewer, container, false);
                } else {
                    view = inflater.inflate(R.layout.item_video_media_viewer, container, false);
                }
            } else {
                view = inflater.inflate(R.layout.item_photo_media_viewer, container, false);
                return new MediaViewerPage(view);
            }
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            MediaViewerContract holder;
            // Photos get a MediaViewerPage, every other showable media a MediaViewerPresenter.
            if (media.isPhoto()) {
                holder = new MediaViewerPage(view);
            } else {
                holder = new MediaViewerPresenter(view);
            }
            holders.put(position, holder);
            // Only the start page is shown at creation, as selected; other pages are shown later
            // by updateSelection.
            if (position == startIndex) {
                startEntryAnimation(holder);
                holder.show(getContext(), from, mediaList.get(position), true);
            }
            return holder;
        }

        private void startEntryAnimation(MediaViewerContract holder) {
            // Autoplay applies only to a video presenter, and the flag is cleared after the first
            // call so revisiting the start page does not autoplay again.
            if (needsEntryAnimation && holder instanceof MediaViewerPresenter) {
                ((MediaViewerPresenter) holder).setAutoPlay(true);
            }
            needsEntryAnimation = false;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Hides the holder, detaches its view and drops it from holders; other object types
            // are ignored.
            if (object instanceof MediaViewerContract) {
                MediaViewerContract holder = (MediaViewerContract) object;
                holder.hide();
                container.removeView(holder.getView());
                holders.remove(position);
            }
        }

        public void updateSelection(int selectedIndex) {
            for (Integer index : holders.keySet()) {
                MediaViewerContract holder = holders.get(index);
                if (holder != null) {
                    // index is unboxed here, so the comparison is numeric rather than by
                    // reference.
                    boolean selected = index == selectedIndex;
                    holder.show(getContext(), from, mediaList.get(index), selected);
                }
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page object matches a view only when it is a holder whose getView returns that
            // exact view.
            return object instanceof MediaViewerContract && view == ((MediaViewerContract) object).getView();
        }

        public void releaseHolders() {
            // Each held page is hidden, then the map is emptied; the views themselves are not
            // removed from the pager here.
            for (Integer position : holders.keySet()) {
                MediaViewerContract holder = holders.get(position);
                if (holder != null) {
                    holder.hide();
                }
            }
            holders.clear();
        }

        public void pauseCurrent() {
            // Releases the holder at the pager's current position; nothing happens if that page
            // has no stored holder.
            MediaViewerContract holder = holders.get(viewPager.getCurrentItem());
            if (holder != null) {
                holder.release();
            }
        }
    }

    /**
     * Logs an article-detail scene entry with the current item's article id when the item is
     * showable; the index is checked only against the list size.
     */
    private void logArticleEnter() {
        int currentIndex = viewPager.getCurrentItem();
        if (currentIndex < mediaList.getCount()) {
            ArticleMedia media = mediaList.get(currentIndex);
            if (canShowMedia(media)) {
                if (GlinkSdk.isUnrestrictedMode()) {
                    JackpotLogger.log(JackpotEvent.SCENE_ENTER.ARTICLE_DETAIL, media.articleId);
                } else {
                    JackpotLogger.log(JackpotEvent.SCENE_ENTER.ARTICLE_DETAIL, media.articleId);
                }
            }
        }
    }

    /**
     * BANNER, PROFILE 에서 열린 경우엔 article, media 데이터가
     * null 이 될 수 있으니 이 경우엔 보여주도록 From 처리를 해둠.
     * */
    public boolean canShowMedia(ArticleMedia media) {
        // For example, in restricted mode an ARTICLE item with a null subject returns false, while
        // the same item from PROFILE returns true, even if it is null.
        return GlinkSdk.isUnrestrictedMode() || ((media != null && media.subject != null && media.writerNickname != null) || (from == From.PROFILE || from == From.BANNER));
    }
}
