package com.fenbetor.common.utils;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The stack of open pages: each page adds itself when created and removes itself when
 * destroyed, so the top of the stack is the page in front.
 */
public class AFWAppManager {

    private static AFWAppManager instance;

    private final Stack<Activity> activityStack = new Stack<>();

    private AFWAppManager() {
    }

    public static synchronized AFWAppManager getAppManager() {
        if (instance == null) {
            instance = new AFWAppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 当前页面 (the last added), or null when no page is open
     */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    public Stack<Activity> getStack() {
        return activityStack;
    }

    /**
     * 关闭当前页面以下的所有页面, so the top page becomes the only one.
     */
    public void finishBeforeTopActivity() {
        Activity top = currentActivity();
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity != top) {
                activity.finish();
                activityStack.remove(activity);
            }
        }
    }

    /**
     * 退出应用: closes every page; unless isBackground, the process ends too.
     */
    public void AppExit(Context context, boolean isBackground) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        activityStack.clear();
        if (!isBackground) {
            System.exit(0);
        }
    }
}
