// Stand-in for the account/payment bridge (com.netease.mpay): keeps the cloud-game class it is given.
package com.netease.mpay.bridge;

import android.util.Log;

public class MPayBridge {
    private static final MPayBridge sInstance = new MPayBridge();
    private volatile String mCloudGameClass;

    public static MPayBridge getInstance() {
        return sInstance;
    }

    public void registerCloudGame(String className) {
        Log.i("MPayBridge", "registerCloudGame: " + className);
        mCloudGameClass = className;
    }
}
