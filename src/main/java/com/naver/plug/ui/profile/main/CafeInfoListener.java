/*
 * Links the cafe info overlay built by showCafeInfo back to its presenter. When CafeInfoView
 * reports an update, ProfilePresenter.postDelayedReload schedules a reset and reload 300 ms later
 * on the main looper.
 */
package com.naver.plug.ui.profile.main;

import com.naver.plug.cafe.ui.profile.CafeInfoView;

public final class CafeInfoListener implements CafeInfoView.OnCafeInfoListener {
    private final ProfilePresenter presenter;

    private CafeInfoListener(ProfilePresenter presenter) {
        this.presenter = presenter;
    }

    public static CafeInfoView.OnCafeInfoListener create(ProfilePresenter presenter) {
        return new CafeInfoListener(presenter);
    }

    @Override
    public void onInfoUpdated() {
        ProfilePresenter.postDelayedReload(this.presenter);
    }
}
