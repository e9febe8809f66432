package com.facebook.login

import com.facebook.AccessToken
import com.facebook.AuthenticationToken

/**
 * A successful login result contains information about a new logged in Facebook access token, which
 * includes information about the new access token and the recently granted or declined permissions.
 */
data class LoginResult
/**
 * Constructs a login result while include the authentication token.
 *
 * @param accessToken             The new access token.
 * @param authenticationToken     The new authentication token.
 * @param recentlyGrantedPermissions   The permissions that the user granted.
 * @param recentlyDeniedPermissions    The permissions that the user declined.
 * @throws NullPointerException if the accessToken is null.
 */
@JvmOverloads constructor(
    /**
     * The new access token.
     * @throws NullPointerException if the accessToken is null.
     */
    val accessToken: AccessToken,
    /**
     * The new authentication token.
     */
    val authenticationToken: AuthenticationToken? = null,
    /**
     * The permissions that the user granted.
     */
    val recentlyGrantedPermissions: Set<String>,
    /**
     * The permissions that the user declined.
     */
    val recentlyDeniedPermissions: Set<String>,
)
