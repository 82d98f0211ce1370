/*
 * Shows the receipt after a successful deposit or payment. It reads the holder and card number
 * from CardManager's default card and the hospital name from HospitalManager. The order number and
 * amount come from intent extras, and today's month and day are added. The title wording and
 * success image depend on the hospital ID, and pressing back always goes to the home screen.
 */
package com.fenbetor.palmhospital.view.activies.page.prepay;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.inject.ResourceHelper;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.view.activies.init.HomeUtils;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 付款成功 Activity
 */
public class PrePaySuccessActivity extends BaseActivity {

	// 用于按名称查找图片资源
	private ResourceHelper resHelper = ResourceHelper.getInstance();

	// 卡号 控件
	@AFWInjectView(id = R.id.cardNo_textview)
	private TextView cardNoTextview;

	// 姓名 控件
	@AFWInjectView(id = R.id.name_textview)
	private TextView nameTextview;

	// 医院名称 控件
	@AFWInjectView(id = R.id.hospitalName_textview)
	private TextView hospitalNameTextview;

	// 充值流水号 控件
	@AFWInjectView(id = R.id.orderFormNo_textview)
	private TextView orderFormNoTextview;

	// 充值金额 控件
	@AFWInjectView(id = R.id.money_textview)
	private TextView moneyTextview;

	// 充值成功image 控件
	@AFWInjectView(id = R.id.success_imageView)
	private ImageView successIv;

	@AFWInjectView(id = R.id.pay_day_txt)
	private TextView payDayTxt;
	
	/**
	 * The same hospital check as on the failure screen switches the title wording.
	 */
	private String payType = "充值";
	@Override
	protected void initView() {
		
		showBodyView(BodyView.CONTENT_VIEW);
		
		if("510101".equals(HospitalManager
				.getInstance().getCurrentHospital().getHospitalId())){
			payType = "支付";
		}
		addHeader(new HeaderViewBar(context, payType+"成功", R.drawable.back, 0,
				new CallBackInterface<View>() {
					@Override
					public void callBack(View param) {
						onBackPressed();
					}
				}, null));

		Hospital hospital = HospitalManager.getInstance().getCurrentHospital();
		DefaultCard defCard = CardManager.getInstance().getDefaultCard();

		// Card type "1" shows the social-security number, and any other type shows the ordinary
		// card number. getCardtype must not be null, because equals is called on it.
		if (defCard.getCardtype().equals("1")) {

			String cardNo = defCard.getSscardNo();
			String name = defCard.getName();
			// The leading space separates the value from the label next to it in the layout.
			cardNoTextview.setText(" " + cardNo);
			nameTextview.setText(" " + name);
		} else {

			String cardNo = defCard.getCardNo();
			String name = defCard.getName();
			cardNoTextview.setText(" " + cardNo);
			nameTextview.setText(" " + name);
		}

		hospitalNameTextview.setText(hospital.getHospitalName());

		// 上一级界面传入的值
		Intent intent = getIntent();

		String orderFormNo = intent.getStringExtra("orderFormNo");
		// String concatenation shows a missing extra as the text "null" instead of failing.
		orderFormNoTextview.setText("" + orderFormNo);

		String money = intent.getStringExtra("money");
		// The "money" extra must be a decimal string; for example "12.5" is shown as "12.50".
		moneyTextview.setText(String.format("%.2f", Float.parseFloat(money)));

		// 支付日期
		SimpleDateFormat simpleDate = new SimpleDateFormat("MM月dd日");
		payDayTxt.setText(simpleDate.format(new Date()));
		
		// 支付成功图片
		if ("510101".equals(HospitalManager
				.getInstance().getCurrentHospital().getHospitalId())) {
			
			// Only this hospital swaps in the drawable named pay_success, found by name through
			// ResourceHelper; other hospitals keep the image from the layout.
			successIv.setBackgroundResource(resHelper.getResourceId(
					ResourceHelper.mDrawable, "pay_success"));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Logged on every resume, not once per payment.
		MobclickAgent.onEvent(context, "RechargeSuccess");
	}

	@Override
	public void onBackPressed() {

			// Going home instead of the default back keeps the user from returning to the finished
			// payment form.
			HomeUtils.goHome(this);
	}
}
