/*
 * Forwards permission request results to the shared PermissionsManager singleton.
 */
package com.fenbetor.palmhospital.common;

import android.app.Activity;

import com.fenbetor.common.utils.permission.PermissionsManager;

/**
 * 权限申请结果的转发
 */
public class PermissionUtil {

    /**
     * 把 onRequestPermissionsResult 收到的结果交给 PermissionsManager，由它回调等待中的 PermissionsResultAction
     */
    public static void notifyPermissionsChange(Activity activity, String[] permissions, int[] grantResults) {
        // The arrays are passed on unchanged, so permissions[i] must still match grantResults[i].
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }
}
