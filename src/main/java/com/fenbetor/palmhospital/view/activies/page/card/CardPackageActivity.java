/*
 * Shows the user's card wallet: a list of social security cards followed by hospital health cards,
 * rebuilt by loadData from CardManager on every onResume and after each successful remote change.
 * An anonymous CardPackageAdapter handles row actions: viewing a card, editing it, removing it
 * after a confirm dialog, and making it the default card. Actions check the current hospital from
 * HospitalManager, its support flags and CardManager's default card before calling
 * CardPageOperator. Each remote call shows the load dialog, and its true callback calls loadData,
 * which hides the dialog and refreshes the list.
 */
package com.fenbetor.palmhospital.view.activies.page.card;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.common.utils.ToastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.Card;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.HealthCard;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.bean.Sscard;
import com.fenbetor.palmhospital.config.BusinessConfigCode;
import com.fenbetor.palmhospital.config.YesOrNo;
import com.fenbetor.palmhospital.prescent.adapter.CardPackageAdapter;
import com.fenbetor.palmhospital.prescent.custom.AlertDialogMsg;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.operator.CardPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardPackageActivity extends BaseActivity{

	/**
	 * Backing list shared by reference with the adapter; loadData refills it in place and notifies
	 * the adapter instead of swapping the list.
	 */
	private List<Card> mData=new ArrayList<Card>();

	/**
	 * Stays true until a load finds a default card, so the list scrolls to the default card at
	 * most once per activity instance.
	 */
	private boolean isFirst=true;
	private CardPackageAdapter mAdapter;

	@AFWInjectView(id=R.id.listview)
	private ListView listview;

	@Override
	protected void initView() {
		// Header with a back icon that behaves like the system back key and an add icon that opens
		// RelativeCardActivity.
		addHeader(new HeaderViewBar(context, "我的卡包",
				R.drawable.back, R.drawable.card_add,
				new CallBackInterface<View>() {
					@Override
					public void callBack(View view) {
						CardPackageActivity.this.onBackPressed();
					}
				}, new CallBackInterface<View>() {
			@Override
			public void callBack(View view) {
				IntentUtil.startActivity(
						CardPackageActivity.this.context,
						RelativeCardActivity.class, null);
			}
		}));

		mAdapter = new CardPackageAdapter(context, mData) {

			@Override
			public void lookCard(Card card) {
				// Health cards belong to one hospital; a card from a hospital other than the
				// current one cannot be opened here.
				if (card instanceof HealthCard) {
					HealthCard healthCard = (HealthCard) card;
					if (!HospitalManager.getInstance().getCurrentHospital().getHospitalId()
							.equals(healthCard.getHospitalId())) {
						ToastUtil.showLongToast(context, "不能使用其他医院的院内卡");
						return;
					}
				}

				// Config values are joined with "" before comparing, so a missing key becomes the
				// text "null" rather than throwing; type "1" is checked against the social
				// security flag and "0" against the health card flag.
				if (card.getCardtype().equals("1") && YesOrNo.NO.equals(HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_SSCARD)+"")) {
					ToastUtil.showLongToast(context, "该医院不支持社保卡");
					return;
				}else if (card.getCardtype().equals("0") && YesOrNo.NO.equals(HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_HEALTHCARD)+"")) {
					ToastUtil.showLongToast(context, "该医院不支持院内卡");
					return;
				}

				// The card travels as an Intent extra, so Card must be Parcelable or Serializable.
				Intent intent = new Intent();
				intent.putExtra("card", card);
				intent.setClass(context, CardCenterActivity.class);
				IntentUtil.startActivity(CardPackageActivity.this, intent, null);

			}

			@Override
			public void editCard(Card card) {
				// Extra parameters passed through IntentUtil beside the card; both keys are fixed
				// to "healthCard" whatever the card's type.
				Map<String, Object> paramMap = new HashMap<String, Object>();
				paramMap.put("supportCardType", "healthCard");
				paramMap.put("showCardType", "healthCard");
				
				Intent intent = new Intent();
				intent.putExtra("card", card);
				intent.setClass(context, EditCardActivity.class);

				IntentUtil.startActivity(CardPackageActivity.this, intent, paramMap);

			}

			@Override
			public void deleteCard(final Card card) {
			
				// The default card cannot be removed; it matches when both type and number agree,
				// using getSscardNo for social security cards and getCardNo for health cards.
				DefaultCard defaultcard=CardManager.getInstance().getDefaultCard();
				if (defaultcard != null) {
				    if (card instanceof Sscard) {
                        Sscard sscard=(Sscard)card;
                        if (defaultcard.getCardtype().equals(sscard.getCardtype()) && defaultcard.getCardNo().equals(sscard.getSscardNo())) {
                            CardPackageActivity.this.showToast("您选中的是默认卡，请先另选一张作为默认卡后才可删除");
                            return;
                        }
                    } else {
                        HealthCard healthcard=(HealthCard)card;
                        if (defaultcard.getCardtype().equals(healthcard.getCardtype()) && defaultcard.getCardNo().equals(healthcard.getCardNo())) {
                            CardPackageActivity.this.showToast("您选中的是默认卡，请先另选一张作为默认卡后才可删除");
                            return;
                        }
                    }
                }
				// Removal happens only after the user confirms; cancelling does nothing.
				new AlertDialogMsg(context,"温馨提示","确定移除该卡吗?"){
					@Override
					public void confirmListener(View view) {
						Hospital hospital = HospitalManager.getInstance().getCurrentHospital();

						// The load dialog stays up until loadData runs from a true callback.
						CardPackageActivity.this.showLoadDialog();

						// 删除社保卡
						if (card instanceof Sscard) {
							Sscard sscard = (Sscard) card;
							// Unbinding is scoped to the current hospital's id; on true the list
							// is reloaded from CardManager.
							CardPageOperator.unBindSscard(CardPackageActivity.this,sscard,hospital.getHospitalId(),new CallBackInterface<Boolean>() {
								@Override
								public void callBack(Boolean aBoolean) {
									if(aBoolean){
										CardPackageActivity.this.showToast("卡片删除成功");
										CardPackageActivity.this.loadData();
									}
								}
							});
						}else {
							HealthCard healthCard = (HealthCard) card;
							CardPageOperator.unBindHealthCard(CardPackageActivity.this, healthCard,
									hospital.getHospitalId(), new CallBackInterface<Boolean>() {
										@Override
										public void callBack(Boolean aBoolean) {
											if(aBoolean){
												CardPackageActivity.this.showToast("卡片删除成功");
												CardPackageActivity.this.loadData();
											}
										}
									});
						}
					}

					@Override
					public void cancleListener(View view) {

					}
				}.show();
			}

			@Override
			public void choiceCard(Card card) {
				Hospital hospital = HospitalManager.getInstance().getCurrentHospital();
				// Same hospital support checks as lookCard, done before any default-card
				// comparison.
				if (card.getCardtype().equals("1") && YesOrNo.NO.equals(HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_SSCARD)+"")) {
					ToastUtil.showLongToast(context, "该医院不支持社保卡");
					return;
				}else if (card.getCardtype().equals("0") && YesOrNo.NO.equals(HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_HEALTHCARD)+"")) {
					ToastUtil.showLongToast(context, "该医院不支持院内卡");
					return;
				}
				// Choosing the card that is already the default only shows a message and makes no
				// remote call.
				DefaultCard defaultCard = CardManager.getInstance().getDefaultCard();
				if(defaultCard!=null){
					if(card instanceof Sscard){
						Sscard sscard = (Sscard)card;
						if(defaultCard.getCardtype().equals(sscard.getCardtype()) && defaultCard.getCardNo().equals(sscard.getSscardNo())){
							CardPackageActivity.this.showToast("该卡已经是默认卡了");
							return;
						}
					}else{
						HealthCard healthCard = (HealthCard)card;
						if(defaultCard.getCardtype().equals(healthCard.getCardtype()) && defaultCard.getCardNo().equals(healthCard.getCardNo())){
							CardPackageActivity.this.showToast("该卡已经是默认卡了");
							return;
						}
					}
				}
				
				// The other-hospital check applies only to health cards; social security cards go
				// straight to the request.
				if (card instanceof HealthCard) {
					HealthCard healthCard = (HealthCard) card;
					if (!hospital.getHospitalId().equals(healthCard.getHospitalId())) {
						ToastUtil.showLongToast(context, "不能使用其他医院的院内卡");
						return;
					}
					CardPackageActivity.this.showLoadDialog();
					// Sets the default by hospital id, card type and number; a false result leaves
					// the list as it was.
					CardPageOperator.setDefaultCard(CardPackageActivity.this, hospital.getHospitalId(), healthCard.getCardtype(), healthCard.getCardNo(), new CallBackInterface<Boolean>() {
						@Override
						public void callBack(Boolean aBoolean) {
							if(aBoolean){
								CardPackageActivity.this.showToast("卡片切换成功");CardPackageActivity.this.loadData();
							}
						}
					});
				}else {
					Sscard sscard = (Sscard) card;
					CardPackageActivity.this.showLoadDialog();
					// For social security cards the number sent is getSscardNo, the same field
					// used to match the default card.
					CardPageOperator.setDefaultCard(CardPackageActivity.this, hospital.getHospitalId(), card.getCardtype(), sscard.getSscardNo(), new CallBackInterface<Boolean>() {
						@Override
						public void callBack(Boolean aBoolean) {
							if(aBoolean){
								CardPackageActivity.this.showToast("卡片切换成功");CardPackageActivity.this.loadData();
							}
						}
					});
				}
			}

		};


		listview.setAdapter(mAdapter);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloading on each resume picks up cards added or edited in screens opened from here.
		loadData();

	}

	public void loadData() {

		// Closes any load dialog opened before a remote call, since successful callbacks end here.
		hideLoadDialog();

		Hospital hospital = HospitalManager.getInstance().getCurrentHospital();

		showBodyView(BodyView.CONTENT_VIEW);

		// Social security cards come first, then health cards; positions in this order are the
		// ones the scroll loop below uses.
		mData.clear();
		mData.addAll(CardManager.getInstance().getSsCardList());
		mData.addAll(CardManager.getInstance().getHealthCardList());

		mAdapter.notifyDataSetChanged();

		// 首次加载时滚动到默认卡所在位置
		DefaultCard defaultCard = CardManager.getInstance().getDefaultCard();
		// Example: with two social security cards and a default health card at index 0 of the
		// health list, the scroll goes to position 2.
		if (isFirst && defaultCard!=null) {
			isFirst = false;
			// The loop does not stop at a match, so if several rows match, the last one sets the
			// selection.
			for (int i = 0; i < mData.size(); i++) {
				Card card = mData.get(i);
				if (card instanceof Sscard) {
					Sscard sscard = (Sscard) card;
					if (defaultCard!=null
							&& defaultCard.getCardtype().equals("1") && defaultCard.getCardNo().equals(
							sscard.getSscardNo())) {
						listview.setSelection(i);
					}

				} else {
					HealthCard healthCard = (HealthCard) card;
					// A health card matches only if it also belongs to the current hospital, so a
					// same-numbered card from another hospital is not scrolled to.
					if (defaultCard!=null
							&& defaultCard.getCardtype().equals("0") && defaultCard.getCardNo().equals(
							healthCard.getCardNo() )&& healthCard.getHospitalId().equals(hospital.getHospitalId())) {
						listview.setSelection(i);
					}

				}
			}

		}
	}
}
