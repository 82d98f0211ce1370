/*
 * Asks the server for the newest app release and decides whether to offer an update. check sends
 * the platform and package name and reads the returned version entity. It compares that entity's
 * version code with the locally configured AppVersionCode. It then either reports that the app is
 * current or hands the version to ApkDownLoad, which shows an update prompt. The caller's callback
 * receives true on every path that returns normally. The one exception is a forced update whose
 * prompt reports null, which shows an alert and then exits the process.
 */
package com.fenbetor.palmhospital.prescent.api;

import android.view.View;

import com.google.gson.Gson;
import com.fenbetor.common.component.AppAlertDialog;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.HttpJsonCallBackInterface;
import com.fenbetor.palmhospital.bean.AppVersion;
import com.fenbetor.palmhospital.common.ApkDownLoad;
import com.fenbetor.palmhospital.common.HttpJsonFactory;
import com.fenbetor.palmhospital.config.GloableConfig;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateApi {
    /**
     * Private, so the class is used only through its static check method.
     */
    private UpdateApi(){}

    /**
     * showToast controls only the "already the latest version" toast. If building or starting the
     * request throws, the exception is only printed below and callBack is not called.
     */
    public static void check(BaseActivity context,
                             CallBackInterface<Boolean> callBack,
                             boolean showToast,
                             boolean force) {
        JSONObject jsonData = new JSONObject();
        try {
            // The request body identifies the platform and this app's package name.
            jsonData.put("platform", "android");
            jsonData.put("packageName", context.getPackageName());

            HttpJsonFactory.getRequestFactory(context,
                    GloableConfig.UPDATE_APP,
                    jsonData,
                    true,
                    false,
                    true,
                    new HttpJsonCallBackInterface() {

                        @Override
                        public void success(JSONObject result) {
                            Gson gson = new Gson();
                            try {
                                // The version lives under the response's entity key. A missing
                                // entity throws JSONException, which is handled below as if no
                                // update were needed.
                                AppVersion appVersion = gson.fromJson(result.getJSONObject("entity").toString(), AppVersion.class);

                                //是不是已经是最新版本了
                                if (appVersion.getVersionCode() <= GloableConfig.AppVersionCode) {
                                    // Example: a server versionCode of 12 with a local
                                    // AppVersionCode of 12 takes this branch and reports true with
                                    // no prompt. A server versionCode of 13 falls through to the
                                    // update prompt.
                                    if (showToast) context.showToast("已经是最新版本了");
                                    callBack.callBack(true);
                                    return;
                                }

                                // Only the exact string "true" marks a forced update. null,
                                // "false" or "TRUE" take the optional path. Putting the constant
                                // first avoids a NullPointerException when the field is absent.
                                if (!"true".equals(appVersion.getForceUpdate())) {
                                    //非强制更新
                                    ApkDownLoad.showAppUpdateMessage(appVersion, context, new CallBackInterface<String>() {
                                        @Override
                                        public void callBack(String result) {
                                            // For an optional update, the caller continues with
                                            // true whatever the prompt reports.
                                            callBack.callBack(true);
                                        }
                                    });
                                } else {
                                    //强制更新
                                    ApkDownLoad.showAppUpdateMessage(appVersion, context, new CallBackInterface<String>() {
                                        @Override
                                        public void callBack(String result) {
                                            // A null result from the prompt is treated as a failed
                                            // exchange with the server. The user is told to retry
                                            // later, and the only button closes the app.
                                            if (result == null) {
                                                final AppAlertDialog dialog = new AppAlertDialog(context, "检查更新与服务器通讯失败，可稍后再试");
                                                dialog.oneButton("确定", new CallBackInterface<View>() {
                                                    @Override
                                                    public void callBack(View view) {
                                                        dialog.dismiss();
                                                        // Ends the process once the alert is dismissed, so
                                                        // callBack is never invoked on this path.
                                                        System.exit(0);
                                                    }
                                                });
                                            } else {
                                                callBack.callBack(true);
                                            }
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A response that cannot be parsed still lets the caller continue.
                                callBack.callBack(true);
                            }
                        }

                        @Override
                        public void error(String msg) {
                            // A request error shows the same "latest version" toast as being up to
                            // date, and the caller continues with true.
                            if (showToast) context.showToast("已经是最新版本了");
                            callBack.callBack(true);
                        }

                        @Override
                        public void failed(String msg) {
                            // A failed request is handled exactly like an error.
                            if (showToast) context.showToast("已经是最新版本了");
                            callBack.callBack(true);
                        }

                        @Override
                        public void complementRequest(boolean success) {

                        }
                    }).executeRequest(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
