/*
 * Builds and shows a dialog with an AppointCheck's title and its mark text in a scrollable box, so
 * constructing the object is all a caller needs to do. Touching the close layout dismisses it. The
 * window height is set only after layout, from the text view's measured height.
 */
package com.fenbetor.palmhospital.prescent.custom;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.check.AppointCheck;

public class AppointCheckMoreView {

    /**
     * Package-private, and read later by the close callback and the posted runnable.
     */
    Dialog dialog;

    public AppointCheckMoreView(final Context context, AppointCheck appointCheck) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.appoint_check_more_view, null);
        dialog = new Dialog(context,R.style.TransparentMyDialog);
        dialog.setContentView(view);

        LinearLayout closeLayout = (LinearLayout)view.findViewById(R.id.close_layout);

        closeLayout.setOnTouchListener(new OnTouchListenerImp(closeLayout, new CallBackInterface<View>() {
            @Override
            public void callBack(View arg0) {
                dialog.dismiss();
            }
        }));

        TextView titleLabel = (TextView)view.findViewById(R.id.title_label);
        titleLabel.setText(appointCheck.getTitle());

        final TextView protect_txt = (TextView)view.findViewById(R.id.protect_txt);
        // The leading and trailing newlines pad the mark with a blank line above and below.
        protect_txt.setText("\n" + appointCheck.getMark() + "\n");

        // Lets the text scroll inside the view once it exceeds the max height set below.
        protect_txt.setMovementMethod(ScrollingMovementMethod.getInstance());
        protect_txt.setMinLines(6);
        // The cap leaves room for the status bar and a fixed 125 dp. For example, with a 1920 px
        // display, a 75 px status bar and 125 dp converting to 375 px, the cap is 1470 px.
        protect_txt.setMaxHeight(DensityUtil.getDisplayPoint(context).y - DensityUtil.getStatusHeight(context) - DensityUtil.dip2px(context, 125));

        // Posting defers the sizing until after layout, when getHeight returns the real height
        // instead of 0.
        protect_txt.post(new Runnable() {
            @Override
            public void run() {
                int height = protect_txt.getHeight();
                WindowManager.LayoutParams layoutParam = dialog.getWindow()
                        .getAttributes();
                layoutParam.width = (int) (DensityUtil.getDisplayPoint(context).x * 0.9);
                // The window is the laid-out text height plus a fixed 45 dp.
                layoutParam.height = height + DensityUtil.dip2px(context, 45);
                dialog.getWindow().setAttributes(layoutParam);
            }
        });

        dialog.show();
    }
}
