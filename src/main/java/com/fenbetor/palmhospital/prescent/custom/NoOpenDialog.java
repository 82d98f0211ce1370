package com.fenbetor.palmhospital.prescent.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.common.ButtonUtil;
import com.fenbetor.palmhospital.common.ImageBitmapUtils;

public class NoOpenDialog extends Dialog {

    private Button mCommit;

    public NoOpenDialog(Context context) {
        super(context, R.style.AppAlertDialog);
        init();
    }

    /**
     * themeResId is not used; both constructors apply AppAlertDialog.
     */
    public NoOpenDialog(Context context, int themeResId) {
        super(context, R.style.AppAlertDialog);
        init();
    }

    private void init(){
        setContentView(R.layout.no_open_dialog_view);

        RelativeLayout manLayout = (RelativeLayout) findViewById(R.id.man_layout);
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) manLayout.getLayoutParams();
        // Width is the screen width minus 50dp, capped at 300dp. For example, a 1080px screen at
        // density 3 gives 1080 − 150 = 930, capped to 900.
        ll.width = com.fenbetor.common.utils.DensityUtil.getDisplayPoint(getContext()).x - com.fenbetor.common.utils.DensityUtil.dip2px(getContext(), 50) ;
        ll.width = Math.min(DensityUtil.dip2px(getContext(), 300),ll.width);
        Point point = ImageBitmapUtils.getImageSize(getContext(), R.drawable.building_icon);
        // Height keeps the aspect ratio of building_icon. The +0.0f forces float division, so a
        // 600x400 image at width 900 gives a height of 600.
        ll.height = (int) ((ll.width) * (point.y/(point.x+0.0f)));
        manLayout.setLayoutParams(ll);

        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Outside touches do not close the dialog; the commit button dismisses it.
        setCanceledOnTouchOutside(false);
        initMainView();
        listener();
    }

    private void initMainView(){
        mCommit = (Button)findViewById(R.id.commit_btn);
        mCommit.setTextSize(15);
    }

    protected void listener(){
        ButtonUtil.btnEffect(mCommit, new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                dismiss();
            }
        });
    }

}
