/*
 * Posts a JSON body built by addData to the cloud-game-code server and turns the answer into a
 * CloudGameCodeResp. addData must come before execute, since the worker thread reads mData.
 * execute then answers the callback exactly once, on the main thread, with a response or an ERR_
 * code.
 */
package com.netease.ntunisdk.netease_douyinlink.task;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.netease_douyinlink.task.resp.CloudGameCodeResp;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.stream.Collectors;

import org.json.JSONObject;

/**
 * Sends the risk info and package type to the game's cloud-game-code server, whose address is the
 * channel host's property CLOUD_GAME_CODE_URL, off the main thread; answers on the main thread.
 */
public class GetCloudGameCodeTask {
    public static final String KEY_CLOUD_GAME_CODE_URL = "CLOUD_GAME_CODE_URL";
    public static final int ERR_NO_ADDRESS = 1;
    public static final int ERR_HTTP = 2;
    public static final int ERR_BAD_ANSWER = 3;

    private final ServerApiCallback<CloudGameCodeResp> mCallback;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final JSONObject mData = new JSONObject();

    public GetCloudGameCodeTask(ServerApiCallback<CloudGameCodeResp> callback) {
        mCallback = callback;
    }

    /**
     * Calling it again overwrites both keys; a null riskInfo removes "risk_info" instead, as
     * JSONObject.put does for null.
     */
    public void addData(String riskInfo, int pkgType) {
        try {
            mData.put("risk_info", riskInfo).put("pkg_type", pkgType);
        } catch (Exception e) {
            // put fails only for a non-finite number, which an int never is
        }
    }

    public void execute() {
        SdkMgr mgr = SdkMgr.getInst();
        // A missing SdkMgr counts as no address; the failure is still posted to the main thread.
        String address = mgr == null ? "" : mgr.getPropStr(KEY_CLOUD_GAME_CODE_URL);
        if (TextUtils.isEmpty(address)) {
            mMainHandler.post(() -> mCallback.onFailure(ERR_NO_ADDRESS, "no cloud game code address"));
            return;
        }
        // Each execute starts its own thread, so calling it twice sends two requests and answers
        // twice.
        new Thread(() -> {
            String body;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                // Turning output on makes HttpURLConnection send a POST carrying the JSON body.
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = conn.getOutputStream()) {
                    // Without addData, the body sent is {}.
                    out.write(mData.toString().getBytes(StandardCharsets.UTF_8));
                }
                // An HTTP error status makes getInputStream throw, which is reported as ERR_HTTP.
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8))) {
                    body = reader.lines().collect(Collectors.joining("\n"));
                } finally {
                    conn.disconnect();
                }
            } catch (Exception e) {
                mMainHandler.post(() -> mCallback.onFailure(ERR_HTTP, String.valueOf(e)));
                return;
            }
            try {
                JSONObject answer = new JSONObject(body);
                CloudGameCodeResp resp = new CloudGameCodeResp();
                // Both open_id and game_code are required; if either is missing, the result is
                // ERR_BAD_ANSWER with the raw body.
                resp.openId = answer.getString("open_id");
                resp.gameCode = answer.getString("game_code");
                mMainHandler.post(() -> mCallback.onSuccess(resp));
            } catch (Exception e) {
                mMainHandler.post(() -> mCallback.onFailure(ERR_BAD_ANSWER, "unreadable answer: " + body));
            }
        }).start();
    }
}
