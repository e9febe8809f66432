/*
 * Turns the outcome of an access-token request into the result of WemixAuthManageActivity and then
 * closes that activity. On success, the token and clientId are wrapped in an AuthResult. That
 * result goes to the activity's resultReceiver if one is set, and otherwise becomes the activity
 * result. Failed and empty results end the activity through finishWithError.
 */
package app.auth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import a.a.a.a.signing.ApiResult
import com.talvevik.wemixauth.a2a.ErrorCause
import com.talvevik.wemixauth.a2a.WemixAuthManageActivity
import com.talvevik.wemixauth.a2a.WemixError
import com.talvevik.wemixauth.a2a.data.AccessToken
import com.talvevik.wemixauth.a2a.data.AuthResult
import app.strings.NativeStrings

internal class AuthResultHandler(private val activity: WemixAuthManageActivity, private val clientId: String) : (ApiResult<AccessToken>) -> Unit {
    override fun invoke(result: ApiResult<AccessToken>) {
        when (result) {
            is ApiResult.Success -> {
                (result.value as AccessToken).also {
                    val authResult = AuthResult(clientId, it)
                    val resultReceiver = activity.resultReceiver
                    // Only one delivery path is used: when a receiver is set, it gets the result
                    // in a Bundle and the activity result stays unset.
                    if (resultReceiver != null) {
                        val bundle = Bundle()
                        bundle.putParcelable(NativeStrings.get(36979), authResult)
                        resultReceiver.send(Activity.RESULT_OK, bundle)
                    } else {
                        val intent = Intent()
                        intent.putExtra(NativeStrings.get(36979), authResult)
                        activity.setResult(Activity.RESULT_OK, intent)
                    }
                    // This runs after the result is delivered, because a result set after finish
                    // would not reach the caller.
                    activity.finish()
                }
            }
            is ApiResult.Failure -> {
                activity.finishWithError(WemixError.createError(ErrorCause.Unknown, result.error))
            }
            is ApiResult.Empty -> {
                activity.finishWithError(WemixError.createError(ErrorCause.NetworkError))
            }
        }
    }
}
