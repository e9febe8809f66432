/*
 * Shows a member's profile in one of two layouts, picked in onCreateView by which factory filled
 * the fields. A name or picture URL gives the read-only profile layout; otherwise it is a text
 * input prefilled with memberInfo's nickname. Both layouts close the dialog on confirm and then
 * report a boolean to the single OnModifyListener. In the input layout, the confirm tap sends the
 * typed text through ArticleListRequests.modifyNickname and reports only when that request calls
 * back.
 */
package com.naver.plug.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.requests.ArticleListRequests;
import com.naver.plug.cafe.login.LoginHelper;
import com.naver.plug.cafe.util.image.ImageLoader;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.ui.base.DialogFragmentView;

/**
 * The profile of the member signed in. Opened with the cafe's member profile, it changes the
 * nickname and the listener hears whether it changed; opened with a lounge member's name and
 * picture, it shows them and closing it tells the listener whether the member is still signed in.
 */
public class ProfileModifyDialogFragmentView extends DialogFragmentView {

    public interface OnModifyListener {
        void onLoginResult(boolean success);
    }

    /**
     * Set only by the first factory and read only by the input layout. It may be null, in which
     * case the input starts empty.
     */
    private Responses.MemberProfile memberInfo;
    private String userName;
    private String imageUrl;
    private OnModifyListener listener;

    private ProfileModifyDialogFragmentView(Context context) {
        super(context);
    }

    public static ProfileModifyDialogFragmentView newInstance(Context context, Responses.MemberProfile memberInfo, OnModifyListener listener) {
        ProfileModifyDialogFragmentView dialog = new ProfileModifyDialogFragmentView(context);
        dialog.memberInfo = memberInfo;
        dialog.listener = listener;
        return dialog;
    }

    public static ProfileModifyDialogFragmentView newInstance(Context context, String userName, String imageUrl, OnModifyListener listener) {
        ProfileModifyDialogFragmentView dialog = new ProfileModifyDialogFragmentView(context);
        dialog.userName = userName;
        dialog.imageUrl = imageUrl;
        dialog.listener = listener;
        return dialog;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Either field being non-null picks the profile layout. The memberInfo factory leaves both
        // null, and the name factory called with two nulls also falls through to the nickname
        // input, with memberInfo null and an empty field.
        if (userName != null || imageUrl != null) {
            View view = inflater.inflate(R.layout.dialog_profile_modify, container, false);
            ((TextView) view.findViewById(R.id.header_nickname)).setText(userName);
            ImageLoader.loadCircleImage((ImageView) view.findViewById(R.id.profile_image), imageUrl);
            view.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
                close();
                // Reports whether the member is signed in at the moment of the tap, checked after
                // the dialog has closed. It does not report whether anything changed.
                listener.onLoginResult(LoginHelper.getInstance().isLogin(getContext()));
            });
            return view;
        }
        View view = inflater.inflate(R.layout.dialog_text_input, container, false);
        EditText nickname = view.findViewById(R.id.content);
        nickname.setText(memberInfo != null ? memberInfo.nickname : null);
        // The text is read when confirm is tapped, not when the view is built, so the member's
        // edits are what is sent. Each tap sends its own request.
        view.findViewById(R.id.btn_confirm).setOnClickListener(v -> ArticleListRequests.modifyNickname(nickname.getText().toString())
                .execute(getContext(), new RequestListener<Responses.MemberProfile>() {
                    @Override
                    public void onFinally(Responses.MemberProfile response, PlugError error) {
                        close();
                        // A null response reports false. The PlugError itself is never passed to
                        // the listener.
                        listener.onLoginResult(response != null);
                    }
                }));
        return view;
    }
}
