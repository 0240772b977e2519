/*
 * Connects the game to the Douyin cloud-game service reached through GBCommonSDK, as a lazily
 * created singleton. init stores the context, the launch scene and whether the game runs in the
 * cloud. In the cloud, init also registers one message handler and the payment bridge, requests
 * encrypted device info, and defines one startup task that loads saved cloud data into a cache.
 * Login runs in stages: get a mobile token unless one was already requested, fetch an openId and
 * game code from the server, then log in to the cloud service with them. Many public calls check
 * the cloud flag that init stores, so before init they behave as if running outside the cloud.
 */
package com.netease.ntunisdk.netease_douyinlink.ttgame;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGameLoginData;
import com.bytedance.ttgame.tob.optional.cloudgame.api.cache.ICloudCacheProvider;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameCallback;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameGetGPTokenCallback;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameLoginCallback;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameLoginInfo;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.GameCustomMessage;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.MessageCallback;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.MessageHandler;
import com.bytedance.ttgame.tob.optional.cloudgame.api.service.ICloudGameService;
import com.netease.mcount.ClientLogAgent;
import com.netease.mpay.bridge.MPayBridge;
import com.netease.ntunisdk.SdkDouyinLink;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.UniSdkUtils;
import com.netease.ntunisdk.netease_douyinlink.DouyinLinkUtils;
import com.netease.ntunisdk.netease_douyinlink.mpay.DouYinCloudConfig;
import com.netease.ntunisdk.netease_douyinlink.mpay.DouYinCloudGame;
import com.netease.ntunisdk.netease_douyinlink.task.GetCloudGameCodeTask;
import com.netease.ntunisdk.netease_douyinlink.task.ServerApiCallback;
import com.netease.ntunisdk.netease_douyinlink.task.resp.CloudGameCodeResp;
import com.netease.ntunisdk.netease_douyinlink.utils.AsyncTasksManager;

import java.util.Map;

import kotlin.Unit;

import org.json.JSONObject;

public class CloudGame {

    private static final String TAG = "UniSDK NeteaseDouyinLink";

    private static final boolean CLIENTLOG_CLOUDGAME_MSG = true;
    /**
     * When true, each message that cloudGameLog records in the cloud is also shown as a long
     * Toast, as long as a context is set.
     */
    public static boolean ECHO_CLOUDGAME_MSG = false;
    /**
     * When true, isRunningCloud reports true whatever the platform says, and a failed startup data
     * query stores a fixed fallback JSON instead of an empty string.
     */
    public static boolean MOCK_RUNNING_CLOUD;

    private static final String DOUYIN_OPEN_ID = "DOUYIN_OPENID";
    private static final String DOUYIN_CLOUD_OPEN_ID = "DOUYIN_CLOUD_OPENID";

    private static final String[] METHODS = new String[]{
    };

    /**
     * volatile so the double-checked locking in getInst cannot hand out a partly constructed
     * instance.
     */
    private static volatile CloudGame sInst;

    //存放上下文
    private Context mCtx;
    /**
     * Replaced in init by the scene the cloud service reports; getLaunchScene asks the service
     * again instead of reading this field.
     */
    private String mLaunchScene = "mobile";
    /**
     * Result of isRunningCloud saved in init; it stays false until init runs, so the methods that
     * check it act as off-cloud before then.
     */
    private boolean mIsRunningCloud = false;
    /**
     * volatile so the value init writes is seen by onMpayDYCGCalled on any thread.
     */
    private volatile boolean mHasInited = false;

    /**
     * Only the most recently registered handler is kept here, and that is the one
     * unregisterListener and exitCloud remove.
     */
    private MessageHandler mMessageHandler;

    /**
     * Startup cloud data written by the LinkQuery task; it stays empty until the query reports
     * back, and is emptied again by clearCloudDataCache.
     */
    private String mCloudDataStartUpCache = "";

    /**
     * Holds the startup query task; after init, callbacks passed to onMpayDYCGCalled are handed to
     * it.
     */
    private final AsyncTasksManager mAsyncTasksManager = new AsyncTasksManager();


