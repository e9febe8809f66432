/*
 * Binds a pinned notice row: a fixed background colour from the string table, a pin-to-top label,
 * the article's date and subject, and two click actions. Tapping the row opens the article through
 * TabNavigator. The close button posts an ArticleSelectedEvent for the article id and then records
 * the notice as closed in AppPrefs under the same id.
 */
package com.naver.plug.cafe.ui.articles.item;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.model.Article;
import com.naver.plug.cafe.ui.article.event.ArticleSelectedEvent;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.util.AppPrefs;
import com.naver.plug.cafe.util.SafeClickListener;
import com.naver.plug.cafe.util.event.EventBusHelper;

import app.strings.NativeStrings;

public class NoticeItemHolder {
    private final View root;
    private final TextView noticeType;
    private final TextView noticeDate;
    private final TextView noticeSubject;
    private final View closeButton;

    public NoticeItemHolder(View rootView) {
        root = rootView;
        noticeType = (TextView) rootView.findViewById(R.id.notice_type);
        noticeDate = (TextView) rootView.findViewById(R.id.notice_date);
        noticeSubject = (TextView) rootView.findViewById(R.id.notice_subject);
        closeButton = rootView.findViewById(R.id.header_notice_close);
    }

    public void bind(final Context context, final Article article) {
        // Color.parseColor throws IllegalArgumentException if the string-table value is not a
        // colour it can parse.
        root.setBackgroundColor(
                Color.parseColor(NativeStrings.a(28492)));

        noticeType.setText(context.getResources().getString(R.string.pin_to_top));
        noticeDate.setText(article.getFormattedWriteDate());
        noticeSubject.setText(article.subject);

        // Both listeners are replaced on every bind, so each one captures the article of the
        // latest bind.
        closeButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                EventBusHelper.post(new ArticleSelectedEvent(article.articleId));

                AppPrefs.closeNotice(context, article.articleId);
            }
        });

        root.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                TabNavigator.showArticle(article.articleId);
            }
        });
    }
    
}
