/*
 * Relays each incoming intent's data URI, whether it arrives at creation or via onNewIntent, to
 * WemixAuthManageActivity and then finishes.
 */
package com.talvevik.wemixauth.a2a

import android.app.Activity
import android.content.Intent
import android.os.Bundle

class ReceiverActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_empty)

        intent?.let(::handleIntent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent) {
        val uriData = intent.data

        val authI = Intent(this@ReceiverActivity, WemixAuthManageActivity::class.java)
        authI.data = uriData
        // These flags bring an existing manage activity forward, so it takes the URI in
        // onNewIntent.
        authI.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(authI)

        finish()
    }
}
