/*
 * Wraps the UserApi account calls (validation codes, registration, password reset and password
 * change) and mostly reduces each JSON response to a Boolean that is true whenever any response
 * object arrives. getValidateIdCardLastNumber passes back the raw JSONObject, and
 * CheckValidateCodeAndIdcard extracts the "vCode" entity field as the reset code. When its
 * response holds an entity, resetPWD also updates the cached user and the stored password, then
 * backs up user data through UserManager.
 */
package com.fenbetor.palmhospital.prescent.operator;

import com.umeng.analytics.MobclickAgent;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.SharedPreferencesUtil;
import com.fenbetor.palmhospital.prescent.api.UserApi;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import org.json.JSONObject;

/**
 * 账户管理页面的操作类
 */
public class UserPageOperator {

    /**
     * 获得忘记密码的短信验证码
     *
     * @param phone             手机号
     * @param callBackInterface return Boolean
     */
    public static void getForgetPWDValidateCode(BaseActivity activity, String phone,
                                                final CallBackInterface<Boolean> callBackInterface) {
        UserApi.getForgetPWDValidateCode(activity, phone, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject callBackParam) {
                // Success means only that a response object arrived; its contents are not checked.
                callBackInterface.callBack(callBackParam != null);
            }
        });
    }

    /**
     * 获得手机验证码
     *
     * @param phone             手机号
     * @param callBackInterface return JSONObject
     */
    public static void getValidateIdCardLastNumber(BaseActivity activity, String phone, CallBackInterface<JSONObject> callBackInterface){
        // Pure pass-through: the caller receives UserApi's JSONObject unchanged.
        UserApi.getValidateIdCardLastNumber(activity, phone, callBackInterface);
    }
    /**
     * 校验验证码和身份证信息，得到一个重置密码的验证码
     *
     * @param phone             手机号
     * @param verificationCode  短信验证码
     * @param callBackInterface return String
     */
    public static void CheckValidateCodeAndIdcard(BaseActivity activity, String phone, String cardtype,String verificationCode,
                                                  String shortCardNo, String idCard,
                                                  final CallBackInterface<String> callBackInterface) {
        UserApi.CheckValidateCodeAndIdcard(activity, phone,cardtype,verificationCode,shortCardNo,idCard,
                new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject callBackParam) {
               String vCode = null;
                if (callBackParam != null && callBackParam.has("entity")) {
                    // optString gives "" when "vCode" is missing; the result is null only when the
                    // response or its "entity" key is absent.
                    vCode = callBackParam.optJSONObject("entity").optString("vCode");
                }
                callBackInterface.callBack(vCode);
            }
        });
    }

    /**
     * 重置密码
     *
     * @param phone             手机号
     * @param verificationCode  重置密码验证码
     * @param password          新密码
     * @param callBackInterface return Boolean
     */
    public static void resetPWD(BaseActivity activity, String phone, String verificationCode, String password,
                                final CallBackInterface<Boolean> callBackInterface) {
        UserApi.resetPWD(activity, phone, verificationCode, password, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject callBackParam) {
                // Local updates happen only when an entity is present, but the Boolean below
                // depends only on a non-null response, so a response without an entity reports
                // true with nothing updated locally.
                if (callBackParam != null && callBackParam.has("entity")) {
                    // Records an "EditPassword" analytics event through the Umeng MobclickAgent.
                    MobclickAgent.onEvent(activity, "EditPassword");
                    // The cached user may be null; in that case the password is not stored and
                    // only backUp runs.
                    if (UserManager.getInstance().getUser() != null) {
                        //修改密码后同步更新
                        UserManager.getInstance().getUser().setPassword(password);
                        // Also saves the new password under "pass_word" in shared preferences, so
                        // later reads of that key see the new value.
                        SharedPreferencesUtil.add("pass_word", password);
                    }
                    //立刻存储用户信息
                    UserManager.getInstance().backUp();
                }
                // Reports true for any non-null response, whether or not the local updates above
                // ran.
                callBackInterface.callBack(callBackParam != null);
            }
        });
    }

    /**
     * 获取注册验证码
     *
     * @param phone             手机号
     * @param callBackInterface return Boolean
     */
    public static void getRegisterValidateCode(BaseActivity activity, String phone, final CallBackInterface<Boolean> callBackInterface) {
        // Same reduction as getForgetPWDValidateCode: true for any non-null response.
        UserApi.getRegisterValidateCode(activity, phone, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject callBackParam) {
                callBackInterface.callBack(callBackParam != null);
            }
        });
    }

    /**
     * 注册
     *
     * @param phone             手机号
     * @param password          密码
     * @param validateCode      验证码
     * @param callBackInterface return Boolean
     */
    public static void register(BaseActivity activity, String phone, String password, String validateCode,
                                final CallBackInterface<Boolean> callBackInterface) {
        // Registration succeeds, from the caller's view, whenever UserApi delivers a non-null
        // response; nothing is cached locally here.
        UserApi.register(activity, phone, password, validateCode, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject callBackParam) {
                callBackInterface.callBack(callBackParam != null);
            }
        });
    }

    /**
     * 修改密码
     *
     * @param password          新密码
     * @param oldPassword       旧密码
     * @param callBackInterface return Boolean
     */
    public static void changePWD(BaseActivity activity, String password, String oldPassword,
                                 final CallBackInterface<Boolean> callBackInterface) {
        // Unlike resetPWD, a successful change does not update the cached user or the stored
        // password.
        UserApi.changePWD(activity, password, oldPassword, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject callBackParam) {
                callBackInterface.callBack(callBackParam != null);
            }
        });
    }
}
