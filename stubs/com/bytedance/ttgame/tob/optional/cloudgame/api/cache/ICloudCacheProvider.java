// Stand-in for the cloud-game SDK's cache (com.bytedance.ttgame): keeps the saved custom config and
// answers on the main thread, as an SDK callback would come later.
package com.bytedance.ttgame.tob.optional.cloudgame.api.cache;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameCallback;

import kotlin.Unit;

public class ICloudCacheProvider {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile String mData;

    public void saveCustomConfig(String data, CloudGameCallback<Unit> callback) {
        mData = data;
        mMainHandler.post(() -> callback.onSuccess(Unit.INSTANCE));
    }

    /** Fails while nothing is saved. */
    public void queryCustomConfig(CloudGameCallback<String> callback) {
        String data = mData;
        mMainHandler.post(() -> {
            if (data == null) {
                callback.onFail(-2, "no custom config");
            } else {
                callback.onSuccess(data);
            }
        });
    }
}
