/*
 * Only scopes can be set here; the SDK's builder also takes a nonce, bot prompt and UI locale.
 */
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.Scope;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for the LINE SDK's LineAuthenticationParams (linesdk): the scopes a login asks for. */
public class LineAuthenticationParams {
    final List<Scope> scopes;

    private LineAuthenticationParams(List<Scope> scopes) {
        this.scopes = scopes;
    }

    public static final class Builder {
        private List<Scope> scopes = new ArrayList<>();

        public Builder scopes(List<Scope> scopes) {
            this.scopes = scopes;
            return this;
        }

        public LineAuthenticationParams build() {
            return new LineAuthenticationParams(scopes);
        }
    }
}
