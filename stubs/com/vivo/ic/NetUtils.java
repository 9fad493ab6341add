package com.vivo.ic;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

/** Stand-in for the maker's base library's network helper: whether the active network is Wi-Fi. */
public final class NetUtils {
    private NetUtils() {
    }

    public static boolean isConnectWifi(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = manager == null ? null : manager.getNetworkCapabilities(manager.getActiveNetwork());
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }
}
