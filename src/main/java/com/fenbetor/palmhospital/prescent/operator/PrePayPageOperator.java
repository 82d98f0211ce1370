/*
 * Wraps PrePayApi for pre-payment: loading pay platforms, creating orders, checking order state
 * and reading payment history. The order and state methods forward the caller's JSONObject or
 * Boolean callback without touching the result. The list and map methods convert the reply's
 * entity, with Gson or by hand, and always deliver a non-null collection.
 */
package com.fenbetor.palmhospital.prescent.operator;

import com.google.gson.Gson;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.palmhospital.bean.Card;
import com.fenbetor.palmhospital.bean.PayType;
import com.fenbetor.palmhospital.bean.PrePayRecord;
import com.fenbetor.palmhospital.prescent.api.PrePayApi;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrePayPageOperator {
    /**
     * Each entity element becomes a PayType bean; a null reply or missing entity gives an empty
     * list.
     */
    public static void loadPayPlatform(final BaseActivity activity,String payClinicType,final CallBackInterface<List<PayType>> callBack){

        PrePayApi.loadPayPlatform(activity, payClinicType, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {
                Gson gson = new Gson();

                List<PayType> list = new ArrayList<>();

                if(response!=null&&response.has("entity")){
                    try {

                        JSONArray hospitalArray = response.getJSONArray("entity");

                        for (int i = 0; i < hospitalArray.length(); i++) {
                            list.add(gson.fromJson(hospitalArray.getJSONObject(i).toString(), PayType.class));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                callBack.callBack(list);
            }
        });
    }

    public static void addPayOrder(final BaseActivity activity, String money, String tradType, String payType, boolean whetherShowLoadingDialog, final CallBackInterface<JSONObject> callBack){
        PrePayApi.addPayOrder(activity, money, tradType, payType, whetherShowLoadingDialog, callBack);
    }

    public static void addPayOrder(final BaseActivity activity, String money, String tradType, String payType, String payClinicType, boolean whetherShowLoadingDialog, final CallBackInterface<JSONObject> callBack){
        PrePayApi.addPayOrder(activity, money, tradType, payType, whetherShowLoadingDialog, callBack);
    }

    /**
     * jsonstr goes to PrePayApi together with the order fields, and the reply reaches callBack
     * untouched.
     */
    public static void addPayOrderAddJsonStr(final BaseActivity activity, String money, String tradType, String payType,String jsonstr, boolean whetherShowLoadingDialog, final CallBackInterface<JSONObject> callBack){
        PrePayApi.addPayOrderAddJsonStr(activity, money, tradType, payType, jsonstr, whetherShowLoadingDialog, callBack);
    }

    /**
     * The Boolean result from PrePayApi reaches the caller directly.
     */
    public static void checkOrderState(final BaseActivity activity,JSONObject orderForm,final CallBackInterface<Boolean> callBack){
        PrePayApi.checkOrderState(activity, orderForm, callBack);
    }



    /**
     * Builds a map from period label to amount string. Each entity element takes its label from
     * date if present, otherwise from month, and elements with neither are skipped. amount is read
     * with optString, so a missing amount maps to an empty string. Example:
     * [{"month":"03","amount":"120.5"},{"amount":"9"}] yields {"03":"120.5"}, and a later element
     * with the same label overwrites an earlier one.
     */
    public static void getHalfYearMonthData(final BaseActivity activity,final Card card,final CallBackInterface<Map<String,Object>> callBack){
        PrePayApi.getHalfYearMonthData(activity, card, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {
                Map<String,Object> map = new HashMap<>();
                if(response!=null){
                    JSONArray data = response.optJSONArray("entity");

                    // Testing data!=null in the loop condition makes a missing or non-array entity
                    // produce an empty map.
                    for(int i=0;data!=null&&i<data.length();i++){
                        JSONObject object = data.optJSONObject(i);

                        String month = null;

                        if(object.has("date")){
                            month = object.optString("date");
                        }else if(object.has("month")){
                            month = object.optString("month");
                        }

                        if(month!=null){
                            String value = object.optString("amount");
                            map.put(month,value);
                        }
                    }

                }

                callBack.callBack(map);
            }
        });
    }

    /**
     * There is no has("entity") check here: a reply without entity makes getJSONArray throw, the
     * exception is caught, and the list stays empty. If an element fails to parse, the list keeps
     * the items parsed before it.
     */
    public static void getPrePayRecordList(final BaseActivity activity,final Card card,String startDate,String endDate,final CallBackInterface<List<PrePayRecord>> callBack){
        PrePayApi.getPrePayRecordList(activity, card, startDate, endDate, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {
                Gson gson = new Gson();

                List<PrePayRecord> list = new ArrayList<PrePayRecord>();

                if(response!=null){
                    try {
                        JSONArray jsonArray = response.getJSONArray("entity");

                        for(int i=0;i<jsonArray.length();i++){
                            list.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), PrePayRecord.class));
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                callBack.callBack(list);
            }
        });
    }
}
