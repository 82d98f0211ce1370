/*
 * Queries a patient's visit records for the default card at the current hospital. Both methods
 * read CardManager's default card and HospitalManager's current hospital. They put the card
 * number, card type, hospital code, hospital id and searchType "1" into the request. On success
 * they switch the activity to CONTENT_VIEW and hand the raw JSON response to the callback. The
 * list query adds a date window that ends today. The detail query adds the charge date and
 * prescription number of one Medical entry.
 */
package com.fenbetor.palmhospital.prescent.api;

import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.HttpJsonCallBackInterface;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.bean.MedicalAlarm;
import com.fenbetor.palmhospital.common.HttpJsonFactory;
import com.fenbetor.palmhospital.config.Urls;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * 就诊相关请求API
 *
 */
public class MedicalApi {

    /**
     * 获取就诊疾病列表
     * @param activity
     * @param last14Day 是否只查询最近14天，否则查询最近6个月
     * @param callBack
     */
    public static void getPresceiptionIllnessList(final BaseActivity activity, final boolean last14Day, final CallBackInterface<JSONObject> callBack) {
        JSONObject param = new JSONObject();
        try {
            // Both managers must hold values. A null card or hospital throws at its first use, and
            // the catch below then answers callBack with null.
            DefaultCard defaultCard= CardManager.getInstance().getDefaultCard();
            Hospital hospital = HospitalManager.getInstance().getCurrentHospital();
            param.put("cardNo", defaultCard.getCardNo());
            param.put("hospitalCode", hospital.getHospitalCode());
            param.put("hospitalId", hospital.getHospitalId());
            param.put("cardtype", defaultCard.getCardtype());
            param.put("searchType", "1");
            SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMMdd");
            Calendar cal = Calendar.getInstance();
            // endDate is formatted before cal is shifted, because add changes cal in place.
            // Reversing the order would give both dates the start of the window.
            param.put("endDate", simpleDate.format(cal.getTime()));
            if(last14Day){
                // Adding to DAY_OF_MONTH rolls across month and year boundaries, so the 5th minus
                // 14 days lands in the previous month.
                cal.add(Calendar.DAY_OF_MONTH, -14);
            }else{
                // Adding to MONTH clamps the day when the target month is shorter, so the 31st
                // minus six months can land on the 30th or earlier.
                cal.add(Calendar.MONTH, -6);
            }
            param.put("startDate", simpleDate.format(cal.getTime()));
            // error only switches to BUSY_VIEW; failed only passes null.
            HttpJsonFactory.getRequestFactory(activity, Urls.GET_PRESCRIPTION_QUERY_ILLNESS, param, false, true, true, new HttpJsonCallBackInterface() {
                @Override
                public void success(JSONObject resultObj) {
                    activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
                    callBack.callBack(resultObj);
                }
                @Override
                public void error(String msg) {
                    activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
                }

                @Override
                public void failed(String msg) {
                    //查询就诊疾病列表异常
                    callBack.callBack(null);
                }
                @Override
                public void complementRequest(boolean flag) {

                }
            }).executeRequest(false);
        } catch (Exception e) {
            e.printStackTrace();
            // Covers exceptions thrown while building the request, such as a missing card, so the
            // caller still gets an answer.
            callBack.callBack(null);
        }
    }
    /**
     * 获取就诊疾病详情
     * @param activity
     * @param medical
     */
    public static void getPresceiptionIllnessDetail(final BaseActivity activity,
                                                    MedicalAlarm.Medical medical, final CallBackInterface<JSONObject> callBack) {

        JSONObject param = new JSONObject();

        try {
            DefaultCard defaultCard= CardManager.getInstance().getDefaultCard();
            Hospital hospital = HospitalManager.getInstance().getCurrentHospital();

            // Uses the same card and hospital fields as the list query, paired with one record
            // from it.
            param.put("cardNo", defaultCard.getCardNo());
            param.put("hospitalCode", hospital.getHospitalCode());
            param.put("hospitalId", hospital.getHospitalId());
            param.put("cardtype", defaultCard.getCardtype());
            param.put("searchType", "1");
            // chargeDate and prescriptionNo come from the chosen Medical. A null medical throws
            // here, and the catch below only prints it.
            param.put("chargeDate", medical.getChargeDate());
            param.put("prescriptionNo", medical.getPrescriptionNo());

            HttpJsonFactory.getRequestFactory(activity, Urls.GET_PRESCRIPTION_QUERY_NUMBER, param, false, true, true, new HttpJsonCallBackInterface() {
                @Override
                public void success(JSONObject paramJsonObject) {
                    activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
                    callBack.callBack(paramJsonObject);
                }

                @Override
                public void error(String message) {
                    activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
                }

                @Override
                public void failed(String message) {
                    // failed shows a toast and passes null; error only switches the view.
                    activity.showToast(message);
                    callBack.callBack(null);
                }

                @Override
                public void complementRequest(boolean flag) {

                }
            }).executeRequest(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
