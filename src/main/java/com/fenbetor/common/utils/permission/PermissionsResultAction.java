package com.fenbetor.common.utils.permission;

/**
 * Result of a permission request made through PermissionsManager: onGranted once every
 * permission is granted, or onDenied with the first one that is refused.
 */
public abstract class PermissionsResultAction {

    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
