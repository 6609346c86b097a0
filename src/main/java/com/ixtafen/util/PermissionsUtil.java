/*
 * requestStoragePermission checks WRITE_EXTERNAL_STORAGE and, when it is missing, starts the
 * system request under STORAGE_REQUEST. The answer comes later through the activity's
 * onRequestPermissionsResult, and checkResult turns that request code and grant array into one
 * status.
 */
package com.ixtafen.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/** Asks for the storage permission and reads the answer. */
public final class PermissionsUtil {

    /** The request code of the storage request, the same that MyWorkActivity uses on API 33+. */
    public static final int STORAGE_REQUEST = 1;

    private PermissionsUtil() {
    }

    /** Returns 0 when the permission is held, 1 when it is being asked, 2 when it can't be asked. */
    public static int requestStoragePermission(Activity activity) {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return 0;
        }
        // A finishing activity is not asked; the caller gets 2, the same as when the permission
        // can't be requested.
        if (activity.isFinishing()) {
            return 2;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, STORAGE_REQUEST);
        return 1;
    }

    /**
     * Reads the answer to the storage request: 0 when all was granted, 1 when part was, 2 when
     * none was; -1 for another request.
     */
    public static int checkResult(int requestCode, int[] grantResults) {
        if (requestCode != STORAGE_REQUEST) {
            return -1;
        }
        // Counts the grants; e.g. {granted, denied, denied} gives 1 of 3, so the result is 1.
        int granted = 0;
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                granted++;
            }
        }
        // An empty grant array also gives 2, since no grant was counted.
        if (granted == 0) {
            return 2;
        }
        return granted == grantResults.length ? 0 : 1;
    }
}
