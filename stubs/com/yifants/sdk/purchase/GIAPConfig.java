package com.yifants.sdk.purchase;

/**
 * Stand-in for the billing SDK's configuration, which no registry serves: only the members that
 * iap.verify calls, with every check on.
 */
public final class GIAPConfig {

    public static final String INAPP = "inapp";
    public static final String SUBS = "subs";

    private GIAPConfig() {
    }

    public static boolean isCheckAppsFlyerId() {
        return true;
    }

    public static boolean isCheckGoogleId() {
        return true;
    }

    public static boolean isCheckAdjustId() {
        return true;
    }

    public static boolean canAutoConsume() {
        return true;
    }

    public static String getVersion() {
        return "1.0";
    }

    /** How long an order may wait for its result, in milliseconds. */
    public static long getMaxVerifyTime() {
        return 5 * 60 * 1000L;
    }
}
