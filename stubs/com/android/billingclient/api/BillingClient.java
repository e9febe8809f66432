package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Play Billing 3.0's BillingClient: a client of the store kept by {@link StoreStandIn}.
 * Every listener runs on the main looper, as the real client's do. A purchase flow ends unpaid
 * unless a test has called {@link StoreStandIn#setPaid(String)} for that product.
 */
public class BillingClient {

    /** The response codes that the callers test and this stand-in gives. */
    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Unlike the real 3.0 builder, which throws IllegalArgumentException when no listener is
         * set or enablePendingPurchases was not called, this one builds either way, and
         * newBuilder's context is unused.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * Setup here always succeeds with OK on the next main-looper turn; the real client binds to
     * the Play Store service, which can fail or disconnect later.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
            }
        });
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    /** The purchases the store holds, not yet consumed; a null list while not connected. */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(null);
        }
        return new Purchase.PurchasesResult(StoreStandIn.owned());
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener detailsListener) {
        if (!ready) {
            post(detailsListener, disconnected(), null);
            return;
        }
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            if (!sku.isEmpty()) {
                details.add(StoreStandIn.details(sku));
            }
        }
        post(detailsListener, new BillingResult(BillingResponseCode.OK, ""), details);
    }

    private void post(final SkuDetailsResponseListener detailsListener, final BillingResult result, final List<SkuDetails> details) {
        main.post(new Runnable() {
            @Override
            public void run() {
                detailsListener.onSkuDetailsResponse(result, details);
            }
        });
    }

    /**
     * The flow's start is answered at once; its end reaches the PurchasesUpdatedListener: paid when
     * a test marked the product paid, otherwise cancelled (not paid).
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return disconnected();
        }
        final String sku = params.skuDetails.getSku();
        if (StoreStandIn.ownedSku(sku) != null) {
            return new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "item already owned: " + sku);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (StoreStandIn.takePaid(sku)) {
                    Purchase purchase = StoreStandIn.buy(sku);
                    listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""),
                            Collections.singletonList(purchase));
                } else {
                    listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "not paid: " + sku), null);
                }
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener consumeListener) {
        final String token = params.purchaseToken;
        final BillingResult result;
        if (!ready) {
            result = disconnected();
        } else if (StoreStandIn.consume(token)) {
            result = new BillingResult(BillingResponseCode.OK, "");
        } else {
            result = new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "no owned purchase with this token");
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                consumeListener.onConsumeResponse(result, token);
            }
        });
    }

    private static BillingResult disconnected() {
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "billing service not connected");
    }
}
