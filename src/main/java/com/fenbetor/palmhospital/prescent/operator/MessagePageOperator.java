/*
 * Builds request parameters for notification and queue messages, sends them through MessageApi,
 * and uses Gson to turn each reply's entity into beans for the caller. List methods return an
 * empty list when the reply is null or lacks entity. Single-object methods return null in that
 * case. setQueueUpTicketCallDivide reduces the reply to whether any response arrived at all.
 * Notification parameters depend on GloableConfig.AppVersionCode and read the current card,
 * hospital and user from their manager singletons.
 */
package com.fenbetor.palmhospital.prescent.operator;

import com.google.gson.Gson;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.MessageAlarm;
import com.fenbetor.palmhospital.bean.QueueTicket;
import com.fenbetor.palmhospital.bean.QueueUpTicketCall;
import com.fenbetor.palmhospital.config.GloableConfig;
import com.fenbetor.palmhospital.prescent.api.MessageApi;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessagePageOperator {

    public static void notificationQuery(final BaseActivity activity, final int page,final CallBackInterface<List<MessageAlarm>> callBack){
        JSONObject params = new JSONObject();

        try {
            HospitalManager.getInstance().getCurrentHospital();

            // Below 323, messages are addressed by the default card: its number, a fixed card type
            // of "1", its name and the current hospital id. With no default card only the page
            // number is sent. From 323 up the logged-in user's web id is used instead, so a user
            // must be logged in.
            if(GloableConfig.AppVersionCode<323){
                DefaultCard card = CardManager.getInstance().getDefaultCard();

                if(card!=null){
                    params.put("cardNo",card.getCardNo());
                    params.put("cardtype","1");
                    params.put("name", card.getName());
                    params.put("hospitalId",HospitalManager.getInstance().getCurrentHospital().getHospitalId());
                }
            }else{
                params.put("userId", UserManager.getInstance().getUser().getWebUserId());
            }

            // page is added in both cases and sent unchanged.
            params.put("page",page);

            MessageApi.notificationQuery(activity,params,new CallBackInterface<JSONObject>() {
                @Override
                public void callBack(JSONObject response) {
                    Gson gson = new Gson();

                    List<MessageAlarm> list = new ArrayList<MessageAlarm>();

                    // A parse failure keeps the elements parsed before it. With a null reply or no
                    // entity, the list stays empty.
                    if(response!=null && response.has("entity")){
                        try {
                            JSONArray jsonArray = response.getJSONArray("entity");

                            for(int i=0;i<jsonArray.length();i++){
                                list.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), MessageAlarm.class));
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    callBack.callBack(list);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * All five filters come from the caller and are sent as given; unlike notificationQuery,
     * nothing is read from the card or user managers.
     */
    public static void getCurrenDateQueueMessage(final BaseActivity activity,String cardNo,String cardtype,String hospitalId,String name,String messageType,final CallBackInterface<List<QueueTicket>> callBack){
        JSONObject params = new JSONObject();

        try {
            HospitalManager.getInstance().getCurrentHospital();

            params.put("cardNo",cardNo);
            params.put("cardtype",cardtype);
            params.put("hospitalId",hospitalId);
            params.put("name", name);
            params.put("messageType", messageType);

            MessageApi.getCurrenDateQueueMessage(activity, params, new CallBackInterface<JSONObject>() {
                @Override
                public void callBack(JSONObject response) {
                    Gson gson = new Gson();

                    List<QueueTicket> list = new ArrayList<QueueTicket>();

                    if(response!=null && response.has("entity")){
                        try {
                            JSONArray jsonArray = response.getJSONArray("entity");

                            for(int i=0;i<jsonArray.length();i++){
                                list.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), QueueTicket.class));
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    callBack.callBack(list);
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Returns one refreshed QueueTicket for recordId, or null when the reply is null or has no
     * entity.
     */
    public static void flushQueueMessage(final BaseActivity activity,String recordId,final CallBackInterface<QueueTicket> callBack){
        MessageApi.flushQueueMessage(activity, recordId, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {
                if(response!=null && response.has("entity")){
                    Gson gson = new Gson();

                    try {
                        callBack.callBack(gson.fromJson(response.getJSONObject("entity").toString(),QueueTicket.class));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else{
                    callBack.callBack(null);
                }
            }
        });
    }

    /**
     * Uses the same single-object handling as flushQueueMessage, parsed as QueueUpTicketCall.
     */
    public static void queueUpTicketList(final BaseActivity activity,final CallBackInterface<QueueUpTicketCall> callBack){
        MessageApi.queueUpTicketList(activity, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {
                if(response!=null && response.has("entity")){
                    Gson gson = new Gson();

                    try {
                        callBack.callBack(gson.fromJson(response.getJSONObject("entity").toString(),QueueUpTicketCall.class));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else{
                    callBack.callBack(null);
                }
            }
        });
    }

    /**
     * Parses the entity array into QueueUpTicketCall.Waiting items, giving an empty list when the
     * reply or entity is missing.
     */
    public static void queueUpTicketFlush(final BaseActivity activity,final CallBackInterface<List<QueueUpTicketCall.Waiting>> callBack){
        MessageApi.queueUpTicketFlush(activity, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {
                Gson gson = new Gson();

                List<QueueUpTicketCall.Waiting> list = new ArrayList<QueueUpTicketCall.Waiting>();

                if(response!=null && response.has("entity")){
                    try {
                        JSONArray jsonArray = response.getJSONArray("entity");

                        for(int i=0;i<jsonArray.length();i++){
                            list.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), QueueUpTicketCall.Waiting.class));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                callBack.callBack(list);
            }
        });
    }

    public static void setQueueUpTicketCallDivide(final BaseActivity activity,String recordId,final CallBackInterface<Boolean> callBack) {
        MessageApi.setQueueUpTicketCallDivide(activity, recordId, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {
                // Reports true for any non-null reply; its content is not inspected.
                callBack.callBack(response!=null);
            }
        });
    }

}
