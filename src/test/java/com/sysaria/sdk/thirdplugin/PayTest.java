/*
 * Drives the plug-in's pay call against the Store billing binder that billing() supplies and the
 * SdkServer, then checks the Recorder's codes and messages, the server's order records and Store's
 * lists. Tests that reach the store first log in through the login dialog, then call pay or
 * payJson and hand the buy result back through onActivityResult. Store keeps the shared state:
 * each buy request's payload, the purchases it still owns and the tokens consumed. configure reads
 * the running test's name, so only payPageCancel and payPagePaid get pay channel "2".
 */
package com.sysaria.sdk.thirdplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.adjust.sdk.Adjust;
import com.android.vending.billing.IInAppBillingService;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.sysaria.sdk.base.model.SZOrderInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import mobi.zendanix.integrate.game.DefaultGameMethod;
import mobi.zendanix.integrate.integration.pay.iab.IabHelper;
import mobi.zendanix.integrate.integration.pay.iab.IabResult;
import mobi.zendanix.integrate.integration.pay.iab.Purchase;
import standin.SdkServer;
import standin.UnpaidBillingService;

/** Pay through the plug-in: Google Play (the shipped unpaid stand-in, a paying store) and the pay page channel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class PayTest extends PluginTestSupport {

    /** A Play Store that pays (test only); with pays false it answers as the shipped stand-in does. */
    static class Store extends IInAppBillingService.Stub {
        /**
         * Answers isBillingSupported, supplies the base bundle for getPurchases, and answers
         * getBuyIntent whenever pays is false.
         */
        final UnpaidBillingService standIn = new UnpaidBillingService();
        /**
         * Both flags are true for each new test instance; a test flips them before it logs in.
         */
        boolean pays = true, consumes = true;
        final List<String> payloads = Collections.synchronizedList(new ArrayList<>());
        /**
         * Each entry is a purchase JSON record that stays until consumePurchase removes it by its
         * token.
         */
        final List<String> owned = Collections.synchronizedList(new ArrayList<>());
        final List<String> consumed = Collections.synchronizedList(new ArrayList<>());

        @Override
        public int isBillingSupported(int api, String pkg, String type) {
            return standIn.isBillingSupported(api, pkg, type);
        }

        @Override
        public synchronized Bundle getBuyIntent(int api, String pkg, String sku, String type, String payload) {
            payloads.add(payload);
            if (!pays) {
                return standIn.getBuyIntent(api, pkg, sku, type, payload);
            }
            Bundle bundle = new Bundle();
            // An owned record that quotes the sku gives 7, Play Billing's already-owned code.
            // Example: with gem_099 bought but not consumed, a second request for gem_099 gets 7,
            // adds no record and has no BUY_INTENT.
            bundle.putInt("RESPONSE_CODE", owned.stream().anyMatch(p -> p.contains("\"" + sku + "\"")) ? 7 : 0);
            if (bundle.getInt("RESPONSE_CODE") == 0) {
                // The record counts as owned as soon as the buy intent is issued, so a purchase
                // whose result never arrives still shows up in getPurchases. Its token is "t-"
                // followed by the payload.
                owned.add("{\"productId\":\"" + sku + "\",\"developerPayload\":\"" + payload + "\",\"purchaseToken\":\"t-" + payload + "\"}");
                // A PendingIntent with action "buy", which the tests check on the activity the SDK
                // starts.
                bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(
                        RuntimeEnvironment.getApplication(), 0, new Intent("buy"), PendingIntent.FLAG_IMMUTABLE));
            }
            return bundle;
        }

        @Override
        public synchronized Bundle getPurchases(int api, String pkg, String type, String token) {
            Bundle bundle = standIn.getPurchases(api, pkg, type, token);
            // Owned records are appended to the lists from UnpaidBillingService, with one "sig"
            // per record so both lists stay aligned by index.
            bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST").addAll(owned);
            bundle.getStringArrayList("INAPP_DATA_SIGNATURE_LIST").addAll(Collections.nCopies(owned.size(), "sig"));
            return bundle;
        }

        @Override
        public synchronized int consumePurchase(int api, String pkg, String token) {
            if (!consumes) {
                // Returns 6 and leaves the record owned, so the item can be found again on a later
                // pay.
                return 6;
            }
            consumed.add(token);
            owned.removeIf(p -> p.contains("\"purchaseToken\":\"" + token + "\""));
            return 0;
        }

        /** the buy flow's answer for the last purchase made */
        synchronized Intent result() {
            // Uses the newest owned record, which is the purchase in flight only while no later
            // buy has been recorded. If owned is empty, get throws.
            return new Intent().putExtra("RESPONSE_CODE", 0)
                    .putExtra("INAPP_PURCHASE_DATA", owned.get(owned.size() - 1)).putExtra("INAPP_DATA_SIGNATURE", "sig");
        }
    }

    /**
     * %s takes the currency; the product is gem_099 at 0.99.
     */
    static final String ORDER = "{\"order_id\":\"cp1\",\"open_id\":\"u1\",\"ext\":\"\",\"product_name\":\"Gems\","
            + "\"amount\":\"0.99\",\"sign_resource\":{\"product_id\":\"gem_099\",\"currency\":\"%s\"}}";

    @Rule
    public final TestName name = new TestName();
    final Store store = new Store();
    final Recorder pay = new Recorder();

    @Override
    protected IBinder billing() {
        return store;
    }

    /** the payPage tests run with pay channel "2" in the init data */
    @Override
    protected void configure(SdkServer server) {
        if (name.getMethodName().startsWith("payPage")) {
            server.setPayChannel("2");
        }
    }

    void login() {
        Recorder login = new Recorder();
        plugin.login(activity, login, null);
        idle();
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("loginDialog");
        type(root(dialog), string("new_login_account"), "payer1");
        type(root(dialog), string("new_login_password"), "secret1");
        click(root(dialog), string("register"));
        waitFor(() -> login.last() != null);
        assertEquals(Integer.valueOf(10000), login.last());
    }

    void pay(String currency) {
        payJson(String.format(ORDER, currency));
    }

    void payJson(String json) {
        SZOrderInfo order = new SZOrderInfo();
        order.setItemJson(json);
        plugin.pay(activity, pay, order);
    }

    /** the order the SDK asked the store to buy for (the payload is the server's order id) */
    Map<String, Object> order(int i) {
        // Index i is the i-th buy request the store saw, including refused ones, and its payload
        // is the server's order id.
        return server.order(store.payloads.get(i));
    }

    @Test
    public void badOrderJsonFailsAndUnpaidStandInFails() {
        // Without the "ext" key the order is refused at once with 10001. It never reaches
        // getBuyIntent, so order(0) below refers to the TWD order.
        payJson(String.format(ORDER, "USD").replace("\"ext\":\"\",", ""));
        assertEquals(Arrays.asList(10001), pay.codes);
        assertEquals("payInfo is null.", pay.messages.get(0));
        // With pays false, getBuyIntent answers as UnpaidBillingService does, so the pay fails
        // with 10001 and the server order stays "created". The server records TWD as currency "2".
        store.pays = false;
        login();
        pay("TWD");
        waitFor(() -> pay.codes.size() == 2);
        assertEquals(Integer.valueOf(10001), pay.last());
        assertEquals("created", order(0).get("status"));
        assertEquals("2", order(0).get("currency"));
    }

    @Test
    public void paidPurchaseIsVerifiedConsumedAndTracked() {
        // These event collectors are static or a singleton, so events from earlier tests would
        // otherwise still be in them.
        Adjust.events().clear();
        AppEventsLogger.events().clear();
        AppsFlyerLib.getInstance().events().clear();
        login();
        pay("USD");
        waitFor(() -> store.payloads.size() == 1);
        assertEquals("buy", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        // Handing the result back under 888001 makes the SDK verify the order (status "paid"),
        // consume token "t-"+payload, report 10000 and send the Adjust, Facebook and AppsFlyer
        // events.
        plugin.onActivityResult(888001, Activity.RESULT_OK, store.result());
        waitFor(() -> store.consumed.size() == 1);
        assertEquals(Arrays.asList(10000), pay.codes);
        assertEquals("paid", order(0).get("status"));
        assertEquals("t-" + store.payloads.get(0), store.consumed.get(0));
        assertTrue(Adjust.events().get(0).endsWith(":USD:" + store.payloads.get(0)));
        assertTrue(AppEventsLogger.events().contains("purchase_success_gem_099"));
        assertTrue(AppsFlyerLib.getInstance().events().get(0).contains("af_revenue=0.99"));
    }

    @Test
    public void secondPayWithin3sIsRefusedAndAnOwnedItemIsConsumedBeforeTheOrderAgain() throws Exception {
        login();
        pay("USD"); // bought, but its result never comes back: the store owns it unconsumed
        waitFor(() -> store.payloads.size() == 1);
        // This pay comes within 3 s of the last one, so it is refused with the "overuse" toast and
        // the store is not asked: payloads stays at 1.
        pay("USD");
        idle();
        assertEquals(string("overuse"), ShadowToast.getTextOfLatestToast());
        assertEquals(1, store.payloads.size());
        // Waits past the 3 s window.
        Thread.sleep(3000);
        pay("USD");
        // The third pay makes two requests. payloads[1] gets 7 because gem_099 is still owned. The
        // SDK then verifies and consumes the owned item (order 0 paid, token t-payload0 consumed)
        // and asks again with the same payload, giving payloads[2].
        waitFor(() -> store.payloads.size() == 3);
        assertEquals(store.payloads.get(1), store.payloads.get(2));
        assertEquals("paid", order(0).get("status"));
        assertEquals("t-" + store.payloads.get(0), store.consumed.get(0));
        plugin.onActivityResult(888001, Activity.RESULT_OK, store.result());
        waitFor(() -> store.consumed.size() == 2);
        // Only one 10000: the first order became paid through the consumption before the retry and
        // was never reported to this callback.
        assertEquals(Arrays.asList(10000), pay.codes);
        assertEquals("paid", order(1).get("status"));
    }

    @Test
    public void anOwnedItemTheServerDoesNotVerifyFailsTheOrder() throws Exception {
        // With consumption refused, the verified purchase stays owned, so the next pay for gem_099
        // gets 7 again.
        store.consumes = false;
        login();
        pay("USD");
        waitFor(() -> store.payloads.size() == 1);
        plugin.onActivityResult(888001, Activity.RESULT_OK, store.result());
        waitFor(() -> "paid".equals(order(0).get("status")));
        Thread.sleep(3000);
        pay("USD"); // still owned: the server does not verify its order again
        waitFor(() -> pay.codes.size() == 2);
        assertEquals(Arrays.asList(10000, 10001), pay.codes);
        // The server refuses to verify the owned order a second time, so the second pay reports
        // 10001 with its message.
        assertEquals("Order already verified", pay.messages.get(1));
        idle();
        // The latest dialog is a ProgressDialog that is no longer showing after the failed
        // verification.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cancelledBuyFlowIsReported() {
        login();
        pay("EUR");
        waitFor(() -> store.payloads.size() == 1);
        // RESPONSE_CODE 1 is Play Billing's user-cancelled code. The SDK reports 10001
        // "onPayCancel" and the order stays "created". The server records EUR as "1".
        plugin.onActivityResult(888001, Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
        idle();
        assertEquals(Arrays.asList(10001), pay.codes);
        assertEquals("onPayCancel", pay.messages.get(0));
        assertEquals("1", order(0).get("currency"));
        assertEquals("created", order(0).get("status"));
    }

    @Test
    public void queryAndConsumeOnADisposedHelperFail() throws Exception {
        // Both calls come after dispose. Each still calls its listener, with a failure result; if
        // either stayed silent, waitFor would not finish.
        IabHelper helper = new IabHelper(app, "");
        helper.dispose(); // as onDestroy does while init's inventory query may still run
        List<IabResult> results = Collections.synchronizedList(new ArrayList<>());
        helper.queryInventoryAsync((result, inventory) -> results.add(result));
        helper.consumeAsync(new Purchase("inapp", "{\"productId\":\"p1\",\"purchaseToken\":\"t1\"}", "sig"),
                (purchase, result) -> results.add(result));
        waitFor(() -> results.size() == 2);
        assertTrue(results.get(0).isFailure() && results.get(1).isFailure());
    }

    /** pay channel "2": the order's pay page is opened for a result */
    void payPage(int result) {
        login();
        pay("USD");
        // The SDK opens the pay page instead of asking the store, which is why payloads stays
        // empty.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DefaultGameMethod.PAY_PAGE_REQUEST_CODE, page.requestCode);
        assertEquals(Intent.ACTION_VIEW, page.intent.getAction());
        assertTrue(page.intent.getDataString().startsWith(server.baseUrl() + "/pay/page?orderId=O"));
        assertTrue(store.payloads.isEmpty());
        // The page's result comes back with null data; only the result code is set.
        plugin.onActivityResult(page.requestCode, result, null);
        idle();
    }

    @Test
    public void payPageCancel() {
        payPage(Activity.RESULT_CANCELED);
        // A cancelled page reports 10001 "onPayCancel", and RESULT_OK reports 10000 in
        // payPagePaid.
        assertEquals(Arrays.asList(10001), pay.codes);
        assertEquals("onPayCancel", pay.messages.get(0));
    }

    @Test
    public void payPagePaid() {
        payPage(Activity.RESULT_OK);
        assertEquals(Arrays.asList(10000), pay.codes);
    }
}
