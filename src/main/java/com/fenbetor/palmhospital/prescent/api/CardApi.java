/*
 * Wraps the card-related HTTP endpoints in static helpers that take the calling activity and a
 * callback. Each helper builds a JSON body from its arguments and from the shared singletons
 * UserManager, HospitalManager and CardManager. It then posts the body through HttpJsonFactory and
 * turns the success, error or failed outcome into a single callback value. A failed outcome
 * usually also shows a toast. getAllCard stores the server's card lists and default card in
 * CardManager, backs them up, and then chains into buildCheck. buildCheck checks the stored
 * default card against the server and writes the result back onto that same DefaultCard object.
 */
package com.fenbetor.palmhospital.prescent.api;

import com.google.gson.Gson;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.HttpJsonCallBackInterface;
import com.fenbetor.common.utils.ToastUtil;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.HealthCard;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.bean.Sscard;
import com.fenbetor.palmhospital.bean.User;
import com.fenbetor.palmhospital.common.HttpJsonFactory;
import com.fenbetor.palmhospital.config.Urls;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡管理接口
 */
public class CardApi {

    /**
     * 私有化构造函数，防止实例化此类
     */
    private CardApi(){}

    /**
     * 绑定健康卡
     * @param activity
     */
    public static void bindHealthCard(final BaseActivity activity, HealthCard healthCard, final String hospitalId, final CallBackInterface<HealthCard> callBack){
        // The body always carries the logged-in user's id, name and phone, so UserManager must
        // already hold a user before this is called. The card is always sent with isDefault set to
        // true.
        JSONObject jsonObject = new JSONObject();
        try {
            User user = UserManager.getInstance().getUser();
            jsonObject.put("hospitalId", hospitalId);
            jsonObject.put("userId", user.getWebUserId());
            jsonObject.put("userName", user.getUsername());
            jsonObject.put("phone", user.getTelMobile());
            jsonObject.put("name", healthCard.getName());
            jsonObject.put("idCard", healthCard.getIdCard());
            jsonObject.put("cardNo", healthCard.getCardNo());
            jsonObject.put("isDefault", true);
            // If building the body throws, the exception is only printed and the callback is never
            // invoked.
            HttpJsonFactory.getRequestFactory(activity, Urls.BIND_HEALTH_CARD_URL, jsonObject,false, false, true, new HttpJsonCallBackInterface() {
                @Override
                public void success(JSONObject jsonObject) {
                    HealthCard card = null;
                    // A card is parsed only when "entity" exists and has at least one key. For
                    // example, {"entity":{}} leaves card null, and the caller receives null just
                    // as it does on error.
                    if(jsonObject.has("entity") && jsonObject.optJSONObject("entity").keys().hasNext()){
                        card = new Gson().fromJson(jsonObject.optJSONObject("entity").toString(),HealthCard.class);
                    }
                    callBack.callBack(card);
                }

                // Errors hand back null without a toast, so callers cannot tell an error from an
                // empty entity by the value alone.
                @Override
                public void error(String s) {
                    callBack.callBack(null);
                }

                @Override
                public void failed(String s) {
                    ToastUtil.showToast(activity,s);
                    callBack.callBack(null);
                }

                @Override
                public void complementRequest(boolean b) {

                }
            }).executeRequest(false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 建档
     * @param activity
     */
    public static void createFile(final BaseActivity activity, Map<String,Object> paramMap, final String hospitalId, final CallBackInterface<Boolean> callBack){
        // The user fields are written first and the paramMap entries after them. JSONObject.put
        // replaces an existing key, so a paramMap entry such as "phone" overrides the user's phone
        // in the body.
        JSONObject jsonObject = new JSONObject();
        try {
            User user = UserManager.getInstance().getUser();
            jsonObject.put("hospitalId", hospitalId);
            jsonObject.put("userId", user.getWebUserId());
            jsonObject.put("userName", user.getUsername());
            jsonObject.put("phone", user.getTelMobile());
            for (Map.Entry<String,Object> entry:paramMap.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }

            // This posts to the same URL as buildCheck. Only the request's outcome is reported:
            // any success yields true, whatever the response body holds.
            HttpJsonFactory.getRequestFactory(activity, Urls.CARD_BUILD_CHECK, jsonObject,false, false, true, new HttpJsonCallBackInterface() {
                @Override
                public void success(JSONObject jsonObject) {
                    callBack.callBack(true);
                }

                @Override
                public void error(String s) {
                    callBack.callBack(false);
                }

                @Override
                public void failed(String s) {
                    ToastUtil.showToast(activity,s);
                    callBack.callBack(false);
                }

                @Override
                public void complementRequest(boolean b) {

                }
            }).executeRequest(false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 绑定社保卡
     * @param activity
     */
    public static void bindSscardCard(final BaseActivity activity, Sscard sscard, final String hospitalId, final CallBackInterface<Sscard> callBack){
        // The body matches bindHealthCard except that it carries sscardNo and siid instead of
        // cardNo and phone. It is also always marked as the default card.
        JSONObject jsonObject = new JSONObject();
        try {
            User user = UserManager.getInstance().getUser();
            jsonObject.put("hospitalId", hospitalId);
            jsonObject.put("userId", user.getWebUserId());
            jsonObject.put("userName", user.getUsername());
            jsonObject.put("idCard", sscard.getIdCard());
            jsonObject.put("sscardNo", sscard.getSscardNo());
            jsonObject.put("name", sscard.getName());
            jsonObject.put("siid", sscard.getSiid());
            jsonObject.put("isDefault", true);
            HttpJsonFactory.getRequestFactory(activity, Urls.BIND_SSCARD_POST_URL, jsonObject,false, false, true, new HttpJsonCallBackInterface() {
                @Override
                public void success(JSONObject jsonObject) {
                    Sscard card = null;
                    // This is the same rule as in bindHealthCard: only a non-empty "entity" object
                    // is turned into an Sscard, and otherwise the callback receives null.
                    if(jsonObject.has("entity") && jsonObject.optJSONObject("entity").keys().hasNext()){
                        card = new Gson().fromJson(jsonObject.optJSONObject("entity").toString(),Sscard.class);
                    }
                    callBack.callBack(card);
                }

                @Override
                public void error(String s) {
                    callBack.callBack(null);
                }

                @Override
                public void failed(String s) {
                    ToastUtil.showToast(activity,s);
                    callBack.callBack(null);
                }

                @Override
                public void complementRequest(boolean b) {

                }
            }).executeRequest(false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 解绑健康卡
     * @param activity
     * @param cardId
     * @param hospitalId
     */
    public static void unBindHealthCard(final BaseActivity activity, final String hospitalId, String cardId, final CallBackInterface<Boolean> callBack) {
        // A health card is identified by the user, the hospital and the cardId together, whereas
        // unBindSscard needs only the user and an id.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", UserManager.getInstance().getUser().getWebUserId());
            jsonObject.put("hospitalId", hospitalId);
            jsonObject.put("cardId", cardId);
            HttpJsonFactory.getRequestFactory(activity, Urls.UNBIND_HEALTH_CARD_URL, jsonObject,false, false, true, new HttpJsonCallBackInterface() {
                @Override
                public void success(JSONObject jsonObject) {
                    // Success restores the activity's content view before reporting true. Error
                    // switches it to the busy view and shows the message. Failed only shows the
                    // message.
                    activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
                    callBack.callBack(true);
                }

                @Override
                public void error(String s) {
                    activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
                    ToastUtil.showToast(activity,s);
                    callBack.callBack(false);
                }

                @Override
                public void failed(String s) {
                    ToastUtil.showToast(activity,s);
                    callBack.callBack(false);
                }

                @Override
                public void complementRequest(boolean b) {

                }
            }).executeRequest(false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**解绑社保卡
     * @param activity
     * @param id
     */
    public static void unBindSscard(final BaseActivity activity, String id, final CallBackInterface<Boolean> callBack) {
        // The body holds only the user id and the card id, so no hospital is involved in unbinding
        // a social security card.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", UserManager.getInstance().getUser().getWebUserId());
            jsonObject.put("id", id);
            HttpJsonFactory.getRequestFactory(activity, Urls.UNBIND_SSCARD_POST_URL, jsonObject,false, false, true, new HttpJsonCallBackInterface() {
                @Override
                public void success(JSONObject jsonObject) {
                    callBack.callBack(true);
                }

                @Override
                public void error(String s) {
                    ToastUtil.showToast(activity,s);
                    callBack.callBack(false);
                }

                @Override
                public void failed(String s) {
                    ToastUtil.showToast(activity,s);
                    callBack.callBack(false);
                }

                @Override
                public void complementRequest(boolean b) {

                }
            }).executeRequest(false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * 设置默认卡
     */
    public static void setDefaultCard(final BaseActivity activity, String hospitalId, String cardtype, String cardNo, final CallBackInterface<Boolean> callBack){
        // The default card is named by hospital, cardtype and cardNo. This method only calls the
        // server and leaves CardManager's stored default card unchanged.
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("userId", UserManager.getInstance().getUser().getWebUserId());
            dataJson.put("hospitalId", hospitalId);
            dataJson.put("cardNo", cardNo);
            dataJson.put("cardtype", cardtype);
            HttpJsonFactory.getRequestFactory(activity, Urls.SET_DEFAULTCARD_POST_URL, dataJson,false, false, true, new HttpJsonCallBackInterface() {
                // Success reports true whatever the body contains. Both error and failed show the
                // message and report false.
                @Override
                public void success(JSONObject jsonObject) {
                    callBack.callBack(true);
                }

                @Override
                public void error(String s) {
                    ToastUtil.showToast(activity,s);
                    callBack.callBack(false);
                }

                @Override
                public void failed(String s) {
                    ToastUtil.showToast(activity,s);
                    callBack.callBack(false);
                }

                @Override
                public void complementRequest(boolean b) {

                }
            }).executeRequest(false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 默认卡绑定检查
     * @param activity
     * @param callBack
     */
    public static void buildCheck(final BaseActivity activity, final CallBackInterface<Boolean> callBack, final boolean force){
        // Every path through this method passes true to the callback, never false. The real
        // outcome is recorded on the DefaultCard in CardManager through setState and setHasCheck.
        // With force false, the callback fires right away and the check runs afterwards. With
        // force true, it fires only once the check ends.
        JSONObject jsonObject = new JSONObject();
        final DefaultCard defaultCard = CardManager.getInstance().getDefaultCard();
        User user = UserManager.getInstance().getUser();
        Hospital hospital = HospitalManager.getInstance().getCurrentHospital();
        // Non-forced calls are answered before any request is made. For example,
        // validateDefaultCardStatus gets true at once, and the card's state changes later when the
        // response arrives.
        if(!force){
            callBack.callBack(true);
        }
        // When no default card is stored, no request is sent. A forced call is answered here, and
        // a non-forced one was already answered above.
        if(defaultCard == null){
            if(force){
                callBack.callBack(true);
            }
        }else{
            // These values are captured now so that the response handlers can tell whether the
            // default card or the current hospital changed while the request was in flight.
            final String hospitalId = hospital.getHospitalId();
            final String cardtype = defaultCard.getCardtype();
            final String cardNo = defaultCard.getCardNo();
            try {
                jsonObject.put("cardtype", defaultCard.getCardtype());
                jsonObject.put("userId", user.getWebUserId());
                jsonObject.put("hospitalId", hospital.getHospitalId());

                jsonObject.put("cardNo", defaultCard.getCardNo());
                jsonObject.put("hospitalCode", hospital.getHospitalCode());
                jsonObject.put("idCard", defaultCard.getIdCard());
                // The ssid key is filled from the same getIdCard value as idCard.
                jsonObject.put("ssid", defaultCard.getIdCard());
                jsonObject.put("name", defaultCard.getName());
                jsonObject.put("phone", user.getTelMobile());
                // Unlike the other requests in this class, this one passes false as the sixth
                // argument to getRequestFactory.
                HttpJsonFactory.getRequestFactory(activity, Urls.CARD_BUILD_CHECK, jsonObject,false, false, false, new HttpJsonCallBackInterface() {
                    @Override
                    public void success(JSONObject jsonObject) {
                        // A response that carries "entity" marks the card usable, but only if
                        // CardManager still holds a default card with the captured cardNo and
                        // cardtype, and the current hospital still has the captured id. Otherwise
                        // the result belongs to a card that is no longer current and is dropped.
                        if(jsonObject.has("entity")){
                            DefaultCard defaultCard = CardManager.getInstance().getDefaultCard();
                            Hospital hospital = HospitalManager.getInstance().getCurrentHospital();
                            if( defaultCard.getCardNo().equals(cardNo) && defaultCard.getCardtype().equals(cardtype) && hospital.getHospitalId().equals(hospitalId)){
                                defaultCard.setState(true);
                                defaultCard.setHasCheck(true);
                            }
                        }
                        if(force){
                            callBack.callBack(true);
                        }
                    }

                    // An error leaves the card's state and hasCheck untouched, so the card stays
                    // unchecked and a later call can check it again.
                    @Override
                    public void error(String s) {
                        if(force){
                            callBack.callBack(true);
                        }
                    }

                    @Override
                    public void failed(String s) {
                        ToastUtil.showToast(activity,s);
                        DefaultCard defaultCard = CardManager.getInstance().getDefaultCard();
                        Hospital hospital = HospitalManager.getInstance().getCurrentHospital();
                        if(defaultCard.getCardNo().equals(cardNo)  && defaultCard.getCardtype().equals(cardtype) && hospital.getHospitalId().equals(hospitalId)){
                            defaultCard.setState(false);
                            defaultCard.setHasCheck(true);
                        }
                        if(force){
                            callBack.callBack(true);
                        }
                    }

                    @Override
                    public void complementRequest(boolean b) {

                    }
                }).executeRequest(false);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    /**
     * Fetches every card the user holds at one hospital. The lists are stored in CardManager, and
     * the callback is then answered through a forced buildCheck. The callback receives false only
     * when this request itself ends in error or failed.
     */
    public static void getAllCard(final BaseActivity activity,String userId,String hospitalId,String phone, final CallBackInterface<Boolean> callBack){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("hospitalId", hospitalId);
            jsonObject.put("phone", phone);
            jsonObject.put("userId", userId);
            HttpJsonFactory.getRequestFactory(activity, Urls.QUERY_HOSPITAL_CARD_POST_URL, jsonObject,false, false, true, new HttpJsonCallBackInterface() {
                @Override
                public void success(JSONObject jsonObject) {
                    // A response without "entity" skips all storing and the default-card check,
                    // and the callback still receives true.
                    if(jsonObject.has("entity")){
                        try {
                            JSONObject entity = jsonObject.getJSONObject("entity");
                            Gson gson = new Gson();
                            // Each list is replaced only when its key is present. A missing key
                            // keeps whatever list CardManager already holds, and an empty array
                            // stores an empty list.
                            if(entity.has("sscard")){
                                JSONArray sscard = entity.getJSONArray("sscard");
                                List<Sscard> list = new ArrayList<Sscard>();
                                for(int i = 0; i < sscard.length(); i++){
                                    list.add(gson.fromJson(sscard.getJSONObject(i).toString(),Sscard.class));
                                }
                                CardManager.getInstance().setSsCardList(list);
                            }
                            if(entity.has("healthCard")){
                                JSONArray healthCard = entity.getJSONArray("healthCard");
                                List<HealthCard> list = new ArrayList<HealthCard>();
                                for(int i = 0; i < healthCard.length(); i++){
                                    list.add(gson.fromJson(healthCard.getJSONObject(i).toString(),HealthCard.class));
                                }
                                CardManager.getInstance().setHealthCardList(list);
                            }
                            if(entity.has("defaultCard")){
                                // The default card is first parsed as a Map only to test whether
                                // it is empty. For example, "defaultCard":{} clears the stored
                                // default card to null instead of storing a DefaultCard with no
                                // fields set.
                                Map map = new Gson().fromJson(entity.getJSONObject("defaultCard").toString(),Map.class);
                                if(!map.isEmpty()){
                                    CardManager.getInstance().setDefaultCard(new Gson().fromJson(entity.getJSONObject("defaultCard").toString(),DefaultCard.class));
                                }else {
                                    CardManager.getInstance().setDefaultCard(null);
                                }

                            }

                            if(entity.has("cardFrequentUsedList")){
                                JSONArray cardFrequentUsedList = entity.getJSONArray("cardFrequentUsedList");
                                List<DefaultCard> list = new ArrayList<DefaultCard>();
                                for(int i = 0; i < cardFrequentUsedList.length(); i++){
                                    list.add(gson.fromJson(cardFrequentUsedList.getJSONObject(i).toString(),DefaultCard.class));
                                }
                                CardManager.getInstance().setFrequentCardList(list);
                            }
                            // The backup is taken after all four parts are stored, so it captures
                            // the full state from this response.
                            CardManager.getInstance().backUp();
                        }catch (JSONException e){
                            e.printStackTrace();
                        }finally {
                            // Because this call sits in finally, it still runs after a
                            // JSONException, with whatever parts were stored before the exception.
                            // That way the callback is still answered. With force true and the
                            // default card just stored, the callback fires only after the card has
                            // been checked.
                            buildCheck(activity,callBack,true);
                        }
                    }else{
                        callBack.callBack(true);
                    }

                }

                @Override
                public void error(String s) {
                    callBack.callBack(false);
                }

                @Override
                public void failed(String s) {
                    callBack.callBack(false);
                }

                @Override
                public void complementRequest(boolean b) {

                }
            }).executeRequest(false);
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * 获取社保卡患者信息
     * @param activity
     * @param cardNo
     * @param areaCode
     * @param name
     * @param callBacks
     */
    public static void getSscardInSuredInfo(final BaseActivity activity,final String cardNo, final String areaCode, final String name, final CallBackInterface<JSONObject> callBacks){
        // Shortcut that always asks the request to show its dialog.
        getSscardInSuredInfo(activity,cardNo,areaCode,name,true,callBacks);
    }

    /**
     * 获取社保卡患者信息
     * @param activity
     * @param cardNo
     * @param areaCode
     * @param name
     * @param callBacks
     */
    public static void getSscardInSuredInfo(final BaseActivity activity,final String cardNo, final String areaCode, final String name,boolean showDialog, final CallBackInterface<JSONObject> callBacks){
        // The user is fetched but not used. The body holds the card number, area code and name,
        // plus the current hospital's id, so a current hospital must be set.
        JSONObject dataJson = new JSONObject();
        try {
            UserManager.getInstance().getUser();
            Hospital hospital = HospitalManager.getInstance().getCurrentHospital();

            dataJson.put("cardNo", cardNo);
            dataJson.put("areaCode", areaCode);
            dataJson.put("name", name);
            dataJson.put("hospitalId", hospital.getHospitalId());
            // The showDialog argument is passed straight through as the fifth parameter of
            // getRequestFactory.
            HttpJsonFactory.getRequestFactory(activity, Urls.PATIENT_INSURED_INFO, dataJson,false, showDialog, true, new HttpJsonCallBackInterface() {
                @Override
                public void success(JSONObject jsonObject) {
                    // The raw response JSON is handed on unparsed. Both error and failed yield
                    // null with no toast.
                    callBacks.callBack(jsonObject);
                }

                @Override
                public void error(String s) {
                    callBacks.callBack(null);
                }

                @Override
                public void failed(String s) {
                    callBacks.callBack(null);
                }

                @Override
                public void complementRequest(boolean b) {

                }
            }).executeRequest(false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 获取卡基本信息
     * @param activity
     * @param cardNo
     * @param cardtype
     * @param name
     * @param callBacks
     */
    public static void getCardBaseInfo(final BaseActivity activity, final String cardNo, final String cardtype, final String name, final CallBackInterface<JSONObject> callBacks){
        // Shortcut with no outpatientOrhospital value, so none of the hospital-specific fields
        // below are ever added. The showDialog and relative flags are both true.
        getCardBaseInfo(activity,cardNo,cardtype,name,null,true,true,callBacks);
    }

    /**
     * 获取卡基本信息
     * @param activity
     * @param cardNo
     * @param cardtype
     * @param name
     * @param outpatientOrhospital 门诊或者住院类型
     * @param callBacks
     */
    public static void getCardBaseInfo(final BaseActivity activity, final String cardNo, final String cardtype, final String name,String outpatientOrhospital,boolean showDialog,boolean relative, final CallBackInterface<JSONObject> callBacks){
        // The body identifies the card by number, type and holder name, and the hospital by its
        // code and id, both read from the current hospital.
        JSONObject dataJson = new JSONObject();
        try {
            UserManager.getInstance().getUser();
            Hospital hospital = HospitalManager.getInstance().getCurrentHospital();

            dataJson.put("cardNo", cardNo);
            dataJson.put("cardtype", cardtype);
            dataJson.put("hospitalCode", hospital.getHospitalCode());
            dataJson.put("name", name);
            // Three specific hospital ids receive the caller's outpatientOrhospital value, and
            // only when it is non-null. For any other id, or for a null value, the key is left
            // out.
            if("350801".equals(hospital.getHospitalId()) && outpatientOrhospital!=null){
                dataJson.put("outpatientOrhospital",outpatientOrhospital);
            }
            if("530000".equals(hospital.getHospitalId()) && outpatientOrhospital!=null){
                dataJson.put("outpatientOrhospital",outpatientOrhospital);
            }
            if("350681".equals(hospital.getHospitalId()) && outpatientOrhospital!=null){
                dataJson.put("outpatientOrhospital",outpatientOrhospital);
            }
            // For this hospital id, a non-null outpatientOrhospital adds a fixed
            // "bindCardPatientInfo" marker instead of the value itself.
            if("130000".equals(hospital.getHospitalId()) && outpatientOrhospital!=null){
                dataJson.put("bindCardPatientInfo","bindCardPatientInfo");
            }
            dataJson.put("hospitalId", hospital.getHospitalId());
            // showDialog and relative go through as the fifth and sixth parameters of
            // getRequestFactory. Only the failed path shows a toast, and both error and failed
            // pass null.
            HttpJsonFactory.getRequestFactory(activity, Urls.PATIENT_BASEINFO, dataJson,false, showDialog, relative, new HttpJsonCallBackInterface() {
                @Override
                public void success(JSONObject jsonObject) {
                    callBacks.callBack(jsonObject);
                }

                @Override
                public void error(String s) {
                    callBacks.callBack(null);
                }

                @Override
                public void failed(String s) {
                    ToastUtil.showToast(activity,s);
                    callBacks.callBack(null);
                }

                @Override
                public void complementRequest(boolean b) {

                }
            }).executeRequest(false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 验证卡是否可用
     * @param activity
     * @param callBack
     */
    public static void validateDefaultCardStatus(final BaseActivity activity,final CallBackInterface<Boolean> callBack){
        // Non-forced check: the callback receives true straight away and never waits for the
        // server. The verdict can be read afterwards from the default card's state and hasCheck
        // flags.
        buildCheck(activity,callBack,false);
    }


    /**
     * 查询健康卡是否可用
     * @param activity
     * @param cardNo
     * @param cardtype
     * @param name
     * @param callBacks
     */
    public static void checkHealthCardCanUse(final BaseActivity activity, final String cardNo, final String cardtype, final String name, final CallBackInterface<JSONObject> callBacks){
        // The body combines the card fields with the current hospital's code and id and the user's
        // id and phone. Both managers must therefore hold a user and a hospital.
        JSONObject dataJson = new JSONObject();
        try {
            User user = UserManager.getInstance().getUser();
            Hospital hospital = HospitalManager.getInstance().getCurrentHospital();

            dataJson.put("cardNo", cardNo);
            dataJson.put("cardtype", cardtype);
            dataJson.put("hospitalCode", hospital.getHospitalCode());
            dataJson.put("name", name);
            dataJson.put("hospitalId", hospital.getHospitalId());
            dataJson.put("userId", user.getWebUserId());
            dataJson.put("phone", user.getTelMobile());
            HttpJsonFactory.getRequestFactory(activity, Urls.VERIFY_HEALTH_CARD_URL, dataJson,false, true, true, new HttpJsonCallBackInterface() {
                // Success restores the content view and passes on the raw response. Error switches
                // to the busy view and passes null. Failed passes null without changing the view
                // or showing a toast.
                @Override
                public void success(JSONObject jsonObject) {
                    activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
                    callBacks.callBack(jsonObject);
                }

                @Override
                public void error(String s) {
                    activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
                    callBacks.callBack(null);
                }

                @Override
                public void failed(String s) {
                    callBacks.callBack(null);
                }

                @Override
                public void complementRequest(boolean b) {

                }
            }).executeRequest(false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * The cardNo argument is sent under the key "openId". The response comes back raw, with null
     * on error or failed.
     */
    public static void getJKTInfo(final BaseActivity activity, final String cardNo, final CallBackInterface<JSONObject> callBacks){
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("openId", cardNo);
            HttpJsonFactory.getRequestFactory(activity, Urls.HEALTH_MST_BALANCE, dataJson,false, true, true, new HttpJsonCallBackInterface() {
                @Override
                public void success(JSONObject jsonObject) {
                    callBacks.callBack(jsonObject);
                }

                @Override
                public void error(String s) {
                    callBacks.callBack(null);
                }

                @Override
                public void failed(String s) {
                    callBacks.callBack(null);
                }

                @Override
                public void complementRequest(boolean b) {

                }
            }).executeRequest(false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 获取支持OCR的开放地区
     */
    public static void getSupportOcrArea(final BaseActivity activity,final CallBackInterface<JSONObject> callBack){
        // The request body is empty, so nothing here can throw JSONException and no try block is
        // needed. The response is handed back whole.
        JSONObject jsonObject = new JSONObject();
        HttpJsonFactory.getRequestFactory(activity, Urls.SUPPORT_OCR_AREA, jsonObject,false, true, true, new HttpJsonCallBackInterface() {
            @Override
            public void success(JSONObject jsonObject) {
                callBack.callBack(jsonObject);
            }

            @Override
            public void error(String s) {
                // Error switches the activity to the busy view and shows the message, while failed
                // only shows the message. Both return null.
                activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
                ToastUtil.showToast(activity,s);
                callBack.callBack(null);
            }

            @Override
            public void failed(String s) {
                ToastUtil.showToast(activity,s);
                callBack.callBack(null);
            }

            @Override
            public void complementRequest(boolean b) {

            }
        }).executeRequest(false);
    }

    /**
     * cardImg and area go into the body exactly as given. The response is returned raw, and null
     * is passed on error or failed with no toast.
     */
    public static void identifySscard(final BaseActivity activity, final String hospitalId,String cardImg,String area,final CallBackInterface<JSONObject> callBack){
        JSONObject jsonObject = new JSONObject();
        try {
            // 卡类型：1 社保卡
            jsonObject.put("cardtype","1");
            jsonObject.put("hospitalId",hospitalId);
            jsonObject.put("cardImg",cardImg);
            jsonObject.put("area",area);
            HttpJsonFactory.getRequestFactory(activity, Urls.OCR_IDENTIFY, jsonObject,false, true, true, new HttpJsonCallBackInterface() {
                @Override
                public void success(JSONObject jsonObject) {
                    callBack.callBack(jsonObject);
                }

                @Override
                public void error(String s) {
                    callBack.callBack(null);
                }

                @Override
                public void failed(String s) {
                    callBack.callBack(null);
                }

                @Override
                public void complementRequest(boolean b) {

                }
            }).executeRequest(false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


}
