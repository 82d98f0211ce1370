/*
 * Sends one page's JSON POST through a single request queue shared by all instances, or reads a
 * bundled asset file when the URL starts with "/assets", and reports the result to a callback. The
 * constructor fixes the URL, the body and the common headers. executeRequest picks the path, and
 * init builds the request, adds credential headers and registers a listener that reads the
 * response's success flag. For non-normal requests, error code 102 sets requestToken and reruns
 * the call so the server issues a new token, then repeats the original request. Code 101, or a
 * failed token fetch, logs the user out and opens the login screen.
 */
package com.fenbetor.palmhospital.interfaces.impl;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;
import com.fenbetor.common.interfaces.HttpJsonCallBackInterface;
import com.fenbetor.common.utils.AFWAppManager;
import com.fenbetor.common.utils.AssetsFileUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.palmhospital.common.LoggorUtil;
import com.fenbetor.palmhospital.common.SSLContextUtil;
import com.fenbetor.palmhospital.config.GloableConfig;
import com.fenbetor.palmhospital.config.Urls;
import com.fenbetor.palmhospital.interfaces.RequestFactory;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.view.activies.init.LoginActivity;
import com.fenbetor.palmhospital.view.base.BaseApplication;
import com.fenbetor.palmhospital.view.base.BaseInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance holds the settings for one request and can run more than once. A token refresh
 * calls executeRequest again on the same object, and on failure the object is handed to
 * context.addRequest so the page keeps a reference to it.
 */
public class NoHttpRequestFactory implements RequestFactory {

    /**
     * The page supplies the dialogs, the page tag and the Android context. On the logout path it
     * is also cast to Activity, so for non-normal requests it must be an Activity.
     */
    private BaseInterface context;

    private String url;
    private JSONObject param;
    /**
     * Lives as long as the instance. Common headers are put here once, the credential keys are
     * rewritten on every init, and every entry is copied onto each new request.
     */
    private Map<String, String> header = new HashMap<String, String>();
    private boolean showDialog = false;
    private HttpJsonCallBackInterface callBack;
    private Request<JSONObject> request;
    /**
     * True means no username, token or password headers, and a response without success goes
     * straight to callBack.failed. False adds credentials and turns on the errorCode handling
     * (101/102).
     */
    private boolean isNormal = true;
    /**
     * When true, the request carries the page tag as its cancel sign, so cancleByTag stops it, and
     * the load dialog is shown and hidden for it.
     */
    public boolean relativeLife = true;

    //对应json中的key
    private String responseSuccess = "success";
    //返回成功的获取到的结果
    private String responseSuccessCode = "true";

    /**
     * True while the next run is a token fetch. In that run the headers carry the password instead
     * of the token, no dialog is shown, and a success stores the token and reruns the request
     * instead of calling the callback.
     */
    public boolean requestToken = false;


    /**
     * params:上下文，URL，参数，是否普通请求，是否显示对话框，是否与页面生命周期相关，回调
     * isNormal    公共消息头中是否含有password与username,为true时不含有，为false时含有
     */
    public NoHttpRequestFactory(BaseInterface context, String url, JSONObject param, boolean isNormal,
                                boolean showDialog, boolean relativeLife, HttpJsonCallBackInterface callBack) {
        // On API 18 and lower, square brackets are percent-encoded before the URL is stored; for
        // example "list[0]" becomes "list%5B0%5D".
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            url = url.replace("[", "%5B").replace("]", "%5D");
        }
        this.context = context;
        this.url = url;

        this.param = param;
        this.showDialog = showDialog;
        this.callBack = callBack;
        this.relativeLife = relativeLife;
        this.isNormal = isNormal;

        // Headers common to every request. The version code is turned into a string because header
        // values are strings.
        this.header.put("versionName", GloableConfig.AppVersionName);
        this.header.put("versionCode", GloableConfig.AppVersionCode + "");
        this.header.put("packageInfo", GloableConfig.AppPackageName);
        this.header.put("platform", "Android");

