package com.fenbetor.palmhospital.bean;

/**
 * The app update check result ("entity" of the update request).
 */
public class AppVersion {
    private int versionCode; // 服务器上的版本号，大于本机时提示更新
    private String forceUpdate; // "true" 为强制更新
    private String log; // 更新说明
    private String url; // 安装包下载地址

    public int getVersionCode() {
        return versionCode;
    }

    public String getForceUpdate() {
        return forceUpdate;
    }

    public String getLog() {
        return log;
    }

    public String getUrl() {
        return url;
    }
}
