/*
 * Static wrappers that post hospital requests through HttpJsonFactory. Each method builds a
 * JSONObject of parameters, creates a request with an anonymous HttpJsonCallBackInterface and
 * starts it with executeRequest(false). The list, function, ad and config loaders parse the
 * response's "entity" field with Gson and store the result in the HospitalManager singleton. They
 * report only a success flag from complementRequest, so the loaded data is read back from that
 * manager. The lookup, pay-check and about methods instead hand the caller a parsed Hospital or
 * the raw JSONObject, and most of them also switch the activity's body view.
 * checkHospitalCanPayMoney and getHospitalAbout read HospitalManager's current hospital, so it has
 * to be set before either is called.
 */
package com.fenbetor.palmhospital.prescent.api;

import com.google.gson.Gson;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.HttpJsonCallBackInterface;
import com.fenbetor.common.utils.SharedPreferencesUtil;
import com.fenbetor.common.utils.ToastUtil;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.bean.HospitalAd;
import com.fenbetor.palmhospital.bean.HospitalFunction;
import com.fenbetor.palmhospital.common.HttpJsonFactory;
import com.fenbetor.palmhospital.config.GloableConfig;
import com.fenbetor.palmhospital.config.Urls;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医院相关请求API
 *
 */
public class HospitalApi {

    /**
     * Private so the class serves only through its static methods.
     */
    private HospitalApi() {
    }

