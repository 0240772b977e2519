// Stand-in for the game engine's native bridge (com.netease.neox): it logs what the app hands to
// the engine and keeps the last ringer mode, so that a run can see what reached it.
package com.netease.neox;

import android.util.Log;

public class NativeInterface {
    private static final String TAG = "NeoX";
    public static volatile int sLastRingerMode = -1;

    public static void NativeOnRingerMode(int mode) {
        Log.i(TAG, "NativeOnRingerMode: " + mode);
        sLastRingerMode = mode;
    }
}
