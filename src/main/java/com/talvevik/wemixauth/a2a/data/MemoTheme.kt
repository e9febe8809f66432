/*
 * Two memo colours, so GREEN travels as green and YELLOW as yellow.
 */
package com.talvevik.wemixauth.a2a.data

/**
 * Colour of the memo shown by the wallet; sent as the lower-case name.
 */
enum class MemoTheme {
    GREEN,
    YELLOW
}
