/*
 * Shows the screen for a failed outpatient settlement and lets the user retry it. The retry reads
 * the same settlement JSON stored under "JSXX" in SharedPreferences, which also supplies the total
 * amount shown. initView fills the labels from the default card, the current hospital and the
 * hospital config. It then asks CardPageOperator for the patient's prepaid balance, which arrives
 * later through a callback. executeSettlement resends the stored settlement and moves on to the
 * success page on success; on failure it re-enables the pay button.
 */
package com.fenbetor.palmhospital.view.activies.page.settlement;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.common.utils.SharedPreferencesUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.PatientBaseInfo;
import com.fenbetor.palmhospital.common.ButtonUtil;
import com.fenbetor.palmhospital.config.BusinessConfigCode;
import com.fenbetor.palmhospital.config.YesOrNo;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.operator.CardPageOperator;
import com.fenbetor.palmhospital.prescent.operator.SettlementPageOperator;
import com.fenbetor.palmhospital.view.activies.init.HomeUtils;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.Date;

import org.json.JSONObject;

/**
 * 门诊结算失败页面
 *
 */
public class SettlementFaileActivity extends BaseActivity {

	@AFWInjectView(id = R.id.hospital_label)
	private TextView hospitalabel;
	@AFWInjectView(id = R.id.time_label)
	private TextView timeLabel;
	@AFWInjectView(id = R.id.name_label)
	private TextView nameLabel;
	@AFWInjectView(id = R.id.card_label)
	private TextView cardLabel;
	@AFWInjectView(id = R.id.prepay_label)
	private TextView prepayLabel;
	@AFWInjectView(id = R.id.jkt_label)
	private TextView jktLabel;
    @AFWInjectView(id = R.id.jkt_layout)
    private LinearLayout jktLayout;
	@AFWInjectView(id = R.id.money_label)
	private TextView moneyLabel;
	@AFWInjectView(id = R.id.has_money_label)
	private TextView hasMoneyLabel;
	@AFWInjectView(id = R.id.question_label)
	private TextView questionLabel;
	@AFWInjectView(id = R.id.pay_btn)
	private Button payBtn;

	@Override
	protected void initView() {

		showBodyView(BodyView.CONTENT_VIEW);

		addHeader(new HeaderViewBar(context, "门诊结算", R.drawable.back, 0,
				new CallBackInterface<View>() {
					@Override
					public void callBack(View t) {
						onBackPressed();
					}
				}, null));

		// Tapping the question label opens the dialer with the current hospital's phone number
		// filled in; it does not place the call itself.
		questionLabel.setOnTouchListener(new OnTouchListenerImp(questionLabel,
				new CallBackInterface<View>() {
					@Override
					public void callBack(View t) {

						String hosTel = HospitalManager.getInstance()
								.getCurrentHospital().getTel();

						// A null or empty phone number makes the tap do nothing.
						if (hosTel == null || "".equals(hosTel)) {
						} else {
							Intent intent = new Intent(Intent.ACTION_DIAL,
									Uri.parse("tel:" + hosTel));
							// FLAG_ACTIVITY_NEW_TASK starts the dialer in its own task.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						}
					}
				}));

		// The pay button runs the same settlement again, using the parameters saved in "JSXX".
		ButtonUtil.btnEffect(payBtn, new CallBackInterface<View>() {
			@Override
			public void callBack(View t) {
				executeSettlement();
			}
		});

		// The default card must be present here, because its number, type and name are used both
		// for the balance request and for the labels below.
		DefaultCard defaultCard = CardManager.getInstance().getDefaultCard();
        CardPageOperator.getCardBaseInfo(context, defaultCard.getCardNo(), defaultCard.getCardtype(),defaultCard.getName(),
                new CallBackInterface<PatientBaseInfo>() {
			@Override
			public void callBack(PatientBaseInfo patientBaseInfo) {
				if (patientBaseInfo != null) {

					// The balance starts at 0, so an unparsable prepay value still shows as ￥0.00
					// instead of leaving the labels blank.
					float prePay = 0;
					try {
						prePay = Float.parseFloat(patientBaseInfo.getPrepay());
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// Both labels are written in finally, so they are filled even when parsing
						// fails; "12.5" becomes "￥12.50".
						prepayLabel.setText(String.format("￥%.02f", prePay));
						hasMoneyLabel.setText(String.format("￥%.02f", prePay));
					}

				}
			}
		});
		
		nameLabel.setText(defaultCard.getName());
		cardLabel.setText(defaultCard.getCardNo());
		// Joining with "" turns a null config value into the text "null". Only a stored value
		// equal to YesOrNo.YES therefore counts as support.
		String supportJKT = "" + HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_JKT);
		if (YesOrNo.YES.equals(supportJKT)) {
            jktLayout.setVisibility(View.GONE);
        } else {
            jktLayout.setVisibility(View.VISIBLE);
        }
		jktLabel.setText("￥0.00");
		timeLabel.setText(DateUtil.getDateByFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
		hospitalabel.setText(HospitalManager.getInstance().getCurrentHospital()
				.getHospitalName());
		
		// Any exception reading the saved JSON, such as a missing "JSXX" entry, a missing
		// payTotalMoney key or a non-numeric value, shows "未知金额" instead of an amount.
		String settleParam = SharedPreferencesUtil.get("JSXX");
		String zje;
		try {
			zje = new JSONObject(settleParam).getString("payTotalMoney");
			moneyLabel.setText(String.format("￥%.02f", Double.parseDouble(zje)));
		} catch (Exception e) {
			moneyLabel.setText("未知金额");
		}

        // This later check sets the visibility the screen is left with: the layout is shown when
        // support is YES and hidden otherwise.
        if (YesOrNo.YES.equals(supportJKT)) {
            jktLayout.setVisibility(View.VISIBLE);
        } else {
            jktLayout.setVisibility(View.GONE);
        }
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The analytics event is sent on every resume, not only on the first display.
		MobclickAgent.onEvent(context, "OutpatientPaymentFail");
	}

	public void executeSettlement() {
		// The button is disabled before the request so that repeated taps cannot send the
		// settlement twice while one is in flight.
		ButtonUtil.setEnable(payBtn, false);
		try {
			SettlementPageOperator.settlement(context, new JSONObject(
					SharedPreferencesUtil.get("JSXX")),
					new CallBackInterface<Boolean>() {
						@Override
						public void callBack(Boolean isSuccess) {
							// On success the flow moves to SettlementSuccessActivity through
							// IntentUtil.startActivityWithFinish.
							if (isSuccess) {
								IntentUtil
										.startActivityWithFinish(
												SettlementFaileActivity.this.context,
												SettlementSuccessActivity.class,
												null);
							} else {
								// A failed settlement re-enables the button so the user can try
								// again.
								ButtonUtil.setEnable(payBtn, true);
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			// This path is taken when "JSXX" cannot be parsed into a JSONObject, so no request was
			// sent and the button must be re-enabled here.
			ButtonUtil.setEnable(payBtn, true);
			showToast("结算信息有误，请重试");
		}
	}

	@Override
	public void onBackPressed() {
		// Back always goes to the home screen rather than to the previous page.
		HomeUtils.goHome(context);
	}
}
