/*
 * Wraps EvaluationApi calls and turns their JSON responses into evaluation beans or a success flag
 * for the caller's callback. Each method gives its arguments to the matching API call together
 * with an anonymous callback. That callback reads entity from the response, parses it with Gson,
 * and then calls the caller's callback. When the response carries nothing usable, list methods
 * deliver an empty or shortened list and single-object methods deliver null. The two submit
 * methods report success simply as a non-null response.
 */
package com.fenbetor.palmhospital.prescent.operator;

import com.google.gson.Gson;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.palmhospital.bean.EvaluationDoctorHave;
import com.fenbetor.palmhospital.bean.EvaluationDoctorNeed;
import com.fenbetor.palmhospital.bean.JiuZhenEvaluation;
import com.fenbetor.palmhospital.prescent.api.EvaluationApi;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationPageOperator {

    /**
     * Parses the entity array into EvaluationDoctorNeed items.
     */
    public static void getNeedEvaluationDoctorList(BaseActivity activity, final CallBackInterface<List<EvaluationDoctorNeed>> callBack) {
        EvaluationApi.getNeedEvaluationDoctorList(activity, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {
                Gson gson = new Gson();
                List<EvaluationDoctorNeed> list = new ArrayList<>();
                if(response != null && response.has("entity")) {
                    try {
                        // One try covers the whole loop. If entity is not an array, the list stays
                        // empty. If element i is not an object, the items before it are kept and
                        // the rest are dropped.
                        JSONArray hospitalArray = response.getJSONArray("entity");
                        for (int i = 0; i < hospitalArray.length(); i++) {
                            list.add(gson.fromJson(hospitalArray.getJSONObject(i).toString(), EvaluationDoctorNeed.class));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Called with an empty list when the response is null or lacks entity.
                callBack.callBack(list);
            }
        });
    }

    /**
     * The page number is only forwarded to the API, and parsing works as in
     * getNeedEvaluationDoctorList.
     */
    public static void getHaveEvaluationDoctorList(BaseActivity activity, int page, final CallBackInterface<List<EvaluationDoctorHave>> callBack) {
        EvaluationApi.getHaveEvaluationDoctorList(activity, page, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {
                Gson gson = new Gson();
                List<EvaluationDoctorHave> list = new ArrayList<>();
                if(response != null && response.has("entity")) {
                    try {
                        JSONArray hospitalArray = response.getJSONArray("entity");
                        for (int i = 0; i < hospitalArray.length(); i++) {
                            list.add(gson.fromJson(hospitalArray.getJSONObject(i).toString(), EvaluationDoctorHave.class));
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
     * The rating strings and comments go straight to the API; the response body is never
     * inspected.
     */
    public static void submitEvaluationDoctorForm(BaseActivity activity, EvaluationDoctorNeed evaluationDoctorNeed, String attitude,
                                                  String efficiency, String effect, String comments, final CallBackInterface<Boolean> callback) {
        EvaluationApi.submitEvaluationDoctorForm(activity, evaluationDoctorNeed, attitude, efficiency, effect, comments, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject jsonObject) {
                // Any non-null response counts as true, whatever it contains.
                callback.callBack(jsonObject != null);
            }
        });

    }

    /**
     * Delivers null when the response is null or entity is missing or not an object; otherwise the
     * entity is parsed as one JiuZhenEvaluation.
     */
    public static void getJiuZhenEvaluationInitList(BaseActivity activity, String categoryTag, final CallBackInterface<JiuZhenEvaluation> callBack) {
        EvaluationApi.getJiuZhenEvaluationDateList(activity, categoryTag, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject jsonObject) {
                JiuZhenEvaluation jiuZhenEvaluation = null;
                if(jsonObject != null) {
                    JSONObject object = jsonObject.optJSONObject("entity");
                    if(object != null) {
                        jiuZhenEvaluation = new Gson().fromJson(object.toString(), JiuZhenEvaluation.class);
                    }
                }
                callBack.callBack(jiuZhenEvaluation);
            }
        });
    }

    public static void getJiuZhenEvaluationListByTime(BaseActivity activity, String categoryTag, String date, final CallBackInterface<JiuZhenEvaluation> callBack) {
        EvaluationApi.getJiuZhenEvaluationListByTime(activity, categoryTag, date, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject jsonObject) {
                JiuZhenEvaluation jiuZhenEvaluation = null;
                if(jsonObject != null) {
                    JSONObject object = jsonObject.optJSONObject("entity");
                    // An empty entity object also yields null here, whereas
                    // getJiuZhenEvaluationInitList would parse it into a bean with default fields.
                    if(object != null && object.keys().hasNext()) {
                        jiuZhenEvaluation = new Gson().fromJson(object.toString(), JiuZhenEvaluation.class);
                    }
                }
                callBack.callBack(jiuZhenEvaluation);
            }
        });
    }

    /**
     * Parses the entity array into JiuZhenEvaluationItem objects for the given type.
     */
    public static void getJiuZhenEvaluationListByType(BaseActivity activity, String categoryTag, String type, final CallBackInterface<List<JiuZhenEvaluation.JiuZhenEvaluationItem>> callBack) {
        EvaluationApi.getJiuZhenEvaluationListByType(activity, categoryTag, type, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject jsonObject) {
                Gson gson = new Gson();
                List<JiuZhenEvaluation.JiuZhenEvaluationItem> list = new ArrayList<>();
                if(jsonObject != null) {
                    try {
                        // There is no has check here: a missing entity makes getJSONArray throw
                        // JSONException, which is caught below, so the caller gets an empty list.
                        JSONArray hospitalArray = jsonObject.getJSONArray("entity");
                        for (int i = 0; i < hospitalArray.length(); i++) {
                            list.add(gson.fromJson(hospitalArray.getJSONObject(i).toString(), JiuZhenEvaluation.JiuZhenEvaluationItem.class));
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
     * The inResultDetail array is forwarded as is, together with the chosen type and comments.
     */
    public static void submitJiuZhenEvaluation(BaseActivity activity, String categoryTag, JiuZhenEvaluation.JiuZhenEvaluationType jiuZhenEvaluationType, String comments, JSONArray inResultDetail, final CallBackInterface<Boolean> callBack) {
        EvaluationApi.submitJiuZhenEvaluation(activity, categoryTag, jiuZhenEvaluationType, comments, inResultDetail, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject jsonObject) {
                // True whenever any response object arrives; its content is not examined.
                callBack.callBack(jsonObject != null);
            }
        });
    }

}
