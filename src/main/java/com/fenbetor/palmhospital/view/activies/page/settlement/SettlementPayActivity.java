/*
 * Lists the default card's pending outpatient charges and starts payment of their total.
 * getSettleDetail fetches the items, takes the first positive payTotalMoney as the amount due and
 * reshapes the list through dataChanage. It then refreshes the adapter and calls setData to decide
 * whether the pay button is enabled. The pay button packs the amount, a type and the cfxhRealAll
 * value into JSON and opens RegistrationPayActivity with it. The data is fetched again on every
 * resume, so the list reflects charges paid elsewhere.
 */
package com.fenbetor.palmhospital.view.activies.page.settlement;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.SettlementDetail;
import com.fenbetor.palmhospital.common.ButtonUtil;
import com.fenbetor.palmhospital.prescent.adapter.SettlementInnerAdapter;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.operator.SettlementPageOperator;
import com.fenbetor.palmhospital.view.activies.page.prepay.RegistrationPayActivity;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门诊结算界面
 */
public class SettlementPayActivity extends BaseActivity {

	@AFWInjectView(id = R.id.name_tv)
	private TextView nameTextview;
	@AFWInjectView(id = R.id.cardno_tv)
	private TextView cardNoTextview;
	@AFWInjectView(id = R.id.settle_listview)
	private ListView settleListview;
	@AFWInjectView(id = R.id.need_money_label)
	private TextView moneyTv;
	@AFWInjectView(id = R.id.pay_btn)
	private Button payBtn;
	@AFWInjectView(id = R.id.real_pay_tv)
	private TextView realPayTv;
	@AFWInjectView(id = R.id.scroll_view)
	private ScrollView scrollView;

	/**
	 * The value -1 means no amount has been loaded yet; setData and getSettleDetail rely on this
	 * marker.
	 */
	private double allNeedPayMoney = -1;
	private SettlementInnerAdapter detailAdapter;
	/**
	 * This same list instance is given to the adapter. The code always changes it in place and
	 * then calls notifyDataSetChanged.
	 */
	private List<SettlementDetail> detailList = new ArrayList<SettlementDetail>();

	@Override
	protected void initView() {
		addHeader(new HeaderViewBar(context, receiveTitle, R.drawable.back, 0,
				new CallBackInterface<View>() {
					@Override
					public void callBack(View t) {
						onBackPressed();
					}
				}, null));
		// The adapter is created before any data arrives, so the list starts empty.
		detailAdapter = new SettlementInnerAdapter(context, detailList);
		settleListview.setAdapter(detailAdapter);
		scrollView.setHorizontalFadingEdgeEnabled(false);
		setData();
		getSettleDetail();
		listener();
	}

	/**
	 * Rebuilds detailList for display by adding header rows and numbering the entries. It renames
	 * entries in place, so it must run only once after each fresh load, which getSettleDetail
	 * ensures by clearing and refilling the list first.
	 */
	public void dataChanage() {
		if (!detailList.isEmpty()) {
			// Whether the first item has a usable office decides the layout: without one, every
			// entry falls under a single total row.
			if (detailList.get(0).getOutpatientOffice() == null
					|| "暂无".equals(detailList.get(0).getOutpatientOffice())) {
				for (int i = 0; i < detailList.size(); i++) {
					detailList.get(i).setPrescriptionName(
							" " + (i + 1) + "."
									+ detailList.get(i).getPrescriptionName());
				}
				// Example: items A and B with an amount of 30.0 become the rows "总金额" (30.0), "
				// 1.A" and " 2.B".
				SettlementDetail settlementDetail = new SettlementDetail();
				settlementDetail.setPrescriptionName("总金额");
				settlementDetail.setPayTotalMoney("" + allNeedPayMoney);
				settlementDetail
						.setPrescriptionPrice("" + allNeedPayMoney);
				// The total row is inserted at index 0, so the real items start at index 1.
				detailList.add(0, settlementDetail);
			} else {
				// Items are grouped by office name; each group gets a header row followed by its
				// own items.
				Map<String, List<SettlementDetail>> officeMap = new HashMap<String, List<SettlementDetail>>();
				for (SettlementDetail sd : detailList) {
					if (!officeMap.containsKey(sd.getOutpatientOffice())) {
						officeMap.put(sd.getOutpatientOffice(),
								new ArrayList<SettlementDetail>());
					}
					officeMap.get(sd.getOutpatientOffice()).add(sd);
				}

				List<SettlementDetail> officeList = new ArrayList<>();

				Set<String> keys = officeMap.keySet();
				// Offices come out in HashMap iteration order, which is not necessarily the order
				// the server returned them in.
				for (String key : keys) {

					List<SettlementDetail> list = officeMap.get(key);
					if (list == null || list.isEmpty()) {
						continue;
					}

					SettlementDetail settlementDetail = new SettlementDetail();
					settlementDetail.setPrescriptionName(key);
					settlementDetail.setPayTotalMoney(list.get(0)
							.getPayTotalMoney());
					settlementDetail.setPrescriptionPrice(list.get(0)
							.getOutpatientTotalMoney());
					officeList.add(settlementDetail);

					// Numbering restarts at 1 in each office group.
					for (int i = 0; i < list.size(); i++) {
						list.get(i).setPrescriptionName(
								" " + (i + 1) + "."
										+ list.get(i).getPrescriptionName());
						officeList.add(list.get(i));
					}
				}

				detailList.clear();
				detailList.addAll(officeList);
			}
		}
	}

