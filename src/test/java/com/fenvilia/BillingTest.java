/*
 * Exercises the game's billing path through engine script lines: JniHandlerFenvilia lines go in,
 * and the GoogleInApp callbacks recorded by Engine come out. StoreStandIn is reset before each
 * boot so that paid products do not carry over between tests, and only test code may call setPaid.
 * Order records outlive a GoogleInApp instance, which the tests check by building a new instance
 * and calling init.
 */
package com.fenvilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.android.billingclient.api.StoreStandIn;
import com.fenvilia.darkeden.DarkEdenActivity;
import host.Engine;
import host.Start;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    private ActivityController<DarkEdenActivity> controller;

    @Before
    public void boot() {
        // Reset happens before boot so that the store is empty when the game connects.
        StoreStandIn.reset();
        controller = Start.boot();
        // Clears the callbacks made during boot.
        Engine.clear();
    }

    private static List<String> run(String... lines) throws Exception {
        // Each run returns only the callbacks of its own lines, and settling after each line lets
        // asynchronous store answers arrive before the next line.
        Engine.clear();
        for (String line : lines) {
            Start.perform(line);
            Start.settle();
        }
        return Engine.calls();
    }

    /** The four arguments of the one OnPurchaseSuccess of a paid purchase. */
    private static String[] buyPaid(String productId, String devOrderId) throws Exception {
        // The product is marked paid before buying, so the purchase yields a single success
        // callback.
        StoreStandIn.setPaid(productId);
        List<String> calls = run("JniHandlerFenvilia.purchaseItem " + productId + " " + devOrderId);
        assertEquals(1, calls.size());
        String call = calls.get(0);
        assertTrue(call, call.startsWith("GoogleInApp.OnPurchaseSuccess(" + devOrderId + ", "));
        // Splits the arguments between the parentheses on ", ": index 0 is the devOrderId, 2 the
        // product, and 3 the value that consumeItem takes as the token.
        return call.substring(call.indexOf('(') + 1, call.length() - 1).split(", ");
    }

    @Test
    public void priceQueryGivesEachProductItsPrice() throws Exception {
        List<String> calls = run("JniHandlerFenvilia.saveProductId gem_pack_100",
                "JniHandlerFenvilia.saveProductId gold_pack_500", "JniHandlerFenvilia.saveProductIdEnd");
        assertEquals(2, calls.size());
        assertTrue(calls.get(0), calls.get(0).startsWith("GoogleInApp.OnGoogleInAppData(gem_pack_100, USD"));
        assertTrue(calls.get(1), calls.get(1).startsWith("GoogleInApp.OnGoogleInAppData(gold_pack_500, USD"));
    }

    @Test
    public void unpaidPurchaseFailsAndNoScriptLineMakesItPaid() throws Exception {
        try {
            // Start.perform must refuse this line with IllegalAccessException; reaching fail would
            // mean a script could mark purchases paid.
            Start.perform("com.android.billingclient.api.StoreStandIn.setPaid gem_pack_100");
            fail("a script line reached the store's paid switch");
        } catch (IllegalAccessException expected) {
            // only a test's own call may make a purchase paid
        }
        // Without setPaid, the purchase ends in OnPurchaseFail alone.
        assertEquals(Arrays.asList("GoogleInApp.OnPurchaseFail()"),
                run("JniHandlerFenvilia.purchaseItem gem_pack_100 dev-1"));
    }

    @Test
    public void consumeCheckWithNothingOwnedClears() throws Exception {
        // With nothing owned, the login check answers OnNoConsumeItemClear.
        assertEquals(Arrays.asList("GoogleInApp.OnNoConsumeItemClear()"),
                run("JniHandlerFenvilia.accountLoginConsumeCheck"));
    }

    @Test
    public void paidPurchaseThenConsume() throws Exception {
        String[] paid = buyPaid("gem_pack_100", "dev-7");
        assertEquals("gem_pack_100", paid[2]);
        // Consuming with the token from the success callback gives OnConsumeSuccess carrying that
        // same token.
        assertEquals(Arrays.asList("GoogleInApp.OnConsumeSuccess(" + paid[3] + ")"),
                run("JniHandlerFenvilia.consumeItem dev-7 " + paid[3]));
    }

    @Test
    public void orderSlotsAreKeptOnePerProductAndClearedWhenNothingIsOwned() throws Exception {
        // Two purchases of one product keep a single slot, with the later dev-2 replacing dev-1
        // and currency USD.
        run("JniHandlerFenvilia.purchaseItem gem_pack_100 dev-1", "JniHandlerFenvilia.purchaseItem gem_pack_100 dev-2");
        // A new GoogleInApp reloads in init the records that the earlier instance kept.
        GoogleInApp restarted = new GoogleInApp();
        restarted.init();
        assertEquals(1, restarted.m_devOrderIdList.size());
        assertEquals("gem_pack_100", restarted.m_devOrderIdList.get(0).productId);
        assertEquals("dev-2", restarted.m_devOrderIdList.get(0).devOrderId);
        assertEquals("USD", restarted.m_devOrderIdList.get(0).currency);

        // The consume check finds nothing owned and clears the records, so the next reload finds
        // none.
        run("JniHandlerFenvilia.accountLoginConsumeCheck");
        restarted = new GoogleInApp();
        restarted.init();
        assertEquals(0, restarted.m_devOrderIdList.size());
    }

    @Test
    public void consumeOfAnUnknownTokenConsumesNothing() throws Exception {
        // An unknown token with nothing owned makes no callback and shows the
        // billing_not_contain_item toast.
        assertEquals(0, run("JniHandlerFenvilia.consumeItem dev-1 no-such-token").size());
        assertEquals(controller.get().getString(R.string.billing_not_contain_item), ShadowToast.getTextOfLatestToast());

        String[] paid = buyPaid("gem_pack_100", "dev-1");
        // Even with a paid item owned, an unknown token consumes nothing; the item stays owned,
        // and the login check then reports it as unconsumed with its order data.
        assertEquals(0, run("JniHandlerFenvilia.consumeItem dev-1 no-such-token").size());
        assertEquals(Arrays.asList("GoogleInApp.OnNoConsumeItem(" + paid[1] + ", gem_pack_100, " + paid[3] + ")"),
                run("JniHandlerFenvilia.accountLoginConsumeCheck"));
    }

    @Test
    public void closingTheGameEndsTheBillingConnection() {
        DarkEdenActivity activity = controller.get();
        // Driving the lifecycle through to destroy must null the billing client.
        controller.pause().stop().destroy();
        assertNull(activity.m_googleInApp.mBillingClient);
    }
}