        // Adds the default card's number only when the caller did not set cardNo, so a value the
        // caller supplies wins. param is changed in place and must not be null, because has() is
        // called on it.
        if (CardManager.getInstance().getDefaultCard() != null && !this.param.has("cardNo")) {
            try {
                this.param.put("cardNo", CardManager.getInstance().getDefaultCard().getCardNo());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Created lazily and shared by every instance. Cancelling by page tag works across pages only
     * because all requests go into this one queue.
     */
    private static RequestQueue sRequestQueueInstance;

    /**
     * Get the private RequestQueue.
     *
     * @return RequestQueue
     */
    public static RequestQueue getRequestQueueInstance() {
        // The outer check skips the lock once the queue exists. The inner check, inside the lock,
        // stops two threads that both saw null from creating two queues.
        if (sRequestQueueInstance == null) {
            synchronized (NoHttpRequestFactory.class) {
                if (sRequestQueueInstance == null)
                    sRequestQueueInstance = newRequestQueue();
            }
        }
        return sRequestQueueInstance;
    }

    /**
     * Create a new RequestQueue.
     *
     * @return RequestQueue
     */
    public static RequestQueue newRequestQueue() {
        // Uses three worker threads by default.
        return newRequestQueue(3);
    }

    /**
     * Create a new RequestQueue.
     *
     * @param threadPoolSize Number of request threads.
     * @return RequestQueue
     */
    public static RequestQueue newRequestQueue(int threadPoolSize) {
        RequestQueue queue = new RequestQueue(threadPoolSize);
        // The queue is started before it is returned, so added requests run without any further
        // call.
        queue.start();
        return queue;
    }

    /**
     * 初始化头部的自定义参数
     */

    private void initPrivateHeader() {


        // The three credential keys are removed first, so a rerun never sends a stale token
        // together with a password. With a stored token outside a token round, username and token
        // are sent. Otherwise (no token, or requestToken set) username and password are sent.
        // Either way getUser() must return a user.
        if (!isNormal) {
            this.header.remove("username");
            this.header.remove("token");
            this.header.remove("password");
            if (UserManager.getInstance().getToken() != null && !requestToken) {
                this.header.put("username", UserManager.getInstance().getUser().getTelMobile());
                this.header.put("token", UserManager.getInstance().getToken());
            } else {
                this.header.put("username", UserManager.getInstance().getUser().getTelMobile());
                this.header.put("password", UserManager.getInstance().getUser().getPassword());
            }
        }
    }


    private void init(final boolean isRetry) {

        initPrivateHeader();

        // A new request object is built on every run, because a rerun may carry different
        // credential headers.
        request = NoHttp.createJsonObjectRequest(url, RequestMethod.POST);
        // Headers are cleared and then every header map entry is copied on, so each run sends
        // exactly the current map.
        request.removeAllHeader();
        Set<String> headerKesy = header.keySet();
        for (String key : headerKesy
                ) {
            request.addHeader(key, header.get(key));
        }


        // URLs that keep their hospitalId unchanged in the rewrite below.
        List<String> noChangeUrlList = new ArrayList<>();
        noChangeUrlList.add(Urls.QUERY_HOSPITAL_POST_URL);
        noChangeUrlList.add(Urls.HOSPITALFUNCTION_POST_URL);
        noChangeUrlList.add(Urls.GET_HOSPITAL_IMAGELIST_URL);
        noChangeUrlList.add(Urls.DEPARTMENT_INTRO_INIT_PAGE);
        noChangeUrlList.add(Urls.GET_DEPARTMENT_INTRO);
        noChangeUrlList.add(Urls.FLOOR_GUIDE_INIT_PAGE);
        noChangeUrlList.add(Urls.FLOOR_GUIDE_FLOOR);
        noChangeUrlList.add(Urls.FLOOR_GUIDE_SEARCH);
        noChangeUrlList.add(Urls.ATTENDANCE_GUIDE_URL);
        noChangeUrlList.add(Urls.ANNOUNCEMENTS_LIST_URL);
        noChangeUrlList.add(Urls.ANNOUNCEMENTS_DETAIL_URL);
        noChangeUrlList.add(Urls.DOCTOR_LIST_URL);
        noChangeUrlList.add(Urls.LOGIN_INIT_POST_URL);

        // When the version code is 340 or the configured hospital id is "350322", a body that
        // already has hospitalId gets the value "350101", unless the URL is in the list above.
        // Bodies without hospitalId are left alone. The change is made on param itself, so reruns
        // keep it.
        if ((GloableConfig.AppVersionCode == 340 || "350322".equals(GloableConfig.HOSPITALId))
                && !noChangeUrlList.contains(url) && param.has("hospitalId")) {
            try {
                param.put("hospitalId", "350101");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        request.setDefineRequestBodyForJson(param);
        request.setCacheMode(CacheMode.NONE_CACHE_REQUEST_NETWORK);
        // Tagging with getPageTag() is what lets cancleByTag drop this request when the page goes
        // away.
        if (relativeLife) {
            request.setCancelSign(this.context.getPageTag());
        }

        boolean https = false;
        boolean hasCer = false;

        if (https) {

            if (hasCer) {
                SSLContext ssl = SSLContextUtil.getSSLContext(context.getContext());
                if (ssl != null) {
                    request.setSSLSocketFactory(ssl.getSocketFactory());
                }
            } else {
                SSLContext ssl = SSLContextUtil.getDefaultSLLContext();
                if (ssl != null) {
                    request.setSSLSocketFactory(ssl.getSocketFactory());
                }
                request.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);

            }
        }

        LoggorUtil.v("[开始]NoHttp" + this.context.getPageTag(), url + " " + param.toString());

        // The 0 is the "what" value that the library passes back to each listener method; the
        // methods here ignore it.
        getRequestQueueInstance().add(0, request, new OnResponseListener<JSONObject>() {
            /**
             * Start execution.
             */
            @Override
            public void onStart(int what) {
                // The dialog is skipped during a token round, so a refresh does not open a second
                // dialog over the one for the original call.
                if (relativeLife == true) {
                    if (showDialog && !requestToken)
                        context.showLoadDialog();
                }
            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                JSONObject jsonObject = response.get();
                LoggorUtil.v("[结束]NoHttp（" + response.getNetworkMillis() / 1000 + "秒)" + context.getPageTag(), url + " " + param.toString());
                LoggorUtil.i("-->NoHttp[结果]", response.get().toString());
                try {
                    // The flag's boolean value is turned into a string and compared with
                    // responseSuccessCode ("true" by default). A missing flag counts as failure. A
                    // value getBoolean cannot read throws and ends in the catch block below.
                    if (jsonObject.has(responseSuccess) && responseSuccessCode.equals(jsonObject.getBoolean(responseSuccess) + "")) {
                        if (requestToken) {
                            // The flag is cleared before the rerun, so initPrivateHeader sends the
                            // new token rather than the password. The original request then
                            // repeats with the same isRetry.
                            requestToken = false;
                            String token = jsonObject.getString("token");
                            UserManager.getInstance().setToken(token);
                            executeRequest(isRetry);

                        } else {
                            if (callBack != null) {
                                callBack.success(jsonObject);
                                callBack.complementRequest(true);
                            }
                            // For retried requests the page's pending count goes down, and the
                            // dialog is hidden only for first attempts (!isRetry).
                            if (isRetry)
                                context.dequeRequestCount();
                            if (relativeLife == true) {
                                if (showDialog && !isRetry && !requestToken) {
                                    context.hideLoadDialog();
                                }
                            }
                        }
                    } else {
                        // Normal requests do not look at errorCode: any response without success
                        // becomes a failure with the server's message, or "数据异常" if it has none.
                        if (isNormal) {
                            if (callBack != null) {
                                context.addRequest(NoHttpRequestFactory.this);
                                callBack.failed(jsonObject.has("message") ? jsonObject.getString("message") : "数据异常");
                                callBack.complementRequest(false);

                                if (isRetry)
                                    context.dequeRequestCount();
                                if (relativeLife == true) {
                                    if (showDialog && !isRetry && !requestToken) {
                                        context.hideLoadDialog();
                                    }
                                }
                            }
                        } else {

                            // errorCode is compared as a string, so both 101 and "101" match.
                            // Pending requests for the page are cancelled and the login screen is
                            // opened only when login is not already the current activity, which
                            // avoids stacking login screens.
                            if (jsonObject.has("errorCode") && "101".equals(jsonObject.get("errorCode").toString())) {//token失效，重新登录
                                BaseApplication.logout();
                                context.hideLoadDialog();
                                if (!(AFWAppManager.getAppManager().currentActivity() instanceof LoginActivity)) {

                                    cancleByTag(context);
                                    IntentUtil.startActivityWithFinishAndTop((Activity) context, LoginActivity.class, null);
                                }

                            } else if (requestToken) {
                                BaseApplication.logout();
                                context.hideLoadDialog();
                                if (!(AFWAppManager.getAppManager().currentActivity() instanceof LoginActivity)) {

                                    cancleByTag(context);
                                    IntentUtil.startActivityWithFinishAndTop((Activity) context, LoginActivity.class, null);
                                }
                            } else if (jsonObject.has("errorCode")) {
                                String errorCode = jsonObject.get("errorCode").toString();
                                // Trace: the original call returns 102. The stored token is
                                // cleared and requestToken is set, so the rerun sends the
                                // password. Its success stores the new token, clears the flag and
                                // reruns the original call, which now sends the token header.
                                if ("102".equals(errorCode)) {//token失效，需要重新请求token
                                    UserManager.getInstance().backToken(null);
                                    requestToken = true;

                                    executeRequest(isRetry);
                                } else {
                                    // This branch and the one below call callBack without a null
                                    // check, so non-normal requests need a callback.
                                    context.addRequest(NoHttpRequestFactory.this);
                                    callBack.failed(jsonObject.has("message") ? jsonObject.getString("message") : "数据异常");
                                    callBack.complementRequest(false);
                                    if (isRetry)
                                        context.dequeRequestCount();
                                    if (relativeLife == true) {
                                        if (showDialog && !isRetry && !requestToken) {
                                            context.hideLoadDialog();
                                        }
                                    }
                                }
                            } else {
                                context.addRequest(NoHttpRequestFactory.this);
                                callBack.failed(jsonObject.has("message") ? jsonObject.getString("message") : "数据异常");
                                callBack.complementRequest(false);
                                if (isRetry)
                                    context.dequeRequestCount();
                                if (relativeLife == true) {
                                    if (showDialog && !isRetry && !requestToken) {
                                        context.hideLoadDialog();
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception, including one thrown by the callbacks, clears requestToken so
                    // the next run goes back to token headers. It then reports "数据异常". The inner
                    // try stops a callback that throws again from leaving the listener.
                    e.printStackTrace();
                    requestToken = false;
                    if (relativeLife == true) {
                        if (showDialog && !isRetry && !requestToken) {
                            context.hideLoadDialog();
                        }
                    }
                    if (isRetry)
                        context.dequeRequestCount();
                    if (callBack != null) {
                        context.addRequest(NoHttpRequestFactory.this);
                        try {
                            callBack.failed("数据异常");
                            callBack.complementRequest(false);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> response) {
                // A network-level failure. Both branches report the same fixed message through
                // callBack.error rather than failed, so callers can tell a transport problem from
                // a server-side refusal.
                String message = "请求异常，稍后再试!";
                LoggorUtil.i("[结束]NoHttp（" + response.getNetworkMillis() / 1000 + "秒）请求错误 返回_" + context.getPageTag(), message);
                if (isRetry)
                    context.dequeRequestCount();

                if (response.getException() != null) {
                    if (callBack != null) {
                        context.addRequest(NoHttpRequestFactory.this);
                        callBack.error(message);
                        callBack.complementRequest(false);
                    }
                } else {
                    if (callBack != null) {
                        context.addRequest(NoHttpRequestFactory.this);
                        callBack.error(message);
                        callBack.complementRequest(false);
                    }
                }
                // Cleared after the callbacks so that a later executeRequest starts a normal,
                // non-token run.
                requestToken = false;
                if (relativeLife == true) {
                    if (showDialog && !isRetry && !requestToken) {
                        context.hideLoadDialog();
                    }
                }
            }

            @Override
            public void onFinish(int what) {
            }
        });

        //开始请求
        request.start();
    }

    @Override
    public void executeRequest(final boolean isRetry) {

        // The asset path does no network work. The file is read 750 ms later through a Handler,
        // which needs a Looper on the calling thread. The callbacks then run on that thread.
        if (url.startsWith("/assets")) {//从assets中获取数据
            LoggorUtil.i("NoHttp请求" + context.getPageTag(), url + param);

            if (relativeLife == true) {
                if (showDialog)
                    context.showLoadDialog();
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A null from the reader means the file is missing and is reported as the
                    // error "找不到数据". A parse error is reported as the failure "数据格式有问题".
                    String content = AssetsFileUtil.readAssetFileContent(context.getContext(), url);
                    if (content != null) {
                        try {
                            JSONObject object = new JSONObject(content);
                            // Uses getString, which turns boolean true into "true", so both
                            // {"success":true} and {"success":"true"} count as success here.
                            if (object.has(responseSuccess) && responseSuccessCode.equals(object.getString(responseSuccess))) {
                                if (callBack != null) {
                                    callBack.success(object);
                                    callBack.complementRequest(true);
                                }
                            } else {
                                if (callBack != null) {
                                    context.addRequest(NoHttpRequestFactory.this);
                                    callBack.failed(object.has("message") ? object.getString("message") : "数据异常");
                                    callBack.complementRequest(false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callBack.failed("数据格式有问题");
                            callBack.complementRequest(false);
                        }
                    } else {
                        callBack.error("找不到数据");
                        callBack.complementRequest(false);
                    }
                    // Hides the dialog after any outcome. Unlike the network path, isRetry is not
                    // checked here and dequeRequestCount is not called.
                    if (relativeLife == true) {
                        if (showDialog)
                            context.hideLoadDialog();
                    }
                }
            }, 750);
        } else {
            // Any other URL goes through a network request built and queued by init.
            init(isRetry);
        }
    }

    /**
     * 当生命周期不相关的请求，取消不了
     *
     * @param baseInterface
     */
    public static void cancleByTag(BaseInterface baseInterface) {
        // Cancels every request in the shared queue whose cancel sign equals this page's tag. Only
        // requests built with relativeLife true carry that tag.
        getRequestQueueInstance().cancelBySign(baseInterface.getPageTag());
    }

    @Override
    public void setRelativeLife(boolean relativeLife) {
        this.relativeLife = relativeLife;
    }

    public String getResponseSuccess() {
        return responseSuccess;
    }

    /**
     * Changes which JSON key is read as the success flag in later responses. For example, with
     * "ok" and the code "true", {"ok":true} counts as success.
     */
    @Override
    public void setResponseSuccess(String responseSuccess) {
        this.responseSuccess = responseSuccess;
    }

    public String getResponseSuccessCode() {
        return responseSuccessCode;
    }

    /**
     * The string a later response's flag must equal after it is turned into text. The network path
     * gets that text from getBoolean, so only "true" or "false" can ever match there.
     */
    @Override
    public void setResponseSuccessCode(String responseSuccessCode) {
        this.responseSuccessCode = responseSuccessCode;
    }

}
