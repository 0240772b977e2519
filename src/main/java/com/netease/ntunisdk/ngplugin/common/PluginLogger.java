/*
 * Writes Android log lines under tags prefixed with "[NgPlugin]", gated by one static debug flag
 * that setDebug switches. The varargs overloads run String.format only when arguments are given.
 * The plain overloads also drop null or empty messages, and detail logs under a separate
 * "[NgPluginDetail]" tag. The overload of e that takes a Throwable logs whether or not the flag is
 * set.
 */
package com.netease.ntunisdk.ngplugin.common;

import android.text.TextUtils;
import android.util.Log;

public class PluginLogger {
    /**
     * False until setDebug(true) is called, so by default only the Throwable overload of e
     * produces output.
     */
    private static boolean debug;

    private static String format(String str, Object... args) {
        // With no arguments the message is returned as is, so a literal % in it never reaches
        // String.format.
        return args.length != 0 ? String.format(str, args) : str;
    }

    public static void d(String tag, String msg, Object... args) {
        if (debug) {
            Log.d("[NgPlugin]" + tag, format(msg, args));
        }
    }

    public static void e(String tag, String msg, Object... args) {
        if (debug) {
            Log.e("[NgPlugin]" + tag, format(msg, args));
        }
    }

    public static void w(String tag, String msg, Object... args) {
        if (debug) {
            Log.w("[NgPlugin]" + tag, format(msg, args));
        }
    }

    public static void d(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (debug) {
            Log.d("[NgPlugin]" + tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (debug) {
            Log.e("[NgPlugin]" + tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (debug) {
            Log.w("[NgPlugin]" + tag, msg);
        }
    }

    public static void d(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (debug) {
            Log.d("[NgPlugin]", msg);
        }
    }

    public static void e(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (debug) {
            Log.e("[NgPlugin]", msg);
        }
    }

    public static void w(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (debug) {
            Log.w("[NgPlugin]", msg);
        }
    }

    public static void detail(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (debug) {
            Log.d("[NgPluginDetail]", msg);
        }
    }

    public static void logStackTrace(Throwable t) {
        // Logs only the message, at debug level, not the stack trace; a null or empty message logs
        // nothing.
        d(t.getMessage());
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e("[NgPlugin]" + tag, msg, tr);
    }

    public static void setDebug(boolean d) {
        debug = d;
    }
}