	private void listener() {
		ButtonUtil.btnEffect(payBtn, new CallBackInterface<View>() {
			@Override
			public void callBack(View t) {
				MobclickAgent.onEvent(context, "OutpatientPaymentButton");
				// Taps do nothing until a positive amount is loaded. This includes a loaded amount
				// of 0, which setData leaves enabled.
				if (allNeedPayMoney > 0) {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("payTotalMoney", "" + String.format("%.02f", allNeedPayMoney));
                        obj.put("type", "payOffbySelf");
                        // Index 1 is the first real item, because dataChanage always puts a total
                        // or office header at index 0. A positive amount implies at least one
                        // item, so the list has at least two rows.
                        obj.put("cfxhRealAll","" + detailList.get(1).getCfxhRealAll());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("jsonStr", obj.toString());
                    params.put("KFJE", ""+String.format("%.02f", allNeedPayMoney));

					// HashMap is Serializable, which lets the parameters travel as an intent extra
					// under "lastPageParam".
					IntentUtil.startActivity(SettlementPayActivity.this,
							RegistrationPayActivity.class, Collections.singletonMap("lastPageParam", (Serializable) params));
				}
			}
		});
	}

	public void setData() {
		DefaultCard nowSelectCard = CardManager.getInstance()
				.getDefaultCard();
		nameTextview.setText(nowSelectCard.getName());
		cardNoTextview.setText(nowSelectCard.getCardNo());
		// A card of type "1" can never pay here. Other cards are enabled only once an amount has
		// been loaded.
		if (allNeedPayMoney != -1) {

			if ("1".equals(CardManager.getInstance().getDefaultCard()
					.getCardtype())) {
				ButtonUtil.setEnable(payBtn, false);
				payBtn.setText("不支持社保卡结算");
			} else {
				ButtonUtil.setEnable(payBtn, true);
			}

		} else {
			if ("1".equals(CardManager.getInstance().getDefaultCard()
					.getCardtype())) {
				ButtonUtil.setEnable(payBtn, false);
				payBtn.setText("不支持社保卡结算");
			} else {
				ButtonUtil.setEnable(payBtn, false);
			}

		}
	}

	private void getSettleDetail() {
		// The amount is reset and the empty view shown while the request runs, so the pay button
		// and the list do not show stale values.
		allNeedPayMoney = -1;
		showBodyView(BodyView.EMPTY_VIEW);
		SettlementPageOperator.getSettlementList(context,
				CardManager.getInstance().getDefaultCard(),
				new CallBackInterface<List<SettlementDetail>>() {
					@Override
					public void callBack(List<SettlementDetail> detailListTemp) {

						detailList.clear();
						detailList.addAll(detailListTemp);

						float allMoney = 0;
						// The loop stops at the first item whose payTotalMoney parses to a
						// positive number. Unparsable values keep the previous number: for "abc",
						// "0", "25.5" the result is 25.5.
						for (SettlementDetail sd : detailList) {
							try {
								allMoney = Float.parseFloat(sd
										.getPayTotalMoney());
							} catch (Exception e) {
							}
							// Items carry a shared total rather than per-item amounts, so the
							// values are not summed.
							if (allMoney > 0) {
								break;
							}
						}

						allNeedPayMoney = allMoney;
						realPayTv.setText("￥" + String.format("%.02f", allMoney));
						moneyTv.setText("￥"
								+ String.format("%.02f", allMoney));

						// dataChanage runs after allNeedPayMoney is set, because the total row
						// copies that value.
						dataChanage();

						detailAdapter.notifyDataSetChanged();
						// A non-positive amount shows the "暂无需结算项" placeholder instead of the
						// list.
						if (allMoney > 0) {
							showBodyView(BodyView.CONTENT_VIEW);
						} else {
							showNOData(R.drawable.no_settlement, "暂无需结算项");
						}
						// setData runs again because the button state depends on the amount just
						// loaded.
						setData();
					}

				});

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onEvent(context, "OutpatientPayment");
		// Fetching on resume refreshes the list whenever the user returns, for example after
		// paying on the next screen.
		getSettleDetail();
	}

}
