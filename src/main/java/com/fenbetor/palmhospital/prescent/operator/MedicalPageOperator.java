/*
 * Turns the JSON replies of two MedicalApi requests into lists of MedicalAlarm and
 * MedicalAlarmPrecription beans, parsing each element of the reply's entity array with Gson. Both
 * methods always hand a non-null list to the callback, whatever arrives.
 */
package com.fenbetor.palmhospital.prescent.operator;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.palmhospital.bean.MedicalAlarm;
import com.fenbetor.palmhospital.bean.MedicalAlarmPrecription;
import com.fenbetor.palmhospital.prescent.api.MedicalApi;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MedicalPageOperator {

    /**
     * whethershowLoadingDialog is only forwarded to MedicalApi.
     */
    public static void getPresceiptionIllnessList(final BaseActivity activity,boolean whethershowLoadingDialog,final CallBackInterface<List<MedicalAlarm>> callBack){
        MedicalApi.getPresceiptionIllnessList(activity, whethershowLoadingDialog, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {
                Gson gson = new Gson();

                List<MedicalAlarm> list = new ArrayList<>();

                // A null response, or one without entity, gives an empty list. Parsing stops at
                // the first bad element but keeps what came before: with three elements where the
                // second is malformed, the list holds only the first.
                if(response!=null&&response.has("entity")){
                    try {

                        JSONArray hospitalArray = response.getJSONArray("entity");

                        for (int i = 0; i < hospitalArray.length(); i++) {
                            list.add(gson.fromJson(hospitalArray.getJSONObject(i).toString(), MedicalAlarm.class));
                        }

                    } catch (JSONException | JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }

                callBack.callBack(list);

            }
        });
    }

    /**
     * Same parsing rules as getPresceiptionIllnessList, but for one illness, which is passed to
     * MedicalApi as given.
     */
    public static void getPresceiptionIllnessDetail(final BaseActivity activity,MedicalAlarm.Medical illness,final CallBackInterface<List<MedicalAlarmPrecription>> callBack){
        MedicalApi.getPresceiptionIllnessDetail(activity, illness, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {
                Gson gson = new Gson();

                List<MedicalAlarmPrecription> list = new ArrayList<>();

                if(response!=null&&response.has("entity")){
                    try {

                        JSONArray hospitalArray = response.getJSONArray("entity");

                        for (int i = 0; i < hospitalArray.length(); i++) {
                            list.add(gson.fromJson(hospitalArray.getJSONObject(i).toString(), MedicalAlarmPrecription.class));
                        }

                    } catch (JSONException | JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }

                callBack.callBack(list);
            }
        });
    }

}
