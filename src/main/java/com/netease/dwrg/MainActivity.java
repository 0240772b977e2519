/*
 * Calls WidgetUtils.initWidget when created, and keeps one RingerModeReceiver registered for
 * ringer mode change broadcasts from onCreate until onDestroy. onDestroy unregisters the same
 * field instance, so the registration does not outlive the activity.
 */
package com.netease.dwrg;

import android.app.Activity;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;

/**
 * The launcher activity: passes ringer mode changes to the engine while it exists.
 */
public class MainActivity extends Activity {
    private final RingerModeReceiver ringerModeReceiver = new RingerModeReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WidgetUtils.initWidget(this);
        registerReceiver(ringerModeReceiver, new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(ringerModeReceiver);
        super.onDestroy();
    }
}
