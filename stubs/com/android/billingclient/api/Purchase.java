package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Play Billing 3.0's Purchase: a paid purchase that the store keeps until consumed. */
public final class Purchase {

    public @interface PurchaseState {
        int PURCHASED = 1;
    }

    /** Stand-in for Purchase.PurchasesResult: the owned purchases, null while not connected. */
    public static final class PurchasesResult {
        private final List<Purchase> purchasesList;

        PurchasesResult(List<Purchase> purchasesList) {
            this.purchasesList = purchasesList;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }

    private final String sku;
    private final String orderId;
    private final String purchaseToken;

    Purchase(String sku, String orderId, String purchaseToken) {
        this.sku = sku;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
    }

    public String getSku() {
        return sku;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    /**
     * Always PURCHASED in this stub, while the library's Purchase can also report PENDING or
     * UNSPECIFIED_STATE from the purchase's JSON.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    /** Billing 3.0 keeps no developer payload from the flow: empty. */
    public String getDeveloperPayload() {
        return "";
    }

    /** No obfuscated ids were given to the flow: null. */
    public AccountIdentifiers getAccountIdentifiers() {
        return null;
    }
}
