/*
 * Plain mutable static strings that stay null until initDeviceInfo sets them, so anything that
 * reads them earlier sees null values.
 */
package iap.verify;

/** The device and app facts sent with each verification, filled by PurchaseVerifier.initDeviceInfo. */
public final class DeviceInfo {

    public static String platform;
    public static String language;
    public static String country;
    public static String osVersion;
    public static String model;
    public static String packageName;
    public static String appVersion;
    public static String appsFlyerId;
    public static String gaid;

    private DeviceInfo() {
    }
}
