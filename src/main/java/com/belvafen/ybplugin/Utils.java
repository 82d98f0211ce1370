/*
 * Shows a two-button confirm dialog built from the dialog_common layout, and provides the
 * emptiness test it uses for its texts. Each text replaces the layout's default only when isNull
 * says it has content. Each button dismisses the dialog before running its listener. A missing
 * cancel listener hides the cancel button and its divider line.
 */
package com.belvafen.ybplugin;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

public class Utils {
    /**
     * cancelble turns back-key and outside-touch cancelling on or off together; a dialog closed
     * that way runs neither click listener.
     */
    public static void showDialog(final Activity context, String msgTitle, String msg, String msgCancle, String msgOk, final View.OnClickListener listenerokay, final View.OnClickListener listenercancle, boolean cancelble) {
        final Dialog dialogtips = new Dialog(context, R.style.mydialog);
        View dialog_newversiontip = View.inflate(context, R.layout.dialog_common, null);
        TextView okay = (TextView) dialog_newversiontip.findViewById(R.id.okay);
        TextView cancle = (TextView) dialog_newversiontip.findViewById(R.id.cancle);
        if (!isNull(msgTitle)) {
            TextView title = (TextView) dialog_newversiontip.findViewById(R.id.title);
            title.setText(msgTitle);
        }
        if (!isNull(msg)) {
            TextView content = (TextView) dialog_newversiontip.findViewById(R.id.content);
            content.setText(msg);
        }
        if (!isNull(msgCancle)) {
            cancle.setText(msgCancle);
        }
        if (!isNull(msgOk)) {
            okay.setText(msgOk);
        }
        // The dialog is dismissed before the caller's listener runs, so the callback sees it
        // already closed.
        if (listenerokay != null) {
            okay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialogtips != null)
                        dialogtips.dismiss();
                    listenerokay.onClick(view);
                }
            });
        } else {
            okay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialogtips != null) {
                        dialogtips.dismiss();
                    }
                }
            });
        }
        if (listenercancle != null) {
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialogtips != null) {
                        dialogtips.dismiss();
                    }
                    listenercancle.onClick(view);
                }
            });
        } else {
            // With no cancel listener the dialog has a single button: cancel and the v_line
            // divider are hidden, though a dismiss handler is still attached.
            cancle.setVisibility(View.GONE);
            dialog_newversiontip.findViewById(R.id.v_line).setVisibility(View.GONE);
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialogtips != null) {
                        dialogtips.dismiss();
                    }
                }
            });
        }
        dialogtips.setContentView(dialog_newversiontip);
        dialogtips.setCanceledOnTouchOutside(cancelble);
        dialogtips.setCancelable(cancelble);
        dialogtips.show();

    }

    /**
     * Treats null, empty, blank and the literal text null, with any surrounding spaces, as empty.
     * null + "" gives "null", so isNull(null), isNull(" ") and isNull(" null ") are all true,
     * while isNull("NULL") is false. Non-string objects are tested through their toString text.
     */
    public static boolean isNull(Object strObj) {
        String str = (strObj + "").trim();
        return "".equals(str) || "null".equals(str);
    }
}
