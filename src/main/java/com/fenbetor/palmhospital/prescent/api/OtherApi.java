/*
 * Wraps the server calls that the hospital screens make as one static method each. The calls cover
 * health articles, parking, the director mailbox, doctor lists and schedules, department and floor
 * guides, notices, prices, meal ordering, insurance statements and MST payment. Each method builds
 * a JSONObject from its arguments and from the current hospital, user or default card held by the
 * manager singletons. It passes that object, a Urls constant and an anonymous
 * HttpJsonCallBackInterface to HttpJsonFactory.getRequestFactory, then starts the request with
 * executeRequest(false); the two news methods instead return the request unstarted. Results reach
 * the caller only through its CallBackInterface, and the callbacks also switch the activity's body
 * view and show toasts.
 */
package com.fenbetor.palmhospital.prescent.api;

import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.HttpJsonCallBackInterface;
import com.fenbetor.common.utils.JsonObjectUtil;
import com.fenbetor.common.utils.ToastUtil;
import com.fenbetor.palmhospital.bean.Card;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.bean.PriceQuery;
import com.fenbetor.palmhospital.bean.User;
import com.fenbetor.palmhospital.common.HttpJsonFactory;
import com.fenbetor.palmhospital.common.ImageBitmapUtils;
import com.fenbetor.palmhospital.config.Urls;
import com.fenbetor.palmhospital.interfaces.RequestFactory;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.List;

import org.json.JSONObject;

/**
 * Has no fields, so each method stands alone and the only shared state is what HospitalManager,
 * UserManager and CardManager return at call time. Most methods share one callback contract. On
 * success the view switches to CONTENT_VIEW and the raw response is passed on. On error the view
 * switches to BUSY_VIEW and the caller is not called back. On failed the message is toasted and
 * the caller gets null. complementRequest does nothing. Callers must treat null as failure and
 * must not assume a callback after an error.
 */
public class OtherApi {

	// 查询健康知识类型
	public static void healthKnowledgeList(final BaseActivity activity,
			final CallBackInterface<JSONObject> callBack) {
		// 参数
		JSONObject param = new JSONObject();
		// The parameter object stays empty here; no hospital, user or card is read. Any exception
		// while building or starting the request is only printed, and the caller's callback then
		// never runs.
		try {
			// The request is created and started in one chain, and the response comes back only
			// through the anonymous callback, never as a return value.
			HttpJsonFactory.getRequestFactory(activity, Urls.QUERY_TYPE, param,
					false, true, true, new HttpJsonCallBackInterface() {
						@Override
						public void success(JSONObject result) {
							// The content view is shown before the result is handed on, so the
							// caller's callback already runs with the content visible.
							activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
							// The whole response object is passed on unparsed; reading its fields
							// is left to the caller.
							callBack.callBack(result);
						}

						@Override
						public void error(String msg) {
							// An error only switches the body to BUSY_VIEW and does not call
							// callBack, so a caller waiting for a result hears nothing in this
							// case.
							activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
						}

						@Override
						public void failed(String msg) {
							activity.showToast(msg);
							// null is the failure signal to the caller; by this point the server
							// message has already been toasted.
							callBack.callBack(null);
						}

						// Left empty, so no completion work runs whether the request succeeded or
						// not.
						@Override
						public void complementRequest(boolean success) {

						}
					}).executeRequest(false);
		} catch (Exception e) {
			// Printing is the only handling, so a failure here is silent to both the user and the
			// caller.
			e.printStackTrace();
		}
	}

