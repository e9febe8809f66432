/*
 * Enumerates the failure reasons a WemixError can carry, from a network failure or bad parameter
 * to a wallet app that is missing or unsupported.
 */
package com.talvevik.wemixauth.a2a

/**
 * Why a wallet call failed. WemixError reads an optional WalletErrorCode on each constant by its
 * name, so the names must be kept.
 */
enum class ErrorCause {
    Unknown,
    NetworkError,
    BadParameter,
    IllegalState,
    Cancelled,
    WemixWalletNotInstalled,
    WemixWalletNotSupported
}
