package com.fenbetor.common.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * WiFi 管理: switch on, scan, and join a network.
 */
public class WifiAdmin {

    /** CreateWifiInfo types */
    private static final int TYPE_NO_PASSWORD = 1;
    private static final int TYPE_WEP = 2;
    private static final int TYPE_WPA = 3;

    private final WifiManager mWifiManager;

    public WifiAdmin(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
    }

    public WifiManager getmWifiManager() {
        return mWifiManager;
    }

    /**
     * 打开 WiFi
     */
    public void openWifi() {
        if (!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        }
    }

    public void startScan() {
        mWifiManager.startScan();
    }

    /**
     * 最近一次扫描的结果
     */
    public List<ScanResult> getWifiList() {
        return mWifiManager.getScanResults();
    }

    /**
     * The configuration to join the network SSID with this password and security type
     * (TYPE_NO_PASSWORD, TYPE_WEP or TYPE_WPA); null for another type.
     */
    public WifiConfiguration CreateWifiInfo(String SSID, String password, int type) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + SSID + "\"";
        switch (type) {
            case TYPE_NO_PASSWORD:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
            case TYPE_WEP:
                config.wepKeys[0] = "\"" + password + "\"";
                config.wepTxKeyIndex = 0;
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                break;
            case TYPE_WPA:
                config.preSharedKey = "\"" + password + "\"";
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                break;
            default:
                return null;
        }
        return config;
    }

    /**
     * 添加网络并连接; false when it could not be added (or config is null).
     */
    public boolean addNetWork(WifiConfiguration config) {
        if (config == null) {
            return false;
        }
        int netId = mWifiManager.addNetwork(config);
        return netId != -1 && mWifiManager.enableNetwork(netId, true);
    }

    /**
     * WifiInfo's int address (low byte first) as a dotted IPv4 text
     */
    public String intToIp(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "."
                + ((ip >> 24) & 0xFF);
    }
}
