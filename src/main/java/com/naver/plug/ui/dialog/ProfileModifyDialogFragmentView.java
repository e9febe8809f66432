package com.naver.plug.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.login.LoginHelper;
import com.naver.plug.cafe.util.image.ImageLoader;
import com.naver.plug.ui.base.DialogFragmentView;

/**
 * The member's own name and picture as the profile shows them; closing it tells the listener
 * whether the member is still signed in.
 */
public class ProfileModifyDialogFragmentView extends DialogFragmentView {

    public interface OnModifyListener {
        void onLoginResult(boolean success);
    }

    private String userName;
    private String imageUrl;
    private OnModifyListener listener;

    private ProfileModifyDialogFragmentView(Context context) {
        super(context);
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
        View view = inflater.inflate(R.layout.dialog_profile_modify, container, false);
        ((TextView) view.findViewById(R.id.header_nickname)).setText(userName);
        ImageLoader.loadCircleImage((ImageView) view.findViewById(R.id.profile_image), imageUrl);
        view.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            close();
            listener.onLoginResult(LoginHelper.getInstance().isLogin(getContext()));
        });
        return view;
    }
}
