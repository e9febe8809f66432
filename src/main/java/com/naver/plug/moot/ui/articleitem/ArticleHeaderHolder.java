/*
 * Fills the header of an article detail screen with the board name, the title, and the
 * more-actions, translate and share buttons. The constructor looks up the child views once and
 * applies the SDK theme to the board name and translate icon. bind then writes the post's values
 * and installs click listeners that call back into the detail view, so the same views can be bound
 * again for another post.
 */
package com.naver.plug.moot.ui.articleitem;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.strings.NativeStrings;

import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.statistics.jackpot.JackpotEvent;
import com.naver.plug.cafe.util.JackpotLogger;
import com.naver.plug.cafe.util.SafeClickListener;
import com.naver.plug.moot.ui.article.PostPresenter;
import com.naver.plug.ui.article.detail.moot.MootArticleDetailFragmentView;

public class ArticleHeaderHolder {

    private final TextView menuName;
    private final ImageView translate;
    private final ImageView share;
    private final View moreActions;
    private final TextView subjectView;

    public ArticleHeaderHolder(View root) {
        menuName = root.findViewById(R.id.menu_name);
        moreActions = root.findViewById(R.id.more_actions);
        subjectView = root.findViewById(R.id.subject);
        translate = root.findViewById(R.id.translate);
        share = root.findViewById(R.id.share);
        GlinkSdk.getTheme().applyThemeColor(menuName, false);
        GlinkSdk.getTheme().tintIcon(translate);
    }

    public void bind(final MootArticleDetailFragmentView view, final PostPresenter post) {
        // Without a detail view there is nothing to route clicks to, so the views keep whatever
        // text and listeners an earlier bind left.
        if (view == null) return;
        menuName.setText(post.getBoardName());
        menuName.setTextColor(GlinkSdk.getTheme().themeColor);
        menuName.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                view.openMenu(post.getBoardNo());
            }
        });

        subjectView.setText(post.getTitle2());
        moreActions.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                JackpotLogger.log(JackpotEvent.CLICK.ARTICLE_DETAIL_OPTIONS_MORE);
                view.showMoreActions(v);
            }
        });

        // Whether the translate button shows depends on an SDK-wide setting, not on the post; its
        // activated state mirrors whether this post is currently translated.
        translate.setVisibility(GlinkSdk.isTranslationEnabled() ? View.VISIBLE : View.GONE);
        translate.setActivated(post.isTranslated());
        translate.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                view.toggleTranslation();
            }
        });

        // TextUtils.isEmpty treats null and "" alike, so a post without a share URL hides the
        // button entirely.
        share.setVisibility(TextUtils.isEmpty(post.getShareUrl()) ? View.GONE : View.VISIBLE);
        share.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                JackpotLogger.log(JackpotEvent.CLICK.ARTICLE_DETAIL_SHARE);
                // The action, MIME type and extra key all come from the NativeStrings table. The
                // URL is read from the post when the click happens, not when bind ran.
                final Intent shareIntent = new Intent(NativeStrings.get(10358));
                shareIntent.setType(NativeStrings.get(10359));
                final String url = post.getShareUrl();
                shareIntent.putExtra(NativeStrings.get(10360), url);
                // A null title leaves the system chooser with its default heading; the chooser is
                // started from the detail view's context.
                Intent chooserIntent = Intent.createChooser(shareIntent, null);
                view.getContext().startActivity(chooserIntent);
            }
        });
    }
}
