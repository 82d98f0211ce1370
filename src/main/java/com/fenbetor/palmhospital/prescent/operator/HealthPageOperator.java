/*
 * Fetches a patient's health-record data through the matching HealthApi request methods and turns
 * each JSON reply into a list of beans for the caller. Each request is given an anonymous
 * CallBackInterface<JSONObject>: it reads the "entity" array, parses every element with Gson, and
 * passes the resulting list to the caller's callback. Visit records are grouped into year-month
 * buckets and sorted newest first. The two inpatient order lists drop entries whose time does not
 * format to more than seven characters, and the two basic-info lists get label/value display rows
 * on their first item. The discharge-info methods pass the raw JSONObject through unparsed, and
 * the methods keep no state between calls.
 */
package com.fenbetor.palmhospital.prescent.operator;

import com.google.gson.Gson;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.palmhospital.bean.CommonBean;
import com.fenbetor.palmhospital.bean.HealthRecord;
import com.fenbetor.palmhospital.bean.ReservationOrderInfo;
import com.fenbetor.palmhospital.bean.healthdoc.HealthDocType;
import com.fenbetor.palmhospital.bean.healthdoc.HealthJsjl;
import com.fenbetor.palmhospital.bean.healthdoc.HealthMzCheck;
import com.fenbetor.palmhospital.bean.healthdoc.HealthMzExamReport;
import com.fenbetor.palmhospital.bean.healthdoc.HealthMzJbZlXx;
import com.fenbetor.palmhospital.bean.healthdoc.HealthMzYy;
import com.fenbetor.palmhospital.bean.healthdoc.HealthZyBa;
import com.fenbetor.palmhospital.bean.healthdoc.HealthZyCheck;
import com.fenbetor.palmhospital.bean.healthdoc.HealthZyCqyz;
import com.fenbetor.palmhospital.bean.healthdoc.HealthZyJbZlXx;
import com.fenbetor.palmhospital.bean.healthdoc.HealthZyLsyz;
import com.fenbetor.palmhospital.bean.healthdoc.HealthZyYy;
import com.fenbetor.palmhospital.prescent.api.HealthApi;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 健康档案主页业务
 */

