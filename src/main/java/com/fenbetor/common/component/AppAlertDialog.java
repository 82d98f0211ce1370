/*
 * Builds a message dialog entirely in code: a centred message, a divider and a horizontal button
 * row sized to the screen. oneButton and addNoOrYes each clear the button row, fill it and then
 * show the dialog, so calling either again replaces the buttons rather than adding to them. A
 * click hands the button view to its callback, and no code in this class dismisses the dialog.
 */
package com.fenbetor.common.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.common.R;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.common.utils.GradientDrawableUtil;

/**
 * Message dialog with one button (oneButton) or a cancel and a confirm button (addNoOrYes).
 * Both show the dialog; a button calls its callback with the button view, and the callback
 * dismisses the dialog when it should close.
 */
public class AppAlertDialog extends Dialog {

    /**
     * Created by the constructor and refilled by the button methods, which all add their views to
     * it.
     */
    private final LinearLayout buttonLayout;

    public AppAlertDialog(Context context, String message) {
        super(context, R.style.AppAlertDialog);
        Context ctx = getContext();
        int padding = DensityUtil.dip2px(ctx, 20);

        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundDrawable(GradientDrawableUtil.getBorderGradientDrawable("#ffffff",
                "#ffffff", DensityUtil.dip2px(ctx, 8)));

        TextView messageTxt = new TextView(ctx);
        messageTxt.setText(message);
        messageTxt.setTextSize(16);
        messageTxt.setTextColor(ctx.getResources().getColor(R.color.black));
        messageTxt.setGravity(Gravity.CENTER);
        messageTxt.setPadding(padding, padding, padding, padding);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        root.addView(messageTxt, new LinearLayout.LayoutParams(-1, -2));

        View line = new View(ctx);
        line.setBackgroundColor(ctx.getResources().getColor(R.color.gray_bc));
        root.addView(line, new LinearLayout.LayoutParams(-1, 1));

        buttonLayout = new LinearLayout(ctx);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(buttonLayout, new LinearLayout.LayoutParams(-1, DensityUtil.dip2px(ctx, 45)));

        // The width is the screen width less 50dp, capped at 300dp: at density 2 on a 720px-wide
        // screen that is min(720-100, 600) = 600px.
        int width = Math.min(DensityUtil.getDisplayPoint(ctx).x - DensityUtil.dip2px(ctx, 50),
                DensityUtil.dip2px(ctx, 300));
        setContentView(root, new ViewGroup.LayoutParams(width, -2));
    }

    /**
     * 单按钮
     */
    public void oneButton(String text, CallBackInterface<View> callBack) {
        // Clearing first keeps repeated calls from stacking buttons.
        buttonLayout.removeAllViews();
        addButton(text, ctxColor(R.string.btn_enable_color), callBack);
        show();
    }

    /**
     * 取消 / 确定 两个按钮
     */
    public void addNoOrYes(String noText, String yesText, CallBackInterface<View> noCallBack,
            CallBackInterface<View> yesCallBack) {
        buttonLayout.removeAllViews();
        addButton(noText, ctxColor(R.string.btn_unenable_color), noCallBack);
        View line = new View(getContext());
        line.setBackgroundColor(getContext().getResources().getColor(R.color.gray_bc));
        buttonLayout.addView(line, new LinearLayout.LayoutParams(1, -1));
        addButton(yesText, ctxColor(R.string.btn_enable_color), yesCallBack);
        show();
    }

    private int ctxColor(int colorStringId) {
        // The colour comes from a string resource, so it must parse as a colour such as #rrggbb or
        // parseColor throws.
        return Color.parseColor(getContext().getResources().getString(colorStringId));
    }

    private void addButton(String text, int color, final CallBackInterface<View> callBack) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextSize(16);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null callback leaves the button inert.
                if (callBack != null) {
                    callBack.callBack(v);
                }
            }
        });
        // Zero width with weight 1 splits the row evenly between buttons, while the 1px divider in
        // addNoOrYes takes no weight.
        buttonLayout.addView(button, new LinearLayout.LayoutParams(0, -1, 1));
    }
}
