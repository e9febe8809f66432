/*
 * Loads the popular articles each time load is called and shows each one as a title with a
 * thumbnail. The items are replaced only on success, while every outcome is passed to the fetch
 * listener afterwards. Row views are reused, and their title and image are set anew on each bind.
 */
package com.naver.plug.cafe.ui.articles;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.requests.ApiRequests;
import com.naver.plug.cafe.model.Article;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.request.RequestListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The popular articles of the cafe, in the horizontal row above the main list.
 */
public class PopularAdapter extends BaseAdapter {

    public static class Item {
        public final Article article;

        Item(Article article) {
            this.article = article;
        }
    }

    public interface FetchListener {
        void onFetched(Responses.PopularArticles response, PlugError error);
    }

    private final Context context;
    /**
     * Replaced as a whole on each successful load; it is empty until the first one.
     */
    private final List<Item> items = new ArrayList<>();
    private FetchListener fetchListener;

    public PopularAdapter(Context context) {
        this.context = context;
    }

    public void setFetchListener(FetchListener fetchListener) {
        this.fetchListener = fetchListener;
    }

    public void load() {
        // Each call starts a new request and none is cancelled, so whichever success arrives last
        // sets the items.
        ApiRequests.popularArticlesRequest().execute(context, new RequestListener<Responses.PopularArticles>() {
            @Override
            public void onSuccess(Responses.PopularArticles response) {
                // Cleared before the null check, so a response without articles empties the row.
                items.clear();
                if (response.articles != null) {
                    for (Article article : response.articles) {
                        items.add(new Item(article));
                    }
                }
                notifyDataSetChanged();
            }

            @Override
            public void onFinally(Responses.PopularArticles response, PlugError error) {
                // Called on failure too, with whatever response and error the request ended with.
                if (fetchListener != null) {
                    fetchListener.onFetched(response, error);
                }
            }
        });
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // There is only one view type, so any recycled view fits.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_articles_popular, parent, false);
        }
        Article article = items.get(position).article;
        ((TextView) convertView.findViewById(R.id.title)).setText(article.subject);
        ImageView thumbnail = convertView.findViewById(R.id.thumbnail_image);
        // A null or empty thumbnail shows the placeholder, which also replaces a recycled row's
        // old image.
        if (TextUtils.isEmpty(article.thumbnailImage)) {
            thumbnail.setImageResource(R.drawable.pl_img_thumb_none);
        } else {
            // centerCrop fills the view and cuts off the overflow; a new Glide load into the view
            // replaces any earlier one for it.
            Glide.with(context).load(article.thumbnailImage).centerCrop().into(thumbnail);
        }
        return convertView;
    }
}
