// Stand-in for the cloud-game SDK's entry (com.bytedance.ttgame): the services and the cloud flag
// are set by whoever runs it.
package com.bytedance.ttgame.tob.common.host.api;

import java.util.HashMap;
import java.util.Map;

public class GBCommonSDK {
    private static final Map<Class<?>, Object> sServices = new HashMap<>();
    private static volatile boolean sRunningCloud;

    public static synchronized <T> void registerService(Class<T> type, T service) {
        sServices.put(type, service);
    }

    public static synchronized <T> T getService(Class<T> type) {
        return type.cast(sServices.get(type));
    }

    public static void setRunningCloud(boolean runningCloud) {
        sRunningCloud = runningCloud;
    }

    public static boolean isRunningCloud() {
        return sRunningCloud;
    }
}
