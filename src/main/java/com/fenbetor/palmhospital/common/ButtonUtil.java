/*
 * Gives buttons the app's standard look: 45dp height, 18sp text in the theme text colour, and a
 * border drawable background whose colour follows the enabled state. btnEffect applies the look
 * and the optional touch listener, then calls setEnable with the button's own current enabled
 * flag, so the background matches whatever state it already had.
 */
package com.fenbetor.palmhospital.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.common.utils.GradientDrawableUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.prescent.manager.ColorManager;

public class ButtonUtil {

	public static void btnEffect(Button btn, CallBackInterface<View> backInterface) {
		boolean isEnable = btn.isEnabled();
		ViewGroup.LayoutParams vl = btn.getLayoutParams();
		vl.height = DensityUtil.dip2px(btn.getContext(), 45);
		btn.setLayoutParams(vl);
		btn.setTextSize(18);
		btn.setTextColor(ColorManager.getInstance().getThemeWorldColorVal());
		if(backInterface != null){
			btn.setOnTouchListener(new OnTouchListenerImp(btn, backInterface));
		}
		setEnable(btn, isEnable);
	}
	
	/**
	 * Both branches build the drawable the same way, passing one colour twice, a width of 1dp
	 * converted to pixels, and 12; only the colour differs: the theme colour when enabled, the
	 * btn_unenable_color string resource when disabled.
	 */
	public static void setEnable(Button btn, boolean isEnable) {
		btn.setEnabled(isEnable);
		if (isEnable) {
			String color = ColorManager.getInstance().getThemeColor();
			btn.setBackgroundDrawable(GradientDrawableUtil.getBorderGradientDrawable(
					color,color, DensityUtil.dip2px(btn.getContext(),1),12));
		} else {
			String color = btn.getContext().getResources().getString(R.string.btn_unenable_color);
			btn.setBackgroundDrawable(GradientDrawableUtil.getBorderGradientDrawable(
					color,color, DensityUtil.dip2px(btn.getContext(),1),12));
		}
	}
}
