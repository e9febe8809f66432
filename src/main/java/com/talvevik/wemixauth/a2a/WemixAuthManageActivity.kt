/*
 * Drives one wallet round trip. onCreate reads the request id, action index, optional
 * ResultReceiver and payload from the launching extras and builds the wallet URL. The first
 * onResume opens that URL, and a later return carrying a data URI starts the result request on a
 * background thread. The launched flag, kept across recreation, tells the first resume from the
 * return. Outcomes go to the ResultReceiver when one was passed, and otherwise to the activity
 * result.
 */
package com.talvevik.wemixauth.a2a

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.ResultReceiver
import app.auth.ResponseHandler
import app.auth.ResultDataTask
import a.a.a.a.signing.SignMode
import com.talvevik.wemixauth.a2a.data.RequestId
import app.strings.NativeStrings
import kotlin.concurrent.thread

internal class WemixAuthManageActivity : Activity() {

    companion object

    /**
     * True once a wallet launch has succeeded; it is saved in onSaveInstanceState so that
     * recreation does not reopen the wallet.
     */
    private var launched = false
    private var walletUrl: String? = null
    private lateinit var requestId: RequestId
    internal lateinit var actionType: SignMode

    internal var resultReceiver: ResultReceiver? = null
    private var extraData: String? = null

    /**
     * Keeps the result request from starting twice, once from onNewIntent and again from the
     * onResume that follows it.
     */
    private var requestStarted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_empty)

        launched = savedInstanceState?.getBoolean("launched") ?: false

        val savedRequestId = intent.extras?.getParcelable<RequestId>(NativeStrings.a(15287))
        val savedActionType = intent.extras?.getInt(NativeStrings.a(15288))
        val savedReceiver = intent?.extras?.getParcelable<ResultReceiver>(NativeStrings.a(15289))

        // getInt returns 0 for a missing key, so savedActionType is null only when the extras
        // bundle itself is missing; without extras or a request id the activity just finishes.
        if (savedRequestId != null && savedActionType != null) {
            extraData = intent.extras?.getString(NativeStrings.a(15290))
            requestId = savedRequestId
            // The int is an index into SignMode.values(), so an out-of-range value throws here.
            actionType = SignMode.values()[savedActionType]
            resultReceiver = savedReceiver

            val callUrl = "${WemixSdk.options.encodedClientId}/${actionType.value}"
            val payloads = extraData
            val baseWalletUrl = NativeStrings.a(15292) + actionType.getLabel() + NativeStrings.a(15293) + requestId.requestId + NativeStrings.a(15294) + callUrl

            // Sign requests carry their payload only when there is one
            walletUrl = if (actionType == SignMode.SIGN && !payloads.isNullOrEmpty()) {
                baseWalletUrl + NativeStrings.a(15295) + payloads
            } else {
                baseWalletUrl
            }
        } else {
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("launched", launched)
    }

    override fun onResume() {
        super.onResume()

        if (!launched) {
            try {
                val walletIntent = Intent(NativeStrings.a(15296))
                walletIntent.data = Uri.parse(walletUrl!!)

                // If nothing handles the wallet URL, two fallback URIs sharing one suffix are
                // tried in turn; if the last one also fails, the outer catch reports the wallet as
                // not installed.
                try {
                    startActivity(walletIntent)
                } catch (e: ActivityNotFoundException) {
                    try {
                        startActivity(Intent(NativeStrings.a(15296), Uri.parse(NativeStrings.a(15300) + NativeStrings.a(15299))))
                    } catch (e: ActivityNotFoundException) {
                        startActivity(Intent(NativeStrings.a(15296), Uri.parse(NativeStrings.a(15301) + NativeStrings.a(15299))))
                    }
                }

                // Reached only after one of the launches has succeeded.
                launched = true
            } catch (e: ActivityNotFoundException) {
                finishWithError(WemixError.createError(ErrorCause.WemixWalletNotInstalled))
            }
        } else {
            val data = intent

            // Coming back without a data URI counts as the user cancelling.
            if (data == null || data.data == null) {
                if (resultReceiver == null) {
                    val intent = Intent()
                    intent.putExtra(NativeStrings.a(15286), WemixError.createError(ErrorCause.Cancelled))
                    setResult(Activity.RESULT_CANCELED, intent)
                } else {
                    val resultData = Bundle()
                    resultData.putSerializable(NativeStrings.a(15286), WemixError.createError(ErrorCause.Cancelled))
                    resultReceiver!!.send(Activity.RESULT_CANCELED, resultData)
                }

                finish()
            } else {
                if (!requestStarted) {
                    startAuthRequest()
                }
            }
        }
    }

    /**
     * Uses the same delivery as the cancel path, but sends the given throwable under the same key.
     */
    internal fun finishWithError(e: Throwable) {
        if (resultReceiver == null) {
            val intent = Intent()
            intent.putExtra(NativeStrings.a(15286), e)
            setResult(RESULT_CANCELED, intent)
        } else {
            val resultData = Bundle()
            resultData.putSerializable(NativeStrings.a(15286), e)
            resultReceiver!!.send(Activity.RESULT_CANCELED, resultData)
        }

        finish()
    }

    override fun onNewIntent(data: Intent?) {
        super.onNewIntent(data)

        // Replacing the intent lets the onResume after this call see the returned data URI instead
        // of the launch intent.
        setIntent(data)

        if (data != null && data.data != null) {
            startAuthRequest()
        }
    }

    private fun startAuthRequest() {
        requestStarted = true

        val options = WemixSdk.options
        val callback = ResponseHandler(this, options, requestId)
        thread(block = ResultDataTask(options, requestId, callback))
    }
}
