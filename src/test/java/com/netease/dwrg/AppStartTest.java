/*
 * Starts the app under Robolectric and checks two broadcast paths. A launched MainActivity
 * forwards ringer-mode changes to the native side only while it lives. A push broadcast aimed at
 * the app's package reaches the receiver declared in the manifest, which logs the message.
 */
package com.netease.dwrg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;


import com.netease.neox.NXPushClientReceiver;
import com.netease.neox.NativeInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Sets the real ringer mode before broadcasting, since the receiver reads the mode from
     * AudioManager. Idling the main looper then delivers the broadcast before the caller asserts.
     */
    private void ringerChangesTo(Context app, int mode) {
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(mode);
        app.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchedActivityPassesRingerModeUntilDestroyed() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();

        ringerChangesTo(app, AudioManager.RINGER_MODE_VIBRATE);
        // Vibrate reaching the native field shows that setup registered the activity's receiver.
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, NativeInterface.sLastRingerMode);

        // After destroy, the silent broadcast must leave vibrate in place, which shows the
        // receiver was unregistered.
        controller.destroy();
        ringerChangesTo(app, AudioManager.RINGER_MODE_SILENT);
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, NativeInterface.sLastRingerMode);
    }

    @Test
    public void pushBroadcastReachesManifestReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent(NXPushClientReceiver.ACTION_PUSH).setPackage(app.getPackageName())
                .putExtra(NXPushClientReceiver.EXTRA_MESSAGE, "season starts");
        // The package is set on the intent so that the manifest receiver can be matched. Idling
        // then runs it before the log is searched.
        app.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowLog.getLogsForTag("NeoXPush").stream()
                .anyMatch(log -> log.msg.equals("push message: season starts")));
    }
}
