/*
 * Static helpers that build JSON request bodies for the appointment flow and send them through
 * HttpJsonFactory. They cover departments, doctors, dates and time slots, booking with or without
 * a card, the record list, cancellation, and two availability checks. Seven of the twelve methods
 * add hospitalId, hospitalCode and areaCode from HospitalManager's current hospital, and the
 * booking calls add the user from UserManager and the default card from CardManager. Every
 * listener shows the content view on success and hands the JSON to callBack; failed shows a toast
 * and calls back with null. Several methods change the JSONObject or Map that the caller passes
 * in.
 */
package com.fenbetor.palmhospital.prescent.api;

import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.HttpJsonCallBackInterface;
import com.fenbetor.common.utils.JsonObjectUtil;
import com.fenbetor.common.utils.ToastUtil;
import com.fenbetor.palmhospital.bean.Card;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.bean.NoCardAppoint;
import com.fenbetor.palmhospital.bean.User;
import com.fenbetor.palmhospital.common.HttpJsonFactory;
import com.fenbetor.palmhospital.config.Urls;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class AppointApi {

	/**
	 * The private constructor means the class is used only through its static methods.
	 */
	private AppointApi() {

	}

	/**
	 * 获取时间段
	 */
	public static void getAppointDateScope(final BaseActivity activity, JSONObject jsonObject,
			final CallBackInterface<JSONObject> callBack) {
		// Posts the caller's jsonObject unchanged to APPOINTMENT_OFFICE_POST_URL. Any exception
		// while setting up the request is printed and swallowed, and callBack is then never
		// called.
		try {
			String url = Urls.APPOINTMENT_OFFICE_POST_URL;

			HttpJsonFactory.getRequestFactory(activity, url, jsonObject, false, true,
					true, new HttpJsonCallBackInterface() {

						// The content view is shown before the callback runs, so the callback is
						// free to switch views again.
						@Override
						public void success(JSONObject jsonObject) {
							activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
							callBack.callBack(jsonObject);
						}

						@Override
						public void error(String errorString) {
							// error only changes the body view and does not call back, so the
							// caller hears only of success or failed. The same holds in every
							// method except the two appoint variants.
							activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
						}

						@Override
						public void failed(String errorMsgString) {
							activity.showToast(errorMsgString);
							callBack.callBack(null);
							// Unlike the other methods, failed here also switches to the busy
							// view, after the callback has run.
							activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
						}

						@Override
						public void complementRequest(boolean isError) {

						}
					}).executeRequest(false);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取科室
	 */
	public static void getAppointOffice(final BaseActivity activity, JSONObject jsonObject, 
			String KSTYPE, String params, final CallBackInterface<JSONObject> callBack) {
		try {
			// Each key of the params JSON string is copied into jsonObject, replacing any key of
			// the same name. KSTYPE and methodName are put afterwards, so they win over params. A
			// params string that is not valid JSON throws here, and the request is never sent.
			if (params != null) {
				JSONObject temp = new JSONObject(params);
				Iterator<String> it = temp.keys();
				while (it.hasNext()) {
					String key = it.next();
					jsonObject.put(key, temp.get(key));
				}
			}
			jsonObject.put("KSTYPE", KSTYPE);
			jsonObject.put("methodName", "getAppointmentOffice");
			// The hospital with id 450102 is sent to the _TEMP office URL, and every other
			// hospital uses APPOINTMENT_OFFICE_POST_URL.
			HttpJsonFactory.getRequestFactory(activity,
					!"450102".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())
							? Urls.APPOINTMENT_OFFICE_POST_URL : Urls.APPOINTMENT_OFFICE_POST_URL_TEMP, jsonObject,
					false, true, true, new HttpJsonCallBackInterface() {

						@Override
						public void success(JSONObject jsonObject) {
							activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
							callBack.callBack(jsonObject);
						}

						@Override
						public void error(String errorString) {
							activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
						}

						@Override
						public void failed(String errorMsgString) {
							activity.showToast(errorMsgString);
							callBack.callBack(null);
						}

						@Override
						public void complementRequest(boolean isError) {
						}
					}).executeRequest(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取专家
	 */
	public static void getAppointDoctor(final BaseActivity activity, JSONObject jsonObject,
			final CallBackInterface<JSONObject> callBack) {
		// There is no try block here, so an exception while reading the current hospital reaches
		// the caller. As with departments, hospital 450102 gets the _TEMP experts URL.
		HttpJsonFactory.getRequestFactory(activity,
				!"450102".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())
						? Urls.APPOINTMENT_EXPERTS_POST_URL : Urls.APPOINTMENT_EXPERTS_POST_URL_TEMP, jsonObject, false,
				true, true, new HttpJsonCallBackInterface() {

					@Override
					public void success(JSONObject jsonObject) {
						activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
						callBack.callBack(jsonObject);
					}

					@Override
					public void error(String errorString) {
						activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
					}

					@Override
					public void failed(String errorMsgString) {
						activity.showToast(errorMsgString);
						callBack.callBack(null);
					}

					@Override
					public void complementRequest(boolean isError) {

					}
				}).executeRequest(false);

	}

	/**
	 * 获取日期
	 */
	public static void getAppointDate(final BaseActivity activity, JSONObject jsonObject,
			final CallBackInterface<JSONObject> callBack) {
		// Removes the intro key from the caller's own jsonObject before posting it, so the key is
		// also gone from the caller's copy afterwards.
		jsonObject.remove(("intro"));
		HttpJsonFactory.getRequestFactory(activity, Urls.APPOINTMENT_DATE_POST_URL,
				jsonObject, false, false, true, new HttpJsonCallBackInterface() {

					@Override
					public void success(JSONObject jsonObject) {
						activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
						callBack.callBack(jsonObject);
					}

					@Override
					public void error(String errorString) {
						activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
					}

					@Override
					public void failed(String errorMsgString) {
						ToastUtil.showToast(activity, errorMsgString);
						callBack.callBack(null);
					}

					@Override
					public void complementRequest(boolean isError) {
					}
				}).executeRequest(false);
	}

	/**
	 * 获取时间段
	 */
	public static void getTimeData(final BaseActivity activity, JSONObject jsonObject,
			final CallBackInterface<JSONObject> callBack) {
		// The URL is chosen before intro is removed, with 450102 again mapped to the _TEMP
		// variant. Without a try block, exceptions from the hospital lookup reach the caller.
		String urlString = !"450102".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())
				? Urls.APPOINTMENT_TIME_POST_URL : Urls.APPOINTMENT_TIME_POST_URL_TEMP;
		jsonObject.remove(("intro"));
		HttpJsonFactory.getRequestFactory(activity, urlString, jsonObject, false, false,
				true, new HttpJsonCallBackInterface() {

					@Override
					public void success(JSONObject jsonObject) {
						activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
						callBack.callBack(jsonObject);
					}

					@Override
					public void error(String errorString) {
						activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
					}

					@Override
					public void failed(String errorMsgString) {
						ToastUtil.showToast(activity, errorMsgString);
						callBack.callBack(null);
					}

					@Override
					public void complementRequest(boolean isError) {

					}
				}).executeRequest(false);
	}

	/**
	 * 无就诊卡预约
	 * 
	 * @param activity
	 * @param callBack
	 */
	public static void noCardAppoint(final BaseActivity activity, NoCardAppoint noCardAppoint,
			Map<String, Object> lastStepParam, final CallBackInterface<JSONObject> callBack) {
		// The body is built in layers: the NoCardAppoint bean, then lastStepParam, then the
		// current hospital. The three hospital puts come last, so they replace any same-named keys
		// that the bean or the map supplied.
		JSONObject param = new JSONObject();
		try {
			JsonObjectUtil.putObject2Json(noCardAppoint, param);
			JsonObjectUtil.putMap2Json(lastStepParam, param);
			// 当前医院
			Hospital hospital = HospitalManager.getInstance().getCurrentHospital();
			param.put("hospitalId", hospital.getHospitalId());
			param.put("hospitalCode", hospital.getHospitalCode());
			param.put("areaCode", hospital.getAreaCode());

			HttpJsonFactory.getRequestFactory(activity, Urls.APPOINTMENT_WITHOUT_CARD,
					param, false, true, true, new HttpJsonCallBackInterface() {

						@Override
						public void success(JSONObject jsonObject) {
							activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
							callBack.callBack(jsonObject);
						}

						@Override
						public void error(String errorString) {
							activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
						}

						@Override
						public void failed(String errorMsgString) {
							ToastUtil.showToast(activity, errorMsgString);
							callBack.callBack(null);
						}

						@Override
						public void complementRequest(boolean isError) {

						}
					}).executeRequest(false);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 预约
	 * 
	 * @param activity
	 * @param param
	 * @param phone
	 *            手机号码
	 * @param callBack
	 */
	public static void appoint(final BaseActivity activity, Map<String, Object> param, String phone,
			final CallBackInterface<JSONObject> callBack) {

		// Builds the booking body from the caller's map, then the web user id, the default card's
		// holder fields, the given phone, and the current hospital. Each put replaces a same-named
		// key from the map. A null user or default card throws inside the try, so nothing is sent
		// and callBack is not called.
		JSONObject paramObject = new JSONObject();
		try {
			// 参数
			JsonObjectUtil.putMap2Json(param, paramObject);

			paramObject.put("userId", UserManager.getInstance().getUser().getWebUserId());

			// 默认卡
			DefaultCard card = CardManager.getInstance().getDefaultCard();

			paramObject.put("cardtype", card.getCardtype());
			paramObject.put("name", card.getName());
			paramObject.put("cardNo", card.getCardNo());
			paramObject.put("phone", phone);
			paramObject.put("idCard", card.getIdCard());

			// 当前医院
			Hospital hospital = HospitalManager.getInstance().getCurrentHospital();
			paramObject.put("hospitalId", hospital.getHospitalId());
			paramObject.put("hospitalCode", hospital.getHospitalCode());
			paramObject.put("areaCode", hospital.getAreaCode());

			// A user whose mobile number equals the literal compared here is sent to the _LOC
			// register URL instead of the normal one.
			HttpJsonFactory
					.getRequestFactory(activity,
							"13000000000".equals(UserManager.getInstance().getUser().getTelMobile())
									? Urls.APPOINTMENT_TIME_REGISTER_POST_URL_LOC
									: Urls.APPOINTMENT_TIME_REGISTER_POST_URL,
							paramObject, false, true, true, new HttpJsonCallBackInterface() {

								@Override
								public void success(JSONObject jsonObject) {
									activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
									callBack.callBack(jsonObject);
								}

								@Override
								public void error(String errorString) {
									activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
									// In both booking methods, error also calls back with null, so
									// the caller learns of every outcome of the request.
									callBack.callBack(null);
								}

								@Override
								public void failed(String errorMsgString) {
									// Booking failures use a long toast, while the lookup methods
									// use the short toast.
									ToastUtil.showLongToast(activity, errorMsgString);
									callBack.callBack(null);
								}

								@Override
								public void complementRequest(boolean isError) {

								}
							}).executeRequest(false);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 预约
	 * 
	 * @param activity
	 * @param param
	 * @param callBack
	 */
	public static void appoint(final BaseActivity activity, Map<String, Object> param,
			final CallBackInterface<JSONObject> callBack) {

		// Sends the same body as the phone variant without a phone. First, photourl, xxfgf0 and
		// bgldy0 are removed from the caller's own map, so they are missing from it after the
		// call.
		JSONObject paramObject = new JSONObject();
		try {
			// 参数
			param.remove(("photourl"));
			param.remove(("xxfgf0"));
			param.remove(("bgldy0"));
			JsonObjectUtil.putMap2Json(param, paramObject);

			paramObject.put("userId", UserManager.getInstance().getUser().getWebUserId());

			// 默认卡
			DefaultCard card = CardManager.getInstance().getDefaultCard();

			paramObject.put("cardtype", card.getCardtype());
			paramObject.put("name", card.getName());
			paramObject.put("cardNo", card.getCardNo());
			paramObject.put("idCard", card.getIdCard());

			// 当前医院
			Hospital hospital = HospitalManager.getInstance().getCurrentHospital();
			paramObject.put("hospitalId", hospital.getHospitalId());
			paramObject.put("hospitalCode", hospital.getHospitalCode());
			paramObject.put("areaCode", hospital.getAreaCode());

			HttpJsonFactory.getRequestFactory(activity,
					"13000000000".equals(UserManager.getInstance().getUser().getTelMobile())
							? Urls.APPOINTMENT_TIME_REGISTER_POST_URL_LOC
							: Urls.APPOINTMENT_TIME_REGISTER_POST_URL,
					paramObject, false, true, true, new HttpJsonCallBackInterface() {

						@Override
						public void success(JSONObject jsonObject) {
							activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
							callBack.callBack(jsonObject);
						}

						@Override
						public void error(String errorString) {
							activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
							callBack.callBack(null);
						}

						@Override
						public void failed(String errorMsgString) {
							ToastUtil.showLongToast(activity, errorMsgString);
							callBack.callBack(null);
						}

						@Override
						public void complementRequest(boolean isError) {

						}
					}).executeRequest(false);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取已预约记录
	 * 
	 * @param activity
	 * @param callBack
	 */
	public static void getAppointRecord(final BaseActivity activity, String cardNo, String cardType, 
			String cardId, final CallBackInterface<JSONObject> callBack) {
		// The record query always covers today minus 30 days through today plus 30 days, both as
		// yyyyMMdd, a span of 60 days.
		JSONObject paramObject = new JSONObject();
		try {

			// 用户信息
			User user = UserManager.getInstance().getUser();
			// 当前医院
			Hospital hospital = HospitalManager.getInstance().getCurrentHospital();

			paramObject.put("cardtype", cardType);
			paramObject.put("cardNo", cardNo);

			// 结束时间
			Calendar endCal = Calendar.getInstance();

			// The same formatter writes both ends, using the device's default time zone to decide
			// which day is today.
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
			endCal.add(Calendar.DATE, 30);

			paramObject.put("endDate", df.format(endCal.getTime()));
			paramObject.put("phone", user.getTelMobile());

			// 开始时间
			Calendar startCal = Calendar.getInstance();
			startCal.add(Calendar.DATE, -30);
			paramObject.put("startDate", df.format(startCal.getTime()));
			// Only hospital 350801 also receives userId and platform "app"; every other hospital
			// gets the common fields alone.
			if (HospitalManager.getInstance().getCurrentHospital().getHospitalId().equals("350801")) {
				paramObject.put("userId", user.getWebUserId());
				paramObject.put("platform", "app");
			}
			// searchDateType and queryType are fixed codes sent with every record query, whatever
			// the card or hospital.
			paramObject.put("searchDateType", "1");

			paramObject.put("queryType", "2");
			paramObject.put("hospitalCode", hospital.getHospitalCode());
			paramObject.put("IDCard", cardId);
			paramObject.put("areaCode", hospital.getAreaCode());
			paramObject.put("hospitalId", hospital.getHospitalId());

			HttpJsonFactory.getRequestFactory(activity, Urls.APPOINTMENT_RECORD_POST_URL,
					paramObject, false, true, true, new HttpJsonCallBackInterface() {

						@Override
						public void success(JSONObject jsonObject) {
							activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
							callBack.callBack(jsonObject);
						}

						@Override
						public void error(String errorString) {
							activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
						}

						@Override
						public void failed(String errorMsgString) {
							activity.showToast(errorMsgString);
							callBack.callBack(null);
						}

						@Override
						public void complementRequest(boolean isError) {

						}
					}).executeRequest(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 取消预约
	 */
	public static void cancleAppoint(final BaseActivity activity, Card card, JSONObject jsonObject,
			final CallBackInterface<JSONObject> callBack) {
		// Adds the card, user and hospital fields to the caller's jsonObject itself, replacing any
		// same-named keys the caller set, then posts it for cancellation.
		try {
			// 用户信息
			User user = UserManager.getInstance().getUser();
			// 当前医院
			Hospital hospital = HospitalManager.getInstance().getCurrentHospital();

			jsonObject.put("cardtype", card.getCardtype());
			jsonObject.put("cardNo", card.getCardNo());
			jsonObject.put("userId", user.getWebUserId());
			jsonObject.put("hospitalCode", hospital.getHospitalCode());
			jsonObject.put("areaCode", hospital.getAreaCode());
			jsonObject.put("hospitalId", hospital.getHospitalId());
			jsonObject.put("name", card.getName());

			HttpJsonFactory.getRequestFactory(activity, Urls.APPOINTMENT_CANCLE_POST_URL,
					jsonObject, false, true, true, new HttpJsonCallBackInterface() {

						@Override
						public void success(JSONObject jsonObject) {
							activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
							callBack.callBack(jsonObject);
						}

						@Override
						public void error(String errorString) {
							activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
						}

						@Override
						public void failed(String errorMsgString) {
							activity.showToast(errorMsgString);
							callBack.callBack(null);
						}

						@Override
						public void complementRequest(boolean isError) {

						}
					}).executeRequest(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询是否可预约
	 */
	public static void getAppApoint(final BaseActivity activity, final CallBackInterface<JSONObject> callBack) {
		// Sends only the three current-hospital fields. It is the one request here that passes
		// true as the first flag to getRequestFactory.
		JSONObject paramObject = new JSONObject();
		try {
			// 当前医院
			Hospital hospital = HospitalManager.getInstance().getCurrentHospital();

			paramObject.put("hospitalCode", hospital.getHospitalCode());
			paramObject.put("areaCode", hospital.getAreaCode());
			paramObject.put("hospitalId", hospital.getHospitalId());

			HttpJsonFactory.getRequestFactory(activity,
					Urls.APPOINTMENT_APPROACH_URL, paramObject, true, true, true,
					new HttpJsonCallBackInterface() {

						@Override
						public void success(JSONObject jsonObject) {
							activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
							callBack.callBack(jsonObject);
						}

						@Override
						public void error(String errorString) {
							activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
						}

						@Override
						public void failed(String errorMsgString) {
							activity.showToast(errorMsgString);
							callBack.callBack(null);
						}

						@Override
						public void complementRequest(boolean isError) {

						}
					}).executeRequest(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询检验结果检查是否可预约
	 */
	public static void getCheckApoint(final BaseActivity activity, final CallBackInterface<JSONObject> callBack) {
		// Posts the same three hospital fields as getAppApoint to GET_CHECK_APPOINT, but with the
		// first flag false.
		JSONObject paramObject = new JSONObject();
		try {
			// 当前医院
			Hospital hospital = HospitalManager.getInstance().getCurrentHospital();

			paramObject.put("hospitalCode", hospital.getHospitalCode());
			paramObject.put("areaCode", hospital.getAreaCode());
			paramObject.put("hospitalId", hospital.getHospitalId());

			HttpJsonFactory.getRequestFactory(activity,
					Urls.GET_CHECK_APPOINT, paramObject, false, true, true,
					new HttpJsonCallBackInterface() {

						@Override
						public void success(JSONObject jsonObject) {
							activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
							callBack.callBack(jsonObject);
						}

						@Override
						public void error(String errorString) {
							activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
						}

						@Override
						public void failed(String errorMsgString) {
							activity.showToast(errorMsgString);
							callBack.callBack(null);
						}

						@Override
						public void complementRequest(boolean isError) {

						}
					}).executeRequest(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
