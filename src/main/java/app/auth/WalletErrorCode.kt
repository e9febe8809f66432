package app.auth

/**
 * Code and message of an ErrorCause constant, read by reflection in WemixError.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class WalletErrorCode(val code: Int, val value: String)
