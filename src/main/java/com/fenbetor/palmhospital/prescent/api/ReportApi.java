/*
 * Static helpers that fetch a patient's medical image reports, test reports and health exam
 * reports from the server and hand the JSON response back through a CallBackInterface. Each method
 * builds a JSONObject of request fields and passes it with a URL and an anonymous
 * HttpJsonCallBackInterface to HttpJsonFactory, then starts the request with
 * executeRequest(false). The fields come from the current hospital in HospitalManager, the default
 * card in CardManager, the stored origin JSON of a Report, or plain arguments. Results arrive only
 * through the callbacks, which also switch the caller's activity between its content and busy
 * views and show toasts.
 */
package com.fenbetor.palmhospital.prescent.api;

import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.HttpJsonCallBackInterface;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.bean.Report;
import com.fenbetor.palmhospital.common.HttpJsonFactory;
import com.fenbetor.palmhospital.config.BusinessConfigCode;
import com.fenbetor.palmhospital.config.Urls;
import com.fenbetor.palmhospital.config.YesOrNo;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import org.json.JSONObject;

/**
 * Holds no state and every method is static and returns nothing, so a caller learns the outcome
 * only through callBack, which on the error path and on a caught exception is never invoked.
 */
public class ReportApi {
    /**
     * 查询医学影像报告
     */
    public static  void getMedicalLastReport(final BaseActivity activity, final CallBackInterface<JSONObject> callBack) {
        // Sends the current hospital's id and code plus the default card's number and type, with
        // no date range, unlike getMedicalImageList which adds the caller's start and end dates.
        JSONObject param = new JSONObject();
        try {
            // Both manager lookups run inside the try, so any exception while reading them or
            // filling param is caught below rather than reaching the caller.
            Hospital hospital = HospitalManager.getInstance().getCurrentHospital();
            DefaultCard card = CardManager.getInstance().getDefaultCard();

            param.put("hospitalId", hospital.getHospitalId());
            param.put("hospitalCode", hospital.getHospitalCode());
            param.put("cardNo", card.getCardNo());
            param.put("cardtype", card.getCardtype());

            // The three booleans are false, true, true here, and the list methods differ only by
            // passing their showDialog argument in the middle slot.
            HttpJsonFactory.getRequestFactory(activity, Urls.GET_MEDICAL_HALF_YEAR_IMAGE_LIST, param, false, true, true,
                    new HttpJsonCallBackInterface() {
                        @Override
                        public void success(JSONObject result) {
                            // The content view is shown before the result is handed over, so the
                            // page is visible by the time callBack fills it.
                            activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
                            callBack.callBack(result);
                        }

                        @Override
                        public void complementRequest(boolean b) {

                        }

                        @Override
                        public void error(String msg) {
                            // On error the activity is left on its busy view and callBack is not
                            // called, so a caller waiting for a result gets nothing from this
                            // path.
                            activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
                        }

                        @Override
                        public void failed(String msg) {
                            activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
                            activity.showToast(msg);
                            // Null is how every failed path in this class tells the caller the
                            // request did not succeed, so callers must check for null before
                            // reading the result.
                            callBack.callBack(null);
                        }
                    }).executeRequest(false);

        } catch (Exception e) {
            // Exceptions from the managers or from JSONObject.put end here; only the stack trace
            // is printed, no view is switched and callBack is not called.
            e.printStackTrace();
        }
    }

