/*
 * The pay-config answer, holding the server's h5_cashier_preload_url value.
 */
package com.netease.ntunisdk.h5payment.task.resp;

public class PayConfigResp {
    public String mH5CashierPreloadUrl;

    @Override
    public String toString() {
        return "PayConfigResp{mH5CashierPreloadUrl='" + mH5CashierPreloadUrl + "'}";
    }
}
