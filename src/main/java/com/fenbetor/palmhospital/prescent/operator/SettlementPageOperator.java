/*
 * Turns SettlementApi JSON responses into maps and beans for the payment screens, and runs a
 * pending settlement whose parameters are kept in shared preferences. getHalfYearMonthData
 * flattens the entity object into a map of strings, while the two list methods parse entity arrays
 * with Gson. settlement passes its callback through unchanged. excuteSettlement reads the saved
 * "JSXX" parameters, submits them through settlement, and on the result opens the success or
 * failure page while finishing the current activity.
 */
package com.fenbetor.palmhospital.prescent.operator;

import com.google.gson.Gson;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.common.utils.SharedPreferencesUtil;
import com.fenbetor.palmhospital.bean.Card;
import com.fenbetor.palmhospital.bean.SettlementDetail;
import com.fenbetor.palmhospital.bean.SettlementRecord;
import com.fenbetor.palmhospital.prescent.api.SettlementApi;
import com.fenbetor.palmhospital.view.activies.page.settlement.SettlementFaileActivity;
import com.fenbetor.palmhospital.view.activies.page.settlement.SettlementSuccessActivity;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结算页面的操作类
 */
public class SettlementPageOperator {
    /**
     * 获取半年的月度缴费数据
     *
     * @param callBackInterface return Map<String, Object>
     */
    public static void getHalfYearMonthData(BaseActivity activity, Card card,
                                            final CallBackInterface<Map<String, Object>> callBackInterface) {
        // A null response or one without "entity" yields an empty map.
        SettlementApi.getHalfYearMonthData(activity, card,new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject callBackParam) {
                Map<String, Object> maps = new HashMap<String, Object>();
                if (callBackParam != null && callBackParam.has("entity")) {
                    JSONObject obj = callBackParam.optJSONObject("entity");
                    Iterator<String> iterator = obj.keys();
                    while (iterator.hasNext()) {
                        String strKey = iterator.next();
                        // Every value is stored as a String by appending "": a JSON number 12.5
                        // becomes "12.5" and a JSON null becomes "null". The map is typed Object,
                        // but its values are always strings, and HashMap does not keep the key
                        // order of the JSON.
                        maps.put(strKey, obj.opt(strKey) + "");
                    }
                }
                callBackInterface.callBack(maps);
            }
        });
    }

    /**
     * 根据参数获取缴费记录
     *
     * @param card
     * @param startDate         开始日期
     * @param endDate           结束日期
     * @param callBackInterface return List<SettlementRecord>
     */
    public static void getSettlementRecordList(BaseActivity activity, Card card, String startDate, String endDate,
                                               final CallBackInterface<List<SettlementRecord>> callBackInterface) {
        // Parses each element of the entity array into a SettlementRecord; a missing entity or a
        // parse error leaves the list empty or cut short, and the callback still fires.
        SettlementApi.getSettlementRecordList(activity, card, startDate, endDate, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject callBackParam) {
                Gson gson = new Gson();
                List<SettlementRecord> list = new ArrayList<>();
                if (callBackParam != null && callBackParam.has("entity")) {
                    try {
                        JSONArray array = callBackParam.getJSONArray("entity");
                        for (int i = 0; i < array.length(); i++) {
                            list.add(gson.fromJson(array.getJSONObject(i).toString(), SettlementRecord.class));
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
     * 获取结算信息列表
     *
     * @param card
     * @param callBackInterface return List<SettlementDetail>
     */
    public static void getSettlementList(BaseActivity activity, Card card,
                                         final CallBackInterface<List<SettlementDetail>> callBackInterface) {
        SettlementApi.getSettlementList(activity, card, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject callBackParam) {
                Gson gson = new Gson();
                List<SettlementDetail> list = new ArrayList<>();
                if (callBackParam != null && callBackParam.has("entity")) {
                    try {
                        JSONArray array = callBackParam.getJSONArray("entity");
                        for (int i = 0; i < array.length(); i++) {
                            SettlementDetail settlement = gson.fromJson(array.
                                    getJSONObject(i).toString(), SettlementDetail.class);
                            // The raw JSON of each element is kept on its SettlementDetail next to
                            // the parsed fields.
                            settlement.setOriginJson(array.getJSONObject(i).toString());
                            list.add(settlement);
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
     * 立刻结算
     *
     * @param callBackInterface return Boolean
     */
    public static void settlement(BaseActivity activity, JSONObject json, final CallBackInterface<Boolean> callBackInterface){
        // The callback goes straight to SettlementApi, so that class alone decides the Boolean the
        // caller receives.
        SettlementApi.settlement(activity, json, callBackInterface);
    }

    /**
     * 执行缴费
     * @param execute 是否执行结算
     * @return 是否存在缴费参数
     */
    public static boolean excuteSettlement(BaseActivity activity,boolean execute){
        //得到缴费信息
        String settlement = SharedPreferencesUtil.get("JSXX");
        // flg reflects only whether parameters are stored, not whether a settlement succeeded; the
        // settlement itself finishes asynchronously after this method has returned.
        Boolean flg = (settlement != null);
        if(settlement != null){
            //判断是否需要执行结算
            if(execute){
                // new JSONObject throws JSONException when the stored text is not valid JSON. In
                // that case nothing is submitted, yet the method still returns true.
                try {
                    //执行结算
                    settlement(activity,new JSONObject(settlement), new CallBackInterface<Boolean>() {
                        @Override
                        public void callBack(Boolean callBackParam) {
                            // true opens SettlementSuccessActivity, anything else opens
                            // SettlementFaileActivity; either way IntentUtil is asked to finish
                            // the current activity.
                            if (callBackParam) {
                                //跳转缴费成功页
                                IntentUtil.startActivityWithFinish(activity, SettlementSuccessActivity.class,null);
                            } else {
                                //跳转缴费失败页
                                IntentUtil.startActivityWithFinish(activity, SettlementFaileActivity.class,null);
                            }
                        }
                    });
                } catch (JSONException e) {
                    // 缴费参数解析失败时忽略
                }
            }
        }
        // Returns true whenever "JSXX" is stored, whatever the value of execute.
        return flg;
    }
}
