/*
 * Runs the cloud-game link SDK against an in-memory cloud service registered before init, with the
 * mock cloud flag on. Messages the SDK sends to the game are captured as JSON through SdkMgr's
 * extend-func listener, and callback results are kept as strings. Together these check message
 * forwarding in both directions, exitCloud, a three-stage login and the cached start-up data.
 */
package com.netease.ntunisdk.netease_douyinlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.GameCustomMessage;
import com.bytedance.ttgame.tob.optional.cloudgame.api.service.ICloudGameService;
import com.netease.dwrg.MainActivity;
import com.netease.ntunisdk.SdkDouyinLink;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.netease_douyinlink.ttgame.CloudGame;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import servers.GameServers;

@RunWith(RobolectricTestRunner.class)
public class CloudGameTest {
    private final List<JSONObject> toGame = new ArrayList<>();
    private final List<String> results = new ArrayList<>();
    private final ICloudGameService service = new ICloudGameService();
    private final CloudGame cloud = CloudGame.getInst();
    private SdkDouyinLink sdk;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SdkMgr.init(activity);
        // Every message to the game must be JSON. Anything else fails the test through the thrown
        // AssertionError.
        SdkMgr.getInst().setExtendFuncListener(json -> {
            try {
                toGame.add(new JSONObject(json));
            } catch (Exception e) {
                throw new AssertionError(json, e);
            }
        });
        // The service has to be registered before init, because init attaches its message handler
        // to it.
        GBCommonSDK.registerService(ICloudGameService.class, service);
        CloudGame.MOCK_RUNNING_CLOUD = true;
        sdk = new SdkDouyinLink(activity);
        sdk.init(code -> results.add("init " + code));
    }

    @After
    public void tearDown() {
        // MOCK_RUNNING_CLOUD is static, so it is cleared after each test to keep it from reaching
        // other tests.
        CloudGame.MOCK_RUNNING_CLOUD = false;
    }

    /**
     * Starts a login and polls for up to 10 s, idling the looper, until a new result string is
     * appended.
     */
    private void login() throws InterruptedException {
        int before = results.size();
        cloud.login((success, code, msg) -> results.add(success + " " + code));
        for (int i = 0; i < 500 && results.size() == before; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void cloudMessagesReachTheGame() throws Exception {
        assertEquals(List.of("init 0"), results);
        // Exactly one handler shows that init attached once to the registered service.
        assertEquals(1, service.handlers.size());
        service.receiveMessage(new GameCustomMessage("invite", "room 7"));

        JSONObject message = toGame.get(0);
        assertEquals("onReceiveCloudMessage", message.getString("methodId"));
        assertEquals("invite", message.getJSONObject("result").getString("type"));
        assertEquals("room 7", message.getJSONObject("result").getString("data"));
        assertEquals(0, message.getInt("respCode"));
    }

    @Test
    public void sendCloudMessageRepliesAndExitCloudUnregisters() throws Exception {
        sdk.extendFunc("{\"methodId\":\"sendCloudMessage\",\"type\":\"chat\",\"data\":\"hi\"}");
        sdk.extendFunc("{\"methodId\":\"sendCloudMessage\",\"data\":\"hi\"}");
        assertEquals("chat", service.sentMessages.get(0).type);
        // Each sendCloudMessage request gets one reply in order. A missing type is rejected with a
        // message instead of being sent.
        assertEquals(0, toGame.get(0).getInt("respCode"));
        assertEquals("type is empty", toGame.get(1).getString("respMsg"));

        sdk.extendFunc("{\"methodId\":\"exitCloud\"}");
        // exitCloud removes the handler and exits the service, and sends no message to the game,
        // which is why the next reply sits at index 2.
        assertTrue(service.handlers.isEmpty());
        assertTrue(service.exited);

        CloudGame.MOCK_RUNNING_CLOUD = false;
        sdk.init(null);
        sdk.extendFunc("{\"methodId\":\"sendCloudMessage\",\"type\":\"chat\"}");
        assertEquals("not running cloud", toGame.get(2).getString("respMsg"));
    }

    @Test
    public void loginGetsTokenThenGameCodeThenLogsIn() throws Exception {
        login();
        // Index 1 is used because results already holds the init entry. With no token set, login
        // stops at the first stage.
        assertEquals("false " + CloudGame.CGLoginCallback.ERR_GET_MOBILE_TOKEN, results.get(1));

        service.gpToken = "gp-1";
        login();
        // With a token but no risk info or code URL, login fails at the game-code stage.
        assertEquals("false " + CloudGame.CGLoginCallback.ERR_GET_GAME_CODE, results.get(2));

        service.riskControlInfo = "risk-1";
        SdkMgr.getInst().setPropStr("CLOUD_GAME_CODE_URL", GameServers.start() + "/cloud/game_code");
        login();
        assertEquals("true " + CloudGame.CGLoginCallback.SUCCESS, results.get(3));
        assertEquals("dy_risk-1", cloud.getDouyinOpenId());
        // A successful login stores the open id built from the risk info both on the cloud object
        // and in an SdkMgr property.
        assertEquals("dy_risk-1", SdkMgr.getInst().getPropStr("DOUYIN_CLOUD_OPENID"));
    }

    @Test
    public void startUpQueryFeedsTheCloudDataCache() {
        cloud.onMpayDYCGCalled(() -> results.add("first"));
        cloud.onMpayDYCGCalled(() -> results.add("second"));
        // Neither callback runs during the call itself. Both run after the looper idles, in the
        // order they were queued.
        assertEquals(1, results.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("init 0", "first", "second"), results);
        assertEquals("{\"lastLoginType\": 30}", cloud.getCloudDataCache());

        cloud.setCloudData("{\"lastLoginType\": 7}");
        // After the cache is cleared, a re-init and the next call run the query again, and the
        // cache then holds the data set just before.
        cloud.clearCloudDataCache();
        assertEquals("", cloud.getCloudDataCache());
        sdk.init(null);
        cloud.onMpayDYCGCalled(() -> results.add("third"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("third", results.get(3));
        assertEquals("{\"lastLoginType\": 7}", cloud.getCloudDataCache());
    }
}
