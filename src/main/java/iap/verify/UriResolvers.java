/*
 * Returns the given URI unchanged and never consults the supplied resolver.
 */
package iap.verify;

import android.net.Uri;

import io.bidmachine.media3.datasource.ResolvingDataSource;

public final class UriResolvers {

    public static Uri resolve(ResolvingDataSource.Resolver resolver, Uri input) {
        return input;
    }
}
