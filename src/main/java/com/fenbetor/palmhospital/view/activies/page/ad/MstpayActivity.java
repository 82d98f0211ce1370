/*
 * Works only as a redirect to an external payment app. It looks for the app's package among
 * installed non-system apps and launches it if found; otherwise it opens the app's download page
 * in a browser. The activity finishes itself in both cases without showing content of its own.
 */
package com.fenbetor.palmhospital.view.activies.page.ad;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.List;

/**
 * MST支付
 */

public class MstpayActivity extends BaseActivity {
    /**
     * Package name matched against installed apps and then launched.
     */
    private static String  mstPackageName = "com.fenbetor.ylzpayment";
    private static String mstDownloadURL = "http://pay.example/m/welcome.html";
    @Override
    protected void initView() {

        boolean isExists = false;
        //获取 所有已安装程序的包信息
        List<PackageInfo> packageInfos = getPackageManager().getInstalledPackages(0);
        for(int i=0; i < packageInfos.size(); i++){
            PackageInfo packageInfo = packageInfos.get(i);
            // System apps are skipped by their FLAG_SYSTEM bit, so a copy installed as a system
            // app is not detected and the download page opens instead.
            if ((packageInfo.applicationInfo.flags &
                    ApplicationInfo.FLAG_SYSTEM) > 0) {
                // 跳过系统应用
            }else{
                if(packageInfo.packageName.equals(mstPackageName)){
                    isExists = true;
                    break;
                }
            }
        }
        if(isExists){
            // getLaunchIntentForPackage returns null when the package has no launchable activity.
            Intent mainIntent = getPackageManager().getLaunchIntentForPackage(mstPackageName);
            startActivity(mainIntent);
            IntentUtil.finishActivity(context);
        }else{
            Uri uri = Uri.parse(mstDownloadURL);
            Intent it = new Intent(Intent.ACTION_VIEW,uri);
            startActivity(it);
            IntentUtil.finishActivity(context);
        }

    }
}
