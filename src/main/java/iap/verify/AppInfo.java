/*
 * Looks up this app's own package info with no flags and returns its version name; the lookup runs
 * synchronously through the package manager.
 */
package iap.verify;

import android.content.Context;
import android.content.pm.PackageManager;

final class AppInfo {

    private AppInfo() {
    }

    /** The app's versionName, or "" when the package can't be read. */
    static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
