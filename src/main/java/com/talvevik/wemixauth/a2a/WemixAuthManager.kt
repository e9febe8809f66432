/*
 * A single shared instance fronts the wallet flows: logIn and logInWithUserInfo authenticate and
 * keep the returned access token, getUserInfo requires that token, sign forwards it or null, and
 * logOut drops it. Each wallet-facing call first checks that the wallet is installed and
 * supported. Exceptions thrown synchronously by the managers become IllegalState errors on the
 * callback.
 */
package com.talvevik.wemixauth.a2a

import android.content.Context
import app.auth.AuthManager
import app.auth.SignManager
import app.auth.UserInfoCallback
import app.auth.WalletHelper
import com.talvevik.wemixauth.a2a.data.AccessToken
import com.talvevik.wemixauth.a2a.data.AuthResult
import com.talvevik.wemixauth.a2a.data.AuthResultWithUserInfo
import com.talvevik.wemixauth.a2a.data.SignData
import com.talvevik.wemixauth.a2a.data.SignResult
import com.talvevik.wemixauth.a2a.data.WemixUser
import app.strings.NativeStrings

class WemixAuthManager private constructor() {

    companion object {
        @JvmStatic
        val instance by lazy { WemixAuthManager() }
    }

    /**
     * Written only by the two login callbacks and logOut, and shared by every caller of the
     * singleton.
     */
    private var accessToken: AccessToken? = null

    /**
     * Installation is checked before version; on either failure a fixed URL is opened before the
     * error is returned, and null means both checks passed.
     */
    private fun preCheck(context: Context): WemixError? {
        if (!WalletHelper.isWalletInstalled(context)) {
            WalletHelper.openUrlOrFallback(context, NativeStrings.a(44300))
            return WemixError.createError(ErrorCause.WemixWalletNotInstalled)
        }

        if (!WalletHelper.isVersionSupported(context)) {
            WalletHelper.openUrlOrFallback(context, NativeStrings.a(44300))
            return WemixError.createError(ErrorCause.WemixWalletNotSupported)
        }

        return null;
    }

    fun sign(context: Context, address: String, signData: List<SignData>, callback: WemixCallback<SignResult>) {
        val preCheckError = this.preCheck(context)
        if (preCheckError != null) {
            callback.onError(preCheckError)
            return
        }

        try {
            // A null token is passed through when no login has happened.
            SignManager.instance.sign(context, address, accessToken?.accessToken, signData) { signResult, error ->
                if (signResult != null) {
                    callback.onSuccess(signResult)
                }

                if (error != null) {
                    callback.onError(error)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return callback.onError(WemixError.createError(ErrorCause.IllegalState, Exception(NativeStrings.a(44315))))
        }
    }

    fun getUserInfo(callback: WemixCallback<WemixUser>) {
        // Without a prior successful login this fails at once and never calls the fetch.
        if (accessToken == null) {
            return callback.onError(WemixError.createError(ErrorCause.IllegalState, IllegalArgumentException(NativeStrings.a(44303))))
        }

        try {
            AuthManager.inst.fetchUser(accessToken!!) { user, error ->
                if (user != null) {
                    callback.onSuccess(user)
                }

                if (error != null) {
                    callback.onError(error)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return callback.onError(WemixError.createError(ErrorCause.IllegalState, Exception(NativeStrings.a(44304))))
        }
    }

    fun logIn(context: Context, callback: WemixCallback<AuthResult>) {
        val preCheckError = this.preCheck(context)
        if (preCheckError != null) {
            callback.onError(preCheckError)
            return
        }

        try {
            AuthManager.inst.authenticate(context) { authResult, error ->
                if (authResult != null) {
                    // The token is stored before the caller hears of success, so getUserInfo and
                    // sign can already use it inside onSuccess.
                    accessToken = authResult.accessToken
                    callback.onSuccess(authResult)
                }

                if (error != null) {
                    callback.onError(error)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return callback.onError(WemixError.createError(ErrorCause.IllegalState, Exception(NativeStrings.a(44307))))
        }
    }

    fun logInWithUserInfo(context: Context, callback: WemixCallback<AuthResultWithUserInfo>) {
        val preCheckError = this.preCheck(context)
        if (preCheckError != null) {
            callback.onError(preCheckError)
            return
        }

        try {
            AuthManager.inst.authenticate(context) { authResult, error ->
                if (authResult != null) {
                    accessToken = authResult.accessToken
                    // The token is kept even if the user fetch that follows fails;
                    // UserInfoCallback receives both the caller's callback and the auth result.
                    AuthManager.inst.fetchUser(authResult.accessToken, UserInfoCallback(callback, authResult))
                }

                if (error != null) {
                    callback.onError(error)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return callback.onError(WemixError.createError(ErrorCause.IllegalState, Exception(NativeStrings.a(44310))))
        }
    }

    fun logOut() {
        // Only clears the local token; this method sends nothing to the wallet or any server.
        accessToken = null
    }
}
