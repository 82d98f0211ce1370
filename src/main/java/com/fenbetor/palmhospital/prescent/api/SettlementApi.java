/*
 * Static helpers for a patient's charge and settlement flow: querying charge months and records
 * for a card, fetching the settlement list, and submitting a settlement. Each method puts the
 * current hospital from HospitalManager, the signed-in user from UserManager where needed, and the
 * Card passed by the caller into a JSONObject, sends it through HttpJsonFactory and reports back
 * through a CallBackInterface. The two payoff calls choose between two URLs by matching the user's
 * mobile number against a fixed string. settlement takes a request body built by the caller and
 * returns only a Boolean, except on one hospital's balance error, where it opens the prepayment
 * page instead.
 */
package com.fenbetor.palmhospital.prescent.api;

import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.HttpJsonCallBackInterface;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.palmhospital.bean.Card;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.bean.User;
import com.fenbetor.palmhospital.common.HttpJsonFactory;
import com.fenbetor.palmhospital.config.Urls;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.view.activies.page.prepay.PrePaymentActivity;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * No instance state; the two string constants below are its only fields.
 */
public class SettlementApi {
    /**
     * 预结算
     */
    public static final String YUSUAN = "1"; // 1：预算
    /**
     * Both codes are strings; getSettlementList sends the literal "1", the same value as YUSUAN,
     * as its flowType.
     */
    public static final String JIESUAN = "2"; // 2：结算

