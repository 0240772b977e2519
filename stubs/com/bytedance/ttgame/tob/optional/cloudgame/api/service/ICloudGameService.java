// Stand-in for the cloud-game SDK's service (com.bytedance.ttgame): what the cloud would tell
// (launch scene, risk and device info, the GP token) is set by whoever runs it.
package com.bytedance.ttgame.tob.optional.cloudgame.api.service;

import android.text.TextUtils;

import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGameLoginData;
import com.bytedance.ttgame.tob.optional.cloudgame.api.cache.ICloudCacheProvider;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameCallback;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameGetGPTokenCallback;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameLoginCallback;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameLoginInfo;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.GameCustomMessage;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.MessageCallback;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.MessageHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ICloudGameService {
    public String launchScene = "mobile";
    public String riskControlInfo = "";
    public String deviceInfo = "";
    /** null: the query fails. */
    public String encryptDeviceInfo;
    /** null: the token request fails. */
    public String gpToken;
    public ICloudCacheProvider cacheProvider = new ICloudCacheProvider();
    public final List<MessageHandler> handlers = new ArrayList<>();
    public final List<GameCustomMessage> sentMessages = new ArrayList<>();
    public boolean exited;

    public String getCloudGameLaunchScene() {
        return launchScene;
    }

    public void registerMessageHandler(MessageHandler handler) {
        handlers.add(handler);
    }

    public void unregisterMessageHandler(MessageHandler handler) {
        handlers.remove(handler);
    }

    /** A message from the cloud reaches every registered handler. */
    public void receiveMessage(GameCustomMessage message) {
        for (MessageHandler handler : new ArrayList<>(handlers)) {
            handler.handleMessage(message);
        }
    }

    public void sendMessage(GameCustomMessage message, MessageCallback callback) {
        if (exited) {
            callback.onFail(-1, "cloud exited");
            return;
        }
        sentMessages.add(message);
        callback.onSuccess();
    }

    public void exitCloud() {
        exited = true;
    }

    public String getRiskControlInfo() {
        return riskControlInfo;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void getEncryptDeviceInfo(CloudGameCallback<String> callback) {
        if (encryptDeviceInfo == null) {
            callback.onFail(-1, "no device info");
        } else {
            callback.onSuccess(encryptDeviceInfo);
        }
    }

    public void getGPToken(CloudGameGetGPTokenCallback callback) {
        if (gpToken == null) {
            callback.onFailed(-1, "no token");
        } else {
            callback.onSuccess(gpToken, new HashMap<>());
        }
    }

    public void loginByGameAccountGPTokenAfter(CloudGameLoginInfo info, CloudGameLoginCallback callback) {
        if (TextUtils.isEmpty(info.openId) || TextUtils.isEmpty(info.gameCode)) {
            callback.onResult(-1, "empty openId or gameCode", null);
        } else {
            callback.onResult(0, "success", new CloudGameLoginData(info.openId));
        }
    }

    public ICloudCacheProvider getCloudCacheProvider() {
        return cacheProvider;
    }
}
