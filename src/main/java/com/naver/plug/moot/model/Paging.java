/*
 * Carries the server's next-page parameters for a list. A caller sends getNextPageParams with its
 * next request and stops when hasNextPage is false. initNext, reset and putCustomParams replace or
 * extend the map in place.
 */
package com.naver.plug.moot.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Paging of a lounge list: the parameters that ask for the next page, as the server gives them.
 * No parameters means no next page.
 */
public class Paging {
    /**
     * FIRST_PAGE is one shared instance whose map starts null, so it reports no next page. Calling
     * its mutators would change it for every holder.
     */
    public static final Paging FIRST_PAGE = new Paging();

    private Map<String, String> nextParams;

    public Map<String, String> getNextPageParams() {
        return nextParams;
    }

    /** Asks for the first page: no parameters beyond the request's own. */
    public void initNext() {
        nextParams = new HashMap<>();
    }

    public void reset() {
        nextParams = null;
    }

    /**
     * The empty map that initNext leaves also answers false here, so initNext alone never signals
     * a further page.
     */
    public boolean hasNextPage() {
        return nextParams != null && !nextParams.isEmpty();
    }

    /** Adds a parameter to the next request, or replaces the parameters with it when reset is set. */
    public void putCustomParams(boolean reset, String key, String value) {
        if (reset || nextParams == null) {
            nextParams = new HashMap<>();
        }
        nextParams.put(key, value);
    }
}
