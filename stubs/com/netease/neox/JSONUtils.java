// Stand-in for the game engine's JSON helper (com.netease.neox).
package com.netease.neox;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {
    public static final int RESP_CODE_FAILED = 1;

    public static String createJsonStrWithFailedReason(String reason) {
        try {
            return new JSONObject().put("respCode", RESP_CODE_FAILED).put("respMsg", reason).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
