/*
 * Static helpers build JSON request bodies for prepayment endpoints, send them through
 * HttpJsonFactory, and pass the server reply to a caller-supplied CallBackInterface. Every method
 * except the pay-platform lookup reads the current hospital from HospitalManager, and the order
 * methods also read UserManager and CardManager, so those singletons must be populated first. On
 * success the callback gets the JSON (or true), and on failure it gets null (or false). No handler
 * here invokes the callback from error, and an exception thrown while building the request is only
 * printed, so a caller may never hear back.
 */
package com.fenbetor.palmhospital.prescent.api;

import android.text.TextUtils;

import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.HttpJsonCallBackInterface;
import com.fenbetor.common.utils.SharedPreferencesUtil;
import com.fenbetor.palmhospital.bean.Card;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.bean.User;
import com.fenbetor.palmhospital.common.DeviceUuidFactory;
import com.fenbetor.palmhospital.common.HttpJsonFactory;
import com.fenbetor.palmhospital.config.Urls;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import org.json.JSONObject;

public class PrePayApi {

    /**
     * Private so the class cannot be instantiated; every operation is a static method.
     */
    private PrePayApi() {

    }

    /**
     * Sends only the hospital id. Unlike the other requests here, the second boolean flag passed
     * to the factory is false.
     */
    public static void loadPayPlatform(final BaseActivity activity,
                                       String hospitalId,
                                       final CallBackInterface<JSONObject> callBack) {
        JSONObject param = new JSONObject();
        try {
            param.put("hospitalId", hospitalId);

            HttpJsonFactory.getRequestFactory(
                    activity,
                    Urls.GET_HOSPITAL_PAY_PLATFORM,
                    param,
                    false,
                    false,
                    true,
                    new HttpJsonCallBackInterface() {
                        @Override
                        public void success(JSONObject jsonObject) {
                            callBack.callBack(jsonObject);
                        }

                        // Left empty, so on this path the callback never fires and no toast is
                        // shown.
                        @Override
                        public void error(String message) {
                        }

                        @Override
                        public void failed(String message) {
                            // Only this path gives the user feedback; the callback then receives
                            // null, so callers must null-check before reading the result.
                            activity.showToast(message);
                            callBack.callBack(null);
                        }

                        @Override
                        public void complementRequest(boolean isSuccess) {
                        }
                    })
                    .executeRequest(false);
        } catch (Exception ex) {
            // Any exception from building the param is swallowed here and no request is sent, so
            // the callback is not invoked.
            ex.printStackTrace();
        }
    }

