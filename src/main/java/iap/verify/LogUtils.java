/*
 * Sends each message to Logcat at debug level under the given tag.
 */
package iap.verify;

import android.util.Log;

final class LogUtils {

    private LogUtils() {
    }

    static void log(String tag, String text) {
        Log.d(tag, text);
    }
}
