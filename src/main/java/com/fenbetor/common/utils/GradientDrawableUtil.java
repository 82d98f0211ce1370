package com.fenbetor.common.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/**
 * Backgrounds drawn in code: filled shapes with a border, colours given as "#rrggbb" or
 * "#aarrggbb".
 */
public class GradientDrawableUtil {

    /**
     * 圆角矩形，1px 边框
     */
    public static GradientDrawable getBorderGradientDrawable(String fillColor, String strokeColor,
            int radius) {
        return getBorderGradientDrawable(fillColor, strokeColor, 1, radius);
    }

    /**
     * 圆角矩形，边框宽 strokeWidth px
     */
    public static GradientDrawable getBorderGradientDrawable(String fillColor, String strokeColor,
            int strokeWidth, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.parseColor(fillColor));
        drawable.setStroke(strokeWidth, Color.parseColor(strokeColor));
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * 圆形 / 两端半圆: corners of the given radius (px), so a view whose height is twice the radius
     * gets round ends, and a square one of that size a circle. 1px border.
     */
    public static GradientDrawable getCycleGradientDrawable(String fillColor, String strokeColor,
            int radius) {
        return getBorderGradientDrawable(fillColor, strokeColor, 1, radius);
    }
}
