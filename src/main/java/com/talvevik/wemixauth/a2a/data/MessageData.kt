/*
 * Immutable triple of type, value and name strings, compared field by field.
 */
package com.talvevik.wemixauth.a2a.data

data class MessageData(
        val type: String,
        val value: String,
        val name: String
)
