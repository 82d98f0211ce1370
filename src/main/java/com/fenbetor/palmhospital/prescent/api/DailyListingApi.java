/*
 * Builds request parameters for outpatient and inpatient billing-detail queries from the default
 * card, the current hospital and a listing item, then wraps them in an HttpJsonFactory request.
 * getHalfYearRecord sends its request at once. The other four methods return the unsent
 * RequestFactory, or null if building the parameters threw, and the caller executes it. Every
 * response handler follows one pattern: success shows the content view and passes the JSON on,
 * error switches to the busy view without calling back, and failed calls back with null.
 */
package com.fenbetor.palmhospital.prescent.api;

import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.HttpJsonCallBackInterface;
import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.common.utils.ToastUtil;
import com.fenbetor.palmhospital.bean.DailyListing;
import com.fenbetor.palmhospital.bean.DailyListingSM;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.common.HttpJsonFactory;
import com.fenbetor.palmhospital.config.Urls;
import com.fenbetor.palmhospital.interfaces.RequestFactory;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * 门诊详单记录请求类,负责请求门诊详单的数据。<br>
 * 成员变量：无<br>
 * 方法：门诊详单，住院详单的相关请求方法 <br>
 */
public class DailyListingApi {

	/**
	 * 请求综合记录数据
	 */
	public static void getHalfYearRecord(final BaseActivity activity,
			String outpatientOrhospital, final CallBackInterface<JSONObject> callBack) {
		// Unlike the other methods here, this one executes the request itself and returns nothing.
		// An exception while building the parameters, such as a missing default card or current
		// hospital, is caught below, and the callback is then invoked with null.
		JSONObject param = new JSONObject();
		try {
			DefaultCard card = CardManager.getInstance().getDefaultCard();
			Hospital h = HospitalManager.getInstance().getCurrentHospital();
			param.put("name", card.getName());
			param.put("cardNo", card.getCardNo());
			param.put("cardtype", card.getCardtype());
			param.put("hospitalId", h.getHospitalId());
			// Only these three hospital IDs receive outpatientOrhospital. For any other current
			// hospital the argument is dropped, so passing it has no effect there.
			String[] SYSarray = {"450401","350801","130000"};
			if (Arrays.asList(SYSarray).contains(h.getHospitalId())) {
				param.put("outpatientOrhospital", outpatientOrhospital);
			}
			HttpJsonFactory.getRequestFactory(activity,
					Urls.DAY_LIST_POST_URL, param, false, false, true,
					new HttpJsonCallBackInterface() {

						@Override
						public void success(JSONObject object) {
							activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
							callBack.callBack(object);
						}

						@Override
						public void error(String errorMsg) {
							// error never invokes callBack, so a caller waiting on it gets no
							// response and the screen stays on the busy view; only failed reports
							// null.
							activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
						}


						@Override
						public void failed(String errorMsg) {
							callBack.callBack(null);
						}

						@Override
						public void complementRequest(boolean isContinue) {
						}

					}).executeRequest(false);
		} catch (Exception e) {
			e.printStackTrace();
			callBack.callBack(null);
		}
	}

