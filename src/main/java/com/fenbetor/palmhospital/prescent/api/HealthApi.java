/*
 * Posts JSON requests that fetch health-file data for the selected hospital and patient, and hands
 * each reply to a caller-supplied CallBackInterface. Every static method does the same thing: it
 * builds a parameter JSONObject, reads the current hospital from HospitalManager (and, in the
 * first two methods, the default card from CardManager), passes the parameters to HttpJsonFactory
 * with an anonymous HttpJsonCallBackInterface, and starts the request with executeRequest(false).
 * On success the activity switches to its content view and the caller gets the server object. On a
 * reported failure the caller gets null. On an error only the activity's body view changes and the
 * caller hears nothing. No state is kept in this class, so values for later calls, such as a
 * HealthRecordDetail or HealthDocType, are passed in by the caller.
 */
package com.fenbetor.palmhospital.prescent.api;

import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.HttpJsonCallBackInterface;
import com.fenbetor.common.utils.JsonObjectUtil;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.HealthRecord;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.bean.healthdoc.HealthDocType;
import com.fenbetor.palmhospital.common.HttpJsonFactory;
import com.fenbetor.palmhospital.config.Urls;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import org.json.JSONObject;

/**
 * 健康档案接口请求获取数据的封装
 */
public class HealthApi {

    /**
     * Requests the visit list for one year for the default card at the current hospital. The
     * callback gets the response on success and null on failure. If building the parameters
     * throws, or the request layer reports an error, the callback is never invoked, so a caller
     * waiting on it must not depend on always being called back.
     */
    public static void getHealthRecords(final BaseActivity activity, String year, final CallBackInterface<JSONObject> callBack) {
        JSONObject param = new JSONObject();
        try {
            // Both managers are read through getInstance() at call time, so the request uses
            // whichever card and hospital are selected at the moment of the call. If either getter
            // returns null, the next dereference throws a NullPointerException that the catch
            // below swallows, and no request is sent.
            DefaultCard card = CardManager.getInstance().getDefaultCard();
            Hospital hospital = HospitalManager.getInstance().getCurrentHospital();
            // Concatenating with an empty string always yields text, so a null year is sent as the
            // string null. For the other keys, a null value given to org.json's put removes the
            // key instead of sending it.
            param.put("year", year + "");
            param.put("cardNo", card.getCardNo());
            param.put("idCard", card.getIdCard());
            param.put("hospitalId", hospital.getHospitalId());
            // A fixed operation name goes with the URL here; most later methods send the sequence
            // value of a HealthDocType under this same key instead.
            param.put("methodType", "findPersonAndJzInfo");
            // The three boolean flags go to HttpJsonFactory unchanged, and their effect is decided
            // there. executeRequest is called on the returned object to actually start the
            // request; without that call the listener below never fires.
            HttpJsonFactory.getRequestFactory(activity, Urls.HEALTHFILE_SEEDOCTOR_LIST, param, false, true, true,
                    new HttpJsonCallBackInterface() {

                        @Override
                        public void success(JSONObject result) {
                            // The body is switched to the content view before the caller's
                            // callback runs, so anything the callback does to the layout happens
                            // after that switch.
                            activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
                            // callBack must be non-null: a null here throws inside the listener.
                            // The surrounding try only catches that if the listener happens to run
                            // before executeRequest returns.
                            callBack.callBack(result);
                        }

                        @Override
                        public void error(String msg) {
                            // An error leaves the activity on its busy view and does not call the
                            // caller's callback, so the view state is the only sign of the
                            // problem.
                            activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
                        }

                        @Override
                        public void failed(String msg) {
                            // This is the only method in the class that shows the failure message
                            // as a toast; every other method passes null to its caller without
                            // showing anything.
                            activity.showToast(msg);
                            // Null is the failure signal, so callers must check the argument
                            // before reading fields from it.
                            callBack.callBack(null);
                        }

                        @Override
                        public void complementRequest(boolean success) {

                        }
                    }).executeRequest(false);
        } catch (Exception e) {
            // Catches JSONException from put and any runtime exception thrown while building or
            // starting the request, such as a null card or hospital. The trace is printed, nothing
            // is sent and the callback is not called.
            e.printStackTrace();
        }
    }

