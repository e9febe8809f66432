/*
 * Radio group listener that forwards each menu change to the presenter with the community info
 * given at creation. With that info, onMenuChecked maps the checked button to a board number.
 */
package com.naver.plug.ui.article.main.articlelist;

import android.widget.RadioGroup;

import com.naver.plug.moot.api.response.MootResponses;

public final class MenuCheckedListener implements RadioGroup.OnCheckedChangeListener {
    private final ArticlesMainPresenter presenter;
    /**
     * Fixed at construction. The presenter builds this listener once and reuses it, so this stays
     * the first community info it received.
     */
    private final MootResponses.MootCommunityInfo info;

    private MenuCheckedListener(final ArticlesMainPresenter presenter, final MootResponses.MootCommunityInfo info) {
        this.presenter = presenter;
        this.info = info;
    }

    public static RadioGroup.OnCheckedChangeListener create(final ArticlesMainPresenter presenter, final MootResponses.MootCommunityInfo info) {
        return new MenuCheckedListener(presenter, info);
    }

    @Override
    public void onCheckedChanged(final RadioGroup radioGroup, final int checkedId) {
        presenter.onMenuChecked(info, radioGroup, checkedId);
    }
}
