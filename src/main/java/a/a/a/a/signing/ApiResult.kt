/*
 * Models the three outcomes HttpClient returns: a parsed value, an error, or Empty when a stream
 * was missing or a read failed. T is covariant, so Failure and Empty, typed with Nothing, fit any
 * ApiResult<T>.
 */
package a.a.a.a.signing

import app.strings.NativeStrings

sealed class ApiResult<out T> {
    class Success<out T>(val value: T) : ApiResult<T>() {
        override fun equals(o: Any?): Boolean {
            if (this === o) return true
            if (o !is Success<*>) return false
            return value == o.value
        }

        override fun hashCode(): Int {
            // A null value hashes to 0, which matches equals treating two null values as equal.
            return value?.hashCode() ?: 0
        }

        override fun toString() = NativeStrings.get(5889) + value + ")"
    }

    class Failure(val error: Throwable) : ApiResult<Nothing>() {
        override fun equals(o: Any?): Boolean {
            if (this === o) return true
            if (o !is Failure) return false
            return error == o.error
        }

        override fun hashCode(): Int {
            return error.hashCode()
        }

        override fun toString() = NativeStrings.get(6523) + error + ")"
    }

    class Empty constructor() : ApiResult<Nothing>() {

        companion object {

            @JvmField
            val EMPTY = Empty()
        }
    }
}
