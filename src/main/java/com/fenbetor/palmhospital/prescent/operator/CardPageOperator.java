/*
 * Wraps CardApi calls for social security and health cards and keeps the CardManager cache in step
 * with what the server reports. After a bind, unbind or default-card change succeeds, it updates
 * CardManager's default card, frequent cards and card lists, calls backUp, then passes the
 * caller's callback on to CardApi.buildCheck. The final result is therefore left to that call. A
 * failure skips every local change and reports false. The info lookups read the reply's "entity"
 * object with Gson and report null when the reply is null, the entity is empty, or reading it
 * throws JSONException.
 */
package com.fenbetor.palmhospital.prescent.operator;

import com.google.gson.Gson;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.HealthCard;
import com.fenbetor.palmhospital.bean.InSureInfo;
import com.fenbetor.palmhospital.bean.OcrAreaProvince;
import com.fenbetor.palmhospital.bean.PatientBaseInfo;
import com.fenbetor.palmhospital.bean.Sscard;
import com.fenbetor.palmhospital.prescent.api.CardApi;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardPageOperator {


    /**
     * Private constructor; the class only offers static methods and is never instantiated.
     */
    private CardPageOperator() {
    }

    public static void bindSscard(final BaseActivity context, final Sscard card, final String hospitalId, final CallBackInterface<Boolean> callBack) {

        CardApi.bindSscardCard(context, card, hospitalId, new CallBackInterface<Sscard>() {

            @Override
            public void callBack(final Sscard sscard) {

                if (sscard != null) {

                    // The default card is built from the Sscard the server returned, not from the
                    // card argument.
                    DefaultCard defaultCard = new DefaultCard();

                    defaultCard.initWithSscard(sscard);

                    CardManager.getInstance().setDefaultCard(defaultCard);

                    CardManager.getInstance().addFrequentCard(defaultCard);

                    // The new card goes in at index 0 so it heads the cached list.
                    CardManager.getInstance().getSsCardList().add(0, sscard);

                    // backUp runs only after the default card, frequent cards and card list have
                    // all been updated, so it sees every change.
                    CardManager.getInstance().backUp();

                    // The caller's callback is passed on here instead of being called with true.
                    // The flag is true after a bind and false after an unbind or a default change.
                    CardApi.buildCheck(context, callBack, true);


                } else {
                    callBack.callBack(false);
                }

            }
        });


    }

    /**
     * Follows the same steps as bindSscard, but uses the health card list and initWithHealth.
     */
    public static void bindHealthCard(final BaseActivity context, final HealthCard card, final String hospitalId, final CallBackInterface<Boolean> callBack) {

        CardApi.bindHealthCard(context,card,hospitalId, new CallBackInterface<HealthCard>() {
            @Override
            public void callBack(final HealthCard healthCard) {

                if (healthCard != null) {

                    DefaultCard defaultCard = new DefaultCard();

                    defaultCard.initWithHealth(healthCard);

                    CardManager.getInstance().setDefaultCard(defaultCard);
                    CardManager.getInstance().addFrequentCard(defaultCard);

                    CardManager.getInstance().getHealthCardList().add(0, healthCard);

                    CardManager.getInstance().backUp();
                    CardApi.buildCheck(context, callBack,true);


                } else {
                    callBack.callBack(false);
                }
            }
        });


    }
    /**
     * Pure delegation; CardApi.createFile calls the caller's callback itself.
     */
    public static void createFile(final BaseActivity context, Map<String, Object> param, final String hospitalId, final CallBackInterface<Boolean> callBack) {
        CardApi.createFile(context, param, hospitalId, callBack);
    }

    /**
     * Only card.getId() is sent, so card must not be null. The hospitalId argument is not passed
     * to CardApi here.
     */
    public static void unBindSscard(final BaseActivity context, final Sscard card, final String hospitalId, final CallBackInterface<Boolean> callBack) {

        CardApi.unBindSscard(context, card.getId(), new CallBackInterface<Boolean>() {
            @Override
            public void callBack(Boolean aBoolean) {

                if (aBoolean) {

                    CardManager.getInstance().deleteFrequentCard(card);

                    // List.remove(Object) matches by equals and removes only the first equal
                    // entry. An unequal copy of the card leaves the list unchanged.
                    CardManager.getInstance().getSsCardList().remove(card);

                    CardManager.getInstance().backUp();

                    CardApi.buildCheck(context, callBack,false);


                } else {
                    callBack.callBack(false);
                }


            }
        });


    }

    public static void unBindHealthCard(final BaseActivity context, final HealthCard healthCard, String hospitalId, final CallBackInterface<Boolean> callBack) {

        // Unlike the social security unbind, this call sends hospitalId together with the health
        // card's id.
        CardApi.unBindHealthCard(context, hospitalId, healthCard.getCardId(), new CallBackInterface<Boolean>() {
            @Override
            public void callBack(Boolean aBoolean) {

                if (aBoolean) {

                    CardManager.getInstance().deleteFrequentCard(healthCard);

                    CardManager.getInstance().getHealthCardList().remove(healthCard);

                    CardManager.getInstance().backUp();
                    CardApi.buildCheck(context, callBack,false);

                } else {
                    callBack.callBack(false);
                }
            }
        });


    }

    public static void setDefaultCard(final BaseActivity context, final String hospitalId, final String cardtype, final String cardNo, final CallBackInterface<Boolean> callBack) {


        CardApi.setDefaultCard(context, hospitalId, cardtype, cardNo, new CallBackInterface<Boolean>() {
            @Override
            public void callBack(Boolean aBoolean) {

                if (aBoolean) {

                    DefaultCard defaultCard = new DefaultCard();

                    // card type "1" is a social security card
                    if (cardtype.equals("1")) {

                        // The card is looked up in the local cache by its number. If it is not
                        // found, the blank DefaultCard is still set as default and added to the
                        // frequent cards below.
                        Sscard sscard = CardManager.getInstance().getSscardBySscardNo(cardNo);
                        if (sscard != null) {

                            defaultCard.initWithSscard(sscard);
                        }
                    } else {
                        // Any cardtype other than "1" is treated as a health card and looked up by
                        // both card number and hospital.
                        HealthCard healthCard = CardManager.getInstance().getHealthCard(cardNo, hospitalId);

                        if (healthCard != null) {

                            defaultCard.initWithHealth(healthCard);
                        }

                    }

                    CardManager.getInstance().setDefaultCard(defaultCard);

                    CardManager.getInstance().addFrequentCard(defaultCard);
                    CardManager.getInstance().backUp();

                    CardApi.buildCheck(context, callBack,false);


                } else {

                    callBack.callBack(false);
                }


            }
        });


    }

    public static void getSscardInSuredInfo(final BaseActivity context, final String areaCode, String id, String name, final CallBackInterface<InSureInfo> callBack) {

        // Convenience overload that always passes hud as true.
        getSscardInSuredInfo(context,areaCode,id,name,true,callBack);
    }


    public static void getSscardInSuredInfo(final BaseActivity context, final String areaCode, String id, String name, boolean hud, final CallBackInterface<InSureInfo> callBack) {

        CardApi.getSscardInSuredInfo(context, areaCode, id, name, hud,new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject json) {

                if (json != null && json.has("entity")) {

                    Gson gson = new Gson();

                    try {
                        Map<String,String> map = gson.fromJson(json.getJSONObject("entity").toString(),Map.class);

                        // The entity is first read as a plain Map only to test for emptiness. An
                        // entity of {} yields null instead of an InSureInfo with no fields set.
                        if (!map.isEmpty()){

                            callBack.callBack(gson.fromJson(json.getJSONObject("entity").toString(), InSureInfo.class));

                        }else {
                            callBack.callBack(null);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.callBack(null);
                    }

                } else {
                    callBack.callBack(null);
                }

            }
        });

    }

    public static void getCardBaseInfo(final BaseActivity activity, String id, String cardType, String name, final CallBackInterface<PatientBaseInfo> callBack){


       // Uses no hospitalOroutpatient value (null) and shows the loading dialog.
       getCardBaseInfo(activity,id,cardType,name,null,true,callBack);
    }

    public static void getCardBaseInfo(final BaseActivity activity, String id, String cardType, String name, String hospitalOroutpatient, final CallBackInterface<PatientBaseInfo> callBack){


      // Same as the full overload with showLoading fixed to true.
      getCardBaseInfo(activity,id,cardType,name,hospitalOroutpatient,true,callBack);
    }

    /**
     *
     * @param activity
     * @param id
     * @param cardType
     * @param name
     * @param showLoading
     *
     *          要求展示对话框的传true   过程中不可有操作
    *                   否则传false     过程中可操作

     * @param callBack
     */
    public static void getCardBaseInfo(final BaseActivity activity, String id, String cardType, String name, String hospitalOroutpatient, boolean showLoading, final CallBackInterface<PatientBaseInfo> callBack){


        CardApi.getCardBaseInfo(activity, id, cardType, name, hospitalOroutpatient, showLoading, true, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject json) {

                // Only a null reply is checked here. A reply without an "entity" object makes
                // getJSONObject throw JSONException, which is caught below and reported as null.
                if (json != null ) {

                    Gson gson = new Gson();

                    try {
                        Map<String,String> map = gson.fromJson(json.getJSONObject("entity").toString(),Map.class);

                        if (!map.isEmpty()){

                            PatientBaseInfo info = gson.fromJson(json.getJSONObject("entity").toString(), PatientBaseInfo.class);

                            // The raw entity JSON is kept on the bean through setOrigin, alongside
                            // the mapped fields.
                            info.setOrigin(json.getJSONObject("entity").toString());
                            callBack.callBack(info);

                        }else {
                            callBack.callBack(null);
                        }


                    } catch (JSONException e) {

                        e.printStackTrace();
                        callBack.callBack(null);
                    }

                } else {
                    callBack.callBack(null);
                }

            }
        });



    }

    public static void checkHealthCardCanUse(final BaseActivity activity, String areaCode, String id, String name, final CallBackInterface<Boolean> callBack){

        CardApi.checkHealthCardCanUse(activity,areaCode,id,name, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject jsonObject) {
                // True for any non-null reply; the reply's content is not inspected.
                callBack.callBack(jsonObject!=null);
            }
        });

    }



    public static void getJKTInfo(final BaseActivity context,String cardNo,final CallBackInterface<String> callBack ){

        CardApi.getJKTInfo(context, cardNo, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject json) {

                if(json != null) {

                    Gson gson = new Gson();

                    try {

                        // Gson reads JSON numbers in an untyped Map as Double, so a balance of 12
                        // becomes the string "12.0" after the concatenation below. A missing
                        // "entity" object throws JSONException and reports null.
                        Map<String,Object> map = gson.fromJson(json.getJSONObject("entity").toString(),Map.class);
                        if (map.containsKey("balance")){

                            callBack.callBack(""+map.get("balance"));

                        }else {
                            callBack.callBack(null);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.callBack(null);
                    }
                } else {
                    callBack.callBack(null);
                }
            }
        });

    }

    public static void getSupportOcrArea(final BaseActivity activity, final CallBackInterface<List<OcrAreaProvince>> callBack) {

        CardApi.getSupportOcrArea(activity, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject response) {

                List<OcrAreaProvince> list = new ArrayList<OcrAreaProvince>();

                Gson gson = new Gson();

                if (response != null) {

                    try {
                        // Any exception, including a missing "entity" or a bad element, stops the
                        // loop but keeps the provinces already added. The callback always gets a
                        // list, never null.
                        JSONArray array = response.getJSONArray("entity");
                        for (int i = 0; i < array.length(); i++) {
                            list.add(gson.fromJson(array.getJSONObject(i).toString(), OcrAreaProvince.class));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                callBack.callBack(list);
            }
        });
    }

    /**
     * ocr识别社保卡
     * @param activity
     * @param hospitalId
     * @param cardImg
     * @param area
     * @param callBack
     */
    public static void identifySscard(final BaseActivity activity, String hospitalId, String cardImg, String area,final CallBackInterface<JSONObject> callBack){

        // Pure pass-through; the reply from CardApi.identifySscard reaches the caller unchanged.
        CardApi.identifySscard(activity, hospitalId, cardImg, area, callBack);

    }



}
