// Stand-in for the cloud-game SDK (com.bytedance.ttgame), called members only.
package com.bytedance.ttgame.tob.optional.cloudgame.api.callback;

import java.util.Map;

public interface CloudGameGetGPTokenCallback {
    void onSuccess(String token, Map<String, Object> extra);

    void onFailed(int code, String msg);
}
