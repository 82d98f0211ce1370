/*
 * Shows the outcome of a registration or an appointment and offers three next steps.
 * AppointController.getGhyylx() gives the kind of action ("G" gives 挂号, anything else 预约), and the
 * "success" string extra gives the outcome. Together they set the title, image, message and
 * whether the record button is visible. The header is added only once the title is known. The
 * buttons continue the flow through AppointController, open AppointRecordActivity for the default
 * card, or return home.
 */
package com.fenbetor.palmhospital.view.activies.page.appoint;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.common.utils.ToastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.prescent.controller.AppointController;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.view.activies.init.HomeUtils;
import com.fenbetor.palmhospital.view.base.BaseActivity;

public class AppointResultActivity  extends BaseActivity {
	@AFWInjectView(id=R.id.iv_result)
	private ImageView iv_result=null;
	@AFWInjectView(id=R.id.tv_result)
	private TextView tv_result=null;
	@AFWInjectView(id=R.id.tv_reserve)
	private TextView tv_reserve=null;

	@AFWInjectView(id = R.id.llyt_continue)
	private LinearLayout llyt_continue=null;
	@AFWInjectView(id = R.id.llyt_record)
	private LinearLayout llyt_record=null;
	@AFWInjectView(id = R.id.llyt_home)
	private LinearLayout llyt_home=null;

	/**
	 * 不是当前卡在预约
	 */
	private boolean isNoCardAppoint = false;

	@Override
	protected void initView() {
		showBodyView(BodyView.CONTENT_VIEW);
		// Only the string "true", in any letter case, counts as success; a missing extra or any
		// other text is treated as failure.
		boolean success = Boolean.parseBoolean((String) getIntent().getStringExtra("success"));
		String hint="";
		String title="";
		if (getIntent().hasExtra("isNoCardAppoint")) {
		}

		if (AppointController.getGhyylx().equals("G")) {
			hint = "挂号";
		} else {
			hint = "预约";
		}
		if(AppointController.getGhyylx().equals("G")) {
			tv_reserve.setText("继续挂号");
		}

		if (success) {
			title=hint+"成功";
			iv_result.setImageResource(R.drawable.reserve_success);
			
			// The record link is offered only after a successful appointment. Registrations and
			// failures hide it with INVISIBLE, which keeps its space in the layout.
			if(!AppointController.getGhyylx().equals("G"))
				llyt_record.setVisibility(View.VISIBLE);
			else
				llyt_record.setVisibility(View.INVISIBLE);


            String resultStr ="恭喜您，"+hint+"成功！";
		String pdxh;
			// When the "pdxh" extra is present, the queue number is added on a second line, e.g.
			// "恭喜您，预约成功！" followed by "您的排号是:12".
			if(getIntent().hasExtra("pdxh")) {
				pdxh = getIntent().getStringExtra("pdxh");
				resultStr +="\n"+"您的排号是"+":"+pdxh;
			}
			tv_result.setText(resultStr);
		} else {
			title=hint+"失败";
			// If a default card exists but isState() is false, a long toast also asks the user to
			// switch to another valid card. The failure message on screen is the same in both
			// branches.
			if(CardManager.getInstance().getDefaultCard()!=null && !CardManager.getInstance().getDefaultCard().isState()){
				ToastUtil.showLongToast(context," 当前默认卡无效，切换其它有效卡\n再进行"+hint);
				tv_result.setText("对不起，"+hint+"失败！");
			}else{
				tv_result.setText("对不起，"+hint+"失败！");

			}

			iv_result.setImageResource(R.drawable.reserve_fail);
			llyt_record.setVisibility(View.INVISIBLE);
		}

		addHeader(new HeaderViewBar(context, title, R.drawable.back, 0, new CallBackInterface<View>() {
			@Override
			public void callBack(View data) {
				onBackPressed();
			}}, null));

		llyt_continue.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
					AppointController.goToNexStep(context, new Intent());
			}
		});

		llyt_record.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// If there is no default card, the extra is null, and AppointRecordActivity then
				// falls back to CardManager's default card on its own.
				DefaultCard defaultCard = CardManager.getInstance().getDefaultCard();
				Intent intent = new Intent();
				intent.putExtra("card", defaultCard);
				intent.setClass(context, AppointRecordActivity.class);
				IntentUtil.startActivity(context, intent, null);
			}
		});

		llyt_home.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				HomeUtils.goHome(context);
			}
		});



	}

}
