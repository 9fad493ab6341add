// Stand-in for the ROM's permission service client (a device service that can't be had): no ROM
// permission records exist here, so every permission code reads 0, unset.
package com.vivo.services.security.client;

public class VivoPermissionManager {
    /** One app's permission records. */
    public static class AppPermission {
        public int getPermissionResult(int permission) {
            return 0;
        }
    }

    public AppPermission getAppPermission(String packageName) {
        return new AppPermission();
    }
}
