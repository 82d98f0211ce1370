/*
 * A non-cancellable loading dialog that spins an image and pulses its text label. Both animations
 * are built once in the constructor and are started and stopped in onWindowFocusChanged, so they
 * run only while the dialog window has focus.
 */
package com.fenbetor.palmhospital.prescent.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbetor.palmhospital.R;

/**
 * 定义专门的progressDialog来显示加载中的Dialog框
 */
public class IProgressDialog extends Dialog {

    private TextView tvContent;
    private Animation animation ;
    private ImageView imageView;
    private Animation alphaAnimation;

    public IProgressDialog(Context context) {
        super(context, R.style.ILoadingDialog);
        setContentView(R.layout.progress_dialog);
        tvContent = (TextView) findViewById(R.id.tv_content);
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_rotate);
        // Use a linear interpolator so that the loading image rotates at a constant speed
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        imageView = (ImageView) findViewById(R.id.loading);
        // The text fades from 0.2 to full opacity over 1000 ms and restarts forever; fillAfter
        // keeps the last alpha applied between runs.
        alphaAnimation = new AlphaAnimation(0.2f, 1);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.RESTART);
        // Neither the back key nor an outside tap closes it, so only a dismiss() call from code
        // ends it.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Regaining focus restarts both animations from the beginning, and losing focus clears and
        // cancels them so nothing animates while the dialog is hidden or covered.
        if (hasFocus) {
            imageView.startAnimation(animation);
            tvContent.startAnimation(alphaAnimation);
        } else {
            imageView.clearAnimation();
            animation.cancel();
            tvContent.clearAnimation();
            alphaAnimation.cancel();
        }
    }

}
