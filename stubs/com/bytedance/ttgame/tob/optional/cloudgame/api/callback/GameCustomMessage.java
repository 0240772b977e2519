// Stand-in for the cloud-game SDK (com.bytedance.ttgame), called members only.
package com.bytedance.ttgame.tob.optional.cloudgame.api.callback;

public class GameCustomMessage {
    public final String type;
    public final String data;

    public GameCustomMessage(String type, String data) {
        this.type = type;
        this.data = data;
    }
}
