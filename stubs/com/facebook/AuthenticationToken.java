package com.facebook;

/**
 * Stand-in for the Facebook SDK's authentication token; LoginResult only carries it.
 */
public class AuthenticationToken {
}
