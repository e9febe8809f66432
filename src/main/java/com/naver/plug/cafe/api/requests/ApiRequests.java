/*
 * Builds the requests of the cafe and lounge API: fixed GETs held in static fields, and per-call
 * requests made by cafeRequest, which puts the cafe id given at init in front of every path. The
 * static fields are made when the class loads, so their host is read through getHost() each time
 * one is sent rather than fixed when it is built. requestCafeInfo is the one call that keeps
 * state: it stores the last loaded info for getCafeInfo(), which returns null until a load has
 * succeeded. Callers either execute a returned Request themselves or use the methods that take a
 * listener, which execute at once.
 */
package com.naver.plug.cafe.api.requests;

import android.content.Context;

import com.android.volley.Request.Method;
import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.api.request.RequestBuilder;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.moot.api.response.MootResponses;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests of the cafe and lounge API, on the host given at init.
 */
public class ApiRequests {

    /** The lounges (channels) of the community. */
    public static final Request<MootResponses.MootLoungesResponse> forMootChannelsRequest =
            new ApiRequest<>(MootResponses.MootLoungesResponse.class, "/lounges");

    /** The connection settings (the upload hosts). */
    public static final Request<com.naver.plug.cafe.api.responses.ConnectionsResponse> connectionsRequest =
            new ApiRequest<>(com.naver.plug.cafe.api.responses.ConnectionsResponse.class, "/connections");

    /**
     * The game popups: a GET on the API host itself, outside any cafe.
     */
    public static final Request<Responses.GamePopupList> gamePopupsRequest =
            new ApiRequest<>(Responses.GamePopupList.class, "/popups/game");

    /**
     * All popups, likewise a GET on the API host without the cafe prefix.
     */
    public static final Request<Responses.PopupListResponse> popupListRequest =
            new ApiRequest<>(Responses.PopupListResponse.class, "/popups");

    /** The cafe's menus. */
    public static final Request<Responses.MenusResponse> menusRequest =
            new CafeApiRequest<>(Responses.MenusResponse.class, "/menus");

    /**
     * Written only by a successful requestCafeInfo, and so also by requestRefresh; a failed load
     * leaves the previous value in place.
     */
    private static Responses.CafeInfo cafeInfo;

    /** The head of the main article list. */
    public static void requestArticlesMain(Context context, RequestListener<Response> listener) {
        // Executed at once; the listener gets a Responses.ArticlesMain on success.
        cafeRequest(Method.GET, "/articles/main", null, Responses.ArticlesMain.class).execute(context, listener);
    }

    /** The cafe's special menus (notice, event). */
    public static void requestMenuSetting(Context context, RequestListener<Response> listener) {
        cafeRequest(Method.GET, "/menus/setting", null, Responses.MenuSettingResponse.class).execute(context, listener);
    }

    /** The cafe's menus (menusRequest). */
    public static void getMenus(Context context, RequestListener<? extends Response> listener) {
        // The raw cast lets a listener typed on any Response subtype be passed, but the object it
        // receives is a MenusResponse.
        menusRequest.execute(context, (RequestListener) listener);
    }

    /** The lounge's detail and boards (MootResponses.MootCommunityInfo). */
    public static void requestCommunityInfo(int loungeNo, RequestListener<Response> listener) {
        // Built anew on each call because the lounge number is part of the path; it runs on the
        // SDK's context, not a caller's.
        new ApiRequest<>(MootResponses.MootCommunityInfo.class, "/lounges/" + loungeNo)
                .execute(GlinkSdk.getContext(), (RequestListener) listener);
    }

    /** The cafe's info; kept for getCafeInfo() once loaded. */
    public static void requestCafeInfo(Context context, final RequestListener<Response> listener) {
        // The caller's listener is wrapped so the info is stored before the caller hears of it,
        // which means the caller's onSuccess can already read getCafeInfo().
        cafeRequest(Method.GET, "/info", null, Responses.CafeInfo.class).execute(context, new RequestListener<Responses.CafeInfo>() {
            @Override
            public void onSuccess(Responses.CafeInfo response) {
                // Set before the caller's onSuccess so that callback sees the new value.
                cafeInfo = response;
                listener.onSuccess(response);
            }

            @Override
            public void onFailure(com.naver.plug.core.api.PlugError error) {
                // The error is passed through unchanged, and cafeInfo keeps whatever it held.
                listener.onFailure(error);
            }

            @Override
            public void onFinally(Responses.CafeInfo response, com.naver.plug.core.api.PlugError error) {
                // onFinally is forwarded with the same response and error the wrapper received.
                listener.onFinally(response, error);
            }
        });
    }

