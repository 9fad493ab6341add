// Stand-in for the device maker's framework build-info class (part of its ROM, absent from
// stock Android): reads the same facts from system properties; a stock device has none of them,
// so it reports version 0, no name, not overseas.
package android.os;

public final class FtBuild {
    private FtBuild() {
    }

    private static String prop(String key) {
        return SystemProperties.get(key, "");
    }

    private static float number(String key) {
        try {
            return Float.parseFloat(prop(key));
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public static float getRomVersion() {
        return number("ro.vivo.rom.version");
    }

    public static String getOsVersion() {
        return prop("ro.vivo.os.version");
    }

    public static String getOsName() {
        return prop("ro.vivo.os.name");
    }

    public static String getProductName() {
        return prop("ro.vivo.product.model");
    }

    public static boolean isOverSeas() {
        return "yes".equals(prop("ro.vivo.product.overseas"));
    }
}
