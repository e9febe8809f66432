package com.linecorp.linesdk;

/** Stand-in for the LINE SDK's LineAccessToken (linesdk). */
public class LineAccessToken {
    private final String tokenString;

    public LineAccessToken(String tokenString) {
        this.tokenString = tokenString;
    }

    public String getTokenString() {
        return tokenString;
    }

    /** The token itself is not shown. */
    @Override
    public String toString() {
        return "LineAccessToken{tokenString=#####}";
    }
}
