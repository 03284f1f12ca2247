/*
 * Routes ReportDetailActivity's request for write-storage permission. allowPermissionWithCheck
 * calls allowPermission at once if the permission is held, else hands the activity a rationale
 * request or asks the system. onRequestPermissionsResult receives the answer from the activity and
 * calls allowPermission only when every result is granted.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ReportDetailActivityPermissionsDispatcher {
  private static final String[] PERMISSION_ALLOWPERMISSION = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE};

  /**
   * Matched alone in onRequestPermissionsResult; any other code passing through the activity is
   * ignored.
   */
  private static final int REQUEST_ALLOWPERMISSION = 3;

  private ReportDetailActivityPermissionsDispatcher() {
  }

  static void allowPermissionWithCheck(@NonNull ReportDetailActivity target) {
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

  static void onRequestPermissionsResult(@NonNull ReportDetailActivity target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_ALLOWPERMISSION:
        // Before API 23, permissions come with installation, so a result that still lacks storage
        // returns without calling the target.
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

  private static final class AllowPermissionPermissionRequest implements PermissionRequest {
    /**
     * A weak reference lets a destroyed activity be collected; proceed then does nothing.
     */
    private final WeakReference<ReportDetailActivity> weakTarget;

    private AllowPermissionPermissionRequest(ReportDetailActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      ReportDetailActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_ALLOWPERMISSION, REQUEST_ALLOWPERMISSION);
    }

    @Override
    public void cancel() {
    }
  }
}
