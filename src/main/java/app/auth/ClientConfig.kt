/*
 * Holds per-client settings and, at construction, uses WalletHelper to derive this app's
 * signing-certificate hash and an encoded clientId.
 */
package app.auth

import android.content.Context
import app.strings.NativeStrings

class ClientConfig(context: Context, val clientId: String, val baseUrl: String) {
    val packageName: String = context.getPackageName()
    private val signatureHash: String?
    val encodedClientId: String

    fun getSignatureHash(): String {
        // The hash is null when the signature lookup failed, and a fixed fallback string is
        // returned instead.
        return signatureHash ?: NativeStrings.get(37101)
    }

    fun appendPath(url: String, append: String): String {
        var url = url
        // When url ends with this suffix, its last character is cut off before append is joined
        // on.
        if (url.endsWith(NativeStrings.get(37102))) {
            url = url.substring(0, url.length - 1)
        }
        url += append
        return url
    }

    init {
        signatureHash = WalletHelper.getPackageSignatureHash(context.packageManager, context.getPackageName())
        encodedClientId = WalletHelper.encodeParam(clientId)
    }
}