    /**
     * Creates a pay order for the current user, hospital and default card. A null from any of the
     * three managers throws inside the try block and ends silently in the catch below, without a
     * request or a callback.
     */
    public static void addPayOrder(final BaseActivity activity,
                                   String money,
                                   String tradeType,
                                   String payPlatform,
                                   boolean isAddMoney,
                                   final CallBackInterface<JSONObject> callBack) {
        JSONObject param = new JSONObject();
        try {
            User user = UserManager.getInstance().getUser();
            Hospital hospital = HospitalManager.getInstance().getCurrentHospital();
            DefaultCard defaultCard = CardManager.getInstance().getDefaultCard();
            param.put("hospitalId", hospital.getHospitalId());
            param.put("money", money);
            param.put("userName", user.getTelMobile());
            param.put("userId", user.getWebUserId());
            param.put("cardNo", defaultCard.getCardNo());
            param.put("hospitalId", hospital.getHospitalId());
            param.put("hospitalName", hospital.getHospitalName());
            // This hospitalCode is always replaced by one of the branches below, so its value
            // never reaches the server.
            param.put("hospitalCode", hospital.getHospitalCode());
            // Only for the hospital whose id equals this literal is hospitalCode chosen from
            // stored state or from isAddMoney rather than taken from the hospital object.
            if("450401".equals(hospital.getHospitalId())){
                // A stored YBJS value switches the order to a different shape: hospitalCode
                // becomes that value, cardNo becomes the card's ID card number, and cardtype
                // becomes the device UUID.
                String ybjs = SharedPreferencesUtil.get("YBJS");
                if(ybjs != null){
                    param.put("hospitalCode", ybjs);
                    param.put("cardNo", defaultCard.getIdCard());
                    DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(activity);
                    param.put("cardtype", deviceUuidFactory.uuid.toString());
                    // Deleting the stored value makes the override one-shot, so the next order for
                    // this hospital falls back to the isAddMoney branch unless YBJS is stored
                    // again.
                    SharedPreferencesUtil.delete("YBJS");

                }else{
                    // With isAddMoney true the code is "addMoney", otherwise it is "paySelf".
                    param.put("hospitalCode", isAddMoney?"addMoney":"paySelf");
                }
            }else{
                param.put("hospitalCode", hospital.getHospitalCode());

            }
            param.put("tradeType", tradeType);
            param.put("payPlatform", payPlatform);
            // The default card's cardtype is used only when the YBJS branch did not already set
            // the device UUID. For hospital 450401 with YBJS stored, cardtype stays the UUID; in
            // every other case it comes from the card.
            if (!param.has("cardtype")) {
                param.put("cardtype", defaultCard.getCardtype());
            }

            HttpJsonFactory.getRequestFactory(
                    activity,
                    Urls.ADD_PAY_ORDER,
                    param,
                    false,
                    true,
                    true,
                    new HttpJsonCallBackInterface() {
                        @Override
                        public void success(JSONObject jsonObject) {
                            // The content view is restored before the callback runs, so the
                            // callback can change the view again.
                            activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
                            callBack.callBack(jsonObject);
                        }

                        // Shows the busy view and does not call back, so the screen stays busy
                        // until something else changes it.
                        @Override
                        public void error(String message) {
                            activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
                        }

                        @Override
                        public void failed(String message) {
                            // Unlike loadPayPlatform, failure here shows no toast, so any message
                            // to the user is left to the callback handling null.
                            callBack.callBack(null);
                        }

                        @Override
                        public void complementRequest(boolean isSuccess) {
                        }
                    })
                    .executeRequest(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Posts to the same endpoint as addPayOrder, but with no YBJS handling, and hospitalCode for
     * hospitals other than 450401 is taken from jsonStr.
     */
    public static void addPayOrderAddJsonStr(final BaseActivity activity,
                                   String money,
                                   String tradeType,
                                   String payPlatform,
                                   String jsonStr,
                                   boolean isAddMoney,
                                   final CallBackInterface<JSONObject> callBack) {
        JSONObject param = new JSONObject();
        try {
            User user = UserManager.getInstance().getUser();
            Hospital hospital = HospitalManager.getInstance().getCurrentHospital();
            DefaultCard defaultCard = CardManager.getInstance().getDefaultCard();
            param.put("hospitalId", hospital.getHospitalId());
            param.put("money", money);
            param.put("userName", user.getTelMobile());
            param.put("userId", user.getWebUserId());
            param.put("cardNo", defaultCard.getCardNo());
            param.put("hospitalId", hospital.getHospitalId());
            param.put("hospitalName", hospital.getHospitalName());


            // For this hospital id, the isAddMoney mapping applies and jsonStr is ignored.
            if("450401".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())){
                param.put("hospitalCode", isAddMoney?"addMoney":"paySelf");
            }else{
                // A null or empty jsonStr falls back to the hospital id, not the hospital code.
                // For example, jsonStr "" sends the hospital id, while jsonStr "abc" sends "abc".
                param.put("hospitalCode", TextUtils.isEmpty(jsonStr) ? hospital.getHospitalId() : jsonStr);
            }
            param.put("tradeType", tradeType);
            param.put("payPlatform", payPlatform);

            // cardtype always comes from the default card here, since nothing in this method sets
            // it earlier.
            param.put("cardtype", defaultCard.getCardtype());

            HttpJsonFactory.getRequestFactory(
                    activity,
                    Urls.ADD_PAY_ORDER,
                    param,
                    false,
                    true,
                    true,
                    new HttpJsonCallBackInterface() {
                        @Override
                        public void success(JSONObject jsonObject) {
                            activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
                            callBack.callBack(jsonObject);
                        }

                        @Override
                        public void error(String message) {
                            activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
                        }

                        @Override
                        public void failed(String message) {
                            callBack.callBack(null);
                        }

                        @Override
                        public void complementRequest(boolean isSuccess) {
                        }
                    })
                    .executeRequest(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Adds hospitalId and hospitalCode directly to the caller's param object, so the caller's
     * JSONObject is changed. A null param throws inside the try and ends in the catch without a
     * callback.
     */
    public static void checkOrderState(final BaseActivity activity,
                                       JSONObject param,
                                       final CallBackInterface<Boolean> callBack) {
        try {

            Hospital hospital = HospitalManager.getInstance().getCurrentHospital();

            param.put("hospitalId", hospital.getHospitalId());
            param.put("hospitalCode", hospital.getHospitalCode());

            HttpJsonFactory.getRequestFactory(
                    activity,
                    Urls.CHECK_ORDERFORMSTATE_URL,
                    param,
                    false,
                    true,
                    true,
                    new HttpJsonCallBackInterface() {
                        @Override
                        public void success(JSONObject jsonObject) {
                            // Any successful response counts as true, and the response body is not
                            // inspected.
                            activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
                            callBack.callBack(true);
                        }

                        @Override
                        public void error(String message) {
                            // Shows the message and the busy view but never calls back, so a
                            // caller waiting for true or false gets neither.
                            activity.showToast(message);
                            activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
                        }

                        @Override
                        public void failed(String message) {
                            activity.showToast(message);
                            // Failure restores the content view, unlike error, so the user can
                            // retry after the toast.
                            activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
                            callBack.callBack(false);
                        }

                        @Override
                        public void complementRequest(boolean isSuccess) {
                        }
                    })
                    .executeRequest(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uses the card passed in rather than the default card, so the caller chooses which card's
     * monthly amounts are requested.
     */
    public static void getHalfYearMonthData(final BaseActivity activity,
                                            Card card,
                                            final CallBackInterface<JSONObject> callBack) {

        JSONObject param = new JSONObject();
        try {
            Hospital hospital = HospitalManager.getInstance().getCurrentHospital();

            param.put("hospitalId", hospital.getHospitalId());

            param.put("cardtype", card.getCardtype());
            param.put("cardNo", card.getCardNo());

            HttpJsonFactory.getRequestFactory(
                    activity,
                    Urls.BANK_ORDERFORM_MONTH_AMOUNT,
                    param,
                    false,
                    true,
                    true,
                    new HttpJsonCallBackInterface() {
                        @Override
                        public void success(JSONObject jsonObject) {
                            activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
                            callBack.callBack(jsonObject);
                        }

                        @Override
                        public void error(String message) {
                            // As in the other requests, error only switches to the busy view and
                            // leaves the callback uncalled.
                            activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
                        }

                        @Override
                        public void failed(String message) {
                            // The toast carries the message, and the callback gets null as the
                            // failure signal.
                            activity.showToast(message);
                            callBack.callBack(null);
                        }

                        @Override
                        public void complementRequest(boolean isSuccess) {
                        }
                    })
                    .executeRequest(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Requests top-up records for the given card between startDate and endDate. The dates are sent
     * as given, so their format is whatever the caller and server agree on.
     */
    public static void getPrePayRecordList(final BaseActivity activity,
                                           Card card,
                                           String startDate,
                                           String endDate,
                                           final CallBackInterface<JSONObject> callBack) {

        JSONObject param = new JSONObject();
        try {
            // Only the user id is taken from the session user. The card number and type come from
            // the card argument.
            User user = UserManager.getInstance().getUser();
            Hospital hospital = HospitalManager.getInstance().getCurrentHospital();

            param.put("hospitalId", hospital.getHospitalId());
            param.put("userId", user.getWebUserId());
            param.put("cardNo", card.getCardNo());
            param.put("cardtype", card.getCardtype());
            param.put("startDate", startDate);
            param.put("endDate", endDate);

            HttpJsonFactory.getRequestFactory(
                    activity,
                    Urls.TOPUP_RECORD_NETBANK,
                    param,
                    false,
                    true,
                    true,
                    new HttpJsonCallBackInterface() {
                        @Override
                        public void success(JSONObject jsonObject) {
                            activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
                            callBack.callBack(jsonObject);
                        }

                        @Override
                        public void error(String message) {
                            activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
                        }

                        @Override
                        public void failed(String message) {
                            // Failure both toasts and passes null, so a list screen should treat
                            // null as no data rather than an empty result.
                            activity.showToast(message);
                            callBack.callBack(null);
                        }

                        @Override
                        public void complementRequest(boolean isSuccess) {
                        }
                    })
                    .executeRequest(false);
        } catch (Exception ex) {
            // An exception while reading the session user, the hospital or the card ends here,
            // with no request and no callback.
            ex.printStackTrace();
        }
    }


}
