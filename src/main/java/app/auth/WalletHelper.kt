package app.auth

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.net.Uri
import android.os.Build
import app.strings.NativeStrings
import com.talvevik.wemixauth.a2a.data.HashData
import com.talvevik.wemixauth.a2a.data.MemoTheme
import com.talvevik.wemixauth.a2a.data.SignData
import io.jsonwebtoken.Jwts
import io.jsonwebtoken.SignatureAlgorithm
import io.jsonwebtoken.security.Keys
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

internal object WalletHelper {

    /**
     * The check below compares against literals rather than this value.
     */
    internal val minVersion = Version(1, 1, 8)

    internal fun isWalletInstalled(context: Context): Boolean {
        try {
            @Suppress("DEPRECATION")
            context.packageManager.getPackageInfo(NativeStrings.get(37029), 0)
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
        return true
    }

    /**
     * Returns false if the package is absent, has no versionName, or has fewer than three parts.
     * Parts after the third are ignored. A non-numeric part throws NumberFormatException.
     */
    internal fun isVersionSupported(context: Context): Boolean {
        var versionName: String? = null
        try {
            val packageInfo = context.packageManager.getPackageInfo(NativeStrings.get(37029), 0)
            versionName = packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
        }
        if (versionName == null) {
            return false
        }

        val versionDivided = versionName.split(NativeStrings.get(37033))

        if (versionDivided.count() < 3) {
            return false
        }

        val currentVersion = Version(versionDivided[0].toInt(), versionDivided[1].toInt(), versionDivided[2].toInt())

        // Strictly newer than 1.1.8 is required. 1.1.8 gives false, while 1.1.9 and 1.2.0 give
        // true.
        return currentVersion.major > 1 || (currentVersion.major == 1 && currentVersion.minor > 1) || (currentVersion.major == 1 && currentVersion.minor == 1 && currentVersion.patch > 8)
    }

    /**
     * Tries the URL first, then the first fallback URI, then the second. If the last one also has
     * no handler, ActivityNotFoundException propagates.
     */
    internal fun openUrlOrFallback(context: Context, url: String) {
        val uriSuffix: String = NativeStrings.get(37024)
        val intent = Intent(NativeStrings.get(37023))
        intent.setData(Uri.parse(url))

        try {
            context.startActivity(intent)
        }
        catch (e: ActivityNotFoundException) {
            try {
                context.startActivity(Intent(NativeStrings.get(37023), Uri.parse(NativeStrings.get(37025) + uriSuffix)))
            }
            catch (e: ActivityNotFoundException) {
                context.startActivity(Intent(NativeStrings.get(37023), Uri.parse(NativeStrings.get(37026) + uriSuffix)))
            }
        }
    }

    /**
     * From API 28 the first apkContentsSigners entry is hashed; earlier versions use the first
     * legacy signature. Returns null if the package is missing or has no signature.
     */
    fun getPackageSignatureHash(packageManager: PackageManager, packageName: String): String? {
        try {
            val packageSignature: Signature

            @Suppress("DEPRECATION")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val signInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo
                packageSignature = signInfo!!.apkContentsSigners[0]
            } else {
                val packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)

                if (packageInfo == null || packageInfo.signatures == null || packageInfo.signatures!!.isEmpty() || packageInfo.signatures!![0] == null) {
                    return null
                } else {
                    packageSignature = packageInfo.signatures!![0]
                }
            }

            return hashSignature(packageSignature)
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return null
    }

    /**
     * Returns null when the digest algorithm is unavailable.
     */
    fun hashSignature(signature: Signature): String? {
        val sigBytes = signature.toByteArray()

        try {
            val digest: MessageDigest = MessageDigest.getInstance(NativeStrings.get(37010))
            digest.update(sigBytes)
            val hashText = digest.digest()
            // Hex-encode each digest byte, with a separator between bytes.
            val builder = StringBuilder()
            for (i in hashText.indices) {
                if (i != 0) builder.append(NativeStrings.get(37013))
                // Masking stops negative bytes from sign-extending. For example, byte -1 becomes
                // 255, which gives "ff".
                val element = hashText[i].toInt() and 0xFF
                val element_hex = Integer.toHexString(element)
                // Pads single-digit output. For example, 10 gives "a", which is prefixed so every
                // byte has the same width.
                if (element_hex.length == 1) builder.append(NativeStrings.get(37014))
                builder.append(element_hex)
            }

            return builder.toString()
        } catch (e: NoSuchAlgorithmException) {
        }
        return null
    }

    @JvmStatic
    internal fun createJwt(clientId: String, signData: List<SignData>): String {
        // typeList, memoString and memoColor get one entry per signData item, in order. msgsList
        // only gets entries for Hash and Message data.
        val msgsList = mutableListOf<Map<String, Any?>>()

        var typeList = mutableListOf<Int>()
        var memoCount = 0
        var memoString = mutableListOf<String>()
        var memoColor = mutableListOf<String>()
        for (data in signData) {
            typeList.add(data.type.value)
            memoString.add(data.memo?.memo ?: NativeStrings.get(36994))
            // A missing memo or theme falls back to the lowercase name of GREEN.
            val color = data.memo?.theme?.name?.lowercase() ?: MemoTheme.GREEN.name.lowercase()
            memoColor.add(color)
            if (data.memo != null) {
                memoCount++
            }
            when (data.data) {
                is HashData.Hash -> {
                    val msg = mapOf(NativeStrings.get(36997) to (data.data as HashData.Hash).hash)
                    msgsList.add(msg)
                }
                is HashData.Message -> {
                    var messageList = mutableListOf<Map<String, Any?>>()
                    for (message in (data.data as HashData.Message).message) {
                        val item = mapOf(NativeStrings.get(36993) to message.type, NativeStrings.get(36998) to message.value, NativeStrings.get(36999) to message.name)
                        messageList.add(item)
                    }
                    val msg = mapOf(NativeStrings.get(37000) to messageList)
                    msgsList.add(msg)
                }
                else -> {
                }
            }
        }

        val jwtBuilder = Jwts.builder()
            .claim(NativeStrings.get(36991), clientId)
            .claim(NativeStrings.get(36993), typeList)
            .claim(NativeStrings.get(37001), msgsList)
        // Memo claims are added only if at least one item has a memo. Items without one then carry
        // the defaults.
        if (memoCount > 0) {
            jwtBuilder
                .claim(NativeStrings.get(37002), memoString)
                .claim(NativeStrings.get(37003), memoColor)
        }

        // Signed with a freshly generated key that is not kept.
        val key = Keys.secretKeyFor(SignatureAlgorithm.HS256)
        return jwtBuilder.signWith(key).compact()
    }

    internal fun encodeParam(param: String): String {
        val replacedParam = param.replace(NativeStrings.get(37016), NativeStrings.get(37017))
        // The prefix and suffix are encoded together with the value.
        val encodedParam = Uri.encode(NativeStrings.get(37018) + replacedParam + NativeStrings.get(37019))
        return encodedParam
    }
}
