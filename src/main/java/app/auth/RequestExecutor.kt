/*
 * Obtains a RequestId for a SignMode, the first step of both AuthManager.authenticate and
 * SignManager.sign. execute starts a new thread running RequestTask. The task POSTs the client id
 * and mode.value as JSON, parses the reply with RequestIdParser, and posts the callback to
 * mainHandler. mainHandler is shared with the other tasks in this package for the same hand-off to
 * the main thread.
 */
package app.auth

import android.os.Handler
import android.os.Looper
import app.strings.NativeStrings
import a.a.a.a.network.HttpClient
import a.a.a.a.signing.ApiResult
import a.a.a.a.signing.SignMode
import com.talvevik.wemixauth.a2a.data.RequestId
import kotlin.concurrent.thread
import org.json.JSONObject

internal object RequestExecutor {

    /**
     * Looper.getMainLooper() is reachable from any thread, so this works even if the object is
     * first touched from a worker.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Returns at once; callback is invoked later, exactly once, on the main thread.
     */
    fun execute(
        options: ClientConfig,
        mode: SignMode,
        callback: (ApiResult<RequestId>) -> Unit
    ) {
        thread(
            block = RequestTask(
                options = options,
                mode = mode,
                callback = callback
            )
        )
    }

    private class RequestTask(
        private val options: ClientConfig,
        private val mode: SignMode,
        private val callback: (ApiResult<RequestId>) -> Unit
    ) : () -> Unit {

        override fun invoke() {
            performRequest()
        }

        private fun performRequest() {
            val url =
                options.appendPath(options.baseUrl, NativeStrings.decode(24997))
            // Only this request sends the signature hash uppercased. The other tasks send
            // options.getSignatureHash() unchanged.
            val headers = mapOf(
                NativeStrings.decode(24999) to options.getSignatureHash().uppercase(),
                NativeStrings.decode(25000) to options.packageName
            )

            val body = JSONObject().apply {
                put(NativeStrings.decode(25001), options.clientId)
                // mode.value is the only body field that differs between auth and sign requests to
                // this path.
                put(NativeStrings.decode(25002), mode.value)
            }.toString()

            val result = HttpClient.post(
                url = url,
                headers = headers,
                body = body,
                parser = RequestId.RequestIdParser() // RequestId용 파서
            )

            // 결과는 메인 스레드에서 반환한다
            mainHandler.post {
                // Because delivery happens on the main thread, both managers can call
                // startActivity directly inside their callbacks.
                deliver(callback, result)
            }
        }

        companion object {
            private fun deliver(
                callback: (ApiResult<RequestId>) -> Unit,
                result: ApiResult<RequestId>
            ) {
                callback(result)
            }
        }
    }
}
