/*
 * Reads device capabilities once into static fields and answers whether system effects apply. The
 * first getInstance call runs the constructor, which queries feature attributes and a system
 * property, logging and skipping any that fail. isNormalEffectType reads the stored effect type,
 * so before that first call it sees the default 0 and returns true. isSystemEffectSupported
 * compares the ROM version against a threshold and rereads debug properties on every call.
 */
package device.util;

import android.os.FtBuild;
import android.os.SystemProperties;
import android.util.FtFeature;

import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools;

public final class DeviceUtils {
    /**
     * The field is volatile so that the double-checked locking in getInstance never hands out a
     * reference to a partly constructed object.
     */
    public static volatile DeviceUtils instance = null;
    public static int systemEffectType = 0;
    public static String deviceType = "phone";
    public final float minRomVersion = -1.0F;

    public DeviceUtils() {
        try {
            if (FtFeature.isFeatureSupport("vivo.software.systemeffect")) {
                // A non-numeric attribute throws NumberFormatException, which is caught below,
                // leaving systemEffectType at its previous value.
                systemEffectType = Integer.parseInt(FtFeature.getFeatureAttribute("vivo.software.systemeffect", "system_effect_type", "0"));
                LogTools.logEffectInfo("DeviceUtils", "system effect type = " + systemEffectType);
            } else {
                LogTools.logEffectInfo("DeviceUtils", "system effect type not support");
            }
        } catch (Exception e) {
            LogTools.logError("DeviceUtils", "system effect type error = " + e.getMessage());
        }

        try {
            // Two Strings are passed, so RefUtils looks up SystemProperties.get(String, String),
            // and "phone" is the default when the property is unset.
            deviceType = (String)RefUtils.invokeStaticMethod("ro.vivo.device.type", "phone");
            LogTools.logEffectInfo("DeviceUtils", "deviceType = " + deviceType);
        } catch (Exception e) {
            LogTools.logError("DeviceUtils", "deviceType e : " + e.getMessage());
        }

        try {
            if (FtFeature.isFeatureSupport("vivo.software.spacesystem")) {
                Integer.parseInt(FtFeature.getFeatureAttribute("vivo.software.spacesystem", "level", "-1"));
            }
        } catch (Exception e) {
            LogTools.logError("DeviceUtils", "system space type error = " + e.getMessage());
        }

        try {
            if (FtFeature.isFeatureSupport("vivo.software.spacesystem")) {
                Integer.parseInt(FtFeature.getFeatureAttribute("vivo.software.spacesystem", "version", "-1"));
            }
        } catch (Exception e) {
            LogTools.logError("DeviceUtils", "system space version error = " + e.getMessage());
        }

        try {
            if (FtFeature.isFeatureSupport("vivo.software.spacesystem.borderlight")) {
                Integer.parseInt(FtFeature.getFeatureAttribute("vivo.software.spacesystem.borderlight", "version", "-1"));
            }
        } catch (Exception e) {
            LogTools.logError("DeviceUtils", "system space close border light feature error = " + e.getMessage());
        }

    }

    public static DeviceUtils getInstance() {
        if (instance == null) {
            synchronized(DeviceUtils.class) {
                if (instance == null) {
                    instance = new DeviceUtils();
                }
            }
        }

        return instance;
    }

    public static boolean isNormalEffectType() {
        return systemEffectType == 0;
    }

    public final boolean isSystemEffectSupported() {
        float romVersion = FtBuild.getRomVersion();
        // minRomVersion is a final -1, so the threshold is 7.0 on overseas builds and 16.0
        // otherwise; for example, ROM 15.0 on a non-overseas build fails unless the version-switch
        // property is true.
        float targetVersion = this.minRomVersion > 0.0F ? this.minRomVersion : (FtBuild.isOverSeas() ? 7.0F : 16.0F);
        boolean isVersionAvailable = romVersion >= targetVersion
                || SystemProperties.getBoolean("persist.debug.systemeffect.support.version.switch", false);
        // Even with a high enough version, the effect switch property can turn support off; it
        // defaults to on.
        return isVersionAvailable && SystemProperties.getBoolean("persist.debug.systemeffect.switch", true);
    }
}
