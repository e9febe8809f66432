package com.naver.plug.cafe.ui.articles;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.model.Article;
import com.naver.plug.core.api.PlugError;

/**
 * The popular articles row of the main list. It shows what a load gives it and tells the callback.
 */
public class PopularArticlesAdapter extends ArrayAdapter<PopularArticlesAdapter.Item> {

    public interface OnArticleLoadCallback {
        void onLoaded(Responses.PopularArticles response, PlugError error);
    }

    /** One cell: an article, or none for the cell that opens the whole list. */
    public static class Item {
        public final Article article;

        public Item(Article article) {
            this.article = article;
        }
    }

    private OnArticleLoadCallback loadCallback;

    public PopularArticlesAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }

    public void setLoadCallback(OnArticleLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }
}
