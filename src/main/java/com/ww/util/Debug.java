/*
 * Writes debug, error and info messages to Logcat under one tag, and only while the public IS_LOG
 * flag is true.
 */
package com.ww.util;

import android.util.Log;

/**
 * 日志输出，IS_LOG 为 false 时不输出（同时关闭请求日志对话框）。
 */
public class Debug {

    private static final String TAG = "piaoxiang";

    /**
     * 调试开关：打开后网络错误对话框提供"查看日志"。
     */
    public static boolean IS_LOG = false;

    public static void logDebug(String msg) {
        if (IS_LOG) {
            // String.valueOf turns a null message into "null" instead of failing.
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void logError(String msg) {
        if (IS_LOG) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void logInfo(String msg) {
        if (IS_LOG) {
            Log.i(TAG, String.valueOf(msg));
        }
    }
}
