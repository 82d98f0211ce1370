/*
 * Launches a payment in a separately installed app, for either a prepayment or an appointment. pay
 * or payAppoint stores the caller's data in a static field and opens a transition activity.
 * payStart or payStartAppoint then reads that field back and asks apkFlag whether the app named by
 * packageName is installed at versionCode 22 or higher. If so, it starts the app's payment
 * activity for a result under requestCode; if not, a dialog offers downloadApk, which queues a
 * Wi-Fi-only download. The static fields are shared state, so the storing call must come before
 * the matching start call.
 */
package com.belvafen.ybplugin;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;

import java.util.List;

/**
 * Every member is static and process-wide, so a second pay or payAppoint call replaces the data
 * stored by the first.
 */
public class YbPay {

    public static final String PAYTYPE_HISFEE_YIBAO = "hisfee_yibao";       //预交金医保支付
    public static final String PAYTYPE_HISFEE_ALIPAY = "hisfee_alipay";     //预交金其他支付

    public static final String PAYTYPE_APPOINT_YIBAO = "appoint_yibao";     //预约医保支付
    public static final String PAYTYPE_APPOINT_ALIPAY = "appoint_alipay";   //预约其他方式支付

    /**
     * payclass and payclassappoint are built from this value once, at class initialisation, so
     * reassigning packageName later does not change them.
     */
    public static String packageName="com.my.qukanbing";           //支付宝插件主包名

    public static String payclass=packageName+".pay.disanfang.Disanfang";  //支付宝--预交金
    public static String payclassappoint=packageName+".pay.disanfang.DisanfangAppoint";  //支付宝--预约

    /**
     * Results from the external activity reach the launching activity's onActivityResult with this
     * code, 2017.
     */
    public static int requestCode=2017;                   //请求支付回调码

    /**
     * apkFlag compares this with the installed versionCode; any lower installed version is
     * reported as STATUS_VERSION_LOW.
     */
    private static int minVersionCode = 22;                   //支付APP支持的最小版本号,最低版本号
    public static int STATUS_UNINSTALL = -11;                 //卸载
    public static int STATUS_VERSION_LOW = -12;               //版本号过低
    public static int STATUS_OK = 1;                          //OK
    public static int STATUS_FAIL = -1;                       //未知错误

    /**
     * Null until pay or payAppoint is called; read back by payStart and payStartAppoint.
     */
    private static DisanfangBean disanfangBean;                //预交金参数
    private static DisanfangAppointBean disanfangAppointBean;  //预约参数

