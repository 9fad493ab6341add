/*
 * Reflection helpers that search a class and then its superclasses, stopping before Object, for a
 * declared field or method, make it accessible and use it. Lookups by exact parameter types find
 * private and inherited members. invokeDeclaredMethod and getRenderNode turn every failure into
 * null, while invokeMethod throws when no method matches. invokeStaticMethod instead calls a
 * public get method on SystemProperties, chosen by the arguments' runtime classes.
 */
package device.util;

import android.util.AndroidRuntimeException;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools;

public final class RefUtils {
    public static Object getRenderNode(Object view) {
        Field field = null;
        if (view != null) {
            // The walk starts at the runtime class, so a field declared in a view superclass is
            // still found.
            for(Class cls = view.getClass(); cls != Object.class; cls = cls.getSuperclass()) {
                try {
                    field = cls.getDeclaredField("mRenderNode");
                    break;
                } catch (Exception ex) {
                    // not declared here, try the superclass
                }
            }
        }

        if (field == null) {
            return null;
        } else {
            // The field may be private, so access checks are turned off before reading it.
            field.setAccessible(true);

            Object value;
            try {
                value = field.get(view);
            } catch (Exception e) {
                return null;
            }

            return value;
        }
    }

    /**
     * Parameter types must match exactly: a method declared with a supertype or primitive
     * parameter is not found when paramTypes holds a subtype or boxed class.
     */
    public static Method findDeclaredMethod(Class<?> cls, String methodName, Class<?>[] paramTypes) {
        while(cls != Object.class) {
            try {
                return cls.getDeclaredMethod(methodName, paramTypes);
            } catch (Exception ex) {
                cls = cls.getSuperclass();
            }
        }

        return null;
    }

    /**
     * target must be non-null. Every failure returns null, which callers cannot tell apart from a
     * method that returned null.
     */
    public static Object invokeDeclaredMethod(Object target, String methodName, Class<?>[] paramTypes, Object[] params) {
        Method method = findDeclaredMethod(target.getClass(), methodName, paramTypes);
        if (method == null) {
            return null;
        } else {
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(target, params);
            } catch (Exception e) {
                return null;
            }

            return result;
        }
    }

    public static Object invokeMethod(Object target, String methodName, Object... params) throws IllegalAccessException, InvocationTargetException {
        Method method = null;
        Class cls = target.getClass();
        Class[] paramTypes = new Class[params.length];

        // boxed arguments are matched against primitive parameters
        for(int i = 0; i < params.length; ++i) {
            // For example, invokeMethod(view, "setAlpha", 0.5F) searches for setAlpha(float).
            // Long, Short, Character and other argument types keep their own runtime class, and a
            // null argument throws NullPointerException here.
            if (params[i].getClass() == Integer.class) {
                paramTypes[i] = Integer.TYPE;
            } else if (params[i].getClass() == Float.class) {
                paramTypes[i] = Float.TYPE;
            } else if (params[i].getClass() == Double.class) {
                paramTypes[i] = Double.TYPE;
            } else if (params[i].getClass() == Boolean.class) {
                paramTypes[i] = Boolean.TYPE;
            } else {
                paramTypes[i] = params[i].getClass();
            }
        }

        while(cls != Object.class) {
            try {
                // getDeclaredMethod throws rather than returning null when the method is absent,
                // so the catch is what moves the search up a level.
                method = cls.getDeclaredMethod(methodName, paramTypes);
                if (method != null) {
                    break;
                }
            } catch (Exception ex) {
                // not declared here, try the superclass
            }

            cls = cls.getSuperclass();
        }

        if (method == null) {
            throw new AndroidRuntimeException("can not find method: ".concat(methodName));
        } else {
            method.setAccessible(true);
            // Reflective failures, and exceptions thrown by the target method wrapped in
            // InvocationTargetException, pass to the caller.
            return method.invoke(target, params);
        }
    }

    public static Object invokeStaticMethod(Object... params) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Class[] paramTypes = new Class[params.length];

            for(int i = 0; i < params.length; ++i) {
                paramTypes[i] = params[i].getClass();
            }

            // getMethod finds only public methods, matched on the arguments' runtime classes; two
            // Strings select get(String, String), which returns the property value or the given
            // default.
            Method method = cls.getMethod("get", paramTypes);
            method.setAccessible(true);
            return method.invoke(null, params);
        } catch (Exception e) {
            LogTools.logError("RefUtils", "invokeStaticMethod " + e.getMessage());
            // After logging, any reflective failure yields null.
            return null;
        }
    }
}
