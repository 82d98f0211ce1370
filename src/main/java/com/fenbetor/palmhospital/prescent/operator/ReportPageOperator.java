/*
 * Wraps the ReportApi calls for medical-imaging, lab-test and health-exam reports, and turns each
 * raw JSONObject response into typed beans before passing them to the caller's callback. Each
 * method hands its arguments straight to ReportApi along with an anonymous callback that reads the
 * response's "entity" field. List methods parse an array with Gson and hand over a list that may
 * be empty. Detail methods hand over a single bean or null. The QR methods hand over the
 * "scanCode" string or null. No state is shared between calls, and results reach callers only
 * through the callback, never as a return value.
 */
package com.fenbetor.palmhospital.prescent.operator;

import com.google.gson.Gson;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.palmhospital.bean.HealthExaminationDetail;
import com.fenbetor.palmhospital.bean.HealthExaminationReport;
import com.fenbetor.palmhospital.bean.Report;
import com.fenbetor.palmhospital.bean.ReportMedicalDetail;
import com.fenbetor.palmhospital.bean.ReportMedicalPhoto;
import com.fenbetor.palmhospital.bean.ReportTestDetail;
import com.fenbetor.palmhospital.prescent.api.ReportApi;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查报告的操作类
 */
public class ReportPageOperator {
    /**
     * 获取医学影像报告列表
     *
     * @param startDate         开始日期
     * @param endDate           结束日期
     * @param callBackInterface return List<Report>
     */
    public static void getMedicalImageList(BaseActivity activity, String startDate, String endDate,
                                           boolean isShowDialog,
                                           final CallBackInterface<List<Report>> callBackInterface) {
        // The anonymous callback below runs when ReportApi delivers its response; a null response
        // is treated the same as a response with no data.
        ReportApi.getMedicalImageList(activity, startDate, endDate, isShowDialog,
                new CallBackInterface<JSONObject>() {
                    @Override
                    public void callBack(JSONObject callBackParam) {
                        Gson gson = new Gson();
                        List<Report> list = new ArrayList<>();
                        // A null response, or one without "entity", skips parsing entirely, so the
                        // caller receives an empty list rather than null.
                        if (callBackParam != null && callBackParam.has("entity")) {
                            try {
                                // getJSONArray throws JSONException when "entity" is present but
                                // is not an array, for example a JSON null or an object; the catch
                                // below absorbs it and the list stays empty.
                                JSONArray array = callBackParam.getJSONArray("entity");
                                for (int i = 0; i < array.length(); i++) {
                                    // Each element is turned back into text and re-parsed by Gson
                                    // into a Report. If one element fails, the catch ends the
                                    // loop: with three elements where index 1 is not an object,
                                    // the list holds only element 0.
                                    Report report = gson.fromJson(array.getJSONObject(i).toString(), Report.class);
                                    // The element's raw JSON text is stored on the Report next to
                                    // the parsed fields, so data that the Report fields do not map
                                    // is still available to later users of this object.
                                    report.setOriginJson(array.getJSONObject(i).toString());
                                    list.add(report);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Called on every path, including after a parse error, so callers always
                        // get exactly one list.
                        callBackInterface.callBack(list);
                    }
                });
    }

    /**
     * 获取医学影像的检查报告详情
     *
     * @param report
     * @param callBackInterface return ReportMedicalDetail，entity 为空时返回 null
     */
    public static void getMedicalDetail(BaseActivity activity, Report report,
                                        final CallBackInterface<ReportMedicalDetail> callBackInterface) {
        ReportApi.getMedicalDetail(activity, report,
                new CallBackInterface<JSONObject>() {
                    @Override
                    public void callBack(JSONObject callBackParam) {
                        // Stays null unless the response carries a non-empty "entity" object.
                        ReportMedicalDetail weixinOrderSettlement = null;
                        // optJSONObject returns null both when "entity" is missing and when it is
                        // not an object, so both cases end in a null result.
                        if (callBackParam != null && callBackParam.optJSONObject("entity") != null) {
                            Gson gson = new Gson();
                            // The entity is first parsed into a Map only to test whether it is
                            // empty. An entity of "{}" therefore yields null instead of a
                            // ReportMedicalDetail whose fields all hold defaults.
                            if (!gson.fromJson(callBackParam.optJSONObject("entity").toString(),
                                    Map.class).isEmpty()) {
                                weixinOrderSettlement = gson.fromJson(callBackParam.optJSONObject("entity").toString(),
                                        ReportMedicalDetail.class);
                            }
                        }
                        callBackInterface.callBack(weixinOrderSettlement);
                    }
                });
    }


    /**
     * Requests the QR code for an imaging report and hands over only the entity's "scanCode"
     * string.
     */
    public static void getMedicalQR(BaseActivity activity, Report report,
                                    final CallBackInterface<String> callBackInterface) {
        ReportApi.getMedicalQR(activity, report,
                new CallBackInterface<JSONObject>() {
                    @Override
                    public void callBack(JSONObject callBackParam) {
                        if (callBackParam != null && callBackParam.optJSONObject("entity") != null) {
                            // optString returns "" when "scanCode" is absent, so the caller can
                            // tell "" (entity present but no code) apart from null (no entity
                            // object).
                            callBackInterface.callBack(callBackParam.optJSONObject("entity").optString("scanCode"));
                        } else {
                            callBackInterface.callBack(null);
                        }
                    }
                });
    }

    /**
     * 根据参数获取医学影像的图片列表
     *
     * @param report
     * @param callBackInterface return List<ReportMedicalPhoto>
     */
    public static void getMedicalPhotoList(BaseActivity activity, Report report,
                                           final CallBackInterface<List<ReportMedicalPhoto>> callBackInterface) {
        // Same parsing shape as the report lists, but each element becomes a ReportMedicalPhoto
        // and no raw JSON is kept; if the data is absent or unparsable, the caller gets an empty
        // list.
        ReportApi.getMedicalPhotoList(activity, report,
                new CallBackInterface<JSONObject>() {
                    @Override
                    public void callBack(JSONObject callBackParam) {
                        List<ReportMedicalPhoto> list = new ArrayList<>();
                        Gson gson = new Gson();
                        if (callBackParam != null && callBackParam.has("entity")) {
                            try {
                                JSONArray array = callBackParam.getJSONArray("entity");
                                for (int i = 0; i < array.length(); i++) {
                                    list.add(gson.fromJson(array.getJSONObject(i).toString(), ReportMedicalPhoto.class));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        callBackInterface.callBack(list);
                    }
                });
    }


    /**
     * Lab-test details for a single report arrive as a list of ReportTestDetail items, not as one
     * bean. An absent or unparsable entity gives an empty list.
     */
    public static void getTestDetail(BaseActivity activity, Report report,
                                     final CallBackInterface<List<ReportTestDetail>> callBackInterface) {
        ReportApi.getTestDetail(activity, report,
                new CallBackInterface<JSONObject>() {
                    @Override
                    public void callBack(JSONObject callBackParam) {
                        List<ReportTestDetail> list = new ArrayList<>();
                        Gson gson = new Gson();
                        if (callBackParam != null && callBackParam.has("entity")) {
                            try {
                                JSONArray array = callBackParam.getJSONArray("entity");
                                for (int i = 0; i < array.length(); i++) {
                                    list.add(gson.fromJson(array.getJSONObject(i).toString(), ReportTestDetail.class));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        callBackInterface.callBack(list);
                    }
                });
    }


    /**
     * Mirrors getMedicalQR for lab-test reports: "scanCode" from an entity object, "" if that key
     * is missing, null if there is no entity object.
     */
    public static void getTestQR(BaseActivity activity, Report report,
                                 final CallBackInterface<String> callBackInterface) {
        ReportApi.getTestQR(activity, report,
                new CallBackInterface<JSONObject>() {
                    @Override
                    public void callBack(JSONObject callBackParam) {
                        if (callBackParam != null && callBackParam.optJSONObject("entity") != null) {
                            callBackInterface.callBack(callBackParam.optJSONObject("entity").optString("scanCode"));
                        } else {
                            callBackInterface.callBack(null);
                        }
                    }
                });
    }

    /**
     * 获取检验报告列表
     *
     * @param startDate         开始日期
     * @param endDate           结束日期
     * @param callBackInterface return List<Report>
     */
    public static void getTestReportList(BaseActivity activity, String startDate, String endDate,
                                         boolean isShowDialog,
                                         final CallBackInterface<List<Report>> callBackInterface) {
        // Same flow as getMedicalImageList, including keeping each element's raw JSON on its
        // Report; it differs only in the ReportApi endpoint it calls.
        ReportApi.getTestReportList(activity, startDate, endDate, isShowDialog,
                new CallBackInterface<JSONObject>() {
                    @Override
                    public void callBack(JSONObject callBackParam) {
                        Gson gson = new Gson();
                        List<Report> list = new ArrayList<>();
                        if (callBackParam != null && callBackParam.has("entity")) {
                            try {
                                JSONArray array = callBackParam.getJSONArray("entity");
                                for (int i = 0; i < array.length(); i++) {
                                    Report report = gson.fromJson(array.getJSONObject(i).toString(), Report.class);
                                    report.setOriginJson(array.getJSONObject(i).toString());
                                    list.add(report);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        callBackInterface.callBack(list);
                    }
                });
    }


    /**
     * 获取体检报告列表
     *
     * @param name
     * @param phone
     * @param callBackInterface return List<HealthExaminationReport>
     */
    public static void getHealthExamReportList(BaseActivity activity, String name, String phone,
                                               final CallBackInterface<List<HealthExaminationReport>> callBackInterface) {
        // Health-exam reports are looked up by name and phone rather than by a date range, and no
        // raw JSON is kept on the parsed items.
        ReportApi.getHealthExamReportList(activity, name, phone,
                new CallBackInterface<JSONObject>() {
                    @Override
                    public void callBack(JSONObject callBackParam) {
                        Gson gson = new Gson();
                        List<HealthExaminationReport> list = new ArrayList<>();
                        if (callBackParam != null && callBackParam.has("entity")) {
                            try {
                                JSONArray array = callBackParam.getJSONArray("entity");
                                for (int i = 0; i < array.length(); i++) {
                                    list.add(gson.fromJson(array.getJSONObject(i).toString(), HealthExaminationReport.class));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        callBackInterface.callBack(list);
                    }
                });
    }

    /**
     * 获取体检报告详情
     *
     * @param reportNo
     * @param callBackInterface return HealthExaminationDetail
     */
    public static void getHealthExamReportDetail(BaseActivity activity, String reportNo,
                                                 final CallBackInterface<HealthExaminationDetail> callBackInterface) {
        ReportApi.getHealthExamReportDetail(activity, reportNo,
                new CallBackInterface<JSONObject>() {
                    @Override
                    public void callBack(JSONObject callBackParam) {
                        HealthExaminationDetail healthExaminationDetail = null;
                        // has("entity") is true even when the entity is a JSON null or an array.
                        // In that case getJSONObject throws JSONException, which is caught, and
                        // null is delivered.
                        if (callBackParam != null && callBackParam.has("entity")) {
                            try {
                                Gson gson = new Gson();
                                healthExaminationDetail = gson.fromJson(callBackParam.getJSONObject("entity").toString(),
                                        HealthExaminationDetail.class);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Delivers null when the response or its entity object is missing;
                        // otherwise it delivers the parsed detail.
                        callBackInterface.callBack(healthExaminationDetail);
                    }
                });
    }
}