	/**
	 * 请求门诊详单记录数据
	 */
	public static RequestFactory getMenZhenRecord(final BaseActivity activity,
										   DailyListing.DailyListingHead dailyListingHead,
										   final CallBackInterface<JSONObject> callBack) {
		// Stays null if any step below throws. Null is then returned and callBack is never
		// invoked, so callers must check for null before executing the request.
		RequestFactory requestFactory = null;
		try {
			// The listing head's original JSON is the base, so each put below replaces a
			// same-named key in it. For example, a hospitalId already present in that JSON is
			// overwritten by the current hospital's ID.
			JSONObject param = new JSONObject(dailyListingHead.getOriginJson());
			DefaultCard card = CardManager.getInstance().getDefaultCard();
			Hospital h = HospitalManager.getInstance().getCurrentHospital();
			param.put("cardNo", card.getCardNo());
			param.put("cardtype", card.getCardtype());
			param.put("hospitalId", h.getHospitalId());
			param.put("hospitalCode", h.getHospitalCode());
			// The outpatient request sends the converted charge date under date, whereas
			// getZhuYuanRecord sends it under chargeDate.
			param.put("date", DateUtil.dateNoFormat(dailyListingHead
					.getChargeDate()));
			requestFactory = HttpJsonFactory.getRequestFactory(activity,
					Urls.CHARGE_RECORD_DETAIL_POST_URL, param, false, false,
					true, new HttpJsonCallBackInterface() {

						@Override
						public void success(JSONObject object) {
							activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
							callBack.callBack(object);
						}

						@Override
						public void error(String errorMsg) {
							activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
						}

						@Override
						public void failed(String errorMsg) {
							callBack.callBack(null);
						}

						@Override
						public void complementRequest(boolean isContinue) {
						}

					});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return requestFactory;
	}

	/**
	 * 门诊扫码详单
     */
	public static RequestFactory getMenZhenSMRecord(final BaseActivity activity, DailyListingSM dailyListingSM,
			final CallBackInterface<JSONObject> callBack) {
		RequestFactory requestFactory = null;
		// Unlike the other detail requests, this starts from an empty object and uses neither the
		// default card nor the item's original JSON. Only the hospital ID and the two identifiers
		// from the scanned item are sent.
		JSONObject param = new JSONObject();
		try {
			param.put("hospitalId", HospitalManager.getInstance().getCurrentHospital().getHospitalId());
			param.put("jssjh", dailyListingSM.getJssjh());
			param.put("chargeSerialNo", dailyListingSM.getChargeSerialNo());
			// This posts to the same endpoint as getMenZhenRecord, but the fifth argument is true
			// here, where getMenZhenRecord passes false.
			requestFactory = HttpJsonFactory.getRequestFactory(activity,
					Urls.CHARGE_RECORD_DETAIL_POST_URL, param,false, true,
					true, new HttpJsonCallBackInterface() {

						@Override
						public void success(JSONObject object) {
							activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
							callBack.callBack(object);
						}

						@Override
						public void error(String errorMsg) {
							activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
						}


						@Override
						public void failed(String errorMsg) {
							callBack.callBack(null);
						}

						@Override
						public void complementRequest(boolean isContinue) {
						}

					});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return  requestFactory;
	}

	/**
	 * 请求住院详单记录数据
	 */
	public static RequestFactory getZhuYuanRecord(final BaseActivity activity,
											DailyListing.DailyListingHead dailyListingHead,
											final CallBackInterface<JSONObject> callBack) {
		RequestFactory requestFactory = null;
		try {
			JSONObject param = new JSONObject(dailyListingHead.getOriginJson());
			DefaultCard card = CardManager.getInstance().getDefaultCard();
			Hospital h = HospitalManager.getInstance().getCurrentHospital();
			param.put("cardNo", card.getCardNo());
			param.put("cardtype", card.getCardtype());
			param.put("hospitalId", h.getHospitalId());
			param.put("hospitalCode", h.getHospitalCode());
			param.put("chargeDate", DateUtil.dateNoFormat(dailyListingHead
					.getChargeDate()));
			requestFactory = HttpJsonFactory.getRequestFactory(activity,
					Urls.ZhUYUAN_DAY_LIST_POST_URL, param, false, false, true,
					new HttpJsonCallBackInterface() {

						@Override
						public void success(JSONObject object) {
							activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
							callBack.callBack(object);
						}

						@Override
						public void error(String errorMsg) {
							activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
						}

						@Override
						public void failed(String errorMsg) {
							// Prefixing with an empty string turns a null errorMsg into the text
							// null rather than throwing. This is the only failure handler in this
							// class that shows a toast.
							ToastUtil.showToast(activity, "" + errorMsg);
							callBack.callBack(null);
						}

						@Override
						public void complementRequest(boolean isContinue) {
						}

					});

		} catch (Exception e) {
			e.printStackTrace();
		}
		return requestFactory;
	}

	/**
	 * 住院扫码详单
     */
	public static RequestFactory getZhuYuanRecordSM(final BaseActivity activity,String categoryTag,
			DailyListingSM dailyListingSM, final CallBackInterface<JSONObject> callBack) {
		RequestFactory requestFactory = null;
		try {
			// The scanned item's original JSON is the base, and the puts below override any
			// same-named keys in it.
			JSONObject param = new JSONObject(dailyListingSM.getOriginJson());
			DefaultCard card = CardManager.getInstance().getDefaultCard();
			Hospital h = HospitalManager.getInstance().getCurrentHospital();
			// categoryTag is sent for every hospital here, unlike getHalfYearRecord, which sends
			// its tag only for three hospital IDs.
			param.put("outpatientOrhospital",categoryTag);
			param.put("cardNo", card.getCardNo());
			param.put("cardtype", card.getCardtype());
			param.put("hospitalId", h.getHospitalId());
			param.put("hospitalCode", h.getHospitalCode());
			param.put("syxh", dailyListingSM.getSyxh());
			param.put("chargeDate", DateUtil.dateNoFormat(dailyListingSM.getChargeDate()));
			// This uses the same endpoint as getZhuYuanRecord, with outpatientOrhospital and syxh
			// added to that parameter set.
			requestFactory = HttpJsonFactory.getRequestFactory(activity,
					Urls.ZhUYUAN_DAY_LIST_POST_URL, param, false, false, true,
					new HttpJsonCallBackInterface() {

						@Override
						public void success(JSONObject object) {
							activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
							callBack.callBack(object);
						}

						@Override
						public void error(String errorMsg) {
							activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
						}


						@Override
						public void failed(String errorMsg) {
							callBack.callBack(null);
						}

						@Override
						public void complementRequest(boolean isContinue) {
						}

					});

		} catch (Exception e) {
			e.printStackTrace();
		}
		return requestFactory;
	}
}
