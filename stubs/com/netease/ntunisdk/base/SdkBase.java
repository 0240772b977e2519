// Stand-in for the channel host's channel base class (com.netease.ntunisdk.base).
package com.netease.ntunisdk.base;

import android.content.Context;

public abstract class SdkBase {
    private static final String TAG = "UniSDK Base";
    protected Context myCtx;

    public SdkBase(Context context) {
        myCtx = context;
    }

    public abstract void init(OnFinishInitListener listener);

    public abstract String getChannel();

    public abstract String getSDKVersion();

    protected abstract String getUniSDKVersion();

    public abstract void extendFunc(String json);

    public void setFeature(String name, boolean on) {
        UniSdkUtils.d(TAG, "setFeature: " + name + "=" + on);
    }

    public void saveClientLog(OrderInfo orderInfo, String extra) {
        UniSdkUtils.d(TAG, "saveClientLog: " + orderInfo + " " + extra);
    }

    public void extendFuncCall(String json) {
        SdkMgr mgr = SdkMgr.getInst();
        if (mgr != null) {
            mgr.extendFuncCall(json);
        }
    }

    public void checkOrder(OrderInfo orderInfo) {
        UniSdkUtils.d(TAG, "checkOrder: " + orderInfo);
    }

    protected void gameLoginSuccess() {
        UniSdkUtils.d(TAG, "gameLoginSuccess: " + getChannel());
    }
}
