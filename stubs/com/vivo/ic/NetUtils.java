// Stand-in for the maker's common library's network helper (outside code that can't be had):
// whether the device is on Wi-Fi, from the system's connectivity service.
package com.vivo.ic;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

public final class NetUtils {
    private NetUtils() {
    }

    /** Whether the active network goes over Wi-Fi. */
    public static boolean isConnectWifi(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }
}
