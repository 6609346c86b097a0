/*
 * Callbacks reporting a bound Android service's connection, its authentication result or failure,
 * and the case where ODT is unsupported.
 */
package iap.verify;

import android.content.ComponentName;
import android.os.IBinder;

public interface IgniteServiceListener {

    void onIgniteServiceConnected(ComponentName component, IBinder binder);

    void onIgniteServiceConnectionFailed(String error);

    void onIgniteServiceAuthenticated(String token);

    void onIgniteServiceAuthenticationFailed(String error);

    void onOdtUnsupported();

}
