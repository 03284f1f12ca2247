/*
 * Runs ChangeCompanyDetailFragment.allowPermission only once both the storage-write and camera
 * permissions are held. allowPermissionWithCheck either calls it at once, passes the fragment a
 * request object so it can show a rationale, or issues the system request. The fragment must
 * forward its onRequestPermissionsResult here, so that a full grant under this request code
 * triggers allowPermission.
 */
package com.beldalia.android.cloudlogistics.fragment;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ChangeCompanyDetailFragmentPermissionsDispatcher {
  /**
   * Request code shared by both request paths and matched in onRequestPermissionsResult; any other
   * code falls to default and is ignored.
   */
  private static final int REQUEST_ALLOWPERMISSION = 4;

  private static final String[] PERMISSION_ALLOWPERMISSION = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE","android.permission.CAMERA"};

  private ChangeCompanyDetailFragmentPermissionsDispatcher() {
  }

  static void allowPermissionWithCheck(ChangeCompanyDetailFragment target) {
    FragmentActivity activity = target.getActivity();
    if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_ALLOWPERMISSION)) {
      target.allowPermission();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_ALLOWPERMISSION)) {
        target.showPermission(new AllowPermissionPermissionRequest(target));
      } else {
        target.requestPermissions(PERMISSION_ALLOWPERMISSION, REQUEST_ALLOWPERMISSION);
      }
    }
  }

  static void onRequestPermissionsResult(ChangeCompanyDetailFragment target, int requestCode,
                                         int[] grantResults) {
    switch (requestCode) {
      case REQUEST_ALLOWPERMISSION:
      // Below target SDK 23 the live check decides: if either permission is still missing, the
      // method returns without calling allowPermission.
      if (target.getActivity().getApplicationInfo().targetSdkVersion < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_ALLOWPERMISSION)) {
            return;
          }
      // Every entry must be granted; a partial grant does nothing.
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
     * Held weakly so that a rationale left on screen does not keep the fragment alive; proceed
     * does nothing once the fragment has been collected.
     */
    private final WeakReference<ChangeCompanyDetailFragment> weakTarget;

    private AllowPermissionPermissionRequest(ChangeCompanyDetailFragment target) {
      this.weakTarget = new WeakReference<ChangeCompanyDetailFragment>(target);
    }

    @Override
    public void proceed() {
      ChangeCompanyDetailFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_ALLOWPERMISSION, REQUEST_ALLOWPERMISSION);
    }

    @Override
    public void cancel() {
    }
  }
}
