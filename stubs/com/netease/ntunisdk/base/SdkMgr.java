// Stand-in for the channel host (com.netease.ntunisdk.base): one instance made by init, string
// properties, and one listener that gets what channels send back through extendFuncCall.
package com.netease.ntunisdk.base;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SdkMgr {
    public interface OnExtendFuncListener {
        void onExtendFuncCall(String json);
    }

    private static SdkMgr sInst;
    private final Context mCtx;
    private final Map<String, String> mProps = new HashMap<>();
    private OnExtendFuncListener mExtendFuncListener;

    private SdkMgr(Context ctx) {
        mCtx = ctx;
    }

    public static synchronized void init(Context ctx) {
        sInst = new SdkMgr(ctx);
    }

    public static synchronized void destroyInst() {
        sInst = null;
    }

    public static synchronized SdkMgr getInst() {
        return sInst;
    }

    public synchronized void setPropStr(String key, String value) {
        mProps.put(key, value);
    }

    public synchronized String getPropStr(String key) {
        String value = mProps.get(key);
        return value == null ? "" : value;
    }

    public String getAppChannel() {
        return getPropStr("APP_CHANNEL");
    }

    public void setExtendFuncListener(OnExtendFuncListener listener) {
        mExtendFuncListener = listener;
    }

    void extendFuncCall(String json) {
        if (mExtendFuncListener != null) {
            mExtendFuncListener.onExtendFuncCall(json);
        }
    }
}
