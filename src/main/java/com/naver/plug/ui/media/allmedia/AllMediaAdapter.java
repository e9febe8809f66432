/*
 * Shows a flat list of media as a grid inside a ListView, where each list row holds columnCount
 * item views and each row position maps to a slice of the MediaSource. getView reuses a row view
 * together with its MediaRowHolder; that holder inflates one item view per column, and a
 * MediaItemHolder binds each one, loading the thumbnail with Glide and setting the video and GIF
 * decorations. The selected media lives on the adapter and is read during every bind. Clicks pass
 * through the listener classes into static handlers, which update the selection, which redraws the
 * grid, and post an event. Items the user may not view open a login or join dialog instead.
 */
package com.naver.plug.ui.media.allmedia;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.api.response.ArticleMedia;
import com.naver.plug.cafe.login.LoginHelper;
import com.naver.plug.cafe.ui.tabs.Tab;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.util.DisplayUtils;
import com.naver.plug.cafe.util.TimeFormatUtils;
import com.naver.plug.cafe.util.ViewBackgrounds;
import com.naver.plug.cafe.util.event.EventBusHelper;
import com.naver.plug.ui.dialog.AlertDialogFragmentView;
import com.naver.plug.ui.media.MediaSource;

import app.strings.NativeStrings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Positions, counts and items here are grid rows, not single media entries.
 */
