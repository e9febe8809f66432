/*
 * Connects Google Play Billing to native game code: it opens a BillingClient connection, looks up
 * product prices, launches purchases, reports results and consumes purchased items through native
 * callbacks. Before a purchase starts, purchaseItem queries the product's details and records its
 * developer order id, currency and price both in m_devOrderIdList and in up to
 * PURCHASE_DEVPAYLOAD_MAX numbered slots kept through Cocos2dxHelper, then launches the billing
 * flow. Play delivers the outcome to onPurchasesUpdated, which matches each purchase's SKU against
 * m_devOrderIdList to hand the developer order id back through OnPurchaseSuccess. Consumption is a
 * separate later step through consumeItem and consumeListener. init must run first, since it
 * creates the client and both lists.
 */
package com.fenvilia;

import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.fenvilia.darkeden.DarkEdenActivity;

import app.strings.NativeStrings;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Registered as the client's PurchasesUpdatedListener in init, so every purchase result from Play
 * arrives in onPurchasesUpdated on this object.
 */
public class GoogleInApp implements PurchasesUpdatedListener {

    /**
     * Casts the static context from DarkEdenActivity, so every toast, string resource and billing
     * flow here needs that context to be a DarkEdenActivity.
     */
    public DarkEdenActivity getActivity() {
        return (DarkEdenActivity) DarkEdenActivity.getContext();
    }

    /**
     * Set only from the connection callbacks in init; checkNoConsumeItem is the only method that
     * checks it before using the client.
     */
    private boolean mIsServiceConnected = false;
    public BillingClient mBillingClient = null;
    /**
     * Collects product ids from saveProductId until saveProductIdEnd sends them in one price query
     * and clears them.
     */
    public List<String> m_skuList;
    /**
     * In-memory copy of the pending-order slots, filled from storage by loadDevPayloadData and
     * searched by SKU in onPurchasesUpdated to recover the developer order id.
     */
    public List<OrderIdList> m_devOrderIdList;
    /**
     * Number of persisted slots; every slot loop runs from 0 to this bound, so lowering it hides
     * any entries stored at higher indexes.
     */
    public int PURCHASE_DEVPAYLOAD_MAX = 30;

