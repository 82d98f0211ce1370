/*
 * Turns JSON replies from OtherApi and HospitalApi into the app's bean objects and lists, and
 * hands them on through CallBackInterface. Each public method sends one request and wraps the
 * caller's callback in its own handler. That handler checks that the response is non-null and has
 * an "entity" key, then parses entries with a new Gson instance. Most methods return fresh lists
 * or objects, while several write fetched fields into a DepartmentInit, ClinicItem,
 * AttendanceGuide or FloorGuide the caller passes in and report only true. The class holds no
 * fields, so calls share no state, and a few methods pass the caller's callback straight through.
 */
package com.fenbetor.palmhospital.prescent.operator;

import com.google.gson.Gson;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.palmhospital.bean.AttendanceGuide;
import com.fenbetor.palmhospital.bean.Card;
import com.fenbetor.palmhospital.bean.DepartmentInit;
import com.fenbetor.palmhospital.bean.DoctorSchedule;
import com.fenbetor.palmhospital.bean.FloorGuide;
import com.fenbetor.palmhospital.bean.HealthEduDisease;
import com.fenbetor.palmhospital.bean.HealthEduDoctor;
import com.fenbetor.palmhospital.bean.HealthEduEnvironment;
import com.fenbetor.palmhospital.bean.HealthKnowledge;
import com.fenbetor.palmhospital.bean.HealthKnowledgeType;
import com.fenbetor.palmhospital.bean.HospitalNew;
import com.fenbetor.palmhospital.bean.HospitalNewStop;
import com.fenbetor.palmhospital.bean.OperationNotice;
import com.fenbetor.palmhospital.bean.OrderMealDetail;
import com.fenbetor.palmhospital.bean.OrderMealType;
import com.fenbetor.palmhospital.bean.ParkDetail;
import com.fenbetor.palmhospital.bean.PriceQuery;
import com.fenbetor.palmhospital.bean.Professor;
import com.fenbetor.palmhospital.bean.QueryBed;
import com.fenbetor.palmhospital.bean.Question;
import com.fenbetor.palmhospital.bean.YbIncome;
import com.fenbetor.palmhospital.bean.check.AppointCheck;
import com.fenbetor.palmhospital.interfaces.RequestFactory;
import com.fenbetor.palmhospital.prescent.api.HospitalApi;
import com.fenbetor.palmhospital.prescent.api.OtherApi;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**其他页面Prescent层*/
public class OtherPageOperator {
    /**
     * Fetches the health knowledge categories and gives the caller a list that is never null. The
     * list is empty when the response is null or lacks "entity". Each array element is turned back
     * into a string and parsed by Gson into a HealthKnowledgeType.
     */
    public static void healthKnowledgeList(final BaseActivity activity, final CallBackInterface<List<HealthKnowledgeType>> callBack){
        OtherApi.healthKnowledgeList(activity, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {
                Gson gson=new Gson();
                List<HealthKnowledgeType> list=new ArrayList<>();
                if(response!=null&&response.has("entity")){
                    try {
                        JSONArray array = response.getJSONArray("entity");
                        for (int i = 0; i < array.length(); i++) {
                            list.add(gson.fromJson(array.getJSONObject(i).toString(),HealthKnowledgeType.class));
                        }
                    }catch (Exception e){
                        // A failure, such as "entity" not being an array or an element not being
                        // an object, stops the loop, but the elements already parsed still reach
                        // the callback below.
                        e.printStackTrace();
                    }
                }
                // Reached on every path through this handler, so the caller is answered even when
                // nothing was parsed.
                callBack.callBack(list);
            }
        });
    }

    /**
     * Same parsing as healthKnowledgeList, but for the articles of one articletype, which is
     * passed to OtherApi unchanged.
     */
    public static void healthKnowledgeListByType(final BaseActivity activity, String articletype, final CallBackInterface<List<HealthKnowledge>> callBack){
        OtherApi.healthKnowledgeListByType(activity, articletype,new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {
                Gson gson=new Gson();
                List<HealthKnowledge> list=new ArrayList<>();
                if(response!=null&&response.has("entity")){
                    try {
                        JSONArray array = response.getJSONArray("entity");
                        for (int i = 0; i < array.length(); i++) {
                            list.add(gson.fromJson(array.getJSONObject(i).toString(),HealthKnowledge.class));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                callBack.callBack(list);
            }
        });
    }

    /**
     * Reduces the reply to a flag. It is true only when entity.state equals the string "1". Any
     * other state, a missing state (optString gives "") or a missing "entity" all give false.
     */
    public static void checkHospitalCanPayMoney(final BaseActivity activity,final CallBackInterface<Boolean> callBack){
        HospitalApi.checkHospitalCanPayMoney(activity,new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {
                boolean isPay=false;
                if(response!=null&&response.has("entity")){
                    String state=response.optJSONObject("entity").optString("state");
                    // Calling equals on the literal means a null or empty state simply compares
                    // unequal instead of throwing.
                    if("1".equals(state)){
                        isPay=true;
                    }else{
                        isPay=false;
                    }
                }
                callBack.callBack(isPay);
            }
        });
    }

    /**
     * No parsing happens in this layer; OtherApi calls the caller's String callback directly.
     */
    public static void queryParkImage(final BaseActivity activity,final CallBackInterface<String> callBack){
        OtherApi.queryParkImage(activity,callBack);
    }

    /**
     * Same list pattern as healthKnowledgeList, producing ParkDetail items.
     */
    public static void queryParkingDetail(final BaseActivity activity,final CallBackInterface<List<ParkDetail>> callBack){
        OtherApi.queryParkingDetail(activity, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {
                Gson gson=new Gson();
                List<ParkDetail> list=new ArrayList<>();
                if(response!=null&&response.has("entity")){
                    try {
                        JSONArray array = response.getJSONArray("entity");
                        for (int i = 0; i < array.length(); i++) {
                            list.add(gson.fromJson(array.getJSONObject(i).toString(),ParkDetail.class));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                callBack.callBack(list);
            }
        });
    }

    /**
     * Forwards the anonymity flag, the text and the picture URLs. Success is judged only by the
     * response being non-null and its contents are not inspected, so any non-null reply counts as
     * true.
     */
    public static void sendEmail(final BaseActivity activity,boolean noName,String content,List<String> picurls,final CallBackInterface<Boolean> callBack){
        OtherApi.sendEmail(activity, noName, content, picurls, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {
                callBack.callBack(response!=null);
            }
        });
    }


    /**
     * Builds the doctor list for an office name and a doctor name filter. Each Professor also
     * keeps its element's raw JSON through setOriginJson. A null or empty name is replaced with
     * the fixed label 值班医生, so every Professor added has a non-empty name.
     */
    public static void getProfessorList(final BaseActivity activity, String outpatientOfficeName,String doctorName, final CallBackInterface<List<Professor>> callBack) {
        OtherApi.getProfessorList(activity, outpatientOfficeName,doctorName, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {
                Gson gson = new Gson();
                List<Professor> professorList = new ArrayList<>();
                if (response != null && response.has("entity")) {
                    try {
                        JSONArray array = response.getJSONArray("entity");
                        for (int i = 0; i < array.length(); i++) {
                            Professor professor = gson.fromJson(array.getJSONObject(i).toString(), Professor.class);
                            // The element is serialised again here, so originJson holds the same
                            // text that Gson parsed one line above.
                            professor.setOriginJson(array.getJSONObject(i).toString());
                            if (professor.getName() == null || "".equals(professor.getName())) {
                                professor.setName("值班医生");
                            }
                            professorList.add(professor);
                        }
                    } catch (Exception e) {
                        // A failure drops the remaining elements, but Professors already added
                        // stay in the list that is delivered.
                        e.printStackTrace();
                    }
                }
                callBack.callBack(professorList);
            }
        });
    }

    /**
     * Loads one doctor's details from the "entity" object, using the same originJson and 值班医生 name
     * rules as getProfessorList. The callback receives null when "entity" is absent or when
     * parsing throws before professor is assigned.
     */
    public static void getProfessorIntro(final BaseActivity activity, String doctorId, final CallBackInterface<Professor> callBack) {
        OtherApi.getProfessorIntro(activity, doctorId, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {
                Gson gson = new Gson();
                Professor professor = null;
                if (response != null && response.has("entity")) {
                    try {
                        JSONObject obj = response.getJSONObject("entity");
                        professor = gson.fromJson(obj.toString(), Professor.class);
                        professor.setOriginJson(obj.toString());
                        if (professor.getName() == null || "".equals(professor.getName())) {
                            professor.setName("值班医生");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                callBack.callBack(professor);
            }
        });
    }

    public static void onlineLeaveMessage(final BaseActivity activity, String professorId, String message, final CallBackInterface<Boolean> callBack) {
        // Forwards the doctor id and the message, and OtherApi answers the caller's Boolean
        // callback directly.
        OtherApi.onlineLeaveMessage(activity, professorId, message, callBack);
    }

    /**
     * Loads schedule rows between the two dates. Consecutive rows with the same doctor name and
     * registration type are merged into one entry whose time span grows.
     */
    public static void getDoctorScheduleList(final BaseActivity activity, String startDate, String endDate, final CallBackInterface<List<DoctorSchedule>> callBack) {
        OtherApi.getDoctorScheduleList(activity, startDate, endDate, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {
                Gson gson = new Gson();
                List<DoctorSchedule> scheduleList = new ArrayList<>();
                if (response != null && response.has("entity")) {
                    try {
                        JSONArray array = response.getJSONArray("entity");
                        for (int i = 0; i < array.length(); i++) {
                            DoctorSchedule doctorSchedule = gson.fromJson(array.getJSONObject(i).toString(), DoctorSchedule.class);
                            if (doctorSchedule.getDoctorName() == null || "".equals(doctorSchedule.getDoctorName())) {
                                doctorSchedule.setDoctorName("值班医生");
                            }
                            // 拼接医生挂号信息
                            if (i > 0) {
                                // The merge key is the name joined to the registration type, so
                                // name X with type T gives "XT". The previous row is parsed again
                                // from the raw array and gets the same placeholder name, so it is
                                // compared as it was received, not as it looks after merging.
                                String doctorNewStr = doctorSchedule.getDoctorName() + doctorSchedule.getRegistrationType();
                                DoctorSchedule scheduleOld = gson.fromJson(array.get(i - 1).toString(), DoctorSchedule.class);
                                if (scheduleOld.getDoctorName() == null || "".equals(scheduleOld.getDoctorName())) {
                                    scheduleOld.setDoctorName("值班医生");
                                }
                                String doctorOldStr = scheduleOld.getDoctorName() + scheduleOld.getRegistrationType();
                                // Only neighbouring rows are compared. Rows of one doctor that are
                                // split by another doctor's row stay as separate entries.
                                if (doctorNewStr != null && !doctorNewStr.equals(doctorOldStr)) {
                                    // 不相等
                                    scheduleList.add(doctorSchedule);
                                } else {
                                    // The last saved entry is the one that took in the previous
                                    // row, because an equal row merges into it instead of being
                                    // added. When i > 0 the list is not empty, since row 0 is
                                    // always added first.
                                    DoctorSchedule scheduleOldSaved = scheduleList.get(scheduleList.size() - 1);
                                    // 相同医生与号别，合并出诊时间
                                    if (Integer.valueOf(scheduleOld.getOutCallEndTime().substring(0, 2)) < Integer.valueOf(doctorSchedule.getOutCallEndTime().substring(0, 2))) {
                                        scheduleOldSaved.setOutCallEndTime(doctorSchedule.getOutCallEndTime());
                                    } else {
                                        scheduleOldSaved.setOutCallStartTime(doctorSchedule.getOutCallStartTime());
                                    }
                                }
                            } else {
                                scheduleList.add(doctorSchedule);
                            }
                        }
                    } catch (Exception e) {
                        // Rows handled before the failure, including merged ones, are still
                        // delivered.
                        e.printStackTrace();
                    }
                }
                callBack.callBack(scheduleList);
            }
        });
    }

    /**
     * Fetches the department overview as one DepartmentInit, which is null when "entity" is
     * absent.
     */
    public static void getHospitalDepartmentList(final BaseActivity activity, final CallBackInterface<DepartmentInit> callBack) {
        OtherApi.getHospitalDepartmentList(activity, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {
                DepartmentInit departmentInit = null;
                if (response != null && response.has("entity")) {
                    JSONObject object = response.optJSONObject("entity");
                    departmentInit = new Gson().fromJson(object.toString(), DepartmentInit.class);
                }
                callBack.callBack(departmentInit);
            }
        });
    }

    /**
     * Fills in details for the first department of an existing DepartmentInit. The department id
     * is read before the request, so departmentInit and its first department must be non-null at
     * call time. The callback carries only true, and the results are written into departmentInit.
     */
    public static void getHospitalDepartmentDetail(final BaseActivity activity, final DepartmentInit departmentInit, final CallBackInterface<Boolean> callBack) {
        OtherApi.getHospitalDepartmentDetail(activity, departmentInit.getFirstDepartment().getDepartmentId(), new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {
                if (response != null && response.has("entity")) {
                    JSONObject object = response.optJSONObject("entity");
                    Gson gson = new Gson();
                    JSONArray array = object.optJSONArray("clinicItemList");
                    // Clearing before refilling means repeated calls replace the first
                    // department's clinic items rather than adding to them.
                    departmentInit.getFirstDepartmentClinicItemList().clear();
                    for (int i = 0; i < array.length(); i++) {
                        departmentInit.getFirstDepartmentClinicItemList().add(gson.fromJson(array.optJSONObject(i).toString(), DepartmentInit.ClinicItem.class));
                    }
                    // object now points to the nested "department" object inside the entity.
                    object = object.optJSONObject("department");
                    // Only team, intro and picUrl are copied onto the existing Department. Its
                    // other fields, such as the id used for the request, keep their values.
                    DepartmentInit.Department department = departmentInit.getFirstDepartment();
                    DepartmentInit.Department resultDepartment = gson.fromJson(object.toString(), DepartmentInit.Department.class);
                    department.setTeam(resultDepartment.getTeam());
                    department.setIntro(resultDepartment.getIntro());
                    department.setPicUrl(resultDepartment.getPicUrl());
                }
                // true is sent whether or not the reply carried an "entity", so true does not mean
                // that any data changed.
                callBack.callBack(true);
            }
        });
    }

    /**
     * Same in-place pattern for one clinic item, looked up by its itemId. Only intro is copied
     * from the fetched item, and the callback always receives true.
     */
    public static void getClinicItemDetail(final BaseActivity activity, final DepartmentInit.ClinicItem clinicItem, final CallBackInterface<Boolean> callBack) {
        OtherApi.getClinicItemDetail(activity, clinicItem.getItemId(), new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {
                if (response != null && response.has("entity")) {
                    Gson gson = new Gson();
                    DepartmentInit.ClinicItem temp = gson.fromJson(response.optJSONObject("entity").toString(), DepartmentInit.ClinicItem.class);
                    clinicItem.setIntro(temp.getIntro());
                }
                callBack.callBack(true);
            }
        });
    }

    /**
     * Parses the attendance guide list with the try inside the loop, so a JSONException on one
     * element skips only that element and the rest are still added.
     */
    public static void getAttendanceGuideList(final BaseActivity activity, final CallBackInterface<List<AttendanceGuide>> callBack) {
        OtherApi.getAttendanceGuideList(activity, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {
                Gson gson = new Gson();
                List<AttendanceGuide> list = new ArrayList<>();
                if (response != null && response.has("entity")) {
                    JSONArray array = response.optJSONArray("entity");
                    for (int i = 0; i < array.length(); i++) {
                        try {
                            list.add(gson.fromJson(array.getJSONObject(i).toString(), AttendanceGuide.class));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                callBack.callBack(list);
            }
        });
    }

    /**
     * The announcement list reuses the AttendanceGuide bean. Elements are read with optJSONObject
     * and nothing is caught here.
     */
    public static void getAnnounceList(final BaseActivity activity, final CallBackInterface<List<AttendanceGuide>> callBack) {
        OtherApi.getAnnounce(activity, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {
                Gson gson = new Gson();
                List<AttendanceGuide> list = new ArrayList<>();
                if (response != null && response.has("entity")) {
                    JSONArray array = response.optJSONArray("entity");
                    for (int i = 0; i < array.length(); i++) {
                        list.add(gson.fromJson(array.optJSONObject(i).toString(), AttendanceGuide.class));
                    }
                }
                callBack.callBack(list);
            }
        });
    }

    /**
     * Looks up one announcement by the announcementsId already held in attendanceGuide, then
     * copies content and title back into that same object. The callback always receives true.
     */
    public static void getAnnounceDetail(final BaseActivity activity, final AttendanceGuide attendanceGuide, final CallBackInterface<Boolean> callBack) {
        OtherApi.getAnnounceDetail(activity, attendanceGuide.getAnnouncementsId(), new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {
                if (response != null && response.has("entity")) {
                    Gson gson = new Gson();
                    AttendanceGuide temp = gson.fromJson(response.optJSONObject("entity").toString(), AttendanceGuide.class);
                    attendanceGuide.setContent(temp.getContent());
                    attendanceGuide.setTitle(temp.getTitle());
                }
                callBack.callBack(true);
            }
        });
    }

    /**
     * 条件 初始化医院
     *
     * @param activity
     */
    public static void initFloorGuide(final BaseActivity activity, final CallBackInterface<FloorGuide> callBack) {
        // Gives a FloorGuide parsed from "entity", or null when the response is null or lacks that
        // key.
        OtherApi.initFloorGuide(activity, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {
                FloorGuide floorGuide = null;
                if (response != null && response.has("entity")) {
                    Gson gson = new Gson();
                    floorGuide = gson.fromJson(response.optJSONObject("entity").toString(), FloorGuide.class);
                }
                callBack.callBack(floorGuide);
            }
        });
    }

    /**
     * 根据医院ID获取所有楼层
     *
     * @param activity
     */
    public static void getFloorGuideByConstructionId(final BaseActivity activity, final FloorGuide floorGuide, String constructionId, final CallBackInterface<Boolean> callBack) {
        OtherApi.getFloorGuideByConstructionId(activity, constructionId, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {
                // The list is cleared before the response is checked, so a null reply leaves the
                // first construction's floor list empty rather than stale. floorGuide and that
                // list must be non-null, and the callback always receives true.
                floorGuide.getFirstConstructionFloor().clear();
                Gson gson = new Gson();
                if (response != null && response.has("entity")) {
                    JSONArray array = response.optJSONArray("entity");
                    for (int i = 0; i < array.length(); i++) {
                        floorGuide.getFirstConstructionFloor().add(gson.fromJson(array.optJSONObject(i).toString(), FloorGuide.ConstructionFloor.class));
                    }
                }
                callBack.callBack(true);
            }
        });
    }

    /**
     * 根据关键词和当前医院获取楼层信息
     */
    public static void getFloorGuideByKey(final BaseActivity activity, String keyWord, final CallBackInterface<List<FloorGuide.ConstructionFloor>> callBack) {
        // Floors matching the keyword, returned as a fresh list that is empty when there is no
        // "entity".
        OtherApi.getFloorGuideByKey(activity, keyWord, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {
                List<FloorGuide.ConstructionFloor> constructionFloorList = new ArrayList<>();
                Gson gson = new Gson();
                if (response != null && response.has("entity")) {
                    JSONArray array = response.optJSONArray("entity");
                    for (int i = 0; i < array.length(); i++) {
                        constructionFloorList.add(gson.fromJson(array.optJSONObject(i).toString(), FloorGuide.ConstructionFloor.class));
                    }
                }
                callBack.callBack(constructionFloorList);
            }
        });
    }

    /**
     * 获取FAQ信息
     */
    public static void getFAQ(final BaseActivity activity, final CallBackInterface<List<Question>> callBack) {
        // FAQ entries parsed one by one into Question objects, giving an empty list when there is
        // no "entity".
        OtherApi.getFAQ(activity, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {
                List<Question> questionList = new ArrayList<>();
                Gson gson = new Gson();
                if (response != null && response.has("entity")) {
                    JSONArray array = response.optJSONArray("entity");
                    for (int i = 0; i < array.length(); i++) {
                        questionList.add(gson.fromJson(array.optJSONObject(i).toString(), Question.class));
                    }
                }
                callBack.callBack(questionList);
            }
        });
    }

    public static void getHospitalAbout(final BaseActivity activity,final CallBackInterface<JSONObject> callBack){
        // The raw JSON reply from HospitalApi reaches the caller unparsed.
        HospitalApi.getHospitalAbout(activity,callBack);
    }

    /**
     * Price categories as one PriceQuery, or null without "entity".
     */
    public static void getPriceTypeList(final BaseActivity activity, final CallBackInterface<PriceQuery> callBack) {
        OtherApi.getPriceTypeList(activity, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {
                PriceQuery priceQuery = null;
                Gson gson = new Gson();
                if (response != null && response.has("entity")) {
                    priceQuery = gson.fromJson(response.optJSONObject("entity").toString(), PriceQuery.class);
                }
                callBack.callBack(priceQuery);
            }
        });
    }

    /**
     * One page of price items for a price type. The page number is a String and is forwarded as
     * given.
     */
    public static void getPriceItemList(final BaseActivity activity, PriceQuery.PriceType priceType, String page, final CallBackInterface<List<PriceQuery.PriceItem>> callBack) {
        OtherApi.getPriceItemList(activity, priceType, page, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {
                List<PriceQuery.PriceItem> informationList = new ArrayList<>();
                Gson gson = new Gson();
                if (response != null && response.has("entity")) {
                    JSONArray array = response.optJSONArray("entity");
                    for (int i = 0; i < array.length(); i++) {
                        informationList.add(gson.fromJson(array.optJSONObject(i).toString(), PriceQuery.PriceItem.class));
                    }
                }

                callBack.callBack(informationList);
            }
        });
    }

    /**
     * Sends the same request as getPriceItemList but expects "entity" to be an array whose first
     * element is an object of arrays, and only element 0 is read. Each key becomes a map key
     * holding its parsed items, so entity [{"A":[a1,a2],"B":[b1]}] gives {A:[a1,a2], B:[b1]}. A
     * HashMap keeps no key order.
     */
    public static void getPriceItemHasSecondItemList(final BaseActivity activity, PriceQuery.PriceType priceType, String page, final CallBackInterface<Map<String, List<PriceQuery.PriceItem>>> callBack) {
        OtherApi.getPriceItemList(activity, priceType, page, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {
                Map<String, List<PriceQuery.PriceItem>> stringListMap = new HashMap<>();
                Gson gson = new Gson();
                if (response != null && response.has("entity")) {
                    JSONObject object = response.optJSONArray("entity").optJSONObject(0);
                    Iterator<String> keys = object.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        JSONArray array = object.optJSONArray(key);
                        List<PriceQuery.PriceItem> list = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            list.add(gson.fromJson(array.optJSONObject(i).toString(), PriceQuery.PriceItem.class));
                        }
                        // A key already in the map has its items appended to the existing list; a
                        // new key stores the freshly built list.
                        if (stringListMap.containsKey(key)) {
                            stringListMap.get(key).addAll(list);
                        } else {
                            stringListMap.put(key, list);
                        }
                    }
                }

                callBack.callBack(stringListMap);
            }
        });
    }

    /**
     * Price items found by name, parsed into a fresh list that is empty without "entity".
     */
    public static void getPriceItemByNameList(final BaseActivity activity, String name, final CallBackInterface<List<PriceQuery.PriceItem>> callBack) {
        OtherApi.getPriceItemByNameList(activity, name, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {
                List<PriceQuery.PriceItem> informationList = new ArrayList<>();
                Gson gson = new Gson();
                if (response != null && response.has("entity")) {
                    JSONArray array = response.optJSONArray("entity");
                    for (int i = 0; i < array.length(); i++) {
                        informationList.add(gson.fromJson(array.optJSONObject(i).toString(), PriceQuery.PriceItem.class));
                    }
                }
                callBack.callBack(informationList);
            }
        });
    }

    /**
     * Same list parsing for HospitalNew items. The RequestFactory that OtherApi returns is handed
     * back to the caller unchanged.
     */
    public static RequestFactory getHospitalNews(final BaseActivity activity, final CallBackInterface<List<HospitalNew>> callBack) {
        return OtherApi.getHospitalNews(activity, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {
                List<HospitalNew> objLst = new ArrayList<>();
                Gson gson = new Gson();
                if (response != null && response.has("entity")) {
                    JSONArray array = response.optJSONArray("entity");
                    for (int i = 0; i < array.length(); i++) {
                        objLst.add(gson.fromJson(array.optJSONObject(i).toString(), HospitalNew.class));
                    }
                }
                callBack.callBack(objLst);
            }
        });
    }

    /**
     * Same as getHospitalNews, for HospitalNewStop items.
     */
    public static RequestFactory getHospitalNewsStop(final BaseActivity activity, final CallBackInterface<List<HospitalNewStop>> callBack) {
        return OtherApi.getHospitalNewsStop(activity, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {
                List<HospitalNewStop> objLst = new ArrayList<>();
                Gson gson = new Gson();
                if (response != null && response.has("entity")) {
                    JSONArray array = response.optJSONArray("entity");
                    for (int i = 0; i < array.length(); i++) {
                        objLst.add(gson.fromJson(array.optJSONObject(i).toString(), HospitalNewStop.class));
                    }
                }
                callBack.callBack(objLst);
            }
        });
    }

    /**
     * Bed information parsed into QueryBed items, giving an empty list without "entity".
     */
    public static void queryBedInfo(final BaseActivity activity,final CallBackInterface<List<QueryBed>> callBack){
        OtherApi.queryBedInfo(activity, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {
                List<QueryBed> objLst = new ArrayList<>();
                Gson gson = new Gson();
                if (response != null && response.has("entity")) {
                    JSONArray array = response.optJSONArray("entity");
                    for (int i = 0; i < array.length(); i++) {
                        objLst.add(gson.fromJson(array.optJSONObject(i).toString(), QueryBed.class));
                    }
                }
                callBack.callBack(objLst);
            }
        });
    }

    /**
     * Parses YbIncome records for the given card and date range. The card and both dates are
     * forwarded to OtherApi unchanged.
     */
    public static void queryYbIncome(final BaseActivity activity, Card card,String startDate,String endDate,final CallBackInterface<List<YbIncome>> callBack){
        OtherApi.queryYbIncome(activity, card,startDate,endDate, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {
                List<YbIncome> objLst = new ArrayList<>();
                Gson gson = new Gson();
                if (response != null && response.has("entity")) {
                    JSONArray array = response.optJSONArray("entity");
                    for (int i = 0; i < array.length(); i++) {
                        objLst.add(gson.fromJson(array.optJSONObject(i).toString(), YbIncome.class));
                    }
                }
                callBack.callBack(objLst);
            }
        });
    }

    /**
     * Meal order categories parsed into OrderMealType items.
     */
    public static void getOrderTypeList(final BaseActivity activity,final CallBackInterface<List<OrderMealType>> callBack){
        OtherApi.getOrderTypeList(activity, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {
                List<OrderMealType> objLst = new ArrayList<>();
                Gson gson = new Gson();
                if (response != null && response.has("entity")) {
                    JSONArray array = response.optJSONArray("entity");
                    for (int i = 0; i < array.length(); i++) {
                        objLst.add(gson.fromJson(array.optJSONObject(i).toString(), OrderMealType.class));
                    }
                }
                callBack.callBack(objLst);
            }
        });
    }

    /**
     * Meal order entries parsed into OrderMealDetail items.
     */
    public static void getOrderDetailList(final BaseActivity activity,final CallBackInterface<List<OrderMealDetail>> callBack){
        OtherApi.getOrderDetailList(activity, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {
                List<OrderMealDetail> objLst = new ArrayList<>();
                Gson gson = new Gson();
                if (response != null && response.has("entity")) {
                    JSONArray array = response.optJSONArray("entity");
                    for (int i = 0; i < array.length(); i++) {
                        objLst.add(gson.fromJson(array.optJSONObject(i).toString(), OrderMealDetail.class));
                    }
                }
                callBack.callBack(objLst);
            }
        });
    }

    /**
     * Notices parsed into OperationNotice items, giving an empty list without "entity".
     */
    public static void getOperationNoticeList(final BaseActivity activity,final CallBackInterface<List<OperationNotice>> callBack){
        OtherApi.getOperationNoticeList(activity, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {
                List<OperationNotice> objLst = new ArrayList<>();
                Gson gson = new Gson();
                if (response != null && response.has("entity")) {
                    JSONArray array = response.optJSONArray("entity");
                    for (int i = 0; i < array.length(); i++) {
                        objLst.add(gson.fromJson(array.optJSONObject(i).toString(), OperationNotice.class));
                    }
                }
                callBack.callBack(objLst);
            }
        });
    }

    /**
     * Unlike the other single-object methods here, the fallback is a new empty
     * HealthEduEnvironment rather than null. The callback gets that object when "entity" is
     * absent.
     */
    public static void getHealthEduArea(final BaseActivity activity,final CallBackInterface<HealthEduEnvironment> callBack){
        OtherApi.getHealthEduArea(activity, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {
                Gson gson = new Gson();
                HealthEduEnvironment obj=new HealthEduEnvironment();
                if (response != null && response.has("entity")) {
                    obj=gson.fromJson(response.optJSONObject("entity").toString(),HealthEduEnvironment.class);
                }
                callBack.callBack(obj);
            }
        });
    }

    /**
     * HealthEduDoctor items parsed from the "entity" array.
     */
    public static void getHealthEduDoctorsList(final BaseActivity activity,final CallBackInterface<List<HealthEduDoctor>> callBack){
        OtherApi.getHealthEduDoctorsList(activity, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {
                List<HealthEduDoctor> objLst = new ArrayList<>();
                Gson gson = new Gson();
                if (response != null && response.has("entity")) {
                    JSONArray array = response.optJSONArray("entity");
                    for (int i = 0; i < array.length(); i++) {
                        objLst.add(gson.fromJson(array.optJSONObject(i).toString(), HealthEduDoctor.class));
                    }
                }
                callBack.callBack(objLst);
            }
        });
    }

    /**
     * Delivers the "rules" string of the entity. The result is "" when "entity" is missing, and
     * optString also gives "" when "rules" is absent.
     */
    public static void getHealthRules(final BaseActivity activity,final CallBackInterface<String> callBack){
        OtherApi.getHealthRules(activity, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {
                String obj="";
                if (response != null && response.has("entity")) {
                    obj=response.optJSONObject("entity").optString("rules");
                }
                callBack.callBack(obj);
            }
        });
    }

    /**
     * HealthEduDisease items parsed from the "entity" array.
     */
    public static void getHealthEduDiseaseList(final BaseActivity activity,final CallBackInterface<List<HealthEduDisease>> callBack){
        OtherApi.getHealthEduDiseaseList(activity, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {
                List<HealthEduDisease> objLst = new ArrayList<>();
                Gson gson = new Gson();
                if (response != null && response.has("entity")) {
                    JSONArray array = response.optJSONArray("entity");
                    for (int i = 0; i < array.length(); i++) {
                        objLst.add(gson.fromJson(array.optJSONObject(i).toString(), HealthEduDisease.class));
                    }
                }
                callBack.callBack(objLst);
            }
        });
    }

    /**
     * AppointCheck items parsed from the "entity" array, giving an empty list without it.
     */
    public static void getAppointCheckList(final BaseActivity activity,final CallBackInterface<List<AppointCheck>> callBack){
        OtherApi.getAppointCheckList(activity, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {
                List<AppointCheck> objLst = new ArrayList<>();
                Gson gson = new Gson();
                if (response != null && response.has("entity")) {
                    JSONArray array = response.optJSONArray("entity");
                    for (int i = 0; i < array.length(); i++) {
                        objLst.add(gson.fromJson(array.optJSONObject(i).toString(), AppointCheck.class));
                    }
                }
                callBack.callBack(objLst);
            }
        });
    }

    public static void getJktPayOrder(final BaseActivity activity,JSONObject param,final CallBackInterface<JSONObject> callBack){
        // The param object goes to OtherApi as given, and the raw JSON reply reaches the caller
        // unparsed.
        OtherApi.getJktPayOrder(activity, param, callBack);
    }

    public static void getJktPayOrderCheck(final BaseActivity activity,JSONObject param,final CallBackInterface<JSONObject> callBack){
        // Same pass-through as getJktPayOrder, for the matching check request.
        OtherApi.getJktPayOrderCheck(activity, param, callBack);
    }


}
