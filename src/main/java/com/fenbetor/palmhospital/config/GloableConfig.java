/*
 * Holds app-wide settings as static fields: third-party keys, version and package info, the
 * current hospital id, directory names and an update address. Only REQ_OBJ and MEDICAL_ALARM_TIME
 * are final. Any other field can be overwritten at runtime, and readers see whatever value was
 * last assigned.
 */
package com.fenbetor.palmhospital.config;

public class GloableConfig {
    public static final String REQ_OBJ = "entity";
    public static String UMENG_APPKEY = "";
    public static String UMENG_MESSAGE_SECRET = "";
    public static String UMENG_CHANNEL = "";
    public static String RONG_YUN_KEY = "";
    public static String SUPPORT_AD = "";//首页是否显示广告(动态)
    public static String EMAIL_TIP = "";//邮箱填写说明
    public static String UPPay_MODE = "";

    public static String WEI_XIN_APP_ID = "";

    public static int AppVersionCode = 100;
    public static String AppVersionName = "";
    public static String AppPackageName = "";
    public static String HOSPITALId = "";
    public static boolean isSingleHospital = false;


    //闹钟用药提醒时间
    public static final String MEDICAL_ALARM_TIME = "08:00";

    public static String BASE_DIR = "191cn";// 根目录
    public static String TAKE_PHOTO = "take_photo";// 拍照
    public static String DOWN_PHOTO = "down_photo";// 下载
    public static String DOWNLOAD_FILE_DIR = "ylz"; // 录音等文件存放

    public static String UPDATE_APP = "http://update.example/app/public/lastversion.json";
}
