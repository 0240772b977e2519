/*
 * Adds an H5 cashier payment channel to UniSDK. The constructor sets two inner-mode features, and
 * init reports success at once. An extendFunc JSON call with methodId "h5PaymentPreloadOnce"
 * fetches a pay config from the server and asks PayHandler to preload the returned cashier URL.
 * checkOrderWithCallback reads cashier_url from the order's data JSON, passes it to
 * PayHandler.startPayment, and relays the outcome to the caller, logging a client event when
 * payment falls back to native. The cached mPayConfigResp is shared state: once set, it stops
 * further fetches.
 */
package com.netease.ntunisdk;

import android.content.Context;
import android.text.TextUtils;

import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.UniSdkUtils;
import com.netease.ntunisdk.h5payment.StubSdkBase;
import com.netease.ntunisdk.h5payment.Utils;
import com.netease.ntunisdk.h5payment.handler.PayHandler;
import com.netease.ntunisdk.h5payment.task.GetPayConfigTask;
import com.netease.ntunisdk.h5payment.task.ServerApiCallback;
import com.netease.ntunisdk.h5payment.task.resp.PayConfigResp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkH5Payment extends StubSdkBase {

    public static final String TAG = "UniSDK NeteaseH5Payment";
    private static final String VER = "1.0.0";
    private static final String CHANNEL = "netease_h5_payment";

    /**
     * Stays null until a fetch succeeds, because onFailure does not touch it, so a later preload
     * call can try again after a failure.
     */
    private PayConfigResp mPayConfigResp;

    @Override
    public String getSDKVersion() {
        return VER;
    }

    public SdkH5Payment(Context context) {
        super(context);
        setFeature("INNER_MODE_NO_PAY", true);
        setFeature("INNER_MODE_SECOND_CHANNEL", true);
    }

    @Override
    public void init(OnFinishInitListener listener) {
        UniSdkUtils.d(TAG, "init... " + VER);
        // Reports code 0 without doing any setup work; a null listener is skipped in onInitFinish.
        onInitFinish(listener, 0);
    }

    private void onInitFinish(OnFinishInitListener listener, int rst) {
        if (listener == null) {
            return;
        }
        listener.finishInit(rst);
    }

    @Override
    protected void gameLoginSuccess() {
        super.gameLoginSuccess();
    }

    private void getPayConfig() {
        // A fetch goes ahead only if either the H5 cashier or the H5 sign cashier is enabled in
        // config.
        if (!Utils.isConfigH5CheckStand() && !Utils.isConfigH5SignCheckStand()) {
            UniSdkUtils.d(TAG, "h5 not enabled, ignore");
            return;
        }
        // After a successful fetch has filled the cache, later calls return here without a server
        // request.
        if (mPayConfigResp != null) {
            UniSdkUtils.d(TAG, "pay config has fetched, ignore");
            return;
        }
        UniSdkUtils.d(TAG, "getPayConfig");
        new GetPayConfigTask(new ServerApiCallback<PayConfigResp>() {
            @Override
            public void onSuccess(PayConfigResp resp) {
                UniSdkUtils.d(TAG, "getPayConfig onSuccess: " + resp);
                // The field must be set before onPayConfigFetched runs, because that method reads
                // mPayConfigResp rather than its argument and would otherwise return without
                // preloading.
                mPayConfigResp = resp;
                SdkH5Payment.this.onPayConfigFetched(resp);
            }

            @Override
            public void onFailure(int code, String reason) {
                UniSdkUtils.d(TAG, "getPayConfig onFailure: " + code +  " " + reason);
            }
        }).execute();
    }

    private void onPayConfigFetched(PayConfigResp resp) {
        if (mPayConfigResp == null) {
            return;
        }
        String url = mPayConfigResp.mH5CashierPreloadUrl;
        PayHandler.getInst().startPreload(myCtx, url);
    }

    public interface CheckCallback {
        int S_SDK_CHECK_CANCEL = 11;
        int S_SDK_CHECK_ERR = 3;
        int S_SDK_CHECK_OK = 2;

        void onCheckOrderFinish(int retCode, String retMsg);

        void onRollback();
    }

    @Override
    public void checkOrder(OrderInfo orderInfo) {
        super.checkOrder(orderInfo);
    }
    public void checkOrderWithCallback(OrderInfo orderInfo, CheckCallback callback) {
        UniSdkUtils.d(TAG, "checkOrderWithCallback: " + orderInfo);

        String url = getCashierUrl(orderInfo);
        // Wraps the caller's callback: finish results pass through unchanged, while a rollback
        // first writes a client log and then forwards onRollback.
        PayHandler.getInst().startPayment(myCtx, url, new CheckCallback() {
            @Override
            public void onCheckOrderFinish(int retCode, String retMsg) {
                callback.onCheckOrderFinish(retCode, retMsg);
            }

            @Override
            public void onRollback() {
                logH5PayFallbackToNative();
                callback.onRollback();
            }

            private void logH5PayFallbackToNative() {
                // Produces the extra JSON {"step":"h5_pay_fallback_to_native","url":<cashier
                // url>}, which is saved with the order through saveClientLog.
                Map<String, String> extra = new HashMap<>();
                extra.put("step", "h5_pay_fallback_to_native");
                extra.put("url", url);
                JSONObject extraObj = new JSONObject(extra);
                saveClientLog(orderInfo, extraObj.toString());
            }
        });
    }

    /**
     * Returns "" when the data JSON is empty or cannot be parsed, and optString also gives "" when
     * the key is absent; for example, a data JSON of {"cashier_url":"abc"} yields "abc".
     */
    private String getCashierUrl(OrderInfo orderInfo) {
        String dataJson = orderInfo.getDataJson();
        if (TextUtils.isEmpty(dataJson)) {
            return "";
        }
        try {
            JSONObject dataObj = new JSONObject(dataJson);
            return dataObj.optString("cashier_url");
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    @Override
    public void extendFunc(String s) {
        // Any exception, such as malformed JSON or a missing methodId that makes getString throw,
        // is logged and swallowed, so the caller never sees it.
        try {
            innerExtendFunc(s);
        } catch (Exception ex) {
            UniSdkUtils.e(TAG, ex.getMessage());
        }
    }

    private void innerExtendFunc(String s) throws Exception {
        JSONObject jsonObject = new JSONObject(s);
        String methodId = jsonObject.getString("methodId");
        String channel = jsonObject.optString("channel");
        UniSdkUtils.d(TAG, "innerExtendFunc: " + methodId + " " + channel);
        // Unrecognised methodIds fall through with no effect; channel is only logged.
        switch (methodId) {
            case "h5PaymentPreloadOnce":
                h5PaymentPreloadOnce();
                break;
        }
    }

    private void h5PaymentPreloadOnce() {
        getPayConfig();
    }

    /**
     * respCode is always 0 and respMsg is always "success", so the real outcome travels in
     * errorCode and errorMsg; result is added only when non-null.
     */
    private void onExtendFuncCall(String methodId, JSONObject result, int errorCode, String message) {
        try {
            JSONObject jsondata = new JSONObject();
            jsondata.put("channel", getChannel());
            jsondata.put("methodId", methodId);
            if (result != null) {
                jsondata.put("result",result);
            }
            jsondata.put("respCode", 0);
            jsondata.put("respMsg", "success");
            jsondata.put("errorCode", errorCode);
            jsondata.put("errorMsg", message);
            UniSdkUtils.d(TAG, "onExtendFuncCall: " + jsondata.toString());
            extendFuncCall(jsondata.toString());
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    @Override
    protected String getUniSDKVersion() {
        return VER;
    }

    @Override
    public String getChannel() {
        return CHANNEL;
    }

    /**
     * Copies an existing OrderInfo through the super constructor, then adds an H5 sign-pay flag,
     * false by default, and a map of extra string values.
     */
    public static class ExtOrderInfo extends OrderInfo {
        public boolean isH5SignPay = false;
        /**
         * Only the reference is final; entries can still be added or removed after construction.
         */
        public final Map<String, String> extraInfos = new HashMap<>();
        public ExtOrderInfo(OrderInfo orderInfo) {
            super(orderInfo);
        }
        @Override
        public String toString() {
            return "ExtOrderInfo{" +
                    "super.order=" + super.toString() +
                    "\nisH5SignPay=" + isH5SignPay +
                    ", extraInfos=" + extraInfos +
                    '}';
        }
    }
}
