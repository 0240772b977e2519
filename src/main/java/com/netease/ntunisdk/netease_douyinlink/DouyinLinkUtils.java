/*
 * Answers environment questions for the cloud-game channel from two sources: whether the payment
 * bridge class can be loaded, and the channel host's properties read through SdkMgr. Each property
 * read falls back to an empty string while SdkMgr has no instance.
 */
package com.netease.ntunisdk.netease_douyinlink;

import com.netease.ntunisdk.base.SdkMgr;

/**
 * The channel's environment: the payment bridge's presence and the channel host's properties.
 */
public class DouyinLinkUtils {
    public static final String KEY_CLOUD_MINI = "DOUYIN_CLOUD_MINI";
    public static final String KEY_OSDK_PKG_TYPE = "OSDK_PKG_TYPE";

    public static boolean isNeteaseDepsInstalled() {
        try {
            // Checks only that the class can be loaded by name; Class.forName also runs its static
            // initializer.
            Class.forName("com.netease.mpay.bridge.MPayBridge");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean isRunningCloudMini() {
        return "1".equals(getProp(KEY_CLOUD_MINI));
    }

    /**
     * 0 when not configured.
     */
    public static int getOsdkPkgType() {
        try {
            // Any value parseInt rejects, such as "abc" or a missing value, also gives 0.
            return Integer.parseInt(getProp(KEY_OSDK_PKG_TYPE));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String getProp(String key) {
        SdkMgr mgr = SdkMgr.getInst();
        return mgr == null ? "" : mgr.getPropStr(key);
    }
}
