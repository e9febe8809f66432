package com.android.billingclient.api;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the Play Store's side of billing (not a class of the library): the products and
 * their prices, computed from the ids asked for, and the account's purchases that are not consumed
 * yet, kept in memory. The store answers unpaid: only a test's own call to {@link #setPaid(String)}
 * makes the next purchase flow of that product end paid.
 */
public final class StoreStandIn {
    /** The store's currency. */
    static final String CURRENCY = "USD";

    private static final Set<String> paid = new HashSet<>();
    private static final List<Purchase> owned = new ArrayList<>();
    private static int orders;

    private StoreStandIn() {
    }

    /** A test's own call: the next purchase flow of this product ends paid. */
    public static synchronized void setPaid(String productId) {
        paid.add(productId);
    }

    /** Forgets paid marks and owned purchases (a fresh account), for a test's own setup. */
    public static synchronized void reset() {
        paid.clear();
        owned.clear();
    }

    static synchronized boolean takePaid(String productId) {
        return paid.remove(productId);
    }

    /** A price from 0.99 to 99.99 made from the id's characters. */
    static SkuDetails details(String sku) {
        int hash = 0;
        for (char c : sku.toCharArray()) {
            hash = hash * 31 + c;
        }
        // Play prices come from the product listing; here the id's hash sets them: "a" hashes to
        // 97, so 9799 cents, 97990000 micros, $97.99.
        long cents = Math.floorMod(hash, 100) * 100L + 99;
        return new SkuDetails(sku, cents * 10000L, CURRENCY);
    }

    static synchronized Purchase buy(String sku) {
        orders++;
        String orderId = String.format("GPA.%04d-%04d-%04d-%05d", orders, Math.floorMod(sku.hashCode(), 10000),
                Math.floorMod(sku.hashCode() / 10000, 10000), orders);
        // Unlike Play's opaque tokens, this is a UUID from order id and sku; reset keeps the order
        // counter, so tokens don't repeat within a run.
        String token = UUID.nameUUIDFromBytes((orderId + sku).getBytes(StandardCharsets.UTF_8)).toString();
        Purchase purchase = new Purchase(sku, orderId, token);
        owned.add(purchase);
        return purchase;
    }

    static synchronized List<Purchase> owned() {
        return new ArrayList<>(owned);
    }

    static synchronized Purchase ownedSku(String sku) {
        for (Purchase purchase : owned) {
            if (purchase.getSku().equals(sku)) {
                return purchase;
            }
        }
        return null;
    }

    static synchronized boolean consume(String token) {
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(token)) {
                owned.remove(purchase);
                return true;
            }
        }
        return false;
    }
}
