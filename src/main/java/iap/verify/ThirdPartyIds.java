/*
 * Returns whatever the AppsFlyer and Adjust singletons report for this install, read fresh on each
 * call.
 */
package iap.verify;

import android.content.Context;

import com.adjust.sdk.Adjust;
import com.appsflyer.AppsFlyerLib;

/** The ids that the attribution SDKs give this install. */
final class ThirdPartyIds {

    private ThirdPartyIds() {
    }

    static String getAppsFlyerId(Context context) {
        return AppsFlyerLib.getInstance().getAppsFlyerUID(context);
    }

    static String getAdjustId() {
        return Adjust.getAdid();
    }
}
