/*
 * A list item background that shows a grey fill while the row is pressed and white otherwise.
 */
package com.fenbetor.ylzpayment.sdk.ui.drawable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * 可点击行的背景: 按下时灰色, 平时白色.
 */
public class RowBackground extends StateListDrawable {

    public RowBackground(Context context) {
        addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor("#DDDDDD")));
        // The empty state set matches every state, so it must be added after the pressed entry;
        // StateListDrawable uses the first entry that matches.
        addState(new int[]{}, new ColorDrawable(Color.WHITE));
    }
}
