/*
 * Shows the current hospital's appointment agreement text from the config map in a dialog, and
 * records per hospital and phone number when the user agrees. The constructor decides whether to
 * show anything. For hospital id 510101 the dialog is always built, with no close control, no
 * outside-touch cancel and a highlighted span. For other hospitals it is skipped when the
 * agreement is empty or already agreed. When the dialog is skipped or dismissed, dialogClose runs;
 * it is an empty public hook that a subclass can override.
 */
package com.fenbetor.palmhospital.prescent.custom;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.common.utils.SharedPreferencesUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.common.ButtonUtil;
import com.fenbetor.palmhospital.config.BusinessConfigCode;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.view.base.BaseActivity;

public class AppointProtectedView {

    private Dialog dialog;
    private BaseActivity context;

    public AppointProtectedView(BaseActivity context) {
        this.context = context;
        // The config value can be any Object; only its string form is used.
        Object protectd = HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.APPOINTMENT_AGREEMENT);

        if (!"510101".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {

            // A null value or an empty string form means there is nothing to agree to.
            if (protectd == null || ("" + protectd).length() <= 0) {
                dialogClose();
                return;
            }

            if (isAgreeProtected()) {
                dialogClose();
                return;
            }
        }

        View view = LayoutInflater.from(context).inflate(
                R.layout.appoint_protected_view, null);
        dialog = new Dialog(context,R.style.TransparentMyDialog);
        dialog.setContentView(view);

        Button agreeBtn = (Button)view.findViewById(R.id.agree_btn);
        // Stores the agreement and then dismisses the dialog, which triggers dialogClose through
        // the dismiss listener.
        ButtonUtil.btnEffect(agreeBtn, new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                setAgreeProtected(true);
                close();
            }
        });

        LinearLayout closeLayout = (LinearLayout)view.findViewById(R.id.close_layout);
        if(!"510101".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())){
            closeLayout.setOnTouchListener(new OnTouchListenerImp(closeLayout, new CallBackInterface<View>() {
                @Override
                public void callBack(View arg0) {
                    close();
                }
            }));
        }else{
            // For 510101 the close icon is hidden and outside taps are ignored, so neither can
            // dismiss the dialog.
            view.findViewById(R.id.protected_close).setVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(false);
        }

        TextView protect_txt = (TextView)view.findViewById(R.id.protect_txt);
        if(!"510101".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())){
            protect_txt.setText("" + protectd);
        }else{
            // Shows the text from the first "9" up to, but not including, the first "10" in bold
            // red. It does so only when both are present, with "9" first.
            String text = protectd == null ? "" : protectd.toString();
            int intIndex = text.indexOf("9");
            int intIndex2 = text.indexOf("10");
            SpannableString msp = new SpannableString(text);
            if (intIndex >= 0 && intIndex2 > intIndex) {
                msp.setSpan(new StyleSpan(Typeface.BOLD), intIndex, intIndex2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                msp.setSpan(new ForegroundColorSpan(Color.RED),intIndex,intIndex2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            protect_txt.setText(msp);
        }

        protect_txt.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The integer division comes first: a 1000 px display gives 1000 / 3 * 2 = 666 px, not
        // 667.
        protect_txt.setMaxHeight(DensityUtil.getDisplayPoint(context).y / 3 * 2);

        WindowManager.LayoutParams layoutParam = dialog.getWindow()
                .getAttributes();
        layoutParam.width = (int) (DensityUtil.getDisplayPoint(context).x * 0.9);
        layoutParam.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParam);
        // Ensures that dialogClose follows every dismissal, whether from agree, from close or from
        // the back key.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialogClose();
            }
        });

        dialog.show();
    }

    /**
     * Returns true when there is no agreement text, or when the stored preference for
     * hospitalId_mobile_NEED_SHOW_PROTECTED is exactly "true". A key never written, or one stored
     * as "false", gives false.
     */
    public static boolean isAgreeProtected() {
    	boolean agree = false;
    	Object protectd = HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.APPOINTMENT_AGREEMENT);
    	if (protectd != null && ("" + protectd).length() > 0){
    		String key = HospitalManager.getInstance().getCurrentHospital().getHospitalId() + "_" + UserManager.getInstance().getUser().getTelMobile() + "_NEED_SHOW_PROTECTED";
    		String temp = SharedPreferencesUtil.get(key);
            if ("true".equals(temp)){
            	agree = true;
            	return agree;
            }
    	}else{
    		agree = true;
    	}
        return agree;
    }

    /**
     * Writes only when a default card exists; otherwise nothing is stored and isAgreeProtected
     * keeps returning false for a non-empty agreement. The value is saved as "true" or "false",
     * under the same key that isAgreeProtected reads.
     */
    public static void setAgreeProtected(boolean agree) {

        Hospital hospital = HospitalManager.getInstance().getCurrentHospital();

        if (CardManager.getInstance().getDefaultCard() != null) {
            String key = hospital.getHospitalId() + "_" + UserManager.getInstance().getUser().getTelMobile() + "_NEED_SHOW_PROTECTED";
            SharedPreferencesUtil.add(key, "" + agree);
        }
    }

    public void dialogClose(){}

    /**
     * The null check makes repeated calls a no-op, and also covers the case where the constructor
     * returned before creating the dialog.
     */
    public void close(){
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
