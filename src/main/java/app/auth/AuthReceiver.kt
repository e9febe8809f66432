/*
 * Turns the result code and Bundle returned by the auth activity into one callback call. RESULT_OK
 * with an AuthResult parcel gives (result, null), and every other case gives null plus a
 * WemixError. It runs on whatever Handler it was built with; AuthManager passes a main-looper
 * handler.
 */
package app.auth

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import app.strings.NativeStrings
import com.talvevik.wemixauth.a2a.ErrorCause
import com.talvevik.wemixauth.a2a.WemixError
import com.talvevik.wemixauth.a2a.data.AuthResult

class AuthReceiver(
    private val callback: (AuthResult?, WemixError?) -> Unit,
    handler: Handler
) : ResultReceiver(handler) {

    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        when (resultCode) {
            Activity.RESULT_OK -> {
                // A null Bundle and a Bundle without the parcel both end in the Unknown error
                // below.
                val authResult = resultData?.getParcelable<AuthResult>(NativeStrings.decode(36979))
                if (authResult != null) {
                    callback(authResult, null)
                } else {
                    callback(null, WemixError.createError(ErrorCause.Unknown))
                }
            }
            Activity.RESULT_CANCELED -> {
                // When a cancel carries no error in the Bundle, Unknown is substituted, so the
                // callback never gets two nulls.
                val wemixError = resultData?.getSerializable(NativeStrings.decode(15286)) as WemixError?
                callback(null, wemixError ?: WemixError.createError(ErrorCause.Unknown))
            }
            else -> {
                // Any other code, e.g. RESULT_FIRST_USER (1), is treated as Unknown.
                callback(null, WemixError.createError(ErrorCause.Unknown))
            }
        }
    }
}
