// Stand-in for the channel host's init listener (com.netease.ntunisdk.base).
package com.netease.ntunisdk.base;

public interface OnFinishInitListener {
    void finishInit(int code);
}
