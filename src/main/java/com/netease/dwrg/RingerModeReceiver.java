/*
 * Forwards the device's ringer mode to native code each time this receiver gets a broadcast.
 */
package com.netease.dwrg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.netease.neox.NativeInterface;

class RingerModeReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context , Intent intent) {
    AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
    // getSystemService may return null, and then the broadcast is dropped.
    if(am!=null)
      NativeInterface.NativeOnRingerMode(am.getRingerMode());
  }

}
