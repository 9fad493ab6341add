// Stand-in for the device maker's framework device-information class (part of its ROM, absent from
// stock Android): a stock device is a phone, neither foldable nor a tablet.
package android.util;

public final class FtDeviceInfo {
    public static String getDeviceType() {
        return "phone";
    }
}