public class HealthPageOperator {
    /**
     * 获取就诊记录，按年月分组并按日期倒序
     *
     * @param activity activity
     * @param year 年份
     * @param callBack callBack
     */
    public static void getHealthRecords(final BaseActivity activity,
                                        String year,
                                        final CallBackInterface<List<HealthRecord>> callBack) {
        // The year is passed to the request unchanged; grouping and sorting happen only when the
        // reply arrives in the callback below.
        HealthApi.getHealthRecords(activity, year, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {
                // Each reply gets its own Gson instance, so no parser state is shared between
                // calls.
                Gson gson = new Gson();
                // Holds one HealthRecord group per year-month key, so details from the same month
                // end up in a single group.
                final Map<String, HealthRecord> map = new HashMap<>();
                // A null reply or one without "entity" leaves the map empty, so the caller still
                // gets called, with an empty list.
                if (response != null && response.has("entity")) {
                    try {
                        // If "entity" is present but is not an array, getJSONArray throws
                        // JSONException, which the handler below catches.
                        JSONArray hospitalArray = response.getJSONArray("entity");
                        for (int i = 0; i < hospitalArray.length(); i++) {
                            // Each element is turned back into a JSON string and parsed by Gson
                            // into a visit detail.
                            HealthRecord.HealthRecordDetail bean = gson.fromJson(hospitalArray.getJSONObject(i).toString(), HealthRecord.HealthRecordDetail.class);
                            // The group key is the first six characters of the formatted visit
                            // date, the year-and-month part named in the method's Javadoc. The
                            // formatted date must be at least six characters long, because
                            // substring(0, 6) throws otherwise, and that exception is not the
                            // JSONException handled below.
                            String key = DateUtil.dateNoFormat(bean.getJiuzhenDate()).substring(0, 6);
                            // The first detail seen for a key creates its group, with an empty
                            // list and the key stored as the group's date. For example, two visits
                            // whose keys are both the same six characters produce one group
                            // holding two details.
                            if (!map.containsKey(key)) {
                                HealthRecord healthRecord = new HealthRecord();
                                healthRecord.setList(new ArrayList<HealthRecord.HealthRecordDetail>());
                                healthRecord.setSeeDoctorDate(key);
                                map.put(key, healthRecord);
                            }
                            // Details are added in reply order; the order within each group is
                            // fixed by the sort further down.
                            map.get(key).getList().add(bean);
                        }
                    } catch (JSONException e) {
                        // A JSONException stops the loop partway, and the groups built up to that
                        // point are still passed on.
                        e.printStackTrace();
                    }
                }
                // A HashMap gives no defined iteration order, so the list built here is in
                // arbitrary order until the sort below.
                List<HealthRecord> list = new ArrayList<>();
                Set<String> keys = map.keySet();
                for (String key : keys) {
                    list.add(map.get(key));
                    // Each group's details are sorted in place while its group is added, so every
                    // group reaches the caller with its newest visit first.
                    Collections.sort(map.get(key).getList(), new Comparator<HealthRecord.HealthRecordDetail>() {
                        @Override
                        public int compare(HealthRecord.HealthRecordDetail healthRecord, HealthRecord.HealthRecordDetail t1) {
                            // The arguments are reversed (t1 against the first), which gives
                            // descending order. If the first date is earlier than t1, the result
                            // is positive, so t1 is placed ahead of it.
                            return t1.getJiuzhenDate().compareTo(healthRecord.getJiuzhenDate());
                        }
                    });
                }
                // Groups are ordered by their six-character key, again reversed, so the latest
                // month comes first. For keys of equal length made of digits, string comparison
                // matches numeric order, so a key ending in 12 sorts ahead of one ending in 03 in
                // the same year.
                Collections.sort(list, new Comparator<HealthRecord>() {
                    @Override
                    public int compare(HealthRecord healthRecord, HealthRecord t1) {
                        return t1.getSeeDoctorDate().compareTo(healthRecord.getSeeDoctorDate());
                    }
                });
                // The caller receives the sorted groups; with no data this is an empty list, never
                // null.
                callBack.callBack(list);
            }
        });
    }

    /**
     * 查询档案类型
     *
     * @param activity activity
     * @param healthRecordDetail healthRecordDetail
     * @param callBack callBack
     */
    public static void getHealthDocTypeList(final BaseActivity activity,
                                            HealthRecord.HealthRecordDetail healthRecordDetail,
                                            final CallBackInterface<List<HealthDocType>> callBack) {
        // Requests the document types available for one visit detail; every entity element becomes
        // one HealthDocType, with no filtering or sorting.
        HealthApi.getHealthDocTypeList(activity, healthRecordDetail, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {
                Gson gson = new Gson();
                List<HealthDocType> list = new ArrayList<>();
                // Missing or null replies give an empty list rather than skipping the callback.
                if (response != null && response.has("entity")) {
                    try {
                        JSONArray array = response.getJSONArray("entity");
                        for (int i = 0; i < array.length(); i++) {
                            list.add(gson.fromJson(array.getJSONObject(i).toString(), HealthDocType.class));
                        }
                    } catch (JSONException e) {
                        // On a JSONException the types parsed so far are kept and still delivered.
                        e.printStackTrace();
                    }
                }
                // The list keeps the order of the "entity" array.
                callBack.callBack(list);
            }
        });
    }

    /**
     * 获取门诊费用结算记录
     *
     * @param activity activity
     * @param healthDocType healthDocType
     * @param menzhenNo menzhenNo
     * @param callBack callBack
     */
    public static void getHealthChargeList(final BaseActivity activity,
                                           HealthDocType healthDocType,
                                           String menzhenNo,
                                           final CallBackInterface<List<HealthJsjl>> callBack) {
        // Outpatient settlement records for one document type and outpatient number, parsed one to
        // one into HealthJsjl beans.
        HealthApi.getHealthChargeList(activity, healthDocType, menzhenNo, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {
                Gson gson = new Gson();
                List<HealthJsjl> list = new ArrayList<>();
                // Same guard as the other parsers: no reply or no "entity" key means an empty
                // result.
                if (response != null && response.has("entity")) {
                    try {
                        JSONArray array = response.getJSONArray("entity");
                        for (int i = 0; i < array.length(); i++) {
                            list.add(gson.fromJson(array.getJSONObject(i).toString(), HealthJsjl.class));
                        }
                    } catch (JSONException e) {
                        // A parse failure partway through delivers only the beans read before it.
                        e.printStackTrace();
                    }
                }
                // The callback runs once per reply, with whatever was parsed.
                callBack.callBack(list);
            }
        });
    }

    /**
     * 获取病历信息
     *
     * @param activity activity
     * @param healthDocType healthDocType
     * @param menzhenNo menzhenNo
     * @param callBack callBack
     */
    public static void getHealthFindMzInfoAndMerecordList(final BaseActivity activity,
                                                          HealthDocType healthDocType,
                                                          String menzhenNo,
                                                          final CallBackInterface<List<HealthMzYy>> callBack) {
        // Outpatient medical-record entries are parsed one to one into HealthMzYy beans in reply
        // order.
        HealthApi.getHealthFindMzInfoAndMerecordList(activity, healthDocType, menzhenNo, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {
                Gson gson = new Gson();
                List<HealthMzYy> list = new ArrayList<>();
                if (response != null && response.has("entity")) {
                    try {
                        JSONArray array = response.getJSONArray("entity");
                        for (int i = 0; i < array.length(); i++) {
                            list.add(gson.fromJson(array.getJSONObject(i).toString(), HealthMzYy.class));
                        }
                    } catch (JSONException e) {
                        // Elements read before a JSONException stay in the list that is delivered.
                        e.printStackTrace();
                    }
                }
                callBack.callBack(list);
            }
        });
    }

    /**
     * 获取门诊记录-检验记录
     *
     * @param activity activity
     * @param healthDocType healthDocType
     * @param callBack callBack
     */
    public static void getHealthFindMzCheckList(final BaseActivity activity,
                                                HealthDocType healthDocType,
                                                final CallBackInterface<List<HealthMzCheck>> callBack) {
        // This request takes no outpatient number, only the document type; each entity element
        // becomes a HealthMzCheck.
        HealthApi.getHealthFindMzCheckList(activity, healthDocType, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {
                Gson gson = new Gson();
                List<HealthMzCheck> list = new ArrayList<>();
                if (response != null && response.has("entity")) {
                    try {
                        JSONArray array = response.getJSONArray("entity");
                        for (int i = 0; i < array.length(); i++) {
                            list.add(gson.fromJson(array.getJSONObject(i).toString(), HealthMzCheck.class));
                        }
                    } catch (JSONException e) {
                        // A malformed element ends the loop, and earlier entries are still
                        // returned.
                        e.printStackTrace();
                    }
                }
                callBack.callBack(list);
            }
        });
    }

    /**
     * 获取门诊记录-检查记录
     *
     * @param activity activity
     * @param healthDocType healthDocType
     * @param callBack callBack
     */
    public static void getHealthFindMzExamreportList(final BaseActivity activity,
                                                     HealthDocType healthDocType,
                                                     final CallBackInterface<List<HealthMzExamReport>> callBack) {
        // Outpatient examination reports are parsed into HealthMzExamReport, the same bean type
        // the inpatient report method below uses.
        HealthApi.getHealthFindMzExamreportList(activity, healthDocType, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {
                Gson gson = new Gson();
                List<HealthMzExamReport> list = new ArrayList<>();
                if (response != null && response.has("entity")) {
                    try {
                        JSONArray array = response.getJSONArray("entity");
                        for (int i = 0; i < array.length(); i++) {
                            list.add(gson.fromJson(array.getJSONObject(i).toString(), HealthMzExamReport.class));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // An empty list reaches the caller when the reply has no entities.
                callBack.callBack(list);
            }
        });
    }

    /**
     * 获取住院费用结算记录
     *
     * @param activity activity
     * @param healthDocType healthDocType
     * @param inpatientNumber inpatientNumber
     * @param callBack callBack
     */
    public static void getHealthFindZyInfoAndFeeSettleList(final BaseActivity activity,
                                                           HealthDocType healthDocType,
                                                           String inpatientNumber,
                                                           final CallBackInterface<List<HealthJsjl>> callBack) {
        // Inpatient settlement records use the same HealthJsjl bean as the outpatient settlement
        // list, so both can be shown the same way.
        HealthApi.getHealthFindZyInfoAndFeeSettleList(activity, healthDocType, inpatientNumber, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {
                Gson gson = new Gson();
                List<HealthJsjl> list = new ArrayList<>();
                if (response != null && response.has("entity")) {
                    try {
                        JSONArray array = response.getJSONArray("entity");
                        for (int i = 0; i < array.length(); i++) {
                            list.add(gson.fromJson(array.getJSONObject(i).toString(), HealthJsjl.class));
                        }
                    } catch (JSONException e) {
                        // Partial results are kept when parsing fails midway.
                        e.printStackTrace();
                    }
                }
                callBack.callBack(list);
            }
        });
    }

    /**
     * 获取住院记录-病历记录
     *
     * @param activity activity
     * @param healthDocType healthDocType
     * @param inpatientNumber inpatientNumber
     * @param callBack callBack
     */
    public static void getHealthFindZyInfoAndMedreCordList(final BaseActivity activity,
                                                           HealthDocType healthDocType,
                                                           String inpatientNumber,
                                                           final CallBackInterface<List<HealthZyYy>> callBack) {
        // Inpatient medical-record entries are keyed by the inpatient number and parsed one to one
        // into HealthZyYy.
        HealthApi.getHealthFindZyInfoAndMedreCordList(activity, healthDocType, inpatientNumber, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {
                Gson gson = new Gson();
                List<HealthZyYy> list = new ArrayList<>();
                if (response != null && response.has("entity")) {
                    try {
                        JSONArray array = response.getJSONArray("entity");
                        for (int i = 0; i < array.length(); i++) {
                            list.add(gson.fromJson(array.getJSONObject(i).toString(), HealthZyYy.class));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Delivered in reply order, without sorting.
                callBack.callBack(list);
            }
        });
    }

    /**
     * 获取住院记录-基本住院信息
     *
     * @param activity activity
     * @param healthDocType healthDocType
     * @param inpatientNumber inpatientNumber
     * @param callBack callBack
     */
    public static void getHealthFindZyBaseInfoList(final BaseActivity activity,
                                                   HealthDocType healthDocType,
                                                   String inpatientNumber,
                                                   final CallBackInterface<List<HealthZyJbZlXx>> callBack) {
        // Inpatient basic information; besides parsing, this adds display rows to the first bean.
        HealthApi.getHealthFindZyBaseInfoList(activity, healthDocType, inpatientNumber, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {
                Gson gson = new Gson();
                List<HealthZyJbZlXx> list = new ArrayList<>();
                if (response != null && response.has("entity")) {
                    try {
                        JSONArray array = response.getJSONArray("entity");
                        for (int i = 0; i < array.length(); i++) {
                            list.add(gson.fromJson(array.getJSONObject(i).toString(), HealthZyJbZlXx.class));
                        }
                        // The rows are built only when at least one bean was parsed; an empty
                        // reply leaves the list empty and builds nothing.
                        if (!list.isEmpty()) {
                            // Only the first bean gets display rows; later beans keep whatever
                            // list Gson gave them, if any.
                            HealthZyJbZlXx tempBean = list.get(0);
                            List<CommonBean> beanList = new ArrayList<>();
                            // Each row pairs a fixed label with a value. A null or empty value is
                            // replaced by the placeholder text, so a missing hospital name still
                            // gives a row.
                            beanList.add(new CommonBean("医院：", CharacterUtil.isNullOrEmpty(tempBean.getOrganizationName()) ? "暂无" : tempBean.getOrganizationName()));
                            beanList.add(new CommonBean("科室：", CharacterUtil.isNullOrEmpty(tempBean.getLeaveDepart()) ? "暂无" : tempBean.getLeaveDepart()));
                            // The three rows are added in fixed order (hospital, department,
                            // diagnosis), which sets the order in which they are shown.
                            beanList.add(new CommonBean("诊断：", CharacterUtil.isNullOrEmpty(tempBean.getHospitalDiagnosisName()) ? "暂无" : tempBean.getHospitalDiagnosisName()));
                            // The rows are attached to the bean itself, so the caller gets them
                            // through the same list that is passed to the callback.
                            tempBean.setBeanList(beanList);
                        }
                    } catch (JSONException e) {
                        // If a JSONException is thrown while reading elements, the display rows
                        // are not built at all, because that step comes after the loop inside the
                        // same try.
                        e.printStackTrace();
                    }
                }
                callBack.callBack(list);
            }
        });
    }

    /**
     * 获取住院记录-检查报告单
     *
     * @param activity activity
     * @param healthDocType healthDocType
     * @param inpatientNumber inpatientNumber
     * @param callBack callBack
     */
    public static void getHealthFindZyExamreportList(final BaseActivity activity,
                                                     HealthDocType healthDocType,
                                                     String inpatientNumber,
                                                     final CallBackInterface<List<HealthMzExamReport>> callBack) {
        // Inpatient exam reports reuse HealthMzExamReport and are keyed by the inpatient number
        // instead of an outpatient number.
        HealthApi.getHealthFindZyExamreportList(activity, healthDocType, inpatientNumber, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {
                Gson gson = new Gson();
                List<HealthMzExamReport> list = new ArrayList<>();
                if (response != null && response.has("entity")) {
                    try {
                        JSONArray array = response.getJSONArray("entity");
                        for (int i = 0; i < array.length(); i++) {
                            list.add(gson.fromJson(array.getJSONObject(i).toString(), HealthMzExamReport.class));
                        }
                    } catch (JSONException e) {
                        // Elements parsed before an error remain in the delivered list.
                        e.printStackTrace();
                    }
                }
                callBack.callBack(list);
            }
        });
    }

    /**
     * 获取住院记录-检查检验记录
     *
     * @param activity activity
     * @param healthDocType healthDocType
     * @param inpatientNumber inpatientNumber
     * @param callBack callBack
     */
    public static void getHealthFindZyCheckList(final BaseActivity activity,
                                                HealthDocType healthDocType,
                                                String inpatientNumber,
                                                final CallBackInterface<List<HealthZyCheck>> callBack) {
        // Inpatient check records are parsed one to one into HealthZyCheck.
        HealthApi.getHealthFindZyCheckList(activity, healthDocType, inpatientNumber, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {
                Gson gson = new Gson();
                List<HealthZyCheck> list = new ArrayList<>();
                if (response != null && response.has("entity")) {
                    try {
                        JSONArray array = response.getJSONArray("entity");
                        for (int i = 0; i < array.length(); i++) {
                            list.add(gson.fromJson(array.getJSONObject(i).toString(), HealthZyCheck.class));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // An empty list is delivered when there is nothing to parse.
                callBack.callBack(list);
            }
        });
    }

    /**
     * 获取住院记录-长期医嘱记录
     *
     * @param activity activity
     * @param healthDocType healthDocType
     * @param inpatientNumber inpatientNumber
     * @param callBack callBack
     */
    public static void getHealthZyInfoAndHldaList(final BaseActivity activity,
                                                  HealthDocType healthDocType,
                                                  String inpatientNumber,
                                                  final CallBackInterface<List<HealthZyCqyz>> callBack) {
        // Long-term orders; unlike most lists here, entries are filtered before delivery.
        HealthApi.getHealthZyInfoAndHldaList(activity, healthDocType, inpatientNumber, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {
                Gson gson = new Gson();
                List<HealthZyCqyz> list = new ArrayList<>();
                if (response != null && response.has("entity")) {
                    try {
                        JSONArray array = response.getJSONArray("entity");
                        for (int i = 0; i < array.length(); i++) {
                            // Each element is parsed first and then tested, so a rejected element
                            // is dropped without affecting the others.
                            HealthZyCqyz tempBean = gson.fromJson(array.getJSONObject(i).toString(), HealthZyCqyz.class);
                            // A null order time is skipped before formatting, so
                            // DateUtil.dateNoFormat is never given null here.
                            if (tempBean.getUnderAdviceTime() != null) {
                                // Only entries whose formatted time is longer than seven
                                // characters are kept. For example, a result of eight characters
                                // is kept and one of seven is dropped, so incomplete times never
                                // reach the caller.
                                if (DateUtil.dateNoFormat(tempBean.getUnderAdviceTime()).length() > 7) {
                                    list.add(tempBean);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A JSONException ends the loop, and the entries that passed the filter so
                        // far are still delivered.
                        e.printStackTrace();
                    }
                }
                // The list may be shorter than the "entity" array because of the filter above.
                callBack.callBack(list);
            }
        });
    }

    /**
     * 获取住院记录-临时医嘱记录
     *
     * @param activity activity
     * @param healthDocType healthDocType
     * @param inpatientNumber inpatientNumber
     * @param callBack callBack
     */
    public static void getHealthZyInfoAndHtdaList(final BaseActivity activity,
                                                  HealthDocType healthDocType,
                                                  String inpatientNumber,
                                                  final CallBackInterface<List<HealthZyLsyz>> callBack) {
        // Temporary orders are filtered the same way as long-term orders, but by execution time.
        HealthApi.getHealthZyInfoAndHtdaList(activity, healthDocType, inpatientNumber, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {
                Gson gson = new Gson();
                List<HealthZyLsyz> list = new ArrayList<>();
                if (response != null && response.has("entity")) {
                    try {
                        JSONArray array = response.getJSONArray("entity");
                        for (int i = 0; i < array.length(); i++) {
                            HealthZyLsyz tempBean = gson.fromJson(array.getJSONObject(i).toString(), HealthZyLsyz.class);
                            // An entry with no execution time is dropped instead of being
                            // formatted.
                            if (tempBean.getExecutionTime() != null) {
                                // Same length rule as the long-term list: more than seven
                                // formatted characters, i.e. at least eight, is needed to keep the
                                // entry.
                                if (DateUtil.dateNoFormat(tempBean.getExecutionTime()).length() > 7) {
                                    list.add(tempBean);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The filtered list keeps reply order.
                callBack.callBack(list);
            }
        });
    }

    /**
     * 获取住院记录-电子病历记录
     *
     * @param activity activity
     * @param healthDocType healthDocType
     * @param inpatientNumber inpatientNumber
     * @param callBack callBack
     */
    public static void getHealthFindHospMedicalList(final BaseActivity activity,
                                                    HealthDocType healthDocType,
                                                    String inpatientNumber,
                                                    final CallBackInterface<List<HealthZyBa>> callBack) {
        // Inpatient electronic medical records are parsed one to one into HealthZyBa beans.
        HealthApi.getHealthFindHospMedicalList(activity, healthDocType, inpatientNumber, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {
                Gson gson = new Gson();
                List<HealthZyBa> list = new ArrayList<>();
                if (response != null && response.has("entity")) {
                    try {
                        JSONArray array = response.getJSONArray("entity");
                        for (int i = 0; i < array.length(); i++) {
                            list.add(gson.fromJson(array.getJSONObject(i).toString(), HealthZyBa.class));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Delivered unfiltered and unsorted.
                callBack.callBack(list);
            }
        });
    }

    /**
     * 获取门诊档案诊断
     *
     * @param activity activity
     * @param healthDocType healthDocType
     * @param menzhenNo menzhenNo
     * @param callBack callBack
     */
    public static void getHealthMzClintCalandDiagnosisList(final BaseActivity activity,
                                                           HealthDocType healthDocType,
                                                           String menzhenNo,
                                                           final CallBackInterface<List<HealthMzJbZlXx>> callBack) {
        // Outpatient diagnosis info; like the inpatient basic-info method, it adds display rows to
        // the first parsed bean.
        HealthApi.getHealthMzClintCalandDiagnosisList(activity, healthDocType, menzhenNo, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {
                Gson gson = new Gson();
                List<HealthMzJbZlXx> list = new ArrayList<>();
                if (response != null && response.has("entity")) {
                    try {
                        JSONArray array = response.getJSONArray("entity");
                        for (int i = 0; i < array.length(); i++) {
                            list.add(gson.fromJson(array.getJSONObject(i).toString(), HealthMzJbZlXx.class));
                        }
                        // Rows are built only for a non-empty result, and only the first bean
                        // receives them.
                        if (!list.isEmpty()) {
                            HealthMzJbZlXx tempBean = list.get(0);
                            List<CommonBean> beanList = new ArrayList<>();
                            beanList.add(new CommonBean("医院：", CharacterUtil.isNullOrEmpty(tempBean.getOrganizationName()) ? "暂无" : tempBean.getOrganizationName()));
                            beanList.add(new CommonBean("科室：", CharacterUtil.isNullOrEmpty(tempBean.getJiuzhenDepartment()) ? "暂无" : tempBean.getJiuzhenDepartment()));
                            // The doctor row joins name and title with " | ", and each side falls
                            // back to the placeholder on its own. A known name with an empty title
                            // therefore shows the name, then " | ", then the placeholder.
                            beanList.add(new CommonBean("医生：", (CharacterUtil.isNullOrEmpty(tempBean.getDoctorName()) ? "暂无" : tempBean.getDoctorName()) + " | " + (CharacterUtil.isNullOrEmpty(tempBean.getDoctorTitle()) ? "暂无" : tempBean.getDoctorTitle())));
                            beanList.add(new CommonBean("诊断：", CharacterUtil.isNullOrEmpty(tempBean.getDiagnosisDiseaseName()) ? "暂无" : tempBean.getDiagnosisDiseaseName()));
                            // The four rows (hospital, department, doctor, diagnosis) are attached
                            // in this fixed order to the first bean.
                            tempBean.setBeanList(beanList);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The caller gets all parsed beans, and the first one carries the display rows
                // when the list is not empty.
                callBack.callBack(list);
            }
        });
    }

    /**
     * 获取申请出院信息
     *
     * @param activity activity
     * @param callBack callBack
     */
    public static void getApplyOutHospitalInfo(final BaseActivity activity,
                                               final CallBackInterface<JSONObject> callBack) {
        // Passes the caller's callback straight to HealthApi, so the caller receives the raw
        // JSONObject without any "entity" parsing.
        HealthApi.getApplyOutHospitalInfo(activity, callBack);
    }

    /**
     * 刷新申请出院信息
     *
     * @param activity activity
     * @param callBack callBack
     */
    public static void getApplyOutHospitalInfoFlush(final BaseActivity activity,
                                                    final CallBackInterface<JSONObject> callBack) {
        // Like the method above, the caller's callback is passed through directly, and the reply
        // reaches it unparsed.
        HealthApi.getApplyOutHospitalInfoFlush(activity, callBack);
    }

    /**
     * 获取预约列表
     *
     * @param activity activity
     * @param callBack callBack
     */
    public static void getReservationOrderInfo(final BaseActivity activity,
                                               final CallBackInterface<List<ReservationOrderInfo>> callBack) {
        // Reservation orders are parsed one to one into ReservationOrderInfo with the same
        // "entity" handling as the other lists.
        HealthApi.getReservationOrderInfo(activity, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {
                Gson gson = new Gson();
                List<ReservationOrderInfo> list = new ArrayList<>();
                if (response != null && response.has("entity")) {
                    try {
                        JSONArray array = response.getJSONArray("entity");
                        for (int i = 0; i < array.length(); i++) {
                            list.add(gson.fromJson(array.getJSONObject(i).toString(), ReservationOrderInfo.class));
                        }
                    } catch (JSONException e) {
                        // Orders read before a JSONException are kept.
                        e.printStackTrace();
                    }
                }
                // The caller receives the orders in reply order, or an empty list if there were
                // none.
                callBack.callBack(list);
            }
        });
    }
}
