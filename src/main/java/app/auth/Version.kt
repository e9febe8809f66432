package app.auth

/**
 * A wallet version split into its first three numeric parts.
 */
data class Version(val major: Int, val minor: Int, val patch: Int)
