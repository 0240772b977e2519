package com.netease.ntunisdk.ngplugin.common;

public final class StringOutlines {
    public static String concat(String first, String second) {
        return first + second;
    }
}