    /**
     * Requests the item details of one visit. The fields of healthRecordDetail are copied into the
     * parameters first, and then card, visit code, operation name and hospital keys are added on
     * top.
     */
    public static void getHealthDocTypeList(final BaseActivity activity, HealthRecord.HealthRecordDetail healthRecordDetail, final CallBackInterface<JSONObject> callBack) {
        JSONObject json = new JSONObject();
        try {
            DefaultCard card = CardManager.getInstance().getDefaultCard();
            // This runs before the explicit puts so that they win: JSONObject.put replaces an
            // existing key. If the copy wrote cardNo, idCard, methodType or hospitalId, the values
            // sent are those from the default card, the fixed name and the current hospital.
            JsonObjectUtil.putObject2Json(healthRecordDetail, json);
            json.put("cardNo", card.getCardNo());
            json.put("idCard", card.getIdCard());
            // The visit code is sent under the key ghh000. A null healthRecordDetail ends in the
            // catch by this line at the latest, so no request and no callback follow.
            json.put("ghh000", healthRecordDetail.getMenzhenOrhospitalCode());
            json.put("methodType", "findJzInfoItemDetails");
            json.put("hospitalId", HospitalManager.getInstance().getCurrentHospital().getHospitalId());

            // This is the only call in the class whose second flag is false; every other method
            // passes false, true, true. Changing it alters how HttpJsonFactory handles this one
            // request.
            HttpJsonFactory.getRequestFactory(activity, Urls.HEALTHFILE_SEEDOCTOR_FILE, json, false, false, true,
                    new HttpJsonCallBackInterface() {

                        @Override
                        public void success(JSONObject result) {
                            activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
                            callBack.callBack(result);
                        }

                        @Override
                        public void error(String msg) {
                            // As elsewhere, an error only changes the view to busy; the caller's
                            // callback is not run.
                            activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
                        }

                        @Override
                        public void failed(String msg) {
                            // Unlike getHealthRecords, failure here produces no toast, only a null
                            // to the caller.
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
     * Requests a charge list for one HealthDocType. The type supplies the operation name,
     * organization code and patient id, and hospNum travels as menzhenCode. No card data is added,
     * so the patient is identified only by the type's patientId.
     */
    public static void getHealthChargeList(final BaseActivity activity, HealthDocType type, String hospNum, final CallBackInterface<JSONObject> callBack){
        JSONObject json = new JSONObject();
        try {
            // getCurrentHospital() is dereferenced directly. With no current hospital, a
            // NullPointerException ends in the catch and the callback never runs; the same holds
            // in every method below.
            json.put("hospitalId", HospitalManager.getInstance().getCurrentHospital().getHospitalId());
            // methodType comes from the passed type rather than a fixed string, so the type must
            // be one that fits the URL used by this method.
            json.put("methodType", type.getSeq());
            json.put("menzhenCode", hospNum);
            json.put("organizationCode", type.getOrganizationCode());
            // A null type throws on its first getter, before any request is built. A getter that
            // returns null simply leaves its key out of the parameters.
            json.put("patientId", type.getPatientId());
            HttpJsonFactory.getRequestFactory(activity, Urls.GET_HEALTH_CHARGELIST_POST, json, false, true, true,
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
                            // Failure reaches the caller as null; the message text is dropped.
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
     * Sends the same keys as getHealthChargeList, with hospNum as menzhenCode, to a different URL.
     */
    public static void getHealthFindMzInfoAndMerecordList(final BaseActivity activity, HealthDocType type,
                                                          String hospNum, final CallBackInterface<JSONObject> callBack){
        JSONObject json = new JSONObject();
        try {
            json.put("hospitalId", HospitalManager.getInstance().getCurrentHospital().getHospitalId());
            json.put("methodType", type.getSeq());
            json.put("menzhenCode", hospNum);
            json.put("organizationCode", type.getOrganizationCode());
            json.put("patientId", type.getPatientId());
            HttpJsonFactory.getRequestFactory(activity, Urls.GET_HEALTH_FINDMZINFOANDMERECORDDTO_POST, json, false, true, true,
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
                            // A null result here means failure, not an empty record, so callers
                            // must not treat it as no data.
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
     * Takes no hospNum: masterId comes from type.getGhh000(), so the whole request is identified
     * by the type plus the current hospital.
     */
    public static void getHealthFindMzCheckList(final BaseActivity activity, HealthDocType type, final CallBackInterface<JSONObject> callBack){
        JSONObject json = new JSONObject();
        try {
            json.put("hospitalId", HospitalManager.getInstance().getCurrentHospital().getHospitalId());
            json.put("methodType", type.getSeq());
            // The type's ghh000 value travels as masterId here, while getHealthDocTypeList sends a
            // visit code under the key ghh000 itself.
            json.put("masterId", type.getGhh000());
            json.put("organizationCode", type.getOrganizationCode());
            json.put("patientId", type.getPatientId());
            HttpJsonFactory.getRequestFactory(activity, Urls.GET_HEALTH_FINDMZCHECK_POST, json, false, true, true,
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
     * Sends the same five keys as getHealthFindMzCheckList, to its own URL.
     */
    public static void getHealthFindMzExamreportList(final BaseActivity activity, HealthDocType type, final CallBackInterface<JSONObject> callBack){
        JSONObject json = new JSONObject();
        try {
            json.put("hospitalId", HospitalManager.getInstance().getCurrentHospital().getHospitalId());
            json.put("methodType", type.getSeq());
            json.put("masterId", type.getGhh000());
            json.put("organizationCode", type.getOrganizationCode());
            json.put("patientId", type.getPatientId());
            HttpJsonFactory.getRequestFactory(activity, Urls.GET_HEALTH_FINDMZEXAMREPORT_POST, json, false, true, true,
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
     * Sends hospNum under hospitalNumber rather than menzhenCode. Which key carries the number
     * separates this group of methods from the menzhenCode group, so moving a caller between
     * groups changes the key the server reads.
     */
    public static void getHealthFindZyInfoAndFeeSettleList(final BaseActivity activity, HealthDocType type,
                                                           String hospNum, final CallBackInterface<JSONObject> callBack){
        JSONObject json = new JSONObject();
        try {
            json.put("hospitalId", HospitalManager.getInstance().getCurrentHospital().getHospitalId());
            json.put("methodType", type.getSeq());
            json.put("hospitalNumber", hospNum);
            json.put("organizationCode", type.getOrganizationCode());
            json.put("patientId", type.getPatientId());
            HttpJsonFactory.getRequestFactory(activity, Urls.GET_HEALTH_FINDZYINFOANDFEESETTLEDTO_POST, json, false, true, true,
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
                            // A failure is reported as null; an error leaves the caller without
                            // any callback.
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
     * Same keys as getHealthFindZyInfoAndFeeSettleList, with hospNum as hospitalNumber, posted to
     * a different URL.
     */
    public static void getHealthFindZyInfoAndMedreCordList(final BaseActivity activity, HealthDocType type, String hospNum,final CallBackInterface<JSONObject> callBack){
        JSONObject json = new JSONObject();
        try {
            json.put("hospitalId", HospitalManager.getInstance().getCurrentHospital().getHospitalId());
            json.put("methodType", type.getSeq());
            json.put("hospitalNumber", hospNum);
            json.put("organizationCode", type.getOrganizationCode());
            json.put("patientId", type.getPatientId());
            HttpJsonFactory.getRequestFactory(activity, Urls.GET_HEALTH_FINDZYINFOANDMEDRECORDDTO_POST, json, false, true, true,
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
     * Same five keys as the two methods above, again with hospNum as hospitalNumber.
     */
    public static void getHealthFindZyBaseInfoList(final BaseActivity activity, HealthDocType type, String hospNum, final CallBackInterface<JSONObject> callBack){
        JSONObject json = new JSONObject();
        try {
            json.put("hospitalId", HospitalManager.getInstance().getCurrentHospital().getHospitalId());
            json.put("methodType", type.getSeq());
            json.put("hospitalNumber", hospNum);
            json.put("organizationCode", type.getOrganizationCode());
            json.put("patientId", type.getPatientId());
            HttpJsonFactory.getRequestFactory(activity, Urls.GET_HEALTH_FINDZYBASEINFODTO_POST, json, false, true, true,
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
     * Sends both masterId from getGhh000 and hospitalNumber. The order of the put calls differs
     * from getHealthFindZyCheckList, but it only changes the serialized key order, not the values
     * sent.
     */
    public static void getHealthFindZyExamreportList(final BaseActivity activity, HealthDocType type, String hospNum,final CallBackInterface<JSONObject> callBack){
        JSONObject json = new JSONObject();
        try {
            json.put("hospitalId", HospitalManager.getInstance().getCurrentHospital().getHospitalId());
            json.put("masterId", type.getGhh000());
            json.put("methodType", type.getSeq());
            json.put("organizationCode", type.getOrganizationCode());
            json.put("patientId", type.getPatientId());
            // hospitalNumber is put last here; a null hospNum leaves the key out instead of
            // sending null.
            json.put("hospitalNumber", hospNum);
            HttpJsonFactory.getRequestFactory(activity, Urls.GET_HEALTH_FINDZYEXAMREPORT_POST, json, false, true, true,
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
     * Sends the same six keys as getHealthFindZyExamreportList, to the check URL.
     */
    public static void getHealthFindZyCheckList(final BaseActivity activity, HealthDocType type, String hospNum,final CallBackInterface<JSONObject> callBack){
        JSONObject json = new JSONObject();
        try {
            json.put("hospitalId", HospitalManager.getInstance().getCurrentHospital().getHospitalId());
            json.put("methodType", type.getSeq());
            json.put("masterId", type.getGhh000());
            json.put("hospitalNumber", hospNum);
            json.put("organizationCode", type.getOrganizationCode());
            json.put("patientId", type.getPatientId());
            HttpJsonFactory.getRequestFactory(activity, Urls.GET_HEALTH_FINDZYCHECK_POST, json, false, true, true,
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
     * Same keys as the other hospitalNumber methods, posted to its own URL.
     */
    public static void getHealthZyInfoAndHldaList(final BaseActivity activity, HealthDocType type, String hospNum,final CallBackInterface<JSONObject> callBack){
        JSONObject json = new JSONObject();
        try {
            json.put("hospitalId", HospitalManager.getInstance().getCurrentHospital().getHospitalId());
            json.put("methodType", type.getSeq());
            json.put("hospitalNumber", hospNum);
            json.put("organizationCode", type.getOrganizationCode());
            json.put("patientId", type.getPatientId());
            HttpJsonFactory.getRequestFactory(activity, Urls.GET_HEALTH_ZYINFOANDHLDA_POST, json, false, true, true,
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
     * Identical to getHealthZyInfoAndHldaList except for the URL.
     */
    public static void getHealthZyInfoAndHtdaList(final BaseActivity activity, HealthDocType type, String hospNum,final CallBackInterface<JSONObject> callBack){
        JSONObject json = new JSONObject();
        try {
            json.put("hospitalId", HospitalManager.getInstance().getCurrentHospital().getHospitalId());
            json.put("methodType", type.getSeq());
            json.put("hospitalNumber", hospNum);
            json.put("organizationCode", type.getOrganizationCode());
            json.put("patientId", type.getPatientId());
            HttpJsonFactory.getRequestFactory(activity, Urls.GET_HEALTH_ZYINFOANDHTDA_POST, json, false, true, true,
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
     * The only type-based method that sends no patientId: the request carries hospital, operation
     * name, hospitalNumber and organization code only.
     */
    public static void getHealthFindHospMedicalList(final BaseActivity activity, HealthDocType type, String hospNum,final CallBackInterface<JSONObject> callBack){
        JSONObject json = new JSONObject();
        try {
            json.put("hospitalId", HospitalManager.getInstance().getCurrentHospital().getHospitalId());
            json.put("methodType", type.getSeq());
            json.put("hospitalNumber", hospNum);
            json.put("organizationCode", type.getOrganizationCode());
            HttpJsonFactory.getRequestFactory(activity, Urls.GET_HEALTH_FINDHOSPMEDICAL_POST, json, false, true, true,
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
                            // The caller gets null on failure; there is no retry here.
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
     * Sends hospNum as menzhenCode, like getHealthChargeList, with the five keys that group uses.
     */
    public static void getHealthMzClintCalandDiagnosisList(final BaseActivity activity, HealthDocType type, String hospNum,final CallBackInterface<JSONObject> callBack){
        JSONObject json = new JSONObject();
        try {
            json.put("hospitalId", HospitalManager.getInstance().getCurrentHospital().getHospitalId());
            json.put("methodType", type.getSeq());
            json.put("menzhenCode", hospNum);
            json.put("organizationCode", type.getOrganizationCode());
            json.put("patientId", type.getPatientId());
            HttpJsonFactory.getRequestFactory(activity, Urls.GET_HEALTH_MZCLINICALANDDIAGNOSIS_POST, json, false, true, true,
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
     * Sends only the current hospital id; nothing patient-specific is put into the parameters
     * here.
     */
    public static void getApplyOutHospitalInfo(final BaseActivity activity,final CallBackInterface<JSONObject> callBack){
        JSONObject json = new JSONObject();
        try {
            json.put("hospitalId", HospitalManager.getInstance().getCurrentHospital().getHospitalId());
            // The same flag pattern and listener as the type-based methods, so the view switching
            // and the null-on-failure contract are unchanged.
            HttpJsonFactory.getRequestFactory(activity, Urls.GET_APPLY_OUT_HOSPITAL_POST, json, false, true, true,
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
                            // As in every method except the first, a failure is silent apart from
                            // the null passed to the caller.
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
     * Identical to getApplyOutHospitalInfo except for the URL; the two requests differ only in
     * endpoint.
     */
    public static void getApplyOutHospitalInfoFlush(final BaseActivity activity,final CallBackInterface<JSONObject> callBack){
        JSONObject json = new JSONObject();
        try {
            json.put("hospitalId", HospitalManager.getInstance().getCurrentHospital().getHospitalId());
            HttpJsonFactory.getRequestFactory(activity, Urls.GET_APPLY_OUT_HOSPITAL_FLUSH_POST, json, false, true, true,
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
     * Sends only the current hospital id, with the same listener behaviour as the two methods
     * above.
     */
    public static void getReservationOrderInfo(final BaseActivity activity,final CallBackInterface<JSONObject> callBack){
        JSONObject json = new JSONObject();
        try {
            json.put("hospitalId", HospitalManager.getInstance().getCurrentHospital().getHospitalId());
            HttpJsonFactory.getRequestFactory(activity, Urls.GET_RESERVATION_ORDER_INFO_POST, json, false, true, true,
                    new HttpJsonCallBackInterface() {

                        @Override
                        public void success(JSONObject result) {
                            activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
                            callBack.callBack(result);
                        }

                        @Override
                        public void error(String msg) {
                            // An error switches to the busy view without notifying the caller, so
                            // screens that hold a spinner until the callback arrives keep showing
                            // it.
                            activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
                        }

                        @Override
                        public void failed(String msg) {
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
