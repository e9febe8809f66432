/*
 * Starts two asynchronous flows against the server in options. authenticate first asks
 * RequestExecutor for a RequestId in SignMode.AUTH. On success it launches WemixAuthManageActivity
 * with that id, mode flag 0 and an AuthReceiver, which later reports the AuthResult or WemixError
 * on the main thread. fetchUser runs UserInfoTask on a new thread and uses UserCallback to turn
 * its ApiResult into the (user, error) callback pair. In every branch shown, one of the two
 * callback arguments is null.
 */
package app.auth

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import app.strings.NativeStrings
import a.a.a.a.signing.ApiResult
import a.a.a.a.signing.SignMode
import com.talvevik.wemixauth.a2a.ErrorCause
import com.talvevik.wemixauth.a2a.WemixAuthManageActivity
import com.talvevik.wemixauth.a2a.WemixError
import com.talvevik.wemixauth.a2a.WemixSdk
import com.talvevik.wemixauth.a2a.data.AccessToken
import com.talvevik.wemixauth.a2a.data.AuthResult
import com.talvevik.wemixauth.a2a.data.WemixUser
import kotlin.concurrent.thread

class AuthManager(
    private val options: ClientConfig = WemixSdk.options
) {

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first accesses still build only one
         * AuthManager.
         */
        private val instance: Lazy<AuthManager> = lazy { AuthManager() }
        /**
         * Created on first access with options from WemixSdk.options, then shared for the
         * rest of the process.
         */
        val inst: AuthManager
            get() = instance.value
    }

    /**
     * callback is called directly on the main thread when the RequestId request fails or is empty.
     * Otherwise AuthReceiver calls it later, once the activity returns a result.
     */
    fun authenticate(
        activity: Context,
        callback: (AuthResult?, WemixError?) -> Unit
    ) {
        RequestExecutor.execute(options, SignMode.AUTH) { result ->
            when (result) {
                is ApiResult.Success -> {
                    val requestId = result.value
                    // The main-looper Handler makes the ResultReceiver run onReceiveResult on the
                    // main thread.
                    val receiver = AuthReceiver(callback, Handler(Looper.getMainLooper()))
                    val intent = Intent(activity, WemixAuthManageActivity::class.java)
                    intent.putExtra(NativeStrings.decode(15287), requestId)
                    intent.putExtra(NativeStrings.decode(15288), 0)
                    // ResultReceiver is Parcelable, so it can travel as an extra and carry the
                    // activity's result back to callback.
                    intent.putExtra(NativeStrings.decode(15289), receiver)
                    activity.startActivity(intent)
                }

                is ApiResult.Failure -> {
                    // auth 동작 실패
                    callback(null, WemixError.createError(ErrorCause.Unknown, result.error))
                }

                is ApiResult.Empty -> {
                    // Empty maps to NetworkError, while Failure maps to Unknown and keeps
                    // result.error as the cause.
                    callback(null, WemixError.createError(ErrorCause.NetworkError))
                }
            }
        }
    }

    /**
     * Each call starts its own thread and offers no cancellation; the callback fires once, on the
     * main thread.
     */
    fun fetchUser(accessToken: AccessToken, callback: (WemixUser?, WemixError?) -> Unit) {
        thread(
            block = UserInfoTask(
                options = options,
                accessToken = accessToken.accessToken,
                callback = UserCallback(callback)
            )
        )
    }

    /**
     * Adapts ApiResult<WemixUser> into the two-argument callback with the same Failure and Empty
     * mapping that authenticate uses.
     */
    private class UserCallback(private val callback: (WemixUser?, WemixError?) -> Unit) :
        (ApiResult<WemixUser>) -> Unit {
        override fun invoke(result: ApiResult<WemixUser>) {
            when (result) {
                is ApiResult.Success -> callback(result.value, null)
                is ApiResult.Failure -> callback(
                    null,
                    WemixError.createError(ErrorCause.Unknown, result.error)
                )

                is ApiResult.Empty -> callback(
                    null,
                    WemixError.createError(ErrorCause.NetworkError)
                )
            }
        }
    }

}
