/*
 * How a task answers: its response, or an error code with a reason.
 */
package com.netease.ntunisdk.h5payment.task;

public interface ServerApiCallback<T> {
    void onSuccess(T resp);

    void onFailure(int code, String reason);
}
