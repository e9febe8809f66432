package com.talvevik.wemixauth.a2a.data

// request data to be hashed
sealed class HashData {
    /**
     * Carries a ready hash string instead of message fields.
     */
    data class Hash(val hash: String): HashData()
    data class Message(val message: List<MessageData>): HashData()
}
