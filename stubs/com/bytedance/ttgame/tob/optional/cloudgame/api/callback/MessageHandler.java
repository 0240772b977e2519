// Stand-in for the cloud-game SDK (com.bytedance.ttgame), called members only.
package com.bytedance.ttgame.tob.optional.cloudgame.api.callback;

public interface MessageHandler {
    void handleMessage(GameCustomMessage message);
}
