/*
 * Shows a pinned post as a header notice row. The constructor looks up the label, subject and
 * close views once from the given root. Each call to bindNotice then fills those views from a
 * Post.
 */
package com.naver.plug.moot.ui.articlelist;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.util.SafeClickListener;
import com.naver.plug.moot.model.Post.Post;

import app.strings.NativeStrings;

public class NoticeHolder {

    private final static String tag = null;

    private final View root;

    private final TextView noticeType;

    private final TextView noticeSubject;

    private final View closeButton;

    static {
        NativeStrings.a(NoticeHolder.class, 765);
    }

    public NoticeHolder(View view) {
        root = view;
        noticeType = (TextView) view.findViewById(R.id.notice_type);
        noticeSubject = (TextView) view.findViewById(R.id.notice_subject);
        closeButton = view.findViewById(R.id.header_notice_close);
    }

    public void bindNotice(Context context, Post post) {
        // Color.parseColor throws IllegalArgumentException for a string it does not recognise. If
        // that happens, bindNotice stops before the label, subject or listeners are set.
        root.setBackgroundColor(Color.parseColor(NativeStrings.a(24498)));
        noticeType.setText(context.getResources().getString(R.string.pin_to_top));
        // The subject is the post title exactly as stored, with none of the rewriting or
        // highlighting that PostItemHolder applies.
        noticeSubject.setText(post.getTitle());
        closeButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {

            }
        });
        root.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {

            }
        });

    }
}
