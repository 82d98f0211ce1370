/*
 * Shows the result of an outpatient payment. It reads a settlement JSON from shared preferences
 * under a fixed key, deletes it, and fills four list views with label/value rows (ItemModel) that
 * SettlementSuccessAdapter renders. The fourth list is filled only after an asynchronous card
 * lookup through CardPageOperator. For one hospital ID, a barcode of the default card number is
 * drawn on a background thread and posted back to the UI thread; for other hospitals the image is
 * hidden. The evaluation button opens one of two evaluation screens depending on the current
 * hospital, and back leads home.
 */
package com.fenbetor.palmhospital.view.activies.page.settlement;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.common.utils.SharedPreferencesUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.bean.PatientBaseInfo;
import com.fenbetor.palmhospital.common.ButtonUtil;
import com.fenbetor.palmhospital.common.NetImageUtils;
import com.fenbetor.palmhospital.common.QRCodeUtils;
import com.fenbetor.palmhospital.prescent.adapter.SettlementSuccessAdapter;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.operator.CardPageOperator;
import com.fenbetor.palmhospital.view.activies.init.HomeUtils;
import com.fenbetor.palmhospital.view.activies.page.evaluation.EvaluationDoctorActivity;
import com.fenbetor.palmhospital.view.activies.page.evaluation.JiuZhenEvaluationActivity;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SettlementSuccessActivity extends BaseActivity {


	@AFWInjectView(id = R.id.top_icon)
	private ImageView topIcon;

	@AFWInjectView(id = R.id.listview1)
	private ListView listview1;

	@AFWInjectView(id = R.id.listview2)
	private ListView listview2;

	@AFWInjectView(id = R.id.listview3)
	private ListView listview3;

	@AFWInjectView(id = R.id.listview4)
	private ListView listview4;

	@AFWInjectView(id = R.id.iv_card_qr)
	private ImageView ivCardQr;

	@AFWInjectView(id = R.id.evaluation_btn)
	private Button evaluationBtn;

	@Override
	protected void initView() {
		showBodyView(BodyView.CONTENT_VIEW);
		// The header's back arrow calls onBackPressed, so it also goes to the home screen instead
		// of popping the activity stack.
		addHeader(new HeaderViewBar(context, "门诊结算", R.drawable.back, 0, new CallBackInterface<View>() {
			@Override
			public void callBack(View param) {
				onBackPressed();
			}
		},null));
		NetImageUtils.loadImage(context, topIcon, "drawable://" + R.drawable.settlement_success_icon,
				R.drawable.settlement_success_icon, R.drawable.settlement_success_icon);

		// Both targets are started with finish, so this screen closes once an evaluation screen
		// opens. The chosen title is passed under "receiveTitle".
		ButtonUtil.btnEffect(evaluationBtn, new CallBackInterface<View>() {
			@Override
			public void callBack(View param) {
				Map<String, Object> map = new HashMap<>();
				if (Arrays.asList(new String[] {"450101", "450401" }).contains(
						HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
					map.put("receiveTitle", "评价医生");
					IntentUtil.startActivityWithFinish(context, EvaluationDoctorActivity.class, map);
				} else {
					map.put("receiveTitle", "满意度调查");
					IntentUtil.startActivityWithFinish(context, JiuZhenEvaluationActivity.class, map);

				}
			}
		});

		// For this one hospital ID the button is hidden, but its click handler stays attached.
		if (Arrays.asList(new String[] {"130000" }).contains(
				HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
			evaluationBtn.setVisibility(View.GONE);
		}

		// setData deletes the stored settlement data as it reads it, so this screen shows it only
		// once.
		setData();

		if ("450401".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
			// Barcode generation runs off the main thread. The width is the full screen width in
			// pixels and the height is 40 dp converted to pixels by DensityUtil.
			new Thread(new Runnable() {
				@Override
				public void run() {
					   final Bitmap bitmap = QRCodeUtils.creatBarcode(context.getContext(),
			                    CardManager.getInstance().getDefaultCard().getCardNo(),
			                    DensityUtil.getDisplayPoint(context).x,
			                    DensityUtil.dip2px(context, 40), false);
			            
					// A null bitmap leaves the image view empty. setImageBitmap is posted through
					// runOnUiThread because views may only be changed on the UI thread.
					if (bitmap != null) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ivCardQr.setImageBitmap(bitmap);
							}
						});
					}
				}
			}).start();
		}else{
			ivCardQr.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Fires the analytics event on every resume, so each return to this screen counts again.
		MobclickAgent.onEvent(context, "OutpatientPaymentSuccess");
	}

	@SuppressWarnings("unchecked")
	private void setData() {
		// Reading and then deleting the key keeps the same settlement from being shown again on a
		// later visit.
		String settleParam = SharedPreferencesUtil.get("JSXX");
		SharedPreferencesUtil.delete("JSXX");
		try {
			final JSONObject jsonObject = new JSONObject(settleParam);
			// payTotalMoney is required: getString throws JSONException when it is absent. That
			// exception skips every list below, leaving all four empty.
			String zje = jsonObject.getString("payTotalMoney");

			List<ItemModel> data = null;
			String[] leftlabels = new String[] {"结算金额", "医保" };
			// Amounts are shown with two decimals, so "12.5" becomes "12.50". The insurance field
			// is optional and falls back to "0.00" when it is absent or not numeric.
			String[] rightlabels = new String[] {
					String.format("%.02f", Double.parseDouble(zje)),
					jsonObject.has("ybzf") ? formatAmountOrZero(jsonObject.getString("ybzf"))
							: "0.00"

			};
			data = new ArrayList<ItemModel>();
			for (int idx = 0; idx < leftlabels.length; idx++) {
				ItemModel itemModel = new ItemModel(leftlabels[idx], rightlabels[idx]);
				data.add(itemModel);
			}

			SettlementSuccessAdapter adapter = new SettlementSuccessAdapter(context, data);
			listview1.setFocusable(false);
			listview1.setAdapter(adapter);
			listview1.setFocusable(true);

			// 支付信息
			leftlabels = new String[] {"账户余额支付", "其他支付" };
			// The whole total is shown as paid from the account balance, and the other-payment row
			// is fixed at "0.00".
			rightlabels = new String[] {"" + String.format("%.02f", Double.parseDouble(zje)), "0.00" };
			data = new ArrayList<ItemModel>();
			for (int idx = 0; idx < leftlabels.length; idx++) {
				ItemModel itemModel = new ItemModel(leftlabels[idx], rightlabels[idx]);
				data.add(itemModel);
			}

			adapter = new SettlementSuccessAdapter(context, data);
			listview2.setFocusable(false);
			listview2.setAdapter(adapter);
			listview2.setFocusable(true);

			// 总收费
			leftlabels = new String[] {"总收费" };
			rightlabels = new String[] {"" + String.format("%.02f", Double.parseDouble(zje)) };
			data = new ArrayList<ItemModel>();
			for (int idx = 0; idx < leftlabels.length; idx++) {
				ItemModel itemModel = new ItemModel(leftlabels[idx], rightlabels[idx]);
				data.add(itemModel);
			}

			adapter = new SettlementSuccessAdapter(context, data);
			listview3.setFocusable(false);
			listview3.setAdapter(adapter);
			listview3.setFocusable(true);

			data = new ArrayList<ItemModel>();
			CardManager.getInstance().getDefaultCard();
			Hospital hospital = HospitalManager.getInstance().getCurrentHospital();
			// The default card is read once and captured by the callback. Its number, type and
			// name drive both the lookup and the rows built later.
			final DefaultCard defaultCard = CardManager.getInstance().getDefaultCard();
			CardPageOperator.getCardBaseInfo(context, defaultCard.getCardNo(), defaultCard.getCardtype(),
					defaultCard.getName(), new CallBackInterface<PatientBaseInfo>() {
						@Override
						public void callBack(PatientBaseInfo param) {
							// When the lookup returns null, listview4 never gets an adapter and
							// stays empty.
							if (param != null){
								float savedMoney = 0.0f;
								try{
									// A null or non-numeric prepay value is caught and logged, and
									// the balance then shows 0.00, because the rows are built in
									// finally in either case.
									savedMoney = Float.parseFloat(param.getPrepay());
								}catch (Exception e){
									e.printStackTrace();
								} finally {
									Hospital hospital = HospitalManager.getInstance().getCurrentHospital();
									List<ItemModel> data = null;
									String[] leftlabels = new String[] { "" + defaultCard.getName(), "" + hospital.getHospitalName(),
											"预交金" };

									String cardStr = "";
									// For this hospital ID the full card number is shown.
									// Otherwise the number goes through characterReplace with
									// start 3, a span of its length minus 5, and "*". A
									// 10-character number, for example, gives the arguments 3 and
									// 5.
									if ("450401".equals(hospital.getHospitalId())) {
										cardStr = defaultCard.getCardNo();
									} else {
										cardStr = CharacterUtil.characterReplace(defaultCard.getCardNo(), 3,
												defaultCard.getCardNo().length() - 5, "*");
									}
									// Card type "0" gets the first suffix and any other type gets
									// the second. getCardtype must not be null, since equals is
									// called on it.
									cardStr = cardStr
											+ (defaultCard.getCardtype().equals("0") ? "(院内)" : "(医保)");

									// The hospital row has an empty value. The balance gets a
									// currency sign, so a prepay of 100 shows as ￥100.00.
									String[] rightlabels = new String[] { cardStr, "",
											"￥" + String.format("%.02f", savedMoney) };
									data = new ArrayList<ItemModel>();
									for (int idx = 0; idx < leftlabels.length; idx++) {
										ItemModel itemModel = new ItemModel(leftlabels[idx], rightlabels[idx]);
										// Only the first row, the card holder, is marked special.
										// All rows in this list set leftBlack, which the adapter
										// reads through the getters.
										itemModel.special = idx == 0;
										itemModel.leftBlack = true;
										data.add(itemModel);
									}

									SettlementSuccessAdapter adapter = new SettlementSuccessAdapter(context, data);
									listview4.setFocusable(false);
									listview4.setAdapter(adapter);
									listview4.setFocusable(true);
								}
							}
						}
					});

		} catch (JSONException e) {

		}

	}

	/**
	 * Turns a numeric string into two-decimal text, such as "3" into "3.00". Non-numeric input
	 * returns "0.00" instead of throwing.
	 */
	private static String formatAmountOrZero(String value) {
		try {
			return String.format("%.02f", Double.parseDouble(value));
		} catch (NumberFormatException e) {
			return "0.00";
		}
	}

	/**
	 * One row for SettlementSuccessAdapter: a left label, a right value, and two display flags.
	 * The flags default to false and are set only for the card list.
	 */
	public class ItemModel {

		boolean special = false;
		boolean leftBlack = false;
		String leftLabel;
		String rightLabel;

		public ItemModel(String leftLabel, String rightLabel) {
			this.leftLabel = leftLabel;
			this.rightLabel = rightLabel;
		}

		public boolean isSpecial() {
			return special;
		}

		public boolean isLeftBlack() {
			return leftBlack;
		}

		public String getLeftLabel() {
			return leftLabel;
		}

		public String getRightLabel() {
			return rightLabel;
		}
	}

	/**
	 * Back always goes to the home screen through HomeUtils rather than to the previous activity.
	 */
	@Override
	public void onBackPressed() {
		HomeUtils.goHome(context);
	}
}
