package com.fenbetor.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Map;

/**
 * Starts activities with a map of extras. Strings, numbers and booleans travel as strings
 * (pages read them with getStringExtra); other objects, such as beans, lists and maps, travel as
 * Serializable or Parcelable. A null map adds nothing.
 */
public class IntentUtil {

    public static void startActivity(Activity activity, Class<?> cls, Map<String, ?> extras) {
        startActivity(activity, new Intent(activity, cls), extras);
    }

    public static void startActivity(Activity activity, Intent intent, Map<String, ?> extras) {
        activity.startActivity(putExtras(intent, extras));
    }

    /**
     * 跳转并关闭当前页面
     */
    public static void startActivityWithFinish(Activity activity, Class<?> cls,
            Map<String, ?> extras) {
        startActivityWithFinish(activity, new Intent(activity, cls), extras);
    }

    public static void startActivityWithFinish(Activity activity, Intent intent,
            Map<String, ?> extras) {
        startActivity(activity, intent, extras);
        activity.finish();
    }

    /**
     * 跳转并关闭当前页面; a page of that class already in the stack comes back to the top and
     * the pages above it are closed.
     */
    public static void startActivityWithFinishAndTop(Activity activity, Class<?> cls,
            Map<String, ?> extras) {
        Intent intent = new Intent(activity, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityWithFinish(activity, intent, extras);
    }

    public static void startActivityForResult(Activity activity, Class<?> cls, int requestCode,
            Map<String, ?> extras) {
        activity.startActivityForResult(putExtras(new Intent(activity, cls), extras), requestCode);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 关闭页面
     */
    public static void finishActivity(Activity activity) {
        activity.finish();
    }

    private static Intent putExtras(Intent intent, Map<String, ?> extras) {
        if (extras == null) {
            return intent;
        }
        for (Map.Entry<String, ?> entry : extras.entrySet()) {
            Object value = entry.getValue();
            if (value == null || value instanceof String || value instanceof Number
                    || value instanceof Boolean || value instanceof Character) {
                intent.putExtra(entry.getKey(), value == null ? null : String.valueOf(value));
            } else if (value instanceof Serializable) {
                intent.putExtra(entry.getKey(), (Serializable) value);
            } else if (value instanceof Parcelable) {
                intent.putExtra(entry.getKey(), (Parcelable) value);
            } else {
                intent.putExtra(entry.getKey(), String.valueOf(value));
            }
        }
        return intent;
    }
}
