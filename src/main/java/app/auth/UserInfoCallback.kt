/*
 * A function object used where a (user, error) lambda is expected. A non-null user becomes a
 * success that carries the original login's data. A non-null error is forwarded as it is. Each
 * argument is checked on its own.
 */
package app.auth

import com.talvevik.wemixauth.a2a.WemixCallback
import com.talvevik.wemixauth.a2a.WemixError
import com.talvevik.wemixauth.a2a.data.AuthResult
import com.talvevik.wemixauth.a2a.data.AuthResultWithUserInfo
import com.talvevik.wemixauth.a2a.data.WemixUser

/**
 * Joins the user fetched after a login with that login's result, and reports both to the caller.
 */
internal class UserInfoCallback(
    private val callback: WemixCallback<AuthResultWithUserInfo>,
    private val authResult: AuthResult
) : (WemixUser?, WemixError?) -> Unit {

    override fun invoke(user: WemixUser?, error: WemixError?) {
        if (user != null) {
            // The new result keeps the login's requestId and accessToken and adds the user that
            // was fetched.
            callback.onSuccess(AuthResultWithUserInfo(authResult.requestId, authResult.accessToken, user))
        }

        if (error != null) {
            callback.onError(error)
        }
    }
}
