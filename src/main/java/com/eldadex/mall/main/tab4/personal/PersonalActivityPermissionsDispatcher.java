/*
 * Runs the avatar permission flow for PersonalActivity. callPhoneWithPermissionCheck runs
 * callPhone at once if all four permissions are held. Otherwise it shows the rationale dialog when
 * the system asks for one, or sends a system request. The system's answer returns through the
 * activity's onRequestPermissionsResult to this class, which matches request code 1 and chooses
 * between grant, denial and never-ask-again.
 */
package com.eldadex.mall.main.tab4.personal;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class PersonalActivityPermissionsDispatcher {
    /**
     * Request code that ties the system request to its result in onRequestPermissionsResult.
     */
    private static final int REQUEST_CALLPHONE = 1;

    private static final String[] PERMISSION_CALLPHONE = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE", "android.permission.CAMERA"};

    private PersonalActivityPermissionsDispatcher() {
    }

    static void callPhoneWithPermissionCheck(PersonalActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CALLPHONE)) {
            target.callPhone();
        } else {
            // The rationale dialog gets a request object, so its buttons can later send the system
            // request or report a denial.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CALLPHONE)) {
                target.showRationaleForCamera(new PersonalActivityCallPhonePermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_CALLPHONE, REQUEST_CALLPHONE);
            }
        }
    }

    static void onRequestPermissionsResult(PersonalActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CALLPHONE:
                // The permissions count as granted only when the returned results report every one
                // granted.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.callPhone();
                } else {
                    // Denied with no rationale left to show is read as "don't ask again", which
                    // leads to the settings prompt.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CALLPHONE)) {
                        target.onCameraNeverAskAgain();
                    } else {
                        target.onCameraDenied();
                    }
                }
                break;
            default:
                // Results for other request codes are ignored.
                break;
        }
    }

    private static final class PersonalActivityCallPhonePermissionRequest implements PermissionRequest {
        /**
         * Held weakly, so a pending rationale dialog does not keep a finished activity alive; both
         * callbacks do nothing once the activity is gone.
         */
        private final WeakReference<PersonalActivity> weakTarget;

        private PersonalActivityCallPhonePermissionRequest(PersonalActivity target) {
            this.weakTarget = new WeakReference<PersonalActivity>(target);
        }

        @Override
        public void proceed() {
            PersonalActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_CALLPHONE, REQUEST_CALLPHONE);
        }

        @Override
        public void cancel() {
            PersonalActivity target = weakTarget.get();
            if (target == null) return;
            target.onCameraDenied();
        }
    }
}
