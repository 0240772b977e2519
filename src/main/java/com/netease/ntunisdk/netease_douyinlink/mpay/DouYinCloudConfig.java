/*
 * Holds the app id, channel and game id in one shared instance. The setters return that instance
 * so calls chain, and the volatile fields let a value set on one thread be seen on another.
 */
package com.netease.ntunisdk.netease_douyinlink.mpay;

/**
 * The app's ids that the payment bridge's cloud game reads.
 */
public class DouYinCloudConfig {
    private static final DouYinCloudConfig sInst = new DouYinCloudConfig();
    private volatile String mAppId;
    private volatile String mAppChannel;
    private volatile String mAppGameId;

    public static DouYinCloudConfig getIntance() {
        return sInst;
    }

    public DouYinCloudConfig setAppId(String appId) {
        mAppId = appId;
        return this;
    }

    public DouYinCloudConfig setAppChannel(String appChannel) {
        mAppChannel = appChannel;
        return this;
    }

    public DouYinCloudConfig setAppGameId(String appGameId) {
        mAppGameId = appGameId;
        return this;
    }
}
