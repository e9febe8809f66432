/*
 * Reports game events to Adjust in three forms: a plain event by token, an event with a revenue
 * amount in a fixed currency, and an in-app purchase event priced from the activity's pending
 * order list. Each call tracks at most one Adjust event and writes debug lines through Dlog.
 */
package com.fenvilia;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.fenvilia.darkeden.DarkEdenActivity;

import app.strings.NativeStrings;

public class TrackingAdjust {

    public static void logTraceEvent(String eventName)
    {
        AdjustEvent adjustEvent = new AdjustEvent(eventName);
        Adjust.trackEvent(adjustEvent);

        String debugmessage = NativeStrings.get(17906) + eventName;
        Dlog.d(NativeStrings.get(17907), debugmessage);
    }

    public static void logTraceEventDeco(double money, String eventName)
    {
        AdjustEvent adjustEventDeco = new AdjustEvent(eventName);
        // Revenue is always tagged with the same NativeStrings currency code, whatever the
        // caller's market.
        adjustEventDeco.setRevenue(money, NativeStrings.get(17908));
        Adjust.trackEvent(adjustEventDeco);

        String debugmessage = NativeStrings.get(17909) + eventName + NativeStrings.get(17910) + money;
        Dlog.d(NativeStrings.get(17911), debugmessage);
    }

    public static void logTraceEventInApp(String orderId, String ProductID, String eventName)
    {
        String TAG = NativeStrings.get(17912);
        Dlog.d(TAG,NativeStrings.get(17913));
        // Without the in-app billing object there is no order list to price from, so nothing is
        // tracked.
        if(DarkEdenActivity.GetInstance().m_googleInApp == null)
            return;

        String debugmessage = NativeStrings.get(17914);
        Dlog.d(TAG,debugmessage);
        Dlog.d(TAG,debugmessage+ orderId);

        for(OrderIdList p : DarkEdenActivity.GetInstance().m_googleInApp.m_devOrderIdList)
        {
            // Matches the entry's productId against the orderId argument; if no entry matches, the
            // loop ends and no event is sent.
            if (!p.productId.equals(orderId))
                continue;

            double price = p.price;
            String productId = p.productId;
            String currency = p.currency;

            // The matched entry stays in the list: TrackingSDK.logPurchaseSuccess reports it next
            // and removes it. Only the first match is tracked.

            AdjustEvent adjustEventInApp = new AdjustEvent(eventName);
            // Price and currency come from the matched order entry, while the Adjust order id is
            // set from the ProductID argument.
            adjustEventInApp.setRevenue(price, currency);
            adjustEventInApp.setOrderId(ProductID);
            Adjust.trackEvent(adjustEventInApp);

            debugmessage = NativeStrings.get(17915);
            String comma = NativeStrings.get(17916);
            Dlog.d(TAG, debugmessage + eventName + comma + productId+comma +  currency+ comma + price);
            Dlog.d(TAG, debugmessage + ProductID);
            Dlog.d(TAG, debugmessage + adjustEventInApp);

            break;
        }
    }

    public static void logPurchaseSuccess(String token,String orderId)
    {
    }
}
