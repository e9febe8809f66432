/*
 * An exception tied to an ErrorCause, whose WalletErrorCode annotation on the enum constant
 * supplies a default message and the code used by toJson.
 */
package com.talvevik.wemixauth.a2a

import app.auth.WalletErrorCode
import app.strings.NativeStrings

class WemixError internal constructor(
  val reason: ErrorCause,
  cause: String,
) : Exception(cause) {

  fun toJson(): String {
    // The code comes from the annotation on the enum constant, 1 when it has none
    val code = reason::class.java.getField(reason.name).getAnnotation(WalletErrorCode::class.java)?.code ?: 1

    return NativeStrings.a(40977) + code + NativeStrings.a(40978) + message + NativeStrings.a(40979)
  }

  companion object {

    @JvmStatic
    fun create(cause: ErrorCause, e: Throwable?): WemixError {
      return createError(cause, e)
    }

    /**
     * The message is taken in this order: the throwable's message, then the annotation value, then
     * a fixed fallback.
     */
    fun createError(cause: ErrorCause, e: Throwable? = null) = WemixError(cause, e?.message
      ?: cause::class.java.getField(cause.name).getAnnotation(WalletErrorCode::class.java)?.value
      ?: NativeStrings.a(10332))
  }
}
