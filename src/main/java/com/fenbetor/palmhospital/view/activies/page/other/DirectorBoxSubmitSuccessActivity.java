/*
 * Confirms a sent director message by showing the text and pictures passed in the "content" and
 * "urls" extras. It shows up to three thumbnails and shows mDian when there are more. setLayout
 * sizes the message panel, with a shorter panel when there are no pictures, and fills in the
 * current hospital's name.
 */
package com.fenbetor.palmhospital.view.activies.page.other;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.common.NetImageUtils;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;

public class DirectorBoxSubmitSuccessActivity extends BaseActivity {
    @AFWInjectView(id = R.id.director_imgs)
    private LinearLayout ll_imgs;
    @AFWInjectView(id = R.id.director_img1)
    private ImageView mImg1;
    @AFWInjectView(id = R.id.director_img2)
    private ImageView mImg2;
    @AFWInjectView(id = R.id.director_img3)
    private ImageView mImg3;
    @AFWInjectView(id = R.id.director_dian)
    private TextView mDian;
    @AFWInjectView(id = R.id.director_commit_hospital)
    private TextView mHospital;
    @AFWInjectView(id = R.id.director_commit_bottom)
    private TextView mBottom;
    @AFWInjectView(id = R.id.dbca_msg)
    private TextView mContent;
    @AFWInjectView(id = R.id.ll_msg)
    private LinearLayout mMsg;

    @Override
    protected void initView() {
        showBodyView(BodyView.CONTENT_VIEW);
        addHeader(new HeaderViewBar(context, "院长信箱", R.drawable.back, 0, new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                DirectorBoxSubmitSuccessActivity.this.onBackPressed();
            }
        }, null));

        // Uses the taller 770 panel height first; it is redone with 644 below only when the
        // picture list is empty.
        setLayout(770);
        // Requires the starting intent to carry extras, as DirectorBoxActivity's does; the
        // "msghead" string prefixes the message.
        mContent.setText(getString(R.string.msghead) + getIntent().getExtras().getString("content"));
        ArrayList<String> picurls = (ArrayList<String>) getIntent().getExtras().get("urls");
        ImageView[] mImg = new ImageView[]{mImg1, mImg2, mImg3};
        for (int i = 0; i < picurls.size(); i++) {
            if (i < 3) {
                NetImageUtils.loadImage(context, mImg[i], "file://" + picurls.get(i), R.drawable.addpic_bg, R.drawable.addpic_bg);
                mDian.setVisibility(View.GONE);
            } else {
                mDian.setVisibility(View.VISIBLE);
            }
        }
        if(picurls.size()==0){
            setLayout(644);
        }
    }

    /**
     * Converts design sizes through DensityUtil: px sets the panel height, with margins of 60 at
     * the sides and 250 at the top, and fixed padding inside.
     */
    public void setLayout(int px) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, DensityUtil.getHeight(context, px));
        params.setMargins(DensityUtil.getWidth(context, 60), DensityUtil.getHeight(context, 250), DensityUtil.getWidth(context, 60), 0);
        mMsg.setPadding(0, DensityUtil.getHeight(context, 144), 0, DensityUtil.getHeight(context, 77));
        mMsg.setLayoutParams(params);
        mContent.setPadding(DensityUtil.getWidth(context, 52), 0, DensityUtil.getWidth(context, 52), 0);
        // Width and height both use the width scale, so the thumbnails stay square at 126 units.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(DensityUtil.getWidth(context, 126), DensityUtil.getWidth(context, 126));
        params2.setMargins(DensityUtil.getWidth(context, 10), 0, DensityUtil.getWidth(context, 10), 0);
        mImg1.setLayoutParams(params2);
        mImg2.setLayoutParams(params2);
        mImg3.setLayoutParams(params2);
        mDian.setPadding(DensityUtil.getWidth(context, 10), DensityUtil.getWidth(context, 80), 0, 0);
        // Depends on HospitalManager already holding a current hospital; a null there would throw.
        mHospital.setText(HospitalManager.getInstance().getCurrentHospital().getHospitalName());
    }
}
