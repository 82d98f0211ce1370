/*
 * Queue-number and medicine pickup notification requests, all posted through HttpJsonFactory with
 * the first flag false and answered through a CallBackInterface<JSONObject>. Two methods send a
 * parameter object built by the caller, unchanged. One sends only a record id. The others build
 * their parameters from CardManager's default card, UserManager's user and HospitalManager's
 * current hospital. Most success handlers show CONTENT_VIEW and forward the raw response. Every
 * error and failed handler passes null, so callers must check for it.
 */
package com.fenbetor.palmhospital.prescent.api;

import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.HttpJsonCallBackInterface;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.bean.User;
import com.fenbetor.palmhospital.common.HttpJsonFactory;
import com.fenbetor.palmhospital.config.Urls;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import org.json.JSONObject;

/**
 * 消息相关请求API
 */
public class MessageApi {

    /**
     * 取药通知
     */
    public static void notificationQuery(final BaseActivity activity, JSONObject param, final CallBackInterface<JSONObject> callBack) {
        // There is no try block here: the caller owns param, and any exception from building the
        // request reaches the caller instead of being printed.
        HttpJsonFactory.getRequestFactory(activity, Urls.MESSAGE_NOTIFICATION_QUEUE, param, false, true, true, new HttpJsonCallBackInterface() {
            @Override
            public void success(JSONObject paramJsonObject) {
                activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
                callBack.callBack(paramJsonObject);
            }

            @Override
            public void error(String message) {
                // error also switches to BUSY_VIEW; failed passes null without touching the view.
                activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
                callBack.callBack(null);
            }

            @Override
            public void failed(String message) {
                callBack.callBack(null);
            }

            @Override
            public void complementRequest(boolean flag) {
            }
        }).executeRequest(false);
    }

    /**
     * 获取当前排队的取号消息
     * @param activity
     * @param param
     * @param callBack
     */
    public static void getCurrenDateQueueMessage(final BaseActivity activity, JSONObject param, final CallBackInterface<JSONObject> callBack) {
        // Handled the same way as notificationQuery, against the lineup record query, with param
        // sent as given.
        HttpJsonFactory.getRequestFactory(activity, Urls.LINEUP_RECORD_QUERY, param, false, true, true, new HttpJsonCallBackInterface() {
            @Override
            public void success(JSONObject paramJsonObject) {
                activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
                callBack.callBack(paramJsonObject);
            }

            @Override
            public void error(String message) {
                activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
                callBack.callBack(null);
            }

            @Override
            public void failed(String message) {
                callBack.callBack(null);
            }

            @Override
            public void complementRequest(boolean flag) {
            }
        }).executeRequest(false);
    }

