/*
 * Holds process-wide SDK settings; init must run before options is read, because the lateinit
 * property throws until it is assigned.
 */
package com.talvevik.wemixauth.a2a

import android.content.Context
import app.auth.ClientConfig

object WemixSdk {

    @JvmStatic
    @JvmOverloads
    fun init(context: Context, clientId: String, baseUrl: String, logEnabled: Boolean? = null) {
        options = ClientConfig(context, clientId = clientId, baseUrl = baseUrl)
        this.logEnabled = logEnabled ?: false
    }

    var logEnabled = false

    lateinit var options: ClientConfig
}
