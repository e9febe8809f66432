package com.android.billingclient.api;

/**
 * Stand-in for Play Billing 3.0's AccountIdentifiers. The purchase flows here set no obfuscated
 * account or profile id, so a purchase has none (null), as with the real client.
 */
public final class AccountIdentifiers {
    /**
     * No getters here, unlike the real class.
     */
    private AccountIdentifiers() {
    }
}
