/*
 * Bridges the game's UniSDK calls to CloudGame. init starts CloudGame with one shared callback.
 * extendFunc parses the game's JSON and passes on its methodId and the whole object. Every
 * CloudGame result comes back through that callback, which wraps it in JSON for extendFuncCall.
 * The constructor records the newest instance for getInst.
 */
package com.netease.ntunisdk;

import android.content.Context;

import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.UniSdkUtils;
import com.netease.ntunisdk.netease_douyinlink.ttgame.Callback;
import com.netease.ntunisdk.netease_douyinlink.ttgame.CloudGame;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cloud-game channel: starts CloudGame, routes the game's extendFunc calls to it and hands its
 * results back to the game through extendFuncCall.
 */
public class SdkDouyinLink extends SdkBase {

    public static final String TAG = "UniSDK NeteaseDouyinLink";
    private static final String VER = "1.0.0";
    private static final String CHANNEL = "netease_douyinlink";

    /**
     * Null until the first constructor runs; a later instance replaces it.
     */
    private static SdkDouyinLink sInst;

    /**
     * Each result reaches the game as one JSON string with the keys methodId, result, respCode and
     * respMsg, built from the four onFinish arguments.
     */
    private final Callback mCallback = new Callback() {
        @Override
        public void onFinish(String method, JSONObject result, int code, String msg) {
            try {
                JSONObject json = new JSONObject();
                json.put("methodId", method);
                json.put("result", result);
                json.put("respCode", code);
                json.put("respMsg", msg);
                extendFuncCall(json.toString());
            } catch (JSONException e) {
                UniSdkUtils.e(TAG, "onFinish: " + e.getMessage());
            }
        }
    };

    public SdkDouyinLink(Context context) {
        super(context);
        sInst = this;
    }

    public static SdkDouyinLink getInst() {
        return sInst;
    }

    public Context getCtx() {
        return myCtx;
    }

    @Override
    public void init(OnFinishInitListener listener) {
        UniSdkUtils.d(TAG, "init... " + VER);
        // The listener is told 0 right after CloudGame.init returns, without waiting for any
        // result through mCallback.
        CloudGame.getInst().init(myCtx, mCallback);
        if (listener != null) {
            listener.finishInit(0);
        }
    }

    /**
     * Failures in parsing are logged and not rethrown to the caller.
     */
    @Override
    public void extendFunc(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            // A missing methodId becomes an empty string. The full object, methodId included, goes
            // along as the arguments.
            CloudGame.getInst().extendFunc(jo.optString("methodId"), jo, mCallback);
        } catch (JSONException e) {
            UniSdkUtils.e(TAG, "extendFunc: " + e.getMessage());
        }
    }

    @Override
    public String getChannel() {
        return CHANNEL;
    }

    @Override
    public String getSDKVersion() {
        return VER;
    }

    @Override
    protected String getUniSDKVersion() {
        return VER;
    }
}
