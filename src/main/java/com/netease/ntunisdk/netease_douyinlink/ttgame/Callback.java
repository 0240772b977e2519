package com.netease.ntunisdk.netease_douyinlink.ttgame;

import org.json.JSONObject;

/**
 * What CloudGame hands back to the game: the method, its result, a code (0 is success) and a message.
 */
public interface Callback {
    void onFinish(String method, JSONObject result, int code, String msg);
}
