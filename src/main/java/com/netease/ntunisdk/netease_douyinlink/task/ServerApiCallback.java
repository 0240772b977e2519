/*
 * A task's single answer: its response, or an error code and message.
 */
package com.netease.ntunisdk.netease_douyinlink.task;

public interface ServerApiCallback<T> {
    void onSuccess(T resp);

    void onFailure(int errorCode, String errorMsg);
}
