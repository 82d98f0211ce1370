/*
 * One shared instance keeps a list of pending actions, each with the permissions it still waits
 * for. requestAllManifestPermissionsIfNecessary adds an entry and fires the system request.
 * notifyPermissionsChange drains the list as answers arrive, so it must get the results before any
 * pending action can hear onGranted or onDenied. An action leaves the list when it gets its first
 * callback, so it hears at most one of the two.
 */
package com.fenbetor.common.utils.permission;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Asks the user for the permissions the manifest declares and that are not granted yet. The
 * answer comes to the activity's onRequestPermissionsResult, which hands it on to
 * notifyPermissionsChange; the pending actions then hear the result.
 */
public class PermissionsManager {

    /**
     * notifyPermissionsChange takes no request code, so matching incoming results to this request
     * is left to the caller.
     */
    private static final int REQUEST_CODE = 1;

    private static PermissionsManager instance;

    /**
     * Each entry's permission list shrinks as grants arrive, and the entry goes once it is
     * resolved.
     */
    private final List<PendingAction> pendingActions = new ArrayList<>();

    private PermissionsManager() {
    }

    public static synchronized PermissionsManager getInstance() {
        if (instance == null) {
            instance = new PermissionsManager();
        }
        return instance;
    }

    /**
     * 申请清单中声明且尚未授予的权限; with none missing, action hears onGranted at once.
     */
    public void requestAllManifestPermissionsIfNecessary(Activity activity,
            PermissionsResultAction action) {
        List<String> missing = new ArrayList<>();
        for (String permission : getManifestPermissions(activity)) {
            if (ContextCompat.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (action != null) {
                action.onGranted();
            }
            return;
        }
        // Without an action there is no one to tell, so no entry is kept, but the request still
        // goes out.
        if (action != null) {
            pendingActions.add(new PendingAction(missing, action));
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    /**
     * 权限申请结果: called from the activity's onRequestPermissionsResult.
     */
    public void notifyPermissionsChange(String[] permissions, int[] results) {
        // Bounded by both arrays, so with unequal lengths the extra entries of the longer one are
        // ignored.
        for (int i = 0; i < permissions.length && i < results.length; i++) {
            Iterator<PendingAction> it = pendingActions.iterator();
            while (it.hasNext()) {
                PendingAction pending = it.next();
                // remove both tests and consumes the permission. Example: pending [CAMERA,
                // STORAGE] with CAMERA granted leaves [STORAGE]; a later STORAGE grant empties it
                // and fires onGranted.
                if (!pending.permissions.remove(permissions[i])) {
                    continue;
                }
                // A single refusal ends the entry at once, dropping the permissions it still
                // waited for; the entry is removed before the callback runs.
                if (results[i] != PackageManager.PERMISSION_GRANTED) {
                    it.remove();
                    pending.action.onDenied(permissions[i]);
                } else if (pending.permissions.isEmpty()) {
                    it.remove();
                    pending.action.onGranted();
                }
            }
        }
    }

    private static String[] getManifestPermissions(Activity activity) {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest declares none, so an empty array is
            // used and the caller's loop runs zero times.
            return info.requestedPermissions != null ? info.requestedPermissions : new String[0];
        } catch (PackageManager.NameNotFoundException e) {
            return new String[0];
        }
    }

    private static class PendingAction {
        final List<String> permissions;
        final PermissionsResultAction action;

        PendingAction(List<String> permissions, PermissionsResultAction action) {
            this.permissions = permissions;
            this.action = action;
        }
    }
}