    /**
     * 刷新当前排队的取号消息
     * @param activity
     * @param callBack
     */
    public static void flushQueueMessage(final BaseActivity activity, String recordId, final CallBackInterface<JSONObject> callBack) {
        JSONObject param = new JSONObject();
        try {
            // Only the record id is sent, so this works without reading any card, user or
            // hospital.
            param.put("recordId", recordId);
            HttpJsonFactory.getRequestFactory(activity, Urls.LINEUP_RECORD_REFRESH, param, false, true, true, new HttpJsonCallBackInterface() {

                @Override
                public void success(JSONObject paramsJsonObject) {
                    activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
                    callBack.callBack(paramsJsonObject);
                }

                @Override
                public void error(String msg) {
                    activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
                    callBack.callBack(null);
                }

                @Override
                public void failed(String msg) {
                    // failed also shows a toast here, which the two caller-param methods above do
                    // not.
                    activity.showToast(msg);
                    callBack.callBack(null);
                }
                @Override
                public void complementRequest(boolean flag) {

                }
            }).executeRequest(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取号列表初始化
     * @param activity
     * @param callBack
     */
    public static void queueUpTicketList(final BaseActivity activity, final CallBackInterface<JSONObject> callBack) {
        // The card, user and hospital are read before the try. Dereferencing them inside it turns
        // any null into a caught exception with no request; the callback then receives null.
        JSONObject param = new JSONObject();
        DefaultCard defaultCard= CardManager.getInstance().getDefaultCard();
        User user= UserManager.getInstance().getUser();
        Hospital hospital= HospitalManager.getInstance().getCurrentHospital();
        try {
            // idCard is sent only by this initial request; the refresh and setting requests below
            // leave it out.
            param.put("cardNo", defaultCard.getCardNo());
            param.put("name", defaultCard.getName());
            param.put("idCard", defaultCard.getIdCard());
            param.put("cardtype", defaultCard.getCardtype());
            param.put("hospitalId", hospital.getHospitalId());
            // The user is identified by getWebUserId.
            param.put("userId", user.getWebUserId());
            HttpJsonFactory.getRequestFactory(activity, Urls.LINEUP_PAGE_INIT, param, false, true, true, new HttpJsonCallBackInterface() {

                @Override
                public void success(JSONObject paramsJsonObject) {
                    activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
                    callBack.callBack(paramsJsonObject);
                }

                @Override
                public void error(String msg) {
                    activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
                    callBack.callBack(null);
                }

                @Override
                public void failed(String msg) {
                    activity.showToast(msg);
                    callBack.callBack(null);
                }

                @Override
                public void complementRequest(boolean flag) {

                }
            }).executeRequest(false);
        } catch (Exception e) {
            e.printStackTrace();
            callBack.callBack(null);
        }
    }


    /**
     * Refreshes the waiting list with the same card, user and hospital fields as
     * queueUpTicketList, minus idCard. Its middle flag is false where the initial request passes
     * true.
     */
    public static void queueUpTicketFlush(final BaseActivity activity, final CallBackInterface<JSONObject> callBack) {

        JSONObject param = new JSONObject();
        DefaultCard defaultCard= CardManager.getInstance().getDefaultCard();
        User user= UserManager.getInstance().getUser();
        Hospital hospital= HospitalManager.getInstance().getCurrentHospital();
        try {
            param.put("cardNo", defaultCard.getCardNo());
            param.put("name", defaultCard.getName());
            param.put("cardtype", defaultCard.getCardtype());
            param.put("hospitalId", hospital.getHospitalId());
            param.put("userId", user.getWebUserId());
            HttpJsonFactory.getRequestFactory(activity, Urls.LINEUP_WAITING_LIST, param, false, false, true, new HttpJsonCallBackInterface() {

                @Override
                public void success(JSONObject paramsJsonObject) {
                    activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
                    callBack.callBack(paramsJsonObject);
                }

                @Override
                public void error(String msg) {
                    activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
                    callBack.callBack(null);
                }

                @Override
                public void failed(String msg) {
                    activity.showToast(msg);
                    callBack.callBack(null);
                }

                @Override
                public void complementRequest(boolean flag) {
                }
            }).executeRequest(false);
        } catch (Exception e) {
            // A null card, user or hospital ends here with only a printed trace, and callBack is
            // not called.
            e.printStackTrace();
        }
    }

    /**
     * Saves a user setting. settingCode is fixed to waitNumberNotify, and settingValue carries
     * divide as given, next to the card, user and hospital identifiers.
     */
    public static void setQueueUpTicketCallDivide(final BaseActivity activity, String divide, final CallBackInterface<JSONObject> callBack) {
        JSONObject param = new JSONObject();
        DefaultCard defaultCard= CardManager.getInstance().getDefaultCard();
        User user= UserManager.getInstance().getUser();
        Hospital hospital= HospitalManager.getInstance().getCurrentHospital();
        try {
            param.put("userId",user.getWebUserId() );
            param.put("settingValue", divide);
            param.put("settingCode", "waitNumberNotify");
            param.put("cardNo", defaultCard.getCardNo());
            param.put("name", defaultCard.getName());
            param.put("cardtype", defaultCard.getCardtype());
            param.put("hospitalId", hospital.getHospitalId());
            // No body view changes happen here. success forwards the response, and both other
            // paths pass null.
            HttpJsonFactory.getRequestFactory(activity, Urls.USER_SETTING, param, false, true, true, new HttpJsonCallBackInterface() {
                @Override
                public void success(JSONObject paramsJsonObject) {
                    callBack.callBack(paramsJsonObject);
                }

                @Override
                public void error(String msg) {
                    callBack.callBack(null);
                }

                @Override
                public void failed(String msg) {
                    callBack.callBack(null);
                }

                @Override
                public void complementRequest(boolean flag) {
                }
            }).executeRequest(false);
        } catch (Exception e) {
            // A null card, user or hospital ends here with only a printed trace and no callback.
            e.printStackTrace();
        }
    }
}
