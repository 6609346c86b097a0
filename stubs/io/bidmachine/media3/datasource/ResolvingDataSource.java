package io.bidmachine.media3.datasource;

/** Stand-in for an ad SDK's data source, which no registry serves: only its Resolver type. */
public final class ResolvingDataSource {

    /**
     * Resolver declares no methods in this stub, unlike media3's, which has resolveDataSpec and a
     * default resolveReportedUri.
     */
    public interface Resolver {
    }

    private ResolvingDataSource() {
    }
}
