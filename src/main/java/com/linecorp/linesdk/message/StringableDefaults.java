/*
 * Supplies a default name as a fixed string fetched from NativeStrings by numeric key.
 */
package com.linecorp.linesdk.message;

import app.strings.NativeStrings;

// Default implementation of Stringable#name().
public final class StringableDefaults {

    public static String name(Stringable stringable) {
        return NativeStrings.get(36197);
    }
}
