package com.netease.ntunisdk.h5payment;

import android.content.Context;

import com.netease.ntunisdk.base.SdkBase;

/**
 * The H5 payment channel's base over the channel host's SdkBase.
 */
public abstract class StubSdkBase extends SdkBase {
    public StubSdkBase(Context context) {
        super(context);
    }
}
