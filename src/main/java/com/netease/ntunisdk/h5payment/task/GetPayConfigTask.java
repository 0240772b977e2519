/*
 * Fetches the H5 cashier preload address once per execute. It reads the server address from the
 * channel host, adds the app id and GETs it on a new thread. It answers the callback exactly once,
 * on the main thread, with a PayConfigResp or an ERR_ code.
 */
package com.netease.ntunisdk.h5payment.task;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.h5payment.task.resp.PayConfigResp;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.stream.Collectors;

import org.json.JSONObject;

/**
 * Asks the pay-config server, whose address is the channel host's property H5_PAY_CONFIG_URL, off
 * the main thread; answers on the main thread.
 */
public class GetPayConfigTask {
    public static final String KEY_PAY_CONFIG_URL = "H5_PAY_CONFIG_URL";
    public static final int ERR_NO_ADDRESS = 1;
    public static final int ERR_HTTP = 2;
    public static final int ERR_BAD_ANSWER = 3;

    private final ServerApiCallback<PayConfigResp> mCallback;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public GetPayConfigTask(ServerApiCallback<PayConfigResp> callback) {
        mCallback = callback;
    }

    public void execute() {
        SdkMgr mgr = SdkMgr.getInst();
        // A missing SdkMgr is treated like an empty address.
        String address = mgr == null ? "" : mgr.getPropStr(KEY_PAY_CONFIG_URL);
        if (TextUtils.isEmpty(address)) {
            // Even this early failure is posted, so the caller hears back only after execute
            // returns.
            mMainHandler.post(() -> mCallback.onFailure(ERR_NO_ADDRESS, "no pay config address"));
            return;
        }
        // appendQueryParameter encodes the APPID value and keeps any query already in the address.
        String url = Uri.parse(address).buildUpon().appendQueryParameter("app_id", mgr.getPropStr("APPID")).build().toString();
        new Thread(() -> {
            String body;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                // An HTTP error status makes getInputStream throw, so it is reported as ERR_HTTP,
                // as are connect and read timeouts of 10 seconds each.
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
                PayConfigResp resp = new PayConfigResp();
                // A body that is not JSON or lacks h5_cashier_preload_url goes to ERR_BAD_ANSWER,
                // with the raw body as the reason.
                resp.mH5CashierPreloadUrl = new JSONObject(body).getString("h5_cashier_preload_url");
                mMainHandler.post(() -> mCallback.onSuccess(resp));
            } catch (Exception e) {
                mMainHandler.post(() -> mCallback.onFailure(ERR_BAD_ANSWER, "unreadable answer: " + body));
            }
        }).start();
    }
}
