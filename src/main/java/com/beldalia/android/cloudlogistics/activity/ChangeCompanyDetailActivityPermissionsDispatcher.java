/*
 * Runs the activity's allowPermission step only once storage-write and camera permissions are
 * held. The activity calls allowPermissionWithCheck: it runs allowPermission at once when the
 * permissions are held. Otherwise it either hands a request object to showPermission so a
 * rationale can be shown, or asks the system directly. The activity must pass its own
 * onRequestPermissionsResult on to the static method here, so that a grant under request code 0
 * then runs allowPermission.
 */
package com.beldalia.android.cloudlogistics.activity;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ChangeCompanyDetailActivityPermissionsDispatcher {
  private static final int REQUEST_ALLOWPERMISSION = 0;

  private static final String[] PERMISSION_ALLOWPERMISSION = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};

  private ChangeCompanyDetailActivityPermissionsDispatcher() {
  }

  static void allowPermissionWithCheck(ChangeCompanyDetailActivity target) {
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

  static void onRequestPermissionsResult(ChangeCompanyDetailActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_ALLOWPERMISSION:
      // For apps targeting below API 23, a failed live permission check returns with nothing run;
      // otherwise the grant array decides.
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
     * Held weakly so a pending rationale does not keep a finished activity alive; once it is
     * collected, proceed returns without asking.
     */
    private final WeakReference<ChangeCompanyDetailActivity> weakTarget;

    private AllowPermissionPermissionRequest(ChangeCompanyDetailActivity target) {
      this.weakTarget = new WeakReference<ChangeCompanyDetailActivity>(target);
    }

    @Override
    public void proceed() {
      ChangeCompanyDetailActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_ALLOWPERMISSION, REQUEST_ALLOWPERMISSION);
    }

    /**
     * Declining the rationale does nothing, so allowPermission is not run.
     */
    @Override
    public void cancel() {
    }
  }
}
