/*
 * Immutable pairing of memo text with a MemoTheme, where equality compares both fields.
 */
package com.talvevik.wemixauth.a2a.data

data class Memo(
        val memo: String,
        val theme: MemoTheme
)