public class AllMediaAdapter extends BaseAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    private final MediaSource dataSource;
    private final int columnCount;

    /**
     * Bottom padding of each row: 16dp for video lists, where subject and date sit under the
     * thumbnail, and 2dp for photo lists.
     */
    private final int rowPaddingBottom;
    private final int horizontalPadding;
    private final int gutter;
    /**
     * Width of one column: the screen width minus both side paddings, divided by columnCount with
     * integer division; e.g. 1080px in portrait with 2 columns gives 540.
     */
    private final int itemWidth;
    /**
     * Thumbnail height as a fixed ratio of itemWidth; with itemWidth 540 it is 540*87/157 = 299
     * for videos and 540*114/157 = 392 for photos, truncated by integer division.
     */
    private final int itemHeight2;

    private ArticleMedia selectedMedia;

    public AllMediaAdapter(Context context, int columnCount, MediaSource dataSource) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.columnCount = columnCount;
        this.dataSource = dataSource;

        this.rowPaddingBottom = dataSource.isVideos() ? DisplayUtils.dpToPx(16f) : DisplayUtils.dpToPx(2f);
        this.horizontalPadding = DisplayUtils.dpToPx(GlinkSdk.isLandscape() ? 22f : 0f);
        this.gutter = DisplayUtils.dpToPx(2f);
        this.itemWidth = (GlinkSdk.getScreenSize().width - horizontalPadding * 2) / columnCount;
        this.itemHeight2 = dataSource.isVideos()
                ? itemWidth * 87 / 157
                : itemWidth * 114 / 157;
    }

    @Override
    public int getCount() {
        // Rounds up so that a partly filled last row still counts; e.g. 5 items in 2 columns give
        // 2 full rows plus 1, so 3, and an empty source gives 0.
        int mediaCount = dataSource.size();
        int rowCount = mediaCount / columnCount;
        return rowCount + (mediaCount % columnCount > 0 ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        // The slice for a row runs from position*columnCount and is capped at the source size;
        // e.g. row 2 with 2 columns and 5 items covers only index 4. Each call builds a new list.
        int maxIndex = Math.min((position + 1) * columnCount, dataSource.size());
        List<ArticleMedia> items = new ArrayList<>();
        for (int i = position * columnCount; i < maxIndex; i++) {
            items.add(dataSource.get(i));
        }
        return items;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Padding is set only when the row is inflated, so recycled rows keep the padding they
        // were given at creation.
        if (view == null) {
            view = inflater.inflate(R.layout.item_all_media_row, parent, false);
            view.setPadding(horizontalPadding, 0, horizontalPadding, rowPaddingBottom);
        }
        // The holder is kept in the row view's tag, so each row view inflates and adds its column
        // views only once.
        MediaRowHolder holder = (MediaRowHolder) view.getTag();
        if (holder == null) {
            holder = new MediaRowHolder((ViewGroup) view, inflater, columnCount);
            view.setTag(holder);
        }
        List<ArticleMedia> mediaList = (List<ArticleMedia>) getItem(position);
        holder.bind(context, mediaList);
        return view;
    }

    public ArticleMedia getSelectedMedia() {
        return selectedMedia;
    }

    /**
     * notifyDataSetChanged rebinds every visible row, which is how the selection overlay and text
     * colours move to the new item.
     */
    public void setSelectedMedia(ArticleMedia selectedMedia) {
        this.selectedMedia = selectedMedia;
        notifyDataSetChanged();
    }

    /**
     * Holds the column item views of one grid row; despite its name, the rows list contains one
     * view per column.
     */
    class MediaRowHolder {
        private int columnCount;
        private List<View> rows;

        /**
         * Each column view stores its own MediaItemHolder in its tag, gets a thumbnail height
         * fixed to itemHeight2, and every column after the first receives the gutter as the first
         * argument to setMargins.
         */
        public MediaRowHolder(ViewGroup container, LayoutInflater inflater, int columnCount) {
            this.columnCount = columnCount;
            rows = new ArrayList<>();
            for (int i = 0; i < columnCount; i++) {
                View view = inflater.inflate(R.layout.item_all_media_item, container, false);
                view.setTag(new MediaItemHolder(view));
                View thumbnailLayout = view.findViewById(R.id.thumbnail_layout);
                ViewGroup.LayoutParams layoutParams = thumbnailLayout.getLayoutParams();
                layoutParams.height = itemHeight2;
                thumbnailLayout.setLayoutParams(layoutParams);
                if (i > 0) {
                    DisplayUtils.setMargins(view, gutter, -1, -1, -1);
                }
                container.addView(view);
                rows.add(view);
            }
        }

        /**
         * Columns with no media, as in a short last row, are made INVISIBLE rather than GONE, so
         * they keep their space in the row.
         */
        public void bind(Context context, List<ArticleMedia> mediaList) {
            for (int colIndex = 0; colIndex < columnCount; colIndex++) {
                View item = rows.get(colIndex);
                ArticleMedia media = colIndex < mediaList.size() ? mediaList.get(colIndex) : null;
                if (media == null) {
                    item.setVisibility(View.INVISIBLE);
                } else {
                    item.setVisibility(View.VISIBLE);
                    // Only video lists get a click listener on the whole item view; the thumbnail
                    // gets its own listener in MediaItemHolder.bind.
                    if (dataSource.isVideos()) {
                        item.setOnClickListener(MediaRowClickListener.create(this, media));
                    }
                    MediaItemHolder presenter = (MediaItemHolder) item.getTag();
                    presenter.bind(context, media);
                }
            }
        }

        /**
         * Selecting through the adapter triggers a redraw before MediaSelectEvent is posted to the
         * event bus.
         */
        public static void handleItemClick(MediaRowHolder presenter, ArticleMedia media, View view) {
            presenter.getAdapter().setSelectedMedia(media);
            EventBusHelper.post(new MediaSelectEvent(media));
        }

        private AllMediaAdapter getAdapter() {
            return AllMediaAdapter.this;
        }
    }

    /**
     * Caches the child views of one grid item and binds one ArticleMedia to them.
     */
    class MediaItemHolder {
        public final ImageView thumbnail;
        public final ImageView movieIcon;
        public final ImageView gifIcon;
        public final TextView subject;
        public final TextView date;
        public final TextView playTime;
        public final View movieGradation;
        public final View selectedOverlay;

        public MediaItemHolder(View container) {
            thumbnail = (ImageView) container.findViewById(R.id.thumbnail_image);
            movieIcon = (ImageView) container.findViewById(R.id.movie_icon);
            gifIcon = (ImageView) container.findViewById(R.id.gif_icon);
            subject = (TextView) container.findViewById(R.id.subject);
            date = (TextView) container.findViewById(R.id.date);
            playTime = (TextView) container.findViewById(R.id.movie_play_time);
            movieGradation = container.findViewById(R.id.movie_gradation);
            selectedOverlay = container.findViewById(R.id.selected_overlay);
            // The selection overlay colour comes from the theme colour with alpha 102.
            selectedOverlay.setBackgroundColor(GlinkSdk.getTheme().withAlpha(102));

            // Subject and date are shown only in video lists; photo items show just the thumbnail.
            int itemVisibility = dataSource.isVideos() ? View.VISIBLE : View.GONE;
            subject.setVisibility(itemVisibility);
            date.setVisibility(!dataSource.isVideos() ? View.GONE : View.VISIBLE);
        }

        public void bind(Context context, ArticleMedia media) {
            // For media with an error, any Glide request on the view is cleared so a recycled view
            // cannot show an earlier image. The error text goes in the subject, all decorations
            // are hidden, and the method returns before the normal bind.
            if (media.hasError(false)) {
                Glide.clear(thumbnail);
                thumbnail.setVisibility(View.INVISIBLE);
                subject.setText(media.getErrorMessage(false));
                subject.setTextColor(Color.parseColor(NativeStrings.get(23129)));
                date.setText(null);

                ViewBackgrounds.setVisibility(View.INVISIBLE,
                        Arrays.asList(movieIcon, gifIcon, selectedOverlay, playTime, movieGradation));
                return;
            }

            // The thumbnail stays hidden until Glide reports the bitmap ready. onException returns
            // false so Glide's default failure handling runs, and the view remains invisible.
            thumbnail.setVisibility(View.INVISIBLE);
            Glide.with(context)
                    .load(media.getThumbnailUri())
                    .asBitmap()
                    .centerCrop()
                    .dontAnimate()
                    .override(itemWidth, itemHeight2)
                    .listener(new RequestListener<Uri, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, Uri model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Uri model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            thumbnail.setVisibility(View.VISIBLE);
                            return false;
                        }
                    })
                    .into(thumbnail);

            // A new listener captures this media at each bind, so a recycled view always acts on
            // the item it currently shows.
            thumbnail.setOnClickListener(MediaItemClickListener.create(this, context, media));
            movieIcon.setVisibility(media.isVideo() ? View.VISIBLE : View.INVISIBLE);
            gifIcon.setVisibility(media.gif ? View.VISIBLE : View.INVISIBLE);
            playTime.setVisibility(media.isVideo() ? View.VISIBLE : View.INVISIBLE);
            movieGradation.setVisibility(media.isVideo() ? View.VISIBLE : View.INVISIBLE);

            if (media.isVideo()) {
                subject.setText(media.subject);
                date.setText(media.getFormattedDate());
                // playTime is in seconds and is converted to milliseconds before formatting; e.g.
                // 95 becomes 95000.
                playTime.setText(TimeFormatUtils.formatDuration((int) (media.playTime * TimeUnit.SECONDS.toMillis(1))));
            }

            // Selection is matched with equals against the adapter's selected media; selected
            // items get the overlay and theme-coloured text, the others fixed colours.
            boolean selectedMedia = media.equals(getAdapter().getSelectedMedia());
            selectedOverlay.setVisibility(!selectedMedia ? View.GONE : View.VISIBLE);
            subject.setTextColor(selectedMedia ? GlinkSdk.getTheme().themeColor : Color.parseColor(NativeStrings.get(23130)));
            date.setTextColor(selectedMedia ? GlinkSdk.getTheme().themeColor : Color.parseColor(NativeStrings.get(23129)));
        }

        /**
         * When a dialog was shown nothing is selected; otherwise the media is selected and
         * MediaClickEvent is posted, unlike the row click, which posts MediaSelectEvent.
         */
        public static void handleClick(MediaItemHolder presenter, Context context, ArticleMedia media, View view) {
            if (presenter.showLoginOrJoinDialog(context, media)) {
                return;
            }
            presenter.getAdapter().setSelectedMedia(media);
            EventBusHelper.post(new MediaClickEvent(media));
        }

        /**
         * Returns true when a dialog was shown instead of a normal click. A signed-out user gets
         * the login dialog, whose result selects the media. A signed-in user without permission
         * gets a join dialog, whose button opens the profile tab.
         */
        private boolean showLoginOrJoinDialog(Context context, ArticleMedia media) {
            if (media.canView()) {
                return false;
            }
            if (!LoginHelper.getInstance().isLogin(context)) {
                String message = context.getString(R.string.require_login_message) + NativeStrings.get(23128) +
                        context.getString(R.string.all_media_no_permissions);
                LoginHelper.getInstance().builder(context, LoginResultListener.create(this, media))
                        .setMessage(message, null)
                        .show();
            } else {
                AlertDialogFragmentView.create(context,
                        context.getString(R.string.join_cafe) + NativeStrings.get(23128) +
                                context.getString(R.string.all_media_no_permissions))
                        .setListener(new AlertDialogFragmentView.DialogListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                TabNavigator.openTab(Tab.Type.PROFILE);
                            }
                        })
                        .show();
            }
            return true;
        }

        /**
         * Selects the media and posts MediaSelectEvent whatever the value of loggedIn.
         */
        public static void handleLoginResult(MediaItemHolder presenter, ArticleMedia media, boolean loggedIn) {
            presenter.getAdapter().setSelectedMedia(media);
            EventBusHelper.post(new MediaSelectEvent(media));
        }

        private AllMediaAdapter getAdapter() {
            return AllMediaAdapter.this;
        }
    }

    /**
     * Payload posted on the event bus when media is selected from a row or after login.
     */
    public static class MediaSelectEvent {
        public final ArticleMedia media;

        public MediaSelectEvent(ArticleMedia media) {
            this.media = media;
        }
    }

    /**
     * Payload posted on the event bus when a viewable thumbnail is clicked.
     */
    public static class MediaClickEvent {
        public final ArticleMedia media;

        public MediaClickEvent(ArticleMedia media) {
            this.media = media;
        }
    }

    public static class MediaPreviewEvent {
        public final ArticleMedia media;

        public MediaPreviewEvent(ArticleMedia media) {
            this.media = media;
        }
    }
}
