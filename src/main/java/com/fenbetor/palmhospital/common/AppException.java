/*
 * Uncaught-exception handler that logs each crash with its thread name, then passes it on to the
 * handler captured when it was created.
 */
package com.fenbetor.palmhospital.common;

import android.util.Log;

/**
 * 全局未捕获异常处理：记录异常后交给原来的默认处理器
 */
public class AppException implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Private, so instances come only from getAppExceptionHandler, which chooses the delegate.
     */
    private AppException(Thread.UncaughtExceptionHandler defaultHandler) {
        this.defaultHandler = defaultHandler;
    }

    /**
     * 获取 APP 异常崩溃处理对象，在设置为默认处理器之前调用
     */
    public static AppException getAppExceptionHandler() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // 已经装过时接着交给最初的处理器，不层层套叠
        if (current instanceof AppException) {
            // Unwrapping one level means installing the handler twice still delegates to the
            // earlier handler, and no chain of handlers builds up.
            current = ((AppException) current).defaultHandler;
        }
        return new AppException(current);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("AppException", "未捕获的异常，线程 " + thread.getName(), ex);
        // With no earlier default handler, the exception is only logged.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
