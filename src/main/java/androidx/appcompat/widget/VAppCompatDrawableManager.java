/*
 * Loads a drawable by resource id through VResUtils; a private alternative path asks the AppCompat
 * ResourceManagerInternal instead, and caches in a static flag whether that class exists.
 */
package androidx.appcompat.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.torviria.core.utils.VResUtils;

@SuppressLint({"RestrictedApi"})
public class VAppCompatDrawableManager {

    // -1 means not checked yet, 1 means the AppCompat resource manager class was found, and 0
    // means it is absent or a call to it failed.
    private static int appCompatPresence = -1;

    private static void checkAppCompatPresence() {
        if (appCompatPresence != -1) return;
        try {
            Class.forName("androidx.appcompat.widget.ResourceManagerInternal");
            appCompatPresence = 1;
        } catch (ClassNotFoundException e) {
            appCompatPresence = 0;
        }
    }

    public static synchronized Drawable getDrawable(Context context, int resId) {
        Drawable drawable = null;
        if (0 == 0) {
            drawable = VResUtils.getDrawable(context, resId);
        }
        return drawable;
    }

    private static Drawable getDrawableByResourceManager(Context context, int resId) {
        Drawable drawable = null;
        if (appCompatPresence < 0) {
            checkAppCompatPresence();
        }
        if (appCompatPresence == 0) return null;
        try {
            drawable = ResourceManagerInternal.get().getDrawable(context, resId);
            return drawable;
        } catch (Exception e) {
            // After one failing call the manager is marked absent, so later calls return null at
            // once without trying again.
            appCompatPresence = 0;
            return drawable;
        }
    }
}
