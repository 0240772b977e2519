package com.netease.ntunisdk.h5payment;

import com.netease.ntunisdk.base.SdkMgr;

/**
 * Reads the channel's configuration from the channel host's properties ("1" turns a switch on).
 */
public class Utils {
    public static final String KEY_H5_CHECK_STAND = "H5_CHECK_STAND";
    public static final String KEY_H5_SIGN_CHECK_STAND = "H5_SIGN_CHECK_STAND";

    public static boolean isConfigH5CheckStand() {
        return isOn(KEY_H5_CHECK_STAND);
    }

    public static boolean isConfigH5SignCheckStand() {
        return isOn(KEY_H5_SIGN_CHECK_STAND);
    }

    private static boolean isOn(String key) {
        return SdkMgr.getInst() != null && "1".equals(SdkMgr.getInst().getPropStr(key));
    }
}
