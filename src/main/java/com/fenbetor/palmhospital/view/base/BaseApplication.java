/*
 * Application subclass that prepares process-wide state before any screen runs. onCreate creates
 * the device UUID in every process, but only the process whose name equals the package name goes
 * further. That process initializes the annotation resource helper, the preferences and database
 * helpers, NoHttp and the global crash handler. It then copies manifest metadata into
 * GloableConfig and Urls, starts the background service, and has the user, hospital and card
 * managers restore their data. logout and onLowMemory work on the same managers, clearing them or
 * backing them up.
 */
package com.fenbetor.palmhospital.view.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;

import com.yanzhenjie.nohttp.InitializationConfig;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.URLConnectionNetworkExecutor;
import com.yanzhenjie.nohttp.cache.DBCacheStore;
import com.yanzhenjie.nohttp.cookie.DBCookieStore;
import com.fenbetor.common.inject.ResourceHelper;
import com.fenbetor.common.utils.AppContextTools;
import com.fenbetor.common.utils.CommonUtil;
import com.fenbetor.common.utils.SharedPreferencesUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.common.AppException;
import com.fenbetor.palmhospital.common.DBUtils;
import com.fenbetor.palmhospital.common.DeviceUuidFactory;
import com.fenbetor.palmhospital.common.LoggorUtil;
import com.fenbetor.palmhospital.config.GloableConfig;
import com.fenbetor.palmhospital.config.Urls;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.ColorManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.prescent.service.AppBackgroundService;

/**
 * 全局application
 *
 */
public class BaseApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs after super.attachBaseContext, since it needs the attached base
        // context, and before onCreate, so classes in secondary dex files can be loaded during the
        // rest of startup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The constructor is called for its side effect of filling the static
        // DeviceUuidFactory.uuid read on the next line; the instance itself is discarded.
        new DeviceUuidFactory(this);
        LoggorUtil.i("devicesIMI", DeviceUuidFactory.uuid.toString());

        // 非主进程不会执行以下代码
        if (!AppContextTools.getCurProcessName(this).equals(getPackageName()))
            return;

        ResourceHelper.init("com.fenbetor.palmhospital");// 初始化注解框架
        SharedPreferencesUtil.getInstance(this);
        DBUtils.builder(this);

        // Both timeouts are 2 * 60 * 1000 = 120000 ms. The database cache and cookie stores are
        // created but disabled, requests go through URLConnection, and retry(0) means a failed
        // request is not repeated.
        InitializationConfig config = InitializationConfig.newBuilder(this)
                .connectionTimeout(2 * 60 * 1000)
                .readTimeout(2 * 60 * 1000)
                .cacheStore(new DBCacheStore(this).setEnable(false))
                .cookieStore(new DBCookieStore(this).setEnable(false))
                .networkExecutor(new URLConnectionNetworkExecutor())
                .retry(0).build();
        NoHttp.initialize(config);

        // catch未捕获的异常
        Thread.setDefaultUncaughtExceptionHandler(AppException.getAppExceptionHandler());
        // Metadata is read before the service starts and before the managers are created, so
        // GloableConfig and Urls are already filled when those steps run.
        getMetaData();
        initUmeng();

        LoggorUtil.v("数据管理", "数据恢复");
        UserManager.getInstance();//数据恢复
        HospitalManager.getInstance();//数据恢复
        CardManager.getInstance();//数据恢复
    }

    // 获取appgraydle中的defaultConfig 的元数据metaData
    private void getMetaData() {
        String debug = CommonUtil.getStringMetaData(this, "ISDEBUG");
        // Debug logging turns on only when ISDEBUG is exactly "YES"; a null or differently cased
        // value leaves it off.
        LoggorUtil.isDebug = "YES".equals(debug);

        String SERVICE_BASE_URL = CommonUtil.getStringMetaData(this, "SERVICE_BASE_URL");
        Urls.load(this, SERVICE_BASE_URL);
        GloableConfig.UMENG_APPKEY = CommonUtil.getStringMetaData(this, "UMENG_APPKEY");
        GloableConfig.UMENG_MESSAGE_SECRET = CommonUtil.getStringMetaData(this, "UMENG_MESSAGE_SECRET");
        GloableConfig.UMENG_CHANNEL = CommonUtil.getStringMetaData(this, "UMENG_CHANNEL");
        GloableConfig.RONG_YUN_KEY = CommonUtil.getStringMetaData(this, "RONG_YUN_KEY");
        GloableConfig.AppVersionCode = CommonUtil.getVersionCode(this);
        GloableConfig.AppVersionName = CommonUtil.getVersionName(this);
        GloableConfig.AppPackageName = getPackageName();

        // Every "X" is removed from the HOSPITALId metadata before it is stored; isSingleHospital
        // further down depends on the length of what remains.
        GloableConfig.HOSPITALId = CommonUtil.getStringMetaData(this, "HOSPITALId").replace("X", "");

        // Only the stripped id 530000 switches the theme color to the btn_enable_color string
        // resource.
        if ("530000".equals(GloableConfig.HOSPITALId)) {
            ColorManager.getInstance().setThemeColor(getResources().getString(R.string.btn_enable_color));
        }

        GloableConfig.SUPPORT_AD = CommonUtil.getStringMetaData(this, "SUPPORT_AD");

        GloableConfig.EMAIL_TIP = CommonUtil.getStringMetaData(this, "EMAIL_TIP");
        // True only when the stripped hospital id has more than one character.
        GloableConfig.isSingleHospital = GloableConfig.HOSPITALId.length() > 1;

        // UPPay_MODE gets the same removal of every "X" as HOSPITALId.
        GloableConfig.UPPay_MODE = CommonUtil.getStringMetaData(this, "UPPay_MODE").replace("X", "");
        GloableConfig.WEI_XIN_APP_ID = CommonUtil.getStringMetaData(this, "WEI_XIN_APP_ID");

        // 版本340时，所选医院不在可选列表内则重置为默认医院
        if (GloableConfig.AppVersionCode == 340) {
            // This runs only when the version code is exactly 340. A missing saved id, or one
            // other than 520321, 520322 or 520323, is overwritten with 520323; other versions
            // leave the preference alone.
            String hospitalId = SharedPreferencesUtil.get("SELECT_HOSPITAL_ID");
            if (hospitalId == null) {
                SharedPreferencesUtil.add("SELECT_HOSPITAL_ID", "520323");
            } else {
                if (!hospitalId.equals("520321") && !hospitalId.equals("520323") && !hospitalId.equals("520322"))
                    SharedPreferencesUtil.add("SELECT_HOSPITAL_ID", "520323");
            }
        }
    }

    // 启动后台服务
    private void initUmeng() {
        // Only starts AppBackgroundService from the application context; nothing else is
        // initialized here.
        Intent intent = new Intent(this, AppBackgroundService.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startService(intent);
    }

    // 注销操作清楚普通数据和card
    public static void logout() {
        // Static, so it needs no instance. Only the user and card managers and the saved password
        // are cleared; the hospital manager is left as it is.
        UserManager.getInstance().clearManager();
        CardManager.getInstance().clearManager();
        SharedPreferencesUtil.delete("pass_word");//删除保存的密码
    }

    @Override
    public void onLowMemory() {
        LoggorUtil.v("数据管理", "低内存数据备份");
        // DBUtils.builder is called again with this context before the three managers back up, the
        // same order of database setup then manager access used at startup.
        DBUtils.builder(this);
        UserManager.getInstance().backUp();
        CardManager.getInstance().backUp();
        HospitalManager.getInstance().backUp();
        super.onLowMemory();
    }
}