    /** A page of the articles of a menu (0: all menus). */
    public static Request<Responses.MenuResponse> articlesRequest(int menuId, int page, int perPage) {
        // All three values go as strings: for example, menuId 0, page 1 and perPage 20 send
        // menuId=0, page=1 and perPage=20 to /cafes/{cafeId}/articles.
        Map<String, String> parameters = new HashMap<>();
        parameters.put("menuId", String.valueOf(menuId));
        parameters.put("page", String.valueOf(page));
        parameters.put("perPage", String.valueOf(perPage));
        return cafeRequest(Method.GET, "/articles", parameters, Responses.MenuResponse.class);
    }

    /** The articles of a menu (0: all menus) whose title holds the query, in the order (NEWEST or ACC). */
    public static Request<Responses.SearchResponse> searchRequest(int menuId, String query, String sortBy, int page, int perPage) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("menuId", String.valueOf(menuId));
        // HashMap accepts a null query or sortBy, so what is sent in that case depends on the
        // builder.
        parameters.put("query", query);
        parameters.put("sortBy", sortBy);
        parameters.put("page", String.valueOf(page));
        parameters.put("perPage", String.valueOf(perPage));
        return cafeRequest(Method.GET, "/articles/search", parameters, Responses.SearchResponse.class);
    }

    /** Loads the cafe's info again (a screen's refresh). */
    public static void requestRefresh(Context context, RequestListener<Response> listener) {
        // A refresh is only a fresh cafe info load, so on success it also replaces the stored
        // cafeInfo.
        requestCafeInfo(context, listener);
    }

    /**
     * Returned unsent; the caller executes it.
     */
    public static Request<Responses.PopularArticles> popularArticlesRequest() {
        return cafeRequest(Method.GET, "/articles/popular", null, Responses.PopularArticles.class);
    }

    /** A request on the cafe given at init: /cafes/{cafeId} + path. */
    public static <T extends Response> Request<T> cafeRequest(int method, String path, Map<String, String> parameters, Class<T> responseClass) {
        // Host and cafe id are read at call time, so this must run after init; for example, path
        // /menus/setting with cafe id 123 gives /cafes/123/menus/setting on the configured API
        // host.
        return new RequestBuilder<T>()
                .method(method)
                .host(GlinkSdk.getConfig().apiHost)
                .path("/cafes/" + GlinkSdk.getCafeId() + path)
                .parameters(parameters)
                .responseClass(responseClass)
                .toRequest();
    }

    /** The cafe's info once it has been loaded; null before. */
    public static Responses.CafeInfo getCafeInfo() {
        return cafeInfo;
    }

    /** A GET on the API host, read when it is sent: these fields exist before init gives it. */
    private static final class ApiRequest<T extends Response> extends Request<T> {
        ApiRequest(Class<T> responseClass, String path) {
            // The host is null because getHost() supplies it; there are no parameters, and the
            // timeout is ten seconds (10 * 1000 ms).
            super(Method.GET, null, path, null, responseClass, 10 * 1000);
        }

        @Override
        protected String getHost() {
            // Read on every send, so a config set after the class loaded still applies.
            return GlinkSdk.getConfig().apiHost;
        }

    }

    /** A GET on the cafe given at init: /cafes/{cafeId} + path. */
    private static final class CafeApiRequest<T extends Response> extends Request<T> {
        CafeApiRequest(Class<T> responseClass, String path) {
            // Same settings as ApiRequest (null host, no parameters, ten-second timeout); the cafe
            // prefix comes from getHost().
            super(Method.GET, null, path, null, responseClass, 10 * 1000);
        }

        @Override
        protected String getHost() {
            // The cafe part is added to the host rather than the path, so the final address is
            // apiHost + /cafes/{cafeId} + path, the same shape cafeRequest builds.
            return GlinkSdk.getConfig().apiHost + "/cafes/" + GlinkSdk.getCafeId();
        }
    }
}
