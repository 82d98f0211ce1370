/*
 * Fills in the signed-in user's phone number. When the wifi button is pressed, it assigns a fixed
 * SSID and password, turns wifi on and scans for that SSID. Each matching scan result is joined on
 * a ConnectWifiThread, which reports to wifiHandler as message 0 or 1. On 0, a RefreshSsidThread
 * polls the connection until it has an SSID and a non-zero IP, then sends message 4. The list,
 * currentWifiInfo, SSID and password fields are shared between the UI thread and these workers,
 * and a broadcast receiver for wifi and connectivity changes lives from initView to onDestroy.
 */
package com.fenbetor.palmhospital.view.activies.page.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.GradientDrawableUtil;
import com.fenbetor.common.utils.WifiAdmin;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.User;
import com.fenbetor.palmhospital.common.ButtonUtil;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.custom.IProgressDialog;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.List;

public class FreeWifiActivity extends BaseActivity {
    @AFWInjectView(id = R.id.wifi_btn)
    private Button wifiBtn;
    @AFWInjectView(id = R.id.validate_btn)
    private Button validateBtn;
    @AFWInjectView(id = R.id.phone_txt)
    private EditText phoneTxt;//手机号
    @AFWInjectView(id = R.id.validate_txt)
    private EditText validateTxt;//验证码
    /**
     * Created on first use by showDialog and then reused; closeDialog only hides it, so the same
     * instance can be shown again.
     */
    private IProgressDialog dialog = null;
    /**
     * Holds the latest scan results; ConnectWifiThread looks entries up in it by the index it was
     * given.
     */
    private List<ScanResult> list;
    private ScanResult mScanResult;
    private WifiAdmin mWifiAdmin;
    /**
     * Phone number used on the last press; loadData compares the trimmed input with it to decide
     * whether to reassign the credentials.
     */
    private String phone = "";
    /**
     * Written by RefreshSsidThread just before it sends message 4, and read by the handler when
     * that message arrives.
     */
    private WifiInfo currentWifiInfo;
    private String SSID = "";
    private String password = "";

    @Override
    protected void initView() {
        showBodyView(BodyView.CONTENT_VIEW);
        this.addHeader(new HeaderViewBar(context, receiveTitle, R.drawable.back,
                0, new CallBackInterface<android.view.View>() {

            @Override
            public void callBack(View view) {
                onBackPressed();
            }
        }, null));
        User user = UserManager.getInstance().getUser();

        // The empty-string concatenation turns the number into text, and a null number shows as
        // "null".
        if (user != null)
            phoneTxt.setText(user.getTelMobile() + "");
        mWifiAdmin = new WifiAdmin(FreeWifiActivity.this);
        //注册wifi有关的广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(receiver, filter);

        phoneTxt.setBackgroundDrawable(GradientDrawableUtil.getBorderGradientDrawable("#ffffff", "#bcbcbc", 10));
        validateTxt.setBackgroundDrawable(GradientDrawableUtil.getBorderGradientDrawable("#ffffff", "#bcbcbc", 10));
        ButtonUtil.btnEffect(validateBtn, new CallBackInterface<View>() {
            @Override
            public void callBack(View objResult) {
            }
        });
        ButtonUtil.btnEffect(wifiBtn, new CallBackInterface<View>() {
            @Override
            public void callBack(View objResult) {
                loadData();
            }
        });
    }

    private void loadData() {
        String phoneStr = phoneTxt.getText().toString().trim();
        // If the phone is unchanged and a password is already set, only wifi is reopened and
        // rescanned. Otherwise the phone is stored and the fixed SSID and password are assigned
        // first. Every path calls openWifi before getAllNetWorkList, so SSID is set before any
        // scan result is compared with it.
        if (phone.equals(phoneStr)) {

            // 尚未获取密码时先获取，否则直接连接
            if ("".equals(password)) {
                phone = phoneStr;
                showToast("获取密码中...");
                password = "your_wifi_password";
                SSID = "191cn";
                showToast("密码获取成功");
                mWifiAdmin.openWifi();
                getAllNetWorkList();
            } else {
                mWifiAdmin.openWifi();
                getAllNetWorkList();
            }

        } else {
            phone = phoneStr;
            showToast("获取密码中...");
            password = "your_wifi_password";
            SSID = "191cn";
            showToast("密码获取成功");
            mWifiAdmin.openWifi();
            getAllNetWorkList();
        }
    }

    //wifi连接处理
    public void getAllNetWorkList() {
        // A null list ends the method with no toast. Otherwise each result whose SSID equals SSID
        // starts its own ConnectWifiThread; for example, a match at position 1 starts a task with
        // "1". The "not in range" toast appears only when no entry matched.
        mWifiAdmin.startScan();
        // 扫描wifi信息
        list = mWifiAdmin.getWifiList();
        if (list != null) {
            boolean isExits = false;
            for (int i = 0; i < list.size(); i++) {
                mScanResult = list.get(i);
                if (SSID.equals(mScanResult.SSID)) {
                    isExits = true;
                    // The index travels as text together with the password literal; doInBackground
                    // parses the index back with Integer.parseInt.
                    new ConnectWifiThread().execute(new String[]{i + "", "your_wifi_password"});
                }
            }
            if (!isExits) {
                showToast("wifi " + SSID + " 不在可用范围内");
            }
        }
    }