    private CloudGame() {
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two threads from each creating one.
     */
    public static CloudGame getInst() {
        if (sInst == null) {
            synchronized (CloudGame.class) {
                if (sInst == null) {
                    sInst = new CloudGame();
                }
            }
        }
        return sInst;
    }

    /**
     * Written from the server response in getCloudGameCodeTask before loginWithGameUserId reads it
     * back.
     */
    private String douyinOpenId = "";
    /**
     * Set only when the asynchronous request in obtainEncryptDeviceInfo succeeds; a failure leaves
     * it empty.
     */
    private String encDeviceInfo = "";

    /**
     * Must run before the calls that rely on mIsRunningCloud. Off-cloud it only stores the
     * context, the scene and the flags. In the cloud the steps run in this order: listener,
     * payment bridge, device info, then the startup data task. extFuncCb receives each incoming
     * cloud message under the method name onReceiveCloudMessage.
     */
    public void init(Context ctx, final Callback extFuncCb) {

        this.mCtx = ctx;
        // Set before the cloud check, so onMpayDYCGCalled sends callbacks to the task manager even
        // when init finds no cloud.
        this.mHasInited = true;

        // 获取云启动场景
        this.mLaunchScene = GBCommonSDK.getService(ICloudGameService.class).getCloudGameLaunchScene();
        this.mIsRunningCloud = isRunningCloud();
        UniSdkUtils.d(TAG, "init: launchScene = " + this.mLaunchScene + ", isRunningCloud = " + this.mIsRunningCloud);

        if (this.mIsRunningCloud) {
            registerListener("onReceiveCloudMessage", extFuncCb);

            // 先注册网易支付 DYCG
            mpayBridgeCloudGame();

            // 获取设备信息
            obtainEncryptDeviceInfo();

            // Defines one task that queries the stored cloud data; every outcome marks it
            // complete, so the counter can reach its count of one. Example: a failed query without
            // MOCK_RUNNING_CLOUD leaves the cache empty but still completes the task.
            mAsyncTasksManager.setTaskName("LinkQuery").defineTasks(1, new Runnable() {
                @Override
                public void run() {
                    queryCloudData(new CloudDataCallback() {
                        @Override
                        public void onSuccess(String data) {
                            mCloudDataStartUpCache = data;
                            mAsyncTasksManager.getTaskCounter().taskCompleted(); // task1 完成
                        }

                        @Override
                        public void onFailure(int errorCode, String msg) {
                            if (MOCK_RUNNING_CLOUD) {
                                // 获取 cloudData 失败，构造一个逃生数据
                                mCloudDataStartUpCache = "{\"lastLoginType\": 30}";
                                mAsyncTasksManager.getTaskCounter().taskCompleted(); // task1 完成
                            } else {
                                // 获取 cloudData 失败
                                mCloudDataStartUpCache = "";
                                mAsyncTasksManager.getTaskCounter().taskCompleted(); // task1 完成
                            }
                        }
                    });
                }
            });
        }
    }

    public Context getCtx() {
        return mCtx;
    }

    /**
     * Before init the callback runs at once on the caller's thread; after init it is passed to the
     * task manager that holds the startup query.
     */
    public void onMpayDYCGCalled(Runnable callback) {
        if (mHasInited == false) { // 尚未初始化
            UniSdkUtils.d(TAG, "onMpayDYCGCalled: hasInited = " + mHasInited);
            callback.run();
            return;
        }
        doQueryCloudData(callback);
    }

    private void doQueryCloudData(Runnable callback) {
        UniSdkUtils.d(TAG, "doQueryCloudData called...");

        mAsyncTasksManager.execute(callback);
    }

    /**
     * Skipped when the Netease dependencies are missing. Otherwise it fills the shared
     * DouYinCloudConfig with the app channel and the APPID property, then registers
     * DouYinCloudGame with the payment bridge by its canonical class name.
     */
    private void mpayBridgeCloudGame() {

        if (DouyinLinkUtils.isNeteaseDepsInstalled() == false) {
            UniSdkUtils.d(TAG, "mpayBridgeCloudGame: netease deps not installed");
            return;
        }

        // 调用网易支付代码
        String appChannel = SdkMgr.getInst().getAppChannel();
        String appGameId = SdkMgr.getInst().getPropStr("APPID");
        DouYinCloudConfig.getIntance()
                .setAppId("")
                .setAppChannel(appChannel)
                .setAppGameId(appGameId);

        MPayBridge.getInstance().registerCloudGame(DouYinCloudGame.class.getCanonicalName());
    }

    /**
     * Each call creates a new handler and replaces mMessageHandler, so only the latest one can be
     * removed later. An incoming message becomes {type, data} JSON delivered with code 0. A JSON
     * error instead delivers an empty object, code 10 and the exception message, which
     * String.valueOf turns into "null" when the message is absent.
     */
    private void registerListener(final String method, final Callback cb) {
        if (mIsRunningCloud == false) {
            UniSdkUtils.d(TAG, "registerListener: not running cloud");
            return;
        }
        UniSdkUtils.d(TAG, "registerListener: " + method);

        mMessageHandler = new MessageHandler() {
            @Override
            public void handleMessage(GameCustomMessage gameCustomMessage) {

                try {
                    JSONObject data = new JSONObject();
                    data.put("type", gameCustomMessage.type);
                    data.put("data", gameCustomMessage.data);

                    UniSdkUtils.d(TAG, "registerListener: handleMessage: " + method + " " + data.toString());
                    cb.onFinish(method, data, 0, "success");
                } catch (Exception e) {
                    cb.onFinish(method, new JSONObject(), 10, String.valueOf(e.getMessage()));
                }
            }
        };

        ICloudGameService service = GBCommonSDK.getService(ICloudGameService.class);
        service.registerMessageHandler(mMessageHandler);
    }

    private void unregisterListener() {
        if (mIsRunningCloud == false) {
            UniSdkUtils.d(TAG, "unregisterListener: not running cloud");
            return;
        }
        UniSdkUtils.d(TAG, "unregisterListener");
        ICloudGameService service = GBCommonSDK.getService(ICloudGameService.class);
        service.unregisterMessageHandler(mMessageHandler);
    }

    /**
     * Returns without calling cb when not in the cloud, so a caller that needs a result must check
     * first, as sendCloudMessage does.
     */
    private void sendMessage(final String type, final String data, final MessageCallback cb) {
        if (mIsRunningCloud == false) {
            return;
        }
        UniSdkUtils.d(TAG, "sendMessage: " + type + " " + data);
        ICloudGameService service = GBCommonSDK.getService(ICloudGameService.class);
        service.sendMessage(new GameCustomMessage(type, data), cb);
    }

    /**
     * optString turns a missing key into an empty string, and an empty type fails with code 1
     * before anything is sent. Example: {"data":"x"} finishes with code 1 and "type is empty".
     * Platform failures are passed on with their own error code.
     */
    private void sendCloudMessage(final String method, JSONObject jo, final Callback cb) {
        if (mIsRunningCloud == false) {
            cb.onFinish(method, new JSONObject(), 1, "not running cloud");
            return;
        }
        String type = jo.optString("type");
        String data = jo.optString("data");

        if (TextUtils.isEmpty(type)) {
            cb.onFinish(method, new JSONObject(), 1, "type is empty");
            return;
        }

        sendMessage(type, data, new MessageCallback() {
            @Override
            public void onSuccess() {
                cb.onFinish(method, new JSONObject(), 0, "success");
            }

            @Override
            public void onFail(int errorCode, String msg) {
                cb.onFinish(method, new JSONObject(), errorCode, msg);
            }
        });
    }

    /**
     * Removes the current handler before asking the service to leave the cloud.
     */
    private void exitCloud() {
        if (mIsRunningCloud == false) {
            UniSdkUtils.d(TAG, "exitCloud: not running cloud");
            return;
        }
        UniSdkUtils.d(TAG, "exitCloud");
        ICloudGameService service = GBCommonSDK.getService(ICloudGameService.class);
        service.unregisterMessageHandler(mMessageHandler);

        service.exitCloud();
    }

    /**
     * A method name that matches none of these returns without calling cb; unregisterCloudListener
     * and exitCloud do not call cb either.
     */
    public void extendFunc(String method, JSONObject jo, Callback cb) {
        if ("sendCloudMessage".equals(method)) {
            sendCloudMessage(method, jo, cb);
        } else if ("registerCloudListener".equals(method)) { // 这里忽略，在 init 中自动注册
        } else if ("unregisterCloudListener".equals(method)) {
            unregisterListener();
        } else if ("exitCloud".equals(method)) {
            exitCloud();
        }
    }

    public boolean isSupportMethodId(String methodId) {
        for (String method : METHODS) {
            if (method.equals(methodId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 关于云相关的各类函数
     */

    public String getLaunchScene() {
        ICloudGameService service = GBCommonSDK.getService(ICloudGameService.class);
        return service.getCloudGameLaunchScene();
    }

    /**
     * 安卓游戏运行在抖音云环境时，此方法返回true，否则返回false
     */
    public boolean isRunningCloud() {
        // The order matters: the mock flag overrides the mini-cloud check, and the mini-cloud
        // check overrides the platform's answer.
        if (MOCK_RUNNING_CLOUD) {
            return true;
        }
        if (DouyinLinkUtils.isRunningCloudMini()) return false;
        return GBCommonSDK.isRunningCloud();
    }

    /**
     * 获取抖音风控信息
     */
    public String getCloudRiskInfo() {
        ICloudGameService service = GBCommonSDK.getService(ICloudGameService.class);
        return service.getRiskControlInfo();
    }

    /**
     * 获取出包类型
     */
    public int getOsdkPkgType() {
        return DouyinLinkUtils.getOsdkPkgType();
    }

    /**
     * DYCG中获得的抖音openId
     */
    public String getDouyinOpenId() {
        return douyinOpenId == null ? "" : douyinOpenId;
    }

    /**
     * 使用抖音账号，获得 登录凭证
     */
    public interface CGLoginCallback {
        /**
         * SUCCESS is zero, and each failing stage of login has its own negative code.
         */
        int SUCCESS = 0;
        int ERR_NOT_CLOUD = -1;
        int ERR_GET_GAME_CODE = -2;
        int ERR_LOGIN_BY_GAME_CODE = -3;
        int ERR_OTHER = -4;
        int ERR_GET_MOBILE_TOKEN = -5;

        void onFinish(boolean success, int errorCode, String msg);
    }

    /**
     * 云游戏登录：先获取 token，再获取 game code 并登录
     */
    public void login(final CGLoginCallback cb) {
        // Checks the live cloud state, not the flag init stored. Outside the cloud the callback
        // gets success true together with ERR_NOT_CLOUD, so callers must look at errorCode.
        if (isRunningCloud() == false) {
            cb.onFinish(true, CGLoginCallback.ERR_NOT_CLOUD, "not running cloud");
            return;
        }
        final DouYinCloudGame douYinCloudGame = DouYinCloudGame.getInst();
        // If a token was already requested, the token step is skipped and login goes straight to
        // fetching the game code.
        final boolean hasCalledGPTokenBefore = douYinCloudGame.isHasCalledGPTokenBefore();
        if (hasCalledGPTokenBefore) {
            getCloudGameCodeTask(cb);
            return;
        }

        douYinCloudGame.getMobileToken(new CloudGameGetGPTokenCallback() {
            @Override
            public void onSuccess(String s, Map<String, Object> map) {
                // 获取cloudGameCode
                getCloudGameCodeTask(cb);
            }

            @Override
            public void onFailed(int i, String s) {
                cb.onFinish(false, CGLoginCallback.ERR_GET_MOBILE_TOKEN, "get token failed");
            }
        });
    }

    /**
     * Sends the risk info and the package type with the request. On success the openId is stored
     * before loginWithGameUserId runs, because that method reads it back through getDouyinOpenId.
     * On failure the server's error code is only logged, and the caller sees ERR_GET_GAME_CODE.
     */
    private void getCloudGameCodeTask(final CGLoginCallback cb) {
        GetCloudGameCodeTask task = new GetCloudGameCodeTask(new ServerApiCallback<CloudGameCodeResp>() {
            @Override
            public void onSuccess(CloudGameCodeResp resp) {
                UniSdkUtils.d(TAG, "getCloudGameCode onSuccess: " + resp);
                douyinOpenId = resp.openId;
                loginWithGameUserId(resp.openId, resp.gameCode, cb);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                UniSdkUtils.d(TAG, "getCloudGameCode onFailure: " + errorCode + ", " + errorMsg);
                cb.onFinish(false, CGLoginCallback.ERR_GET_GAME_CODE, "get game code failed");
            }
        });
        task.addData(getCloudRiskInfo(), getOsdkPkgType());
        task.execute();
    }

    /**
     * 使用 openId，gameCode 登录
     */
    public void loginWithGameUserId(final String openId, final String gameCode, final CGLoginCallback cb) {

        // Uses the flag that init stored, unlike login; before init this reports ERR_NOT_CLOUD
        // even on a cloud device.
        if (mIsRunningCloud == false) {
            UniSdkUtils.d(TAG, "loginWithGameUserId: not running cloud");
            cb.onFinish(true, CGLoginCallback.ERR_NOT_CLOUD, "not running cloud");
            return;
        }
        if (DouyinLinkUtils.isNeteaseDepsInstalled() == false) {
            UniSdkUtils.d(TAG, "loginWithGameUserId: netease deps not installed");
            cb.onFinish(false, CGLoginCallback.ERR_OTHER, "netease deps not installed");
            return;
        }

        // 记录openId
        String cloudOpenId = getDouyinOpenId();
        SdkMgr.getInst().setPropStr(DOUYIN_CLOUD_OPEN_ID, cloudOpenId);

        UniSdkUtils.d(TAG, "loginWithGameUserId: " + openId + "," + gameCode + "," + cloudOpenId);
        cloudGameLog("[login after] params: loginWithGameUserId: " + openId + "," + gameCode + "," + cloudOpenId);
        GBCommonSDK.getService(ICloudGameService.class).loginByGameAccountGPTokenAfter(
                new CloudGameLoginInfo(openId, gameCode), new CloudGameLoginCallback() {
                    @Override
                    public void onResult(int code, String msg, CloudGameLoginData data) {
                        cloudGameLog("[login after] result, code:" + code + ", msg:" + msg + ", data:" + data);

                        // Only code 0 counts as success; the caller's callback runs before the
                        // device info is logged.
                        if (code == 0) {
                            UniSdkUtils.d(TAG, "[login after] success, code:" + code + ", msg:" + msg);
                            cb.onFinish(true, CGLoginCallback.SUCCESS, "success");
                            onDouYinLoginSuccess();
                        } else {
                            UniSdkUtils.d(TAG, "[login after] failed, code:" + code + ", msg:" + msg);
                            cb.onFinish(false, CGLoginCallback.ERR_LOGIN_BY_GAME_CODE, "login by game code failed: " + msg);
                        }
                    }
                });
    }


    /**
     * The ctx argument is not used. The call returns without a word when SdkDouyinLink has no
     * context, and the login result is only logged.
     */
    public void loginWithGameUserId(final Context ctx, final String openId,
                                    final String gameCode) {
        if (SdkDouyinLink.getInst().getCtx() == null)
            return;
        loginWithGameUserId(openId, gameCode, new CGLoginCallback() {
            @Override
            public void onFinish(boolean success, int errorCode, String msg) {
                UniSdkUtils.d(TAG, "loginWithGameUserId: " + success + ", code:" + errorCode + ", msg:" + msg);
            }
        });
    }

    /**
     * 获取云端存储
     */

    public String getCloudDataCache() {
        // Returns an empty string when off-cloud, before init, or while the startup query has not
        // yet reported back.
        if (mIsRunningCloud == false) {
            return "";
        }
        if (mCloudDataStartUpCache == null) {
            return "";
        }
        UniSdkUtils.d(TAG, "[getCloudDataCache] data: " + mCloudDataStartUpCache);
        return mCloudDataStartUpCache;
    }

    public void clearCloudDataCache() {
        UniSdkUtils.d(TAG, "[clearCloudDataCache]");
        if (mIsRunningCloud == false) {
            return;
        }
        mCloudDataStartUpCache = "";
    }

    /**
     * Both save outcomes are ignored, so the caller gets no result, and this call does not update
     * the startup cache.
     */
    public void setCloudData(String data) {
        UniSdkUtils.d(TAG, "[setCloudData] data: " + data);
        if (mIsRunningCloud == false) {
            return;
        }
        saveCloudData(data, new CloudDataCallback() {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onFailure(int errorCode, String msg) {
            }
        });
    }

    /**
     * 读取云端数据
     */
    public interface CloudDataCallback {
        void onSuccess(String data);

        void onFailure(int errorCode, String msg);
    }

    /**
     * A null cache provider fails at once with code -1; otherwise the result arrives through the
     * provider's callback.
     */
    private void queryCloudData(final CloudDataCallback cb) {
        debugAndCloudGameLog("[queryCloudData] call");

        ICloudCacheProvider provider = GBCommonSDK.getService(ICloudGameService.class).getCloudCacheProvider();
        if (provider == null) {
            UniSdkUtils.d(TAG, "[queryCloudData] provider is null");
            cb.onFailure(-1, "provider is null");
            return;
        }
        provider.queryCustomConfig(new CloudGameCallback<String>() {
            @Override
            public void onSuccess(String data) {
                debugAndCloudGameLog("[queryCloudData] onSuccess, data:" + data);
                cb.onSuccess(data);
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                debugAndCloudGameLog("[queryCloudData] onFail, code:" + errorCode + ", msg:" + errorMessage);
                cb.onFailure(errorCode, errorMessage);
            }
        });
    }

    /**
     * 保存云端数据
     */
    private void saveCloudData(String data, final CloudDataCallback cb) {

        ICloudCacheProvider provider = GBCommonSDK.getService(ICloudGameService.class).getCloudCacheProvider();
        if (provider == null) {
            UniSdkUtils.d(TAG, "[saveCloudData] provider is null");
            cb.onFailure(-1, "provider is null");
            return;
        }

        // The Kotlin Unit success value is mapped to an empty string so the same CloudDataCallback
        // type serves both query and save.
        provider.saveCustomConfig(data, new CloudGameCallback<Unit>() {
            @Override
            public void onSuccess(Unit data) {
                debugAndCloudGameLog("[saveCloudData] onSuccess");
                cb.onSuccess("");
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                debugAndCloudGameLog("[saveCloudData] onFail, code:" + errorCode + ", msg:" + errorMessage);
                cb.onFailure(errorCode, errorMessage);
            }
        });

    }

    /**
     * 获取设备信息
     */
    private void onDouYinLoginSuccess() {
        // Reads the device info from the service after a successful login and only logs it;
        // nothing is stored.
        String deviceInfo = GBCommonSDK.getService(ICloudGameService.class).getDeviceInfo();
        UniSdkUtils.d(TAG, "[login after] getDeviceInfo, deviceInfo:" + deviceInfo);
        cloudGameLog("[login after] getDeviceInfo, deviceInfo:" + deviceInfo);
    }

    public String getEncDeviceInfo() {
        return encDeviceInfo == null ? "" : encDeviceInfo;
    }

    /**
     * Asynchronous: getEncDeviceInfo returns an empty string until the success callback has stored
     * the result.
     */
    public void obtainEncryptDeviceInfo() {
        UniSdkUtils.d(TAG, "[init] getEncryptDeviceInfo start");
        cloudGameLog("[init] getEncryptDeviceInfo start");
        ICloudGameService service = GBCommonSDK.getService(ICloudGameService.class);
        service.getEncryptDeviceInfo(new CloudGameCallback<String>() {
            @Override
            public void onSuccess(String result) {
                UniSdkUtils.d(TAG, "[init] getEncryptDeviceInfo success, result:" + result);
                cloudGameLog("[init] getEncryptDeviceInfo success, result:" + result);
                encDeviceInfo = result;
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                UniSdkUtils.d(TAG, "[init] getEncryptDeviceInfo failed, code:" + errorCode + ", msg:" + errorMessage);
                cloudGameLog("[init] getEncryptDeviceInfo failed, code:" + errorCode + ", msg:" + errorMessage);
            }
        });
    }

    /**
     * 发送日志
     */

    public void cloudGameLog(final String msg) {
        // Nothing is recorded off-cloud or before init, and without a context the message is
        // dropped without a word.
        if (mIsRunningCloud == false) {
            UniSdkUtils.d(TAG, "cloudGameLog: not running cloud");
            return;
        }

        final Context ctx = CloudGame.getInst().getCtx();
        if (ctx != null) {
            if (CloudGame.ECHO_CLOUDGAME_MSG) {
                // Toast needs a thread with a looper, and this method is also called from SDK
                // callbacks, so the Toast is posted to the main thread.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
                    }
                });
            }
            try {
                // Each message is saved as a client log entry with step douyin_cloud; any
                // exception is printed and otherwise ignored.
                JSONObject jo = new JSONObject();
                jo.put("step", "douyin_cloud");
                jo.put("cloud_msg", msg);
                ClientLogAgent.getInst().saveClientLog(ctx, jo.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Field initializers run when the instance is built, so this handler is ready for cloudGameLog
     * even though it is declared after the methods.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private void debugAndCloudGameLog(final String msg) {
        UniSdkUtils.d(TAG, msg);
        cloudGameLog(msg);
    }
}
