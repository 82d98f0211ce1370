/*
 * Checks one runtime permission and takes one of three paths. If the permission is already
 * granted, the callback gets true. If Android says a rationale should be shown, an AppAlertDialog
 * offers to open this app's settings page. Otherwise the system permission request starts with the
 * given request code, and its answer arrives in the Activity's onRequestPermissionsResult, not in
 * the callback. The callback is only ever called with true, and only in the granted case.
 */
package com.fenbetor.palmhospital.common;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.fenbetor.common.component.AppAlertDialog;
import com.fenbetor.common.interfaces.CallBackInterface;

public class PermissionCheck {
    /**
     * 检测权限
     *
     * @param context      上下文对象
     * @param REQUESTCODE  请求码
     * @param pemission    权限名
     * @param callBackInterface 回调
     */
    public static void checkPermission(final Activity context, int REQUESTCODE, String pemission, CallBackInterface<Boolean> callBackInterface) {
        //判断是否已有该权限
        if (ContextCompat.checkSelfPermission(context, pemission)
                != PackageManager.PERMISSION_GRANTED) {
            //判断是否需要 向用户解释，为什么要申请该权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(context,
                    pemission)) {
                //显示对话框
                final AppAlertDialog dialog = new AppAlertDialog(context, "app需要开启权限才能使用此功能");
                dialog.addNoOrYes("取消", "设置", new CallBackInterface<View>() {
                    @Override
                    public void callBack(View view) {
                        dialog.dismiss();
                    }
                }, new CallBackInterface<View>() {
                    @Override
                    public void callBack(View view) {
                        dialog.dismiss();

                        // 跳转到系统设置权限页面
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The "package:" URI points the details screen at this app, not at the
                        // list of all apps.
                        intent.setData(Uri.parse("package:" + context.getPackageName()));
                        context.startActivity(intent);
                    }
                });

            } else {
                //申请授权
                ActivityCompat.requestPermissions(context,
                        new String[]{pemission}, REQUESTCODE);
            }

        } else {
            //有权限
            callBackInterface.callBack(true);
        }


    }
}
