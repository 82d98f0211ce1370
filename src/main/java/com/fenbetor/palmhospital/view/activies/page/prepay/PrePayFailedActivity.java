/*
 * Shows the failure screen after a deposit or payment attempt, with wording chosen by the current
 * hospital's ID. One ID switches the word from recharge to payment. Another adds a note to wait
 * and check the balance before asking at the counter. The home button goes to the home screen, the
 * other button simply goes back, and each resume logs a "RechargeFail" analytics event.
 */
package com.fenbetor.palmhospital.view.activies.page.prepay;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.GradientDrawableUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.view.activies.init.HomeUtils;
import com.fenbetor.palmhospital.view.base.BaseActivity;

/**
 * 充值失败画面
 */
public class PrePayFailedActivity extends BaseActivity {

	// 充值失败 控件
	@AFWInjectView(id = R.id.tv_fail)
	private TextView failTv;

	// 继续充值 按钮背景控件
	@AFWInjectView(id = R.id.btn_back)
	private Button btnBack;
	
	// 回首页  
	@AFWInjectView(id = R.id.btn_home)
	private Button btnHome;
	
	/**
	 * Used in both the button label and the header title, so it must be settled before either is
	 * built below.
	 */
	String payType = "充值";
	@Override
	protected void initView() {
		
		// Assumes HospitalManager has a current hospital; it is looked up again for each
		// comparison.
		if("510101".equals(HospitalManager
				.getInstance().getCurrentHospital().getHospitalId())){
			payType = "支付";
			failTv.setText("抱歉,支付失败!");
		}else if("130000".equals(HospitalManager
				.getInstance().getCurrentHospital().getHospitalId())){
			failTv.setText("抱歉,预交金充值失败!\n\n若您确实支付成功，请耐心等待10分钟，再次进入充值界面查看余额，若还未到账，请到柜台咨询办理。");
		}else{
			failTv.setText("抱歉,预交金充值失败!");
		}
		
		// With the default value the label reads 继续充值, and with the payment wording it reads 继续支付.
		btnBack.setText("继续"+payType);
		showBodyView(BodyView.CONTENT_VIEW);
		addHeader(new HeaderViewBar(context, payType+"失败", R.drawable.back, 0,
				new CallBackInterface<View>() {
					@Override
					public void callBack(View param) {
						onBackPressed();
					}
				}, null));

		// -- 控件风格
		// 回首页  
		Drawable homeDrawable = GradientDrawableUtil.getBorderGradientDrawable(
				"#0192dd", "#0192dd", 12);		
		btnHome.setBackgroundDrawable(homeDrawable);
		btnHome.setOnTouchListener(new OnTouchListenerImp(btnHome,
				new CallBackInterface<View>() {
					@Override
					public void callBack(View param) {
						HomeUtils.goHome(context);
					}
				}));
		
		// 继续充值
		Drawable backDrawable = GradientDrawableUtil.getBorderGradientDrawable(
				"#62c082", "#62c082", 12);
		btnBack.setBackgroundDrawable(backDrawable);
		btnBack.setOnTouchListener(new OnTouchListenerImp(btnBack,
				new CallBackInterface<View>() {
					@Override
					public void callBack(View param) {
						onBackPressed();
					}
				}));
		
	}

	@Override
	protected void onResume() {
		super.onResume();

	    
	    // Sent on every resume, so coming back to this screen counts another failure event.
	    MobclickAgent.onEvent(context, "RechargeFail");
	}
}
