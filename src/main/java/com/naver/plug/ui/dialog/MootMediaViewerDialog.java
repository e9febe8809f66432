/*
 * Shows a list of media items in a full-screen dialog with swipeable video or photo pages, plus an
 * overlay that shows the page count, title, author and date. The dialog is made with newInstance,
 * and then the dialog lifecycle runs. onViewCreated builds the overlay and then the pager,
 * onAttached registers for bus events and list changes, and onDetached undoes both. Drag,
 * visibility and close events arrive on the event bus, and each close path goes through
 * dismissViewer, which can first post the item on screen. The From value decides which overlay
 * fields show, which video pages get pending auto play, and whether the selection is posted.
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

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.ui.main.MainScreenManager;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.ui.widget.dragviewer.DragView;
import com.naver.plug.cafe.ui.widget.dragviewer.DragViewerEvents;
import com.naver.plug.cafe.util.AnalyticsTracker;
import com.naver.plug.cafe.util.DateFormatUtils;
import com.naver.plug.cafe.util.KeyEventUtils;
import com.naver.plug.cafe.util.event.EventBusHelper;
import com.naver.plug.moot.api.request.MootProfileRequests;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.ui.mediaviewer.data.MediaDataSource;
import com.naver.plug.moot.ui.mediaviewer.page.MediaImagePage;
import com.naver.plug.moot.ui.mediaviewer.page.MediaViewer;
import com.naver.plug.moot.ui.mediaviewer.page.MediaViewerPresenter;
import com.naver.plug.ui.base.DialogFragmentView;
import com.naver.plug.ui.media.list.MediaGridAdapter;
import com.squareup.otto.Subscribe;

import app.strings.NativeStrings;

import java.util.HashMap;

public class MootMediaViewerDialog extends DialogFragmentView implements ViewPager.OnPageChangeListener {

    /**
     * These three fields are set only by newInstance; a dialog made with just the constructor has
     * a null list, so isEmpty stops all view setup.
     */
    private MediaDataSource mediaList;
    /**
     * This may be past the end of the list; setupViewPager then opens at 0 instead.
     */
    private int startPosition;
    private From source;

    private ViewPager viewPager;
    private MediaPagerAdapter adapter;
    private View overlayLayout;
    private OverlayViews overlay;

    /**
     * Tells where the viewer was opened from. OverlayViews hides fields by this value, BANNER and
     * ARTICLE video pages get pending auto play, only ALL_MEDIA posts the selected item, and
     * onPostLoaded ignores ARTICLE.
     */
    public enum From {
        ARTICLE,
        PROFILE,
        ALL_MEDIA,
        BANNER
    }

    public MootMediaViewerDialog(Context context) {
        super(context);
    }

    /**
     * Sets the source, list and start page directly on the new dialog; all three must be set
     * before the view is created, since onViewCreated and onAttached read them.
     */
    public static MootMediaViewerDialog newInstance(Context context, From from, MediaDataSource mediaList, int position) {
        MootMediaViewerDialog dialog = new MootMediaViewerDialog(context);
        dialog.source = from;
        dialog.mediaList = mediaList;
        dialog.startPosition = position;
        return dialog;
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }

    @Override
    public void applyWindowParams(WindowManager.LayoutParams params) {
        // Makes the window fill the screen, centred and transparent, with the content behind
        // dimmed to 0.6 and dialog animations.
        if (params == null) {
            return;
        }
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        params.dimAmount = 0.6f;
        params.format = PixelFormat.TRANSPARENT;
        params.windowAnimations = android.R.style.Animation_Dialog;
        // The flags are OR'd in, so any flags already on the params are kept.
        params.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_media_viewer, null, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        AnalyticsTracker.getInstance().log(getClass().getSimpleName() + NativeStrings.a(31969));
        super.onViewCreated(v, savedInstanceState);
        // With a null or empty list nothing is set up, and viewPager, adapter and overlay stay
        // null.
        if (isEmpty()) {
            return;
        }
        // The overlay has to exist first, because setupViewPager ends with updatePage, which calls
        // overlay.bind.
        setupOverlay(v);
        setupViewPager(v);
    }

    private void setupViewPager(View v) {
        viewPager = (ViewPager) v.findViewById(R.id.viewer_view_pager);
        adapter = new MediaPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        // A start beyond the list is clamped to the first page; for example, a start of 5 with 3
        // items opens at 0, while a start of 2 opens at 2.
        int startPosition = 0;
        if (this.startPosition < mediaList.getCount()) {
            startPosition = this.startPosition;
        }
        viewPager.setCurrentItem(startPosition);
        // Called directly as well as through onPageSelected, so the overlay and the active page
        // are set even when the pager reports no selection change, as when the target is item 0.
        updatePage(startPosition);
    }

    private void setupOverlay(View v) {
        overlayLayout = v.findViewById(R.id.overlay_layout);
        overlay = new OverlayViews(overlayLayout);
        v.findViewById(R.id.viewer_close).setOnClickListener(this::onCloseClicked);
    }

    private void onCloseClicked(View view) {
        dismissViewer();
    }

    @Override
    public void onAttached() {
        super.onAttached();
        // Registration here is paired with unregistration in onDetached, so bus events reach the
        // dialog only while it is attached.
        MainScreenManager.showBlackOverlay();
        EventBusHelper.register(this);
        // The adapter is null-checked because the list can report a change before setupViewPager
        // has run, or when the list was empty and no pager was built.
        mediaList.setOnChangedListener(() -> {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDetached() {
        super.onDetached();
        MainScreenManager.hideBlackOverlay();
        EventBusHelper.unregister(this);
        // Clearing the listener stops the list from calling back into a detached dialog.
        mediaList.setOnChangedListener(null);
    }

    @Override
    public void onDestroyed() {
        super.onDestroyed();
        // destroyItem only releases pages the pager drops, so every page still held is recycled
        // here.
        if (adapter != null) {
            adapter.releaseAll();
        }
    }

    private boolean isEmpty() {
        return mediaList == null || mediaList.getCount() == 0;
    }

    /**
     * Reads the pager's current index, so it needs setupViewPager to have run.
     */
    private MootResponses.MootMediaResponse.Data getCurrentItem() {
        return this.mediaList.getItem(viewPager.getCurrentItem());
    }

    @Subscribe
    public void onDragStateChanged(DragView.DragStateEvent event) {
        // During a drag, the black overlay and the details are hidden and the current item is
        // posted. When the drag settles back, they come back, and when the drag ends, the viewer
        // closes.
        switch (event.state) {
            case DRAGGING:
                MainScreenManager.hideBlackOverlay();
                overlayLayout.setVisibility(View.GONE);
                postSelectedMedia();
                break;
            case NONE:
                MainScreenManager.showBlackOverlay();
                if (!pauseCurrentItem()) {
                    overlayLayout.setVisibility(View.VISIBLE);
                }
                break;
            case END:
                dismissViewer();
                break;
        }
    }

    private boolean pauseCurrentItem() {
        adapter.pauseCurrent();
        return false;
    }

    /**
     * The item is posted before dismiss, while the pager still reports the page that was on
     * screen.
     */
    private void dismissViewer() {
        postSelectedMedia();
        dismiss();
    }

    private void postSelectedMedia() {
        // Only the ALL_MEDIA source posts the item; the viewPager check covers an empty list, for
        // which no pager was set up.
        if (source == From.ALL_MEDIA && viewPager != null) {
            EventBusHelper.post(new MediaGridAdapter.ItemSelectEvent(getCurrentItem()));
        }
    }

    @Subscribe
    public void onViewerShown(DragViewerEvents.ViewerShownEvent event) {
        // The pager is shown once the drag viewer reports that it is on screen.
        viewPager.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void onVisibilityChanged(VisibilityEvent event) {
        // Any value other than -1 is applied as a View visibility constant. With -1, an overlay
        // that is GONE becomes VISIBLE, and one that is VISIBLE or INVISIBLE becomes GONE.
        if (overlayLayout != null) {
            // -1 toggles the overlay between shown and gone
            if (event.visibility == -1) {
                int visibility = overlayLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE;
                overlayLayout.setVisibility(visibility);
            } else {
                overlayLayout.setVisibility(event.visibility);
            }
        }
    }

    @Subscribe
    public void onCloseEvent(CloseEvent event) {
        // Lets other components close the viewer through the same path as the close button.
        dismissViewer();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updatePage(position);
    }

    private void updatePage(int position) {
        // The overlay is bound to the new item, and then every held page is rebound so that only
        // this position counts as active.
        MootResponses.MootMediaResponse.Data item = mediaList.getItem(position);
        overlay.bind(position, item);
        adapter.updateActiveItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Closes the viewer on the back key but still passes the event on to the superclass.
        if (KeyEventUtils.isBackKey(event)) {
            dismissViewer();
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Builds one MediaViewer page per item. activeHolders maps each position the pager currently
     * holds to its page: instantiateItem adds the page and destroyItem removes it.
     */
    private class MediaPagerAdapter extends PagerAdapter {

        private final HashMap<Integer, MediaViewer> activeHolders = new HashMap<>();

        @Override
        public int getCount() {
            return mediaList.getCount();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            MediaViewer viewer = null;
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View view;
            // Video items get a video page and all other items a photo page; the count check keeps
            // getItem from being called on an empty list.
            if (mediaList.getCount() > 0 && mediaList.getItem(position).isVideoItem()) {
                view = inflater.inflate(R.layout.item_video_media_viewer, container, false);
                viewer = new MediaViewerPresenter(view);
            } else {
                view = inflater.inflate(R.layout.item_photo_media_viewer, container, false);
                viewer = new MediaImagePage(view);
            }
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            activeHolders.put(position, viewer);
            // Banner mode is set before the first bindData so it applies from the start, and only
            // on the page the viewer opens at: a neighbour made beside it would play unseen.
            if (position == startPosition) {
                applyBannerMode(viewer);
            }
            // A new page binds as active only if it is the selected page. updateActiveItem keeps
            // this in step as the selection moves.
            viewer.bindData(getContext(), source, mediaList.getItem(position), position == viewPager.getCurrentItem());
            // The MediaViewer itself is the pager's key object; isViewFromObject matches it to the
            // view it owns.
            return viewer;
        }

        private void applyBannerMode(MediaViewer viewer) {
            if (isBannerOrArticleVideo(viewer)) {
                ((MediaViewerPresenter) viewer).setPendingAutoPlay(true);
            }
        }

        /**
         * True only for video pages opened from a banner or an article; photo pages and other
         * sources never get pending auto play.
         */
        private boolean isBannerOrArticleVideo(MediaViewer viewer) {
            return (source == From.BANNER || source == From.ARTICLE) && viewer instanceof MediaViewerPresenter;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page is recycled before its view leaves the container and before its position is
            // dropped from the map.
            if (object instanceof MediaViewer) {
                MediaViewer viewer = (MediaViewer) object;
                viewer.recycle();
                container.removeView(viewer.getView());
                activeHolders.remove(position);
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return object instanceof MediaViewer && view == ((MediaViewer) object).getView();
        }

        public void updateActiveItem(int position) {
            // Each held page is rebound with an active flag; for example, with pages 2, 3 and 4
            // held and position 3 selected, only page 3 binds as active.
            for(int i : activeHolders.keySet()) {
                MediaViewer h = activeHolders.get(i);
                if (h != null) {
                    h.bindData(getContext(), source, mediaList.getItem(i), i == position);
                }
            }
        }

        public void releaseAll() {
            // Each held page is recycled, and then the map is emptied so no page is recycled
            // twice.
            for(int i : activeHolders.keySet()) {
                MediaViewer h = activeHolders.get(i);
                if (h != null) {
                    h.recycle();
                }
            }
            activeHolders.clear();
        }

        public void pauseCurrent() {
            // Looks up the page at the pager's current index and does nothing if the pager does
            // not hold it.
            MediaViewer h = activeHolders.get(viewPager.getCurrentItem());
            if (h != null) {
                h.onActivate();
            }
        }
    }

    /**
     * Finds the overlay views once and hides fields by source. PROFILE and BANNER hide every
     * field, ARTICLE keeps only the page numbers, and ALL_MEDIA has no case, so it shows them all.
     */
    class OverlayViews {
        public final TextView pageNumber;
        public final TextView totalPage;
        public final TextView subject;
        public final TextView nickname;
        public final TextView date;
        public final View viewPost;
        public final View pageDivider;

        public OverlayViews(View overlayLayout) {
            overlayLayout.findViewById(R.id.details).setVisibility(View.VISIBLE);
            pageNumber = (TextView) overlayLayout.findViewById(R.id.viewer_page);
            pageDivider = overlayLayout.findViewById(R.id.viewer_page_divider);
            totalPage = (TextView) overlayLayout.findViewById(R.id.viewer_total_page);
            subject = (TextView) overlayLayout.findViewById(R.id.viewer_subject);
            nickname = (TextView) overlayLayout.findViewById(R.id.viewer_nickname);
            date = (TextView) overlayLayout.findViewById(R.id.viewer_date);
            viewPost = overlayLayout.findViewById(R.id.viewer_view_post);

            switch (source) {
                case PROFILE:
                    pageNumber.setVisibility(View.GONE);
                    pageDivider.setVisibility(View.GONE);
                    totalPage.setVisibility(View.GONE);
                    subject.setVisibility(View.GONE);
                    nickname.setVisibility(View.GONE);
                    date.setVisibility(View.GONE);
                    viewPost.setVisibility(View.GONE);
                    break;
                case ARTICLE:
                    subject.setVisibility(View.GONE);
                    nickname.setVisibility(View.GONE);
                    date.setVisibility(View.GONE);
                    viewPost.setVisibility(View.GONE);
                    break;
                case BANNER:
                    pageNumber.setVisibility(View.GONE);
                    pageDivider.setVisibility(View.GONE);
                    totalPage.setVisibility(View.GONE);
                    subject.setVisibility(View.GONE);
                    nickname.setVisibility(View.GONE);
                    date.setVisibility(View.GONE);
                    viewPost.setVisibility(View.GONE);
                    break;
            }
        }

        public void bind(int position, MootResponses.MootMediaResponse.Data item) {
            // A position of -1 leaves the overlay as it is.
            if (position != -1) {
                // Numbers are shown from one; position 0 in a list of 12 shows "1" and "12".
                pageNumber.setText(String.valueOf(position + 1));
                totalPage.setText(String.valueOf(mediaList.getCount()));
                subject.setText(item.title);
                viewPost.setOnClickListener(v -> {
                    // The post number comes from the photo part for photo items and from the video
                    // part otherwise; opening the post also closes the viewer.
                    TabNavigator.showArticle(item.isPhotoItem() ? item.postImage.postNo : item.postVideo.postNo);
                    dismissViewer();
                });
                // Each bind requests the post to fill in the author and date; errors are ignored,
                // so those fields keep their earlier text.
                MootProfileRequests.requestPost(item.isPhotoItem() ? item.postImage.postNo : item.postVideo.postNo, OverlayViews.this::onPostLoaded, error -> {
                });
            }
        }

        private void onPostLoaded(MootResponses.MootBoardPostResponse response) {
            // Article-sourced overlays hide the nickname and date, so the response is not used.
            if (source == From.ARTICLE) {
                return;
            }

            if (response == null || response.data == null) {
                return;
            }
            if (response.data.getAuthor() != null) {
                nickname.setText(response.data.getAuthor().getUserName());
            }
            date.setText(DateFormatUtils.format(response.data.getCreatedAt()));
        }
    }

    /**
     * Carries no data; posting it closes the viewer through dismissViewer.
     */
    public static class CloseEvent {
    }

    /**
     * Holds a View visibility constant for the overlay, or -1 to toggle it.
     */
    public static class VisibilityEvent {
        public final int visibility;

        public VisibilityEvent(int visibility) {
            this.visibility = visibility;
        }
    }
}
