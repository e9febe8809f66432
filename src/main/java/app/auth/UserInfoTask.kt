/*
 * Fetches the user profile for an access token with a GET that has no parameters. Besides the
 * signature-hash and package-name headers, it sends a third header whose value is a constant
 * prefix joined to the token. WemixUserParser turns the reply into ApiResult<WemixUser>, which is
 * posted to the main thread. AuthManager.fetchUser runs this task on its own thread, because
 * invoke blocks for the whole request.
 */
package app.auth

import app.strings.NativeStrings
import a.a.a.a.network.HttpClient
import a.a.a.a.signing.ApiResult
import com.talvevik.wemixauth.a2a.data.WemixUser

/**
 * AccessToken 을 이용하여 WemixUser 정보를 획득합니다.
 */
class UserInfoTask(
    private val options: ClientConfig,
    private val accessToken: String,
    private val callback: (ApiResult<WemixUser>) -> Unit
) : () -> Unit {

    override fun invoke() {
        fetchUserInfo()
    }

    private fun fetchUserInfo() {
        val url = options.appendPath(options.baseUrl, NativeStrings.decode(36870))
        // The token travels only in a header, never in the URL.
        val headers = mapOf(
            NativeStrings.decode(36871) to options.getSignatureHash(),
            NativeStrings.decode(36872) to options.packageName,
            NativeStrings.decode(36874) to NativeStrings.decode(36873) + accessToken
        )

        val result = HttpClient.get(
            url = url,
            params = null,
            headers = headers,
            parser = WemixUser.WemixUserParser()
        )

        // The callback is UserCallback, which turns the result into the (user, error) pair on the
        // main thread.
        RequestExecutor.mainHandler.post {
            deliver(callback, result)
        }
    }

    companion object {

        private fun deliver(
            callback: (ApiResult<WemixUser>) -> Unit,
            result: ApiResult<WemixUser>
        ) {
            callback(result)
        }
    }
}
