package com.fenbetor.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘
 */
public class SoftInputUtil {

    /**
     * True when the focused view is an input field and the touch falls outside it, so the
     * keyboard should go away.
     */
    public static boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (!(v instanceof EditText)) {
            return false;
        }
        int[] location = {0, 0};
        v.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        return !(event.getX() > left && event.getX() < left + v.getWidth()
                && event.getY() > top && event.getY() < top + v.getHeight());
    }

    /**
     * 隐藏 view 所在窗口的软键盘
     */
    public static void hidSoftInputByView(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 隐藏页面的软键盘
     */
    public static void hideSoftKeyboard(Activity activity) {
        hidSoftInputByView(activity, activity.getWindow().getDecorView());
    }
}
