/*
 * Drives the app's widget layer through its JSON request entry point and through widgets placed on
 * a shadow AppWidgetManager. It covers drawing from a design file, tap deep links, enabling
 * providers by API level, refresh, placement queries, pinning and error replies. setUp runs
 * initWidget before each test. The call helper parses the reply as JSON, so both requests and
 * replies are JSON strings.
 */
package com.netease.dwrg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.ntunisdk.base.SdkMgr;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import servers.GameServers;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private Application app;
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        WidgetUtils.initWidget(app);
    }

    /**
     * Sends one request string to callWidgetFunc and parses the reply. A reply that isn't JSON
     * would throw here and fail the test.
     */
    private static JSONObject call(String json) throws Exception {
        return new JSONObject(WidgetUtils.callWidgetFunc(json));
    }

    /**
     * Records the logged-in server and role, which refresh and isAdded later compare against.
     */
    private void login(String server, String roleId) throws Exception {
        call("{\"methodId\":\"setLogin\",\"server\":\"" + server + "\",\"roleId\":\"" + roleId + "\"}");
    }

    @Test
    public void providerDrawsItsDesignFile() {
        View widget = widgets.getViewFor(widgets.createWidget(WidgetProvider4034477128.class, R.layout.widget_snapshot_4034477128));

        // Five children in the container means every element of the design file was added.
        assertEquals(5, ((LinearLayout) widget.findViewById(R.id.widget_container)).getChildCount());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.clock_img_fitXY).getVisibility());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.img_centerCrop).getVisibility());
        assertEquals("赛季", ((TextView) widget.findViewById(R.id.swing_text)).getText().toString());
        assertEquals("角色", ((TextView) widget.findViewById(R.id.one_text)).getText().toString());
    }

    @Test
    public void tapHoldsOrHandsOnTheDeepLinkAndOpensTheApp() {
        View widget = widgets.getViewFor(widgets.createWidget(WidgetProvider4028286093.class, R.layout.widget_snapshot_4028286093));
        // With no SdkMgr instance, the first tap's link has nowhere to go, so WidgetUtils has to
        // hold it.
        SdkMgr.destroyInst();

        widget.findViewById(R.id.swing_img_fitCenter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("dwrg://widget/4028286093", WidgetUtils.getDeepLinkAndClear());
        // The link is handed out once. A second read gets an empty string because the first read
        // clears it.
        assertEquals("", WidgetUtils.getDeepLinkAndClear());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());

        // Once SdkMgr exists, the tap passes the link to its deep_link_url property and
        // WidgetUtils keeps nothing.
        SdkMgr.init(app);
        widget.findViewById(R.id.one_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("dwrg://widget/4028286093/role", SdkMgr.getInst().getPropStr("deep_link_url"));
        assertEquals("", WidgetUtils.getDeepLinkAndClear());
        // Destroying the instance keeps it from leaking into other tests.
        SdkMgr.destroyInst();
    }

    @Test
    public void initWidgetEnablesProvidersFromApi31AndDisablesThemBelow() {
        ComponentName provider = new ComponentName(app, WidgetZhandoujingjiSmallProvider.class);
        // The first assertion needs the default Robolectric SDK to be at least 31, because setUp
        // has already run initWidget.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(provider));

        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 30 to take the lower branch. The finally block restores it even if
        // initWidget throws, so later tests see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 30);
        try {
            WidgetUtils.initWidget(app);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(provider));
    }

    @Test
    public void refreshShowsTheFetchedValueInAPlacedWidget() throws Exception {
        // The setUp request points the widget layer at the local test server. respCode 0 means it
        // was accepted.
        JSONObject reply = call("{\"methodId\":\"setUp\",\"domain\":\"" + GameServers.start() + "\",\"gameId\":\"h55\"}");
        assertEquals(0, reply.getInt("respCode"));
        login("s1", "r9");
        int id = widgets.createWidget(WidgetSaishiyugaoSmallProvider.class, R.layout.widget_snapshot_3394052118);
        call("{\"methodId\":\"refresh\"}");

        // Refresh completes asynchronously, so the loop polls every 20 ms, for at most 10 s. Each
        // pass idles the main looper, then re-reads the placed widget until it shows the role and
        // server from login.
        long end = System.currentTimeMillis() + 10000;
        TextView role;
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            role = widgets.getViewFor(id).findViewById(R.id.one_text);
        } while (!"role r9@s1".contentEquals(role.getText()) && System.currentTimeMillis() < end);
        assertEquals("role r9@s1", role.getText().toString());
    }

    @Test
    public void isAddedNeedsAPlacedWidgetAndTheLoggedInRole() throws Exception {
        login("s1", "r9");
        String isAdded = "{\"methodId\":\"isAdded\",\"server\":\"s1\",\"roleId\":\"r9\"}";
        // Being logged in is not enough: with no widget placed, isAdded is false.
        assertFalse(call(isAdded).getBoolean("result"));

        widgets.createWidget(WidgetQingganpeibanSmallProvider.class, R.layout.widget_snapshot_3394052117);
        assertTrue(call(isAdded).getBoolean("result"));
        // A placed widget still gives false for a role other than the logged-in r9.
        assertFalse(call("{\"methodId\":\"isAdded\",\"server\":\"s1\",\"roleId\":\"r8\"}").getBoolean("result"));
        // isAddedWithAppId also checks the app id. 3394052117 matches the placed provider's
        // snapshot and gives true, while 3394052118 gives false.
        assertTrue(call("{\"methodId\":\"isAddedWithAppId\",\"server\":\"s1\",\"roleId\":\"r9\",\"appId\":\"3394052117\"}").getBoolean("result"));
        assertFalse(call("{\"methodId\":\"isAddedWithAppId\",\"server\":\"s1\",\"roleId\":\"r9\",\"appId\":\"3394052118\"}").getBoolean("result"));
    }

    @Test
    public void addWidget2DesktopPinsOnlyAMatchingProvider() throws Exception {
        // Pinning has to be marked supported, or the request could fail before any provider is
        // matched.
        widgets.setRequestPinAppWidgetSupported(true);
        // For the same app id, the medium request gets respCode 2 while the small one gets 0.
        assertEquals(2, call("{\"methodId\":\"addWidget2Desktop\",\"appId\":\"3394052117\",\"size\":\"medium\"}").getInt("respCode"));
        assertEquals(0, call("{\"methodId\":\"addWidget2Desktop\",\"appId\":\"3394052117\",\"size\":\"small\"}").getInt("respCode"));
    }

    @Test
    public void badRequestsGetFailureReplies() throws Exception {
        // Input that can't be parsed still gets a JSON reply, which carries the failure message.
        assertEquals("parse input str to json failed, or cannot get methodId", call("not json").getString("respMsg"));
        JSONObject unknown = call("{\"methodId\":\"reboot\"}");
        assertEquals(1, unknown.getInt("respCode"));
        assertEquals("method not implemented", unknown.getString("respMsg"));
    }
}
