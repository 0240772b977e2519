/*
 * The cloud-game-code answer: the server's open_id and game_code strings, both required for a
 * success.
 */
package com.netease.ntunisdk.netease_douyinlink.task.resp;

public class CloudGameCodeResp {
    public String openId;
    public String gameCode;

    @Override
    public String toString() {
        return "CloudGameCodeResp{" +
                "openId='" + openId + '\'' +
                ", gameCode='" + gameCode + '\'' +
                '}';
    }
}
