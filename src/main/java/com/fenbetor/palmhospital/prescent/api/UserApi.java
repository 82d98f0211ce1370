/*
 * Wraps the account endpoints: login, profile completion, password recovery and change,
 * registration codes, registration and logout. Each method builds a JSON body, passes it to
 * HttpJsonFactory with an anonymous HttpJsonCallBackInterface, and starts it with
 * executeRequest(false). login does the most work. On success it saves the credentials, clears
 * UserManager and CardManager, and refills them and HospitalManager from the response entity. In
 * complementRequest it then chains to the advertisement load or the default-card check before the
 * caller hears back. Most other methods pass the raw response to the caller on success; on error
 * or failure they show the message and pass null.
 */
package com.fenbetor.palmhospital.prescent.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lyhmobile.util.YHMd5;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.HttpJsonCallBackInterface;
import com.fenbetor.common.utils.SharedPreferencesUtil;
import com.fenbetor.common.utils.ToastUtil;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.HealthCard;
import com.fenbetor.palmhospital.bean.HospitalFunction;
import com.fenbetor.palmhospital.bean.Sscard;
import com.fenbetor.palmhospital.bean.User;
import com.fenbetor.palmhospital.bean.UserAuth;
import com.fenbetor.palmhospital.common.HttpJsonFactory;
import com.fenbetor.palmhospital.common.LoggorUtil;
import com.fenbetor.palmhospital.config.Urls;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.prescent.operator.IndexPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserApi {
    /**
     * Private, so the class is used only through its static methods.
     */
    private UserApi() {
    }

    /**
     * 登录，登录成功时会在manager初始化数据
     *
     * @param activity
     * @param username
     * @param password
     * @param callBack
     */

    public static void login(final BaseActivity activity,
                             final String username,
                             final String password,
                             final String hospitalId,
                             final boolean showDialog,
                             final CallBackInterface<Boolean> callBack) {
        JSONObject jsonData = new JSONObject();

        try {
            jsonData.put("username", username);
            jsonData.put("password", password);
            // Concatenating with "" turns a null device token into the text "null" instead of
            // leaving the field out.
            jsonData.put("deviceToken", UserManager.getInstance().getDeviceToken() + "");
            // hospitalId is sent only when given. The same null check later decides, in
            // complementRequest, whether the advertisement load runs.
            if (hospitalId != null) {
                jsonData.put("hospitalId", hospitalId);
            }
            // showDialog is forwarded as the fifth factory argument. The caller's callBack is
            // never called from success; its only call sites are in complementRequest.
            HttpJsonFactory.getRequestFactory(activity,
                    Urls.LOGIN_INIT_POST_URL,
                    jsonData,
                    true,
                    showDialog,
                    true,
                    new HttpJsonCallBackInterface() {

                        @Override
                        public void success(JSONObject result) {
                            Gson gson = new Gson();
                            try {
                                // Read first, so a response without entity throws here, before the
                                // credentials are saved or the managers cleared.
                                JSONObject entityJson = result.getJSONObject("entity");

                                // The username and password are stored exactly as passed in,
                                // before any manager is cleared.
                                SharedPreferencesUtil.add("user_name", username);
                                SharedPreferencesUtil.add("pass_word", password);
                                // clearManager runs on both managers before any section is
                                // applied. Every setter below therefore works on the cleared
                                // state, and a section the response lacks is not refilled by this
                                // login.
                                CardManager.getInstance().clearManager();
                                UserManager.getInstance().clearManager();
                                //设置token
                                if (result.has("token")) {
                                    // The token is read from the top level of the response, not
                                    // from entity. Without it, no token is set after the clear.
                                    String token = result.getString("token");
                                    UserManager.getInstance().setToken(token);
                                }
                                //设置用户信息
                                if (entityJson.has("user")) {
                                    // Parsed as a map only to test for an empty object. {} leaves
                                    // the user unset; otherwise the same JSON is parsed again as
                                    // User.
                                    Map<String, Object> userMap = gson.fromJson(entityJson.getJSONObject("user").toString(), Map.class);
                                    if (!userMap.isEmpty()) {
                                        User user = gson.fromJson(entityJson.getJSONObject("user").toString(), User.class);
                                        // The password argument is copied onto the User before it
                                        // is stored in UserManager.
                                        user.setPassword(password);

                                        UserManager.getInstance().setUser(user);
                                    }
                                }

                                //设置医院功能列表

                                if (entityJson.has("hospitalFunctionList")) {
                                    // Each element is deserialized to a HospitalFunction in server
                                    // order, and the whole list is passed to HospitalManager in
                                    // one call.
                                    JSONArray jsonArray = entityJson.getJSONArray("hospitalFunctionList");

                                    List<HospitalFunction> hospitalFunctionList = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        hospitalFunctionList.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), HospitalFunction.class));
                                    }
                                    HospitalManager.getInstance().setHospitalFunctionList(hospitalFunctionList);
                                }
                                //设置 hospitalMap
                                if (entityJson.has("businessConfigList")) {
                                    // Flattens the config entries into a map from configCode to
                                    // configValue. Example:
                                    // [{configCode:A,configValue:1},{configCode:A,configValue:2}]
                                    // gives {A:2.0}. A later duplicate overwrites an earlier one,
                                    // and Gson reads untyped JSON numbers as Double.
                                    Map<String, Object> hospitalMap = new HashMap<>();
                                    JSONArray jsonArray = entityJson.getJSONArray("businessConfigList");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        Map<String, Object> map = gson.fromJson(jsonArray.getJSONObject(i).toString(), Map.class);
                                        // A missing configCode becomes the key "null" through the
                                        // string concatenation.
                                        String key = map.get("configCode") + "";
                                        Object value = map.get("configValue");
                                        hospitalMap.put(key, value);
                                    }
                                    // Logs the SUPPORT_MZJS setting, or dashes when the response
                                    // lacks it.
                                    LoggorUtil.i("SUPPORT_MZJS", hospitalMap.containsKey("SUPPORT_MZJS") ? hospitalMap.get("SUPPORT_MZJS") + "" : "------");

                                    // The config map is set only when businessConfigList is
                                    // present. HospitalManager is not cleared above, so without
                                    // the list its earlier map is left as it was.
                                    HospitalManager.getInstance().setConfigMap(hospitalMap);
                                }

                                //设置常用医院ID列表
                                if (entityJson.has("hospitalFrequentUsedList")) {
                                    // Collects hospital ids without repeats and keeps first-seen
                                    // order: ids a, b, a give [a, b].
                                    List<String> hospitalFrequentUsedList = new ArrayList<String>();
                                    JSONArray hospitalFrequentUsedJsonArray = entityJson.getJSONArray("hospitalFrequentUsedList");
                                    for (int i = 0; i < hospitalFrequentUsedJsonArray.length(); i++) {
                                        JSONObject entity = hospitalFrequentUsedJsonArray.getJSONObject(i);
                                        // getString throws if an element has no hospitalId. That
                                        // aborts all remaining sections through the catch below.
                                        String _hospitalId = entity.getString("hospitalId");
                                        if (!hospitalFrequentUsedList.contains(_hospitalId)) {
                                            hospitalFrequentUsedList.add(_hospitalId);
                                        }
                                    }
                                    HospitalManager.getInstance().setFrequentHospitalIdList(hospitalFrequentUsedList);
                                }
                                //初始化卡信息,包括健康卡 社保卡 就诊卡
                                //设置所有健康卡列表
                                if (entityJson.has("healthCardList")) {
                                    List<HealthCard> healthCardList = new ArrayList<HealthCard>();
                                    JSONArray healthCardListJson = entityJson.getJSONArray("healthCardList");
                                    for (int i = 0; i < healthCardListJson.length(); i++) {
                                        healthCardList.add(gson.fromJson(healthCardListJson.getJSONObject(i).toString(), HealthCard.class));
                                        // Each health card is logged as raw JSON as it is parsed.
                                        LoggorUtil.i("healthCardList", healthCardListJson.getJSONObject(i).toString());
                                    }
                                    CardManager.getInstance().setHealthCardList(healthCardList);
                                }
                                //设置所有社保卡列表
                                if (entityJson.has("sscardList")) {
                                    List<Sscard> sscardList = new ArrayList<Sscard>();
                                    JSONArray sscardListJson = entityJson.getJSONArray("sscardList");
                                    for (int i = 0; i < sscardListJson.length(); i++) {
                                        // Social security cards are parsed and logged the same way
                                        // as health cards.
                                        sscardList.add(gson.fromJson(sscardListJson.getJSONObject(i).toString(), Sscard.class));
                                        LoggorUtil.i("sscardList", sscardListJson.getJSONObject(i).toString());
                                    }

                                    CardManager.getInstance().setSsCardList(sscardList);
                                }
                                Map<String, Object> defaultCardMap = null;
                                //设置默认就诊卡
                                if (entityJson.has("defaultCard")) {
                                    // Uses the same empty-object test as the user section. {}
                                    // stores no default card, which later skips the default-card
                                    // check in complementRequest.
                                    defaultCardMap = gson.fromJson(entityJson.getJSONObject("defaultCard").toString(), Map.class);
                                    if (!defaultCardMap.isEmpty()) {
                                        DefaultCard defaultCard = gson.fromJson(entityJson.getJSONObject("defaultCard").toString(), DefaultCard.class);
                                        CardManager.getInstance().setDefaultCard(defaultCard);
                                    }
                                }

                                //设置常用列表中就诊卡列表
                                if (entityJson.has("cardFrequentUsedList")) {
                                    // Frequently used visit cards are deserialized with the
                                    // DefaultCard type.
                                    List<DefaultCard> cardFrequestList = new ArrayList<DefaultCard>();
                                    JSONArray cardFrequentUsedJson = entityJson.getJSONArray("cardFrequentUsedList");
                                    for (int i = 0; i < cardFrequentUsedJson.length(); i++) {
                                        cardFrequestList.add(gson.fromJson(cardFrequentUsedJson.getJSONObject(i).toString(), DefaultCard.class));
                                    }
                                    CardManager.getInstance().setFrequentCardList(cardFrequestList);
                                }

                                if (entityJson.has("userAuth")) {
                                    Map<String, Object> userAuthMap = gson.fromJson(entityJson.getJSONObject("userAuth").toString(), Map.class);
                                    // An empty userAuth object leaves UserAuth unset in
                                    // UserManager.
                                    if (!userAuthMap.isEmpty()) {
                                        UserAuth userAuth = gson.fromJson(entityJson.getJSONObject("userAuth").toString(), UserAuth.class);
                                        UserManager.getInstance().setUserAuth(userAuth);

                                    }
                                }
                            } catch (JSONException e) {
                                // A JSON error stops parsing part-way. Sections applied before it
                                // stay set, and later ones keep the cleared state.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void error(String msg) {
                            // Only the message is shown here; callBack is left to
                            // complementRequest.
                            ToastUtil.showToast(activity, msg);
                        }

                        @Override
                        public void failed(String msg) {
                            // A failed request is handled the same way as an error: a toast only.
                            ToastUtil.showToast(activity, msg);
                        }

                        @Override
                        public void complementRequest(boolean success) {
                            // With a hospital id, callBack is handed to IndexPageOperator.getAd,
                            // and the default-card validation runs with an empty callback. Without
                            // a hospital id, a successful login that stored a default card hands
                            // callBack to CardApi.validateDefaultCardStatus. Every other case
                            // reports success directly, so callBack(false) signals an unsuccessful
                            // request.
                            if (success && hospitalId != null) {
                                IndexPageOperator.getAd(activity, hospitalId, callBack);
                                //检查默认就诊卡是否可用
                                if (CardManager.getInstance().getDefaultCard() != null) {
                                    // The outcome of this validation is not forwarded, because
                                    // callBack is already passed to getAd.
                                    CardApi.validateDefaultCardStatus(activity, new CallBackInterface<Boolean>() {
                                        @Override
                                        public void callBack(Boolean aBoolean) {
                                        }
                                    });
                                }
                            } else {
                                //检查默认就诊卡是否可用
                                if (success && CardManager.getInstance().getDefaultCard() != null) {
                                    CardApi.validateDefaultCardStatus(activity, callBack);
                                } else {
                                    callBack.callBack(success);
                                }
                            }
                        }
                    }).executeRequest(false);
        } catch (Exception e) {
            // Reached only if building the body or starting the request throws. The exception is
            // printed and callBack is not called.
            e.printStackTrace();
        }
    }

    /**
     * 完善个人资料
     */
    public static void editorPersonMsg(final BaseActivity activity, JSONObject jsonData, final CallBackInterface<JSONObject> callBack) {
        // Sends the caller's prepared body unchanged. On error or failure only a toast appears and
        // callBack is not called, so the caller hears back only on success.
        HttpJsonFactory.getRequestFactory(activity,
                Urls.USER_AUTH,
                jsonData,
                false,
                true,
                true,
                new HttpJsonCallBackInterface() {

                    @Override
                    public void success(JSONObject result) {
                        callBack.callBack(result);
                    }

                    @Override
                    public void error(String msg) {
                        activity.showToast(msg);
                    }

                    @Override
                    public void failed(String msg) {
                        activity.showToast(msg);
                    }

                    @Override
                    public void complementRequest(boolean success) {

                    }
                }).executeRequest(false);
    }

    /**
     * 忘记密码获取验证码
     *
     * @param activity
     * @param phone
     * @param callBack
     */
    public static void getForgetPWDValidateCode(final BaseActivity activity,
                                                final String phone,
                                                final CallBackInterface<JSONObject> callBack) {
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("phone", phone);
            // A current hospital whose id is in this one-entry list changes the phone field to the
            // phone, a semicolon and that id. For example, phone p becomes "p;130000".
            String[] onlyTwoHospital = {"130000"};
            // getCurrentHospital must return a hospital. A null would throw NullPointerException,
            // which the JSONException catch does not handle, so it reaches the caller.
            if (Arrays.asList(onlyTwoHospital).contains(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                jsonData.put("phone", phone + ";" + HospitalManager.getInstance().getCurrentHospital().getHospitalId());

            }
            HttpJsonFactory.getRequestFactory(activity,
                    Urls.FORGET_PWD_VARIFY,
                    jsonData,
                    true,
                    true,
                    true,
                    new HttpJsonCallBackInterface() {

                        @Override
                        public void success(JSONObject result) {
                            // The raw response goes to the caller. Error and failure both show a
                            // toast and then pass null, so callers must check for null.
                            callBack.callBack(result);
                        }

                        @Override
                        public void error(String msg) {
                            activity.showToast(msg);
                            callBack.callBack(null);
                        }

                        @Override
                        public void failed(String msg) {
                            activity.showToast(msg);
                            callBack.callBack(null);
                        }

                        @Override
                        public void complementRequest(boolean success) {

                        }
                    }).executeRequest(false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 忘记密码身份判断
     *
     * @param activity
     * @param phone    手机号
     * @param callBack
     */
    public static void getValidateIdCardLastNumber(final BaseActivity activity,
                                                   final String phone,
                                                   final CallBackInterface<JSONObject> callBack) {

        JSONObject jsonData = new JSONObject();
        try {
            // Only the phone number is sent, to BIND_CARD_POST_URL.
            jsonData.put("phone", phone);
            HttpJsonFactory.getRequestFactory(activity,
                    Urls.BIND_CARD_POST_URL,
                    jsonData,
                    true,
                    true,
                    true,
                    new HttpJsonCallBackInterface() {

                        @Override
                        public void success(JSONObject result) {
                            callBack.callBack(result);
                        }

                        @Override
                        public void error(String msg) {
                            activity.showToast(msg);
                            callBack.callBack(null);
                        }

                        @Override
                        public void failed(String msg) {
                            activity.showToast(msg);
                            callBack.callBack(null);
                        }

                        @Override
                        public void complementRequest(boolean success) {

                        }
                    }).executeRequest(false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 验证忘记密码验证码，证件信息是否正确
     */
    public static void CheckValidateCodeAndIdcard(final BaseActivity activity, String phone,
                                                  String cardtype, String verificationCode,
                                                  String shortCardNo, String idCard,
                                                  final CallBackInterface<JSONObject> callBack) {
        JSONObject jsonData = new JSONObject();
        try {
            // phone and verificationCode are always sent. cardtype, shortCardNo and idCard are
            // added only when TextUtils.isEmpty is false, that is, when they are neither null nor
            // "".
            jsonData.put("phone", phone);
            jsonData.put("verificationCode", verificationCode);
            if (!TextUtils.isEmpty(cardtype)) {
                jsonData.put("cardtype", cardtype);
            }
            if (!TextUtils.isEmpty(shortCardNo)) {
                jsonData.put("shortCardNo", shortCardNo);
            }
            if (!TextUtils.isEmpty(idCard)) {
                jsonData.put("idCard", idCard);
            }

            HttpJsonFactory.getRequestFactory(activity,
                    Urls.CHECK_FORGET_PWD,
                    jsonData,
                    true,
                    true,
                    true,
                    new HttpJsonCallBackInterface() {

                        @Override
                        public void success(JSONObject result) {
                            callBack.callBack(result);
                        }

                        @Override
                        public void error(String msg) {
                            // An error shows the server message and passes null, the same contract
                            // as the other recovery steps.
                            activity.showToast(msg);
                            callBack.callBack(null);
                        }

                        @Override
                        public void failed(String msg) {
                            activity.showToast(msg);
                            callBack.callBack(null);
                        }

                        @Override
                        public void complementRequest(boolean success) {

                        }
                    }).executeRequest(false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 重置密码
     *
     * @param activity
     * @param phone            手机号码
     * @param verificationCode 验证码
     * @param password         新密码
     * @param callBack
     */
    public static void resetPWD(final BaseActivity activity, String phone,
                                String verificationCode, String password,
                                final CallBackInterface<JSONObject> callBack) {

        JSONObject jsonData = new JSONObject();

        try {
            // Phone, code and new password are sent as given, with no hashing in this method.
            jsonData.put("phone", phone);
            jsonData.put("verificationCode", verificationCode);
            jsonData.put("password", password);
            HttpJsonFactory.getRequestFactory(activity,
                    Urls.CHANGE_FORGET_PWD,
                    jsonData,
                    true,
                    true,
                    true,
                    new HttpJsonCallBackInterface() {

                        @Override
                        public void success(JSONObject result) {
                            callBack.callBack(result);
                        }

                        @Override
                        public void error(String msg) {
                            activity.showToast(msg);
                            callBack.callBack(null);
                        }

                        @Override
                        public void failed(String msg) {
                            activity.showToast(msg);
                            callBack.callBack(null);
                        }

                        @Override
                        public void complementRequest(boolean success) {

                        }
                    }).executeRequest(false);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 修改密码
     */
    public static void changePWD(final BaseActivity activity, String password, String oldPassword, final CallBackInterface<JSONObject> callBack) {
        JSONObject jsonData = new JSONObject();
        try {
            // Needs a logged-in user. If getUser returns null, the NullPointerException falls
            // outside the JSONException catch and reaches the caller.
            User user = UserManager.getInstance().getUser();
            jsonData.put("webUserId", user.getWebUserId());
            jsonData.put("password", password);
            // The stored user's mobile number is sent as userName.
            jsonData.put("userName", user.getTelMobile());
            jsonData.put("oldPassword", oldPassword);

            HttpJsonFactory.getRequestFactory(activity,
                    Urls.CHANGE_POST_URL,
                    jsonData,
                    false,
                    true,
                    true,
                    new HttpJsonCallBackInterface() {

                        @Override
                        public void success(JSONObject result) {
                            callBack.callBack(result);
                        }

                        @Override
                        public void error(String msg) {
                            // An error shows a toast and passes null to the caller.
                            activity.showToast(msg);
                            callBack.callBack(null);
                        }

                        @Override
                        public void failed(String msg) {
                            activity.showToast(msg);
                            callBack.callBack(null);
                        }

                        @Override
                        public void complementRequest(boolean success) {

                        }
                    }).executeRequest(false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 请求手机验证码
     */
    public static void getRegisterValidateCode(final BaseActivity activity, String phone, final CallBackInterface<JSONObject> callBack) {
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("phone", phone);
            // Same hospital-id suffix rule as getForgetPWDValidateCode: for the listed id, the
            // phone becomes phone;id.
            String[] onlyTwoHospital = {"130000"};
            if (Arrays.asList(onlyTwoHospital).contains(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                jsonData.put("phone", phone + ";" + HospitalManager.getInstance().getCurrentHospital().getHospitalId());

            }
            HttpJsonFactory.getRequestFactory(activity,
                    Urls.REGISTER_VERIFY_POST_URL,
                    jsonData,
                    true,
                    true,
                    true,
                    new HttpJsonCallBackInterface() {

                        @Override
                        public void success(JSONObject result) {
                            callBack.callBack(result);
                        }

                        @Override
                        public void error(String msg) {
                            activity.showToast(msg);
                            callBack.callBack(null);
                        }

                        @Override
                        public void failed(String msg) {
                            activity.showToast(msg);
                            callBack.callBack(null);
                        }

                        @Override
                        public void complementRequest(boolean success) {

                        }
                    }).executeRequest(false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 注册 注意这里的密码是MD5加密后的
     *
     * @param activity
     * @param phone
     * @param password
     * @param validateCode
     * @param callBack
     */
    public static void register(final BaseActivity activity, String phone,
                                String password, String validateCode, final CallBackInterface<JSONObject> callBack) {
        JSONObject jsonData = new JSONObject();
        try {
            // The phone number doubles as username and telMobile, and email is sent as an empty
            // string.
            jsonData.put("username", phone);
            // The password goes through YHMd5.MD5 and is lowercased before sending. login, by
            // contrast, forwards its password argument unchanged.
            jsonData.put("password", YHMd5.MD5(password).toLowerCase());
            jsonData.put("telMobile", phone);
            jsonData.put("email", "");
            jsonData.put("verificationCode", validateCode);

            HttpJsonFactory.getRequestFactory(activity,
                    Urls.REGISTER_POST_URL,
                    jsonData,
                    true,
                    true,
                    true,
                    new HttpJsonCallBackInterface() {

                        @Override
                        public void success(JSONObject result) {
                            callBack.callBack(result);
                        }

                        @Override
                        public void error(String msg) {
                            // An error shows a toast and passes null to the caller.
                            activity.showToast(msg);
                            callBack.callBack(null);
                        }

                        @Override
                        public void failed(String msg) {
                            activity.showToast(msg);
                            callBack.callBack(null);
                        }

                        @Override
                        public void complementRequest(boolean success) {

                        }
                    }).executeRequest(false);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 注销接口
     */
    public static void logout(final BaseActivity activity, String phone, final CallBackInterface<JSONObject> callBack) {
        JSONObject jsonData = new JSONObject();
        try {
            // phone is sent as both username and telMobile.
            jsonData.put("username", phone);
            jsonData.put("telMobile", phone);
            // No toasts here: error and failure both report null without showing anything.
            HttpJsonFactory.getRequestFactory(activity,
                    Urls.LOGOUT_POST_URL,
                    jsonData,
                    false,
                    true,
                    false,
                    new HttpJsonCallBackInterface() {

                        @Override
                        public void success(JSONObject result) {
                            callBack.callBack(result);
                        }

                        @Override
                        public void error(String msg) {
                            // A request error passes null without a message.
                            callBack.callBack(null);
                        }

                        @Override
                        public void failed(String msg) {
                            callBack.callBack(null);
                        }

                        @Override
                        public void complementRequest(boolean success) {

                        }
                    }).executeRequest(false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