    /**
     * 获取半年月份列表
     */
    public static void getHalfYearMonthData(final BaseActivity activity, Card card, final CallBackInterface<JSONObject> callBack) {
        // Uses the Card passed in rather than CardManager's default card, so the caller chooses
        // which card's records are queried.
        JSONObject param = new JSONObject();
        try {
            param.put("hospitalId", HospitalManager.getInstance().getCurrentHospital().getHospitalId());
            param.put("cardtype", card.getCardtype());
            param.put("cardNo", card.getCardNo());

            HttpJsonFactory.getRequestFactory(activity, Urls.CHARGE_RECORD_HALF_YEAR_POST_URL, param, false, true, true,
                    new HttpJsonCallBackInterface() {
                        @Override
                        public void success(JSONObject result) {
                            activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
                            callBack.callBack(result);
                        }

                        @Override
                        public void complementRequest(boolean b) {

                        }

                        @Override
                        public void error(String msg) {
                            activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
                        }

                        @Override
                        public void failed(String msg) {
                            // Failure shows the toast and forwards null but leaves the view as it
                            // is, the same as in getSettlementRecordList below.
                            activity.showToast(msg);
                            callBack.callBack(null);
                        }
                    }).executeRequest(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取结算记录
     */
    public static  void getSettlementRecordList( final BaseActivity activity, Card card, String startDate, String endDate, final CallBackInterface<JSONObject> callBack) {
        JSONObject param = new JSONObject();
        try {
            // Unlike getHalfYearMonthData, this request also identifies the signed-in user,
            // sending the user's web id as userId next to the card.
            User user = UserManager.getInstance().getUser();

            param.put("hospitalId", HospitalManager.getInstance().getCurrentHospital().getHospitalId());
            param.put("userId", user.getWebUserId());
            param.put("cardNo", card.getCardNo());
            param.put("cardtype", card.getCardtype());
            // The dates are sent exactly as given, with no format or order check.
            param.put("startDate", startDate);
            param.put("endDate", endDate);

            HttpJsonFactory.getRequestFactory(activity, Urls.CHARGE_RECORD_LIST_POST_URL, param, false, true, true,
                    new HttpJsonCallBackInterface() {
                        @Override
                        public void success(JSONObject result) {
                            activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
                            callBack.callBack(result);
                        }

                        @Override
                        public void complementRequest(boolean b) {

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
                    }).executeRequest(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取结算list
     */
    public static void getSettlementList(final BaseActivity activity, final Card card, final CallBackInterface<JSONObject> callBack) {
        JSONObject param = new JSONObject();
        try {
            User user = UserManager.getInstance().getUser();
            // Besides hospital and card, this request carries the user id, the hospital's area
            // code as insuredOrgNo, the hospital code and a fixed flowType of "1".
            Hospital hospital = HospitalManager.getInstance().getCurrentHospital();

            param.put("hospitalId", hospital.getHospitalId());
            param.put("userId", user.getWebUserId());
            param.put("cardNo", card.getCardNo());
            param.put("cardtype", card.getCardtype());
            param.put("insuredOrgNo", hospital.getAreaCode());
            param.put("flowType", "1");
            // The URL is chosen by an exact match of the signed-in user's mobile number against a
            // fixed string; any other number, including an empty one, goes to
            // CHARGE_PAYOFF_DETAIL_POST_URL.
            param.put("hospitalCode", hospital.getHospitalCode());
            // a test account uses the local endpoint
            HttpJsonFactory.getRequestFactory(activity, "10000000000".equals(UserManager.getInstance().getUser().getTelMobile()) ? Urls.CHARGE_PAYOFF_DETAIL_POST_URL_LOC : Urls.CHARGE_PAYOFF_DETAIL_POST_URL, param, false, true, true,
                    new HttpJsonCallBackInterface() {
                        @Override
                        public void success(JSONObject result) {
                            activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
                            callBack.callBack(result);
                        }

                        @Override
                        public void complementRequest(boolean b) {

                        }

                        @Override
                        public void error(String msg) {
                            activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
                        }

                        @Override
                        public void failed(String msg) {
                            // Failure forwards null with no toast and no view switch, so the
                            // caller decides how to report it.
                            callBack.callBack(null);
                        }
                    }).executeRequest(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 结算接口
     *

     */
    public static void settlement(final BaseActivity activity, JSONObject param, final CallBackInterface<Boolean> callBack) {
        try {
            // param is sent exactly as the caller built it. The same mobile-number test as
            // getSettlementList picks between the two check URLs, so for a given user both calls
            // take the matching branch.
            HttpJsonFactory.getRequestFactory(activity, "10000000000".equals(UserManager.getInstance().getUser().getTelMobile()) ? Urls.CHARGE_PAYOFF_CHECK_POST_URL_LOC : Urls.CHARGE_PAYOFF_CHECK_POST_URL, param, false, true, true,
                    new HttpJsonCallBackInterface() {
                        @Override
                        public void success(JSONObject result) {
                            activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
                            // The response body is ignored; the caller learns only that the check
                            // succeeded.
                            callBack.callBack(true);
                        }

                        @Override
                        public void complementRequest(boolean b) {

                        }

                        @Override
                        public void error(String msg) {
                            // On error the view goes to busy and callBack is not invoked, so the
                            // caller receives neither true nor false from this path either.
                            activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
                        }

                        @Override
                        public void failed(String msg) {
                           // The test is an exact match on the fixed text, so it holds only when
                           // the current hospitalId equals "350402". Only then
                           // does a message containing "余额不足" open PrePaymentActivity with
                           // receiveTitle "预交金充值" instead of reporting failure. On that path
                           // callBack is never invoked, so the caller gets neither true nor false.
                           if("350402".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())){
                               if(msg.contains("余额不足")){
                                   activity.showToast(msg);
                                   Map<String, Object> map = new HashMap<>();
                                   map.put("receiveTitle", "预交金充值");
                                   IntentUtil.startActivity(activity, PrePaymentActivity.class, map);
                               }else{
                                   activity.showToast("结算失败");
                                   callBack.callBack(false);
                               }
                           }else{
                               activity.showToast("结算失败");
                               callBack.callBack(false);
                           }
                        }
                    }).executeRequest(false);

        } catch (Exception e) {
            // Any exception thrown while reading the user, picking the URL or starting the request
            // is only printed here, and callBack is never called.
            e.printStackTrace();
        }
    }

}
