// Stand-in for the device maker's framework feature registry (part of its ROM, absent from stock
// Android): a stock device supports none of its features, so attributes take their defaults.
package android.util;

public final class FtFeature {
    private FtFeature() {
    }

    public static boolean isFeatureSupport(String feature) {
        return false;
    }

    public static String getFeatureAttribute(String feature, String attribute, String defaultValue) {
        return defaultValue;
    }
}
