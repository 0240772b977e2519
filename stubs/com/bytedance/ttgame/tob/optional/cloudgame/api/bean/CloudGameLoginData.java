// Stand-in for the cloud-game SDK (com.bytedance.ttgame), called members only.
package com.bytedance.ttgame.tob.optional.cloudgame.api.bean;

public class CloudGameLoginData {
    public final String openId;

    public CloudGameLoginData(String openId) {
        this.openId = openId;
    }

    @Override
    public String toString() {
        return "CloudGameLoginData{openId=" + openId + "}";
    }
}
