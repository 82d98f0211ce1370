/*
 * Abstract alert dialog with a title, a message and cancel and confirm buttons. Subclasses supply
 * confirmListener and cancleListener, and each button runs its hook and then cancels the dialog.
 * Both constructors call init, which inflates alert_layout, wires the buttons and passes the view
 * to showBackGroundDialog. The view fields are therefore set before the constructor returns, and
 * the setters such as closeCancle and setConfirmText work only after that. In plain mode the alert
 * is 85% of the screen width; in warning mode it is centred on a full-screen grey layer.
 */
package com.fenbetor.palmhospital.prescent.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.common.utils.GradientDrawableUtil;
import com.fenbetor.palmhospital.R;

public abstract class AlertDialogMsg extends Dialog {

    private Context context = null;
    private TextView cancleBtn = null;
    private TextView confirmBtn = null;
    private ImageView tipImg = null;
    /**
     * Hidden together with cancleBtn by closeCancle.
     */
    private View fengexian;

    public AlertDialogMsg(Context context, String title, String msg) {
        super(context, R.style.TransparentMyDialog);
        this.context = context;
        init(title, msg,false);
    }

    public AlertDialogMsg(Context context, String title, String msg,boolean waningFlag) {
        super(context, R.style.TransparentMyDialog);
        this.context = context;
        init(title, msg,waningFlag);
    }

    /**
     * Runs from the superclass constructor, so an override cannot rely on subclass fields being
     * set yet.
     */
    protected void init(String title, String msg,boolean waningFlag) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.alert_layout, null);
        TextView titleTv = (TextView) view.findViewById(R.id.title_tv);
        TextView msgTv = (TextView) view.findViewById(R.id.msg_tv);
        fengexian = view.findViewById(R.id.fengexian);
        tipImg = (ImageView) view.findViewById(R.id.tip_img);
        titleTv.setText(title);
        msgTv.setText(msg);
        cancleBtn = (TextView) view.findViewById(R.id.cancle_btn);
        confirmBtn = (TextView) view.findViewById(R.id.confirm_btn);
        cancleBtn.setOnTouchListener(new OnTouchListenerImp(cancleBtn,new CallBackInterface<View>() {
            @Override
            public void callBack(View arg0) {
                // The subclass hook runs first, then cancel() closes the dialog; because cancel is
                // also used on confirm, any cancel listener fires for both buttons.
                cancleListener(arg0);
                cancel();
            }
        }));
        confirmBtn.setOnTouchListener(new OnTouchListenerImp(confirmBtn,new CallBackInterface<View>() {
            @Override
            public void callBack(View arg0) {
                confirmListener(arg0);
                cancel();
            }
        }));
        showBackGroundDialog(context,view,waningFlag);
    }

    //自己处理阴影背景
    public void showBackGroundDialog(Context context,View view,boolean waningFlag){
        // The display size in pixels drives both layouts below.
        Point p = DensityUtil.getDisplayPoint(context);
        if(!waningFlag) {//不需要警告
            view.setBackgroundDrawable(GradientDrawableUtil.getBorderGradientDrawable("#ffffff", "#959595", 0));
            setContentView(view);
            WindowManager.LayoutParams param = getWindow().getAttributes();
            // For example, a display 1080 px wide gives a dialog 918 px wide.
            param.width = (int) (p.x*0.85);
            getWindow().setAttributes(param);
        }else{//需要带有警告的窗体
            LinearLayout root = new LinearLayout(context);
            root.setBackgroundDrawable(GradientDrawableUtil.getBorderGradientDrawable("#ffffff", "#959595", 0));
            root.setGravity(Gravity.CENTER);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            root.setBackgroundColor(Color.parseColor("#f5f5f6"));
            // The alert keeps 85% width with wrap-content height, and the root's CENTER gravity
            // places it in the middle of the screen.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (p.x*0.85),ViewGroup.LayoutParams.WRAP_CONTENT);
            root.addView(view,lp);
            setContentView(root);
            WindowManager.LayoutParams param = getWindow().getAttributes();
            // The window spans the whole display, so the root layer covers everything behind the
            // alert.
            param.width = p.x;
            param.height = p.y;
            getWindow().setAttributes(param);
        }
    }

    //关闭取消按钮
    public void closeCancle(){
        // Hides the cancel button and fengexian, leaving only the confirm button.
        cancleBtn.setVisibility(View.GONE);
        fengexian.setVisibility(View.GONE);
    }

    public void setConfirmText(String text){
        confirmBtn.setText(text);
    }

    public void setCancleText(String text){
        cancleBtn.setText(text);
    }

    public void setTipImg(String tip){
        tipImg.setBackgroundResource(R.drawable.tip);
    }

    /**
     * Both hooks receive the touched button view and run before the dialog cancels.
     */
    public abstract void confirmListener(View arg0);
    public abstract void cancleListener(View arg0);
}
