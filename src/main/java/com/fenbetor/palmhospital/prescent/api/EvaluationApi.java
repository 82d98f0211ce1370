/*
 * Sends service-evaluation requests: it lists doctor visits awaiting evaluation and past
 * evaluations, submits a doctor evaluation form, and lists, filters and submits visit evaluations.
 * Each method builds a JSON body from its arguments and from the default card and current hospital
 * held by CardManager and HospitalManager, then creates and executes the request at once,
 * returning nothing. On success the content view is shown and the JSON goes to callBack. On error
 * the busy view is shown and callBack is never called. On failure callBack gets null, in some
 * methods after a toast. If building the body throws, the exception is printed and neither a
 * request nor a callback happens.
 */
package com.fenbetor.palmhospital.prescent.api;

import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.HttpJsonCallBackInterface;
import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.common.utils.JsonObjectUtil;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.EvaluationDoctorNeed;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.bean.JiuZhenEvaluation;
import com.fenbetor.palmhospital.bean.User;
import com.fenbetor.palmhospital.common.HttpJsonFactory;
import com.fenbetor.palmhospital.config.Urls;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务评价请求类,负责医疗服务评价的请求方法。<br>
 * 成员变量：无<br>
 */
public class EvaluationApi {

    /**
     * 获取就诊服务评价待评列表
     */
    public static void getNeedEvaluationDoctorList(final BaseActivity activity, final CallBackInterface<JSONObject> callBack) {
        // The request needs a default card and a current hospital. If either lookup returns null,
        // the getter call throws, and the catch below ends the method with callBack never invoked.
        JSONObject param = new JSONObject();
        try {
            DefaultCard card = CardManager.getInstance().getDefaultCard();
            param.put("cardNo", card.getCardNo());
            param.put("cardtype", card.getCardtype());
            param.put("hospitalId", HospitalManager.getInstance()
                    .getCurrentHospital().getHospitalId());
            // endDate is today in yyyyMMdd form: eight digits with no separators.
            String endDate = DateUtil.getDateByFormat(new Date(), "yyyyMMdd");
            param.put("endDate", endDate);
            // startDate is whatever DateUtil.dateBeforeNumberDay returns for an offset of -30 from
            // now, formatted the same way. Together the two values bound the queried range.
            String startDate = DateUtil.getDateByFormat(
                    DateUtil.dateBeforeNumberDay(new Date(), -30), "yyyyMMdd");
            param.put("startDate", startDate);
            HttpJsonFactory.getRequestFactory(activity,
                    Urls.NOHAVE_EVALUATE_POST_URL, param, false, true, true,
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

                    }).executeRequest(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取就诊服务评价历史列表
     */
    public static void getHaveEvaluationDoctorList(final BaseActivity activity, int page, final CallBackInterface<JSONObject> callBack) {
        JSONObject param = new JSONObject();
        try {
            DefaultCard card = CardManager.getInstance().getDefaultCard();
            param.put("cardNo", card.getCardNo());
            param.put("cardtype", card.getCardtype());
            param.put("hospitalId", HospitalManager.getInstance()
                    .getCurrentHospital().getHospitalId());
            // page is sent exactly as given, with no range check here.
            param.put("page", page);
            HttpJsonFactory.getRequestFactory(activity,
                    Urls.HAVE_EVALUATE_POST_URL, param, false, true, true,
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

                    }).executeRequest(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交就诊服务评价表单
     */
    public static void submitEvaluationDoctorForm(final BaseActivity activity,
                                                  EvaluationDoctorNeed doctorNeed, String serviceLevel,
                                                  String serviceEffect, String serviceWay, String comment,
                                                  final CallBackInterface<JSONObject> callBack) {
        JSONObject param = new JSONObject();
        try {
            DefaultCard card = CardManager.getInstance().getDefaultCard();
            Hospital hos = HospitalManager.getInstance().getCurrentHospital();
            // The doctorNeed fields are copied first, so the explicit puts below win on any shared
            // key name. Reversing the order would let the bean's fields overwrite them.
            JsonObjectUtil.putObject2Json(doctorNeed, param);
            param.put("hospitalId", hos.getHospitalId());
            // The argument names map to different keys: serviceLevel goes to attitude,
            // serviceEffect to efficiency and serviceWay to effect.
            param.put("attitude", serviceLevel);
            param.put("efficiency", serviceEffect);
            param.put("effect", serviceWay);
            param.put("comments", comment);
            param.put("cardNo", card.getCardNo());
            param.put("cardtype", card.getCardtype());
            param.put("hospitalName", hos.getHospitalName());
            // clinicDate is the bean's charge date, passed through without conversion.
            param.put("clinicDate", doctorNeed.getChargeDate());
            HttpJsonFactory.getRequestFactory(activity,
                    Urls.ADD_EVALUATE_POST_URL, param, false, true, true,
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
                            // Unlike the two list requests above, a failed submission shows
                            // errorMsg to the user before reporting null.
                            activity.showToast(errorMsg);
                            callBack.callBack(null);
                        }

                        @Override
                        public void complementRequest(boolean isContinue) {
                        }

                    }).executeRequest(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取就诊评价的日期列表
     */
    public static void getJiuZhenEvaluationDateList(final BaseActivity activity, String categoryTag, final CallBackInterface<JSONObject> callBack) {
        JSONObject param = new JSONObject();
        try {
            DefaultCard card = CardManager.getInstance().getDefaultCard();
            param.put("cardNo", card.getCardNo());
            param.put("cardtype", card.getCardtype());
            // Unlike the doctor evaluation requests, the visit evaluation requests also send the
            // cardholder's name.
            param.put("name", card.getName());
            // Only the exact hospital ID "350402" matches. A null current hospital throws here,
            // and the catch then skips the request.
            if ("350402".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                param.put("outpatientOrhospital", categoryTag);
            }
            // hospitalId is read from HospitalManager a second time rather than reused from the
            // test above.
            param.put("hospitalId", HospitalManager.getInstance().getCurrentHospital().getHospitalId());
            HttpJsonFactory.getRequestFactory(activity,
                    Urls.EVALUATE_PAGE_INIT, param, false, true, true,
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

                    }).executeRequest(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据就诊日期获取对应的就诊评价列表
     */
    public static void getJiuZhenEvaluationListByTime(final BaseActivity activity, String categoryTag, String time, final CallBackInterface<JSONObject> callBack) {
        JSONObject param = new JSONObject();
        try {
            DefaultCard card = CardManager.getInstance().getDefaultCard();
            param.put("cardNo", card.getCardNo());
            param.put("cardtype", card.getCardtype());
            param.put("name", card.getName());
            // time is sent under date exactly as passed. No date formatting happens here, so the
            // caller must supply it already formatted.
            param.put("date", time);
            // The same ID test as in getJiuZhenEvaluationDateList decides whether
            // categoryTag is sent.
            if ("350402".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                param.put("outpatientOrhospital", categoryTag);
            }
            param.put("hospitalId", HospitalManager.getInstance().getCurrentHospital().getHospitalId());
            HttpJsonFactory.getRequestFactory(activity,
                    Urls.EVALUATE_QUERY_BY_DATE, param, false, true, true,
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
                            // A failed query shows errorMsg as a toast before callBack receives
                            // null.
                            activity.showToast(errorMsg);
                            callBack.callBack(null);
                        }

                        @Override
                        public void complementRequest(boolean isContinue) {
                        }

                    }).executeRequest(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据就诊方式获取对应的就诊评价列表
     */
    public static void getJiuZhenEvaluationListByType(final BaseActivity activity, String categoryTag, String type, final CallBackInterface<JSONObject> callBack) {
        JSONObject param = new JSONObject();
        try {
            DefaultCard card = CardManager.getInstance().getDefaultCard();
            param.put("cardNo", card.getCardNo());
            param.put("cardtype", card.getCardtype());
            param.put("name", card.getName());
            param.put("type", type);
            // categoryTag is added only when the current hospital ID is exactly 350402, as in the
            // other visit evaluation requests.
            if ("350402".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                param.put("outpatientOrhospital", categoryTag);
            }
            param.put("hospitalId", HospitalManager.getInstance().getCurrentHospital().getHospitalId());
            HttpJsonFactory.getRequestFactory(activity,
                    Urls.GET_HOSPITAL_EVALUATION_CONFIG, param, false, true,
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
                            // As with the date query, failure shows a toast and then reports null.
                            activity.showToast(errorMsg);
                            callBack.callBack(null);
                        }

                        @Override
                        public void complementRequest(boolean isContinue) {
                        }

                    }).executeRequest(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交就诊评价信息
     */
    public static void submitJiuZhenEvaluation(final BaseActivity activity, String categoryTag, JiuZhenEvaluation.JiuZhenEvaluationType jiuZhenEvaluation,
                                               String remark, JSONArray inResultDetail, final CallBackInterface<JSONObject> callBack) {
        JSONObject param = new JSONObject();
        try {
            // All three singletons must be set: the current hospital, the logged-in user and the
            // default card. A null from any of them throws on first use, and the submission is
            // skipped.
            Hospital hos = HospitalManager.getInstance().getCurrentHospital();
            User user = UserManager.getInstance().getUser();
            DefaultCard card = CardManager.getInstance().getDefaultCard();
            param.put("cardNo", card.getCardNo());
            param.put("cardtype", card.getCardtype());
            param.put("name", card.getName());
            // The contact phone comes from the user account, not from the card.
            param.put("phone", user.getTelMobile());
            param.put("hospitalId", hos.getHospitalId());
            param.put("hospitalName", hos.getHospitalName());
            JSONObject jo = new JSONObject();
            // The evaluation bean is serialized into its own object and sent as a string under
            // hisData, so it arrives as text. inResultDetail below stays a nested JSON array.
            JsonObjectUtil.putObject2Json(jiuZhenEvaluation, jo);
            param.put("hisData", jo.toString());
            // clinicDate uses the item's original date as is.
            param.put("clinicDate", jiuZhenEvaluation.getOriginDate());
            // Concatenating with an empty string turns a null remark into the text null instead of
            // omitting the key.
            param.put("comments", "" + remark);
            param.put("fkey", jiuZhenEvaluation.getKeyWord());
            param.put("inResultDetail", inResultDetail);
            // This is the same ID test as the list requests, applied after all other keys
            // are set; it only adds outpatientOrhospital.
            if ("350402".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                param.put("outpatientOrhospital", categoryTag);
            }
            // The request is sent immediately, and its response follows the shared pattern, with a
            // toast on failure.
            HttpJsonFactory.getRequestFactory(activity,
                    Urls.SAVE_SERVICE_EVALUATION, param, false, true, true,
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
                            activity.showToast(errorMsg);
                            callBack.callBack(null);
                        }

                        @Override
                        public void complementRequest(boolean isContinue) {
                        }

                    }).executeRequest(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
