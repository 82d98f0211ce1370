package com.fenbetor.common.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 屏幕尺寸换算. getWidth / getHeight / getFontSize scale sizes taken from a 720 x 1280 design
 * to this screen.
 */
public class DensityUtil {

    private static final float DESIGN_WIDTH = 720f;
    private static final float DESIGN_HEIGHT = 1280f;

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 屏幕宽高 (px)
     */
    public static Point getDisplayPoint(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    /**
     * 设计稿宽度转换为屏幕宽度 (px)
     */
    public static int getWidth(Context context, double designWidth) {
        return (int) (getDisplayPoint(context).x * designWidth / DESIGN_WIDTH);
    }

    /**
     * 设计稿高度转换为屏幕高度 (px)
     */
    public static int getHeight(Context context, double designHeight) {
        return (int) (getDisplayPoint(context).y * designHeight / DESIGN_HEIGHT);
    }

    /**
     * 设计稿字号转换为屏幕字号 (px), scaled by the width like getWidth
     */
    public static float getFontSize(Context context, float designSize) {
        return getDisplayPoint(context).x * designSize / DESIGN_WIDTH;
    }

    /**
     * 状态栏高度 (px), 0 when the system has none
     */
    public static int getStatusHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Makes a ListView (inside a ScrollView) as tall as all its rows and dividers.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }
}
