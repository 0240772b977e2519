/*
 * Wraps the cloud service's GP token request. getMobileToken asks the service found through
 * GBCommonSDK and forwards its answer unchanged to the caller's callback, marking the shared
 * instance once any request has succeeded.
 */
package com.netease.ntunisdk.netease_douyinlink.mpay;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameGetGPTokenCallback;
import com.bytedance.ttgame.tob.optional.cloudgame.api.service.ICloudGameService;

import java.util.Map;

/**
 * The cloud game registered with the payment bridge: asks the cloud service for the GP token.
 */
public class DouYinCloudGame {
    private static final DouYinCloudGame sInst = new DouYinCloudGame();
    /**
     * Set only on success and never cleared, so a later failure leaves it true. It is volatile so
     * a write from the callback is seen by readers on any thread.
     */
    private volatile boolean mHasCalledGPTokenBefore;

    public static DouYinCloudGame getInst() {
        return sInst;
    }

    /**
     * True once a token came back.
     */
    public boolean isHasCalledGPTokenBefore() {
        return mHasCalledGPTokenBefore;
    }

    public void getMobileToken(final CloudGameGetGPTokenCallback callback) {
        GBCommonSDK.getService(ICloudGameService.class).getGPToken(new CloudGameGetGPTokenCallback() {
            @Override
            public void onSuccess(String token, Map<String, Object> extra) {
                mHasCalledGPTokenBefore = true;
                callback.onSuccess(token, extra);
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onFailed(code, msg);
            }
        });
    }
}
