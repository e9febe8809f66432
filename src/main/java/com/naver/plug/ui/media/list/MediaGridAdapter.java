/*
 * Lays out a MediaSource as a grid inside a ListView: each list row holds columnCount cells, and
 * getItem gathers the source items for that row. getView reuses the row view and its
 * MediaRowHolder, which inflates one cell per column once and rebinds them. Each cell's
 * MediaItemHolder loads its thumbnail with Glide at the cell's size and highlights it when it
 * equals selectedData. A click on a thumbnail, or on a whole cell for video sources, selects the
 * item and posts an event through EventBusHelper via ThumbnailClickListener or RowClickListener.
 * Cell sizes are computed once in the constructor from screen width, orientation and media type.
 */
package com.naver.plug.ui.media.list;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.util.DateFormatUtils;
import com.naver.plug.cafe.util.DisplayUtils;
import com.naver.plug.cafe.util.event.EventBusHelper;
import com.naver.plug.cafe.util.image.ImageLoader;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.util.MootAccount;
import com.naver.plug.moot.util.UrlBuilder;
import com.naver.plug.ui.media.MediaSource;

import app.strings.NativeStrings;

import java.util.ArrayList;
import java.util.List;

public class MediaGridAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    private final int columnCount;
    private final MediaSource source;

    private final int rowSpacing;
    private final int horizontalPadding;
    /**
     * Width of one cell in pixels, which is also the width Glide resizes thumbnails to.
     */
    private final int itemWidth;
    private final int thumbnailHeight;

    /**
     * Highlighted item; null means that no cell is highlighted.
     */
    private MootResponses.MootMediaResponse.Data selectedData;

    static {
        NativeStrings.a(MediaGridAdapter.class, 637);
    }

    public static class ItemSelectEvent {
        public final MootResponses.MootMediaResponse.Data data;

        public ItemSelectEvent(MootResponses.MootMediaResponse.Data data) {
            this.data = data;
        }
    }

    /**
     * Posted when a whole cell is clicked for a video source, after the item has become selected.
     */
    public static class ShowPostEvent {
        public final MootResponses.MootMediaResponse.Data data;

        public ShowPostEvent(MootResponses.MootMediaResponse.Data data) {
            this.data = data;
        }
    }

    /**
     * Posted when a thumbnail is clicked, after the item has become selected.
     */
    public static class ThumbnailClickEvent {
        public final MootResponses.MootMediaResponse.Data data;

        public ThumbnailClickEvent(MootResponses.MootMediaResponse.Data data) {
            this.data = data;
        }
    }

    public MediaGridAdapter(Context context, int columnCount, MediaSource source) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        this.columnCount = columnCount;
        this.source = source;

        // Rows are spaced 16dp apart for videos, which show a subject and a date under the
        // thumbnail, and 2dp apart for images.
        rowSpacing = DisplayUtils.dpToPx(source.isVideos() ? 16.0F : 2.0F);
        horizontalPadding = DisplayUtils.dpToPx(GlinkSdk.isLandscape() ? 22.0F : 0.0F);
        // Example: a 1080 px wide screen in portrait with 2 columns gives (1080 - 0) / 2 = 540 px
        // per cell; integer division drops any remainder.
        itemWidth = (GlinkSdk.getScreenSize().width - horizontalPadding * 2) / columnCount;
        // For that 540 px cell, videos get 540 * 87 / 157 = 299 px and images get 540 * 114 / 157
        // = 392 px.
        thumbnailHeight = (source.isVideos() ? itemWidth * 87 : itemWidth * 114) / 157;
    }

    @Override
    public int getCount() {
        int itemCount = source.size();
        // Rounds up: 5 items in 2 columns give 2 + 1 = 3 rows, and the last row holds one cell.
        int rowCount = itemCount / columnCount + (itemCount % columnCount > 0 ? 1 : 0);
        return rowCount;
    }

    @Override
    public Object getItem(int position) {
        // Row 2 with 3 columns covers items 6 to 8, clipped below to the source size.
        int startColumn = position * columnCount;
        int lastColumn = startColumn + columnCount;

        int maxColumn = Math.min(lastColumn, source.size());

        List<MootResponses.MootMediaResponse.Data> items = new ArrayList<>();
        for (int column = startColumn; column < maxColumn; column++) {
            MootResponses.MootMediaResponse.Data data = source.getItem(column);
            // Null items from the source are skipped, so a row list can be shorter than
            // columnCount.
            if (data != null) {
                items.add(data);
            }
        }

        return items;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Padding is set only on freshly inflated rows; recycled rows keep the padding set
            // here.
            view = inflater.inflate(R.layout.item_all_media_row, parent, false);
            view.setPadding(horizontalPadding, 0, horizontalPadding, rowSpacing);
        }

        // The row holder lives in the view's tag, so a recycled row reuses its inflated cells
        // instead of adding more.
        MediaRowHolder holder = (MediaRowHolder) view.getTag();
        if (holder == null) {
            holder = new MediaRowHolder(((ViewGroup) view), inflater, columnCount);
            view.setTag(holder);
        }

        //noinspection unchecked
        List<MootResponses.MootMediaResponse.Data> items = ((List<MootResponses.MootMediaResponse.Data>) getItem(position));
        holder.bindItems(context, items);

        return view;
    }

    public MootResponses.MootMediaResponse.Data getSelected() {
        return selectedData;
    }

    public void setSelected(MootResponses.MootMediaResponse.Data selectedData) {
        this.selectedData = selectedData;
        notifyDataSetChanged();
    }

    /**
     * Views of one grid cell, found once and rebound for each item; as an inner class it reads the
     * adapter's source, sizes and selection.
     */
    class MediaItemHolder {
        public final ImageView thumbnailImage;
        public final ImageView movieIcon;
        public final ImageView gifIcon;
        public final TextView subjectView;
        public final TextView dateView;
        public final TextView playTimeView;
        public final View gradationView;
        public final View selectedOverlay;

        static {
            NativeStrings.a(MediaItemHolder.class, 2365);
        }

        public MediaItemHolder(View view) {
            thumbnailImage = ((ImageView) view.findViewById(R.id.thumbnail_image));
            movieIcon = ((ImageView) view.findViewById(R.id.movie_icon));
            gifIcon = ((ImageView) view.findViewById(R.id.gif_icon));
            subjectView = ((TextView) view.findViewById(R.id.subject));
            dateView = ((TextView) view.findViewById(R.id.date));
            playTimeView = ((TextView) view.findViewById(R.id.movie_play_time));
            gradationView = view.findViewById(R.id.movie_gradation);

            selectedOverlay = view.findViewById(R.id.selected_overlay);
            // The selection overlay is the theme color at alpha 0x66, about 40% opaque.
            selectedOverlay.setBackgroundColor(GlinkSdk.getTheme().withAlpha(0x66));

            // Subject and date show only for videos; image cells show only the thumbnail.
            subjectView.setVisibility(source.isVideos() ? View.VISIBLE : View.GONE);
            dateView.setVisibility(source.isVideos() ? View.VISIBLE : View.GONE);
        }

        public void bind(Context context, final MootResponses.MootMediaResponse.Data data) {
            thumbnailImage.setVisibility(View.VISIBLE);
            String thumbnailUrl = data.isPhotoItem() ? UrlBuilder.build(data.postImage.content.imageUrl, MootAccount.MEIDA_LIST_PHOTO_THUMB) : UrlBuilder.build(data.postVideo.content.imageUrl, MootAccount.MEIDA_LIST_VIDEO_THUMB);
            // Decoded as a still bitmap, center-cropped and resized to the cell size so it fills
            // the thumbnail area; dontAnimate skips the fade when a cell is rebound.
            Glide.with(context).load(thumbnailUrl).asBitmap().centerCrop().dontAnimate().override(itemWidth, thumbnailHeight).into(thumbnailImage);
            thumbnailImage.setOnClickListener(ThumbnailClickListener.create(this, data));

            // Selection is recomputed on every bind, so the notifyDataSetChanged in setSelected
            // repaints both the old and the new highlight.
            final boolean isSelectedPost = data.equals(selectedData);
            subjectView.setTextColor(isSelectedPost ? GlinkSdk.getTheme().themeColor : Color.parseColor(NativeStrings.a(9792)));
            if (data.isVideoItem()) {
                subjectView.setText(data.title);
                String dateText = DateFormatUtils.formatDate(data.postVideo.createdAt);
                dateView.setText(dateText);
            }

            selectedOverlay.setVisibility(isSelectedPost ? View.VISIBLE : View.GONE);
            dateView.setTextColor(isSelectedPost ? GlinkSdk.getTheme().themeColor : Color.parseColor(NativeStrings.a(9793)));
            if (source.isVideos()) {
                movieIcon.setVisibility(View.VISIBLE);
            }
            if (source.isImages()) {
                movieIcon.setVisibility(View.INVISIBLE);
            }
            // Reset before the check because cells are recycled; otherwise the icon would stay on
            // the next item bound into this cell.
            gifIcon.setVisibility(View.INVISIBLE);
            if (data.isPhotoItem() && ImageLoader.containsKeyword(data.postImage.content.imageUrl)) {
                gifIcon.setVisibility(View.VISIBLE);
            }

            playTimeView.setVisibility(View.INVISIBLE);
            gradationView.setVisibility(View.INVISIBLE);
        }

        /**
         * Selecting first repaints the grid with the new highlight, then the event lets other code
         * react to the thumbnail click.
         */
        public static void onThumbnailClick(MediaItemHolder holder, MootResponses.MootMediaResponse.Data data, View v) {
            holder.getOuter().setSelected(data);
            EventBusHelper.post(new ThumbnailClickEvent(data));
        }

        private MediaGridAdapter getOuter() {
            return MediaGridAdapter.this;
        }
    }

    /**
     * Owns the fixed set of columnCount cell views inside one row layout.
     */
    class MediaRowHolder {
        private List<View> itemViews;
        private int columnCount;

        public MediaRowHolder(ViewGroup parent, LayoutInflater inflater, int columnCount) {
            this.columnCount = columnCount;
            this.itemViews = new ArrayList<>();
            for (int i = 0; i < columnCount; i++) {
                // Each cell is inflated once, gets a MediaItemHolder in its tag and a thumbnail
                // area thumbnailHeight tall, and is added to the row.
                View view = inflater.inflate(R.layout.item_all_media_item, parent, false);
                MediaItemHolder holder = new MediaItemHolder(view);

                view.setTag(holder);

                View layout = view.findViewById(R.id.thumbnail_layout);
                ViewGroup.LayoutParams params = layout.getLayoutParams();
                params.height = thumbnailHeight;
                layout.setLayoutParams(params);

                // Cells after the first get a 2dp margin as the gap between columns, while the
                // first cell sits against the row padding.
                if (i > 0) {
                    DisplayUtils.setMargins(view, DisplayUtils.dpToPx(2.0F), -1, -1, -1);
                }

                parent.addView(view);
                itemViews.add(view);
            }
        }

        public void bindItems(Context context, List<MootResponses.MootMediaResponse.Data> items) {
            for (int column = 0; column < columnCount; column++) {
                View itemView = itemViews.get(column);

                MootResponses.MootMediaResponse.Data item = column < items.size() ? items.get(column) : null;
                if (item == null) {
                    // Invisible rather than gone, so the empty trailing cells of a short last row
                    // still take up space and the visible cells keep their column widths.
                    itemView.setVisibility(View.INVISIBLE);
                } else {
                    itemView.setVisibility(View.VISIBLE);
                    // Whole-cell clicks are wired only for video sources; image cells react only
                    // through the thumbnail listener set in bind.
                    if (source.isVideos()) {
                        itemView.setOnClickListener(RowClickListener.create(this, item));
                    }

                    MediaItemHolder holder = (MediaItemHolder) itemView.getTag();
                    holder.bind(context, item);
                }
            }
        }

        public static void onItemClick(MediaRowHolder holder, MootResponses.MootMediaResponse.Data data, View v) {
            holder.getOuter().setSelected(data);
            EventBusHelper.post(new ShowPostEvent(data));
        }

        private MediaGridAdapter getOuter() {
            return MediaGridAdapter.this;
        }
    }
}
