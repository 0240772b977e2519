/*
 * Registers a push receiver that keeps all of NXPushClientReceiver's behaviour unchanged.
 */
package com.netease.dwrg;

import com.netease.neox.NXPushClientReceiver;

public class PushNotificationReceiver extends NXPushClientReceiver {
}