    /**
     * 检测APK应用是否存在 以及版本号是否符合要求
     *
     * @param activity
     * @return -11:卸载    -12：版本过低，需要更新     1:可以工作
     */
    public static int apkFlag(Activity activity) {
        // getPackageInfo throws NameNotFoundException when the package is absent; the catch leaves
        // packageInfo null, which leads to STATUS_UNINSTALL (-11).
        PackageInfo packageInfo = null;
        try {
            //获取指定包名的版本号信息
            packageInfo = activity.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            //未安装，返回-11
            e.printStackTrace();
        }
        if (packageInfo != null) {
            //已安装，判断版本号
            List<PackageInfo> packages = activity.getPackageManager().getInstalledPackages(0);
            PackageManager pm = activity.getPackageManager();
            // Finds packageName among installed packages and checks its versionCode: with 21, 22 >
            // 21 returns STATUS_VERSION_LOW (-12); with 22 or above the loop ends and STATUS_OK
            // (1) is returned.
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageInfo2 = packages.get(i);
                if (packageName.equals(packageInfo2.packageName)) {
                    if (minVersionCode > packageInfo2.versionCode) {//如果最低版本号大于当前版本号，返回版本过低标识
                        return STATUS_VERSION_LOW;
                    }
                }
            }
            return STATUS_OK;   //已安装，版本匹配
        } else {
            //未安装，返回-11
            return STATUS_UNINSTALL;
        }
    }


    /**
     * 第三方调用支付类 预交金
     *
     * @param ac
     * @param payData
     */
    public static void pay(Activity ac,DisanfangBean payData){

        //赋值给静态变量，跳转支付页面进行支付
        disanfangBean=payData;
        //进入支付过度页
        Intent intent=new Intent(ac,StartPayActivity.class);
        // Only stores the data and opens the transition page; the external app is launched by
        // payStart, not here.
        ac.startActivity(intent);
    }

    /**
     * 第三方调用支付类 预约
     * @param ac
     * @param payData
     */
    public static void payAppoint(Activity ac,DisanfangAppointBean payData){

        //赋值给静态变量，跳转支付页面进行支付
        disanfangAppointBean=payData;
        //进入支付过度页
        Intent intent=new Intent(ac,StartPayAppointActivity.class);
        // Same as pay, but for appointment data and StartPayAppointActivity.
        ac.startActivity(intent);
    }


    /**
     * 获取预交金支付参数
     * @return 支付对象
     */
    public static DisanfangBean getDisanfangBean() {
        return disanfangBean;
    }

    /**
     * 获取预约支付参数
     * @return 支付对象
     */
    public static DisanfangAppointBean getDisanfangAppointBean() {
        return disanfangAppointBean;
    }

    /**
     * Lets the appointment data be replaced between payAppoint and payStartAppoint; the prepayment
     * data has no matching setter.
     */
    public static void setDisanfangAppointBean(DisanfangAppointBean disanfangAppointBean) {
        YbPay.disanfangAppointBean = disanfangAppointBean;
    }

    /**
     * Reads the data stored by pay, so pay must have run first in this process; a null field makes
     * setPoType throw NullPointerException.
     */
    public static void payStart(Activity ac,String paytype) {
        //第三方--支付宝预交金，支付宝插件启动支付
        DisanfangBean payData=YbPay.getDisanfangBean();
        // poType is set to 5 on the stored object itself, overwriting any value the caller gave,
        // and is then sent as the poType extra.
        payData.setPoType(5);
        // Both failure codes, uninstalled and too old, take the install-dialog branch.
        if (com.belvafen.ybplugin.YbPay.apkFlag(ac) == STATUS_OK) {

            //插件版本适配，可以工作
            Intent mIntent = new Intent();
            // An explicit component sends the intent only to this class inside packageName; if no
            // such activity exists, startActivityForResult throws ActivityNotFoundException.
            ComponentName comp = new ComponentName(packageName, payclass);

            mIntent.setComponent(comp);
            // The extra keys are plain strings that the receiving activity reads by name, so
            // renaming one here breaks the hand-off.
            mIntent.putExtra("appName",payData.getAppName()); //app名称
            mIntent.putExtra("packageName",payData.getPackageName()); //app包名
            mIntent.putExtra("successActivity",payData.getSuccessActivity());//ClassName

            mIntent.putExtra("appId",payData.getAppId());
            mIntent.putExtra("body",payData.getBody());
            mIntent.putExtra("cardId",payData.getCardId());
            mIntent.putExtra("hiFeeNo",payData.getHiFeeNo());
            mIntent.putExtra("insCode",payData.getInsCode());
            mIntent.putExtra("mch_id",payData.getMch_id());
            mIntent.putExtra("notice_url",payData.getNotice_url());
            mIntent.putExtra("out_trade_no",payData.getOut_trade_no());
            mIntent.putExtra("sigkey",payData.getSigkey());
            mIntent.putExtra("totalAmount",payData.getTotalAmount());
            mIntent.putExtra("poType",payData.getPoType());
            mIntent.putExtra("sign",payData.getSign());      //支付签名

            // paytype is forwarded unchanged alongside the payment fields.
            mIntent.putExtra("paytype",paytype);

            // The result is delivered to ac, so ac must handle requestCode in onActivityResult.
            ac.startActivityForResult(mIntent, requestCode);
        }
        else {
            //插件版本不适配，弹出提示框，进入下载界面--下载插件
            Utils.showDialog(ac, "安装一卡通APP","您尚未安装一卡通APP，是否立即安装？\n安转后可享受线上医保支付",
                    "立即安装", "取消",
                    new View.OnClickListener() {

                        // The first listener does nothing; only the second one starts downloadApk.
                        @Override
                        public void onClick(View v) {

                        }
                    },
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            //跳转下载界面
                            downloadApk(ac);
                        }
                    },false);

        }
    }

    /**
     * Works like payStart, but reads the appointment data and targets payclassappoint; the same
     * precondition applies, so payAppoint must run first.
     */
    public static void payStartAppoint(Activity ac,String paytype){
        //第三方--支付宝，支付宝插件启动支付
        DisanfangAppointBean payData=YbPay.getDisanfangAppointBean();
        // As in payStart, poType is forced to 5 on the stored appointment object before sending.
        payData.setPoType(5);
        if (com.belvafen.ybplugin.YbPay.apkFlag(ac) == STATUS_OK) {

            //插件版本适配，可以工作
            Intent mIntent = new Intent();
            ComponentName comp1 = new ComponentName(packageName, payclassappoint);

            mIntent.setComponent(comp1);
            mIntent.putExtra("appName",payData.getAppName()); //app名称
            mIntent.putExtra("packageName",payData.getPackageName()); //app包名
            mIntent.putExtra("successActivity",payData.getSuccessActivity());//ClassName

            mIntent.putExtra("appId",payData.getAppId());
            mIntent.putExtra("body",payData.getBody());
            mIntent.putExtra("cardId",payData.getCardId());
            mIntent.putExtra("hiFeeNo",payData.getHiFeeNo());
            mIntent.putExtra("insCode",payData.getInsCode());
            mIntent.putExtra("mch_id",payData.getMch_id());
            mIntent.putExtra("notice_url",payData.getNotice_url());
            mIntent.putExtra("out_trade_no",payData.getOut_trade_no());
            mIntent.putExtra("sigkey",payData.getSigkey());
            mIntent.putExtra("totalAmount",payData.getTotalAmount());
            mIntent.putExtra("poType",payData.getPoType());
            // These extras carry the doctor, department, patient and schedule fields that only the
            // appointment payload has.
            mIntent.putExtra("organdoctorId",payData.getOrgandoctorId());
            mIntent.putExtra("departmentorganId",payData.getDepartmentorganId());
            mIntent.putExtra("patientNo",payData.getPatientNo());
            mIntent.putExtra("sourceDate",payData.getSourceDate());
            mIntent.putExtra("timestypeNo",payData.getTimestypeNo());
            mIntent.putExtra("sourceTimeType",payData.getSourceTimeType());
            mIntent.putExtra("sign",payData.getSign());      //支付签名

            mIntent.putExtra("paytype",paytype);

            ac.startActivityForResult(mIntent, requestCode);
        }
        else {
            //插件版本不适配，弹出提示框，进入下载界面--下载插件
            Utils.showDialog(ac, "安装一卡通APP","您尚未安装一卡通APP，是否立即安装？\n安转后可享受线上医保支付",
                    "立即安装", "取消",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    },
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            //跳转下载界面
                            downloadApk(ac);
                        }
                    },false);

        }
    }

    /**
     * Stays -1 until downloadApk queues a request; after that it holds the DownloadManager id,
     * which can be used to query or cancel the download.
     */
    public static long downloadId=-1;

    /**
     * 下载引导apk
     */
    public static void downloadApk(Activity ac){
        // The download runs in the system DownloadManager service, so it continues after this
        // method returns.
        DownloadManager downloadManager=(DownloadManager) ac.getSystemService(Context.DOWNLOAD_SERVICE);
        String URL="https://downloads.example/ToolFramework1.3.5.apk";
        DownloadManager.Request request=new DownloadManager.Request(Uri.parse(URL));

        request.setVisibleInDownloadsUi(true);
        // The file is saved as qukanbing.apk under the public qukanbing directory of external
        // storage.
        request.setDestinationInExternalPublicDir("qukanbing", "qukanbing.apk");

        request.setTitle("一卡通APP");
        request.setDescription("可享受线上医保支付");

        // 仅在WiFi下下载
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        // 在通知栏中显示，下载完成后仍保留通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        //将下载请求加入下载队列，DownloadManager安排其进行下载
        //加入下载队列后会给該任务返回一个long型的id，通过该id可以取消任务，重启任务、获取下载的文件等等

        /* allow mime types in MediaStore */
        String mimeString = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(URL));
        // The MIME type comes from the URL's file extension, so the finished file is labelled as
        // an Android package.
        request.setMimeType(mimeString);
        /* enable scanning of this file by MediaScanner */
        request.allowScanningByMediaScanner();

        // enqueue returns at once with the new id; a later call replaces downloadId, so only the
        // newest request is tracked.
        downloadId = downloadManager.enqueue(request);


    }
}