    class ConnectWifiThread extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            int wifiindex = Integer.parseInt(params[0]);
            // The list may have been replaced by a later scan after this task was started, so an
            // index past its end is treated as failure.
            if (wifiindex >= list.size()) {
                return null;
            }

            // The SSID comes from the scan entry itself; the third argument is passed to WifiAdmin
            // unchanged.
            WifiConfiguration wifiConfiguration = mWifiAdmin.CreateWifiInfo(list.get(wifiindex).SSID, params[1], 3);//这里设置了安全性
            mWifiAdmin.addNetWork(wifiConfiguration);
            if (wifiConfiguration == null) {
                return null;
            } else {
                // Returning the SSID signals success and returning null signals failure;
                // onPostExecute only tests for null.
                return list.get(wifiindex).SSID;
            }

        }

        @Override
        protected void onPostExecute(String result) {
            // Maps the task result to handler codes: a non-null SSID becomes 0 and null becomes 1.
            if (result != null) {
                wifiHandler.sendEmptyMessage(0);
            } else {
                wifiHandler.sendEmptyMessage(1);
            }
            super.onPostExecute(result);

        }

    }

    /**
     * Created during field initialisation on the main thread, so messages sent from the AsyncTask
     * and RefreshSsidThread are handled there, where toasts and the dialog may be touched.
     */
    Handler wifiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // 已加入网络，等待获取IP
                    new RefreshSsidThread().start();
                    showToast("正在获取ip地址...");
                    showDialog();
                    break;
                case 1:
                    // 连接失败
                    closeDialog();
                    showToast("连接失败！");
                    break;
                case 4:
                    // 连接wifi成功 并获取到IP地址
                    closeDialog();
                    // currentWifiInfo was assigned by RefreshSsidThread before it sent this
                    // message, so it holds the connection that met the SSID and IP check.
                    showToast(currentWifiInfo.getSSID() + "\t连接成功！");
                    // intToIp turns the integer address from WifiInfo into text for the log line.
                    System.out.println("SSID："+currentWifiInfo.getSSID()+"\tIP："+mWifiAdmin.intToIp(currentWifiInfo.getIpAddress()));
                    break;
                default:

                    break;
            }
            super.handleMessage(msg);
        }
    };

    class RefreshSsidThread extends Thread {
        @Override
        public void run() {
            boolean flag = true;
            // Polls getConnectionInfo with no pause until the SSID is non-null and the IP is
            // non-zero. If that never happens, the loop keeps running and message 4 is never sent.
            while (flag) {
                currentWifiInfo = mWifiAdmin.getmWifiManager()
                        .getConnectionInfo();
                if (currentWifiInfo.getSSID() != null
                        && currentWifiInfo.getIpAddress() != 0) {
                    flag = false;
                }
            }
            wifiHandler.sendEmptyMessage(4);
            super.run();
        }

    }

    /**
     * One receiver gets all three registered actions, so each block first checks the intent's
     * action string.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // WIFI_STATE_CHANGED_ACTION wifi开关状态改变时
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                int wifiState = intent.getIntExtra(
                        WifiManager.EXTRA_WIFI_STATE, 0);
                switch (wifiState) {
                    case WifiManager.WIFI_STATE_DISABLED:
                        break;
                }
            }

            // NETWORK_STATE_CHANGED_ACTION 网络状态改变时
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                Parcelable parcelableExtra = intent
                        .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);

                // The network-info extra can be absent, so it is cast to NetworkInfo only when
                // present.
                if (null != parcelableExtra) {
                    // 网络信息
                    NetworkInfo netWorkInfo = (NetworkInfo) parcelableExtra;
                    // 获取网络连接属性State ，可以知道是否连接网络。
                    State state = netWorkInfo.getState();
                    boolean isConnected = state == State.CONNECTED;
                    if (isConnected) {
                    }
                }
            }
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent
                    .getAction())) {

                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo gprs = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info != null) {
                    if (info.getState() == State.CONNECTED) {
                    }
                }
            }
        }

    };

    /**
     * Shows the existing dialog if there is one; otherwise it builds one, but only while context
     * is non-null.
     */
    public void showDialog() {
        if (dialog != null)
            dialog.show();
        else if (context != null) {
            dialog = new IProgressDialog(context);
            dialog.show();
        }
    }

    public void closeDialog() {
        if (dialog != null && context != null) {
            // hide rather than dismiss keeps the dialog instance for the next showDialog call.
            dialog.hide();
        }
    }

    @Override
    protected void onDestroy() {
        // receiver is set at declaration and registered in initView, so this undoes that
        // registration before the activity is destroyed.
        if (receiver != null)
            unregisterReceiver(receiver);// 解除广播
        super.onDestroy();
    }
}