    /**
     * 获取医院列表
     */
    public static void getHospitalList(final BaseActivity activity, final CallBackInterface<Boolean> callBack) {
        //清除刷新医院列表的标记
        SharedPreferencesUtil.delete("NEDD_RELOAD_HOSPITAL_LIST");
        // No parameters are sent for the full list, so the body is an empty JSON object.
        JSONObject param = new JSONObject();
        try {
            // Only complementRequest forwards to callBack, so the caller gets a success flag but
            // no list. The parsed hospitals are reachable only through HospitalManager. error and
            // failed just show the message as a toast.
            HttpJsonFactory.getRequestFactory(activity, Urls.HOSPITAL_POST_URL, param, true,false, false, new HttpJsonCallBackInterface() {
                @Override
                public void success(JSONObject jsonObj) {
                    // A new Gson is built for each response; it only maps each array element to a
                    // Hospital.
                    Gson gson = new Gson();
                    try {
                        // getJSONArray throws JSONException if entity is missing or is not an
                        // array. The catch below then skips every HospitalManager update, so the
                        // manager keeps whatever it held before.
                        JSONArray hospitalArray = jsonObj.getJSONArray("entity");
                        //当前版本可显示的医院
                        List<Hospital> list = new ArrayList<Hospital>();
                        //所有的医院
                        List<Hospital> list1 = new ArrayList<Hospital>();
                        // j holds the length so it is read once. For an empty array both lists
                        // stay empty, and setHospitalList receives an empty list.
                        for (int i = 0, j = hospitalArray.length(); i < j; i++) {
                            // Each element is turned back into a string and parsed by Gson into a
                            // Hospital; fields absent from the JSON keep their defaults.
                            Hospital hospital = gson.fromJson(hospitalArray.getJSONObject(i).toString(), Hospital.class);
                            //版本340只显示指定id的医院
                            if (GloableConfig.AppVersionCode == 340) {
                                String hospitalId = hospital.getHospitalId();
                                // Putting the constant first means a null hospitalId does not
                                // throw; such a hospital is simply left out of the visible list.
                                if ("520321".equals(hospitalId) || "520322".equals(hospitalId) || "520323".equals(hospitalId)) {
                                    list.add(hospital);
                                }
                            } else {
                                list.add(hospital);
                            }
                            // Every parsed hospital goes into list1 whatever the version, so the
                            // id map below also covers hospitals hidden from the visible list.
                            list1.add(hospital);
                        }
                        // The visible list and the id map are fed separately. With three matching
                        // ids among ten entries, the list holds 3 hospitals while the map receives
                        // all 10.
                        HospitalManager.getInstance().setHospitalList(list);
                        for (Hospital hospital : list1) {
                            // put replaces by id, so a repeated hospitalId keeps the later entry.
                            // Nothing removes keys here, so ids from earlier loads stay in the
                            // map.
                            HospitalManager.getInstance().getHospitalMap().put(hospital.getHospitalId(), hospital);
                        }
                        // Clearing empties only this local list; the Hospital objects stay
                        // referenced by the map.
                        list1.clear();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void error(String msg) {
                    ToastUtil.showToast(activity, msg);
                }

                @Override
                public void failed(String msg) {
                    ToastUtil.showToast(activity, msg);
                }

                @Override
                public void complementRequest(boolean success) {
                    //获取医院列表完毕回调
                    callBack.callBack(success);
                }
            }).executeRequest(false);
        } catch (Exception e) {
            // Only exceptions thrown while creating or starting the request land here. callBack is
            // then not called at all.
            e.printStackTrace();
        }
    }

    /**
     * Posts hospitalId and userId to the change endpoint. success ignores the response body, so
     * the caller only learns the flag passed to complementRequest.
     */
    public static void changeHospital(final BaseActivity context, String hospitalId, String userId, final CallBackInterface<Boolean> callBack) {

        JSONObject param = new JSONObject();

        // If any step before executeRequest throws, the catch below prints it and callBack is not
        // invoked.
        try {
            param.put("hospitalId", hospitalId);
            param.put("userId", userId);
            HttpJsonFactory.getRequestFactory(context, Urls.HOSPITAL_CHANGE_POST_URL, param, true,false, true, new HttpJsonCallBackInterface() {

                @Override
                public void success(JSONObject paramJsonObject) {
                }

                @Override
                public void error(String message) {
                    // error and failed both use the activity's own showToast rather than
                    // ToastUtil.
                    context.showToast(message);
                }

                @Override
                public void failed(String message) {
                    context.showToast(message);
                }

                @Override
                public void complementRequest(boolean flag) {
                    callBack.callBack(flag);
                }
            }).executeRequest(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches one hospital and delivers it parsed as a Hospital. success, error and failed each
     * call the callback, passing null on a parse error, an error or a failure, so callers must
     * check for null. complementRequest does nothing here.
     */
    public static void getHospitalByHospitalId(final BaseActivity context, String hospitalId, final CallBackInterface<Hospital> callBackGetHospitalByHospitalId) {
        JSONObject param = new JSONObject();
        try {
            param.put("hospitalId", hospitalId);
            // Same endpoint as getHospitalById, which returns the raw response object instead of a
            // parsed Hospital.
            HttpJsonFactory.getRequestFactory(context, Urls.QUERY_HOSPITAL_POST_URL, param, true,true, true, new HttpJsonCallBackInterface() {

                @Override
                public void success(JSONObject paramJsonObject) {
                    Gson gson = new Gson();
                    try {
                        // Only the entity object is converted; the rest of the response is
                        // dropped.
                        JSONObject obj = paramJsonObject.getJSONObject("entity");
                        callBackGetHospitalByHospitalId.callBack(gson.fromJson(obj.toString(), Hospital.class));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A missing or non-object entity still produces an answer, a null
                        // Hospital.
                        callBackGetHospitalByHospitalId.callBack(null);
                    }
                }

                @Override
                public void error(String message) {
                    context.showToast(message);
                    callBackGetHospitalByHospitalId.callBack(null);
                }

                @Override
                public void failed(String message) {
                    context.showToast(message);
                    callBackGetHospitalByHospitalId.callBack(null);
                }

                @Override
                public void complementRequest(boolean flag) {
                }
            }).executeRequest(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据医院id获取医院功能
     */
    public static void getHospitalFunctionByHospitalId(final BaseActivity activity, String hospitalId, final CallBackInterface<Boolean> callBack) {
        JSONObject param = new JSONObject();
        try {
            param.put("hospitalId", hospitalId);
            // error and failed are empty, so a failed load shows nothing to the user. callBack
            // still receives the flag through complementRequest.
            HttpJsonFactory.getRequestFactory(activity, Urls.HOSPITALFUNCTION_POST_URL, param, true, false,true, new HttpJsonCallBackInterface() {
                @Override
                public void success(JSONObject jsonObj) {
                    Gson gson = new Gson();
                    try {
                        JSONArray hospitalArray = jsonObj.getJSONArray("entity");
                        List<HospitalFunction> list = new ArrayList<HospitalFunction>();
                        for (int i = 0, j = hospitalArray.length(); i < j; i++) {
                            // Each array element becomes one HospitalFunction, in array order.
                            list.add(gson.fromJson(hospitalArray.getJSONObject(i).toString(), HospitalFunction.class));
                        }
                        // On a JSONException this line is skipped, so HospitalManager keeps its
                        // earlier function list.
                        HospitalManager.getInstance().setHospitalFunctionList(list);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }



                }

                @Override
                public void error(String msg) {
                }

                @Override
                public void failed(String msg) {
                }

                @Override
                public void complementRequest(boolean success) {
                    callBack.callBack(success);
                }
            }).executeRequest(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 通过医院id获取医院的广告模块信息
     */
    public static void getHospitalAdByHospitalId(final BaseActivity activity, String hospitalId, boolean showDialog, final CallBackInterface<Boolean> callBack) {
        JSONObject param = new JSONObject();
        try {
            param.put("hospitalId", hospitalId);
            // The caller's showDialog fills the middle flag of the factory call, where the other
            // loaders pass a constant.
            HttpJsonFactory.getRequestFactory(activity, Urls.GET_HOSPITAL_IMAGELIST_URL, param, true, showDialog, true,
                    new HttpJsonCallBackInterface() {
                        @Override
                        public void success(JSONObject jsonObj) {
                            Gson gson = new Gson();
                            try {
                                JSONArray hospitalArray = jsonObj.getJSONArray("entity");
                                List<HospitalAd> list = new ArrayList<HospitalAd>();
                                for (int i = 0, j = hospitalArray.length(); i < j; i++) {
                                    list.add(gson.fromJson(hospitalArray.getJSONObject(i).toString(), HospitalAd.class));
                                }
                                // The parsed ads are stored with setAdList; the callback below
                                // carries only the success flag.
                                HospitalManager.getInstance().setAdList(list);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void error(String msg) {
                            ToastUtil.showToast(activity, msg);
                        }

                        @Override
                        public void failed(String msg) {
                            ToastUtil.showToast(activity, msg);
                        }

                        @Override
                        public void complementRequest(boolean success) {
                            callBack.callBack(success);
                        }
                    }).executeRequest(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据医院id获取该医院的配置
     */
    public static void getHospitalConfigByHospitalId(final BaseActivity activity, String hospitalId, final CallBackInterface<Boolean> callBack) {

        JSONObject param = new JSONObject();
        try {
            param.put("hospitalId", hospitalId);
            // Same pattern as the function loader, except that error and failed show a toast.
            HttpJsonFactory.getRequestFactory(activity, Urls.HOSPITAL_CONFIG_POST_URL, param, true, false,true, new HttpJsonCallBackInterface() {
                @Override
                public void success(JSONObject jsonObj) {

                    Gson gson = new Gson();

                    try {
                        JSONArray hospitalArray = jsonObj.getJSONArray("entity");
                        // Flattens the entity array of objects into one code-to-value map.
                        Map<String, Object> map = new HashMap<String, Object>();
                        for (int i = 0, j = hospitalArray.length(); i < j; i++) {
                            // Gson parses into a raw Map in which JSON numbers become Double, so a
                            // configValue of 1 arrives as 1.0.
                            Map temp = gson.fromJson(hospitalArray.getJSONObject(i).toString(), Map.class);

                            // Entries lacking either key are skipped rather than stored with a
                            // missing part.
                            if (temp.containsKey("configCode") && temp.containsKey("configValue")) {
                                // Concatenating with "" makes every configCode a String key: a
                                // null code becomes "null" and a numeric code 5 becomes "5.0".
                                String name = "" + temp.get("configCode");
                                Object value = temp.get("configValue");
                                // A repeated configCode replaces the earlier value, so the last
                                // entry in the array wins.
                                map.put(name, value);
                            }
                        }
                        // On a JSONException this is skipped, so HospitalManager keeps its
                        // previous config map.
                        HospitalManager.getInstance().setConfigMap(map);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void error(String paramString) {
                    ToastUtil.showToast(activity, paramString);
                }

                @Override
                public void failed(String paramString) {
                    ToastUtil.showToast(activity, paramString);
                }

                @Override
                public void complementRequest(boolean paramBoolean) {
                    //加载完毕回调
                    callBack.callBack(paramBoolean);
                }
            }).executeRequest(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the whole response object, not just entity, to the caller.
     */
    public static void getHospitalById(final BaseActivity activity, String hospitalId, final CallBackInterface<JSONObject> callBack) {

        JSONObject param = new JSONObject();

        try {
            param.put("hospitalId", hospitalId);
            HttpJsonFactory.getRequestFactory(activity, Urls.QUERY_HOSPITAL_POST_URL, param, true,false, true, new HttpJsonCallBackInterface() {

                @Override
                public void success(JSONObject paramJsonObject) {
                    // The view switches to CONTENT_VIEW before the caller sees the data.
                    activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
                    callBack.callBack(paramJsonObject);
                }

                @Override
                public void error(String message) {
                    // error shows BUSY_VIEW without a toast, while failed shows a toast without
                    // changing the view; both pass null.
                    activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
                    callBack.callBack(null);
                }

                @Override
                public void failed(String message) {
                    ToastUtil.showToast(activity, message);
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



    /**
     * 检查当前医院是否能使用在线支付
     */
    public static void checkHospitalCanPayMoney(final BaseActivity activity, final CallBackInterface<JSONObject> callBack) {

        JSONObject param = new JSONObject();

        try {
            // If no current hospital is set, the next line throws inside the try. The exception is
            // printed and neither a request nor a callback follows.
            Hospital hospital= HospitalManager.getInstance().getCurrentHospital();
            param.put("hospitalId", hospital.getHospitalId());
            param.put("hospitalCode", hospital.getHospitalCode());
            // optype and topupType are sent as the same fixed strings on every check.
            param.put("optype", "0");
            param.put("topupType", "2");
            // The result is the raw response; error and failed both show a toast before passing
            // null.
            HttpJsonFactory.getRequestFactory(activity, Urls.CHECK_PAY_AND_APPOINTMENT, param, false, true, true, new HttpJsonCallBackInterface() {

                @Override
                public void success(JSONObject paramJsonObject) {
                    activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
                    callBack.callBack(paramJsonObject);
                }

                @Override
                public void error(String message) {
                    activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
                    ToastUtil.showToast(activity, message);
                    callBack.callBack(null);
                }

                @Override
                public void failed(String message) {
                    ToastUtil.showToast(activity, message);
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

    /**
     * 获取关于我们相关信息
     */
    public static void getHospitalAbout(final BaseActivity activity, final CallBackInterface<JSONObject> callBack) {

        JSONObject param = new JSONObject();

        try {
            // The chained call throws if no current hospital is set, and the catch below only
            // prints the exception.
            param.put("hospitalId", HospitalManager.getInstance().getCurrentHospital().getHospitalId());
            // On success the view switches to CONTENT_VIEW and the raw response goes to callBack;
            // failed shows a toast and passes null.
            HttpJsonFactory.getRequestFactory(activity, Urls.GET_ABOUT_WE_POST, param, false, true, true, new HttpJsonCallBackInterface() {

                @Override
                public void success(JSONObject paramJsonObject) {
                    activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
                    callBack.callBack(paramJsonObject);
                }

                @Override
                public void error(String message) {
                    activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
                    ToastUtil.showToast(activity, message);
                }

                @Override
                public void failed(String message) {
                    ToastUtil.showToast(activity, message);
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
