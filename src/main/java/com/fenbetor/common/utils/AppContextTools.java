/*
 * Looks up this process in the system's list of running processes, either by pid to get its name
 * or by package name to see whether it is in the foreground. Both go through runningProcesses,
 * which turns a null list into an empty one.
 */
package com.fenbetor.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.Collections;
import java.util.List;

/**
 * 应用进程信息
 */
public class AppContextTools {

    /**
     * 当前进程名 (the package name in the main process), or null if the system doesn't list it
     */
    public static String getCurProcessName(Context context) {
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : runningProcesses(context)) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }

    /**
     * 应用是否在前台
     */
    public static boolean isAppOnForeground(Context context) {
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo info : runningProcesses(context)) {
            // Only the process named after the package counts, so a secondary process in the
            // foreground doesn't.
            if (info.processName.equals(packageName)
                    && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    private static List<ActivityManager.RunningAppProcessInfo> runningProcesses(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        // getRunningAppProcesses may return null, and the loops above would then throw.
        return list != null ? list : Collections.<ActivityManager.RunningAppProcessInfo>emptyList();
    }
}