    /**
     * Builds the client with pending purchases enabled and this object as listener, then starts an
     * asynchronous connection; methods called before setup finishes use a client that is not ready
     * yet.
     */
    public void init() {
        mBillingClient = BillingClient.newBuilder(getActivity())
                .enablePendingPurchases()
                .setListener(this)
                .build();

        m_skuList = new ArrayList<>();
        m_devOrderIdList = new ArrayList<>();

        // Restores slots saved in earlier sessions before connecting, so a purchase that completes
        // after a restart can still be matched to its developer order id.
        loadDevPayloadData();

        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only an OK setup marks the service connected; any other setup result leaves the
                // flag false with no retry here.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready.
                    mIsServiceConnected = true;
                    Dlog.d(NativeStrings.get(15829), NativeStrings.get(15830));
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                // A dropped connection only clears the flag; nothing here reconnects.
                mIsServiceConnected = false;
                Dlog.d(NativeStrings.get(15827), NativeStrings.get(15828));
            }
        });
    }

    /**
     * Overwrites the three string keys and the price key of all slots, but leaves m_devOrderIdList
     * in memory unchanged.
     */
    public void clearDevPayloadData() {
        Dlog.d(NativeStrings.get(28163), NativeStrings.get(28164));
        for (int i = 0 ; i < PURCHASE_DEVPAYLOAD_MAX ; i++) {
            Cocos2dxHelper.setStringForKey(NativeStrings.get(28155) + i, NativeStrings.get(28166));
            Cocos2dxHelper.setStringForKey(NativeStrings.get(28153) + i, NativeStrings.get(28166));
            Cocos2dxHelper.setStringForKey(NativeStrings.get(28152) + i, NativeStrings.get(28166));
            Cocos2dxHelper.setDoubleForKey(NativeStrings.get(28151) + i, 0);
        }
    }
    /**
     * A slot counts as used when its stored product id is not empty; each used slot is appended to
     * m_devOrderIdList, so a second call adds duplicates of the same entries.
     */
    public void loadDevPayloadData() {
        for (int i = 0 ; i < PURCHASE_DEVPAYLOAD_MAX ; i++) {
            if (!Cocos2dxHelper.getStringForKey(NativeStrings.get(28155) + i, NativeStrings.get(28181)).isEmpty()) {
                OrderIdList orderList = new OrderIdList();
                orderList.productId = Cocos2dxHelper.getStringForKey(NativeStrings.get(28155) + i, NativeStrings.get(28181));
                orderList.devOrderId = Cocos2dxHelper.getStringForKey(NativeStrings.get(28153) + i, NativeStrings.get(28181));
                orderList.currency = Cocos2dxHelper.getStringForKey(NativeStrings.get(28152) + i, NativeStrings.get(28181));
                orderList.price = Cocos2dxHelper.getDoubleForKey(NativeStrings.get(28151) + i, 0);
                m_devOrderIdList.add(orderList);
                Dlog.d(NativeStrings.get(28186), NativeStrings.get(28185) + orderList.productId);
            }
        }
    }
    /**
     * Writes one entry into storage in two passes: first it overwrites the slot already holding
     * the same product id, otherwise it fills the lowest-numbered slot whose product id is empty.
     * With all slots taken by other products, the entry is not stored at all.
     */
    public void addDevPayloadData(OrderIdList orderList) {
        boolean isUpdate = false;
        for (int i = 0 ; i < PURCHASE_DEVPAYLOAD_MAX ; i++) {
            String productId = Cocos2dxHelper.getStringForKey(NativeStrings.get(28155) + i, NativeStrings.get(28154));
            // The isEmpty check keeps an empty product id from matching a free slot in the update
            // pass.
            if (productId.equals(orderList.productId) && !productId.isEmpty()) {
                Cocos2dxHelper.setStringForKey(NativeStrings.get(28155) + i, orderList.productId);
                Cocos2dxHelper.setStringForKey(NativeStrings.get(28153) + i, orderList.devOrderId);
                Cocos2dxHelper.setStringForKey(NativeStrings.get(28152) + i, orderList.currency);
                Cocos2dxHelper.setDoubleForKey(NativeStrings.get(28151) + i, orderList.price);
                isUpdate = true;
                Dlog.d(NativeStrings.get(28150), NativeStrings.get(28156) + orderList.productId);
                break;
            }
        }
        // Reached only when no slot held this product id; for example, with slots 0 and 1 used and
        // slot 2 empty, the new entry lands in slot 2.
        if (!isUpdate) {
            for (int i = 0 ; i < PURCHASE_DEVPAYLOAD_MAX ; i++) {
                if (Cocos2dxHelper.getStringForKey(NativeStrings.get(28155) + i, NativeStrings.get(28154)).isEmpty()) {
                    Cocos2dxHelper.setStringForKey(NativeStrings.get(28155) + i, orderList.productId);
                    Cocos2dxHelper.setStringForKey(NativeStrings.get(28153) + i, orderList.devOrderId);
                    Cocos2dxHelper.setStringForKey(NativeStrings.get(28152) + i, orderList.currency);
                    Cocos2dxHelper.setDoubleForKey(NativeStrings.get(28151) + i, orderList.price);
                    Dlog.d(NativeStrings.get(28150), NativeStrings.get(28157) + orderList.productId);
                    break;
                }
            }
        }
    }
    /**
     * Clears only the first slot with this product id and only in storage; callers remove the
     * matching m_devOrderIdList entry themselves, as purchaseItem does.
     */
    public void removeDevPayloadData(String productId) {
        for (int i = 0 ; i < PURCHASE_DEVPAYLOAD_MAX ; i++) {
            String devPayloadProductId = Cocos2dxHelper.getStringForKey(NativeStrings.get(28155) + i, NativeStrings.get(28198));
            if (devPayloadProductId.equals(productId) && !devPayloadProductId.isEmpty()) {
                Cocos2dxHelper.setStringForKey(NativeStrings.get(28155) + i, NativeStrings.get(28198));
                Cocos2dxHelper.setStringForKey(NativeStrings.get(28153) + i, NativeStrings.get(28198));
                Cocos2dxHelper.setStringForKey(NativeStrings.get(28152) + i, NativeStrings.get(28198));
                Cocos2dxHelper.setDoubleForKey(NativeStrings.get(28151) + i, 0);
                Dlog.d(NativeStrings.get(28203), NativeStrings.get(28202) + productId);
                break;
            }
        }
    }

    /**
     * Reports owned purchases that are still unconsumed so native code can finish them, for
     * example after a crash between payment and consumption.
     */
    public void checkNoConsumeItem() {
        if (!mIsServiceConnected)
            return;

        // This is a synchronous query of owned purchases; a null result or a null list returns
        // with no native callback at all.
        Purchase.PurchasesResult queryAlreadyPurchasesResult = mBillingClient.queryPurchases(NativeStrings.get(28158));
        if (queryAlreadyPurchasesResult == null || queryAlreadyPurchasesResult.getPurchasesList() == null)
            return;
        // With nothing owned, stored order slots no longer match any purchase, so all slots are
        // wiped and native code is told there is nothing to consume.
        if (queryAlreadyPurchasesResult.getPurchasesList().size() == 0) {
            // 구매할 아이템이 없다...
            clearDevPayloadData();
            OnNoConsumeItemClear();
            return;
        }
        for (Purchase purchase : queryAlreadyPurchasesResult.getPurchasesList()) {
            purchase.getAccountIdentifiers();
            Dlog.d(NativeStrings.get(28161), NativeStrings.get(28159) + purchase.getSku() + NativeStrings.get(28160) + purchase.getPurchaseState());
            // Only PURCHASED items are reported; pending purchases are logged but produce no
            // callback.
            if (purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                Dlog.d(NativeStrings.get(28161), NativeStrings.get(28162));
                OnNoConsumeItem(purchase.getOrderId(), purchase.getSku(), purchase.getPurchaseToken());
            }
        }
    }

    /**
     * Starts a purchase: an asynchronous detail query for the one product, then entry recording
     * and the billing flow inside the response callback.
     */
    public void purchaseItem(String productId, String devOrderId) {
        Dlog.d(NativeStrings.get(28195), NativeStrings.get(28194) + productId);

        // 해당 아이템이 있으면. 이전 아이템 삭제 뒤에 신규 저장.
        for (OrderIdList devOrderIdList : m_devOrderIdList) {
            if (devOrderIdList.productId.equals(productId)) {
                removeDevPayloadData(devOrderIdList.productId);
                // Breaking right after the removal stops the for-each loop before its iterator
                // sees the changed ArrayList, which would otherwise throw
                // ConcurrentModificationException.
                m_devOrderIdList.remove(devOrderIdList);
                break;
            }
        }

        // Final copies let the anonymous response listener read the arguments.
        final String PRODUCT_ID = productId;
        final String DEV_ORDER_ID = devOrderId;
        List<String> skuList = new ArrayList<>();
        skuList.add(PRODUCT_ID);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(NativeStrings.get(28196));
        mBillingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                 List<SkuDetails> skuDetailsList) {
                        // Process the result.
                        if (skuDetailsList == null)
                            Dlog.d(NativeStrings.get(15864), NativeStrings.get(15865));
                        else
                            Dlog.d(NativeStrings.get(15864), NativeStrings.get(15866) + skuDetailsList.size());

                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                && skuDetailsList != null) {
                            Dlog.d(NativeStrings.get(15864), NativeStrings.get(15867) + skuDetailsList.size());
                            // An OK response with no details fails the purchase; details that are
                            // returned but none match the product id end the callback with no
                            // native call.
                            if (skuDetailsList.size() == 0) {
                                OnPurchaseFail();
                            }
                            for (SkuDetails skuDetails : skuDetailsList) {
                                if (skuDetails.getSku().equals(PRODUCT_ID) ) {
                                    Dlog.d(NativeStrings.get(15864), NativeStrings.get(15868) + skuDetails.getSku());
                                    Boolean success = false;
                                    // Updates an existing in-memory entry for the product, or adds
                                    // a new one below, and then persists it, so onPurchasesUpdated
                                    // can find the developer order id even after a restart.
                                    for (OrderIdList devOrderIdList : m_devOrderIdList) {
                                        if (devOrderIdList.productId.equals(PRODUCT_ID)) {
                                            devOrderIdList.productId = PRODUCT_ID;
                                            devOrderIdList.devOrderId = DEV_ORDER_ID;
                                            devOrderIdList.currency = skuDetails.getPriceCurrencyCode();
                                            // Converts Play's micro-units to a unit price in
                                            // float, for example 1,990,000 micros gives about
                                            // 1.99.
                                            devOrderIdList.price = (float) skuDetails.getPriceAmountMicros() / 1000000.0f;
                                            success = true;
                                            addDevPayloadData(devOrderIdList);
                                            break;
                                        }
                                    }
                                    if (!success) {
                                        OrderIdList newOrderIdList = new OrderIdList();
                                        newOrderIdList.productId = PRODUCT_ID;
                                        newOrderIdList.devOrderId = DEV_ORDER_ID;
                                        newOrderIdList.currency = skuDetails.getPriceCurrencyCode();
                                        newOrderIdList.price = (float) skuDetails.getPriceAmountMicros() / 1000000.0f;
                                        m_devOrderIdList.add(newOrderIdList);
                                        addDevPayloadData(newOrderIdList);
                                    }

                                    // The entry is stored before the flow launches, because the
                                    // purchase result can arrive in onPurchasesUpdated only after
                                    // launch.
                                    doBillingFlow(skuDetails, DEV_ORDER_ID);
                                    break;
                                }
                            }
                        } else {
                            // The toast shows the query error's response code and debug message
                            // before native code is told the purchase failed.
                            Toast.makeText(getActivity(), getActivity().getString(R.string.billing_query_sku_error) + NativeStrings.get(15869) + billingResult.getResponseCode() + NativeStrings.get(15870) + billingResult.getDebugMessage(), Toast.LENGTH_LONG).show();
                            OnPurchaseFail();
                            // Handle the error.
                        }
                    }
                });
    }

    /**
     * Launches the Play purchase screen for the given details; the purchase result arrives later
     * in onPurchasesUpdated, not in the value returned here.
     */
    public void doBillingFlow(SkuDetails skuDetails, String devOrderId) {
        Dlog.d(NativeStrings.get(28177), NativeStrings.get(28175) + skuDetails.getSku() + NativeStrings.get(28176) + skuDetails.getPrice());

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();
        BillingResult billingResult = mBillingClient.launchBillingFlow(getActivity(), billingFlowParams);
        Dlog.d(NativeStrings.get(28177), NativeStrings.get(28178) + billingResult.getResponseCode());
        // When Play reports the item is already owned, the currently owned purchases are fetched
        // and passed to onPurchasesUpdated together with this result.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // 이미 소비처리되지 않은 아이템을 보유하고 있음.
            Purchase.PurchasesResult tmpPurchaseResult = mBillingClient.queryPurchases(NativeStrings.get(28179));
            // Because the forwarded code is ITEM_ALREADY_OWNED rather than OK or USER_CANCELED,
            // onPurchasesUpdated takes its general error branch, showing a toast and calling
            // OnPurchaseFail.
            onPurchasesUpdated(billingResult, tmpPurchaseResult.getPurchasesList());
        }
    }

    // 브릿지로 브릿지 상품 confirm signal 전송.
    public native void OnPurchaseSuccess(String devOrderId, String orderId, String productId, String billingToken);
    /**
     * Native callbacks called from this class; their implementations live in native code.
     */
    public native void OnPurchaseFail();
    public native void OnGoogleInAppData(String productId, String priceData);
    public native void OnNoConsumeItem(String orderId, String productId, String billingToken);
    public native void OnNoConsumeItemClear();

    /**
     * Consumes one purchase by its token; the outcome is reported asynchronously through
     * consumeListener.
     */
    private void handlePurchase(Purchase purchase, String devOrderId) {
        if (purchase != null)
            Dlog.d(NativeStrings.get(28149),  NativeStrings.get(28148) + purchase.getOrderId() + purchase.getDeveloperPayload());
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        mBillingClient.consumeAsync(consumeParams, consumeListener);
    }

    /**
     * Consumption results arrive here; OK passes the purchase token to OnConsumeSuccess, and any
     * other code calls OnConsumeFail without a token.
     */
    public ConsumeResponseListener consumeListener = new ConsumeResponseListener() {
        @Override
        public void onConsumeResponse(BillingResult billingResult, String OutToken) {
            Dlog.d(NativeStrings.get(15599), NativeStrings.get(15598) + billingResult.getResponseCode());
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                Dlog.d(NativeStrings.get(15599), NativeStrings.get(15600) + OutToken);
                OnConsumeSuccess(OutToken);
            }
            else {
                Dlog.d(NativeStrings.get(15599), NativeStrings.get(15601));
                OnConsumeFail();
            }
        }
    };


    public native void OnConsumeSuccess(String OutToken);
    public native void OnConsumeFail();

    /**
     * Receives results both from Play and from doBillingFlow's already-owned path.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        Dlog.d(NativeStrings.get(28188), NativeStrings.get(28187) + billingResult.getResponseCode() );
        // A null purchase list is treated like any other error, even when the code is OK.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchases != null) {
            // 성공적으로 처리됨.
            Dlog.d(NativeStrings.get(28188),NativeStrings.get(28189) + purchases.size());
            for (Purchase purchase : purchases) {
                // 구매 절차 완료 여부 확인...( substribe_item 같은 구독이 아닌이상.. 그냥 PURCHASED인지 확인하면 됨)
                Dlog.d(NativeStrings.get(28188),NativeStrings.get(28190) + purchase.getPurchaseState());
                // Each PURCHASED item is matched by SKU to the first stored entry; with no
                // matching entry, the purchase gets no native callback. Consumption is not done
                // here; it waits for consumeItem with the reported token.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    // 해당 구매 절차가 완료되었음. 여부에 따라
                    // Grant entitlement to the user 및 Acknowledge the purchase를 수행하면 됨.
                    for (OrderIdList devOrderIdList : m_devOrderIdList) {
                        if (devOrderIdList.productId.equals(purchase.getSku())) {
                            Dlog.d(NativeStrings.get(28188),NativeStrings.get(28191) + devOrderIdList.productId + devOrderIdList.devOrderId + devOrderIdList.price + devOrderIdList.currency);
                            OnPurchaseSuccess(devOrderIdList.devOrderId, purchase.getOrderId(), purchase.getSku(), purchase.getPurchaseToken());
                            break;
                        }
                    }
                } else {
                    // Each purchase not yet PURCHASED, such as a pending one, reports a failure on
                    // its own.
                    OnPurchaseFail();
                }
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
            Toast.makeText(getActivity(), getActivity().getString(R.string.billing_purchase_cancel), Toast.LENGTH_SHORT).show();
            // A cancelled purchase shows a short cancel toast and reports failure like other
            // errors.
            OnPurchaseFail();
        } else {
            // Handle any other error codes.
            Toast.makeText(getActivity(), getActivity().getString(R.string.billing_purchase_error) + NativeStrings.get(28192) + billingResult.getResponseCode() + NativeStrings.get(28192) + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
            Dlog.d(NativeStrings.get(28188),NativeStrings.get(28193));
            OnPurchaseFail();
        }
    }

    /**
     * Purchases are found by their purchase token, and every owned purchase with that token is
     * consumed. An empty owned list only shows a toast, with no native callback.
     */
    public void consumeItem(String devOrderId, String purchaseToken) {
        // Reads owned purchases synchronously from the client; a null list returns with neither a
        // toast nor a callback.
        Purchase.PurchasesResult queryAlreadyPurchasesResult = mBillingClient.queryPurchases(NativeStrings.get(28170));
        if (queryAlreadyPurchasesResult != null) {
            if (queryAlreadyPurchasesResult.getPurchasesList() == null)
                return;
            Dlog.d(NativeStrings.get(28172), NativeStrings.get(28171) + queryAlreadyPurchasesResult.getPurchasesList().size());
            if (queryAlreadyPurchasesResult.getPurchasesList().size() == 0) {
                // 구매할 아이템이 없다...
                Toast.makeText(getActivity(), getActivity().getString(R.string.billing_not_contain_item), Toast.LENGTH_SHORT).show();
                return;
            }
            for (Purchase purchase : queryAlreadyPurchasesResult.getPurchasesList()) {
                // The token supplied by native code, such as the one passed to OnPurchaseSuccess
                // or OnNoConsumeItem, picks the purchase to consume.
                if (purchase.getPurchaseToken().equals(purchaseToken)) {
                    handlePurchase(purchase, devOrderId);
                }
            }
        }
        else
            Toast.makeText(getActivity(), getActivity().getString(R.string.billing_not_contain_item), Toast.LENGTH_SHORT).show();
    }

    /**
     * Ends the connection and drops the client only when it is ready; otherwise the client
     * reference stays in place.
     */
    public void destroy() {
        Log.d(NativeStrings.get(28173), NativeStrings.get(28174));
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }

    /**
     * Queues a product id for the next saveProductIdEnd price query; nothing is queried until that
     * call.
     */
    public void saveProductId(String productId) {
        Log.d(NativeStrings.get(28205), NativeStrings.get(28204) + productId);
        m_skuList.add(productId);
    }
    /**
     * Sends every queued product id in one asynchronous detail query and reports each returned
     * product's price to native code through OnGoogleInAppData.
     */
    public void saveProductIdEnd() {
        final String tag = NativeStrings.get(15676);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(m_skuList).setType(NativeStrings.get(28206));
        Log.d(NativeStrings.get(28208), NativeStrings.get(28207) + m_skuList);
        mBillingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                && skuDetailsList != null) {
                            for (SkuDetails skuDetails : skuDetailsList) {
                                DecimalFormat priceFormat = new DecimalFormat(NativeStrings.get(15677));
                                // Same micro-unit conversion as in purchaseItem, for example
                                // 4,990,000 micros gives about 4.99 before formatting.
                                float price = (float) skuDetails.getPriceAmountMicros() / 1000000.0f;
                                String formatPrice = priceFormat.format(price);
                                // The price text is the ISO currency code, a separator string and
                                // the formatted amount, so native code receives currency and price
                                // together.
                                String priceData = skuDetails.getPriceCurrencyCode() + NativeStrings.get(15678) + formatPrice;
                                OnGoogleInAppData(skuDetails.getSku(), priceData);
                                    Log.d(tag, NativeStrings.get(15679) + skuDetails.getSku() + NativeStrings.get(15680) + skuDetails.getPrice() + NativeStrings.get(15680) + priceData);
                            }
                            // The queue is cleared on success and on failure alike, so each
                            // saveProductIdEnd call only queries ids queued since the previous
                            // one.
                            m_skuList.clear();
                        } else {
                            Log.d(tag, NativeStrings.get(15681) + billingResult.getResponseCode() + NativeStrings.get(15682) + billingResult.getDebugMessage());
                            m_skuList.clear();
                        }
                    }
                });
    }
}
