package com.linecorp.linesdk.message;

/** Stand-in for the LINE SDK's Stringable (linesdk messaging): a value with a name (see StringableDefaults). */
public interface Stringable {
    String name();
}
