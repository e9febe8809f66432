/*
 * Checks that engine tracking lines reach the analytics services recorded by host.Services, with
 * each event written as a string of the form service <- details. run clears that record first and
 * settles after each line. The store is reset before boot so that purchase records start empty.
 */
package com.fenvilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.StoreStandIn;
import com.fenvilia.darkeden.DarkEdenActivity;
import host.Services;
import host.Start;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    @Before
    public void boot() {
        StoreStandIn.reset();
        Start.boot();
    }

    private static List<String> run(String... lines) throws Exception {
        Services.clear();
        for (String line : lines) {
            Start.perform(line);
            Start.settle();
        }
        return Services.events();
    }

    @Test
    public void staticEventsReachTheServicesWithTheirValues() throws Exception {
        List<String> events = run("TrackingSDK.logTryPurchase gem_pack_100", "TrackingAdjust.logTraceEventDeco 4.99 ev_deco",
                "TrackingSDK.logTraceEventAnalytics shop_open");
        // Each event carries its own values: facebook gets the product, appsflyer the product plus
        // two nulls, and firebase-analytics an empty parameter map.
        assertTrue(events.toString(), events.containsAll(Arrays.asList("facebook <- event gem_pack_100",
                "appsflyer <- event gem_pack_100 null null", "firebase-analytics <- event shop_open {}")));
        // The adjust event is matched by prefix because more text follows the revenue.
        assertTrue(events.toString(), events.stream().anyMatch(e -> e.startsWith("adjust <- event ev_deco 4.99 ")));
    }

    @Test
    public void purchaseRecordReachesAdjustThenTheOtherServices() throws Exception {
        // The unpaid purchase still leaves an order record, and the later events must carry its
        // price.
        run("JniHandlerFenvilia.purchaseItem gem_pack_100 dev-1");
        OrderIdList record = DarkEdenActivity.GetInstance().m_googleInApp.m_devOrderIdList.get(0);
        List<String> events = run("TrackingAdjust.logTraceEventInApp gem_pack_100 gem_pack_100 ev_inapp",
                "TrackingSDK.logPurchaseSuccess gem_pack_100");
        // Adjust comes first with the record's price and USD, then facebook gets the same price,
        // and the third event names the product.
        assertEquals("adjust <- event ev_inapp " + record.price + " USD gem_pack_100", events.get(0));
        assertEquals("facebook <- purchase " + record.price + " USD", events.get(1));
        assertTrue(events.get(2), events.get(2).contains("=gem_pack_100"));
        // After logPurchaseSuccess, the order record has been removed.
        assertEquals(0, DarkEdenActivity.GetInstance().m_googleInApp.m_devOrderIdList.size());
    }

    @Test
    public void advertisingIdReachesUserInfo() {
        // advertisingId must be lowercase hex in the 8-4-4-4-12 UUID form.
        assertTrue(DarkEdenActivity.GetInstance().m_userInrfo.advertisingId,
                DarkEdenActivity.GetInstance().m_userInrfo.advertisingId.matches("[0-9a-f]{8}(-[0-9a-f]{4}){3}-[0-9a-f]{12}"));
    }
}
