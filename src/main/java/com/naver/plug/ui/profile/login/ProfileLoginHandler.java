package com.naver.plug.ui.profile.login;

import android.view.View;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.login.LoginHelper;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.core.network.NetworkUtils;

/**
 * 로그인 여부에 따른 동작 분기
 * 로그인 되어 있지 않다면 로그인 다이얼로그 표시
 */
public class ProfileLoginHandler extends RequestListener<Response> {
    public final ProfileMainPresenter presenter;

    public ProfileLoginHandler(final ProfileMainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(final Response response) {
        // Responses other than CafeInfo are ignored.
        if (response instanceof Responses.CafeInfo) {
            if (!LoginHelper.getInstance().isLogin(presenter.getFragmentView().getContext())) {
                // The login flow cannot be cancelled, and its result goes to onMembershipChecked.
                LoginHelper.getInstance().builder( //
                        presenter.getFragmentView().getContext(), //
                        isSuccess -> onMembershipChecked(isSuccess) //
                ).setCancelable(false) //
                        .start();
                return;
            }
            // When logged in but offline, only a message is shown, and the overlays and the
            // profile stay as they were.
            if (!NetworkUtils.isNetworkConnected(presenter.getFragmentView().getContext())) {
                presenter.getFragmentView().showMessageResource(R.string.network_error);
                return;
            }

            // 호출한 화면의 카페 뷰 삭제
            presenter.detachCafeViews();
            // 카페 가입 여부 확인 및 성공 시 프로필 패치 호출
            presenter.loadData();
        }
    }

    @Override
    public void onFailure(final PlugError error) {
        presenter.getFragmentView().showError(error);
    }

    public void onMembershipChecked(final boolean isSuccess) {
        // A successful login reloads without a network check. On failure, being offline shows only
        // a message; otherwise the list is hidden and the cafe info overlay is shown.
        if (isSuccess) {
            // 호출한 화면의 카페 뷰 삭제
            presenter.detachCafeViews();
            // 카페 가입 여부 확인 및 성공 시 프로필 패치 호출
            presenter.loadData();
        } else {
            if (!NetworkUtils.isNetworkConnected(presenter.getFragmentView().getContext())) {
                presenter.getFragmentView().showMessageResource(R.string.network_error);
                return;
            }
            presenter.getSwipeRefreshLayout().setVisibility(View.GONE);
            // 카페 정보 화면 표시
            presenter.showCafeInfoView();
        }
    }
}
