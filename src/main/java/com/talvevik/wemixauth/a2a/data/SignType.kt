/*
 * Maps sign-item kinds to the integer code used on the wire, and MESSAGE with code 0 is the only
 * kind defined.
 */
package com.talvevik.wemixauth.a2a.data

/**
 * Kind of a sign item. The value is what travels in the request and the JWT.
 */
enum class SignType(val value: Int) {
    /**
     * fromValue(0) returns MESSAGE, while fromValue(1) matches no constant and throws.
     */
    MESSAGE(0);

    companion object {
        /**
         * Throws NoSuchElementException for a value that no constant has.
         */
        fun fromValue(value: Int): SignType = values().first { it.value == value }
    }
}
