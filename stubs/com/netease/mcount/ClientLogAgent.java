// Stand-in for the client log (com.netease.mcount): writes each client log line to the log.
package com.netease.mcount;

import android.content.Context;
import android.util.Log;

public class ClientLogAgent {
    private static final ClientLogAgent sInst = new ClientLogAgent();

    public static ClientLogAgent getInst() {
        return sInst;
    }

    public void saveClientLog(Context context, String json) {
        Log.i("ClientLogAgent", json);
    }
}
