/*
 * Thin wrappers over android.util.Log that drop every message while isDebug is false, which is the
 * default.
 */
package com.fenbetor.palmhospital.common;

import android.util.Log;

/**
 * 日志工具：只有 isDebug 为 true 时才输出（由清单元数据 ISDEBUG 设置）
 */
public class LoggorUtil {

    public static boolean isDebug = false;

    public static void v(String tag, String msg) {
        if (isDebug) {
            // Concatenating with an empty string turns a null msg into the text "null".
            Log.v(tag, "" + msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, "" + msg);
        }
    }

    public static void w(String tag, String msg) {
        if (isDebug) {
            Log.w(tag, "" + msg);
        }
    }
}
