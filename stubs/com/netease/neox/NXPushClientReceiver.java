// Stand-in for the game engine's push receiver (com.netease.neox): it takes the pushed message
// from the intent and logs it.
package com.netease.neox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class NXPushClientReceiver extends BroadcastReceiver {
    public static final String ACTION_PUSH = "com.netease.neox.PUSH_MESSAGE";
    public static final String EXTRA_MESSAGE = "message";
    private static final String TAG = "NeoXPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "push message: " + intent.getStringExtra(EXTRA_MESSAGE));
    }
}