    /**
     * 医学影像报告列表查询
     */
    public static  void getMedicalImageList(final BaseActivity activity, String startDate, String endDate, boolean showDialog, final CallBackInterface<JSONObject> callBack) {
        // Uses the same identity fields as getMedicalLastReport plus startDate and endDate, sent
        // exactly as given with no format or order check. With org.json, putting a null value
        // removes the key, so a null date is simply left out of the request.
        JSONObject param = new JSONObject();
        try {
            DefaultCard card = CardManager.getInstance().getDefaultCard();
            Hospital hospital = HospitalManager.getInstance().getCurrentHospital();

            param.put("hospitalId",hospital.getHospitalId());
            param.put("hospitalCode",hospital.getHospitalCode());
            param.put("cardNo", card.getCardNo());
            param.put("cardtype", card.getCardtype());
            param.put("startDate", startDate);
            param.put("endDate", endDate);

            // Only the two date-ranged list methods forward the caller's showDialog in this slot;
            // every other method in this class fixes it to true.
            HttpJsonFactory.getRequestFactory(activity, Urls.GET_MEDICAL_IMAGE_LIST, param, false, showDialog, true,
                    new HttpJsonCallBackInterface() {
                        @Override
                        public void success(JSONObject result) {
                            // Unlike the single-report methods, success here does not switch to
                            // the content view, so after a successful list load the view state is
                            // left to the caller.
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
                            // Failure, by contrast, does switch to the content view before the
                            // toast and the null result.
                            activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
                            activity.showToast(msg);
                            callBack.callBack(null);
                        }
                    }).executeRequest(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询报告全部详情
     */
    public static  void getMedicalDetail(final BaseActivity activity, Report report, final CallBackInterface<JSONObject> callBack) {
        try {
            // Starts from the report's stored origin JSON, so every field of that JSON is sent
            // back as a request parameter; if the text is not valid JSON, the JSONObject
            // constructor throws JSONException and the catch absorbs it.
            JSONObject param = new JSONObject(report.getOriginJson());
            // put replaces any hospitalId already in the origin JSON. Example: origin
            // {"reportId":"A","hospitalId":"1"} with current hospital id "2" is sent as
            // {"reportId":"A","hospitalId":"2"}.
            param.put("hospitalId", HospitalManager.getInstance().getCurrentHospital().getHospitalId());

            HttpJsonFactory.getRequestFactory(activity, Urls.GET_MEDICAL_IMAGE_REPORT, param, false, true, true,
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
                            activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
                            activity.showToast(msg);
                            callBack.callBack(null);
                        }
                    }).executeRequest(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据图像ID查询二维码
     */
    public static  void getMedicalQR(final BaseActivity activity, Report report, final CallBackInterface<JSONObject> callBack) {

        try {

            // Uses the same origin JSON base as getMedicalDetail, but also writes in the default
            // card's number and type.
            JSONObject param = new JSONObject(report.getOriginJson());
            DefaultCard card = CardManager.getInstance().getDefaultCard();

            param.put("hospitalId", HospitalManager.getInstance().getCurrentHospital().getHospitalId());
            param.put("hospitalId", HospitalManager.getInstance().getCurrentHospital().getHospitalId());
            // Card values come from CardManager's current default, not from the report, so they
            // override any cardNo or cardtype the origin JSON carried; if the default card has
            // changed since the report was loaded, the new card is sent.
            param.put("cardNo", card.getCardNo());
            param.put("cardtype", card.getCardtype());

            HttpJsonFactory.getRequestFactory(activity, Urls.MEDICAL_IMAGE_SCANCODE, param, false, true, true,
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
                            activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
                            activity.showToast(msg);
                            callBack.callBack(null);
                        }
                    }).executeRequest(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Requests the images of one report, building param like getMedicalDetail from the report's
     * origin JSON plus the current hospitalId, and delivers the response to callBack.
     */
    public static void getMedicalPhotoList(final BaseActivity activity, Report report, final CallBackInterface<JSONObject> callBack) {
        try {

            JSONObject param = new JSONObject(report.getOriginJson());
            param.put("hospitalId", HospitalManager.getInstance().getCurrentHospital().getHospitalId());

            HttpJsonFactory.getRequestFactory(activity, Urls.GET_MEDICAL_IMAGES, param, false, true, true,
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
                            // Unlike the other report methods, failure here shows the toast and
                            // forwards null without switching to the content view, so the page
                            // stays on whatever view it had.
                            activity.showToast(msg);
                            callBack.callBack(null);
                        }
                    }).executeRequest(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //==============================检验报告 start=========================================================================================================================

    /**
     * 查询最近时间的检验报告
     *
     */
    public static  void getTestLastReport(final BaseActivity activity,final CallBackInterface<JSONObject> callBack) {
        // Sends the same hospital and card fields as getMedicalLastReport, to the test report URL
        // instead, and may add a platform field depending on hospital configuration.
        JSONObject param = new JSONObject();
        try {
            Hospital hospital = HospitalManager.getInstance().getCurrentHospital();
            DefaultCard card = CardManager.getInstance().getDefaultCard();

            param.put("hospitalId", hospital.getHospitalId());
            param.put("hospitalCode", hospital.getHospitalCode());
            param.put("cardNo", card.getCardNo());
            param.put("cardtype", card.getCardtype());
            // The config value is joined with an empty string so that any type, including null for
            // a missing entry, becomes a String before the comparison; "platform":"app" is added
            // only when that text equals YesOrNo.YES. The same test guards the platform field in
            // every test report method below.
            if (YesOrNo.YES.equals(HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.MERG_REPORT)+"")){
                param.put("platform","app");
            }

            HttpJsonFactory.getRequestFactory(activity, Urls.REPORT_MONTH_AMOUNT, param, false, true, true,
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
                            // In the test report methods the toast comes before the view switch,
                            // the reverse of the medical ones; both still happen before callBack
                            // receives null.
                            activity.showToast(msg);
                            activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
                            callBack.callBack(null);
                        }
                    }).executeRequest(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检验报告列表查询

     */
    public static  void getTestReportList(final BaseActivity activity, String startDate, String endDate,boolean showDialog,final CallBackInterface<JSONObject> callBack) {
        // Date-ranged test report list: the same fields as getMedicalImageList plus the platform
        // flag under the same configuration check as getTestLastReport.
        JSONObject param = new JSONObject();
        try {
            DefaultCard card = CardManager.getInstance().getDefaultCard();
            Hospital hospital = HospitalManager.getInstance().getCurrentHospital();

            param.put("hospitalId", hospital.getHospitalId());
            param.put("hospitalCode", hospital.getHospitalCode());
            param.put("cardNo", card.getCardNo());
            param.put("cardtype", card.getCardtype());
            param.put("startDate", startDate);
            param.put("endDate", endDate);
            if (YesOrNo.YES.equals(HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.MERG_REPORT)+"")){
                param.put("platform","app");
            }

            HttpJsonFactory.getRequestFactory(activity, Urls.QUERY_TESTREPORT_LIST, param, false, showDialog, true,
                    new HttpJsonCallBackInterface() {
                        @Override
                        public void success(JSONObject result) {
                            // As with getMedicalImageList, success leaves the view unchanged and
                            // only forwards the result.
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
                            activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
                            callBack.callBack(null);
                        }
                    }).executeRequest(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询检验报告详情
     */
    public static  void getTestDetail(final BaseActivity activity, Report report, final CallBackInterface<JSONObject> callBack) {
        try {
            // Unlike getMedicalDetail, this also writes the hospital code into the origin JSON,
            // along with the platform flag when configured.
            JSONObject param = new JSONObject(report.getOriginJson());
            Hospital hospital = HospitalManager.getInstance().getCurrentHospital();
            param.put("hospitalId", hospital.getHospitalId());
            param.put("hospitalCode", hospital.getHospitalCode());
            if (YesOrNo.YES.equals(HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.MERG_REPORT)+"")){
                param.put("platform","app");
            }

            HttpJsonFactory.getRequestFactory(activity, Urls.QUERY_TESTREPORT_DETAIL_LIST, param, false, true, true,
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
                            activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
                            callBack.callBack(null);
                        }
                    }).executeRequest(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 扫码查看
     */
    public static  void getTestQR(final BaseActivity activity, Report report, final CallBackInterface<JSONObject> callBack) {

        try {

            // Mirrors getMedicalQR, replacing hospitalId, cardNo and cardtype in the report's
            // origin JSON, and adds the platform flag when configured.
            JSONObject param = new JSONObject(report.getOriginJson());
            DefaultCard card = CardManager.getInstance().getDefaultCard();

            param.put("hospitalId", HospitalManager.getInstance().getCurrentHospital().getHospitalId());
            param.put("hospitalId", HospitalManager.getInstance().getCurrentHospital().getHospitalId());
            param.put("cardNo", card.getCardNo());
            param.put("cardtype", card.getCardtype());
            if (YesOrNo.YES.equals(HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.MERG_REPORT)+"")){
                param.put("platform","app");
            }

            HttpJsonFactory.getRequestFactory(activity, Urls.TEST_REPORT_SCANCODE, param, false, true, true,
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
                            activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
                            callBack.callBack(null);
                        }
                    }).executeRequest(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //==============================体检报告 start=========================================================================================================================

    /**
     *  查询体检报告列表
     *
     */
    public static  void getHealthExamReportList(final BaseActivity activity, String  name, String phone,final CallBackInterface<JSONObject> callBack) {
        // Health exam lookups do not use the default card; the patient is identified only by the
        // name and phone passed in, sent as given alongside the current hospitalId.
        JSONObject param = new JSONObject();
        try {
            param.put("hospitalId", HospitalManager.getInstance().getCurrentHospital().getHospitalId());
            param.put("name", name);
            param.put("phone", phone);


            HttpJsonFactory.getRequestFactory(activity, Urls.HEALTHEXAM_LIST, param, false, true, true,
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
                            // server's message is dropped and the caller must tell the user
                            // itself.
                            callBack.callBack(null);
                        }
                    }).executeRequest(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     *  查询体检报告详情
     *
     */
    public static  void getHealthExamReportDetail(final BaseActivity activity, String reportNo,final CallBackInterface<JSONObject> callBack) {
        // A single health exam report is identified by reportNo; only the current hospitalId is
        // added to it.
        JSONObject param = new JSONObject();
        try {
            param.put("hospitalId", HospitalManager.getInstance().getCurrentHospital().getHospitalId());
            param.put("reportNo", reportNo);


            HttpJsonFactory.getRequestFactory(activity, Urls.HEALTHEXAM_DETAIL, param, false, true, true,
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
                           // Failure shows the message and forwards null but, like
                           // getMedicalPhotoList, leaves the view unchanged.
                           activity.showToast(msg);
                            callBack.callBack(null);
                        }
                    }).executeRequest(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }










}
