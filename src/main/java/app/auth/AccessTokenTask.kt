/*
 * Runs as a no-argument function that POSTs a JSON body to a path under options.baseUrl. The body
 * holds the client id, a constant value, the given token, and the token field's own name. The
 * request also carries the signature-hash and package-name headers. HttpClient.post returns its
 * result synchronously, so invoke blocks for the whole request and must run off the main thread.
 * The parsed ApiResult<AccessToken> is then posted to RequestExecutor.mainHandler, so the callback
 * always runs on the main thread.
 */
package app.auth

import app.strings.NativeStrings
import a.a.a.a.network.HttpClient
import a.a.a.a.signing.ApiResult
import com.talvevik.wemixauth.a2a.data.AccessToken
import org.json.JSONObject

/**
 * Server 측으로부터 AccessToken 을 취득하는 Task
 */
class AccessTokenTask(
    private val options: ClientConfig,
    private val accessToken: String,
    private val callback: (ApiResult<AccessToken>) -> Unit
) : () -> Unit {

    override fun invoke() {
        fetchAccessToken()
    }

    private fun fetchAccessToken() {
        val url = options.appendPath(options.baseUrl, NativeStrings.decode(37618))
        val headers = mapOf(
            NativeStrings.decode(37619) to options.getSignatureHash(),
            NativeStrings.decode(37620) to options.packageName
        )

        val body = JSONObject().apply {
            put(NativeStrings.decode(37621), options.clientId)
            put(NativeStrings.decode(37622), NativeStrings.decode(37623))
            // The decoded key is kept in tokenKey so the same string serves as both a field name
            // and the value of the next field.
            val tokenKey = NativeStrings.decode(37624)
            put(tokenKey, accessToken)
            // 토큰 필드의 이름을 값으로 함께 보낸다
            put(NativeStrings.decode(37625), tokenKey)
        }.toString()

        val result = HttpClient.post(
            url = url,
            headers = headers,
            body = body,
            parser = AccessToken.AccessTokenParser()
        )

        // Posting here moves delivery off the worker thread, so the callback may touch UI state.
        RequestExecutor.mainHandler.post {
            deliver(callback, result)
        }
    }

    companion object {

        private fun deliver(
            callback: (ApiResult<AccessToken>) -> Unit,
            result: ApiResult<AccessToken>
        ) {
            callback(result)
        }
    }
}
