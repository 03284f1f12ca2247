/*
 * Routes ReportActivity's request for storage and camera permission. allowPermissionWithCheck runs
 * allowPermission at once if both permissions are held. Otherwise it hands the activity a
 * rationale request, or asks the system directly. The activity passes the system's answer to
 * onRequestPermissionsResult, which runs allowPermission only when every result is granted.
 * Request code 2 ties that answer back to this request.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ReportActivityPermissionsDispatcher {
  private static final String[] PERMISSION_ALLOWPERMISSION = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

  /**
   * onRequestPermissionsResult matches on this code alone, so it must differ from any other
   * request code the activity's results pass through.
   */
  private static final int REQUEST_ALLOWPERMISSION = 2;

  private ReportActivityPermissionsDispatcher() {
  }

  static void allowPermissionWithCheck(@NonNull ReportActivity target) {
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

  static void onRequestPermissionsResult(@NonNull ReportActivity target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_ALLOWPERMISSION:
        // Below API 23, permissions are granted at install time. A result that still lacks them is
        // dropped here without calling the target.
        if (target.getApplicationInfo().targetSdkVersion < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_ALLOWPERMISSION)) {
          return;
        }
        // verifyPermissions needs every entry in grantResults to be granted, so storage granted
        // with camera denied does nothing.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.allowPermission();
        }
        break;
      default:
        break;
    }
  }

  private static final class AllowPermissionPermissionRequest implements PermissionRequest {
    /**
     * Holds the activity weakly so a pending rationale does not keep a destroyed activity alive;
     * proceed then returns without asking.
     */
    private final WeakReference<ReportActivity> weakTarget;

    private AllowPermissionPermissionRequest(ReportActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      ReportActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_ALLOWPERMISSION, REQUEST_ALLOWPERMISSION);
    }

    @Override
    public void cancel() {
    }
  }
}
