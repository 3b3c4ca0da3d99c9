/*
 * Runs the runtime permission flow for MainActivity's storage and camera permissions. If all are
 * already granted it calls allowPermission. Otherwise it either shows the activity's rationale
 * through a pending request, or asks the system directly. The system's reply is sorted into
 * granted, denied or never-ask-again callbacks.
 */
package com.eldadex.mall;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MainActivityPermissionsDispatcher {

  /**
   * Request code sent with each request and matched in onRequestPermissionsResult.
   */
  private static final int REQUEST_ALLOWPERMISSION = 0;

  private static final String[] PERMISSION_ALLOWPERMISSION = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};

  private MainActivityPermissionsDispatcher() {
  }

  static void allowPermissionWithPermissionCheck(MainActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ALLOWPERMISSION)) {
      target.allowPermission();
    } else {
      // Rationale first when the system suggests it; the request object then proceeds or cancels.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ALLOWPERMISSION)) {
        target.showRationaleForCamera(new MainActivityAllowPermissionPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_ALLOWPERMISSION, REQUEST_ALLOWPERMISSION);
      }
    }
  }

  static void onRequestPermissionsResult(MainActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_ALLOWPERMISSION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.allowPermission();
        } else {
          // After a refusal, shouldShowRequestPermissionRationale returning false means the user
          // chose not to be asked again.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ALLOWPERMISSION)) {
            target.onCameraNeverAskAgain();
          } else {
            target.onCameraDenied();
          }
        }
        break;
      default:
        break;
    }
  }

  private static final class MainActivityAllowPermissionPermissionRequest implements PermissionRequest {
    /**
     * Weak reference, so a pending rationale request does not keep a destroyed activity alive.
     */
    private final WeakReference<MainActivity> weakTarget;

    private MainActivityAllowPermissionPermissionRequest(MainActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      MainActivity target = weakTarget.get();
      // If the activity has been collected, proceeding or cancelling does nothing.
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_ALLOWPERMISSION, REQUEST_ALLOWPERMISSION);
    }

    @Override
    public void cancel() {
      MainActivity target = weakTarget.get();
      if (target == null) return;
      target.onCameraDenied();
    }
  }
}
