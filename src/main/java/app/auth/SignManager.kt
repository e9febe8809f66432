/*
 * Runs the signing flow. It builds a JWT from the client id and SignData list and fails
 * immediately with BadParameter when that yields null. Otherwise it requests a RequestId in
 * SignMode.SIGN and launches WemixAuthManageActivity with the id, the JWT, mode 1 and a
 * SignReceiver. The receiver later delivers the SignResult or WemixError on the main thread. The
 * steps follow AuthManager.authenticate, with the JWT added as an extra.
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
import com.talvevik.wemixauth.a2a.data.SignData
import com.talvevik.wemixauth.a2a.data.SignResult

class SignManager(
    private val options: ClientConfig = WemixSdk.options
) {

    companion object {
        /**
         * The by-lazy delegate is synchronized, so concurrent first access still yields a single
         * SignManager built with WemixSdk.options.
         */
        val instance: SignManager by lazy { SignManager() }
    }

    /**
     * clientId goes only into the JWT; the RequestId request itself uses options.clientId.
     */
    fun sign(
        activity: Context,
        clientId: String,
        signatureHash: String?,
        signData: List<SignData>,
        callback: (SignResult?, WemixError?) -> Unit
    ) {
        val jwt = WalletHelper.createJwt(clientId, signData)
        // This error is reported synchronously on the caller's thread before any network call; all
        // other outcomes arrive later on the main thread.
        if (jwt == null) {
            val error = WemixError.createError(ErrorCause.BadParameter)
            callback(null, error)
            return
        }

        RequestExecutor.execute(options, SignMode.SIGN) { result ->
            when (result) {
                is ApiResult.Success -> {
                    val requestId = result.value
                    // The main-looper Handler makes SignReceiver run its callback on the main
                    // thread.
                    val receiver = SignReceiver(callback, Handler(Looper.getMainLooper()))
                    val intent = Intent(activity, WemixAuthManageActivity::class.java)
                    intent.putExtra(NativeStrings.decode(15287), requestId)
                    intent.putExtra(NativeStrings.decode(15290), jwt)
                    // The mode extra is 1 here. AuthManager.authenticate passes 0 under the same
                    // key and sends no JWT.
                    intent.putExtra(NativeStrings.decode(15288), 1)
                    intent.putExtra(NativeStrings.decode(15289), receiver)
                    activity.startActivity(intent)
                }
                is ApiResult.Failure -> {
                    // sign 동작 실패
                    callback(null, WemixError.createError(ErrorCause.Unknown, result.error))
                }
                is ApiResult.Empty -> {
                    // Empty maps to NetworkError, and Failure maps to Unknown with the underlying
                    // error attached.
                    callback(null, WemixError.createError(ErrorCause.NetworkError))
                }
            }
        }
    }
}
