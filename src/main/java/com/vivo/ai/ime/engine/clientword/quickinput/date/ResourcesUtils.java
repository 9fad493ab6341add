/*
 * Two static helpers: one reads an Android system property by reflection, and the other copies a
 * string-array resource into a resizable list.
 */
package com.vivo.ai.ime.engine.clientword.quickinput.date;

import android.content.res.Resources;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

public class ResourcesUtils {

    public static String getPropertyString(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            // Reflection is needed because SystemProperties is a hidden platform class. Any
            // failure leaves the default value in place.
            value = (String) (get.invoke(c, key, "unknown"));
        } catch (Exception e) {
            // 反射失败时返回默认值
        }
        return value;
    }

    public static ArrayList<String> loadStringArray(Resources resource, int resId) {
        String[] data = resource.getStringArray(resId);
        // Wrapping Arrays.asList in a new ArrayList gives a list that can grow, unlike the
        // fixed-size view asList returns.
        return new ArrayList<>(Arrays.asList(data));
    }
}
