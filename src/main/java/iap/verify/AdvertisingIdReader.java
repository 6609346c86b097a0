/*
 * Each read starts a new thread that asks Play services for the advertising id and calls the
 * listener on that thread, not the main one. Any exception is only logged, and the listener is
 * then not called.
 */
package iap.verify;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/** Reads the Google advertising id off the main thread. */
final class AdvertisingIdReader {

    interface Listener {
        void onPlayAdIdRead(String adId);
    }

    private AdvertisingIdReader() {
    }

    static void read(final Context context, final Listener listener) {
        new Thread(() -> {
            try {
                listener.onPlayAdIdRead(AdvertisingIdClient.getAdvertisingIdInfo(context).getId());
            } catch (Exception e) {
                LogUtils.log("AdvertisingIdReader", "no advertising id: " + e);
            }
        }).start();
    }
}
