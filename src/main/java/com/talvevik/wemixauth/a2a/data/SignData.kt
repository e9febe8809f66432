/*
 * Groups a sign type, hash data and a memo, which defaults to null.
 */
package com.talvevik.wemixauth.a2a.data

data class SignData(
    val type: SignType,
    val data: HashData,
    val memo: Memo? = null,
)
