package com.naver.plug.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.requests.ArticleListRequests;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.ui.base.DialogFragmentView;

/**
 * Changes the nickname of the member signed in; the listener hears whether it changed.
 */
public class ProfileModifyDialogFragmentView extends DialogFragmentView {

    public interface OnModifyListener {
        void onLoginResult(boolean success);
    }

    private final Responses.MemberProfile memberInfo;
    private final OnModifyListener listener;

    private ProfileModifyDialogFragmentView(Context context, Responses.MemberProfile memberInfo, OnModifyListener listener) {
        super(context);
        this.memberInfo = memberInfo;
        this.listener = listener;
    }

    public static ProfileModifyDialogFragmentView newInstance(Context context, Responses.MemberProfile memberInfo, OnModifyListener listener) {
        return new ProfileModifyDialogFragmentView(context, memberInfo, listener);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.dialog_text_input, container, false);
        EditText nickname = view.findViewById(R.id.content);
        nickname.setText(memberInfo != null ? memberInfo.nickname : null);
        view.findViewById(R.id.btn_confirm).setOnClickListener(v -> ArticleListRequests.modifyNickname(nickname.getText().toString())
                .execute(getContext(), new RequestListener<Responses.MemberProfile>() {
                    @Override
                    public void onFinally(Responses.MemberProfile response, PlugError error) {
                        close();
                        listener.onLoginResult(response != null);
                    }
                }));
        return view;
    }
}
