/*
 * Exercises the H5 payment SDK end to end under Robolectric. It covers init, a config preload that
 * depends on SdkMgr properties and a local server, and a cashier dialog whose WebView exposes a JS
 * bridge that feeds the checkout callback. Every outcome is either recorded by the callback in
 * reports or found in the captured logs, and async steps are awaited by polling the logs.
 */
package com.netease.ntunisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.netease.dwrg.MainActivity;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.h5payment.handler.PayHandler;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import servers.GameServers;

@RunWith(RobolectricTestRunner.class)
public class SdkH5PaymentTest {
    private static final String PRELOAD = "{\"methodId\":\"h5PaymentPreloadOnce\"}";
    /**
     * Each callback event appends one string, so a list comparison checks both the order and the
     * number of reports.
     */
    private final List<String> reports = new ArrayList<>();
    private final SdkH5Payment.CheckCallback callback = new SdkH5Payment.CheckCallback() {
        @Override
        public void onCheckOrderFinish(int retCode, String retMsg) {
            reports.add("finish " + retCode + " " + retMsg);
        }

        @Override
        public void onRollback() {
            reports.add("rollback");
        }
    };
    private SdkH5Payment sdk;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SdkMgr.init(activity);
        sdk = new SdkH5Payment(activity);
    }

    private static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(text));
    }

    /**
     * Polls for up to 500 × 20 ms = 10 s, idling the main looper on each pass. It returns quietly
     * on timeout, so the assertion that follows reports the failure.
     */
    private static void waitFor(String text) throws InterruptedException {
        for (int i = 0; i < 500 && !logged(text); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private WebView payFor(String dataJson) {
        OrderInfo order = new OrderInfo("diamond_60");
        order.setDataJson(dataJson);
        sdk.checkOrderWithCallback(order, callback);
        shadowOf(Looper.getMainLooper()).idle();
        // The cashier WebView is the first child of the latest dialog's content view. The caller
        // inspects it through its shadow.
        return (WebView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void initFinishesAndPreloadFetchesTheConfigOnceWhileTheCashierIsOn() throws Exception {
        int[] code = {-1};
        sdk.init(rst -> code[0] = rst);
        assertEquals(0, code[0]);
        // Records the current hit count on /pay/config, so the later checks count only the hits
        // this test causes.
        int hits = GameServers.hits("/pay/config");

        sdk.extendFunc(PRELOAD);
        // With the cashier flag unset, preload doesn't contact the server.
        assertEquals(hits, GameServers.hits("/pay/config"));

        SdkMgr.getInst().setPropStr("H5_CHECK_STAND", "1");
        SdkMgr.getInst().setPropStr("APPID", "a7");
        sdk.extendFunc(PRELOAD);
        // With the flag and app id set but no config URL, the fetch fails and logs failure code 1.
        waitFor("getPayConfig onFailure: 1");

        SdkMgr.getInst().setPropStr("H5_PAY_CONFIG_URL", GameServers.start() + "/pay/config");
        sdk.extendFunc(PRELOAD);
        waitFor("startPreload: ");
        // A successful fetch starts preloading the cashier page, with the app id appended as a
        // query parameter.
        assertTrue(logged("startPreload: " + GameServers.start() + "/cashier/preload?app_id=a7"));
        sdk.extendFunc(PRELOAD);
        assertTrue(logged("pay config has fetched, ignore"));
        // Only one request reached /pay/config: the failed attempt had no URL, and the last
        // preload was skipped because the config was already fetched.
        assertEquals(hits + 1, GameServers.hits("/pay/config"));
    }

    @Test
    public void cashierPageReportsTheOrderOnce() {
        WebView cashier = payFor("{\"cashier_url\":\"https://cashier.example/pay?order=1\"}");
        assertEquals("https://cashier.example/pay?order=1", shadowOf(cashier).getLastLoadedUrl());

        SdkH5Payment.CheckCallback page = (SdkH5Payment.CheckCallback) shadowOf(cashier).getJavascriptInterface(PayHandler.JS_BRIDGE);
        page.onCheckOrderFinish(SdkH5Payment.CheckCallback.S_SDK_CHECK_OK, "paid");
        page.onRollback();
        shadowOf(Looper.getMainLooper()).idle();
        // The page reports twice, but only the first report reaches the callback. The later
        // rollback is dropped, so the list holds just the finish event with code 2.
        assertEquals(List.of("finish 2 paid"), reports);
        // A finished order also dismisses the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void closingTheCashierCancels() {
        payFor("{\"cashier_url\":\"https://cashier.example/pay?order=2\"}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling the dialog counts as a user cancel and reports code 11.
        assertEquals(List.of("finish 11 user cancel"), reports);
    }

    @Test
    public void rollbackIsLoggedWithTheUrl() {
        WebView cashier = payFor("{\"cashier_url\":\"https://cashier.example/pay?order=3\"}");
        ((SdkH5Payment.CheckCallback) shadowOf(cashier).getJavascriptInterface(PayHandler.JS_BRIDGE)).onRollback();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("rollback"), reports);
        assertTrue(logged("h5_pay_fallback_to_native"));
        // The URL is logged inside JSON, where JSONObject escapes each forward slash, hence the
        // backslash-slash pairs in the search text.
        assertTrue(logged("https:\\/\\/cashier.example\\/pay?order=3"));
    }

    @Test
    public void ordersWithoutACashierUrlRollBack() {
        OrderInfo order = new OrderInfo("diamond_60");
        sdk.checkOrderWithCallback(order, callback);
        order.setDataJson("{not json");
        // Both a missing dataJson and a malformed one roll back at once. No looper idle is needed
        // before the check.
        sdk.checkOrderWithCallback(order, callback);
        assertEquals(List.of("rollback", "rollback"), reports);
    }

    @Test
    public void badExtendFuncCallsAreOnlyLogged() {
        sdk.extendFunc("not json");
        sdk.extendFunc("{\"channel\":\"netease_h5_payment\"}");
        // Input that isn't JSON, and JSON without a methodId, each log one error under the SDK's
        // tag and nothing else.
        assertEquals(2, ShadowLog.getLogsForTag(SdkH5Payment.TAG).stream().filter(log -> log.type == android.util.Log.ERROR).count());
    }
}
