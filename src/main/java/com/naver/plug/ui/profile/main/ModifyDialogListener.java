/*
 * Receives the result of the profile modify dialog opened by showModifyDialog. It passes that
 * result, with its presenter, to ProfilePresenter.onLoginChanged, where only a true result leads
 * to reloadData and a false one changes nothing.
 */
package com.naver.plug.ui.profile.main;

import com.naver.plug.ui.dialog.ProfileModifyDialogFragmentView;

public final class ModifyDialogListener implements ProfileModifyDialogFragmentView.OnModifyListener {
    private final ProfilePresenter presenter;

    private ModifyDialogListener(ProfilePresenter presenter) {
        this.presenter = presenter;
    }

    public static ProfileModifyDialogFragmentView.OnModifyListener create(ProfilePresenter presenter) {
        return new ModifyDialogListener(presenter);
    }

    @Override
    public void onLoginResult(boolean success) {
        ProfilePresenter.onLoginChanged(this.presenter, success);
    }
}
