// Stand-in for the cloud-game SDK (com.bytedance.ttgame), called members only.
package com.bytedance.ttgame.tob.optional.cloudgame.api.callback;

public class CloudGameLoginInfo {
    public final String openId;
    public final String gameCode;

    public CloudGameLoginInfo(String openId, String gameCode) {
        this.openId = openId;
        this.gameCode = gameCode;
    }
}
