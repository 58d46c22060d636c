// Stand-in for com.nabinbhandari.android:permissions, which no registry here serves: the one
// member the app calls.
package com.nabinbhandari.android.permissions;

/**
 * Told by Permissions.check when the permission is held.
 */
public interface PermissionHandler {
    void onGranted();
}
