/*
 * Runs the WRITE_EXTERNAL_STORAGE check for DriverManagementActivity with the
 * PermissionsDispatcher helpers. allowPermissionWithCheck calls allowPermission at once when the
 * permission is held, passes a request object to showPermission when a rationale should be shown,
 * and otherwise asks the system directly. The activity must forward its permission results to
 * onRequestPermissionsResult, which calls allowPermission only for request code 1 with every
 * result granted.
 */
package com.beldalia.android.cloudlogistics.activity;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class DriverManagementActivityPermissionsDispatcher {
  private static final int REQUEST_ALLOWPERMISSION = 1;
  private static final String[] PERMISSION_ALLOWPERMISSION = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private DriverManagementActivityPermissionsDispatcher() { }

  static void allowPermissionWithCheck(DriverManagementActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ALLOWPERMISSION)) {
      target.allowPermission();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ALLOWPERMISSION)) {
        target.showPermission(new AllowPermissionPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_ALLOWPERMISSION, REQUEST_ALLOWPERMISSION);
      }
    }
  }

  static void onRequestPermissionsResult(DriverManagementActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_ALLOWPERMISSION:
      // On apps targeting an SDK below 23 the grant results are not checked; if the permission is
      // still missing, the method returns without calling allowPermission.
      if (target.getApplicationInfo().targetSdkVersion < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_ALLOWPERMISSION)) {
        return;
      }
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.allowPermission();
      } 
      break;
      default:
      break;
    }
  }

  /**
   * Holds the activity weakly, so a pending rationale does not keep a finished activity alive;
   * proceed asks again only while the activity still exists, and cancel does nothing, which ends
   * the flow without a callback.
   */
  private static final class AllowPermissionPermissionRequest implements PermissionRequest {
    private final WeakReference<DriverManagementActivity> weakTarget;

    private AllowPermissionPermissionRequest(DriverManagementActivity target) {
      this.weakTarget = new WeakReference<DriverManagementActivity>(target);
    }

    @Override
    public void proceed() {
      DriverManagementActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_ALLOWPERMISSION, REQUEST_ALLOWPERMISSION);
    }

    @Override
    public void cancel() {
    }
  }
}