	// 按类型查询健康知识列表
	public static void healthKnowledgeListByType(final BaseActivity activity,
			String articletype, final CallBackInterface<JSONObject> callBack) {
		// 参数
		JSONObject param = new JSONObject();
		try {
			// articletype is the only parameter. JSONObject.put removes the key when the value is
			// null, so a null type sends an empty object to QUERY_LIST.
			param.put("articletype", articletype);
			// Callback handling matches healthKnowledgeList; only the URL and the one parameter
			// differ.
			HttpJsonFactory.getRequestFactory(activity, Urls.QUERY_LIST, param,
					false, true, true, new HttpJsonCallBackInterface() {
						@Override
						public void success(JSONObject result) {
							activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
							callBack.callBack(result);
						}

						@Override
						public void error(String msg) {
							activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
						}

						@Override
						public void failed(String msg) {
							activity.showToast(msg);
							callBack.callBack(null);
						}

						@Override
						public void complementRequest(boolean success) {

						}
					}).executeRequest(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 查看停车地图
	public static void queryParkImage(final BaseActivity activity,
			final CallBackInterface<String> callBack) {
		// 参数
		JSONObject param = new JSONObject();
		try {
			// hospitalId is read from the current hospital at call time. If getCurrentHospital
			// returns null, the chained getter throws, the catch below swallows it, and neither a
			// request nor a callback happens.
			param.put("hospitalId", HospitalManager.getInstance()
					.getCurrentHospital().getHospitalId());
			// Hospital-scoped like most methods below, but this one delivers a String rather than
			// a JSONObject to its caller.
			HttpJsonFactory.getRequestFactory(activity, Urls.PARK_MAP_URL,
					param, false, true, true, new HttpJsonCallBackInterface() {
						@Override
						public void success(JSONObject result) {
							activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
							// Only the url value inside the response's entity object is passed on.
							// That is why this method's CallBackInterface is typed String, unlike
							// the others.
							String url = result.optJSONObject("entity")
									.optString("url");
							callBack.callBack(url);
						}

						@Override
						public void error(String msg) {
							activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
						}

						@Override
						public void failed(String msg) {
							activity.showToast(msg);
							// A null here, against a string on success, lets the caller tell a
							// failed map lookup apart.
							callBack.callBack(null);
						}

						@Override
						public void complementRequest(boolean success) {

						}
					}).executeRequest(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 查询停车详情
	public static void queryParkingDetail(final BaseActivity activity,
			final CallBackInterface<JSONObject> callBack) {
		// 参数
		JSONObject param = new JSONObject();
		try {
			// Sends the same hospitalId parameter as queryParkImage, but passes the full response
			// through unchanged.
			param.put("hospitalId", HospitalManager.getInstance()
					.getCurrentHospital().getHospitalId());
			HttpJsonFactory.getRequestFactory(activity,
					Urls.PARK_STATISTICS, param, false, true, true,
					new HttpJsonCallBackInterface() {
						@Override
						public void success(JSONObject result) {
							activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
							callBack.callBack(result);
						}

						@Override
						public void error(String msg) {
							activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
						}

						@Override
						public void failed(String msg) {
							activity.showToast(msg);
							callBack.callBack(null);
						}

						@Override
						public void complementRequest(boolean success) {

						}
					}).executeRequest(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 院长信箱
	public static void sendEmail(final BaseActivity activity,
			boolean noName, String content, List<String> picurls,
			final CallBackInterface<JSONObject> callBack) {
		// Builds the director-mailbox message from the current hospital, the logged-in user, the
		// text and any pictures, then posts it to DIRECTOR_BOX.
		JSONObject param = new JSONObject();
		try {
			// Both the current hospital and the logged-in user are needed. If either getter
			// returns null, the dereference below throws inside the try and nothing is sent.
			Hospital currHos = HospitalManager.getInstance()
					.getCurrentHospital();
			User user = UserManager.getInstance().getUser();

			param.put("hospitalId", currHos.getHospitalId());
			param.put("userId", user.getWebUserId());
			// noName replaces the user's name with the fixed string 匿名 (anonymous). The userId is
			// still sent in both cases, so only the displayed name changes.
			if (noName)
				param.put("username", "匿名");
			else
				param.put("username", user.getUsername());

			// Concatenating with an empty string always yields a String value. A null content
			// therefore goes out as the text null instead of removing the key.
			param.put("content", "" + content);
			// sendType is set to APP for every message sent through this method.
			param.put("sendType", "APP");// 来源
			// 处理图片
			String piccodes = "";
			// Each picture path is passed through ImageBitmapUtils.compressImage and followed by
			// the ￥ separator. Two paths A and B give "A￥B￥", with a trailing separator, and an
			// empty list leaves the string empty. picurls itself must not be null, or size()
			// throws before anything is sent.
			for (int i = 0; i < picurls.size(); i++) {
				piccodes += ImageBitmapUtils.compressImage(picurls.get(i))
						+ "￥";
			}
			// listimgbase64 is added only when at least one picture was given, so a text-only
			// message omits the key entirely.
			if (!piccodes.equals("")) {
				param.put("listimgbase64", piccodes);
			}
			// Uses the standard callback contract: on success the caller gets the server's raw
			// reply, and on failure it gets null after a toast.
			HttpJsonFactory.getRequestFactory(activity, Urls.DIRECTOR_BOX,
					param, false, true, true, new HttpJsonCallBackInterface() {
						@Override
						public void success(JSONObject result) {
							activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
							callBack.callBack(result);
						}

						@Override
						public void error(String msg) {
							activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
						}

						@Override
						public void failed(String msg) {
							activity.showToast(msg);
							callBack.callBack(null);
						}

						@Override
						public void complementRequest(boolean success) {

						}
					}).executeRequest(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*********************************************************************************/
	/*********************************
	 * 专家预约
	 *************************************/
	/*********************************************************************************/

	// 专家列表
	public static void getProfessorList(BaseActivity activity,
			String outpatientOfficeName, String doctorName,
			final CallBackInterface<JSONObject> callBack) {
		// 参数
		JSONObject json = new JSONObject();
		// Starts a doctor-search request on DOCTOR_LIST_URL scoped to the current hospital.
		try {
			// Both search fields are optional in effect. JSONObject.put with a null value removes
			// the key, so passing null for doctorName or outpatientOfficeName drops that filter
			// from the request.
			json.put("doctorName", doctorName);
			json.put("outpatientOfficeName", outpatientOfficeName);
			Hospital currHos = HospitalManager.getInstance()
					.getCurrentHospital();
			// Doctor requests send both hospitalCode and hospitalId of the current hospital.
			// getProfessorIntro and getDoctorScheduleList do the same, while the other
			// hospital-scoped methods send only hospitalId.
			json.put("hospitalCode", currHos.getHospitalCode());
			json.put("hospitalId", currHos.getHospitalId());
			// The first boolean is true here, as in the doctor, guide, notice, price and payment
			// calls. The health-knowledge, parking, mailbox, message, bed and insurance calls pass
			// false. What the flag does is decided inside HttpJsonFactory.
			HttpJsonFactory.getRequestFactory(activity,
					Urls.DOCTOR_LIST_URL, json, true, true, true,
					new HttpJsonCallBackInterface() {
						@Override
						public void success(JSONObject result) {
							activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
							callBack.callBack(result);
						}

						@Override
						public void error(String msg) {
							activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
						}

						@Override
						public void failed(String msg) {
							activity.showToast(msg);
							callBack.callBack(null);
						}

						@Override
						public void complementRequest(boolean success) {
						}
					}).executeRequest(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//专家详细介绍
	public static void getProfessorIntro(final BaseActivity activity,
			String doctorId, final CallBackInterface<JSONObject> callBack) {
		// The parameter object is built inside the try here, which changes nothing: a missing
		// hospital still aborts before any request.
		try {
			JSONObject json = new JSONObject();
			// The doctor is identified by doctorId together with the hospital code and id added
			// next.
			json.put("doctorId", doctorId);
			Hospital currHos = HospitalManager.getInstance()
					.getCurrentHospital();
			json.put("hospitalCode", currHos.getHospitalCode());
			json.put("hospitalId", currHos.getHospitalId());

			HttpJsonFactory.getRequestFactory(activity,
					Urls.PROFESSOR_INTRO_DETAIL, json, true, true, true,
					new HttpJsonCallBackInterface() {
						@Override
						public void success(JSONObject result) {
							activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
							callBack.callBack(result);
						}

						@Override
						public void error(String msg) {
							activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
						}

						@Override
						public void failed(String msg) {
							activity.showToast(msg);
							callBack.callBack(null);
						}

						@Override
						public void complementRequest(boolean success) {

						}
					}).executeRequest(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 在线留言
	public static void onlineLeaveMessage(final BaseActivity activity,
			String professorId, String message,
			final CallBackInterface<Boolean> callBack) {
		// 参数
		JSONObject json = new JSONObject();
		try {
			// The sender is identified by the logged-in user's web user id; with no user set, this
			// throws and no message is sent.
			json.put("userId", UserManager.getInstance().getUser()
					.getWebUserId());
			// The professorId argument is sent under the key doctorId, matching the key
			// getProfessorIntro uses.
			json.put("doctorId", professorId);
			json.put("consultationMessage", message);
			HttpJsonFactory.getRequestFactory(activity,
					Urls.CONSULTATION_SAVE, json, false, true, true,
					new HttpJsonCallBackInterface() {
						// The outcome is reduced to a Boolean and the body view is left alone, so
						// the calling screen decides how to show the sending state.
						@Override
						public void success(JSONObject result) {
							callBack.callBack(true);
						}

						@Override
						public void error(String msg) {
							// error and failed both report false. Every outcome the callback
							// interface reports therefore reaches the caller, unlike the
							// BUSY_VIEW-only error path elsewhere.
							callBack.callBack(false);
						}

						@Override
						public void failed(String msg) {
							callBack.callBack(false);
						}

						@Override
						public void complementRequest(boolean success) {

						}
					}).executeRequest(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 医生排班列表
	public static void getDoctorScheduleList(BaseActivity activity,
			String startDate, String endDate,
			final CallBackInterface<JSONObject> callBack) {
		// 参数
		JSONObject json = new JSONObject();
		try {
			// startDate and endDate are passed through as given strings. Nothing here checks their
			// format or order, so the caller must supply them in the form the server expects.
			json.put("startDate", startDate);
			json.put("endDate", endDate);
			Hospital currHos = HospitalManager.getInstance()
					.getCurrentHospital();
			json.put("hospitalCode", currHos.getHospitalCode());
			json.put("hospitalId", currHos.getHospitalId());
			// The schedule range is scoped to the current hospital by both code and id, as in the
			// other doctor calls.
			HttpJsonFactory.getRequestFactory(activity,
					Urls.SCHEDULING_DOCTOR_POST_URL, json, true, true,
					true, new HttpJsonCallBackInterface() {
						@Override
						public void success(JSONObject result) {
							activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
							callBack.callBack(result);
						}

						@Override
						public void error(String msg) {
							activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
						}

						@Override
						public void failed(String msg) {
							activity.showToast(msg);
							callBack.callBack(null);
						}

						@Override
						public void complementRequest(boolean success) {

						}
					}).executeRequest(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*********************************************************************************/
	/********************************* 院内导航 *************************************/
	/********************************* 科室分布 *************************************/
	/********************************* 初始化 *************************************/
	/**********************************************************************************/

	public static void getHospitalDepartmentList(BaseActivity activity,
			final CallBackInterface<JSONObject> callBack) {
		// 参数
		JSONObject json = new JSONObject();
		try {
			// Loads the department list for the current hospital; hospitalId is the only
			// parameter.
			json.put("hospitalId", HospitalManager.getInstance()
					.getCurrentHospital().getHospitalId());
			HttpJsonFactory.getRequestFactory(activity,
					Urls.DEPARTMENT_INTRO_INIT_PAGE, json, true, true,
					true, new HttpJsonCallBackInterface() {
						@Override
						public void success(JSONObject result) {
							activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
							callBack.callBack(result);
						}

						@Override
						public void error(String msg) {
							activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
						}

						@Override
						public void failed(String msg) {
							activity.showToast(msg);
							callBack.callBack(null);
						}

						@Override
						public void complementRequest(boolean success) {

						}
					}).executeRequest(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 科室详细介绍
	public static void getHospitalDepartmentDetail(BaseActivity activity,
			String departmentId, final CallBackInterface<JSONObject> callBack) {
		// 参数
		JSONObject json = new JSONObject();
		try {
			HospitalManager.getInstance().getCurrentHospital();
			// Only departmentId is sent, so the detail request is not scoped by hospital in its
			// parameters.
			json.put("departmentId", departmentId);

			HttpJsonFactory.getRequestFactory(activity,
					Urls.GET_DEPARTMENT_INTRO, json, true, true, true,
					new HttpJsonCallBackInterface() {
						@Override
						public void success(JSONObject result) {
							activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
							callBack.callBack(result);
						}

						@Override
						public void error(String msg) {
							activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
						}

						@Override
						public void failed(String msg) {
							activity.showToast(msg);
							callBack.callBack(null);
						}

						@Override
						public void complementRequest(boolean success) {

						}
					}).executeRequest(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 获取诊疗项目详情
	public static void getClinicItemDetail(BaseActivity activity,
			String itemId, final CallBackInterface<JSONObject> callBack) {
		// 参数
		JSONObject json = new JSONObject();
		try {
			HospitalManager.getInstance().getCurrentHospital();
			// The clinic item is identified solely by itemId; the result is passed through
			// unchanged.
			json.put("itemId", itemId);
			HttpJsonFactory.getRequestFactory(activity,
					Urls.GET_DEPARTMENT_CLINICITEM, json, true, true,
					true, new HttpJsonCallBackInterface() {
						@Override
						public void success(JSONObject result) {
							activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
							callBack.callBack(result);
						}

						@Override
						public void error(String msg) {
							activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
						}

						@Override
						public void failed(String msg) {
							activity.showToast(msg);
							callBack.callBack(null);
						}

						@Override
						public void complementRequest(boolean success) {

						}
					}).executeRequest(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*********************************************************************************/
	/*********************************
	 * 门诊服务
	 *************************************/
	/*********************************************************************************/
	// 门诊服务指南
	public static void getAttendanceGuideList(BaseActivity activity,
			final CallBackInterface<JSONObject> callBack) {
		// 参数
		JSONObject json = new JSONObject();
		try {
			// Loads the outpatient attendance guide for the current hospital using the standard
			// callback contract.
			json.put("hospitalId", HospitalManager.getInstance()
					.getCurrentHospital().getHospitalId());
			HttpJsonFactory.getRequestFactory(activity,
					Urls.ATTENDANCE_GUIDE_URL, json, true, true, true,
					new HttpJsonCallBackInterface() {
						@Override
						public void success(JSONObject result) {
							activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
							callBack.callBack(result);
						}

						@Override
						public void error(String msg) {
							activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
						}

						@Override
						public void failed(String msg) {
							activity.showToast(msg);
							callBack.callBack(null);
						}

						@Override
						public void complementRequest(boolean success) {

						}
					}).executeRequest(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 公告列表
	public static void getAnnounce(BaseActivity activity,
			final CallBackInterface<JSONObject> callBack) {
		// 参数
		JSONObject json = new JSONObject();
		try {
			// Loads the announcement list for the current hospital; getAnnounceDetail fetches a
			// single entry by its id.
			json.put("hospitalId", HospitalManager.getInstance()
					.getCurrentHospital().getHospitalId());
			HttpJsonFactory.getRequestFactory(activity,
					Urls.ANNOUNCEMENTS_LIST_URL, json, true, true, true,
					new HttpJsonCallBackInterface() {
						@Override
						public void success(JSONObject result) {
							activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
							callBack.callBack(result);
						}

						@Override
						public void error(String msg) {
							activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
						}

						@Override
						public void failed(String msg) {
							activity.showToast(msg);
							callBack.callBack(null);
						}

						@Override
						public void complementRequest(boolean success) {

						}
					}).executeRequest(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 公告详情
	public static void getAnnounceDetail(BaseActivity activity,
			String announcementsId, final CallBackInterface<JSONObject> callBack) {
		// 参数
		JSONObject json = new JSONObject();
		try {
			// Reads no manager state, so it works even when no current hospital is set.
			// announcementsId is the only parameter.
			json.put("announcementsId", announcementsId);
			HttpJsonFactory.getRequestFactory(activity,
					Urls.ANNOUNCEMENTS_DETAIL_URL, json, true, true,
					true, new HttpJsonCallBackInterface() {
						@Override
						public void success(JSONObject result) {
							activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
							callBack.callBack(result);
						}

						@Override
						public void error(String msg) {
							activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
						}

						@Override
						public void failed(String msg) {
							activity.showToast(msg);
							callBack.callBack(null);
						}

						@Override
						public void complementRequest(boolean success) {

						}
					}).executeRequest(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*********************************************************************************/
	/********************************* 院内导航 *************************************/
	/********************************* 楼层指南 *************************************/
	/*********************************************************************************/
	/********************************* 初始化 *************************************/
	/*********************************************************************************/
	public static void initFloorGuide(final BaseActivity activity,
			final CallBackInterface<JSONObject> callBack) {
		JSONObject param = new JSONObject();
		try {
			Hospital currHos = HospitalManager.getInstance()
					.getCurrentHospital();
			// Loads the initial floor-guide data for the current hospital;
			// getFloorGuideByConstructionId and getFloorGuideByKey narrow it afterwards.
			param.put("hospitalId", currHos.getHospitalId());
			HttpJsonFactory.getRequestFactory(activity,
					Urls.FLOOR_GUIDE_INIT_PAGE, param, true, true, true,
					new HttpJsonCallBackInterface() {
						@Override
						public void success(JSONObject result) {
							activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
							callBack.callBack(result);
						}

						@Override
						public void error(String msg) {
							activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
						}

						@Override
						public void failed(String msg) {
							// Unlike its sibling methods, this failed path shows no toast. The
							// caller only receives null and must report the failure itself.
							callBack.callBack(null);
						}

						@Override
						public void complementRequest(boolean success) {

						}
					}).executeRequest(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches floor-guide data for a single constructionId and hands the raw response to the
	 * caller.
	 */
	public static void getFloorGuideByConstructionId(BaseActivity activity,
			String constructionId, final CallBackInterface<JSONObject> callBack) {
		// 参数
		JSONObject json = new JSONObject();
		try {
			HospitalManager.getInstance().getCurrentHospital();
			// constructionId is the only parameter sent; a null value removes the key.
			json.put("constructionId", constructionId);
			HttpJsonFactory.getRequestFactory(activity,
					Urls.FLOOR_GUIDE_FLOOR, json, true, true, true,
					new HttpJsonCallBackInterface() {
						@Override
						public void success(JSONObject result) {
							activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
							callBack.callBack(result);
						}

						@Override
						public void error(String msg) {
							activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
						}

						@Override
						public void failed(String msg) {
							activity.showToast(msg);
							callBack.callBack(null);
						}

						@Override
						public void complementRequest(boolean success) {

						}
					}).executeRequest(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Searches the current hospital's floor guide by free-text keyword.
	 */
	public static void getFloorGuideByKey(BaseActivity activity,
			String keyWord, final CallBackInterface<JSONObject> callBack) {
		// 参数
		JSONObject json = new JSONObject();
		try {
			json.put("hospitalId", HospitalManager.getInstance()
					.getCurrentHospital().getHospitalId());
			// keyWord goes through as given. With null, JSONObject.put removes the key and only
			// hospitalId is sent.
			json.put("keyWord", keyWord);
			HttpJsonFactory.getRequestFactory(activity,
					Urls.FLOOR_GUIDE_SEARCH, json, true, true, true,
					new HttpJsonCallBackInterface() {
						@Override
						public void success(JSONObject result) {
							activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
							callBack.callBack(result);
						}

						@Override
						public void error(String msg) {
							activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
						}

						@Override
						public void failed(String msg) {
							activity.showToast(msg);
							callBack.callBack(null);
						}

						@Override
						public void complementRequest(boolean success) {

						}
					}).executeRequest(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 获取自助服务常见问题
	public static void getFAQ(BaseActivity activity,
			final CallBackInterface<JSONObject> callBack) {
		// 参数
		JSONObject json = new JSONObject();
		try {
			// Loads the self-service FAQ for the current hospital; the request carries only
			// hospitalId.
			Hospital currHos = HospitalManager.getInstance()
					.getCurrentHospital();
			json.put("hospitalId", currHos.getHospitalId());
			HttpJsonFactory.getRequestFactory(activity, Urls.GET_FAQ_POST,
					json, true, true, true, new HttpJsonCallBackInterface() {
						@Override
						public void success(JSONObject result) {
							activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
							callBack.callBack(result);
						}

						@Override
						public void error(String msg) {
							activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
						}

						@Override
						public void failed(String msg) {
							activity.showToast(msg);
							callBack.callBack(null);
						}

						@Override
						public void complementRequest(boolean success) {

						}
					}).executeRequest(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 自助服务
	/*********************************************************************************/
	/********************************* 价格查询 *************************************/
	/********************************* 初始化 *************************************/
	/*********************************************************************************/
	public static void getPriceTypeList(BaseActivity activity,
			final CallBackInterface<JSONObject> callBack) {
		// 参数
		JSONObject json = new JSONObject();
		try {
			// Initial load for the price query screen, scoped only by hospitalId.
			Hospital currHos = HospitalManager.getInstance()
					.getCurrentHospital();
			json.put("hospitalId", currHos.getHospitalId());
			HttpJsonFactory.getRequestFactory(activity, Urls.PRICE_LIST_INIT,
					json, true, true, true, new HttpJsonCallBackInterface() {
						@Override
						public void success(JSONObject result) {
							activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
							callBack.callBack(result);
						}

						@Override
						public void error(String msg) {
							activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
						}

						@Override
						public void failed(String msg) {
							activity.showToast(msg);
							callBack.callBack(null);
						}

						@Override
						public void complementRequest(boolean success) {

						}
					}).executeRequest(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches one page of priced items of the given type for the current hospital.
	 */
	public static void getPriceItemList(BaseActivity activity,
			PriceQuery.PriceType priceType, String page,
			final CallBackInterface<JSONObject> callBack) {
		// 参数
		JSONObject json = new JSONObject();
		try {
			Hospital currHos = HospitalManager.getInstance()
					.getCurrentHospital();
			json.put("hospitalId", currHos.getHospitalId());
			// type and typeName both carry priceType.getTypeName(), and typeCode carries
			// getTypeCode(). A null priceType throws here, so no request is made.
			json.put("type", priceType.getTypeName());
			json.put("typeName", priceType.getTypeName());
			json.put("typeCode", priceType.getTypeCode());
			// page is a caller-supplied string and is sent as-is, so the caller owns the page
			// numbering.
			json.put("page", page);
			HttpJsonFactory.getRequestFactory(activity, Urls.PRICE_LIST_TYPE,
					json, true, true, true, new HttpJsonCallBackInterface() {
						@Override
						public void success(JSONObject result) {
							activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
							callBack.callBack(result);
						}

						@Override
						public void error(String msg) {
							activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
						}

						@Override
						public void failed(String msg) {
							activity.showToast(msg);
							callBack.callBack(null);
						}

						@Override
						public void complementRequest(boolean success) {

						}
					}).executeRequest(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 自助服务
	/*********************************************************************************/
	/********************************* 价格查询 *************************************/
	/********************************* 价格详细 *************************************/
	/*********************************************************************************/
	public static void getPriceItemByNameList(BaseActivity activity,
			String name, final CallBackInterface<JSONObject> callBack) {
		// 参数
		JSONObject json = new JSONObject();
		try {
			Hospital currHos = HospitalManager.getInstance()
					.getCurrentHospital();
			json.put("hospitalId", currHos.getHospitalId());
			// Searches prices by name rather than by type. No page parameter is sent, unlike
			// getPriceItemList.
			json.put("name", name);
			HttpJsonFactory.getRequestFactory(activity, Urls.PRICE_LIST_NAME,
					json, true, true, true, new HttpJsonCallBackInterface() {
						@Override
						public void success(JSONObject result) {
							activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
							callBack.callBack(result);
						}

						@Override
						public void error(String msg) {
							activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
						}

						@Override
						public void failed(String msg) {
							activity.showToast(msg);
							callBack.callBack(null);
						}

						@Override
						public void complementRequest(boolean success) {

						}
					}).executeRequest(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the device token held by UserManager to UMENG_TOKEN_BACK, paired with the logged-in
	 * user's web user id.
	 */
	public static void uploadDeviceToken(BaseActivity activity,
			final CallBackInterface<JSONObject> callBack) {
		// 参数
		JSONObject json = new JSONObject();
		try {
			User u = UserManager.getInstance().getUser();
			json.put("userId", u.getWebUserId());
			// Both values come from UserManager; with no user set, the line above already throws
			// and nothing is uploaded.
			json.put("deviceToken", UserManager.getInstance().getDeviceToken());
			// This is the only call here that passes false for all three flags. None of its
			// callbacks touches the activity's view or shows a toast.
			HttpJsonFactory.getRequestFactory(activity,
					Urls.UMENG_TOKEN_BACK, json, false, false, false,
					new HttpJsonCallBackInterface() {
						@Override
						public void success(JSONObject result) {
							callBack.callBack(result);
						}

						// Errors are ignored entirely and the caller gets no callback.
						@Override
						public void error(String msg) {

						}

						@Override
						public void failed(String msg) {
							// failed still reports null, so a caller can tell that the upload did
							// not go through.
							callBack.callBack(null);
						}

						@Override
						public void complementRequest(boolean success) {

						}
					}).executeRequest(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the news request but does not start it. The caller must call executeRequest on the
	 * returned RequestFactory and must handle a null return.
	 */
	public static RequestFactory getHospitalNews(final BaseActivity activity,
			final CallBackInterface<JSONObject> callBack) {
		JSONObject param = new JSONObject();
		try {
			Hospital currHos = HospitalManager.getInstance()
					.getCurrentHospital();
			param.put("hospitalId", currHos.getHospitalId());
			// The request is only configured here; no executeRequest follows, unlike the void
			// methods above.
			RequestFactory request = HttpJsonFactory.getRequestFactory(activity,
					Urls.QUERY_NOTICE, param, true, true, true,
					new HttpJsonCallBackInterface() {
						@Override
						public void success(JSONObject result) {
							activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
							callBack.callBack(result);
						}

						@Override
						public void error(String msg) {
							// An error shows ERROR_VIEW instead of the BUSY_VIEW used by most
							// other methods.
							activity.showBodyView(BaseActivity.BodyView.ERROR_VIEW);
						}

						@Override
						public void failed(String msg) {
							callBack.callBack(null);
							// The caller gets null first, then the toast goes through ToastUtil
							// rather than activity.showToast. The empty-string prefix turns a null
							// message into the text null.
							ToastUtil.showToast(activity, "" + msg);
						}

						@Override
						public void complementRequest(boolean success) {

						}
					});
			// The same RequestFactory is returned, so its lifetime and execution belong to the
			// caller from here on.
			return request;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after an exception while building, for example with no current hospital
		// set.
		return null;
	}

	/**
	 * Mirrors getHospitalNews against QUERY_STOP: the returned request must be started by the
	 * caller, and null means building failed.
	 */
	public static RequestFactory getHospitalNewsStop(final BaseActivity activity,
			final CallBackInterface<JSONObject> callBack) {
		JSONObject param = new JSONObject();
		try {
			Hospital currHos = HospitalManager.getInstance()
					.getCurrentHospital();
			param.put("hospitalId", currHos.getHospitalId());
			// The callbacks match getHospitalNews, including ERROR_VIEW on error and the ToastUtil
			// message on failed.
			RequestFactory request = HttpJsonFactory.getRequestFactory(activity,
					Urls.QUERY_STOP, param, true, true, true,
					new HttpJsonCallBackInterface() {
						@Override
						public void success(JSONObject result) {
							activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
							callBack.callBack(result);
						}

						@Override
						public void error(String msg) {
							// As in getHospitalNews, an error switches to ERROR_VIEW rather than
							// BUSY_VIEW.
							activity.showBodyView(BaseActivity.BodyView.ERROR_VIEW);
						}

						@Override
						public void failed(String msg) {
							callBack.callBack(null);
							ToastUtil.showToast(activity, "" + msg);
						}

						@Override
						public void complementRequest(boolean success) {

						}
					});
			return request;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Fetches sickbed information for the current hospital with the standard callback contract.
	 */
	public static void queryBedInfo(final BaseActivity activity,
			final CallBackInterface<JSONObject> callBack) {
		// 参数
		JSONObject param = new JSONObject();
		try {
			Hospital currHos = HospitalManager.getInstance().getCurrentHospital();
			// hospitalId is the only parameter sent.
			param.put("hospitalId", currHos.getHospitalId());
			HttpJsonFactory.getRequestFactory(activity, Urls.QUERY_SICKBED_URL,
					param, false, true, true, new HttpJsonCallBackInterface() {
						@Override
						public void success(JSONObject result) {
							activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
							callBack.callBack(result);
						}

						@Override
						public void error(String msg) {
							activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
						}

						@Override
						public void failed(String msg) {
							activity.showToast(msg);
							callBack.callBack(null);
						}

						@Override
						public void complementRequest(boolean success) {

						}
					}).executeRequest(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 医保个人结算单
	public static void queryYbIncome(final BaseActivity activity,
			final Card card, String startDate, String endDate,
			final CallBackInterface<JSONObject> callBack) {
		// 参数
		JSONObject param = new JSONObject();
		try {
			param.put("hospitalId", HospitalManager.getInstance()
					.getCurrentHospital().getHospitalId());
			param.put("startDate", startDate);
			param.put("endDate", endDate);
			// The id card number from the given Card is sent as idCard. A null card throws here,
			// so nothing is sent, and the date range goes through unchecked.
			param.put("idCard", card.getIdCard());

			HttpJsonFactory.getRequestFactory(activity,
					Urls.GET_YB_INCOME_POST, param, false, true, true,
					new HttpJsonCallBackInterface() {
						@Override
						public void success(JSONObject result) {
							activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
							callBack.callBack(result);
						}

						@Override
						public void error(String msg) {
							activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
						}

						@Override
						public void failed(String msg) {
							activity.showToast(msg);
							callBack.callBack(null);
						}

						@Override
						public void complementRequest(boolean success) {

						}
					}).executeRequest(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the meal-ordering types for the current hospital; the request carries only hospitalId.
	 */
	public static void getOrderTypeList(BaseActivity activity,
			final CallBackInterface<JSONObject> callBack) {
		// 参数
		JSONObject param = new JSONObject();
		try {
			param.put("hospitalId", HospitalManager.getInstance()
					.getCurrentHospital().getHospitalId());
			HttpJsonFactory.getRequestFactory(activity,
					Urls.GET_ORDER_MEAL_TYPE_POST, param, true, true,
					true, new HttpJsonCallBackInterface() {
						@Override
						public void success(JSONObject result) {
							activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
							callBack.callBack(result);
						}

						@Override
						public void error(String msg) {
							activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
						}

						@Override
						public void failed(String msg) {
							activity.showToast(msg);
							callBack.callBack(null);
						}

						@Override
						public void complementRequest(boolean success) {

						}
					}).executeRequest(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads meal-ordering details. It takes no type or order argument, so only hospitalId is sent.
	 */
	public static void getOrderDetailList(BaseActivity activity,
			final CallBackInterface<JSONObject> callBack) {
		// 参数
		JSONObject param = new JSONObject();
		try {
			param.put("hospitalId", HospitalManager.getInstance()
					.getCurrentHospital().getHospitalId());
			HttpJsonFactory.getRequestFactory(activity,
					Urls.GET_ORDER_MEAL_DETAIL_POST, param, true, true,
					true, new HttpJsonCallBackInterface() {
						@Override
						public void success(JSONObject result) {
							activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
							callBack.callBack(result);
						}

						@Override
						public void error(String msg) {
							activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
						}

						@Override
						public void failed(String msg) {
							activity.showToast(msg);
							callBack.callBack(null);
						}

						@Override
						public void complementRequest(boolean success) {

						}
					}).executeRequest(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 病情通知
	public static void getOperationNoticeList(BaseActivity activity,
			final CallBackInterface<JSONObject> callBack) {
		// 参数
		JSONObject param = new JSONObject();
		try {
			param.put("hospitalId", HospitalManager.getInstance()
					.getCurrentHospital().getHospitalId());
			// After hospitalId is set, the default card from CardManager is handed to
			// JsonObjectUtil.putObject2Json together with param. Because this same param object is
			// posted next, whatever that call puts into it travels with the request.
			JsonObjectUtil.putObject2Json(CardManager.getInstance().getDefaultCard(), param);
			HttpJsonFactory.getRequestFactory(activity,
					Urls.GET_OPERATION_NOTICE_POST, param, true, true,
					true, new HttpJsonCallBackInterface() {
						@Override
						public void success(JSONObject result) {
							activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
							callBack.callBack(result);
						}

						@Override
						public void error(String msg) {
							activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
						}

						@Override
						public void failed(String msg) {
							activity.showToast(msg);
							callBack.callBack(null);
						}

						@Override
						public void complementRequest(boolean success) {

						}
					}).executeRequest(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 健康教育专区
	public static void getHealthEduArea(BaseActivity activity,
			final CallBackInterface<JSONObject> callBack) {
		// 参数
		JSONObject param = new JSONObject();
		try {
			param.put("hospitalId", HospitalManager.getInstance()
					.getCurrentHospital().getHospitalId());
			// Uses the same two-step build as getOperationNoticeList, hospitalId and then the
			// default card, for the health-education area.
			JsonObjectUtil.putObject2Json(CardManager.getInstance().getDefaultCard(), param);
			HttpJsonFactory.getRequestFactory(activity,
					Urls.GET_HEALTH_EDU_AREA_POST, param, true, true,
					true, new HttpJsonCallBackInterface() {
						@Override
						public void success(JSONObject result) {
							activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
							callBack.callBack(result);
						}

						@Override
						public void error(String msg) {
							activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
						}

						@Override
						public void failed(String msg) {
							activity.showToast(msg);
							callBack.callBack(null);
						}

						@Override
						public void complementRequest(boolean success) {

						}
					}).executeRequest(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 健康教育医生介绍
	public static void getHealthEduDoctorsList(BaseActivity activity,
			final CallBackInterface<JSONObject> callBack) {
		// 参数
		JSONObject param = new JSONObject();
		try {
			param.put("hospitalId", HospitalManager.getInstance()
					.getCurrentHospital().getHospitalId());
			// Uses the same hospital-plus-default-card build for the list of health-education
			// doctors.
			JsonObjectUtil.putObject2Json(CardManager.getInstance().getDefaultCard(), param);
			HttpJsonFactory.getRequestFactory(activity,
					Urls.GET_HEALTH_EDU_DOCTORS_POST, param, true, true,
					true, new HttpJsonCallBackInterface() {
						@Override
						public void success(JSONObject result) {
							activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
							callBack.callBack(result);
						}

						@Override
						public void error(String msg) {
							activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
						}

						@Override
						public void failed(String msg) {
							activity.showToast(msg);
							callBack.callBack(null);
						}

						@Override
						public void complementRequest(boolean success) {

						}
					}).executeRequest(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 医院制度
	public static void getHealthRules(BaseActivity activity,
			final CallBackInterface<JSONObject> callBack) {
		// 参数
		JSONObject param = new JSONObject();
		try {
			param.put("hospitalId", HospitalManager.getInstance()
					.getCurrentHospital().getHospitalId());
			// Uses the same hospital-plus-default-card build to fetch the hospital rules.
			JsonObjectUtil.putObject2Json(CardManager.getInstance().getDefaultCard(), param);
			HttpJsonFactory.getRequestFactory(activity,
					Urls.GET_HEALTH_EDU_Rules_POST, param, true, true,
					true, new HttpJsonCallBackInterface() {
						@Override
						public void success(JSONObject result) {
							activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
							callBack.callBack(result);
						}

						@Override
						public void error(String msg) {
							activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
						}

						@Override
						public void failed(String msg) {
							activity.showToast(msg);
							callBack.callBack(null);
						}

						@Override
						public void complementRequest(boolean success) {

						}
					}).executeRequest(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 医疗教育病种列表
	public static void getHealthEduDiseaseList(BaseActivity activity,
			final CallBackInterface<JSONObject> callBack) {
		// 参数
		JSONObject param = new JSONObject();
		try {
			param.put("hospitalId", HospitalManager.getInstance()
					.getCurrentHospital().getHospitalId());
			// Uses the same hospital-plus-default-card build for the disease list of the
			// health-education section.
			JsonObjectUtil.putObject2Json(CardManager.getInstance().getDefaultCard(), param);
			HttpJsonFactory.getRequestFactory(activity,
					Urls.GET_HEALTH_EDU_DISEASE_POST, param, true, true,
					true, new HttpJsonCallBackInterface() {
						@Override
						public void success(JSONObject result) {
							activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
							callBack.callBack(result);
						}

						@Override
						public void error(String msg) {
							activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
						}

						@Override
						public void failed(String msg) {
							activity.showToast(msg);
							callBack.callBack(null);
						}

						@Override
						public void complementRequest(boolean success) {

						}
					}).executeRequest(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 检查预约须知
	public static void getAppointCheckList(BaseActivity activity,
			final CallBackInterface<JSONObject> callBack) {
		// 参数
		JSONObject param = new JSONObject();
		try {
			param.put("hospitalId", HospitalManager.getInstance()
					.getCurrentHospital().getHospitalId());
			// Uses the same hospital-plus-default-card build to fetch the check-appointment notes.
			JsonObjectUtil.putObject2Json(CardManager.getInstance().getDefaultCard(), param);
			HttpJsonFactory.getRequestFactory(activity,
					Urls.GET_APPOINT_CHECK_POST, param, true, true,
					true, new HttpJsonCallBackInterface() {
						@Override
						public void success(JSONObject result) {
							activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
							callBack.callBack(result);
						}

						@Override
						public void error(String msg) {
							activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
						}

						@Override
						public void failed(String msg) {
							activity.showToast(msg);
							callBack.callBack(null);
						}

						@Override
						public void complementRequest(boolean success) {

						}
					}).executeRequest(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// MST支付下单
	public static void getJktPayOrder(BaseActivity activity, JSONObject param,
			final CallBackInterface<JSONObject> callBack) {
		try {
			// param is supplied whole by the caller and sent unchanged; no hospital, user or card
			// is added here.
			HttpJsonFactory.getRequestFactory(activity,
					Urls.GET_MST_PAY_PARAM, param, true, true, true,
					new HttpJsonCallBackInterface() {
						@Override
						public void success(JSONObject result) {
							activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
							callBack.callBack(result);
						}

						@Override
						public void error(String msg) {
							activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
						}

						@Override
						public void failed(String msg) {
							activity.showToast(msg);
							callBack.callBack(null);
							// On failure the content view is shown again after the toast and the
							// null callback. Most other methods leave the view as it was when a
							// request fails.
							activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
						}

						@Override
						public void complementRequest(boolean success) {

						}
					}).executeRequest(false);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// MST支付查询结果
	public static void getJktPayOrderCheck(final BaseActivity activity,
			JSONObject param, final CallBackInterface<JSONObject> callBack) {
		try {
			// Posts a caller-built param to GET_MST_PAY_CHECK, in the same way getJktPayOrder
			// does.
			HttpJsonFactory.getRequestFactory(activity,
					Urls.GET_MST_PAY_CHECK, param, true, true, true,
					new HttpJsonCallBackInterface() {
						@Override
						public void success(JSONObject result) {
							activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
							callBack.callBack(result);
						}

						@Override
						public void error(String msg) {
							activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
						}

						@Override
						public void failed(String msg) {
							// Here the content view is restored before the toast and the callback,
							// so the caller's callback runs with the content already visible, as
							// it does on success.
							activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
							activity.showToast(msg);
							callBack.callBack(null);
						}

						@Override
						public void complementRequest(boolean success) {

						}
					}).executeRequest(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
