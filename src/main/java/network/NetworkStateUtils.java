/*
 * Reads the active network's capabilities from ConnectivityManager on each call and answers
 * connection and Wi-Fi questions; updateState and updateType cache the same answers in volatile
 * statics for readers that don't want a fresh query.
 */
package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import appcontext.AppContextHolder;

/** The device's network state as the connectivity service reports it. */
public class NetworkStateUtils {
    /** The last state read by updateState and updateType. */
    public static volatile boolean connected;
    /**
     * Volatile, so a read on another thread sees the latest write; no lock ties wifi to connected,
     * so the pair can disagree briefly.
     */
    public static volatile boolean wifi;

    protected NetworkStateUtils() {
    }

    /**
     * A null context, a missing service or no active network each give null, which
     * isNetworkConnected and isWifi both read as false.
     */
    private static NetworkCapabilities capabilities(Context context) {
        ConnectivityManager cm = context == null ? null : context.getSystemService(ConnectivityManager.class);
        Network network = cm == null ? null : cm.getActiveNetwork();
        return network == null ? null : cm.getNetworkCapabilities(network);
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkCapabilities caps = capabilities(context);
        // Needs only the internet capability, not validation, so a network that claims internet
        // access counts even if it can't reach it.
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isNetworkAllowed(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isWifi(Context context) {
        NetworkCapabilities caps = capabilities(context);
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    public static boolean isWifiConnected(Context context) {
        return isWifi(context) && isNetworkConnected(context);
    }

    /** Offline voice needs no network: it is what the keyboard uses when there is none. */
    public static boolean isOfflineVoiceAvailable(Context context) {
        return !isNetworkConnected(context);
    }

    /**
     * Both updaters read the application context, so before it is set they store false.
     */
    public static void updateState() {
        connected = isNetworkConnected(AppContextHolder.instance);
    }

    public static void updateType() {
        wifi = isWifi(AppContextHolder.instance);
    }
}
