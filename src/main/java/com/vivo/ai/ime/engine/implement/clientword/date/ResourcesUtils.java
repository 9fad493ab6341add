/*
 * Reads Android system properties through reflection on android.os.SystemProperties and turns a
 * string-array resource into a list that can be modified.
 */
package com.vivo.ai.ime.engine.implement.clientword.date;

import android.content.res.Resources;

import com.vivo.ai.ime.util.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

public class ResourcesUtils {
    
    public static String getPropertyString(String property, String defaultValue) {
        String result = defaultValue;
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method getter = systemProperties.getMethod("get", new Class[]{String.class, String.class});
            // The property's own fallback is "unknown", so defaultValue is returned only when the
            // reflective lookup throws.
            result = (String)getter.invoke(systemProperties, new Object[]{property, "unknown"});
        } catch (Exception exception) {
            Logger.error("ResourceUtils", "fail to get property string, exception is ");
        }
        return result;
    }
    
    public static ArrayList<String> loadStringArray(Resources resourcesRes, int id) {
        String[] sa = resourcesRes.getStringArray(id);
        // Copying into an ArrayList gives a list that can grow, unlike the fixed-size
        // Arrays.asList view.
        ArrayList<String> strings = new ArrayList<String>(
                Arrays.asList(sa));
        return strings;
    }
}
