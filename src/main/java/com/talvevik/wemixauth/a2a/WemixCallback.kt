/*
 * Generic result sink: onSuccess receives the typed result, and onError receives the WemixError
 * that describes the failure.
 */
package com.talvevik.wemixauth.a2a

/**
 * Receives the outcome of a WemixAuthManager call: exactly one of the two methods is called.
 */
interface WemixCallback<T> {
    fun onSuccess(result: T)

    fun onError(error: WemixError)
}
