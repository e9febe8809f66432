package com.naver.plug.cafe.api.requests;

import android.content.Context;

import com.android.volley.Request.Method;
import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.moot.api.response.MootResponses;

/**
 * Requests of the cafe and lounge API, on the host given at init.
 */
public class ApiRequests {

    /** The lounges (channels) of the community. */
    public static final Request<MootResponses.MootLoungesResponse> forMootChannelsRequest =
            new ApiRequest<>(MootResponses.MootLoungesResponse.class, "/lounges");

    public static final Request<Responses.GamePopupList> gamePopupsRequest =
            new ApiRequest<>(Responses.GamePopupList.class, "/popups/game");

    public static final Request<Responses.PopupListResponse> popupListRequest =
            new ApiRequest<>(Responses.PopupListResponse.class, "/popups");

    private static Responses.CafeInfo cafeInfo;

    /** The cafe's menus. */
    public static void getMenus(Context context, RequestListener<? extends Response> listener) {
        new ApiRequest<>(Responses.MenuList.class, "/cafes/" + GlinkSdk.getCafeId() + "/menus")
                .execute(context, (RequestListener) listener);
    }

    /** The lounge's detail and boards (MootResponses.MootCommunityInfo). */
    public static void requestCommunityInfo(int loungeNo, RequestListener<Response> listener) {
        new ApiRequest<>(MootResponses.MootCommunityInfo.class, "/lounges/" + loungeNo)
                .execute(GlinkSdk.getContext(), (RequestListener) listener);
    }

    /** The community's info; kept for getCafeInfo() once loaded. */
    public static void requestCafeInfo(Context context, final RequestListener<Response> listener) {
        new ApiRequest<>(Responses.CafeInfo.class, "/cafes/" + GlinkSdk.getCafeId()).execute(context, new RequestListener<Responses.CafeInfo>() {
            @Override
            public void onSuccess(Responses.CafeInfo response) {
                cafeInfo = response;
                listener.onSuccess(response);
            }

            @Override
            public void onFailure(PlugError error) {
                listener.onFailure(error);
            }
        });
    }

    /** The cafe's info once it has been loaded; null before. */
    public static Responses.CafeInfo getCafeInfo() {
        return cafeInfo;
    }

    /** A GET on the API host, read when it is sent: these fields exist before init gives it. */
    private static final class ApiRequest<T extends Response> extends Request<T> {
        ApiRequest(Class<T> responseClass, String path) {
            super(Method.GET, null, path, null, responseClass, 10 * 1000);
        }

        @Override
        protected String getHost() {
            return GlinkSdk.getConfig().apiHost;
        }
    }
}
