/*
 * Opens the H5 cashier for an order in a dialog around one shared WebView, and turns the page's
 * reports into one CheckCallback answer. startPreload loads a page into that WebView ahead of
 * time. startPayment reattaches the same WebView to a new dialog, binds a fresh CashierBridge
 * under the bridge name and loads the order's page. All WebView work is posted to the main thread,
 * which also runs every bridge answer.
 */
package com.netease.ntunisdk.h5payment.handler;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.ntunisdk.SdkH5Payment;
import com.netease.ntunisdk.base.UniSdkUtils;

/**
 * Shows the H5 cashier in one WebView, kept for reuse so that a preloaded page opens fast. Only the
 * cashier page reports an order's outcome, through the JavaScript interface "H5PayBridge".
 */
public class PayHandler {
    private static final String TAG = "UniSDK H5PayHandler";
    public static final String JS_BRIDGE = "H5PayBridge";
    private static PayHandler sInst;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private WebView mWebView;

    /**
     * Made lazily under the class lock, so every caller shares one WebView.
     */
    public static synchronized PayHandler getInst() {
        if (sInst == null) {
            sInst = new PayHandler();
        }
        return sInst;
    }

    /**
     * Runs only on the main thread, through mMainHandler. The WebView keeps the Context of the
     * first call, and later contexts are ignored.
     */
    private WebView webView(Context ctx) {
        if (mWebView == null) {
            mWebView = new WebView(ctx);
            mWebView.getSettings().setJavaScriptEnabled(true);
        }
        return mWebView;
    }

    public void startPreload(final Context ctx, final String url) {
        mMainHandler.post(() -> {
            UniSdkUtils.d(TAG, "startPreload: " + url);
            webView(ctx).loadUrl(url);
        });
    }

    /**
     * An empty url rolls back to native payment at once.
     */
    public void startPayment(final Context ctx, final String url, final SdkH5Payment.CheckCallback callback) {
        // This path answers synchronously on the caller's thread, unlike the other answers, which
        // come from the main thread.
        if (TextUtils.isEmpty(url)) {
            callback.onRollback();
            return;
        }
        mMainHandler.post(() -> {
            WebView view = webView(ctx);
            // A view can have only one parent, so the WebView is detached from the previous
            // order's dialog before setContentView.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            Dialog dialog = new Dialog(ctx);
            CashierBridge bridge = new CashierBridge(dialog, callback);
            // The same name replaces the former order's bridge. It is added before loadUrl because
            // a page sees only the interfaces present when it loads.
            view.addJavascriptInterface(bridge, JS_BRIDGE);
            view.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedError(WebView v, int errorCode, String description, String failingUrl) {
                    UniSdkUtils.e(TAG, "cashier page failed: " + errorCode + " " + description);
                    bridge.onRollback();
                }
            });
            dialog.setContentView(view);
            // A back press or outside-touch cancel reports a user cancel. A dismiss from take()
            // does not fire this listener.
            dialog.setOnCancelListener(d -> bridge.onCheckOrderFinish(SdkH5Payment.CheckCallback.S_SDK_CHECK_CANCEL, "user cancel"));
            dialog.show();
            view.loadUrl(url);
        });
    }

    /**
     * One order's reports: the first one reaches the callback on the main thread and closes the
     * cashier; later ones are dropped.
     */
    private final class CashierBridge implements SdkH5Payment.CheckCallback {
        private final Dialog mDialog;
        private SdkH5Payment.CheckCallback mCallback;

        CashierBridge(Dialog dialog, SdkH5Payment.CheckCallback callback) {
            mDialog = dialog;
            mCallback = callback;
        }

        /**
         * Page script calls this on a WebView background thread, so the answer is posted to the
         * main thread, where take() runs.
         */
        @JavascriptInterface
        @Override
        public void onCheckOrderFinish(final int retCode, final String retMsg) {
            mMainHandler.post(() -> {
                SdkH5Payment.CheckCallback callback = take();
                if (callback != null) {
                    callback.onCheckOrderFinish(retCode, retMsg);
                }
            });
        }

        @JavascriptInterface
        @Override
        public void onRollback() {
            mMainHandler.post(() -> {
                SdkH5Payment.CheckCallback callback = take();
                if (callback != null) {
                    callback.onRollback();
                }
            });
        }

        /**
         * Only the main thread reads and clears mCallback, so no lock is needed. For example, a
         * page error followed by a page success gives one rollback and drops the success.
         */
        private SdkH5Payment.CheckCallback take() {
            SdkH5Payment.CheckCallback callback = mCallback;
            mCallback = null;
            if (callback != null) {
                mDialog.dismiss();
            }
            return callback;
        }
    }
}
