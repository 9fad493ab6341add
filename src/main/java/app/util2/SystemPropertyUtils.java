/*
 * Reads device, OS and package facts and caches most of them in static fields, with -1, null or an
 * empty string meaning not read yet. System properties come through reflection on
 * android.os.SystemProperties or through SystemPropertyReader. OS and ROM versions come from
 * FtBuild. The version checks share the cachedOsVersion and romVersion pair, so whichever check
 * runs first fills both. Failures mostly fall back to an empty string, 0 or false and are logged
 * or ignored rather than thrown. The caches are plain static fields and maps; only getUserId takes
 * a lock.
 */
package app.util2;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.FtBuild;
import android.os.UserHandle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.FtFeature;

import com.vivo.identifier.IdentifierManager;

import app.ime.support.LogHelper;
import sysprop.SystemPropertyReader;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SystemPropertyUtils {
   public static final List<String> socialAppPackages = Arrays.asList("com.tencent.mm", "com.tencent.mobileqq");
   /**
    * Holds successful lookups only. A package that is not found gets no entry, so it is looked up
    * again on each call and reads as 0.
    */
   public static final HashMap<String, Integer> versionCodes = new HashMap<>();

   public static int blurSupport = -1;
   public static int spaceSystemVersion = -1;
   public static float cachedOsVersion = -1;
   public static float romVersion = -1;
   public static int accessibilityEnhanceState = -1;
   public static String osName = null;


   public static String platform = "";
   public static String userIdString;
   public static long lastCheckTime = -1;
   public static String vaid = null;

   public static int getVersionCode(Context context, String packageName) {
      if (!versionCodes.containsKey(packageName)) {
         try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
               versionCodes.put(packageName, packageInfo.versionCode);
            }
         } catch (Exception ignored) {
            //NameNotFoundException
         }
      }
      return versionCodes.getOrDefault(packageName, 0);
   }

   public static String getFilesDirPath(Context context) {
      if (context != null && context.getFilesDir() != null) {
         return context.getFilesDir().getAbsolutePath();
      }
      return "/data/user/0/com.vivo.ai.ime/files";
   }

   /**
    * Above Android 10 (Q), parses FtBuild's OS version string, so "13.0" gives 13.0f. If the
    * string is not a number, or on Q and below, the ROM version is used instead.
    */
   public static float readOsVersion() {
      float version;
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
         try {
            version = Float.parseFloat(FtBuild.getOsVersion());
         } catch (Exception e) {
            version = FtBuild.getRomVersion();
         }
      } else {
         version = FtBuild.getRomVersion();
      }

      return version;
   }

   /**
    * Tries five properties in a fixed order and returns the first non-empty value. If all five are
    * empty or fail, returns an empty string.
    */
   public static String getProductName() {
      String productName;

      // 读取ro.vivo.market.name属性值
      productName = getSystemProperty("ro.vivo.market.name");
      if (productName != null && !productName.isEmpty()) {
         return productName;
      }

      // 读取ro.vivo.coop.model属性值
      productName = getSystemProperty("ro.vivo.coop.model");
      if (productName != null && !productName.isEmpty()) {
         return productName;
      }

      // 读取ro.vivo.product.release.name属性值
      productName = getSystemProperty("ro.vivo.product.release.name");
      if (productName != null && !productName.isEmpty()) {
         return productName;
      }

      // 读取ro.vivo.product.release.model属性值
      productName = getSystemProperty("ro.vivo.product.release.model");
      if (productName != null && !productName.isEmpty()) {
         return productName;
      }

      // 读取ro.product.model属性值
      productName = getSystemProperty("ro.product.model");
      if (productName != null && !productName.isEmpty()) {
         return productName;
      }

      return "";
   }

   public static float getCachedOsVersion() {
      // Because -1 marks unread, readOsVersion runs once, unless it itself returns -1.
      if (cachedOsVersion == -1.0F) {
         cachedOsVersion = readOsVersion();
      }

      return cachedOsVersion;
   }

   public static String getPlatform() {
      // Only a non-empty value counts as cached, so an empty property is read again on every call.
      if (!TextUtils.isEmpty(platform)) {
         return platform;
      }
      platform = getSystemProperty("ro.vivo.product.platform");
      return platform;
   }

   public static int getSpaceSystemVersion() {
      if (spaceSystemVersion == -1) {
         // The attribute defaults to "1" when absent, so a device without the feature reports
         // version 1. The value is logged when first read.
         spaceSystemVersion = Integer.parseInt(FtFeature.getFeatureAttribute("vivo.software.spacesystem", "version", "1"));
         LogHelper.reportInt(spaceSystemVersion, "getSpaceSystemVersion version =", "SystemUtils");
      }
      return spaceSystemVersion;
   }

   /**
    * Calls android.os.SystemProperties.get(key, "") by reflection. Returns "" if the
    * reflective call fails.
    */
   /** The property's value, or def when it is unset. */
   public static String get(String key, String def) {
      return SystemPropertyReader.get(key, def);
   }

   public static String get(String key) {
      return get(key, "");
   }

   /**
    * Reflects on SystemProperties on every call with an empty default. It returns "" both for an
    * unset property and after a logged failure.
    */
   public static String getSystemProperty(String key) {
      String result = "";
      try {
         Class SystemProperties = Class.forName("android.os.SystemProperties");
         // 获取 android.os.SystemProperties 类中的 get(String key, String defaultValue) 方法
         Method get = SystemProperties.getMethod("get", String.class, String.class);

         result = (String) get.invoke(SystemProperties, key, "");
      } catch (Exception e) {
         LogUtil2.logError("SystemUtils", "Utils", e);
      }
      return result;
   }

   public static String getUserId() {
      String methodName = "myUserId";
      String cacheKey = UserHandle.class.getName().concat("/myUserId");
      ArrayMap cache = ReflectionCache.memberCache;
      Method method;
      // Resolved methods are cached; a failed lookup is cached as NOT_FOUND
      synchronized (cache) {
         Object cached;
         if (cache.containsKey(cacheKey)) {
            cached = cache.get(cacheKey);
         } else {
            cached = ReflectionCache.NOT_FOUND;
            try {
               Method declaredMethod = UserHandle.class.getDeclaredMethod(methodName, (Class<?>[]) null);
               cached = declaredMethod;
               declaredMethod.setAccessible(true);
            } catch (NoSuchMethodException ignored) {
            }
            ReflectionCache.memberCache.put(cacheKey, cached);
         }
         if (cached == ReflectionCache.NOT_FOUND) {
            method = null;
         } else {
            method = (Method) cached;
         }
      }
      // -1 is logged when the method is missing or the call throws. The returned string is then
      // the one from an earlier success, or null if none has succeeded.
      int userId = -1;
      if (method != null) {
         try {
            userId = (int) method.invoke(null);
            userIdString = String.valueOf(userId);

         } catch (Exception e) {
            LogUtil2.logInfo("SystemUtils", "getUserId:" + e);
         }
      }
      LogHelper.reportInt(userId, "userId:", "SystemUtils");
      return userIdString;
   }

   public static String getVaid() {
      if (vaid == null) {
         // Only a non-null result is kept, so a null VAID is requested again on the next call.
         vaid = IdentifierManager.getVAID(ContextProvider.getInstance().context);
      }
      return vaid;
   }

   public static boolean isRomAtLeast15() {
      // Reads FtBuild on every call with no caching, unlike isRomAtLeast15Cached.
      return FtBuild.getRomVersion() >= 15.0F;
   }

   public static boolean isSuperPowerSaveOn() {
      try {
         // Invokes a static getBoolean(String, boolean) on SystemPropertyReader.propertiesClass
         // with default false; any reflective failure reads as false.
         return (boolean) SystemPropertyReader.propertiesClass.getMethod(
            "getBoolean", String.class, boolean.class)
            .invoke(null,  "sys.super_power_save", false);
      } catch (Exception e) {
         return false;
      }
   }

   public static boolean isRomAtLeast13() {
      // Both caches are refilled when either is unread. The check passes if either version reaches
      // 13, so OS 12.0 with ROM 13.0 passes.
      if (cachedOsVersion == -1.0F || romVersion == -1.0F) {
         cachedOsVersion = readOsVersion();
         romVersion = FtBuild.getRomVersion();
      }
      return cachedOsVersion >= 13.0f || romVersion >= 13.0f;
   }

   public static boolean isRomAtLeast14() {
      if (cachedOsVersion == -1.0F || romVersion == -1.0F) {
         cachedOsVersion = readOsVersion();
         romVersion = FtBuild.getRomVersion();
      }
      return cachedOsVersion >= 14f || romVersion >= 14f;
   }

   public static boolean isRomAtLeast15Cached() {
      if (cachedOsVersion == -1.0F || romVersion == -1.0F) {
         cachedOsVersion = readOsVersion();
         romVersion = FtBuild.getRomVersion();
      }
      return cachedOsVersion >= 15f || romVersion >= 15f;
   }

   public static boolean isSpaceSystemSupported() {
      return getSpaceSystemVersion() >= 2 && isRomAtLeast15Cached();
   }

   public static boolean isSpaceSystemRom16() {
      // Space-system versions below 3 return false without touching the version caches.
      if (getSpaceSystemVersion() >= 3) {
         if (cachedOsVersion == -1.0F || romVersion == -1.0F) {
            cachedOsVersion = readOsVersion();
            romVersion = FtBuild.getRomVersion();
         }
         return cachedOsVersion >= 16.0f || romVersion >= 16.0f;
      } else {
         return false;
      }
   }

   public static boolean isBackgroundBlurSupported() {
      // The first read is cached even when it fails, because an exception leaves result at 0. Blur
      // then stays unsupported for the life of the process, and only the exact value 1 counts as
      // supported.
      if (blurSupport == -1) {
         int result = 0;
         try {
            result = (int) SystemPropertyReader.propertiesClass.getMethod(
               "getInt", String.class, int.class)
               .invoke(null, "ro.surface_flinger.supports_background_blur",
                  0);
         } catch (Exception ignored) { }
         blurSupport = result;
      }

      return blurSupport == 1;
   }

   public static boolean isSystemColorSupported() {
      boolean isSupported = false;
      try {
         // The OS name is read once and kept. Support needs an exact name match and an OS version
         // of 13 or more; any exception reads as unsupported.
         if (osName == null) {
            osName = FtBuild.getOsName();
         }
         float osVersion = getCachedOsVersion();
         if ((osName != null) && "Funtouch".equals(osName)
            && (osVersion >= 13)) {
            isSupported = true;
         }
      } catch (Exception e) {
         LogUtil2.logInfo("SystemUtils", "isSupportSystemColor os info error, " + e);
      }
      return isSupported;
   }

   public static boolean isAccessibilityEnhanceInstalled(ContextWrapper contextWrapper) {
      // A null wrapper leaves the state at -1, so this call returns false and a later call checks
      // again. A lookup that throws caches 0.
      if (accessibilityEnhanceState == -1 && contextWrapper != null) {
         PackageManager localPackageManager = contextWrapper.getPackageManager();
         try {
            localPackageManager.getPackageInfo("com.vivo.accessibilityenhance", 0);
            accessibilityEnhanceState = 1;
         } catch (Exception e) {
            accessibilityEnhanceState = 0;
         }
      }
      return (accessibilityEnhanceState == 1);
   }


   public static boolean isSystemApp(Context context) {
      // True when the FLAG_SYSTEM bit is set in this app's own ApplicationInfo.
      return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0;

   }



   public static boolean isPersistentApp(Context context) {
      // Tests the FLAG_UPDATED_SYSTEM_APP bit of this app's ApplicationInfo.
      return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
   }
}
