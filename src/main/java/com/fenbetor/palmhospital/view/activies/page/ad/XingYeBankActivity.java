/*
 * Shows a bank promotion as one full-screen picture under a header titled with the bank's name.
 * The header's back icon acts like the system back key.
 */
package com.fenbetor.palmhospital.view.activies.page.ad;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.view.base.BaseActivity;

/**
 * 兴业银行
 */

public class XingYeBankActivity extends BaseActivity {
    @Override
    protected void initView() {
        addHeader(new HeaderViewBar(context, "兴业银行", R.drawable.back, 0, new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                onBackPressed();
            }
        }, null));
        showBodyView(BodyView.CONTENT_VIEW);
        ImageView imageView = new ImageView(context);
        // -1 by -1 is MATCH_PARENT in both directions, and FIT_XY stretches the picture to fill
        // that area without keeping its aspect ratio.
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(R.drawable.xingyebank);
        addContentView(imageView);
    }
}
