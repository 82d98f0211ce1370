/*
 * Wraps AppointApi requests for the appointment flow and turns each JSON reply into beans or
 * simple results for the caller's callback. Most list readers take the reply's "entity" array and
 * map each element with Gson. They also refill a list the caller supplies with the raw elements,
 * so typed beans and their original JSON line up by index. A null reply or one without "entity"
 * gives an empty list rather than null, and a JSONException part-way keeps the items parsed before
 * it. Booking and cancel calls reduce the reply to true when it is non-null.
 */
package com.fenbetor.palmhospital.prescent.operator;

import com.google.gson.Gson;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.palmhospital.bean.AppointDate;
import com.fenbetor.palmhospital.bean.AppointDoctor;
import com.fenbetor.palmhospital.bean.AppointOffice;
import com.fenbetor.palmhospital.bean.AppointRecord;
import com.fenbetor.palmhospital.bean.AppointTime;
import com.fenbetor.palmhospital.bean.Card;
import com.fenbetor.palmhospital.bean.NoCardAppoint;
import com.fenbetor.palmhospital.bean.check.CheckAppoint;
import com.fenbetor.palmhospital.prescent.api.AppointApi;
import com.fenbetor.palmhospital.prescent.controller.AppointController;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppointPageOperator {


    /**
     * Builds the getAppointmentDate request from KSTYPE, the current hospital id from
     * HospitalManager and the flow type from AppointController. The callback runs only when the
     * reply has "entity", and it gets optJSONObject's result, which is null if "entity" is not an
     * object. On a null reply, a missing "entity", or a JSONException while filling the params,
     * the callback is never called.
     */
    public static void getAppointDateScope(final BaseActivity activity, String type, final CallBackInterface<JSONObject> callBack){

        JSONObject param = new JSONObject();
        try {
            param.put("methodName","getAppointmentDate");
            param.put("KSTYPE",type);
            param.put("hospitalId", HospitalManager.getInstance().getCurrentHospital().getHospitalId());
            param.put("flowType", AppointController.getFlowType());

            AppointApi.getAppointDateScope(activity, param, new CallBackInterface<JSONObject>() {
                @Override
                public void callBack(JSONObject s) {

                    Gson gson = new Gson();

                   if (s!=null && s.has("entity")){

                       callBack.callBack(s.optJSONObject("entity"));
                   }


                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * The scope, type and date are passed unchanged to AppointApi.getAppointOffice, and this
     * method does not read them.
     */
    public static void getOffice(final BaseActivity activity, JSONObject scope, final String type, final String date, final List<String> jsonData, final CallBackInterface<List<AppointOffice>> callBack){


        AppointApi.getAppointOffice(activity, scope, type, date, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject object) {

                Gson gson = new Gson();

                List<AppointOffice> list = new ArrayList<AppointOffice>();
                if (object !=null && object.has("entity")){

                    try {
                        JSONArray hospitalArray = object.getJSONArray("entity");
                        // jsonData is cleared only inside the "entity" branch. On a null reply or
                        // one without "entity", its old contents stay while the callback gets an
                        // empty list. getDoctor and getDate clear their lists before the check.
                        jsonData.clear();
                        for (int i = 0; i < hospitalArray.length(); i++) {
                            // Each element is serialized twice, once for the bean and once for
                            // jsonData. Index i of list and of jsonData always refer to the same
                            // server entry.
                            list.add(gson.fromJson(hospitalArray.getJSONObject(i).toString(), AppointOffice.class));
                            jsonData.add(hospitalArray.getJSONObject(i).toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                callBack.callBack(list);

            }
        });


    }

    public static void getDoctor(final BaseActivity activity, JSONObject param, final List<String> jsonData, final CallBackInterface<List<AppointDoctor>> callBack){

        AppointApi.getAppointDoctor(activity, param, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject object) {

                Gson gson = new Gson();

                List<AppointDoctor> list = new ArrayList<AppointDoctor>();
                // Clearing before the "entity" check means a failed reply always leaves jsonData
                // empty, matching the empty list passed to the callback.
                jsonData.clear();
                if (object !=null && object.has("entity")){

                    try {
                        JSONArray hospitalArray = object.getJSONArray("entity");
                        for (int i = 0; i < hospitalArray.length(); i++) {
                            list.add(gson.fromJson(hospitalArray.getJSONObject(i).toString(), AppointDoctor.class));
                            // getJSONObject(i) returns the same object each time, so removing
                            // "regDate" here changes the array element itself. The AppointDoctor
                            // bean built on the line above still holds regDate, but the string
                            // added to jsonData does not.
                            hospitalArray.getJSONObject(i).remove("regDate");
                            jsonData.add(hospitalArray.getJSONObject(i).toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                callBack.callBack(list);

            }
        });

    }

    /**
     * 获取预约日期
     * @param activity
     * @param scope
     */
    public static void getDate(final BaseActivity activity, JSONObject scope, final List<String> dateData, final CallBackInterface<List<AppointDate>> callBack){

        AppointApi.getAppointDate(activity, scope, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject object) {

                Gson gson = new Gson();

                List<AppointDate> list = new ArrayList<AppointDate>();

                dateData.clear();

                if (object !=null && object.has("entity")){

                    try {
                        JSONArray hospitalArray = object.getJSONArray("entity");
                        for (int i = 0; i < hospitalArray.length(); i++) {
                            // The element is serialized once and the same string is used for both
                            // the bean and dateData, so the two lists stay aligned by index.
                            String json = hospitalArray.getJSONObject(i).toString();
                            list.add(gson.fromJson(json, AppointDate.class));
                            dateData.add(json);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                callBack.callBack(list);

            }
        });

    }

    public static void getTimeData(final BaseActivity activity, JSONObject scope, final CallBackInterface<List<AppointTime>> callBack){

        AppointApi.getTimeData(activity, scope, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject object) {

                Gson gson = new Gson();

                List<AppointTime> list = new ArrayList<AppointTime>();
                if (object !=null && object.has("entity")){

                    try {
                        JSONArray hospitalArray = object.getJSONArray("entity");
                        for (int i = 0; i < hospitalArray.length(); i++) {
                            AppointTime appointTime  = gson.fromJson(hospitalArray.getJSONObject(i).toString(), AppointTime.class);
                            // Instead of a side list, the raw JSON of each time slot is kept on
                            // the AppointTime bean itself through setOriginJson.
                            appointTime.setOriginJson(hospitalArray.getJSONObject(i).toString());
                            list.add(appointTime);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                callBack.callBack(list);

            }
        });

    }

    /**
     * Reports true for any non-null reply, whatever it contains, and false only when AppointApi
     * delivers null.
     */
    public static void noCardAppoint(final BaseActivity activity, NoCardAppoint appoint, Map<String, Object> lastStepParam, final CallBackInterface<Boolean> callBack){

        AppointApi.noCardAppoint(activity, appoint, lastStepParam, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject jsonObject) {

                if (jsonObject!=null){
                    callBack.callBack(true);
                }else {
                    callBack.callBack(false);
                }

            }
        });

    }

    /**
     * The reply, including null, is forwarded to the caller unchanged.
     */
    public static void appoint(final BaseActivity activity, Map<String, Object> lastStepParam, String bookdId, final CallBackInterface<JSONObject> callBack){

        AppointApi.appoint(activity, lastStepParam, bookdId, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject object) {
                callBack.callBack(object);
            }
        });
    }


    /**
     * The caller's callback is handed straight to AppointApi with no wrapper, so whatever that
     * call delivers reaches the caller as-is.
     */
    public static void appoint(final BaseActivity activity, Map<String, Object> lastStepParam, final CallBackInterface<JSONObject> callBack){

        AppointApi.appoint(activity, lastStepParam, callBack);
    }

    /**
     * 战疫
     * @param activity
     * @param lastStepParam
     * @param bookdId
     * @param callBack
     */
    public static void appointZhanyong(final BaseActivity activity, Map<String, Object> lastStepParam, String bookdId, final CallBackInterface<JSONObject> callBack){

        // Makes the same AppointApi.appoint call with bookdId as the other appoint overload and
        // forwards the reply unchanged.
        AppointApi.appoint(activity, lastStepParam, bookdId, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject jsonObject) {
                callBack.callBack(jsonObject);
            }
        });
    }

    /**
     * Unlike the other list readers, lists receives the JSONObject elements themselves rather than
     * their strings. It is cleared before the check, so a failed reply leaves it empty.
     */
    public static void getAppointRecord(BaseActivity activity, String cardNo, String cardType, String cardId, final List<JSONObject> lists, final CallBackInterface<List<AppointRecord>> callBack){

        AppointApi.getAppointRecord(activity, cardNo, cardType, cardId, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject object) {

                Gson gson = new Gson();

                List<AppointRecord> list = new ArrayList<AppointRecord>();
                lists.clear();
                if (object !=null && object.has("entity")){

                    try {
                        JSONArray hospitalArray = object.getJSONArray("entity");
                        for (int i = 0; i < hospitalArray.length(); i++) {
                            list.add(gson.fromJson(hospitalArray.getJSONObject(i).toString(), AppointRecord.class));
                            lists.add(hospitalArray.getJSONObject(i));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                callBack.callBack(list);

            }
        });


    }

    /**
     * True for any non-null reply and false only for null; the reply's content is not inspected.
     */
    public static void cancleAppoint(BaseActivity activity, Card card, JSONObject param, final CallBackInterface<Boolean> callBack){


        AppointApi.cancleAppoint(activity, card, param, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject jsonObject) {

                if (jsonObject!=null){
                    callBack.callBack(true);
                }else {
                    callBack.callBack(false);
                }

            }
        });

    }

    /**
     * Pure pass-through: AppointApi.getAppApoint calls the caller's callback directly.
     */
    public static void getAppApoint(final BaseActivity activity, final CallBackInterface<JSONObject> callBack){

        AppointApi.getAppApoint(activity, callBack);

    }

    /**
     * 检查预约
     * @param activity
     * @param callBack
     */
    public static void getCheckApoint(final BaseActivity activity, final CallBackInterface<CheckAppoint> callBack){

        // The callback gets null when the reply is null or its "entity" is missing or not an
        // object. Otherwise "entity" is read as an object and mapped to CheckAppoint.
        AppointApi.getCheckApoint(activity, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject object) {

                Gson gson = new Gson();

                if (object !=null && object.optJSONObject("entity") != null){

                    callBack.callBack(gson.fromJson(object.optJSONObject("entity").toString(), CheckAppoint.class));

                }else {
                    callBack.callBack(null);

                }

            }
        });


    }

}
